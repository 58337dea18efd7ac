/** Stand-in for Forge's VanillaGuiOverlay: the game's HUD overlay the mod draws after (the hotbar). */
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

/**
 * Only the hotbar is listed; Forge names every vanilla overlay.
 */
public enum VanillaGuiOverlay {
    HOTBAR("hotbar");

    private final ResourceLocation id;
    private final NamedGuiOverlay type;

    VanillaGuiOverlay(String path) {
        this.id = new ResourceLocation("minecraft", path);
        this.type = new NamedGuiOverlay(this.id);
    }

    public ResourceLocation id() {
        return this.id;
    }

    /** The overlay as passed in RenderGuiOverlayEvent. */
    public NamedGuiOverlay type() {
        return this.type;
    }
}
