/** Stand-in for Minecraft's ChestBlock: a facing block whose chest block entity holds items and opens on use. */
package net.minecraft.world.level.block;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * This chest always stays single because placement sets only its facing. Unlike Minecraft's chest,
 * it never joins a neighbour into a double chest and has no waterlogged state.
 */
public class ChestBlock extends BaseEntityBlock {
    public static final DirectionProperty f_51478_ = HorizontalDirectionalBlock.f_54117_;
    public static final EnumProperty<ChestType> f_51479_ = BlockStateProperties.CHEST_TYPE;

    protected final Supplier<BlockEntityType<? extends ChestBlockEntity>> blockEntityType;

    public ChestBlock(Properties properties, Supplier<BlockEntityType<? extends ChestBlockEntity>> type) {
        super(properties);
        this.blockEntityType = type;
        m_49959_(f_49792_.m_61090_().m_61124_(f_51478_, Direction.NORTH).m_61124_(f_51479_, ChestType.SINGLE));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_51478_, f_51479_);
    }

    @Override
    public RenderShape m_7514_(BlockState state) { return RenderShape.ENTITYBLOCK_ANIMATED; }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return m_49796_(1.0D, 0.0D, 1.0D, 15.0D, 14.0D, 15.0D);
    }

    /** The chest faces the player who places it. */
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_().m_61124_(f_51478_, context.m_8125_().m_122424_());
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return blockEntityType.get().create(pos, state);
    }

    /** On the client the lid swings toward open or shut each tick. */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        return level.f_46443_ && type == blockEntityType.get()
                ? (tickLevel, tickPos, tickState, blockEntity) -> ((ChestBlockEntity) blockEntity).lidAnimateTick()
                : null;
    }

    /** Whether a solid block on top keeps the lid shut. */
    public static boolean isBlockedByBlockAbove(BlockGetter level, BlockPos pos) {
        BlockPos above = pos.m_7494_();
        // Any block with a full collision cube keeps the lid shut here. Minecraft instead checks
        // whether the block above conducts redstone, and also checks for a sitting cat.
        return level.m_8055_(above).isCollisionShapeFullBlock(level, above);
    }

    /** Opens the chest for the player (on the server), unless a block on top keeps it shut. */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // A blocked chest returns PASS on both sides here, whereas Minecraft's returns success on
        // the client.
        if (isBlockedByBlockAbove(level, pos)) return InteractionResult.PASS;
        if (!level.f_46443_ && level.m_7702_(pos) instanceof ChestBlockEntity chest) {
            chest.startOpen(player);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
