/** Stand-in for Minecraft's OverlayTexture: packed overlay coordinates (hurt flash / white flash). */
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    /** No overlay: u 0, v 10. */
    public static final int f_118083_ = pack(0, 10);

    private OverlayTexture() {
    }

    public static int pack(int u, int v) {
        return u | v << 16;
    }

    /** u from the white-flash amount (0..15), v 3 when hurt, 10 otherwise. */
    public static int pack(float whiteFlash, boolean hurt) {
        return pack((int) (whiteFlash * 15.0F), hurt ? 3 : 10);
    }
}
