/*
 * Drives each grimoire through the player's item use and the mod's network packets on one shared
 * host and player. at wipes the player's persistent data, effects, health, pose, recorded messages
 * and channel deliveries. read holds a new book for 40 ticks. The tests then send cast, phase-step
 * or void-ray-stop packets and check persistent-data keys, spawned entities, mob health and
 * GrimoireStatePacket deliveries. Each test calls at first with its own x, from 0 to 220, so that
 * mobs and projectiles left by earlier tests stay out of range.
 */
package org.obriria.obriria.item;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.host.ExampleHost;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.obriria.obriria.entity.SpectralBlade;
import org.obriria.obriria.entity.SpellProjectile;
import org.obriria.obriria.entity.VoidRayChannel;
import org.obriria.obriria.network.GrimoireCastPacket;
import org.obriria.obriria.network.GrimoireStatePacket;
import org.obriria.obriria.network.ModNetwork;
import org.obriria.obriria.network.PhaseStepPacket;
import org.obriria.obriria.network.VoidRayStopPacket;
import org.obriria.obriria.registry.ModItems;

class GrimoireTest {
    @TempDir static Path dir;
    static ExampleHost host;
    static ServerPlayer p;
    static ServerLevel level;

    @BeforeAll
    static void start() {
        host = ExampleHost.start(dir);
        p = host.player;
        level = p.m_284548_();
    }

    /** Puts the player at (x, 64, z) looking along +z, with no spell, effect or message, and full health. */
    static CompoundTag at(int x, int z) {
        CompoundTag data = p.getPersistentData();
        // The key set is copied first so that removing keys does not alter the set being looped
        // over. Every key is dropped, so no spell, cooldown or timer carries over between tests.
        for (String key : List.copyOf(data.m_128431_())) data.m_128473_(key);
        p.removeAllEffects();
        p.m_21153_(p.m_21233_());
        p.f_19802_ = 0;
        p.setShiftKeyDown(false);
        p.m_7678_(x + 0.5, 64, z + 0.5, 0, 0);
        p.m_20334_(0, 0, 0);
        p.clearMessages();
        // Clearing the deliveries lets states() see only packets sent after this point.
        ModNetwork.CHANNEL.clearDeliveries();
        return data;
    }

    /** Holds use on the grimoire for its 40 ticks, as the game's item-use cycle does. */
    static ItemStack read(Item book) {
        ItemStack stack = new ItemStack(book);
        p.setItemInHand(InteractionHand.MAIN_HAND, stack);
        p.useItem(InteractionHand.MAIN_HAND);
        host.tick(40);
        return stack;
    }

    static Creeper mob(double x, double z) {
        // Creepers serve as the hostile targets throughout; each is added to the level at y 64
        // near the player.
        Creeper mob = EntityType.CREEPER.m_20615_(level);
        mob.m_21557_(true);
        mob.m_6034_(x, 64, z);
        level.m_7967_(mob);
        return mob;
    }

    static List<GrimoireStatePacket> states() {
        // Keeps only GrimoireStatePacket messages, in delivery order, so tests can check either
        // membership or the first one sent.
        return ModNetwork.CHANNEL.getDeliveries().stream().map(d -> d.message())
                .filter(GrimoireStatePacket.class::isInstance).map(GrimoireStatePacket.class::cast).toList();
    }

    static boolean said(String key) {
        // Matches the exact message text, so a message counts only when its text equals the given
        // key.
        return p.messages().stream().anyMatch(m -> m.text().getString().equals(key));
    }

    @Test
    void readingMakesItsSpellActiveSendsTheStateAndDissolvesTheBook() {
        CompoundTag data = at(0, 0);
        ItemStack book = read(ModItems.FIREBALL_GRIMOIRE.get());
        assertEquals("fireball", data.m_128461_(HollowWraithGrimoireItem.ACTIVE_KEY));
        // The stored time is 1199, one tick less than the 1200 carried by the state packet.
        assertEquals(1199, data.m_128469_(HollowWraithGrimoireItem.EFFECTS_KEY).m_128451_("fireball"));
        assertTrue(states().contains(new GrimoireStatePacket(1200, 0, 0xFF4518, "fireball")));
        assertTrue(said("message.obriria.fireball_grimoire_awakened"));
        // The book is emptied only after 32 further ticks, not at the end of reading.
        host.tick(32);
        assertTrue(book.m_41619_());
        assertTrue(p.m_21205_().m_41619_());
    }

