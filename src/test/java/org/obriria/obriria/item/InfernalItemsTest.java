/*
 * Tests the mod's infernal items on one shared host: the thrown bomb, the inferno knight armour,
 * the sigil stone and the mod's creative tab. hold empties the inventory and fills both hands, and
 * told matches a recorded player message against a key. blocks snapshots the block states in a
 * fixed box, so the bomb test can show no block changed. The bomb and armour tests place the
 * player at x 60.5 and 80.5 to keep their mobs apart.
 */
package org.obriria.obriria.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.host.ExampleHost;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.obriria.obriria.entity.CinderChunk;
import org.obriria.obriria.entity.InfernalBombProjectile;
import org.obriria.obriria.registry.ModBlocks;
import org.obriria.obriria.registry.ModEnchantments;
import org.obriria.obriria.registry.ModItems;
import org.obriria.obriria.sigil.SigilGlint;

class InfernalItemsTest {
    @TempDir
    static Path dir;
    static ExampleHost host;
    static ServerLevel level;

    @BeforeAll
    static void start() {
        host = ExampleHost.start(dir);
        level = host.level(Level.f_46428_);
    }

    private static void hold(ItemStack main, ItemStack off) {
        host.player.m_150109_().removeAll();
        host.player.setItemInHand(InteractionHand.MAIN_HAND, main);
        host.player.setItemInHand(InteractionHand.OFF_HAND, off);
    }

    private static boolean told(String key) {
        return host.player.messages().stream().anyMatch(m -> m.text().getString().equals(key));
    }

    private static List<BlockState> blocks() {
        List<BlockState> out = new ArrayList<>();
        // The box from (55, 60, 0) to (66, 68, 12) covers the player at x 60.5 and the creeper 6
        // blocks ahead, so a bomb landing between them falls inside it.
        BlockPos.m_121976_(55, 60, 0, 66, 68, 12).forEach(p -> out.add(level.m_8055_(p)));
        return out;
    }

    @Test
    void thrownBombSetsANearbyMobOnFireAndLeavesTheBlocks() {
        host.player.m_6034_(60.5, 64, 0.5);
        host.player.m_146922_(0.0F);
        host.player.m_146926_(20.0F);
        Creeper creeper = EntityType.CREEPER.m_20615_(level);
        creeper.m_6034_(60.5, 64, 6.5);
        level.m_7967_(creeper);
        List<BlockState> before = blocks();
        ItemStack bombs = new ItemStack(ModItems.INFERNAL_BOMB.get(), 4);
        hold(bombs, ItemStack.f_41583_);
        host.player.useItem(InteractionHand.MAIN_HAND);
        // One use throws one bomb from the stack of 4 and puts the item on cooldown.
        assertEquals(3, bombs.m_41613_());
        assertTrue(host.player.m_36335_().m_41519_(ModItems.INFERNAL_BOMB.get()));
        AABB area = new AABB(50, 50, -10, 70, 80, 20);
        assertEquals(1, level.m_45976_(InfernalBombProjectile.class, area).size());
        // Ticks one at a time, at most 20 times, until the projectile is gone, so the test waits
        // only as long as the flight lasts.
        for (int i = 0; i < 20 && !level.m_45976_(InfernalBombProjectile.class, area).isEmpty(); i++) host.tick(1);
        assertTrue(level.m_45976_(InfernalBombProjectile.class, area).isEmpty());
        // The impact leaves at least one CinderChunk in the area.
        assertFalse(level.m_45976_(CinderChunk.class, area).isEmpty());
        assertTrue(creeper.m_6060_());
        assertFalse(host.player.m_6060_());
        // Comparing the whole snapshot shows the impact altered no block in the box.
        assertEquals(before, blocks());
        creeper.m_146870_();
    }

