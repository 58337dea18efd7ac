/** Stand-in for Forge's RegisterParticleProvidersEvent: sets the particle providers per particle type. */
package net.minecraftforge.client.event;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraftforge.eventbus.api.Event;

public class RegisterParticleProvidersEvent extends Event {
    private final ParticleEngine engine;

    /** Stand-in API: registration into this particle engine. */
    public RegisterParticleProvidersEvent(ParticleEngine engine) {
        this.engine = engine;
    }

    /** A provider built from the type's sprite set. */
    public <T extends ParticleOptions> void registerSpriteSet(ParticleType<T> type,
            ParticleEngine.SpriteParticleRegistration<T> registration) {
        this.engine.register(type, registration);
    }
}
