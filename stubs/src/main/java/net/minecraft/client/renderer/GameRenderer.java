/** Stand-in for Minecraft's GameRenderer: the named core shaders the mod selects. */
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GameRenderer {
    private static final Map<String, ShaderInstance> SHADERS = new ConcurrentHashMap<>();

    /** Stand-in API: the shader of a name, one instance per name. */
    public static ShaderInstance shader(String name) {
        // Made on first request here, not loaded from resources.
        return SHADERS.computeIfAbsent(name, ShaderInstance::new);
    }

    public static ShaderInstance m_172811_() {
        return shader("position_color");
    }

    public static ShaderInstance m_172820_() {
        return shader("position_tex_color");
    }
}
