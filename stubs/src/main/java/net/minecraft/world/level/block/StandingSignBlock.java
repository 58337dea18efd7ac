/** Stand-in for Minecraft's StandingSignBlock: a sign on a post, turned in sixteen steps. */
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Turns to face the placer in sixteen steps and makes a sign block entity. Unlike the game's
 * standing sign, it has no waterlogged state and no check for support below.
 */
public class StandingSignBlock extends BaseEntityBlock {
    public static final IntegerProperty ROTATION = BlockStateProperties.ROTATION_16;

    public StandingSignBlock(Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(ROTATION, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(ROTATION);
    }

    @Override
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return m_49796_(4.0D, 0.0D, 4.0D, 12.0D, 16.0D, 12.0D);
    }

    /** Turned to face the placing player, in sixteenths of a turn. */
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        float yaw = context.getRotation();
        return m_49966_().m_61124_(ROTATION, Math.floorMod(Math.round((180.0F + yaw) * 16.0F / 360.0F), 16));
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new SignBlockEntity(pos, state); }
}
