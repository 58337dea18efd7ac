/*
 * Checks that using a sigil stone from the main hand while another item is in the off hand binds
 * exactly one enchantment to that item, at a level from 1 to that enchantment's maximum. It also
 * checks that the use consumes one sigil from a stack of two.
 */
package org.obriria.obriria.enchantment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.host.ExampleHost;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.obriria.obriria.registry.ModItems;

class RiftEnchantmentTest {
    @TempDir
    static Path dir;
    static ExampleHost host;

    @BeforeAll
    static void start() {
        host = ExampleHost.start(dir);
    }

    @Test
    void aSigilBindsOneEnchantmentAtALevelFromOneToItsMaxAndIsSpent() {
        // Starting with two sigils shows the consumption as one left in the hand, rather than an
        // empty hand that could also mean the stack was dropped.
        host.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SIGIL_STONE.get(), 2));
        ItemStack sword = new ItemStack(Items.f_42388_);
        host.player.setItemInHand(InteractionHand.OFF_HAND, sword);
        host.player.useItem(InteractionHand.MAIN_HAND);
        Map<Enchantment, Integer> bound = EnchantmentHelper.m_44831_(sword);
        assertEquals(1, bound.size());
        // Which enchantment is bound is not fixed by the test, so each one found is checked only
        // against its own maximum level.
        bound.forEach((e, level) -> assertTrue(level >= 1 && level <= e.m_6586_(), e + " " + level));
        assertEquals(1, host.player.m_21205_().m_41613_());
    }
}
