/*
 * Performs the Hollow Wraith phase step. The client sends an empty packet, and phaseStep runs on
 * the server with the sender. It checks the player's persistent data and cooldown, then tests
 * candidate spots along a flattened look direction. It accepts the farthest spot whose moved
 * bounding box passes the level checks, hasFloor and isClearPath. The player is moved there
 * through f_8906_, with particles at both ends and a sound. It then stores a 30-tick cooldown and
 * sends a GrimoireStatePacket to that player.
 */
package org.obriria.obriria.network;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

import org.obriria.obriria.item.HollowWraithGrimoireItem;
import org.obriria.obriria.registry.ModParticles;
import org.obriria.obriria.registry.ModSounds;

public record PhaseStepPacket() {
    /**
     * Nothing is written, because the packet's arrival is the whole request; decode reads nothing
     * in turn.
     */
    public static void encode(PhaseStepPacket packet, FriendlyByteBuf buffer) {
    }

    public static PhaseStepPacket decode(FriendlyByteBuf buffer) {
        return new PhaseStepPacket();
    }

    public static void handle(PhaseStepPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();

        // The sender can be null, and phaseStep returns at once in that case.
        context.enqueueWork(() -> phaseStep(context.getSender()));
        context.setPacketHandled(true);
    }

    /**
     * Public, so it can be called with a player directly. Every early return leaves the persistent
     * data unchanged.
     */
    public static void phaseStep(ServerPlayer player) {
        if (player == null || player.m_5833_()) {
            return;
        }

        CompoundTag data = player.getPersistentData();

        // Requires the OblivionGrimoire entry to equal "hollow_wraith" and OblivionGrimoireTicks
        // to be above zero.
        if (!"hollow_wraith".equals(data.m_128461_("OblivionGrimoire"))
                || data.m_128451_("OblivionGrimoireTicks") <= 0) {
            return;
        }

        // A positive cooldown shows phase_cooldown through m_5661_ with true and stops before any
        // search.
        if (data.m_128451_("OblivionPhaseCooldown") > 0) {
            player.m_5661_(
                    Component.m_237115_("message.obriria.phase_cooldown"),
                    true
            );
            return;
        }

        Vec3 look = player.m_20154_();

        // The vertical part of the look vector is clamped to the range -0.20 to 0.28 before the
        // m_82541_ call. For example, a look y of 0.8 becomes 0.28, and -0.9 becomes -0.20.
        Vec3 direction = new Vec3(
                look.f_82479_,
                Math.max(-0.20D, Math.min(0.28D, look.f_82480_)),
                look.f_82481_
        ).m_82541_();

        ServerLevel level = player.m_284548_();
        Vec3 start = player.m_20182_();
        Vec3 destination = null;

        // Try the farthest free spot first, stepping back towards the player.
        for (double distance = 5.50D; distance >= 2.0D; distance -= 0.5D) {
            Vec3 candidate = start.m_82549_(direction.m_82490_(distance));
            // The player's current box is shifted by the same offset as the candidate, so every
            // test uses the player's real size at the new spot.
            AABB movedBox = player.m_20191_().m_82383_(candidate.m_82546_(start));

            // The tests short-circuit, so isClearPath, which samples the whole route, runs only
            // for a box that already passed the other three.
            if (!level.m_45756_(player, movedBox)
                    || !level.m_6857_().m_61935_(movedBox)
                    || !hasFloor(level, player, movedBox)
                    || !isClearPath(level, player, start, candidate)) {
                continue;
            }

            destination = candidate;
            break;
        }

        // When none of the eight candidates passed, the player gets phase_blocked and no cooldown
        // is set.
        if (destination == null) {
            player.m_5661_(
                    Component.m_237115_("message.obriria.phase_blocked"),
                    true
            );
            return;
        }

        // Spawns 24 wisps at the start, raised 1.0 on y, spread 0.42, 0.75 and 0.42 on x, y and z,
        // with a speed of 0.05. start was captured before the move, so these mark the origin.
        level.m_8767_(
                ModParticles.SPECTRAL_WISP.get(),
                start.f_82479_,
                start.f_82480_ + 1.0D,
                start.f_82481_,
                24,
                0.42D,
                0.75D,
                0.42D,
                0.05D
        );

        player.f_8906_.m_9774_(
                destination.f_82479_,
                destination.f_82480_,
                destination.f_82481_,
                player.m_146908_(),
                player.m_146909_()
        );

        // Spawns 28 motes at the destination, also raised 1.0, with a slightly wider spread and a
        // speed of 0.06.
        level.m_8767_(
                ModParticles.PORTAL_MOTE.get(),
                destination.f_82479_,
                destination.f_82480_ + 1.0D,
                destination.f_82481_,
                28,
                0.45D,
                0.80D,
                0.45D,
                0.06D
        );

        level.m_5594_(
                null,
                player.m_20183_(),
                ModSounds.GRIMOIRE_HOLLOW_WRAITH_CAST.get(),
                SoundSource.PLAYERS,
                0.90F,
                1.05F
        );

        // The client is told the cooldown is 30 through the packet below rather than reading it
        // back, so the two values must match.
        data.m_128405_("OblivionPhaseCooldown", 30);

        // Only this player receives the refreshed state. The colour falls back to
        // HollowWraithGrimoireItem.DEFAULT_COLOR when the m_128441_ check for
        // OblivionGrimoireColor fails.
        ModNetwork.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new GrimoireStatePacket(
                        data.m_128451_("OblivionGrimoireTicks"),
                        30,
                        data.m_128441_("OblivionGrimoireColor")
                                ? data.m_128451_("OblivionGrimoireColor")
                                : HollowWraithGrimoireItem.DEFAULT_COLOR,
                        data.m_128461_("OblivionGrimoire")
                )
        );
    }

    private static boolean isClearPath(
            ServerLevel level,
            ServerPlayer player,
            Vec3 start,
            Vec3 destination
    ) {
        Vec3 travel = destination.m_82546_(start);
        // Takes one sample per 0.20 of travel length, rounded up, with a minimum of one. A length
        // of 5.5 gives ceil(27.5) = 28 samples, and a zero length gives 1.
        int samples = Math.max(1, (int) Math.ceil(travel.m_82553_() / 0.20D));

        // Sampling starts at 1 because sample 0 would be the start box itself. The last sample, at
        // samples / samples = 1, is exactly the destination box.
        for (int sample = 1; sample <= samples; sample++) {
            AABB box = player.m_20191_()
                    .m_82383_(travel.m_82490_((double) sample / samples));

            if (!level.m_45756_(player, box) || !level.m_6857_().m_61935_(box)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Lowers the destination box by 0.22 and returns true only when that lowered box fails the
     * m_45756_ check.
     */
    private static boolean hasFloor(ServerLevel level, ServerPlayer player, AABB destinationBox) {
        return !level.m_45756_(player, destinationBox.m_82386_(0.0D, -0.22D, 0.0D));
    }
}
