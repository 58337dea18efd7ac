/** Stand-in for Minecraft's Structure: a kind of generated structure (village, fortress ...), known by id. */
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.resources.ResourceLocation;

public class Structure {
    private final ResourceLocation id;

    public Structure(ResourceLocation id) {
        this.id = id;
    }

    @Override public String toString() { return "Structure{" + id + "}"; }
}
