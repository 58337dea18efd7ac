/** Stand-in for Minecraft's Fluids: no fluid, water and lava. */
package net.minecraft.world.level.material;

public final class Fluids {
    public static final Fluid EMPTY = new Fluid("empty", true);
    public static final Fluid WATER = new Fluid("water", false);
    public static final Fluid LAVA = new Fluid("lava", false);

    private Fluids() {
    }
}
