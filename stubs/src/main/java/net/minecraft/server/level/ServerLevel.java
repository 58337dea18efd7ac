/** Stand-in for Minecraft's ServerLevel: the server's level, with its players, saved data, structures and tick. */
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.LogicalSide;

public class ServerLevel extends Level {
    /** Stand-in API: a structure placed in this level, with the tags it answers to. */
    public record PlacedStructure(List<TagKey<Structure>> tags, BlockPos pos) {
    }

    private final DimensionDataStorage dataStorage;
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final List<PlacedStructure> structures = new ArrayList<>();

    /**
     * Stand-in API: a server level of a dimension, filled from flat layers, seeded; its saved data is in the game
     * folder's world/data (the Overworld) or world/dimensions/<ns>/<path>/data.
     */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType type, List<Layer> layers, long seed) {
        super(dimension, type, layers, false, seed);
        this.server = server;
        Path world = server.gameDir().resolve("world");
        ResourceLocation id = dimension.m_135782_();
        this.dataStorage = new DimensionDataStorage((dimension.equals(Level.f_46428_) ? world : world.resolve("dimensions")
            .resolve(id.getNamespace()).resolve(id.getPath())).resolve("data"));
    }

    public DimensionDataStorage getDataStorage() { return dataStorage; }

    @Override
    public MinecraftServer getServer() { return server; }

    public long m_7328_() { return seed(); }

    /** Where players spawn: the surface above the origin column. */
    public BlockPos getSharedSpawnPos() {
        return new BlockPos(0, m_6924_(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0);
    }

    /** The live list of players in this level. */
    @Override
    public List<ServerPlayer> m_6907_() { return players; }

    /** Stand-in API: a player enters this level (login or dimension change). */
    public void addPlayer(ServerPlayer player) {
        if (!players.contains(player)) players.add(player);
    }

    /** Adds a new entity; a player (after EntityJoinLevelEvent) goes into the player list rather than the entity list. */
    @Override
    public boolean m_7967_(Entity entity) {
        if (!(entity instanceof ServerPlayer player)) return super.m_7967_(entity);
        if (players.contains(player)) return false;
        if (MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.EntityJoinLevelEvent(player, this))) return false;
        addPlayer(player);
        return true;
    }

    /** Stand-in API: a player leaves this level. */
    public void removePlayer(ServerPlayer player) { players.remove(player); }

    @Nullable
    public Entity m_8791_(UUID uuid) {
        for (ServerPlayer player : players) {
            if (player.m_20148_().equals(uuid)) return player;
        }
        return entityByUuid(uuid);
    }

    @Override
    @Nullable
    public Entity m_6815_(int id) {
        for (ServerPlayer player : players) {
            if (player.m_19879_() == id) return player;
        }
        return super.m_6815_(id);
    }

    /** Every entity in this level, players included. */
    public Iterable<Entity> m_8583_() { return allEntities(); }

    /** Adds to out the entities of the type that pass the filter. */
    @SuppressWarnings("unchecked")
    public <T extends Entity> void m_260813_(EntityType<T> type, Predicate<? super T> filter, List<? super T> out) {
        for (Entity entity : allEntities()) {
            if (entity.m_6095_() == type && !entity.m_213877_() && filter.test((T) entity)) out.add((T) entity);
        }
    }

    /** Sends a spread of particles to the players; answers how many players it went to. */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        // Every player in the level is sent to and counted here; the game sends only to players
        // within 32 blocks of the point and returns that count.
        recordParticles(particle, x, y, z, count, dx, dy, dz, speed);
        return players.size();
    }

    /** Sends a spread of particles to one player; false when the player is not in this level. */
    public <T extends ParticleOptions> boolean m_8624_(ServerPlayer player, T particle, boolean longDistance, double x, double y, double z,
            int count, double dx, double dy, double dz, double speed) {
        // Only level membership is checked here; the game also requires the player within 32
        // blocks, or 512 with longDistance.
        if (!players.contains(player)) return false;
        recordParticles(particle, x, y, z, count, dx, dy, dz, speed);
        return true;
    }

    public StructureTemplateManager m_215082_() { return server.m_236738_(); }

    /** Stand-in API: puts a structure answering to the given tags at pos (world content, as worldgen would). */
    @SafeVarargs
    public final void addStructure(BlockPos pos, TagKey<Structure>... tags) {
        structures.add(new PlacedStructure(List.of(tags), pos));
    }

    /** The nearest structure with the tag whose chunk lies within radius chunks of pos, or null. */
    @Nullable
    public BlockPos findNearestMapStructure(TagKey<Structure> tag, BlockPos pos, int radius, boolean skipKnown) {
        // skipKnown is ignored here, unlike the game.
        ChunkPos origin = new ChunkPos(pos);
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;
        for (PlacedStructure structure : structures) {
            if (!structure.tags().contains(tag)) continue;
            if (new ChunkPos(structure.pos()).chessboardDistance(origin) > radius) continue;
            double ddx = structure.pos().m_123341_() - pos.m_123341_();
            double ddy = structure.pos().m_123342_() - pos.m_123342_();
            double ddz = structure.pos().m_123343_() - pos.m_123343_();
            double dist = ddx * ddx + ddy * ddy + ddz * ddz;
            if (dist < bestDist) {
                bestDist = dist;
                best = structure.pos();
            }
        }
        return best;
    }

    /**
     * Stand-in API: one game tick. LevelTickEvent START; game time; entities (and the blocks they stand in);
     * block-entity tickers; due scheduled block ticks; random block ticks; LevelTickEvent END.
     */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, this));
        gameTime++;
        if (m_46469_().m_46207_(GameRules.RULE_DAYLIGHT)) dayTime++;
        // Entities run before scheduled and random block ticks here; the game runs scheduled
        // ticks, then random ticks, then entities and block entities.
        tickEntities();
        for (ServerPlayer player : new ArrayList<>(players)) {
            if (!player.m_213877_()) player.m_8119_();
        }
        for (Entity entity : new ArrayList<>(allEntities())) {
            if (!entity.m_213877_()) insideBlocks(entity);
        }
        tickBlockEntities();
        runScheduledTicks((pos, state) -> state.m_60734_().m_213897_(state, this, pos, f_46441_));
        randomTicks();
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, this));
    }

    /** Calls entityInside for every block whose cell the entity's box overlaps. */
    private void insideBlocks(Entity entity) {
        var box = entity.m_20191_();
        int x0 = (int) Math.floor(box.minX + 1.0E-3D);
        int y0 = (int) Math.floor(box.minY + 1.0E-3D);
        int z0 = (int) Math.floor(box.minZ + 1.0E-3D);
        int x1 = (int) Math.floor(box.maxX - 1.0E-3D);
        int y1 = (int) Math.floor(box.maxY - 1.0E-3D);
        int z1 = (int) Math.floor(box.maxZ - 1.0E-3D);
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = m_8055_(pos);
                    if (!state.m_60795_()) state.m_60734_().m_7892_(state, this, pos, entity);
                    if (entity.m_213877_()) return;
                }
            }
        }
    }

    /** randomTickSpeed random positions per 16-high section of each loaded chunk; blocks that tick randomly get randomTick. */
    private void randomTicks() {
        int speed = m_46469_().getInt(GameRules.RULE_RANDOMTICKING);
        if (speed <= 0) return;
        for (ChunkPos chunk : loadedChunks()) {
            for (int sectionY = m_141937_(); sectionY < m_151558_(); sectionY += 16) {
                for (int i = 0; i < speed; i++) {
                    BlockPos pos = new BlockPos(chunk.m_45604_() + f_46441_.m_188503_(16), sectionY + f_46441_.m_188503_(16),
                            chunk.m_45605_() + f_46441_.m_188503_(16));
                    BlockState state = m_8055_(pos);
                    if (state.isRandomlyTicking()) state.m_60734_().m_213898_(state, this, pos, f_46441_);
                }
            }
        }
    }
}
