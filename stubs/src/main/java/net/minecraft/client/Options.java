/** Stand-in for Minecraft's Options: the key bindings the mod reads, plus those registered by mods. */
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

public class Options {
    /** The use-item key (right mouse button by default). */
    public final KeyMapping f_92095_ = new KeyMapping("key.use", GLFW.GLFW_MOUSE_BUTTON_RIGHT, "key.categories.gameplay");
    private final List<KeyMapping> keyMappings = new ArrayList<>();
    /** Stand-in: the graphics setting, fancy (true) or fast (false). */
    public boolean fancyGraphics = true;

    public Options() {
        this.keyMappings.add(this.f_92095_);
    }

    /** Stand-in API: adds a key binding (used by RegisterKeyMappingsEvent). */
    public void addKeyMapping(KeyMapping mapping) {
        if (!this.keyMappings.contains(mapping)) {
            this.keyMappings.add(mapping);
        }
    }

    /** Stand-in API: the binding with this name, or null when none has it. */
    public KeyMapping keyMapping(String name) {
        for (KeyMapping mapping : this.keyMappings) {
            if (mapping.getName().equals(name)) {
                return mapping;
            }
        }
        return null;
    }
}
