/** Stand-in for Minecraft's BlockState: one block with one value for each of its properties. */
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SupportType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> table;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values, Map<Map<Property<?>, Comparable<?>>, BlockState> table) {
        this.owner = owner;
        this.values = values;
        this.table = table;
    }

    public Block m_60734_() { return owner; }

    public boolean m_60713_(Block block) { return owner == block; }

    /** Whether the block is in the given block tag. */
    public boolean m_204336_(TagKey<Block> tag) {
        HolderSet.Named<Block> set = BuiltInRegistries.f_256975_.m_203431_(tag).orElse(null);
        if (set == null) return false;
        for (var holder : set) {
            if (holder.m_203334_() == owner) return true;
        }
        return false;
    }

    public Map<Property<?>, Comparable<?>> values() { return values; }

    public boolean m_61138_(Property<?> property) { return values.containsKey(property); }

    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        return property.getValueClass().cast(value);
    }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        }
        if (!property.getPossibleValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner);
        }
        if (values.get(property).equals(value)) return this;
        Map<Property<?>, Comparable<?>> wanted = new LinkedHashMap<>(values);
        wanted.put(property, value);
        return table.get(wanted);
    }

    public boolean hasBlockEntity() { return owner instanceof EntityBlock; }

    public boolean m_60795_() { return owner.properties().isAir(); }

    /** Whether placing another block here replaces this one (air, grass, flowers ...). */
    public boolean m_247087_() { return owner.properties().isReplaceable(); }

    public boolean canOcclude() { return owner.properties().canOcclude(); }

    public RenderShape m_60799_() { return owner.m_7514_(this); }

    public boolean isRandomlyTicking() { return owner.properties().hasRandomTicks(); }

    public VoxelShape shape(BlockGetter level, BlockPos pos, CollisionContext context) {
        return owner.m_5940_(this, level, pos, context);
    }

    public VoxelShape collisionShape(BlockGetter level, BlockPos pos, CollisionContext context) {
        return owner.m_5939_(this, level, pos, context);
    }

    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return collisionShape(level, pos, CollisionContext.empty()); }

    /** Whether the given face can hold something needing the given support (full face, its centre, or all but the rim). */
    public boolean m_60659_(BlockGetter level, BlockPos pos, Direction face, SupportType support) {
        VoxelShape shape = m_60812_(level, pos);
        // Minecraft tests the block's support shape rather than its collision shape, and for RIGID
        // asks that the outer two-pixel rim of the face be covered.
        return switch (support) {
            case FULL -> Block.isFaceFull(shape, face);
            case CENTER -> Block.coversFace(shape, face, 7.0D / 16.0D, 9.0D / 16.0D);
            case RIGID -> Block.coversFace(shape, face, 2.0D / 16.0D, 14.0D / 16.0D);
        };
    }

    /** Whether the given face of the collision shape covers the whole cell face. */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
        return Block.isFaceFull(m_60812_(level, pos), face);
    }

    /** Whether the collision shape fills the whole cell. */
    public boolean isCollisionShapeFullBlock(BlockGetter level, BlockPos pos) {
        return Block.isShapeFullBlock(m_60812_(level, pos));
    }

    /** A full, opaque cube (conducts redstone, suffocates). */
    public boolean m_60804_(BlockGetter level, BlockPos pos) {
        return canOcclude() && isCollisionShapeFullBlock(level, pos);
    }

    /** Solid in the old sense: a block with collision that is not replaceable. */
    public boolean m_280296_() {
        // Minecraft decides this from the size of the collision shape or a forced flag, not from
        // the collision and replaceable flags.
        return owner.properties().hasCollision() && !m_247087_() && !m_60795_();
    }

    public FluidState fluidState() {
        return owner.properties().fluid().defaultFluidState();
    }

    @Nullable
    public MenuProvider m_60750_(Level level, BlockPos pos) {
        return owner.menuProvider(this, level, pos);
    }

    @Override
    public String toString() {
        String id = String.valueOf(BuiltInRegistries.f_256975_.m_7981_(owner));
        if (values.isEmpty()) return "Block{" + id + "}";
        return "Block{" + id + "}[" + values.entrySet().stream()
                .map(e -> e.getKey().getName() + "=" + name(e.getKey(), e.getValue()))
                .collect(Collectors.joining(",")) + "]";
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String name(Property<T> property, Comparable<?> value) {
        return property.valueName((T) value);
    }
}
