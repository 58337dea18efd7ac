/** Stand-in for Minecraft's BlockTags: the vanilla block tags this mod names, with their vanilla members. */
package net.minecraft.tags;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BlockTags {
    public static final TagKey<Block> f_13076_ = TagKey.m_203882_(Registries.BLOCK, new ResourceLocation("fire"));

    static {
        // Vanilla's fire tag holds fire and soul fire; only fire exists in the stand-in.
        BuiltInRegistries.f_256975_.bindTag(f_13076_, List.of(Blocks.f_50083_));
    }

    private BlockTags() {
    }
}