    @Test
    void buffGrimoiresStackTheirEffects() {
        at(0, 10);
        read(ModItems.TOWER_WARD_GRIMOIRE.get());
        assertNotNull(p.m_21124_(MobEffects.f_19606_));
        assertEquals(1, p.m_21124_(MobEffects.f_19617_).amplifier());
        assertNotNull(p.m_21124_(MobEffects.f_19591_));
        // Two reads of the same buff book must add up: each effect is expected to last more than
        // 2300 ticks afterwards.
        read(ModItems.CINDERBOUND_GRIMOIRE.get());
        read(ModItems.CINDERBOUND_GRIMOIRE.get());
        assertTrue(p.m_21124_(MobEffects.f_19607_).m_19557_() > 2300);
        assertTrue(p.m_21124_(MobEffects.f_19600_).m_19557_() > 2300);
    }

    @Test
    void phaseStepMovesThePlayerThenRefusesOnCooldownAndWhenBlocked() {
        CompoundTag data = at(20, 0);
        read(ModItems.HOLLOW_WRAITH_GRIMOIRE.get());
        ModNetwork.CHANNEL.sendToServer(new PhaseStepPacket());
        // Starting from z 0.5, one phase step ends at z 6.0 and sets a 30-tick cooldown.
        assertEquals(6.0, p.m_20189_(), 1e-6);
        assertEquals(30, data.m_128451_(HollowWraithGrimoireItem.COOLDOWN_KEY));
        // A second step during the cooldown leaves the player in place and sends the
        // phase_cooldown message.
        ModNetwork.CHANNEL.sendToServer(new PhaseStepPacket());
        assertEquals(6.0, p.m_20189_(), 1e-6);
        assertTrue(said("message.obriria.phase_cooldown"));
        host.tick(30);
        // Once the cooldown has run out, a wall at z 8 from y 64 to 66 stands in the path. A plain
        // cast with this spell active tries the step again and is refused as blocked.
        for (int y = 64; y < 67; y++) level.m_7731_(new BlockPos(20, y, 8), Blocks.f_50069_.m_49966_(), 3);
        ModNetwork.CHANNEL.sendToServer(new GrimoireCastPacket(false));
        assertEquals(6.0, p.m_20189_(), 1e-6);
        assertTrue(said("message.obriria.phase_blocked"));
    }

    @Test
    void fireballDamagesTheMobInFrontAndTheSneakingCastFansThree() {
        CompoundTag data = at(40, 0);
        Creeper target = mob(40.5, 7.5);
        read(ModItems.FIREBALL_GRIMOIRE.get());
        ModNetwork.CHANNEL.sendToServer(new GrimoireCastPacket(false));
        // A single cast sets a 24-tick cooldown; the sneaking fan below sets 55.
        assertEquals(24, data.m_128451_(HollowWraithGrimoireItem.COOLDOWN_KEY));
        host.tick(20);
        assertTrue(target.m_21223_() < target.m_21233_());
        // Waiting 24 more ticks lets the single-cast cooldown run out before the sneaking cast.
        host.tick(24);
        p.setShiftKeyDown(true);
        // The packet carries the player's own sneak state, so the shift key set just above is what
        // selects the fan.
        ModNetwork.CHANNEL.sendToServer(new GrimoireCastPacket(p.m_6144_()));
        // Three spell projectiles within 3 blocks of the player, right after casting, show the
        // fan.
        assertEquals(3, level.m_6443_(SpellProjectile.class, p.m_20191_().m_82400_(3), e -> true).size());
        assertEquals(55, data.m_128451_(HollowWraithGrimoireItem.COOLDOWN_KEY));
    }

    @Test
    void voidSingularityPullsANearbyMob() {
        at(60, 0);
        Creeper mob = mob(63.5, 4.5);
        read(ModItems.INVERTED_EARTH_GRIMOIRE.get());
        ModNetwork.CHANNEL.sendToServer(new GrimoireCastPacket(false));
        host.tick(5);
        // The mob starts at x 63.5; any position below 63.4 after 5 ticks means it was drawn
        // toward the player's x of 60.5.
        assertTrue(mob.m_20185_() < 63.4, "pulled toward the singularity at x 60.5: " + mob.m_20185_());
    }

