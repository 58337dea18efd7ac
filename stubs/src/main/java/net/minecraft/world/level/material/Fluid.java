/** Stand-in for Minecraft's Fluid: a kind of fluid (none, water, lava) with its tags. */
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;

public class Fluid {
    private final String name;
    private final FluidState defaultState;

    Fluid(String name, boolean empty) {
        this.name = name;
        this.defaultState = new FluidState(this, empty);
    }

    public FluidState defaultFluidState() { return defaultState; }

    /** Whether the fluid is in the tag (tags are bound by the host from data/<ns>/tags/fluids). */
    public boolean isIn(TagKey<Fluid> tag) {
        @SuppressWarnings("unchecked")
        Registry<Fluid> registry = (Registry<Fluid>) BuiltInRegistries.byKey(tag.registry());
        if (registry != null) {
            var set = registry.m_203431_(tag).orElse(null);
            if (set != null) {
                for (var holder : set) {
                    if (holder.m_203334_() == this) return true;
                }
                return false;
            }
        }
        // An unbound tag falls back to matching the name here; Minecraft answers false.
        return tag.location().getPath().equals(name);
    }

    @Override public String toString() { return "Fluid{" + name + "}"; }
}
