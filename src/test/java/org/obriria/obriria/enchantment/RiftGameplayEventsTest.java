/*
 * Tests the mod's enchantments through ordinary player actions on one server level: melee hits on
 * creepers, drawing a bow, digging speed, a worn helmet over time, and breaking crops. Items come
 * from enchanted, which leaves the stack bare at level 0, so most tests compare an unenchanted
 * baseline run with an enchanted one. The host player is shared, and each test sets the slots it
 * uses before acting.
 */
package org.obriria.obriria.enchantment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.host.ExampleHost;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.obriria.obriria.registry.ModEnchantments;

class RiftGameplayEventsTest {
    @TempDir
    static Path dir;
    static ExampleHost host;
    static ServerLevel level;

    @BeforeAll
    static void start() {
        host = ExampleHost.start(dir);
        level = host.level(Level.f_46428_);
    }

    /**
     * A level of 0 adds no enchantment and gives the plain baseline stack.
     */
    private static ItemStack enchanted(Item item, RegistryObject<Enchantment> e, int lvl) {
        ItemStack stack = new ItemStack(item);
        if (lvl > 0) stack.m_41663_(e.get(), lvl);
        return stack;
    }

    private static Creeper hitWith(ItemStack sword, double x) {
        host.player.setItemInHand(InteractionHand.MAIN_HAND, sword);
        // The 30 ticks after swapping the item let the attack recharge, so the baseline hit and
        // the enchanted hit land at the same strength.
        host.tick(30);
        Creeper creeper = EntityType.CREEPER.m_20615_(level);
        // The creeper stands 1.5 blocks from where the player is then placed, which keeps it
        // within melee reach.
        creeper.m_6034_(x, 64, 101.5);
        level.m_7967_(creeper);
        host.player.m_6034_(x, 64, 100.0);
        host.player.attack(creeper);
        // The creeper is removed right after the hit so it can't act, and the returned object
        // still holds its health and fire state for the checks.
        creeper.m_146870_();
        return creeper;
    }

    @Test
    void cinderEdgeAddsDamageAndFireOnAMeleeHit() {
        Creeper plain = hitWith(enchanted(Items.f_42388_, ModEnchantments.CINDER_EDGE, 0), 100.5);
        Creeper burnt = hitWith(enchanted(Items.f_42388_, ModEnchantments.CINDER_EDGE, 2), 110.5);
        // At level 2 the burnt creeper must have exactly 3.0 less health than the plain one,
        // within 0.001.
        assertEquals(plain.m_21223_() - 3.0F, burnt.m_21223_(), 0.001F);
        assertFalse(plain.m_6060_());
        assertTrue(burnt.m_6060_());
    }

    @Test
    void rapidVolleySkipsAUseTickPerLevelWhileDrawingABow() {
        BowItem bow = new BowItem(new Item.Properties());
        for (int lvl : new int[] {0, 2}) {
            host.player.setItemInHand(InteractionHand.MAIN_HAND, enchanted(bow, ModEnchantments.RAPID_VOLLEY, lvl));
            host.player.useItem(InteractionHand.MAIN_HAND);
            host.tick(10);
            // The bow's use time starts at 72000, so after 10 ticks level 0 expects 71990 and
            // level 2 expects 72000 - 10 * 3 = 71970.
            assertEquals(72000 - 10 * (1 + lvl), host.player.m_21212_());
            host.player.stopUsingItem();
        }
    }

    @Test
    void riftcarverRaisesPickaxeBreakSpeed() {
        BlockPos pos = new BlockPos(120, 62, 100);
        host.player.setItemInHand(InteractionHand.MAIN_HAND, enchanted(Items.f_42390_, ModEnchantments.RIFTCARVER, 0));
        float plain = host.player.getDigSpeed(Blocks.f_50069_.m_49966_(), pos);
        host.player.setItemInHand(InteractionHand.MAIN_HAND, enchanted(Items.f_42390_, ModEnchantments.RIFTCARVER, 3));
        // Only the level 3 factor of 1.72 is pinned here, against the same block and position as
        // the plain reading.
        assertEquals(plain * 1.72F, host.player.getDigSpeed(Blocks.f_50069_.m_49966_(), pos), 0.001F);
    }

    @Test
    void wraithsightGivesNightVisionAfterFortyTicks() {
        host.player.m_8061_(EquipmentSlot.HEAD, enchanted(Items.f_42472_, ModEnchantments.WRAITHSIGHT, 1));
        host.tick(40);
        assertTrue(host.player.hasEffect(MobEffects.f_19611_));
        // The head slot is emptied so that later tests don't run with the helmet on.
        host.player.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
    }

    @Test
    void soulHarvestOnAMatureCropGivesExperienceAndHealth() {
        CropBlock crop = new CropBlock(BlockBehaviour.Properties.m_284310_());
        host.player.setItemInHand(InteractionHand.MAIN_HAND, enchanted(Items.f_42390_, ModEnchantments.SOUL_HARVEST, 2));
        host.player.m_21153_(10.0F);
        BlockPos young = new BlockPos(130, 64, 100), ripe = new BlockPos(140, 64, 100);
        // Age 3 is taken as unripe and age 7 as mature for this fresh CropBlock.
        level.m_7731_(young, crop.stateForAge(3), 3);
        level.m_7731_(ripe, crop.stateForAge(7), 3);
        assertTrue(host.player.breakBlock(young));
        // Breaking the young crop must leave no experience orbs within 2 blocks of it.
        assertTrue(level.m_45976_(ExperienceOrb.class, new AABB(young).m_82400_(2)).isEmpty());
        assertTrue(host.player.breakBlock(ripe));
        int xp = level.m_45976_(ExperienceOrb.class, new AABB(ripe).m_82400_(2)).stream().mapToInt(ExperienceOrb::value).sum();
        // The ripe crop at level 2 must drop orbs worth 2 to 4 in total, and heal the player from
        // 10 to exactly 11.
        assertTrue(xp >= 2 && xp <= 4, "xp " + xp);
        assertEquals(11.0F, host.player.m_21223_(), 0.001F);
    }
}
