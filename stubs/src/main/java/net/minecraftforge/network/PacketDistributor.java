/** Stand-in for Forge's PacketDistributor: who a server message goes to (one player, or the server for client messages). */
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

/**
 * Only PLAYER here; Forge also has SERVER, ALL, dimension and tracking targets.
 */
public class PacketDistributor<T> {
    /** To one player, the one supplied. */
    public static final PacketDistributor<ServerPlayer> PLAYER =
        new PacketDistributor<>(NetworkDirection.PLAY_TO_CLIENT, player -> List.of(player.get()));

    private final NetworkDirection direction;
    private final Function<Supplier<T>, List<ServerPlayer>> players;

    private PacketDistributor(NetworkDirection direction, Function<Supplier<T>, List<ServerPlayer>> players) {
        this.direction = direction;
        this.players = players;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(direction, players.apply(input));
    }

    /** A resolved destination: the direction, and the players a message to clients reaches. */
    public static class PacketTarget {
        private final NetworkDirection direction;
        private final List<ServerPlayer> players;

        PacketTarget(NetworkDirection direction, List<ServerPlayer> players) {
            this.direction = direction;
            this.players = players;
        }

        public NetworkDirection getDirection() {
            return direction;
        }

        /** Stand-in API: the players the message goes to (empty for a message to the server). */
        public List<ServerPlayer> getPlayers() {
            return players;
        }
    }
}
