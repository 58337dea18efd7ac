/** Stand-in for Minecraft's ParticleType: a registered kind of particle. */
package net.minecraft.core.particles;

/**
 * Minecraft's ParticleType stores overrideLimiter for getOverrideLimiter, but this stub drops it.
 */
public abstract class ParticleType<T extends ParticleOptions> {
    /** overrideLimiter: whether the particle shows even when the client limits particles (nothing limits here). */
    protected ParticleType(boolean overrideLimiter) {
    }
}
