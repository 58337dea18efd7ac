/*
 * Block that fronts an EncounterCoreBlockEntity, which holds the encounter state. It renders as a
 * model with a plinth-and-pillar shape and a constant light value of 11. Using it shows the
 * entity's progress or cleared message. When a player for whom m_7500_ is false breaks it on the
 * server, the entity pays its dismantling reward. On the server the entity ticks through
 * EncounterCoreBlockEntity.serverTick.
 */
package org.obriria.obriria.block;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;
import org.obriria.obriria.block.entity.EncounterCoreBlockEntity;
import org.obriria.obriria.registry.ModBlockEntities;

public final class EncounterCoreBlock extends BaseEntityBlock {
    /**
     * In sixteenths of a block: a plinth spanning 2 to 14 on x and z and 0 to 4 high, joined with
     * a pillar spanning 5 to 11 and 4 to 14 high.
     */
    private static final VoxelShape SHAPE = Shapes.m_83110_(
            m_49796_(2, 0, 2, 14, 4, 14),
            m_49796_(5, 4, 5, 11, 14, 11));

    public EncounterCoreBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283816_).m_60913_(3.5f, 3_600_000.0f).m_60918_(SoundType.f_56743_).m_60953_(state -> 11).m_222994_());
    }

    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return SHAPE; }

    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        // The reward needs a server level, m_7500_ false for the player, and an
        // EncounterCoreBlockEntity still at pos; it is paid before the superclass call.
        if (level instanceof ServerLevel && !player.m_7500_()
                && level.m_7702_(pos) instanceof EncounterCoreBlockEntity core) {
            core.rewardForDismantling((ServerLevel) level);
        }
        super.m_5707_(level, pos, state, player);
    }

    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new EncounterCoreBlockEntity(pos, state); }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_ && level.m_7702_(pos) instanceof EncounterCoreBlockEntity core) {
            // The key depends on isCleared, but both keys receive the same two arguments, for
            // example 2 and 5 for progress 2 of 5 encounters.
            player.m_5661_(Component.m_237110_(core.isCleared() ? "message.obriria.encounter_cleared" : "message.obriria.encounter_progress",
                    core.getDisplayProgress(), core.getTotalEncounters()), true);
        }
        // Returns the m_19078_ result on both sides, while the message is sent only from the
        // server.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker on the client. On the server m_152132_ supplies the lambda only when type
        // matches ENCOUNTER_CORE.
        return level.f_46443_ ? null : m_152132_(type, ModBlockEntities.ENCOUNTER_CORE.get(),
                (tickLevel, tickPos, tickState, blockEntity) -> EncounterCoreBlockEntity.serverTick(
                        tickLevel, tickPos, tickState, blockEntity));
    }
}
