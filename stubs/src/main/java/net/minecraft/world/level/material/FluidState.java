/** Stand-in for Minecraft's FluidState: the fluid in a block position (or none). */
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public final class FluidState {
    private final Fluid fluid;
    private final boolean empty;

    FluidState(Fluid fluid, boolean empty) {
        this.fluid = fluid;
        this.empty = empty;
    }

    public boolean isEmpty() { return empty; }

    public boolean m_205070_(TagKey<Fluid> tag) { return fluid.isIn(tag); }

    @Override public String toString() { return "FluidState{" + fluid + "}"; }
}
