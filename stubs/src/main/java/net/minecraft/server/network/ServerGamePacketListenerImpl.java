/** Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection, here only what moves the player. */
package net.minecraft.server.network;

import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    private int teleports;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    /** Moves the player within its level and faces it the given way (the client is told to follow). */
    public void m_9774_(double x, double y, double z, float yRot, float xRot) {
        // Moves at once; nothing reaches a client.
        player.m_7678_(x, y, z, yRot, xRot);
        teleports++;
    }
}
