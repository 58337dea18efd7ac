/** Stand-in for Forge's Tags: the forge-namespace tag keys the mod names. */
package net.minecraftforge.common;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public final class Tags {
    public static final class Blocks {
        /**
         * Only ORES here; Forge defines many more.
         */
        public static final TagKey<Block> ORES = tag("ores");

        private static TagKey<Block> tag(String name) {
            return TagKey.m_203882_(Registries.BLOCK, new ResourceLocation("forge", name));
        }

        private Blocks() {
        }
    }

    private Tags() {
    }
}
