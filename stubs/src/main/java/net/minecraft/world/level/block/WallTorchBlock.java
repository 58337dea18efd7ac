/** Stand-in for Minecraft's WallTorchBlock: a torch hanging on a wall, facing away from it, that needs the wall behind it. */
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class WallTorchBlock extends TorchBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;

    public WallTorchBlock(Properties properties, ParticleOptions flame) {
        super(properties, flame);
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    /** Faces away from the clicked side face; null on a top or bottom face or without a wall behind. */
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        Direction face = context.m_43719_();
        // Only the clicked face is tried; Minecraft also tries the other walls in look order
        // before giving up.
        if (face.m_122434_() == Direction.Axis.Y) return null;
        BlockState state = m_49966_().m_61124_(FACING, face);
        return canSurvive(state, context.m_43725_(), context.m_8083_()) ? state : null;
    }

    /** The block behind the torch must have a full face toward it. */
    @Override
    public boolean canSurvive(BlockState state, BlockGetter level, BlockPos pos) {
        Direction facing = state.m_61143_(FACING);
        BlockPos wall = pos.m_121945_(facing.m_122424_());
        return level.m_8055_(wall).m_60783_(level, wall, facing);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return switch (state.m_61143_(FACING)) {
            case SOUTH -> m_49796_(5.5D, 3.0D, 0.0D, 10.5D, 13.0D, 5.0D);
            case WEST -> m_49796_(11.0D, 3.0D, 5.5D, 16.0D, 13.0D, 10.5D);
            case EAST -> m_49796_(0.0D, 3.0D, 5.5D, 5.0D, 13.0D, 10.5D);
            default -> m_49796_(5.5D, 3.0D, 11.0D, 10.5D, 13.0D, 16.0D);
        };
    }

    /** Flame offset toward the wall the torch leans from. */
    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        Direction away = state.m_61143_(FACING).m_122424_();
        double x = pos.m_123341_() + 0.5D + 0.27D * away.m_122429_();
        double y = pos.m_123342_() + 0.92D;
        double z = pos.m_123343_() + 0.5D + 0.27D * away.m_122431_();
        // No smoke is added, unlike Minecraft.
        level.m_7106_(flameParticle, x, y, z, 0.0D, 0.0D, 0.0D);
    }
}
