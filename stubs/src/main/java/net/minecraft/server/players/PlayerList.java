/** Stand-in for Minecraft's PlayerList: the players logged in to the server, and a dead player's respawn. */
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    /**
     * The server argument is dropped here; Minecraft's PlayerList keeps it.
     */
    public PlayerList(MinecraftServer server) {
    }

    /** The live list of logged-in players. */
    public List<ServerPlayer> m_11314_() { return players; }

    /** Stand-in API: a player logs in. */
    public void add(ServerPlayer player) {
        if (!players.contains(player)) players.add(player);
    }

    /**
     * Stand-in API: the dead player respawns: a new player of the same profile, PlayerEvent.Clone (wasDeath) with the
     * old and new player, then the new player takes the old one's place in this list and in its level, where it stood.
     */
    public ServerPlayer respawn(ServerPlayer dead) {
        ServerLevel level = dead.m_284548_();
        ServerPlayer player = new ServerPlayer(dead.f_8924_, level, dead.m_36316_());
        player.m_7678_(dead.m_20185_(), dead.m_20186_(), dead.m_20189_(), dead.m_146908_(), dead.m_146909_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, dead, true));
        level.removePlayer(dead);
        dead.m_142687_(Entity.RemovalReason.DISCARDED);
        players.set(players.indexOf(dead), player);
        level.m_7967_(player);
        return player;
    }
}
