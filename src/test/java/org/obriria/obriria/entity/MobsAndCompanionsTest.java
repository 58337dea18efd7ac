/*
 * Runs the mod's mobs and companions on a live server and checks their behaviour from the player's
 * side. Most tests first call stand, which removes every other entity from the level, moves the
 * player to a fresh x column, and resets health, fire, messages, inventory and the recorded
 * attackers. The test then spawns the mobs it needs at y 64. A LivingHurtEvent listener added once
 * at start records who hurt the player, and tickUntil advances the server one tick at a time until
 * a condition holds. Advancements, chat and persistent data are read through done, heard and the
 * player's tag.
 */
package org.obriria.obriria.entity;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.host.ExampleHost;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.obriria.obriria.block.entity.SigilPedestalBlockEntity;
import org.obriria.obriria.registry.ModEntities;
import org.obriria.obriria.registry.ModItems;
import org.obriria.obriria.world.CompanionEvents;
import org.obriria.obriria.world.GateTravel;
import org.obriria.obriria.world.ModDimensions;

class MobsAndCompanionsTest {
    @TempDir static Path dir;
    static ExampleHost host;
    static ServerLevel level;
    static ServerPlayer player;
    /**
     * The listener fills this list, and stand clears it between tests.
     */
    static final List<Entity> hurtBy = new ArrayList<>();

    @BeforeAll static void start() {
        host = ExampleHost.start(dir);
        level = host.level(Level.f_46428_);
        player = host.player;
        // Only hurt events on the player are kept, and each adds the entity named by the damage
        // source, so hurtBy.contains(mob) means that mob hurt the player.
        MinecraftForge.EVENT_BUS.addListener((LivingHurtEvent e) -> { if (e.getEntity() == player) hurtBy.add(e.getSource().m_7639_()); });
    }

    static <T extends Entity> T spawn(RegistryObject<EntityType<T>> type, double x, double z) {
        T e = type.get().m_20615_(level);
        e.m_6034_(x, 64, z);
        level.m_7967_(e);
        return e;
    }

    static void stand(double x, double z) {
        // The matching entities are first collected into a list, so the removals don't change the
        // stream being walked.
        level.entities().stream().filter(e -> e != player).toList().forEach(Entity::m_146870_);
        player.teleportTo(level, x, 64, z, 0, 0);
        player.m_20256_(Vec3.f_82478_);
        player.m_21153_(20);
        player.setRemainingFireTicks(0);
        player.clearMessages();
        player.m_150109_().removeAll();
        hurtBy.clear();
    }

    /**
     * Advancement ids are looked up under the obriria namespace.
     */
    static boolean done(String path) { return player.m_8960_().isDone(new ResourceLocation("obriria", path)); }

    /**
     * This match is on a substring, unlike the prefix check in the editor tests, so a message with
     * the text anywhere in it counts.
     */
    static boolean heard(String text) { return player.messages().stream().anyMatch(m -> m.text().getString().contains(text)); }

    /**
     * The condition is checked after each tick, so this returns true on the first tick it holds.
     * It returns false after max ticks; for example, with max 200 a condition met on tick 37 stops
     * the loop there.
     */
    static boolean tickUntil(int max, BooleanSupplier done) {
        for (int i = 0; i < max; i++) {
            host.tick(1);
            if (done.getAsBoolean()) return true;
        }
        return false;
    }

    @Test void wraithHitsAndBlindsItsPlayerTarget() {
        stand(1000.5, 0.5);
        AshWraith wraith = spawn(ModEntities.ASH_WRAITH, 1008.5, 0.5);
        // The test waits for the effect to appear, then requires that this wraith is among the
        // entities that hurt the player.
        assertTrue(tickUntil(200, () -> player.hasEffect(MobEffects.f_19610_)));
        assertTrue(hurtBy.contains(wraith));
        wraith.m_146870_();
    }

