/** Stand-in for Minecraft's MapColor: the colour a block shows on maps. */
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor NONE = new MapColor(0, 0);
    public static final MapColor STONE = new MapColor(11, 0x707070);
    public static final MapColor f_283757_ = new MapColor(30, 0xFAEE4D);
    public static final MapColor f_283772_ = new MapColor(26, 0x664C33);
    public static final MapColor f_283816_ = new MapColor(29, 0x191919);
    public static final MapColor f_283820_ = new MapColor(15, 0xD87F33);
    public static final MapColor f_283861_ = new MapColor(21, 0x4C4C4C);
    public static final MapColor f_283913_ = new MapColor(28, 0x993333);
    public static final MapColor f_283927_ = new MapColor(59, 0x646464);

    /**
     * This stub drops id and col, while the game's MapColor keeps both as fields.
     */
    private MapColor(int id, int col) {
    }
}
