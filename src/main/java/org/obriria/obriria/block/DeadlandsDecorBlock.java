/*
 * Behavior shared by decorative Deadlands blocks, chosen by the Effect given at construction. The
 * m_214162_ override spawns particles and occasional sounds for each effect; on lava columns only
 * the TOP cell vents. The m_7892_ override damages entities on LAVA and THORNS blocks, and the
 * m_213897_ override removes LAVA blocks. DeadlandsColumnBlock extends this class, which is why
 * the LAVA branch looks for the SECTION property.
 */
package org.obriria.obriria.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.obriria.obriria.registry.ModParticles;
import org.obriria.obriria.registry.ModSounds;

/** Decorative block that animates according to its effect and hurts entities standing on lava or thorns. */
public class DeadlandsDecorBlock extends Block {
    /**
     * NONE turns off all animation, CHAIN only plays a sound, and the other effects each map to a
     * particle in the switch below.
     */
    public enum Effect {
        NONE, FIRE, LAVA, RUNE, SIGIL, POD, THORNS, CHAIN
    }

    private final Effect effect;

    public DeadlandsDecorBlock(BlockBehaviour.Properties properties, Effect effect) {
        super(properties);
        this.effect = effect;
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        if (this.effect == Effect.NONE) {
            return;
        }
        // The SECTION presence check keeps plain lava decor, which lacks that property, from
        // reading it.
        if (this.effect == Effect.LAVA && state.m_61138_(DeadlandsColumnBlock.SECTION)) {
            // Lava column cells below TOP return here, before the generic particles as well; a TOP
            // cell vents and then falls through to them.
            if (state.m_61143_(DeadlandsColumnBlock.SECTION) != DeadlandsColumnBlock.Section.TOP) {
                return;
            }
            // Only the top of a lava column vents rising particles.
            for (int i = 0; i < 2; i++) {
                // The first pass uses f_123777_ and the second f_123755_; both start 0.9 above the
                // block's base within ±0.11 of its center, with upward speed 0.055 to 0.09 and
                // sideways drift of at most ±0.006.
                level.m_7106_(
                        i == 0 ? ParticleTypes.f_123777_ : ParticleTypes.f_123755_,
                        pos.m_123341_() + 0.5 + (random.m_188500_() - 0.5) * 0.22,
                        pos.m_123342_() + 0.90,
                        pos.m_123343_() + 0.5 + (random.m_188500_() - 0.5) * 0.22,
                        (random.m_188500_() - 0.5) * 0.012,
                        0.055 + random.m_188500_() * 0.035,
                        (random.m_188500_() - 0.5) * 0.012);
            }
        }
        if (this.effect == Effect.CHAIN) {
            // Chains only rattle now and then, without particles.
            if (random.m_188503_(90) == 0) {
                level.m_245747_(pos, ModSounds.DECOR_CHAIN.get(), SoundSource.BLOCKS,
                        0.22f, 0.8f + random.m_188501_() * 0.25f, false);
            }
            return;
        }
        // Two calls in three stop here, so the remaining effects emit a particle on about one call
        // in three.
        if (random.m_188503_(3) != 0) {
            return;
        }
        ParticleOptions particle = switch (this.effect) {
            case FIRE -> ModParticles.INFERNAL_FLAME.get();
            case LAVA -> ModParticles.MOLTEN_SPLAT.get();
            case RUNE -> ModParticles.RIFT_RUNE.get();
            case SIGIL -> ModParticles.SIGIL_SPARK.get();
            case POD -> ModParticles.PORTAL_MOTE.get();
            case THORNS -> ModParticles.EMBER_STREAK.get();
            default -> ModParticles.SLAM_DEBRIS.get();
        };
        // The particle spawns within ±0.25 of the center on x and z and 0.55 to 1.05 above the
        // base, moving straight up at 0.025.
        double x = pos.m_123341_() + 0.5 + (random.m_188500_() - 0.5) * 0.5;
        double y = pos.m_123342_() + 0.55 + random.m_188500_() * 0.5;
        double z = pos.m_123343_() + 0.5 + (random.m_188500_() - 0.5) * 0.5;
        level.m_7106_(particle, x, y, z, 0.0, 0.025, 0.0);
        // One in 28 of the calls that get this far, so about 1 in 84 overall; POD and THORNS map
        // to null and stay silent.
        if (random.m_188503_(28) == 0) {
            SoundEvent sound = this.effect == Effect.FIRE ? ModSounds.DECOR_FIRE.get()
                    : this.effect == Effect.LAVA ? ModSounds.LAVA_BUBBLE.get()
                    : (this.effect == Effect.RUNE || this.effect == Effect.SIGIL) ? ModSounds.RUNE_CHIME.get() : null;
            if (sound != null) {
                level.m_245747_(pos, sound, SoundSource.BLOCKS, 0.28f, 0.85f + random.m_188501_() * 0.3f, false);
            }
        }
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Runs only on the server and only when the entity's f_19797_ is a multiple of 20; LAVA
        // deals 2 damage plus m_20254_(2), and THORNS deals 1.
        if (!level.f_46443_ && (this.effect == Effect.LAVA || this.effect == Effect.THORNS)
                && entity.f_19797_ % 20 == 0) {
            entity.m_6469_(level.m_269111_().m_269047_(), this.effect == Effect.LAVA ? 2f : 1f);
            if (this.effect == Effect.LAVA) {
                entity.m_20254_(2);
            }
        }
        super.m_7892_(state, level, pos, entity);
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // A scheduled tick removes lava decor.
        if (this.effect == Effect.LAVA) {
            level.m_7471_(pos, false);
        }
    }
}