    @Test void cinderlingThrowsFireConjuredFromNearbyLava() {
        stand(2000.5, 0.5);
        level.m_7731_(new BlockPos(2008, 64, 2), Blocks.f_49991_.m_49966_(), 3);
        Cinderling cinderling = spawn(ModEntities.CINDERLING, 2008.5, 0.5);
        cinderling.m_21051_(Attributes.f_22279_).m_22100_(0);
        List<Entity> thrown = new ArrayList<>();
        assertTrue(tickUntil(300, () -> {
            // Projectiles are polled on every tick, because one that hit may already be gone when
            // the hurt is seen. The list keeps every sighting, duplicates included, and is only
            // checked for being non-empty.
            level.m_6443_(Projectile.class, cinderling.m_20191_().m_82400_(10), p -> p.m_19749_() == cinderling).forEach(thrown::add);
            return hurtBy.contains(cinderling);
        }));
        assertFalse(thrown.isEmpty());
        cinderling.m_146870_();
    }

    @Test void mageCastsAMissileThatHitsItsPlayerTarget() {
        stand(3000.5, 0.5);
        RiftMage mage = spawn(ModEntities.RIFT_MAGE, 3016.5, 0.5);
        List<Entity> missiles = new ArrayList<>();
        assertTrue(tickUntil(300, () -> {
            level.m_6443_(SpellProjectile.class, mage.m_20191_().m_82400_(16), p -> p.m_19749_() == mage).forEach(missiles::add);
            return hurtBy.contains(mage);
        }));
        assertFalse(missiles.isEmpty());
        mage.m_146870_();
    }

    @Test void mageKnockedBackByAHitEndsFartherFromThePlayer() {
        stand(3100.5, 0.5);
        RiftMage mage = spawn(ModEntities.RIFT_MAGE, 3102.5, 0.5);
        // A hit worth 1 from the player on a mage spawned 2 blocks away must leave it more than
        // 2.5 blocks from the player 3 ticks later.
        mage.m_6469_(level.m_269111_().m_269075_(player), 1);
        host.tick(3);
        assertTrue(mage.m_20270_(player) > 2.5);
        mage.m_146870_();
    }

    @Test void mageGivesMoreExperienceOnHardThanOnEasy() {
        RiftMage mage = ModEntities.RIFT_MAGE.get().m_20615_(level);
        host.server.m_129827_(Difficulty.EASY, true);
        int easy = mage.m_213860_();
        host.server.m_129827_(Difficulty.HARD, true);
        int hard = mage.m_213860_();
        // Difficulty is set back to normal before the assertions, so a failure doesn't leave other
        // tests on hard.
        host.server.m_129827_(Difficulty.NORMAL, true);
        assertEquals(8, easy);
        assertEquals(14, hard);
    }

