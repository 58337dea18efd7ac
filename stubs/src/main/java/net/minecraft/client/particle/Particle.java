/** Stand-in for Minecraft's Particle: a client-side point with position, motion, colour, age and lifetime. */
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.Heightmap;

public abstract class Particle {
    /** Packed light with sky light 15 and no block light. */
    private static final int FULL_SKY_LIGHT = 0xF00000;

    protected final ClientLevel level;
    /** Position now and one tick ago. */
    protected double x;
    protected double y;
    protected double z;
    /** Motion per tick. */
    protected double xd;
    public double f_107216_;
    protected double zd;
    /** Whether blocks stop the particle. */
    protected boolean f_107219_ = true;
    /** Set once the particle is gone. */
    protected boolean f_107220_;
    /** Ticks lived, and ticks to live (one second unless set). */
    protected int f_107224_;
    /**
     * Minecraft picks a random lifetime for each particle; this stub fixes it at 20 ticks.
     */
    public int f_107225_ = 20;
    /** Downward pull per tick, as a share of 0.04 blocks per tick. */
    public float f_107226_;
    /** Motion kept each tick. */
    public float f_172258_ = 0.98F;
    protected float gCol = 1.0F;
    protected float alpha = 1.0F;
    /** Roll now and one tick ago. */
    protected float f_107231_;
    protected float f_107204_;
    protected final RandomSource f_107223_ = RandomSource.m_216327_();

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        setPos(x, y, z);
    }

    /** A particle with a starting motion per tick. */
    protected Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        // Minecraft adds random spread to this motion and rescales it; this stub keeps the motion
        // as given.
        this(level, x, y, z);
        this.xd = xd;
        this.f_107216_ = yd;
        this.zd = zd;
    }

    /** Ages the particle and moves it; it is removed once its lifetime is used up. */
    public void m_5989_() {
        if (this.f_107224_++ >= this.f_107225_) {
            remove();
            return;
        }
        this.f_107216_ -= 0.04D * this.f_107226_;
        move(this.xd, this.f_107216_, this.zd);
        this.xd *= this.f_172258_;
        this.f_107216_ *= this.f_172258_;
        this.zd *= this.f_172258_;
    }

    /** Moves by the given amount; with physics on, a non-air block stops the motion on that axis. */
    public void move(double dx, double dy, double dz) {
        if (!this.f_107219_) {
            setPos(this.x + dx, this.y + dy, this.z + dz);
            return;
        }
        double nx = this.x;
        double ny = this.y;
        double nz = this.z;
        if (dy != 0.0D) {
            if (blocked(nx, ny + dy, nz)) {
                this.f_107216_ = 0.0D;
            } else {
                ny += dy;
            }
        }
        if (dx != 0.0D) {
            if (blocked(nx + dx, ny, nz)) {
                this.xd = 0.0D;
            } else {
                nx += dx;
            }
        }
        if (dz != 0.0D) {
            if (blocked(nx, ny, nz + dz)) {
                this.zd = 0.0D;
            } else {
                nz += dz;
            }
        }
        setPos(nx, ny, nz);
    }

    private boolean blocked(double px, double py, double pz) {
        return !this.level.m_8055_(BlockPos.m_274561_(px, py, pz)).m_60795_();
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Sets the colour tint. */
    public void m_107253_(float red, float green, float blue) {
        // Only green is kept here; Minecraft stores red and blue too.
        this.gCol = green;
    }

    /** Sets the opacity. */
    protected void m_107271_(float alpha) {
        this.alpha = alpha;
    }

    /** Marks the particle as gone. */
    public void remove() {
        this.f_107220_ = true;
    }

    public boolean isAlive() {
        return !this.f_107220_;
    }

    /** Which sheet the particle is drawn with. */
    public abstract ParticleRenderType m_7556_();

    /**
     * Packed light at the particle: sky light 15 at or above the column's highest motion-blocking
     * block, 0 below it; no block light.
     */
    protected int m_6355_(float partialTick) {
        BlockPos pos = BlockPos.m_274561_(this.x, this.y, this.z);
        int surface = this.level.m_6924_(Heightmap.Types.MOTION_BLOCKING, pos.m_123341_(), pos.m_123343_());
        return pos.m_123342_() >= surface ? FULL_SKY_LIGHT : 0;
    }

    public float getGreen() {
        return this.gCol;
    }

    public float getAlpha() {
        return this.alpha;
    }
}
