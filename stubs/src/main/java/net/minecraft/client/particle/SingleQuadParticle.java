/** Stand-in for Minecraft's SingleQuadParticle: a particle drawn as one camera-facing square. */
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class SingleQuadParticle extends Particle {
    /** Half the side of the square, in blocks. */
    public float f_107663_ = 0.1F;

    /**
     * Size is random in Minecraft but fixed here.
     */
    protected SingleQuadParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        super(level, x, y, z, xd, yd, zd);
    }
}
