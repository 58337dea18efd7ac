/** Stand-in for Minecraft's ItemTags: the vanilla item tags this mod names. */
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    public static final TagKey<Item> f_13158_ = TagKey.m_203882_(Registries.ITEM, new ResourceLocation("music_discs"));

    private ItemTags() {
    }
}
