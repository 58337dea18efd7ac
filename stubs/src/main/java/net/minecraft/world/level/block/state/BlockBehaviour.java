/** Stand-in for Minecraft's BlockBehaviour: a block's settings and the hooks the level calls on it. */
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public Properties properties() { return properties; }

    /** Called by the level when this block's state has just been set at pos (oldState was there before). */
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
    }

    /** Called by the level when state at pos is about to be replaced by newState. Removes the block entity when the block changes. */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (state.hasBlockEntity() && !state.m_60713_(newState.m_60734_())) {
            level.removeBlockEntity(pos);
        }
    }

    /** Called by the level when a neighbouring block at fromPos changed. */
    public void neighborChanged(BlockState state, Level level, BlockPos pos, Block fromBlock, BlockPos fromPos, boolean movedByPiston) {
    }

    /** Called for each entity whose box is inside this block's cell. */
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
    }

    /** A scheduled tick for this block came due. */
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    /** A random tick picked this block; by default it does what a scheduled tick does. */
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        m_213897_(state, level, pos, random);
    }

    /** A player used (right-clicked) this block. */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    /** The outline shape. */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return properties.air ? Shapes.m_83040_() : Shapes.m_83144_();
    }

    /** The shape entities collide with: the outline when the block has collision, else nothing. */
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return properties.hasCollision ? state.shape(level, pos, context) : Shapes.m_83040_();
    }

    /** Whether the block can stay at pos (checked on placement). */
    public boolean canSurvive(BlockState state, BlockGetter level, BlockPos pos) {
        return true;
    }

    /** The menu this block opens (its block entity when that is a MenuProvider), or null. */
    @Nullable
    public MenuProvider menuProvider(BlockState state, Level level, BlockPos pos) {
        // Minecraft's base block returns null and only its entity-block subclass asks the block
        // entity, whereas this stub asks for every block with one.
        return state.hasBlockEntity() && level.m_7702_(pos) instanceof MenuProvider provider ? provider : null;
    }

    /** A block's settings, built by chaining. */
    public static class Properties {
        MapColor mapColor = MapColor.NONE;
        boolean hasCollision = true;
        boolean canOcclude = true;
        boolean randomTicks;
        boolean requiresCorrectToolForDrops;
        boolean noLootTable;
        boolean replaceable;
        boolean air;
        boolean instabreak;
        boolean ignitedByLava;
        float destroyTime;
        float explosionResistance;
        SoundType soundType = SoundType.STONE;
        ToIntFunction<BlockState> lightEmission = state -> 0;
        Fluid fluid = Fluids.EMPTY;

        private Properties() {
        }

        public static Properties m_284310_() { return new Properties(); }

        /** A copy of another block's settings. */
        public static Properties m_60926_(BlockBehaviour block) {
            Properties from = block.properties;
            Properties p = new Properties();
            p.mapColor = from.mapColor;
            p.hasCollision = from.hasCollision;
            p.canOcclude = from.canOcclude;
            p.randomTicks = from.randomTicks;
            p.requiresCorrectToolForDrops = from.requiresCorrectToolForDrops;
            p.noLootTable = from.noLootTable;
            p.replaceable = from.replaceable;
            p.air = from.air;
            p.instabreak = from.instabreak;
            p.ignitedByLava = from.ignitedByLava;
            p.destroyTime = from.destroyTime;
            p.explosionResistance = from.explosionResistance;
            p.soundType = from.soundType;
            p.lightEmission = from.lightEmission;
            p.fluid = from.fluid;
            return p;
        }

        public Properties m_284180_(MapColor color) { this.mapColor = color; return this; }

        public Properties m_60910_() { this.hasCollision = false; this.canOcclude = false; return this; }

        public Properties m_60955_() { this.canOcclude = false; return this; }

        public Properties m_60977_() { this.randomTicks = true; return this; }

        public Properties m_60999_() { this.requiresCorrectToolForDrops = true; return this; }

        public Properties m_222994_() { this.noLootTable = true; return this; }

        public Properties m_60913_(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }

        public Properties m_60978_(float strength) { return m_60913_(strength, strength); }

        public Properties m_60966_() { return m_60978_(0.0F); }

        public Properties m_60918_(SoundType sound) { this.soundType = sound; return this; }

        public Properties m_60953_(ToIntFunction<BlockState> light) { this.lightEmission = light; return this; }

        public Properties m_280170_() { this.ignitedByLava = true; return this; }

        /** Stand-in API: marks blocks that other blocks may be placed into. */
        public Properties replaceable() { this.replaceable = true; return this; }

        /** Stand-in API: marks the air block. */
        public Properties air() { this.air = true; this.replaceable = true; this.hasCollision = false; this.canOcclude = false; return this; }

        /** Stand-in API: the block is this fluid (water, lava). */
        public Properties liquid(Fluid fluid) { this.fluid = fluid; return this; }

        public Fluid fluid() { return fluid; }

        public boolean isAir() { return air; }

        public boolean isReplaceable() { return replaceable; }

        public boolean canOcclude() { return canOcclude; }

        public boolean hasCollision() { return hasCollision; }

        public boolean hasRandomTicks() { return randomTicks; }

        public boolean hasLootTable() { return !noLootTable; }

        public float explosionResistance() { return explosionResistance; }

    }
}
