/*
 * Barrier block keyed by OPEN: solid and lit at level 8 while closed, and with empty shapes and no
 * light once open. On each m_213898_ call it scans the box around itself for encounter cores. It
 * opens only when at least one core is found and every core found reports cleared, then plays a
 * chime and sparks. Nothing in this class closes it again, and an open seal returns at once.
 */
package org.obriria.obriria.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.obriria.obriria.block.entity.EncounterCoreBlockEntity;
import org.obriria.obriria.registry.ModParticles;
import org.obriria.obriria.registry.ModSounds;

public final class EncounterSealBlock extends Block {
    /**
     * Starts false through the default state set in the constructor.
     */
    public static final BooleanProperty OPEN = BooleanProperty.m_61465_("open");

    public EncounterSealBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_60913_(5.0f, 30.0f)
                .m_60953_(s -> s.m_61143_(OPEN) ? 0 : 8)
                .m_60977_().m_222994_());
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(OPEN, false));
    }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(OPEN); }
    /**
     * Both shape overrides give an empty shape when open and a full cube when closed.
     */
    @Override public VoxelShape m_5939_(BlockState s, BlockGetter l, BlockPos p, CollisionContext c) { return s.m_61143_(OPEN) ? Shapes.m_83040_() : Shapes.m_83144_(); }
    @Override public VoxelShape m_5940_(BlockState s, BlockGetter l, BlockPos p, CollisionContext c) { return s.m_61143_(OPEN) ? Shapes.m_83040_() : Shapes.m_83144_(); }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (state.m_61143_(OPEN)) return;
        // Opens only once every encounter core nearby is cleared.
        boolean found = false;
        // Inclusive offsets of -16 to 16 on x and z and -8 to 8 on y: 33 × 17 × 33 = 18,513
        // positions checked per call.
        for (BlockPos scan : BlockPos.m_121940_(pos.m_7918_(-16, -8, -16), pos.m_7918_(16, 8, 16))) {
            if (level.m_7702_(scan) instanceof EncounterCoreBlockEntity core) {
                found = true;
                // A single uncleared core ends the call, so the seal waits for a later call.
                if (!core.isCleared()) return;
            }
        }
        // With no cores in range the seal stays shut instead of opening by default.
        if (found) {
            level.m_7731_(pos, state.m_61124_(OPEN, true), Block.UPDATE_ALL);
            level.m_5594_(null, pos, ModSounds.RUNE_CHIME.get(), SoundSource.BLOCKS, 1.0f, 0.7f);
            // 24 sparks centered on the block, spread 0.45, 0.7 and 0.45, at speed 0.04.
            level.m_8767_(ModParticles.SIGIL_SPARK.get(), pos.m_123341_() + 0.5, pos.m_123342_() + 0.5,
                    pos.m_123343_() + 0.5, 24, 0.45, 0.7, 0.45, 0.04);
        }
    }
}
