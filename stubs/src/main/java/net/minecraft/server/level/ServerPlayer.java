/** Stand-in for Minecraft's ServerPlayer: a player on the server, without a network connection. */
package net.minecraft.server.level;

import java.util.Set;

import com.mojang.authlib.GameProfile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.RelativeMovement;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    /** Stand-in API: the game modes. */
    public enum GameMode {
        SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR
    }

    public final MinecraftServer f_8924_;
    public final ServerGamePacketListenerImpl f_8906_;
    private final PlayerAdvancements advancements = new PlayerAdvancements();
    private GameMode gameMode = GameMode.SURVIVAL;
    private int permissionLevel;

    /** A player of the server standing in the given level (the host adds it to the level and player list). */
    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.f_8924_ = server;
        this.f_8906_ = new ServerGamePacketListenerImpl(this);
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    @Override
    public MinecraftServer m_20194_() { return f_8924_; }

    public PlayerAdvancements m_8960_() { return advancements; }

    // ---- game mode and permissions ----

    /** Stand-in API: sets the game mode; the abilities follow. */
    public void setGameMode(GameMode mode) {
        this.gameMode = mode;
        m_150110_().f_35937_ = mode == GameMode.CREATIVE;
        m_150110_().invulnerable = mode == GameMode.CREATIVE || mode == GameMode.SPECTATOR;
        m_150110_().mayfly = mode == GameMode.CREATIVE || mode == GameMode.SPECTATOR;
        m_150110_().mayBuild = mode == GameMode.SURVIVAL || mode == GameMode.CREATIVE;
        if (!m_150110_().mayfly) m_150110_().flying = false;
    }

    @Override
    public boolean m_7500_() { return gameMode == GameMode.CREATIVE; }

    @Override
    public boolean m_5833_() { return gameMode == GameMode.SPECTATOR; }

    /** Stand-in API: the operator level, 0 (none) to 4. */
    public void setPermissionLevel(int level) { this.permissionLevel = level; }

    public int permissionLevel() { return permissionLevel; }

    public boolean m_20310_(int level) { return permissionLevel >= level; }

    // ---- sounds only this player hears ----

    /** Stand-in API: a sound played to this player alone. */
    public record HeardSound(SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    private final java.util.List<HeardSound> heardSounds = new java.util.ArrayList<>();

    /** Plays a sound to this player only (recorded, as the stand-in has no audio). */
    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {
        heardSounds.add(new HeardSound(sound, source, volume, pitch));
    }

    /** Stand-in API: the sounds played to this player alone. */
    public java.util.List<HeardSound> heardSounds() { return java.util.Collections.unmodifiableList(heardSounds); }

    /**
     * Stand-in API: the player breaks the block: BlockEvent.BreakEvent (cancel: it stays), the block's
     * playerWillDestroy, the block breaks with its drop, then the event's experience.
     */
    public boolean breakBlock(net.minecraft.core.BlockPos pos) {
        ServerLevel level = m_284548_();
        net.minecraft.world.level.block.state.BlockState state = level.m_8055_(pos);
        net.minecraftforge.event.level.BlockEvent.BreakEvent event = new net.minecraftforge.event.level.BlockEvent.BreakEvent(level, pos, state, this);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        state.m_60734_().m_5707_(level, pos, state, this);
        if (!level.destroyBlock(pos, true, this)) return false;
        if (event.getExpToDrop() > 0) net.minecraft.world.entity.ExperienceOrb.m_147082_(level, net.minecraft.world.phys.Vec3.m_82512_(pos), event.getExpToDrop());
        return true;
    }

    // ---- teleporting ----

    /**
     * Moves the player to a place in a level; into another level it leaves the old level's player list, joins the
     * new one (EntityJoinLevelEvent) and PlayerChangedDimensionEvent is posted.
     */
    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        ServerLevel from = m_284548_();
        if (level == from) {
            f_8906_.m_9774_(x, y, z, yRot, xRot);
            return;
        }
        ResourceKey<Level> fromKey = from.m_46472_();
        from.removePlayer(this);
        setLevel(level);
        m_7678_(x, y, z, yRot, xRot);
        level.m_7967_(this);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, fromKey, level.m_46472_()));
    }

    @Override
    public boolean m_264318_(ServerLevel level, double x, double y, double z, Set<RelativeMovement> relative, float yRot, float xRot) {
        double tx = relative.contains(RelativeMovement.X) ? m_20185_() + x : x;
        double ty = relative.contains(RelativeMovement.Y) ? m_20186_() + y : y;
        double tz = relative.contains(RelativeMovement.Z) ? m_20189_() + z : z;
        float ry = relative.contains(RelativeMovement.Y_ROT) ? m_146908_() + yRot : yRot;
        float rx = relative.contains(RelativeMovement.X_ROT) ? m_146909_() + xRot : xRot;
        teleportTo(level, tx, ty, tz, ry, rx);
        return true;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("playerGameType", gameMode.ordinal());
        tag.m_128359_("Dimension", m_9236_().m_46472_().m_135782_().toString());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // An id outside 0 to 3 throws here, while Minecraft falls back to survival for an unknown
        // game mode id.
        if (tag.m_128441_("playerGameType")) setGameMode(GameMode.values()[tag.m_128451_("playerGameType")]);
    }
}
