/** Stand-in for Forge's SimpleChannel: messages encoded to bytes, decoded on the other side of the same JVM and handled. */
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    /** The server player whose client runs in this JVM (the host sets it when it logs the player in). */
    private static volatile Supplier<ServerPlayer> clientPlayer;

    private final ResourceLocation name;
    private final String version;
    private final Predicate<String> clientAcceptedVersions;
    private final Predicate<String> serverAcceptedVersions;
    private final Map<Integer, MessageCodec<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, MessageCodec<?>> byType = new HashMap<>();
    private final List<Delivery> deliveries = Collections.synchronizedList(new ArrayList<>());

    public SimpleChannel(ResourceLocation name, String version, Predicate<String> clientAcceptedVersions,
                         Predicate<String> serverAcceptedVersions) {
        this.name = name;
        this.version = version;
        this.clientAcceptedVersions = clientAcceptedVersions;
        this.serverAcceptedVersions = serverAcceptedVersions;
    }

    /** How one message type is written, read back and handled, under its discriminator. */
    private record MessageCodec<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                   Function<FriendlyByteBuf, M> decoder,
                                   BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    /** Stand-in API: one message as it arrived: its direction, the player at the other end, the decoded message. */
    public record Delivery(NetworkDirection direction, ServerPlayer player, Object message) {
    }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer) {
        if (byIndex.containsKey(index)) throw new IllegalArgumentException("Discriminator " + index + " already used on " + name);
        if (byType.containsKey(messageType)) throw new IllegalArgumentException(messageType.getName() + " already registered on " + name);
        MessageCodec<M> codec = new MessageCodec<>(index, messageType, encoder, decoder, messageConsumer);
        byIndex.put(index, codec);
        byType.put(messageType, codec);
    }

    /** Sends a message to the server, as from the client's player. */
    public <M> void sendToServer(M message) {
        ServerPlayer sender = clientPlayer == null ? null : clientPlayer.get();
        if (sender == null) throw new IllegalStateException("No client is connected to send " + message + " from");
        deliver(NetworkDirection.PLAY_TO_SERVER, sender, message);
    }

    /** Sends a message to the target: to each target player's client, or to the server. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        if (target.getDirection() == NetworkDirection.PLAY_TO_SERVER) {
            sendToServer(message);
            return;
        }
        for (ServerPlayer player : target.getPlayers()) {
            // Players other than the local client's get nothing here; Forge sends to each player's
            // connection.
            if (reachesLocalClient(player)) deliver(NetworkDirection.PLAY_TO_CLIENT, player, message);
        }
    }

    /** The one client in this JVM is the target player's client (when no client is set, every player is). */
    private static boolean reachesLocalClient(ServerPlayer player) {
        Supplier<ServerPlayer> client = clientPlayer;
        return client == null || client.get() == player;
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(NetworkDirection direction, ServerPlayer player, M message) {
        MessageCodec<M> codec = (MessageCodec<M>) byType.get(message.getClass());
        if (codec == null) throw new IllegalArgumentException("Message " + message.getClass().getName() + " is not registered on " + name);
        Predicate<String> receiverAccepts = direction == NetworkDirection.PLAY_TO_SERVER ? serverAcceptedVersions : clientAcceptedVersions;
        // Every message is checked here; Forge compares versions once, in the connection
        // handshake.
        if (!receiverAccepts.test(version)) throw new IllegalStateException("Channel " + name + " refuses version " + version);

        FriendlyByteBuf buffer = new FriendlyByteBuf();
        buffer.writeByte(codec.index());
        codec.encoder().accept(message, buffer);

        // The receiving side: read the discriminator, decode and handle.
        MessageCodec<Object> received = (MessageCodec<Object>) byIndex.get((int) buffer.readUnsignedByte());
        Object decoded = received.decoder().apply(buffer);
        NetworkEvent.Context context = new NetworkEvent.Context(direction,
            direction == NetworkDirection.PLAY_TO_SERVER ? player : null);
        deliveries.add(new Delivery(direction, player, decoded));
        // The handler runs at once on the sender's thread; Forge runs it on the receiver's network
        // thread.
        received.handler().accept(decoded, () -> context);
    }

    /** Stand-in API: sets the server player whose client runs in this JVM (null: none connected). */
    public static void setClientPlayer(Supplier<ServerPlayer> player) {
        clientPlayer = player;
    }

    /** Stand-in API: the messages delivered so far, in order. */
    public List<Delivery> getDeliveries() {
        synchronized (deliveries) {
            return List.copyOf(deliveries);
        }
    }

    /** Stand-in API: forgets the delivered messages. */
    public void clearDeliveries() {
        deliveries.clear();
    }
}
