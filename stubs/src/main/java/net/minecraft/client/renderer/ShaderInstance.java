/** Stand-in for Minecraft's ShaderInstance: a named shader program (no GPU program behind it). */
package net.minecraft.client.renderer;

public class ShaderInstance {
    private final String name;

    public ShaderInstance(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "ShaderInstance[" + name + "]";
    }
}
