/*
 * Declares a deferred particle-type register for the "obriria" namespace and queues nine simple
 * particle types through particle(), each built only when the register fires; register(bus) must
 * attach it to the mod event bus first.
 */
package org.obriria.obriria.registry;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * All particle types registered by the mod.
 */
public final class ModParticles {

    /**
     * The particle types are registered under the same "obriria" namespace as the items and
     * sounds.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "obriria");

    /**
     * The id passed becomes the path of the type's registry name, for example
     * "obriria:molten_splat".
     */
    public static final RegistryObject<SimpleParticleType> MOLTEN_SPLAT = particle("molten_splat");
    public static final RegistryObject<SimpleParticleType> EMBER_STREAK = particle("ember_streak");
    public static final RegistryObject<SimpleParticleType> SPECTRAL_WISP = particle("spectral_wisp");
    public static final RegistryObject<SimpleParticleType> RIFT_RUNE = particle("rift_rune");
    public static final RegistryObject<SimpleParticleType> SIGIL_SPARK = particle("sigil_spark");
    public static final RegistryObject<SimpleParticleType> PORTAL_MOTE = particle("portal_mote");
    public static final RegistryObject<SimpleParticleType> INFERNAL_FLAME = particle("infernal_flame");
    public static final RegistryObject<SimpleParticleType> SLAM_DEBRIS = particle("slam_debris");
    public static final RegistryObject<SimpleParticleType> MISSILE_GLOW = particle("missile_glow");

    private static RegistryObject<SimpleParticleType> particle(String id) {
        // Every type gets the same false constructor flag, so none differs from the others in that
        // setting.
        return PARTICLES.register(id, () -> new SimpleParticleType(false));
    }

    /**
     * Without this call the nine types are never registered and get() on any of them fails.
     */
    public static void register(IEventBus bus) { PARTICLES.register(bus); }

    private ModParticles() {}
}