    @Test
    void voidRayStopEndsTheUnpoweredRayWithItsAgeAsCooldown() {
        CompoundTag data = at(80, 0);
        read(ModItems.VOID_LASER_GRIMOIRE.get());
        ModNetwork.CHANNEL.sendToServer(new GrimoireCastPacket(false));
        // After 12 ticks the ray's age is 12, and the stop packet turns that age into the
        // cooldown.
        host.tick(12);
        // Only rays owned by this player are counted, so rays from other sources don't affect the
        // size check.
        List<VoidRayChannel> rays = level.m_6443_(VoidRayChannel.class, p.m_20191_().m_82400_(6), r -> r.isOwnedBy(p));
        assertEquals(1, rays.size());
        ModNetwork.CHANNEL.sendToServer(new VoidRayStopPacket());
        assertTrue(rays.get(0).m_213877_());
        assertEquals(12, data.m_128451_(HollowWraithGrimoireItem.COOLDOWN_KEY));
    }

    @Test
    void spellReversalCancelsMagicReturnsItAndTurnsProjectilesBack() {
        at(100, 0);
        Creeper caster = mob(100.5, 3.5);
        read(ModItems.SPELL_REVERSAL_GRIMOIRE.get());
        float health = p.m_21223_();
        // The reversal refuses this damage from the creeper: the player keeps full health and the
        // creeper loses the same 6 points instead.
        assertFalse(p.m_6469_(caster.m_269291_().m_269104_(caster, caster), 6));
        assertEquals(health, p.m_21223_());
        assertEquals(caster.m_21233_() - 6, caster.m_21223_(), 1e-4);
        // This projectile is fired by the caster toward the player, moving along -z. After one
        // tick it must be owned by the player and moving along +z.
        SpellProjectile shot = new SpellProjectile(level, caster, SpellProjectile.Kind.MAGIC_MISSILE, p);
        shot.m_6034_(100.5, 65, 2.5);
        shot.m_20334_(0, 0, -0.5);
        level.m_7967_(shot);
        host.tick(1);
        assertSame(p, shot.m_19749_());
        assertTrue(shot.m_20184_().f_82481_ > 0);
        // The second kind of damage source is not reversed, so this hit lands and the player's
        // health drops.
        assertTrue(p.m_6469_(caster.m_269291_().m_269333_(caster), 3));
        assertTrue(p.m_21223_() < health);
    }

    @Test
    void deathClearsTheSpellsBuffsAndCharms() {
        CompoundTag data = at(120, 0);
        Creeper mob = mob(120.5, 4.5);
        read(ModItems.DOMINION_GRIMOIRE.get());
        ModNetwork.CHANNEL.sendToServer(new GrimoireCastPacket(false));
        // Casting dominion marks the creeper in front with the player's UUID under the
        // OblivionCharmOwner key.
        assertEquals(p.m_20148_(), mob.getPersistentData().m_128342_("OblivionCharmOwner"));
        read(ModItems.CINDERBOUND_GRIMOIRE.get());
        // Clearing the deliveries here makes states().get(0) the first state sent as a result of
        // the death.
        ModNetwork.CHANNEL.clearDeliveries();
        // 1000 points of out-of-world damage is enough to kill the player at full health.
        p.m_6469_(p.m_269291_().outOfWorld(), 1000);
        assertFalse(data.m_128441_(HollowWraithGrimoireItem.ACTIVE_KEY));
        assertFalse(data.m_128441_(HollowWraithGrimoireItem.EFFECTS_KEY));
        assertNull(p.m_21124_(MobEffects.f_19607_));
        assertFalse(mob.getPersistentData().m_128441_("OblivionCharmOwner"));
        // After death, the sent state has zero times, an empty spell id and the 0x58C9F2 colour.
        assertEquals(new GrimoireStatePacket(0, 0, 0x58C9F2, ""), states().get(0));
        // Health is restored because later tests share this player.
        p.m_21153_(p.m_21233_());
    }

    @Test
    void upkeepCountsDownSyncsEveryTwentyTicksAndTheLongestSpellTakesOver() {
        CompoundTag data = at(140, 0);
        read(ModItems.FIREBALL_GRIMOIRE.get());
        read(ModItems.FIREBALL_GRIMOIRE.get());
        read(ModItems.STORMCALL_GRIMOIRE.get());
        ModNetwork.CHANNEL.clearDeliveries();
        host.tick(100);
        // 100 ticks with a sync every 20 ticks gives 5 state packets.
        assertEquals(5, states().size());
        // Stormcall, read last, is the spell counting down: 1200 less one at the end of reading,
        // less these 100 ticks, gives 1099.
        assertEquals(1099, data.m_128451_(HollowWraithGrimoireItem.TIME_KEY));
        // 1100 more ticks use up stormcall's remaining 1099, so fireball, with its two stacked
        // reads, becomes active along with its colour.
        host.tick(1100);
        assertEquals("fireball", data.m_128461_(HollowWraithGrimoireItem.ACTIVE_KEY));
        assertEquals(0xFF4518, data.m_128451_(HollowWraithGrimoireItem.ACTIVE_COLOR_KEY));
        assertEquals(2400 - 1 - 80 - 1200, data.m_128451_(HollowWraithGrimoireItem.TIME_KEY));
    }

