/** Stand-in for Forge's NamedGuiOverlay: a HUD overlay known by its id. */
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

/**
 * Only the id is kept; Forge's record also holds the overlay that draws it.
 */
public record NamedGuiOverlay(ResourceLocation id) {
}
