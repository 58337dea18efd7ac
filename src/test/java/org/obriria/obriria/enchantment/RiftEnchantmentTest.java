package org.obriria.obriria.enchantment;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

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
    void sigilBindsGiveEveryLevelFromOneToTheMaxAndNoHigher() {
        Map<Enchantment, Set<Integer>> seen = new HashMap<>();
        host.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SIGIL_STONE.get(), 64));
        for (int i = 0; i < 300; i++) {
            if (host.player.m_21205_().m_41619_()) host.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SIGIL_STONE.get(), 64));
            ItemStack sword = new ItemStack(Items.f_42388_);
            host.player.setItemInHand(InteractionHand.OFF_HAND, sword);
            host.player.useItem(InteractionHand.MAIN_HAND);
            Map<Enchantment, Integer> bound = EnchantmentHelper.m_44831_(sword);
            assertEquals(1, bound.size());
            bound.forEach((e, level) -> seen.computeIfAbsent(e, k -> new TreeSet<>()).add(level));
        }
        assertEquals(3, seen.size());
        seen.forEach((e, levels) -> {
            Set<Integer> all = new TreeSet<>();
            for (int l = 1; l <= e.m_6586_(); l++) all.add(l);
            assertEquals(all, levels, e.toString());
        });
    }
}
