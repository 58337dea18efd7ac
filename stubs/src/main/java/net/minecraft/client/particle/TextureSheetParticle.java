/** Stand-in for Minecraft's TextureSheetParticle: a square particle showing one sprite of a sprite set. */
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;

public abstract class TextureSheetParticle extends SingleQuadParticle {
    private ResourceLocation sprite;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double xd, double yd,
            double zd) {
        super(level, x, y, z, xd, yd, zd);
    }

    /** Shows the frame of the sprite set that fits the particle's age. */
    public void m_108339_(SpriteSet sprites) {
        if (!this.f_107220_) {
            this.sprite = sprites.spriteFor(this.f_107224_, this.f_107225_);
        }
    }
}
