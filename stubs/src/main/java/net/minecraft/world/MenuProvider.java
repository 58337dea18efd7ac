/** Stand-in for Minecraft's MenuProvider: marks something that opens a menu (a chest's inventory screen). */
package net.minecraft.world;

/**
 * Empty here; Minecraft's declares createMenu and getDisplayName.
 */
public interface MenuProvider {
}