    @Test void towerKnightAsksAKneelerForADiscStandsDownWhenPaidAndFightsWhenHit() {
        stand(4000.5, 0.5);
        DreadKnight knight = spawn(ModEntities.DREAD_KNIGHT, 4007.5, 0.5);
        // The flag in persistent data marks this knight as the tower boss.
        knight.getPersistentData().m_128379_("OblivionTowerBoss", true);
        knight.m_21051_(Attributes.f_22279_).m_22100_(0);
        // A yaw of -90 faces the player toward +x, where the knight stands, and the sneaking that
        // follows is what the parley waits for.
        player.m_146922_(-90);
        player.m_146926_(0);
        player.setShiftKeyDown(true);
        assertTrue(tickUntil(200, () -> knight.parley() == DreadKnight.PARLEY_OFFERED));
        assertTrue(done("parley"));
        // The fourth entry of DreadKnight.BARGAINS is the one expected, and it asks for the disc
        // handed over next.
        assertTrue(heard(DreadKnight.BARGAINS[3].ask()));
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.MUSIC_DISC_13));
        // Paying empties the player's hand, clears the knight's target and sets the state to
        // conceded. The knight must not hurt the player during the next 40 ticks.
        player.interactOn(knight, InteractionHand.MAIN_HAND);
        host.tick(40);
        assertEquals(DreadKnight.PARLEY_CONCEDED, knight.parley());
        assertTrue(done("bargain"));
        assertTrue(player.m_21205_().m_41619_());
        assertNull(knight.m_5448_());
        assertFalse(hurtBy.contains(knight));
        player.setShiftKeyDown(false);
        // A hit after the bargain turns the parley to refused at once, makes the player the
        // target, and the knight must then hurt the player within 200 ticks.
        player.attack(knight);
        assertEquals(DreadKnight.PARLEY_REFUSED, knight.parley());
        assertTrue(heard("We had a bargain."));
        assertSame(player, knight.m_5448_());
        assertTrue(tickUntil(200, () -> hurtBy.contains(knight)));
        knight.m_146870_();
    }

    @Test void fullChargeAxeHitStunsTheKnight() {
        stand(4500.5, 0.5);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42386_));
        // The 25 ticks let the axe recharge fully, because only a full-charge hit is expected to
        // stun.
        host.tick(25);
        DreadKnight knight = spawn(ModEntities.DREAD_KNIGHT, 4502.5, 0.5);
        player.attack(knight);
        assertFalse(knight.m_7327_(player));
        host.tick(10);
        Vec3 landed = knight.m_20182_();
        float health = player.m_21223_();
        host.tick(20);
        // From the tenth to the thirtieth tick after the hit, the knight must move less than 0.3
        // blocks and the player's health must not change.
        assertTrue(knight.m_20182_().m_82554_(landed) < 0.3);
        assertEquals(health, player.m_21223_());
        knight.m_146870_();
    }

    @Test void freedCadetFollowsItsOwnerThroughGatesAndIsKnightedAfterThree() {
        stand(5000.5, 0.5);
        Cadet cadet = spawn(ModEntities.CADET, 5002.5, 0.5);
        cadet.chain();
        // Using the chained cadet frees it, makes the player its owner, gives it the item it is
        // then holding, and grants cadet_freed.
        player.interactOn(cadet, InteractionHand.MAIN_HAND);
        assertFalse(cadet.isChained());
        assertTrue(cadet.isOwnedBy(player) && cadet.m_21205_().m_150930_(Items.f_42383_) && done("cadet_freed"));
        // The player moves 13 blocks away, and the cadet must come within 4 blocks of the player
        // inside 200 ticks.
        player.m_6021_(5015.5, 64, 0.5);
        assertTrue(tickUntil(200, () -> cadet.m_20270_(player) < 4));
        ServerLevel deadlands = host.level(ModDimensions.DEADLANDS);
        for (int n = 0; n < 3; n++) {
            player.teleportTo(deadlands, 5000.5, 80, 0.5, 0, 0);
            // On each of the three trips exactly one cadet must be within 2 blocks of the player
            // in the deadlands, so it travels with the player and is not duplicated.
            assertEquals(1, deadlands.m_45976_(Cadet.class, player.m_20191_().m_82400_(2)).size());
            player.teleportTo(level, 5015.5, 64, 0.5, 0, 0);
        }
        Cadet knighted = level.m_45976_(Cadet.class, player.m_20191_().m_82400_(2)).get(0);
        assertTrue(knighted.isKnighted() && done("cadet_knighted"));
        // The cadet found beside the player after the third return must be knighted, with a count
        // of exactly 3.
        assertEquals(3, knighted.domainsSurvived());
        knighted.m_146870_();
    }

    @Test void gatewardenPaysAClaimerOnceAndRemembersItAfterSaveAndLoad() {
        stand(6000.5, 0.5);
        // The coordinates are parsed from the first line of the command's output, which must
        // contain "at x, y, z".
        Matcher m = Pattern.compile("at (-?\\d+), (-?\\d+), (-?\\d+)").matcher(host.run("obliviongates generate_gate 6020 64 0").get(0));
        assertTrue(m.find());
        BlockPos gate = new BlockPos(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
        Gatewarden warden = spawn(ModEntities.GATEWARDEN, 6001.5, 0.5);
        warden.post(gate, warden.m_20183_());
        player.interactOn(warden, InteractionHand.MAIN_HAND);
        assertTrue(heard("There's a gate at " + gate.m_123341_() + ", " + gate.m_123343_()));
        // Talking before any claim only gives the gate's x and z; no payment is in the inventory
        // yet.
        assertFalse(player.m_150109_().contains(Items.f_42616_));
        // The gate is claimed as the game does it: through the gate, and the domain's pedestal claimed.
        player.teleportTo(level, gate.m_123341_() + 0.5, gate.m_123342_() + 1, gate.m_123343_() + 0.5, 0, 0);
        player.setPortalCooldown(0);
        host.tick(1);
        ServerLevel deadlands = player.m_284548_();
        // The domain the player's journey leads to is matched against each pedestal's Domain tag,
        // and orElseThrow fails the test if no domain pedestal carries it.
        long seed = GateTravel.journeyDomain(player);
        BlockPos pedestal = deadlands.blockEntities().entrySet().stream().filter(e -> e.getValue() instanceof SigilPedestalBlockEntity p
            && p.isDomainPedestal() && p.m_187482_().m_128454_("Domain") == seed).findFirst().orElseThrow().getKey();
        player.teleportTo(deadlands, pedestal.m_123341_() + 2.5, pedestal.m_123342_(), pedestal.m_123343_() + 0.5, 0, 0);
        deadlands.m_8055_(pedestal).m_60734_().m_6227_(deadlands.m_8055_(pedestal), deadlands, pedestal, player, InteractionHand.MAIN_HAND,
            new BlockHitResult(Vec3.m_82512_(pedestal), Direction.UP, pedestal, false));
        // Claiming the pedestal must return the player to the starting level within 300 ticks.
        assertTrue(tickUntil(300, () -> player.m_9236_() == level));
        player.teleportTo(level, 6000.5, 64, 0.5, 0, 0);
        player.interactOn(warden, InteractionHand.MAIN_HAND);
        assertTrue(player.m_150109_().contains(Items.f_42616_) && player.m_150109_().contains(ModItems.EMBERHEART_TONIC.get()));
        assertTrue(done("gatewarden_paid"));
        CompoundTag tag = new CompoundTag();
        warden.save(tag);
        // stand removes the original warden and empties the inventory. The later check therefore
        // sees only what the loaded copy gives, and that copy must remember the claim from its
        // saved tag.
        stand(6000.5, 0.5);
        Gatewarden loaded = ModEntities.GATEWARDEN.get().m_20615_(level);
        loaded.load(tag);
        level.m_7967_(loaded);
        player.interactOn(loaded, InteractionHand.MAIN_HAND);
        assertFalse(player.m_150109_().contains(Items.f_42616_));
        assertTrue(heard("You've done enough"));
        loaded.m_146870_();
    }

    @Test void remainsSettleTurnOnSneakUseAndSalvageIntoTheirItem() {
        stand(7000.5, 0.5);
        FallenRemains remains = spawn(ModEntities.FALLEN_REMAINS, 7001.5, 0.5);
        // The remains are lifted 3 blocks and must settle to exactly y 64 within 40 ticks.
        remains.m_6034_(7001.5, 67, 0.5);
        remains.configure(FallenRemains.Kind.SWORD, 0, 0, 0);
        host.tick(40);
        assertEquals(64.0, remains.m_20186_(), 1e-6);
        float roll = remains.displayRoll();
        host.tick(5);
        assertEquals(roll, remains.displayRoll());
        player.setShiftKeyDown(true);
        player.interactOn(remains, InteractionHand.MAIN_HAND);
        player.setShiftKeyDown(false);
        // A sneaking use turns the display by 15 degrees and wraps at 360, so for example 350
        // becomes 5.
        assertEquals((roll + 15) % 360, remains.displayRoll());
        ItemStack shown = remains.displayedItem();
        player.interactOn(remains, InteractionHand.MAIN_HAND);
        // A plain use then gives the displayed item to the player and removes the remains.
        assertTrue(player.m_150109_().contains(shown.m_41720_()));
        assertTrue(remains.m_213877_());
    }

    @Test void aSavedSkeletonIsStillASkeletonWhenLoaded() {
        FallenRemains remains = ModEntities.FALLEN_REMAINS.get().m_20615_(level);
        CompoundTag tag = remains.saveWithoutId(new CompoundTag());
        // The kind is written as an ordinal under DecorKind, and loading the same tag into the
        // same entity ten times must keep it a skeleton each time.
        tag.m_128405_("DecorKind", FallenRemains.Kind.SKELETON.ordinal());
        for (int i = 0; i < 10; i++) {
            remains.load(tag);
            assertEquals(FallenRemains.Kind.SKELETON, remains.kind());
        }
    }

    @Test void leviathanSurfacesRoarsForAWitnessAndLeaves() {
        stand(8000.5, 0.5);
        LavaLeviathan leviathan = spawn(ModEntities.LAVA_LEVIATHAN, 8020.5, 0.5);
        leviathan.begin(90, 0.2F);
        // With the player 20 blocks away as a witness, the leviathan must still be present after
        // LIFETIME - 1 ticks, with the advancement granted, and be removed on the next tick.
        host.tick(LavaLeviathan.LIFETIME - 1);
        assertTrue(done("leviathan"));
        assertFalse(leviathan.m_213877_());
        host.tick(1);
        assertTrue(leviathan.m_213877_());
    }

    @Test void deadCadetIsRecordedOnItsOwnerAndLaidByTheNextArrival() {
        stand(9000.5, 0.5);
        Cadet cadet = spawn(ModEntities.CADET, 9001.5, 0.5);
        cadet.chain();
        player.interactOn(cadet, InteractionHand.MAIN_HAND);
        String name = cadet.cadetName();
        // Damage of 100 kills the freed cadet, and its name must then be stored in the owner's
        // persistent data under CompanionEvents.FALLEN_CADET.
        cadet.m_6469_(level.m_269111_().m_269425_(), 100);
        assertFalse(cadet.m_6084_());
        assertEquals(name, player.getPersistentData().m_128461_(CompanionEvents.FALLEN_CADET));
        java.util.regex.Matcher gate = java.util.regex.Pattern.compile("Gate at (-?\\d+), (-?\\d+), (-?\\d+)")
            .matcher(String.join("\n", host.run("obliviongates generate_gate 9000 64 0")));
        assertTrue(gate.find());
        player.setPortalCooldown(0);
        player.m_6034_(Integer.parseInt(gate.group(1)) + 0.5, Integer.parseInt(gate.group(2)) + 1, Integer.parseInt(gate.group(3)) + 0.5);
        host.tick(1);
        ServerLevel deadlands = host.level(ModDimensions.DEADLANDS);
        assertSame(deadlands, player.m_9236_());
        // The box spans 8 blocks across and 40 up and down around the player, and exactly one
        // remains entity in it must carry the dead cadet's name. The stored key must be gone
        // afterward, so it is used only once.
        List<FallenRemains> laid = deadlands.m_6443_(FallenRemains.class, player.m_20191_().m_82377_(8, 40, 8), r -> r.m_8077_());
        assertEquals(1, laid.size());
        assertEquals(name, laid.get(0).m_7770_().getString());
        assertFalse(player.getPersistentData().m_128441_(CompanionEvents.FALLEN_CADET));
    }
}
