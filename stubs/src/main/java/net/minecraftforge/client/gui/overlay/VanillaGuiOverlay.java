/** Stand-in for Forge's VanillaGuiOverlay: the game's own HUD overlays, in drawing order. */
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
    VIGNETTE("vignette"),
    CROSSHAIR("crosshair"),
    HOTBAR("hotbar"),
    PLAYER_HEALTH("player_health"),
    FOOD_LEVEL("food_level"),
    EXPERIENCE_BAR("experience_bar"),
    CHAT_PANEL("chat_panel");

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
