/** Stand-in for Minecraft's LightTexture: packing of block and sky light into one int. */
package net.minecraft.client.renderer;

public final class LightTexture {
    public static final int FULL_BRIGHT = 0xF000F0;

    private LightTexture() {
    }
}
