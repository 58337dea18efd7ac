/** Stand-in for Minecraft's ParticleEngine: particle providers per type, and the live particles it ticks. */
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class ParticleEngine {
    /** Builds a provider from the sprite set of its particle type. */
    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    /** A particle the level asked for but no provider could make: recorded, nothing more. */
    public record Requested(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
    }

    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final Map<ParticleType<?>, SpriteSet> spriteSets = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    private final List<Requested> requested = new ArrayList<>();

    /**
     * Stand-in API: gives the type a sprite set (its texture, named like the type, under
     * textures/particle/) and the provider built from it.
     */
    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.m_7981_(type);
        // Minecraft loads a type's frames from its particle definition; this stub uses one frame
        // named after the type.
        SpriteSet sprites = SpriteSet.of(List.of(id == null ? new ResourceLocation("missingno")
                : new ResourceLocation(id.getNamespace(), "particle/" + id.getPath())));
        this.spriteSets.put(type, sprites);
        this.providers.put(type, registration.create(sprites));
    }

    /** Stand-in API: the provider of a particle type, or null when none is registered. */
    public ParticleProvider<?> provider(ParticleType<?> type) {
        return this.providers.get(type);
    }

    /**
     * Stand-in API: makes and adds the particle for the options through its type's provider; the
     * request is recorded either way. Returns the particle, or null when none was made.
     */
    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> Particle createParticle(T options, ClientLevel level, double x, double y,
            double z, double xd, double yd, double zd) {
        this.requested.add(new Requested(options, x, y, z, xd, yd, zd));
        ParticleProvider<T> provider = (ParticleProvider<T>) this.providers.get(options.getType());
        if (provider == null) {
            return null;
        }
        Particle particle = provider.m_6966_(options, level, x, y, z, xd, yd, zd);
        if (particle != null) {
            // Minecraft queues new particles and caps their number; here they join at once,
            // without a cap.
            this.particles.add(particle);
        }
        return particle;
    }

    /** Stand-in API: ticks every live particle and drops those that are gone. */
    public void tick() {
        for (Particle particle : new ArrayList<>(this.particles)) {
            particle.m_5989_();
        }
        this.particles.removeIf(particle -> !particle.isAlive());
    }

    /** Stand-in API: the live particles. */
    public List<Particle> particles() {
        return Collections.unmodifiableList(this.particles);
    }

    /** Stand-in API: forgets the live particles and the requests (for example on leaving a level). */
    public void clear() {
        this.particles.clear();
        this.requested.clear();
    }
}
