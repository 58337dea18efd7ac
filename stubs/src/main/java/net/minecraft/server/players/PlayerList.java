/** Stand-in for Minecraft's PlayerList: the players logged in to the server. */
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
    }

    /** The live list of logged-in players. */
    public List<ServerPlayer> m_11314_() { return players; }

    /** Stand-in API: a player logs in. */
    public void add(ServerPlayer player) {
        if (!players.contains(player)) players.add(player);
    }
}
