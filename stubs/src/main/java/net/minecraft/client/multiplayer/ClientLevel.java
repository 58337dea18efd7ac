/** Stand-in for Minecraft's ClientLevel: the client's copy of a level, mirroring a ServerLevel of this JVM. */
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Blocks, block entities, heights, entities, players and time are read from the server level (each
 * server player shown as the client player mirroring it); block changes and added entities go to the
 * server level. Sounds are recorded, particles are made through the client's particle engine, and a
 * client tick runs client-side block-entity tickers and block animations.
 */
public class ClientLevel extends Level {
    /** Block animations per client tick, in each of two cubes around the player (half-sizes 16 and 32). */
    private static final int ANIMATE_TICKS_PER_RADIUS = 667;

    private final ServerLevel server;
    private final ClientChunkCache chunkSource;
    private final List<LocalPlayer> clientPlayers = new ArrayList<>();

    /** Stand-in API: the client's view of this server level. */
    public ClientLevel(ServerLevel server) {
        super(server.m_46472_(), server.dimensionType(), List.of(), true, server.seed());
        this.server = server;
        this.chunkSource = new ClientChunkCache(server);
    }

    /** Stand-in API: the server level mirrored. */
    public ServerLevel server() {
        return this.server;
    }

    /** Stand-in API: shows a client player in place of the server player it mirrors. */
    public void addPlayer(LocalPlayer player) {
        if (!this.clientPlayers.contains(player)) {
            this.clientPlayers.add(player);
        }
    }

    /** The loaded chunks. */
    public ClientChunkCache m_7726_() {
        return this.chunkSource;
    }

    /** The chunk column at these chunk coordinates. */
    public ClientChunkCache.Chunk m_6325_(int chunkX, int chunkZ) {
        return this.chunkSource.chunk(chunkX, chunkZ);
    }

    @Override
    public long m_46467_() {
        return this.server.m_46467_();
    }

    @Override
    public long getDayTime() {
        return this.server.getDayTime();
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return this.server.m_8055_(pos);
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        return this.server.setBlock(pos, state, flags, recursionLeft);
    }

    @Override
    @Nullable
    public BlockEntity m_7702_(BlockPos pos) {
        return this.server.m_7702_(pos);
    }

    @Override
    public Map<BlockPos, BlockEntity> blockEntities() {
        return this.server.blockEntities();
    }

    @Override
    public int m_6924_(Heightmap.Types type, int x, int z) {
        return this.server.m_6924_(type, x, z);
    }

    @Override
    public boolean hasChunk(int chunkX, int chunkZ) {
        return this.server.hasChunk(chunkX, chunkZ);
    }

    /** The server's players, each shown as the client player mirroring it when there is one. */
    @Override
    public List<Player> m_6907_() {
        List<Player> players = new ArrayList<>();
        for (Player player : this.server.m_6907_()) {
            players.add(shown(player));
        }
        return players;
    }

    @Override
    public List<Entity> entities() {
        List<Entity> all = new ArrayList<>();
        for (Entity entity : this.server.entities()) {
            all.add(entity instanceof Player player ? shown(player) : entity);
        }
        return all;
    }

    @Override
    protected List<Entity> allEntities() {
        List<Entity> all = entities();
        for (Player player : m_6907_()) {
            if (!all.contains(player)) {
                all.add(player);
            }
        }
        return all;
    }

    @Override
    @Nullable
    public Entity m_6815_(int id) {
        Entity entity = this.server.m_6815_(id);
        return entity instanceof Player player ? shown(player) : entity;
    }

    /** Adding an entity on the client adds it to the mirrored level. */
    @Override
    public boolean m_7967_(Entity entity) {
        return this.server.m_7967_(entity);
    }

    /** Records the particle and makes it through the client's particle engine. */
    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        super.m_7106_(particle, x, y, z, dx, dy, dz);
        // This always makes the particle, unlike Minecraft, which drops particles beyond 32 blocks
        // from the camera or cut by the particles setting.
        Minecraft.m_91087_().particleEngine().createParticle(particle, this, x, y, z, dx, dy, dz);
    }

    /**
     * Stand-in API: one client tick: the client-side ticker of every block entity runs, then random
     * blocks around the local player get their animation tick.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        for (BlockEntity blockEntity : new ArrayList<>(this.server.blockEntities().values())) {
            if (blockEntity.isRemoved()) {
                continue;
            }
            BlockState state = blockEntity.m_58900_();
            if (state.m_60734_() instanceof EntityBlock entityBlock) {
                BlockEntityTicker ticker = entityBlock.m_142354_(this, state, blockEntity.getType());
                if (ticker != null) {
                    ticker.tick(this, blockEntity.m_58899_(), state, blockEntity);
                }
            }
        }
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player != null && player.m_9236_() == this) {
            animateTick(player.m_20183_());
        }
    }

    /** Stand-in API: animation ticks for random blocks in cubes of half-size 16 and 32 around the centre. */
    public void animateTick(BlockPos centre) {
        for (int radius : new int[] { 16, 32 }) {
            for (int i = 0; i < ANIMATE_TICKS_PER_RADIUS; i++) {
                BlockPos pos = centre.m_7918_(this.f_46441_.m_188503_(radius) - this.f_46441_.m_188503_(radius),
                        this.f_46441_.m_188503_(radius) - this.f_46441_.m_188503_(radius),
                        this.f_46441_.m_188503_(radius) - this.f_46441_.m_188503_(radius));
                if (m_151570_(pos)) {
                    continue;
                }
                // Unlike Minecraft, fluids get no animation tick here and no biome ambient
                // particles are made.
                BlockState state = m_8055_(pos);
                if (!state.m_60795_()) {
                    state.m_60734_().m_214162_(state, this, pos, this.f_46441_);
                }
            }
        }
    }

    private Player shown(Player player) {
        for (LocalPlayer client : this.clientPlayers) {
            if (client.source() == player) {
                return client;
            }
        }
        return player;
    }
}
