/** Stand-in for Minecraft's ParticleRenderType: which sheet a particle is drawn with. */
package net.minecraft.client.particle;

public interface ParticleRenderType {
    /** The translucent particle sheet. */
    ParticleRenderType f_107431_ = named("PARTICLE_SHEET_TRANSLUCENT");

    /** Stand-in API: a render type known by name. */
    static ParticleRenderType named(String name) {
        return new ParticleRenderType() {
            @Override
            public String toString() {
                return name;
            }
        };
    }
}
