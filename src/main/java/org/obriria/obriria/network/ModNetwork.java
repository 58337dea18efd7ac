/*
 * Builds the mod's single SimpleChannel, named obriria:main, and binds each packet type to a
 * numeric discriminator with its encode, decode and handle methods. Both the client-side and
 * server-side acceptance checks compare the peer's version string to VERSION, so peers with
 * different values are refused. register must run before any packet is sent. Both sides must
 * register the same ids 0 to 8 for the same classes, because the receiver uses the discriminator
 * to pick the decoder.
 */
package org.obriria.obriria.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ModNetwork {
    /**
     * Compared by exact string equality, so "7" and "07" do not match.
     */
    private static final String VERSION = "7";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("obriria", "main"),
            () -> VERSION,
            VERSION::equals,
            VERSION::equals
    );

    public static void register() {
        // Each id must be unique on the channel. Renumbering a packet breaks compatibility with
        // peers that share the same VERSION.
        CHANNEL.registerMessage(
                0,
                StructureEditPacket.class,
                StructureEditPacket::encode,
                StructureEditPacket::decode,
                StructureEditPacket::handle
        );

        CHANNEL.registerMessage(
                1,
                PhaseStepPacket.class,
                PhaseStepPacket::encode,
                PhaseStepPacket::decode,
                PhaseStepPacket::handle
        );

        CHANNEL.registerMessage(
                2,
                GrimoireStatePacket.class,
                GrimoireStatePacket::encode,
                GrimoireStatePacket::decode,
                GrimoireStatePacket::handle
        );

        CHANNEL.registerMessage(
                3,
                CollapseFlashPacket.class,
                CollapseFlashPacket::encode,
                CollapseFlashPacket::decode,
                CollapseFlashPacket::handle
        );

        CHANNEL.registerMessage(
                4,
                GrimoireCastPacket.class,
                GrimoireCastPacket::encode,
                GrimoireCastPacket::decode,
                GrimoireCastPacket::handle
        );

        CHANNEL.registerMessage(
                5,
                VoidRayStopPacket.class,
                VoidRayStopPacket::encode,
                VoidRayStopPacket::decode,
                VoidRayStopPacket::handle
        );

        CHANNEL.registerMessage(
                6,
                PortalWarningPacket.class,
                PortalWarningPacket::encode,
                PortalWarningPacket::decode,
                PortalWarningPacket::handle
        );

        CHANNEL.registerMessage(
                7,
                ReturningEdgeChargePacket.class,
                ReturningEdgeChargePacket::encode,
                ReturningEdgeChargePacket::decode,
                ReturningEdgeChargePacket::handle
        );

        CHANNEL.registerMessage(
                8,
                CollapseShakePacket.class,
                CollapseShakePacket::encode,
                CollapseShakePacket::decode,
                CollapseShakePacket::handle
        );
    }

    /**
     * The private constructor leaves the static members as the only way to use the class.
     */
    private ModNetwork() {
    }
}