    @Test
    void fullInfernoKnightArmourReducesAHit() {
        host.player.m_6034_(80.5, 64, 0.5);
        hold(ItemStack.f_41583_, ItemStack.f_41583_);
        Zombie zombie = EntityType.ZOMBIE.m_20615_(level);
        // The zombie is never added to the level; it is used only as the source of the two hits
        // below.
        zombie.m_6034_(81.5, 64, 0.5);
        host.tick(25);
        host.player.m_21153_(20.0F);
        zombie.m_7327_(host.player);
        // Without armour the hit costs 3 of the player's 20 health.
        assertEquals(17.0F, host.player.m_21223_(), 0.001F);
        for (var piece : List.of(ModItems.INFERNO_KNIGHT_HELMET, ModItems.INFERNO_KNIGHT_CHESTPLATE,
                ModItems.INFERNO_KNIGHT_LEGGINGS, ModItems.INFERNO_KNIGHT_BOOTS)) {
            host.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(piece.get()));
            // Each armour piece is used from the main hand, so that by the end of the loop all
            // four pieces are worn.
            host.player.useItem(InteractionHand.MAIN_HAND);
        }
        host.tick(25);
        host.player.m_21153_(20.0F);
        zombie.m_7327_(host.player);
        // With the full set the same hit costs 0.6, a fifth of the unarmoured 3.
        assertEquals(19.4F, host.player.m_21223_(), 0.001F);
        hold(ItemStack.f_41583_, ItemStack.f_41583_);
    }

    @Test
    void sigilStoneBindsAnEnchantmentOfTheModOntoASwordAndIsUsed() {
        ItemStack stones = new ItemStack(ModItems.SIGIL_STONE.get(), 2);
        ItemStack sword = new ItemStack(Items.f_42388_);
        // The stones go in the main hand and the sword in the off hand; using the stone binds onto
        // the off-hand item.
        hold(stones, sword);
        host.player.useItem(InteractionHand.MAIN_HAND);
        Map<Enchantment, Integer> bound = EnchantmentHelper.m_44831_(sword);
        assertEquals(1, bound.size());
        Enchantment enchantment = bound.keySet().iterator().next();
        // The code under test chooses one of the mod's three enchantments, and the test accepts
        // any of them.
        assertTrue(List.of(ModEnchantments.CINDER_EDGE.get(), ModEnchantments.RETURNING_EDGE.get(),
                ModEnchantments.SOUL_SIPHON.get()).contains(enchantment));
        // The sword's glint hue must match the hue SigilGlint gives for the enchantment that was
        // bound.
        assertEquals(SigilGlint.hueFor(enchantment), SigilGlint.getHue(sword));
        assertEquals(1, stones.m_41613_());
        assertTrue(told("message.obriria.sigil_bound"));
    }

    @Test
    void sigilStoneWithNothingToBindIsKeptWithTheModsMessage() {
        ItemStack stones = new ItemStack(ModItems.SIGIL_STONE.get(), 2);
        // With an empty off hand the stone sends the empty message.
        hold(stones, ItemStack.f_41583_);
        host.player.useItem(InteractionHand.MAIN_HAND);
        assertTrue(told("message.obriria.sigil_empty"));
        ItemStack sword = new ItemStack(Items.f_42388_);
        sword.m_41663_(ModEnchantments.CINDER_EDGE.get(), 1);
        sword.m_41663_(ModEnchantments.RETURNING_EDGE.get(), 1);
        sword.m_41663_(ModEnchantments.SOUL_SIPHON.get(), 1);
        // A sword already carrying all three mod enchantments leaves nothing to bind and gets the
        // invalid message. Neither failed use consumes a stone.
        hold(stones, sword);
        host.player.useItem(InteractionHand.MAIN_HAND);
        assertTrue(told("message.obriria.sigil_invalid"));
        assertEquals(2, stones.m_41613_());
        assertEquals(3, EnchantmentHelper.m_44831_(sword).size());
    }

    @Test
    void theRegisteredTabListsTheModsItemsInTheGeneratorsOrderUnderASigilStone() {
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.m_7745_(new ResourceLocation("obriria", "main"));
        // The tab must list every building block in ModBlocks.BUILDING_BLOCKS order, then the
        // sigil pedestal, and end with the rift mage spawn egg.
        List<Item> items = tab.displayItems(new CreativeModeTab.ItemDisplayParameters(true)).stream().map(ItemStack::m_41720_).toList();
        List<Item> building = ModBlocks.BUILDING_BLOCKS.values().stream().map(block -> block.get().asItem()).toList();
        assertEquals(building, items.subList(0, building.size()));
        assertEquals(ModBlocks.SIGIL_PEDESTAL.get().asItem(), items.get(building.size()));
        assertEquals(ModItems.RIFT_MAGE_SPAWN_EGG.get(), items.get(items.size() - 1));
        assertEquals("itemGroup.obriria", tab.title().getString());
        assertTrue(tab.icon().m_150930_(ModItems.SIGIL_STONE.get()));
    }
}