    @Test
    void sneakingStormcallChainsOverTheHostilesAndChargesCreepers() {
        at(160, 0);
        // Both creepers stand ahead of the player at different offsets; one sneaking cast must hit
        // each for 6 and charge it.
        Creeper first = mob(160.5, 5.5), second = mob(162.5, 9.5);
        read(ModItems.STORMCALL_GRIMOIRE.get());
        p.setShiftKeyDown(true);
        ModNetwork.CHANNEL.sendToServer(new GrimoireCastPacket(p.m_6144_()));
        for (Creeper c : List.of(first, second)) {
            assertEquals(c.m_21233_() - 6, c.m_21223_(), 1e-4);
            assertTrue(c.m_7090_());
        }
    }

    @Test
    void stormcallStrikesANonHostileOnlyUnderTheCrosshair() {
        CompoundTag data = at(220, 0);
        // A second player stands 2 blocks to the side at x 222.5, off the line of sight along x
        // 220.5.
        ServerPlayer other = new ServerPlayer(host.server, level, new GameProfile(UUID.nameUUIDFromBytes("Other".getBytes()), "Other"));
        other.m_6034_(222.5, 64, 8.5);
        level.m_7967_(other);
        read(ModItems.STORMCALL_GRIMOIRE.get());
        ModNetwork.CHANNEL.sendToServer(new GrimoireCastPacket(false));
        // The cast still sets the 32-tick cooldown even though the off-axis player is untouched.
        assertEquals(32, data.m_128451_("OblivionPhaseCooldown"));
        assertEquals(other.m_21233_(), other.m_21223_(), 1e-4);
        // Removing the cooldown key allows an immediate second cast once the other player is moved
        // onto the line of sight.
        data.m_128473_("OblivionPhaseCooldown");
        other.m_6034_(220.5, 64, 8.5);
        ModNetwork.CHANNEL.sendToServer(new GrimoireCastPacket(false));
        assertEquals(other.m_21233_() - 6, other.m_21223_(), 1e-4);
        // The extra player is removed so it does not stay in the shared level.
        level.removePlayer(other);
    }

    @Test
    void dominionCharmsTheAimedMobNotOneAsideAgainstWhatTargetsItsOwner() {
        at(180, 0);
        // aside sits half a block off the line of sight and 2 blocks ahead, charmed is straight
        // ahead 15 blocks away, and threat is 5 blocks behind and already targeting the player.
        Creeper aside = mob(181, 2.5), charmed = mob(180.5, 15.5), threat = mob(180.5, -4.5);
        threat.m_6710_(p);
        read(ModItems.DOMINION_GRIMOIRE.get());
        ModNetwork.CHANNEL.sendToServer(new GrimoireCastPacket(false));
        host.tick(1);
        // The distant creeper that was aimed at is the one charmed: one tick later it targets the
        // mob that targets its owner.
        assertSame(threat, charmed.m_5448_());
        // Damage from the charmed mob to its owner is refused.
        assertFalse(p.m_6469_(charmed.m_269291_().m_269333_(charmed), 3));
    }

    @Test
    void spectralBladeOrbitsItsOwnerAndStrikesAnEnemy() {
        at(200, 0);
        read(ModItems.SPECTRAL_BLADE_GRIMOIRE.get());
        // Reading the book alone spawns a blade bound to the player within 3 blocks.
        SpectralBlade blade = level.m_6443_(SpectralBlade.class, p.m_20191_().m_82400_(3), b -> b.isBoundTo(p)).get(0);
        Creeper enemy = mob(203.5, 3.5);
        host.tick(40);
        assertTrue(enemy.m_21223_() < enemy.m_21233_());
        // After 40 ticks the enemy is hurt and the blade is still within 10 blocks of its owner,
        // since 100 is a squared distance.
        assertTrue(blade.m_20280_(p) < 100);
    }
}
