/*
 * Defines one particle class whose look and motion depend on which registered particle type
 * created it. The Provider builds the particle with shared defaults, then changes lifetime, colour
 * and other fields for the molten splat, infernal flame, spectral wisp and missile glow types.
 * Every type except slam debris renders at full brightness. Molten and flame particles also cool
 * each tick, fading from bright orange toward dark red while they shrink and turn transparent.
 */
package org.obriria.obriria.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.core.particles.SimpleParticleType;

import org.obriria.obriria.registry.ModParticles;

public final class DeadlandsParticle extends TextureSheetParticle {
    private final SpriteSet sprites;
    private final boolean glowing;
    /**
     * Set only by the Provider; when true, the tick recolours, fades and shrinks the particle
     * using initialSize.
     */
    private boolean coolingFlame;
    private float initialSize;

    private DeadlandsParticle(ClientLevel level, double x, double y, double z, double vx, double vy, double vz,
            SpriteSet sprites, boolean glowing) {
        super(level, x, y, z, vx, vy, vz);
        this.sprites = sprites;
        this.glowing = glowing;
        // Lifetime defaults to 12 plus a random draw bounded by 10; the Provider overrides it for
        // some types.
        this.f_107225_ = 12 + this.f_107223_.m_188503_(10);
        this.f_107226_ = 0.13F;
        this.f_172258_ = 0.92F;
        this.f_107663_ = 0.18F + this.f_107223_.m_188501_() * 0.12F;
        this.f_107219_ = true;
        this.f_107231_ = this.f_107223_.m_188501_() * 6.2831855F;
        // f_107204_ is copied from the random f_107231_ so both begin at the same value.
        this.f_107204_ = this.f_107231_;
        this.m_108339_(sprites);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // Stops here once f_107220_ is set by the super tick, so no further updates run for this
        // particle.
        if (this.f_107220_) return;
        this.m_108339_(this.sprites);
        if (this.coolingFlame) {
            // Math.max keeps the divisor at least 1 when the lifetime is zero.
            float progress = (float) this.f_107224_ / Math.max(1, this.f_107225_);
            float heat = 1.0F - progress;
            // At heat 1 this passes (1.0, 0.495, 0.031); at heat 0.5 it passes (0.59, 0.135,
            // 0.0185), so the third value stays small while the first two fall.
            this.m_107253_(0.18F + heat * 0.82F, 0.015F + heat * heat * 0.48F, 0.006F + heat * 0.025F);
            // Holds at 0.88 until 58% of the lifetime, then falls linearly to 0; at progress 0.79
            // it gives 0.88 * 0.21 / 0.42 = 0.44.
            this.m_107271_(progress < 0.58F ? 0.88F : 0.88F * (1.0F - progress) / 0.42F);
            // Shrinks from initialSize down to 42% of it at the end of the lifetime.
            this.f_107663_ = this.initialSize * (1.0F - progress * 0.58F);
        }
    }

    public ParticleRenderType m_7556_() { return ParticleRenderType.f_107431_; }

    @Override
    protected int m_6355_(float partialTick) {
        return this.glowing ? LightTexture.FULL_BRIGHT : super.m_6355_(partialTick);
    }

    public static final class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        public Provider(SpriteSet sprites) { this.sprites = sprites; }
        @Override
        public DeadlandsParticle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                double vx, double vy, double vz) {
            // Every type except slam debris is drawn at full brightness.
            boolean glowing = type != ModParticles.SLAM_DEBRIS.get();
            DeadlandsParticle particle = new DeadlandsParticle(level, x, y, z, vx, vy, vz, this.sprites, glowing);
            if (type == ModParticles.MOLTEN_SPLAT.get()
                    || type == ModParticles.INFERNAL_FLAME.get()) {
                // Math.min means f_107216_ can never be positive for these two types.
                particle.f_107216_ = Math.min(0.0, particle.f_107216_);
                particle.f_107226_ = 0.24F;
                particle.f_107225_ = 50 + level.f_46441_.m_188503_(21);
                particle.coolingFlame = true;
                // initialSize is captured after the constructor's random size, so the shrinking in
                // the tick starts from each particle's own size.
                particle.initialSize = particle.f_107663_;
                particle.m_107253_(1.0F, 0.50F, 0.03F);
            }
            if (type == ModParticles.SPECTRAL_WISP.get()) {
                particle.m_107271_(0.38F);
                particle.f_107226_ = 0.045F;
                particle.f_172258_ = 0.96F;
                particle.f_107663_ *= 1.15F;
            }
            if (type == ModParticles.MISSILE_GLOW.get()) {
                particle.m_107253_(0.66F, 0.34F, 1.0F);
                particle.m_107271_(0.34F);
                particle.f_107226_ = 0.0F;
                particle.f_172258_ = 0.90F;
                particle.f_107225_ = 14 + level.f_46441_.m_188503_(9);
                particle.f_107663_ *= 0.70F;
                particle.f_107219_ = false;
            }
            return particle;
        }
    }
}
