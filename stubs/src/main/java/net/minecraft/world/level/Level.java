/** Stand-in for Minecraft's Level: block states in chunks filled from flat layers, block entities, entities, ticks, sounds and particles. */
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public abstract class Level implements BlockGetter {
    /** Stand-in API: one flat layer of the world, bottom to top, `height` blocks of `state`. */
    public record Layer(BlockState state, int height) {
    }

    /** Stand-in API: a sound played, as tests read it back. */
    public record PlayedSound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /** Stand-in API: a particle added (count particles spread by dx/dy/dz; for a single particle dx/dy/dz is its motion). */
    public record AddedParticle(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
    }

    private record ScheduledTick(BlockPos pos, Block block, long due, long order) {
    }

    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));

    public final boolean f_46443_;
    public final RandomSource f_46441_;
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final List<Layer> layers;
    private final Map<Long, Chunk> chunks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final PriorityQueue<ScheduledTick> scheduledTicks = new PriorityQueue<>(
            (a, b) -> a.due != b.due ? Long.compare(a.due, b.due) : Long.compare(a.order, b.order));
    private long tickOrder;
    private final List<PlayedSound> sounds = new ArrayList<>();
    private final List<AddedParticle> particles = new ArrayList<>();
    private final GameRules gameRules = new GameRules();
    private final WorldBorder worldBorder = new WorldBorder();
    private final DamageSources damageSources = new DamageSources();
    private final long seed;
    protected long gameTime;
    protected long dayTime;

    /**
     * Stand-in API: a level of the given dimension whose chunks are filled, when first touched, from flat layers
     * stacked up from the dimension type's minimum y.
     */
    protected Level(ResourceKey<Level> dimension, DimensionType dimensionType, List<Layer> layers, boolean clientSide, long seed) {
        this.dimension = dimension;
        this.dimensionType = dimensionType;
        this.layers = List.copyOf(layers);
        this.f_46443_ = clientSide;
        this.seed = seed;
        this.f_46441_ = RandomSource.m_216335_(seed);
    }

    // ---- dimension, time, rules ----

    public ResourceKey<Level> m_46472_() { return dimension; }

    public DimensionType dimensionType() { return dimensionType; }

    public boolean isClientSide() { return f_46443_; }

    public long m_46467_() { return gameTime; }

    public long getDayTime() { return dayTime; }

    public GameRules m_46469_() { return gameRules; }

    public WorldBorder m_6857_() { return worldBorder; }

    public DamageSources m_269111_() { return damageSources; }

    /** The server's difficulty. */
    public Difficulty m_46791_() { return getServer().difficulty(); }

    public long seed() { return seed; }

    /**
     * Null as in Minecraft's Level, so m_46791_, which asks the server, throws unless a subclass
     * overrides getServer; Minecraft reads difficulty from the level data.
     */
    @Nullable
    public MinecraftServer getServer() { return null; }

    // ---- heights ----

    @Override public int m_141937_() { return dimensionType.minY(); }

    @Override public int m_151558_() { return dimensionType.minY() + dimensionType.height(); }

    public int height() { return dimensionType.height(); }

    public boolean m_151570_(BlockPos pos) { return pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_(); }

    /** The first free y above the column's top block of the given kind. */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        return chunkAt(x >> 4, z >> 4).heightmap(type).getFirstAvailable(x & 15, z & 15);
    }

    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.m_123341_(), m_6924_(type, pos.m_123341_(), pos.m_123343_()), pos.m_123343_());
    }

    /** Chunks are made on first touch, so every position in build height is loaded. */
    public boolean m_46749_(BlockPos pos) { return !m_151570_(pos); }

    /** Stand-in API: whether the chunk at chunk coordinates has been touched yet. */
    public boolean hasChunk(int chunkX, int chunkZ) { return chunks.containsKey(ChunkPos.asLong(chunkX, chunkZ)); }

    // ---- blocks ----

    @Override
    public BlockState m_8055_(BlockPos pos) {
        if (m_151570_(pos)) return Blocks.VOID_AIR.m_49966_();
        return chunkAt(pos.m_123341_() >> 4, pos.m_123343_() >> 4).get(pos.m_123341_() & 15, pos.m_123342_(), pos.m_123343_() & 15);
    }

    public FluidState m_6425_(BlockPos pos) { return m_8055_(pos).fluidState(); }

    /** Whether any block in the box holds a fluid. */
    public boolean m_46855_(AABB box) {
        for (BlockPos pos : cellsIn(box)) {
            if (!m_6425_(pos).isEmpty()) return true;
        }
        return false;
    }

    /** Whether the box is free of block collision shapes (and, for an entity, inside the world border). */
    public boolean m_45756_(@Nullable Entity entity, AABB box) {
        // Only block shapes count: the entity and the world border are ignored, while Minecraft
        // also checks entity collisions and the border.
        for (BlockPos pos : cellsIn(box)) {
            BlockState state = m_8055_(pos);
            if (state.m_60795_()) continue;
            for (AABB part : state.m_60812_(this, pos).toAabbs()) {
                if (part.move(pos).m_82381_(box)) return false;
            }
        }
        return true;
    }

    /** Whether the entity's box is free of block collision shapes. */
    public boolean noCollision(Entity entity) { return m_45756_(entity, entity.m_20191_()); }

    /** Every cell the box touches. */
    protected List<BlockPos> cellsIn(AABB box) {
        List<BlockPos> cells = new ArrayList<>();
        int x0 = (int) Math.floor(box.minX);
        int y0 = Math.max(m_141937_(), (int) Math.floor(box.minY));
        int z0 = (int) Math.floor(box.minZ);
        int x1 = (int) Math.ceil(box.maxX) - 1;
        int y1 = Math.min(m_151558_() - 1, (int) Math.ceil(box.maxY) - 1);
        int z1 = (int) Math.ceil(box.maxZ) - 1;
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    cells.add(new BlockPos(x, y, z));
                }
            }
        }
        return cells;
    }

    /** The difficulty here: grows with the level's age. */
    public DifficultyInstance m_6436_(BlockPos pos) {
        // Game time stands in for the chunk's inhabited time and moon brightness is fixed at 0.5;
        // Minecraft reads both from the world.
        return new DifficultyInstance(m_46791_(), getDayTime(), gameTime, 0.5F);
    }

    /** The chunk holding pos (made, and filled, on first touch). */
    public LevelChunk m_46745_(BlockPos pos) {
        chunkAt(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
        // A new LevelChunk on every call, unlike Minecraft, which hands back the loaded chunk
        // object.
        return new LevelChunk(this, new ChunkPos(pos));
    }

    public LevelChunk getChunk(BlockPos pos) { return m_46745_(pos); }

    /**
     * Sets a state: the old block's onRemove runs (removing its block entity when the block changes), the block
     * entity for an EntityBlock is made or updated, heightmaps follow, the new block's onPlace runs, and with flag 1
     * the neighbours hear of it. False when nothing changed or the position is outside the build height.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (m_151570_(pos)) return false;
        pos = pos.m_7949_();
        Chunk chunk = chunkAt(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
        int lx = pos.m_123341_() & 15;
        int lz = pos.m_123343_() & 15;
        BlockState old = chunk.get(lx, pos.m_123342_(), lz);
        if (old == state) return false;
        chunk.set(lx, pos.m_123342_(), lz, state);
        boolean blockChanged = old.m_60734_() != state.m_60734_();
        // onRemove is skipped for a state change within one block that has no block entity, and
        // runs on the client too; Minecraft's server calls it on every change.
        if (blockChanged || old.hasBlockEntity()) {
            old.m_60734_().m_6810_(old, this, pos, state, (flags & 64) != 0);
        }
        if (state.hasBlockEntity()) {
            BlockEntity existing = blockEntities.get(pos);
            if (existing != null && !blockChanged) {
                existing.setBlockState(state);
            } else {
                BlockEntity created = ((EntityBlock) state.m_60734_()).m_142194_(pos, state);
                if (created != null) setBlockEntity(created);
            }
        }
        state.m_60734_().m_6807_(state, this, pos, old, (flags & 64) != 0);
        if ((flags & 2) != 0) {
            m_7260_(pos, old, state, flags);
        }
        // Neighbours only get neighborChanged and recursionLeft is unused; Minecraft also updates
        // their shapes unless flag 16 is set.
        if ((flags & 1) != 0) {
            for (Direction direction : Direction.values()) {
                BlockPos neighbour = pos.m_121945_(direction);
                if (m_151570_(neighbour)) continue;
                BlockState near = m_8055_(neighbour);
                near.m_60734_().neighborChanged(near, this, neighbour, state.m_60734_(), pos, false);
            }
        }
        return true;
    }

    public boolean m_7731_(BlockPos pos, BlockState state, int flags) { return setBlock(pos, state, flags, 512); }

    /** Replaces the block with air. */
    public boolean m_7471_(BlockPos pos, boolean movedByPiston) {
        // Always air; Minecraft puts the position's fluid in its place, so a waterlogged block
        // leaves water.
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3 | (movedByPiston ? 64 : 0));
    }

    public boolean destroyBlock(BlockPos pos, boolean drop) { return destroyBlock(pos, drop, null); }

    /** Breaks the block: its item drops (unless it has no loot) when asked, and air takes its place. */
    public boolean destroyBlock(BlockPos pos, boolean drop, @Nullable Entity breaker) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        // Drops one item of the block itself instead of rolling its loot table, plays no break
        // effect, and leaves air even where Minecraft would leave fluid.
        if (drop && !f_46443_ && state.m_60734_().properties().hasLootTable()) {
            ItemStack stack = new ItemStack(state.m_60734_());
            if (!stack.m_41619_()) {
                ItemEntity item = new ItemEntity(this, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, stack);
                m_7967_(item);
            }
        }
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /** Tells clients a block changed; the stand-in has no network, so nothing more happens. */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    // ---- block entities ----

    @Override
    @Nullable
    public BlockEntity m_7702_(BlockPos pos) {
        BlockEntity entity = blockEntities.get(pos);
        if (entity != null) return entity;
        if (m_151570_(pos)) return null;
        BlockState state = m_8055_(pos);
        if (state.hasBlockEntity()) {
            BlockEntity created = ((EntityBlock) state.m_60734_()).m_142194_(pos.m_7949_(), state);
            if (created != null) {
                setBlockEntity(created);
                return created;
            }
        }
        return null;
    }

    /** Puts a block entity into the level at its own position. */
    public void setBlockEntity(BlockEntity blockEntity) {
        BlockEntity old = blockEntities.put(blockEntity.m_58899_(), blockEntity);
        if (old != null && old != blockEntity) old.setRemoved();
        blockEntity.setLevel(this);
        blockEntity.clearRemoved();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity removed = blockEntities.remove(pos);
        if (removed != null) removed.setRemoved();
    }

    /** Stand-in API: the live block entities. */
    public Map<BlockPos, BlockEntity> blockEntities() { return Collections.unmodifiableMap(blockEntities); }

    // ---- entities ----

    /** Adds a new entity unless an EntityJoinLevelEvent listener cancels it. */
    public boolean m_7967_(Entity entity) {
        if (entities.contains(entity)) return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities.add(entity);
        return true;
    }

    /** Stand-in API: all entities now in this level (removed ones leave on the next tick). */
    public List<Entity> entities() { return Collections.unmodifiableList(entities); }

    @Nullable
    public Entity m_6815_(int id) {
        for (Entity entity : entities) {
            if (entity.m_19879_() == id) return entity;
        }
        return null;
    }

    @Nullable
    public Entity entityByUuid(UUID uuid) {
        for (Entity entity : entities) {
            if (!entity.m_213877_() && entity.m_20148_().equals(uuid)) return entity;
        }
        return null;
    }

    @Nullable
    public Player m_46003_(UUID uuid) {
        for (Player player : m_6907_()) {
            if (player.m_20148_().equals(uuid)) return player;
        }
        return null;
    }

    /** The players in this level. */
    public abstract List<? extends Player> m_6907_();

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : allEntities()) {
            if (type.isInstance(entity) && !entity.m_213877_() && entity.m_20191_().m_82381_(box)) {
                T typed = type.cast(entity);
                if (filter.test(typed)) found.add(typed);
            }
        }
        return found;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }

    public List<Entity> entitiesIn(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : allEntities()) {
            if (entity != except && !entity.m_213877_() && entity.m_20191_().m_82381_(box) && filter.test(entity)) found.add(entity);
        }
        return found;
    }

    /** Entities plus the players (who may live in the player list rather than the entity list). */
    protected List<Entity> allEntities() {
        List<Entity> all = new ArrayList<>(entities);
        for (Player player : m_6907_()) {
            if (!all.contains(player)) all.add(player);
        }
        return all;
    }

    /** The nearest player (not the entity itself) within distance of the entity, or null (any distance when negative). */
    @Nullable
    public Player m_45930_(Entity entity, double distance) {
        Player best = null;
        double bestDist = Double.MAX_VALUE;
        for (Player player : m_6907_()) {
            // Skips the entity itself but not spectators; Minecraft's lookup never returns a
            // spectator and does not skip the entity.
            if (player == entity || player.m_213877_()) continue;
            double d = player.m_20275_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
            if ((distance < 0.0D || d < distance * distance) && d < bestDist) {
                bestDist = d;
                best = player;
            }
        }
        return best;
    }

    // ---- scheduled ticks ----

    public void m_186460_(BlockPos pos, Block block, int delay) {
        // A repeat for the same position and block queues a second tick; Minecraft keeps only one
        // while the first is pending.
        scheduledTicks.add(new ScheduledTick(pos.m_7949_(), block, gameTime + Math.max(0, delay), tickOrder++));
    }

    /** Runs the scheduled ticks that are due (only where the block is still the one scheduled). */
    protected void runScheduledTicks(java.util.function.BiConsumer<BlockPos, BlockState> runner) {
        List<ScheduledTick> due = new ArrayList<>();
        while (!scheduledTicks.isEmpty() && scheduledTicks.peek().due <= gameTime) {
            due.add(scheduledTicks.poll());
        }
        for (ScheduledTick tick : due) {
            BlockState state = m_8055_(tick.pos);
            if (state.m_60713_(tick.block)) runner.accept(tick.pos, state);
        }
    }

    /** Stand-in API: the loaded chunks' positions. */
    protected List<ChunkPos> loadedChunks() {
        List<ChunkPos> list = new ArrayList<>();
        for (Chunk chunk : chunks.values()) list.add(chunk.pos);
        return list;
    }

    /** Runs the ticker of every live block entity. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void tickBlockEntities() {
        for (BlockEntity blockEntity : new ArrayList<>(blockEntities.values())) {
            if (blockEntity.isRemoved() || blockEntities.get(blockEntity.m_58899_()) != blockEntity) continue;
            BlockState state = blockEntity.m_58900_();
            if (!(state.m_60734_() instanceof EntityBlock entityBlock)) continue;
            BlockEntityTicker ticker = entityBlock.m_142354_(this, state, blockEntity.getType());
            if (ticker != null) ticker.tick(this, blockEntity.m_58899_(), state, blockEntity);
        }
    }

    /** Ticks every entity (tickCount first), then drops the removed ones. */
    protected void tickEntities() {
        for (Entity entity : new ArrayList<>(entities)) {
            if (entity.m_213877_()) continue;
            entity.m_8119_();
        }
        entities.removeIf(Entity::m_213877_);
    }

    // ---- sounds and particles ----

    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(player, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, sound, source, volume, pitch);
    }

    public void m_6263_(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new PlayedSound(player, x, y, z, sound, source, volume, pitch));
    }

    public void m_245747_(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        m_7785_(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, sound, source, volume, pitch, distanceDelay);
    }

    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        sounds.add(new PlayedSound(null, x, y, z, sound, source, volume, pitch));
    }

    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(new AddedParticle(particle, x, y, z, 1, dx, dy, dz, 0.0D));
    }

    /** Stand-in API: records a spread of particles (what ServerLevel's sendParticles does). */
    protected void recordParticles(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new AddedParticle(particle, x, y, z, count, dx, dy, dz, speed));
    }

    /** Stand-in API: every sound played so far. */
    public List<PlayedSound> playedSounds() { return sounds; }

    /** Stand-in API: every particle added so far. */
    public List<AddedParticle> addedParticles() { return particles; }

    // ---- explosions ----

    /**
     * A plain explosion: entities within twice the radius take damage and are pushed away, falling off with
     * distance; blocks within the radius break (except air and those resisting more than the blast) unless the
     * interaction is NONE.
     */
    public Explosion m_255391_(@Nullable Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        Explosion explosion = new Explosion(this, source, x, y, z, radius, fire, interaction);
        explosion.explode();
        return explosion;
    }

    public Explosion explode(@Nullable Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        return m_255391_(source, x, y, z, radius, false, interaction);
    }

    /**
     * Only NONE and MOB exist, and MOB breaks blocks whatever the mobGriefing rule says, which
     * Minecraft checks.
     */
    public enum ExplosionInteraction {
        NONE,
        MOB
    }

    // ---- chunks ----

    private Chunk chunkAt(int chunkX, int chunkZ) {
        return chunks.computeIfAbsent(ChunkPos.asLong(chunkX, chunkZ), key -> new Chunk(new ChunkPos(chunkX, chunkZ)));
    }

    /** The state the flat layers put at height y (air above them). */
    private BlockState layerState(int y) {
        int bottom = m_141937_();
        for (Layer layer : layers) {
            if (y < bottom + layer.height()) return layer.state();
            bottom += layer.height();
        }
        return Blocks.f_50016_.m_49966_();
    }

    /**
     * One 16x16 column of block states: what the flat layers give, with 16-high sections copied out as soon as a
     * block in them is set.
     */
    private final class Chunk {
        private final ChunkPos pos;
        private final BlockState[][] sections;
        private final Map<Heightmap.Types, Heightmap> heightmaps = new HashMap<>();
        private final int minY = m_141937_();
        private final int height = height();

        Chunk(ChunkPos pos) {
            this.pos = pos;
            this.sections = new BlockState[(height + 15) / 16][];
            for (Heightmap.Types type : Heightmap.Types.values()) {
                Heightmap map = new Heightmap(type, minY);
                int top = scanDown(type, 0, minY + height - 1, 0);
                for (int x = 0; x < 16; x++) {
                    for (int z = 0; z < 16; z++) {
                        map.set(x, z, top);
                    }
                }
                heightmaps.put(type, map);
            }
        }

        BlockState get(int x, int y, int z) {
            BlockState[] section = sections[(y - minY) >> 4];
            return section == null ? layerState(y) : section[(((y - minY) & 15) * 16 + z) * 16 + x];
        }

        void set(int x, int y, int z, BlockState state) {
            int sectionIndex = (y - minY) >> 4;
            BlockState[] section = sections[sectionIndex];
            if (section == null) {
                section = new BlockState[16 * 16 * 16];
                for (int dy = 0; dy < 16; dy++) {
                    Arrays.fill(section, dy * 256, dy * 256 + 256, layerState(minY + sectionIndex * 16 + dy));
                }
                sections[sectionIndex] = section;
            }
            section[(((y - minY) & 15) * 16 + z) * 16 + x] = state;
            for (Heightmap map : heightmaps.values()) {
                int top = map.getFirstAvailable(x, z);
                boolean counts = map.type().isOpaque().test(state);
                if (counts && y >= top) {
                    map.set(x, z, y + 1);
                } else if (!counts && y == top - 1) {
                    map.set(x, z, scanDown(map.type(), x, y - 1, z));
                }
            }
        }

        private int scanDown(Heightmap.Types type, int x, int fromY, int z) {
            for (int y = fromY; y >= minY; y--) {
                if (type.isOpaque().test(get(x, y, z))) return y + 1;
            }
            return minY;
        }

        Heightmap heightmap(Heightmap.Types type) { return heightmaps.get(type); }
    }
}
