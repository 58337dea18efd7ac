/** Stand-in for Minecraft's Fluids: no fluid, water and lava. */
package net.minecraft.world.level.material;

public final class Fluids {
    public static final Fluid f_76191_ = new Fluid("empty", true);
    public static final Fluid f_76193_ = new Fluid("water", false);
    public static final Fluid f_76195_ = new Fluid("lava", false);

    private Fluids() {
    }
}
