/** Stand-in for Minecraft's Block: a block type with its states and the hooks the level calls. */
package net.minecraft.world.level.block;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {
    /** setBlock flags: notify neighbours (1) and clients (2). */
    public static final int UPDATE_ALL = 3;
    public static final int UPDATE_CLIENTS = 2;
    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultState;
    private Item item;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        this.f_49792_ = builder.create(BlockState::new);
        this.defaultState = f_49792_.m_61090_();
    }

    /** Adds this block's properties to its state definition. */
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
    }

    protected final void m_49959_(BlockState state) { this.defaultState = state; }

    public final BlockState m_49966_() { return defaultState; }

    public StateDefinition<Block, BlockState> stateDefinition() { return f_49792_; }

    /** The state to place for a player's click; null refuses the placement. */
    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) { return m_49966_(); }

    /** Called after a living entity placed this block. */
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
    }

    /** Called just before a player breaks this block (the block is still there). */
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
    }

    /** Client-side display tick: particles and ambient sounds. */
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
    }

    /** A shape given in sixteenths of a block. */
    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.box(x1 / 16.0D, y1 / 16.0D, z1 / 16.0D, x2 / 16.0D, y2 / 16.0D, z2 / 16.0D);
    }

    /** Whether a shape covers the whole face of its cell on the given side. */
    public static boolean isFaceFull(VoxelShape shape, Direction face) {
        return coversFace(shape, face, 0.0D, 1.0D);
    }

    /** Whether a shape touches the face of its cell over the square from lo to hi (in block units) on that face. */
    public static boolean coversFace(VoxelShape shape, Direction face, double lo, double hi) {
        final double eps = 1.0E-7D;
        // Each box must cover the square by itself. Minecraft tests the shape as a whole, so a
        // face covered only by two boxes together counts there but gives false here.
        for (AABB box : shape.toAabbs()) {
            boolean touches = switch (face) {
                case DOWN -> box.minY <= eps;
                case UP -> box.maxY >= 1.0D - eps;
                case NORTH -> box.minZ <= eps;
                case SOUTH -> box.maxZ >= 1.0D - eps;
                case WEST -> box.minX <= eps;
                case EAST -> box.maxX >= 1.0D - eps;
            };
            boolean covers = switch (face.m_122434_()) {
                case X -> box.minY <= lo + eps && box.maxY >= hi - eps && box.minZ <= lo + eps && box.maxZ >= hi - eps;
                case Y -> box.minX <= lo + eps && box.maxX >= hi - eps && box.minZ <= lo + eps && box.maxZ >= hi - eps;
                case Z -> box.minX <= lo + eps && box.maxX >= hi - eps && box.minY <= lo + eps && box.maxY >= hi - eps;
            };
            if (touches && covers) return true;
        }
        return false;
    }

    /** Whether a shape fills its whole cell. */
    public static boolean isShapeFullBlock(VoxelShape shape) {
        final double eps = 1.0E-7D;
        // As with faces, one box must fill the cell alone, unlike Minecraft, where a full cell
        // built from several boxes still counts.
        for (AABB box : shape.toAabbs()) {
            if (box.minX <= eps && box.minY <= eps && box.minZ <= eps
                    && box.maxX >= 1.0D - eps && box.maxY >= 1.0D - eps && box.maxZ >= 1.0D - eps) {
                return true;
            }
        }
        return false;
    }

    /** The item that places this block (the registered BlockItem), or air when there is none. */
    @Override
    public Item asItem() {
        if (item == null) {
            for (Item candidate : BuiltInRegistries.ITEM) {
                if (candidate instanceof BlockItem blockItem && blockItem.getBlock() == this) {
                    item = candidate;
                    break;
                }
            }
        }
        return item != null ? item : Items.AIR;
    }

    public MutableComponent m_49954_() { return Component.m_237115_(descriptionId()); }

    /** Drops a stack as an item entity at the middle of the block (server only, nothing for an empty stack). */
    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
        // Unlike Minecraft, this stub ignores the doTileDrops game rule and drops anyway.
        if (level.f_46443_ || stack.m_41619_()) return;
        double x = pos.m_123341_() + 0.5D + (level.f_46441_.m_188500_() - 0.5D) * 0.5D;
        double y = pos.m_123342_() + 0.5D + (level.f_46441_.m_188500_() - 0.5D) * 0.5D;
        double z = pos.m_123343_() + 0.5D + (level.f_46441_.m_188500_() - 0.5D) * 0.5D;
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        item.m_32060_();
        level.m_7967_(item);
    }

    public String descriptionId() {
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(this);
        return id == null ? "block.unregistered" : "block." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.f_256975_.m_7981_(this) + "}";
    }
}
