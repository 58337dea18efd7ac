/*
 * Starts one example host with the client flag set, then checks in a single test that client setup
 * has filled the client's tables. It looks for a renderer for every mod entity type and for four
 * named block entity types, and a provider for every mod particle type. It also checks that the
 * phase-step key mapping is the one ClientEvents.ModBus holds, and that obriria:deadlands maps to
 * a DeadlandsEffects instance.
 */
package org.obriria.obriria.client;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.host.ExampleHost;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.obriria.obriria.registry.ModBlockEntities;
import org.obriria.obriria.registry.ModEntities;
import org.obriria.obriria.registry.ModParticles;

class ClientSetupTest {
    @TempDir
    static Path dir;
    static ExampleHost host;

    @BeforeAll
    static void start() {
        // This host start is the only one in these tests that passes true, and this class is the
        // only one that reads client-side tables.
        host = ExampleHost.start(dir, true);
    }

    @Test
    void clientStartRegistersRenderersParticlesKeyAndDeadlandsEffects() {
        Minecraft mc = Minecraft.m_91087_();
        for (RegistryObject<?> type : ModEntities.ENTITIES.getEntries()) {
            assertNotNull(mc.m_91290_().renderers().get(type.get()), type.getId().toString());
        }
        // Only these four block entity types are checked, so a new block entity with a renderer
        // must be added to this array to be covered.
        for (var type : new RegistryObject<?>[] {ModBlockEntities.SIGIL_PEDESTAL, ModBlockEntities.GORE_CHEST,
                ModBlockEntities.RUNE_PILLAR, ModBlockEntities.RIFT_PORTAL}) {
            assertNotNull(mc.m_167982_().renderers().get(type.get()), type.getId().toString());
        }
        for (RegistryObject<?> type : ModParticles.PARTICLES.getEntries()) {
            assertNotNull(mc.particleEngine().provider((net.minecraft.core.particles.ParticleType<?>) type.get()), type.getId().toString());
        }
        assertSame(ClientEvents.ModBus.PHASE_STEP, mc.f_91066_.keyMapping("key.obriria.phase_step"));
        assertInstanceOf(DeadlandsEffects.class, host.dimensionEffects.get(new ResourceLocation("obriria", "deadlands")));
    }
}
