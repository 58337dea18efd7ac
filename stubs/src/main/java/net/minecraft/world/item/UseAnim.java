/** Stand-in for Minecraft's UseAnim: the arm pose while an item is held in use. */
package net.minecraft.world.item;

public enum UseAnim {
    NONE,
    /**
     * Lacks Minecraft's EAT, DRINK, BLOCK and other uses.
     */
    BOW
}
