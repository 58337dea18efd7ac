/** Stand-in for Minecraft's ItemTags: the vanilla item tags this mod names, with their vanilla members. */
package net.minecraft.tags;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class ItemTags {
    public static final TagKey<Item> f_13158_ = TagKey.m_203882_(Registries.ITEM, new ResourceLocation("music_discs"));

    static {
        // Vanilla's music_discs tag holds every disc; only music_disc_13 exists in the stand-in.
        BuiltInRegistries.ITEM.bindTag(f_13158_, List.of(Items.MUSIC_DISC_13));
    }

    private ItemTags() {
    }
}
