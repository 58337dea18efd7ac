/** Stand-in for Forge's NetworkRegistry: makes the mod's named channels, with their protocol version. */
package net.minecraftforge.network;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {
    private static final Map<ResourceLocation, SimpleChannel> CHANNELS = new LinkedHashMap<>();

    /** A channel; the two predicates say which remote versions the client and the server accept. */
    public static synchronized SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
                                                              Predicate<String> clientAcceptedVersions,
                                                              Predicate<String> serverAcceptedVersions) {
        if (CHANNELS.containsKey(name)) throw new IllegalArgumentException("Network channel " + name + " already registered.");
        SimpleChannel channel = new SimpleChannel(name, networkProtocolVersion.get(), clientAcceptedVersions, serverAcceptedVersions);
        CHANNELS.put(name, channel);
        return channel;
    }

    private NetworkRegistry() {
    }
}
