/** Stand-in for Minecraft's SpriteSet: the frames of one particle type's texture, picked by age. */
package net.minecraft.client.particle;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

public interface SpriteSet {
    /** Stand-in API: the frame for a particle of this age and lifetime (frames spread evenly over the lifetime). */
    ResourceLocation spriteFor(int age, int lifetime);

    /** Stand-in API: a sprite set over the given frames (at least one). */
    static SpriteSet of(List<ResourceLocation> frames) {
        List<ResourceLocation> copy = List.copyOf(frames);
        if (copy.isEmpty()) {
            throw new IllegalArgumentException("a sprite set needs at least one frame");
        }
        return new SpriteSet() {
            @Override
            public ResourceLocation spriteFor(int age, int lifetime) {
                // Unlike Minecraft, a zero lifetime or an out-of-range age is clamped here.
                int index = age * (copy.size() - 1) / Math.max(1, lifetime);
                return copy.get(Math.max(0, Math.min(copy.size() - 1, index)));
            }
        };
    }
}
