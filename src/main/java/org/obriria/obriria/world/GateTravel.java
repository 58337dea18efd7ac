/*
 * Moves players between their own dimension and per-gate domains in the Deadlands dimension.
 * travel handles both directions. Outbound, it derives a domain seed from the touched portal,
 * places and optionally builds the domain, stores a journey tag in the player's persistent data
 * and teleports. Inbound, it reads that tag back, refuses while the domain is unclaimed, and drops
 * the tag on success. eject and rescueFromVoid work from the same tag, and every move goes through
 * safeTeleport, which also writes rescue coordinates into the tag on each Deadlands landing.
 */
package org.obriria.obriria.world;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraftforge.network.PacketDistributor;

import org.obriria.obriria.Config;
import org.obriria.obriria.OblivionGates;
import org.obriria.obriria.block.RiftPortalBlock;
import org.obriria.obriria.network.ModNetwork;
import org.obriria.obriria.network.PortalWarningPacket;
import org.obriria.obriria.registry.ModBlocks;
import org.obriria.obriria.registry.ModSounds;

public final class GateTravel {
    /**
     * Persistent-data key of the journey tag, which holds Dimension, X, Y, Z (the touched portal
     * cell), Domain (the seed) and the RESCUE_* coordinates.
     */
    public static final String JOURNEY = "OblivionGatesJourney";
    /**
     * Set to 12 on each Deadlands landing and removed on any other landing.
     */
    public static final String ARRIVAL_FX_TICKS = "OblivionPortalArrivalFxTicks";
    /**
     * Last Deadlands landing spot, kept inside the journey tag so rescueFromVoid can return the
     * player there.
     */
    private static final String RESCUE_X = "DeadlandsRescueX";
    private static final String RESCUE_Y = "DeadlandsRescueY";
    private static final String RESCUE_Z = "DeadlandsRescueZ";

    /**
     * Returns true only when the player was actually moved. In the Deadlands, portalPos is ignored
     * and the journey tag alone decides the exit.
     */
    public static boolean travel(ServerPlayer player, BlockPos portalPos) {
        MinecraftServer server = player.f_8924_;
        if (player.m_9236_().m_46472_().equals(ModDimensions.DEADLANDS)) {
            CompoundTag journey = player.getPersistentData().m_128469_(JOURNEY);
            long domain = journey.m_128441_("Domain") ? journey.m_128454_("Domain") : Long.MIN_VALUE;
            // Long.MIN_VALUE is the "no domain recorded" sentinel used throughout this class.
            if (domain != Long.MIN_VALUE) {
                DomainSavedData.Progress progress = DomainSavedData.get(player.m_284548_()).progress(domain);
                // An uncleared domain keeps the player inside: they get a warning packet and a
                // sound, and nothing is moved.
                if (!progress.claimed()) {
                    ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new PortalWarningPacket(42));
                    player.playNotifySound(ModSounds.PORTAL_SEALED_HOWL.get(), SoundSource.PLAYERS, 0.7F, 0.78F);
                    return false;
                }
            }
            ServerLevel destination = resolveReturnLevel(server, journey);
            if (destination == null) return false;
            // Lands three blocks along +Z from the recorded portal cell, so the player does not
            // reappear inside the gate. Without X in the tag, the destination's shared spawn is
            // used.
            BlockPos requested = journey.m_128441_("X")
                    ? new BlockPos(journey.m_128451_("X"), journey.m_128451_("Y"), journey.m_128451_("Z")).m_7918_(0, 0, 3)
                    : destination.getSharedSpawnPos();
            boolean moved = safeTeleport(player, destination, requested);
            // The tag is removed only after a successful move, so a failed return leaves the
            // journey intact for another attempt.
            if (moved) player.getPersistentData().m_128473_(JOURNEY);
            return moved;
        }
        ServerLevel origin = player.m_284548_();
        ServerLevel deadlands = server.m_129880_(ModDimensions.DEADLANDS);
        if (deadlands == null) {
            OblivionGates.LOGGER.error("Deadlands dimension is unavailable; check dimension datapack loading.");
            return false;
        }

        // Every cell of one portal maps to the same identity, so the domain does not depend on
        // which cell was touched.
        BlockPos portalIdentity = stablePortalIdentity(origin, portalPos);
        long seed = domainSeed(player, origin, portalIdentity);
        int spacing = Config.DOMAIN_SPACING.get();
        // Slots run 0..8191, and the Z slot draws on bits shifted right by 17 so X and Z differ.
        // For example, slotX 4100 with spacing 512 gives x = (4100 - 4096) * 512 = 2048. Y is
        // always 68.
        int slotX = (int) Math.floorMod(seed, 8192L);
        int slotZ = (int) Math.floorMod(seed >>> 17, 8192L);
        BlockPos proposed = new BlockPos((slotX - 4096) * spacing, 68, (slotZ - 4096) * spacing);
        DomainSavedData data = DomainSavedData.get(deadlands);
        // The saved data may hand back a different center than proposed; everything below uses the
        // returned one.
        BlockPos center = data.allocateCenter(seed, proposed, spacing);
        // markGenerated runs only after generate returns, so a throwing build is retried on the
        // next entry instead of being recorded as done.
        if (Config.DOMAIN_BUILDING.get() && !data.isGenerated(seed)) {
            try {
                DomainGenerator.generate(deadlands, center, seed);
                data.markGenerated(seed);
            } catch (RuntimeException exception) {
                OblivionGates.LOGGER.error("Failed to generate domain {} at {}", seed, center, exception);
                return false;
            }
        }
        // Checked after generation, so a cleared domain is never entered again.
        if (data.progress(seed).claimed()) return false;

        // The journey is stored before teleporting because safeTeleport writes the rescue
        // coordinates into this same tag.
        CompoundTag journey = new CompoundTag();
        journey.m_128359_("Dimension", origin.m_46472_().m_135782_().toString());
        journey.m_128405_("X", portalPos.m_123341_());
        journey.m_128405_("Y", portalPos.m_123342_());
        journey.m_128405_("Z", portalPos.m_123343_());
        journey.m_128356_("Domain", seed);
        player.getPersistentData().m_128365_(JOURNEY, journey);
        // Default arrival is two blocks up and three along +Z from the center. The gate check in
        // ensureDomainPortalActive undoes this offset: -1 in Y and -3 in Z.
        BlockPos arrival = data.arrival(seed, center.m_7918_(0, 2, 3));
        ensureDomainPortalActive(deadlands, seed, arrival);
        boolean moved = safeTeleport(player, deadlands, arrival.m_7918_(0, 1, 0));
        if (moved) CompanionEvents.layFallenCadet(deadlands, player, arrival);
        return moved;
    }

    /**
     * Returns Long.MIN_VALUE when no domain is recorded.
     */
    public static long journeyDomain(ServerPlayer player) {
        CompoundTag journey = player.getPersistentData().m_128469_(JOURNEY);
        return journey.m_128441_("Domain") ? journey.m_128454_("Domain") : Long.MIN_VALUE;
    }

    /**
     * Works only inside the Deadlands with a journey tag. Returns false whenever the return trip
     * fails, and in that case the origin portal is left open.
     */
    public static boolean eject(ServerPlayer player) {
        if (!player.m_9236_().m_46472_().equals(ModDimensions.DEADLANDS)
                || !player.getPersistentData().m_128441_(JOURNEY)) return false;
        // Copy first: a successful return trip removes the journey tag.
        CompoundTag journey = player.getPersistentData().m_128469_(JOURNEY).m_6426_();
        MinecraftServer server = player.f_8924_;
        // Record the origin gate as claimed once its domain is cleared.
        if (journey.m_128441_("Domain") && journey.m_128441_("X")
                && DomainSavedData.get(player.m_284548_()).progress(journey.m_128454_("Domain")).claimed()) {
            CompanionEvents.recordClaimedGate(
                    player, new BlockPos(journey.m_128451_("X"), journey.m_128451_("Y"), journey.m_128451_("Z")));
        }
        // Leave through the normal return path.
        boolean moved = travel(player, player.m_20183_());
        if (!moved) return false;
        // Close the origin gate behind the player, animated.
        closeOriginPortal(server, journey);
        return moved;
    }

    /**
     * Refuses outside the Deadlands, without a journey tag, or when either of the two player
     * checks m_7500_ or m_5833_ is true.
     */
    public static boolean rescueFromVoid(ServerPlayer player) {
        if (!player.m_9236_().m_46472_().equals(ModDimensions.DEADLANDS)
                || player.m_7500_()
                || player.m_5833_()
                || !player.getPersistentData().m_128441_(JOURNEY)) return false;
        CompoundTag journey = player.getPersistentData().m_128469_(JOURNEY);
        BlockPos requested;
        // Prefers the last recorded safe landing. Failing that, it uses the domain arrival near
        // the player's own X/Z at y 68, or spawn if there is no domain.
        if (journey.m_128441_(RESCUE_X)) {
            requested = new BlockPos(journey.m_128451_(RESCUE_X), journey.m_128451_(RESCUE_Y), journey.m_128451_(RESCUE_Z));
        } else {
            long domain = journey.m_128441_("Domain") ? journey.m_128454_("Domain") : Long.MIN_VALUE;
            requested = domain == Long.MIN_VALUE
                    ? player.m_284548_().getSharedSpawnPos()
                    : DomainSavedData.get(player.m_284548_())
                            .arrival(domain, BlockPos.m_274446_(player.m_20182_()).atY(68));
        }
        OblivionGates.LOGGER.warn("Rescuing {} from the Deadlands void at {} to {}",
                player.m_36316_().getName(), player.m_20182_(), requested);
        // Stop all motion and reset the fall before moving the player.
        player.m_20334_(0.0D, 0.0D, 0.0D);
        player.f_19789_ = 0.0F;
        return safeTeleport(player, player.m_284548_(), requested);
    }

    /**
     * Does nothing outside the Deadlands, with no journey domain, or once the domain is claimed.
     * Otherwise it rebuilds the gate around the domain's arrival point.
     */
    public static void ensureDomainPortalActive(ServerPlayer player) {
        if (!player.m_9236_().m_46472_().equals(ModDimensions.DEADLANDS)) return;
        long domain = journeyDomain(player);
        if (domain == Long.MIN_VALUE) return;
        DomainSavedData data = DomainSavedData.get(player.m_284548_());
        if (data.progress(domain).claimed()) return;
        BlockPos arrival = data.arrival(domain, player.m_20183_());
        ensureDomainPortalActive(player.m_284548_(), domain, arrival);
    }

    private static void ensureDomainPortalActive(ServerLevel level, long domain, BlockPos arrival) {
        if (DomainSavedData.get(level).progress(domain).claimed()) return;
        // For example, arrival (100, 70, 203) gives gate base (100, 69, 200), and the portal cell
        // checked is (100, 70, 200).
        BlockPos gateBase = arrival.m_7918_(0, -1, -3);
        // If a rift portal block is still present at that cell, the gate counts as intact and is
        // not rebuilt.
        if (level.m_8055_(gateBase.m_7918_(0, 1, 0)).m_60713_(ModBlocks.RIFT_PORTAL.get())) return;
        OblivionGates.LOGGER.warn("Restoring missing active Deadlands portal for domain {} at {}", domain, gateBase);
        DomainGenerator.buildGate(level, gateBase);
    }

    /**
     * Closes the gate recorded in the journey copy. It does nothing when the tag has no X, or when
     * resolveReturnLevel returns null, which it does only if the fallback level is also missing.
     */
    private static void closeOriginPortal(MinecraftServer server, CompoundTag journey) {
        ServerLevel origin = resolveReturnLevel(server, journey);
        if (origin == null || !journey.m_128441_("X")) return;
        BlockPos gate = new BlockPos(journey.m_128451_("X"), journey.m_128451_("Y"), journey.m_128451_("Z"));
        DomainCollapse.closePortalAnimated(origin, gate);
    }

    /**
     * An unparsable or unknown Dimension string falls back to the fixed level Level.f_46428_.
     */
    private static ServerLevel resolveReturnLevel(MinecraftServer server, CompoundTag journey) {
        ResourceLocation id = ResourceLocation.m_135820_(journey.m_128461_("Dimension"));
        if (id != null) {
            ServerLevel found = server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, id));
            if (found != null) return found;
        }
        return server.m_129880_(Level.f_46428_);
    }

    private static boolean safeTeleport(ServerPlayer player, ServerLevel level, BlockPos requested) {
        // Clamp the requested XZ inside the world border first.
        WorldBorder border = level.m_6857_();
        // Keeps X two blocks inside the border. For example, with border minX -1000, a requested X
        // of -1005 becomes -998.
        int x = (int) Math.max(border.getMinX() + 2, Math.min(border.getMaxX() - 2, requested.m_123341_()));
        int z = (int) Math.max(border.getMinZ() + 2, Math.min(border.getMaxZ() - 2, requested.m_123343_()));
        BlockPos target = findSafe(level, new BlockPos(x, requested.m_123342_(), z));
        // Load the target chunk before teleporting.
        level.getChunk(target);
        // Deadlands arrivals always land on solid ground.
        if (level.m_46472_().equals(ModDimensions.DEADLANDS)) ensureArrivalPlatform(level, target);
        // Centres the player on the block and lifts them 0.05 above the floor, keeping the current
        // rotation.
        player.teleportTo(level, target.m_123341_() + 0.5D, target.m_123342_() + 0.05D, target.m_123343_() + 0.5D,
                player.m_146908_(), player.m_146909_());
        if (level.m_46472_().equals(ModDimensions.DEADLANDS)) {
            player.getPersistentData().m_128405_(ARRIVAL_FX_TICKS, 12);
            CompoundTag journey = player.getPersistentData().m_128469_(JOURNEY);
            journey.m_128405_(RESCUE_X, target.m_123341_());
            journey.m_128405_(RESCUE_Y, target.m_123342_());
            journey.m_128405_(RESCUE_Z, target.m_123343_());
            // The tag is stored again so the rescue coordinates are kept even if the read did not
            // return the stored tag.
            player.getPersistentData().m_128365_(JOURNEY, journey);
        } else {
            player.getPersistentData().m_128473_(ARRIVAL_FX_TICKS);
        }
        // The pitch varies randomly between 0.96 and 1.04.
        player.playNotifySound(ModSounds.PORTAL_ENTER.get(), SoundSource.PLAYERS, 1.0F,
                0.96F + level.f_46441_.m_188501_() * 0.08F);
        // No fall damage carried over from the trip.
        player.f_19789_ = 0.0F;
        return true;
    }

    /**
     * Overwrites a 5x5 area around the feet regardless of what was there: charred stone one block
     * below, and air from the feet up to two blocks above.
     */
    private static void ensureArrivalPlatform(ServerLevel level, BlockPos feet) {
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                BlockPos floor = feet.m_7918_(dx, -1, dz);
                level.m_7731_(floor, ModBlocks.CHARRED_STONE.get().m_49966_(), Block.UPDATE_ALL);
                for (int dy = 0; dy <= 2; dy++) {
                    level.m_7731_(feet.m_7918_(dx, dy, dz), Blocks.f_50016_.m_49966_(), Block.UPDATE_ALL);
                }
            }
        }
    }

    /**
     * Searches squares of radius 0 to 6. Each square covers its full area, so inner columns are
     * tested again. Within each column it goes from 6 above down to 8 below, so the highest fit
     * nearest the centre wins.
     */
    private static BlockPos findSafe(ServerLevel level, BlockPos around) {
        // Y is clamped into the level's vertical limits shrunk by 2 at the bottom and 3 at the
        // top, so head room and floor stay inside the world.
        int min = level.m_141937_() + 2;
        int max = level.m_151558_() - 3;
        for (int radius = 0; radius <= 6; radius++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    for (int dy = 6; dy >= -8; dy--) {
                        BlockPos feet = new BlockPos(around.m_123341_() + dx,
                                Math.max(min, Math.min(max, around.m_123342_() + dy)), around.m_123343_() + dz);
                        // A spot fits when the feet and head cells are air and the block below has
                        // a sturdy top face.
                        if (level.m_8055_(feet).m_60795_()
                                && level.m_8055_(feet.m_7494_()).m_60795_()
                                && level.m_8055_(feet.m_7495_()).m_60783_(level, feet.m_7495_(), Direction.UP)) {
                            return feet;
                        }
                    }
                }
            }
        }
        // If nothing fits within the search, it forces a floor under the clamped requested
        // position and clears the feet and head cells.
        BlockPos fallback = new BlockPos(around.m_123341_(), Math.max(min, Math.min(max, around.m_123342_())), around.m_123343_());
        level.m_7731_(fallback.m_7495_(), Blocks.f_50080_.m_49966_(), Block.UPDATE_ALL);
        level.m_7731_(fallback, Blocks.f_50016_.m_49966_(), Block.UPDATE_ALL);
        level.m_7731_(fallback.m_7494_(), Blocks.f_50016_.m_49966_(), Block.UPDATE_ALL);
        return fallback;
    }

    /**
     * Xor-shift and multiply steps that spread every input bit over the whole result, so nearby
     * portal positions give unrelated seeds.
     */
    public static long mix(long z) {
        z = (z ^ (z >>> 30)) * 0xbf58476d1ce4e5b9L;
        z = (z ^ (z >>> 27)) * 0x94d049bb133111ebL;
        return z ^ (z >>> 31);
    }

    /**
     * A cell that is not a rift portal is its own identity.
     */
    private static BlockPos stablePortalIdentity(ServerLevel level, BlockPos touched) {
        BlockState touchedState = level.m_8055_(touched);
        if (!touchedState.m_60713_(ModBlocks.RIFT_PORTAL.get())) return touched.m_7949_();

        Direction.Axis axis = touchedState.m_61143_(RiftPortalBlock.AXIS);
        ArrayDeque<BlockPos> pending = new ArrayDeque<>();
        Set<BlockPos> visited = new HashSet<>();
        pending.add(touched.m_7949_());
        int minX = touched.m_123341_();
        int maxX = touched.m_123341_();
        int minY = touched.m_123342_();
        int minZ = touched.m_123343_();
        int maxZ = touched.m_123343_();

        // Flood fill over connected rift portal blocks with the same axis, stopped after 128
        // visited cells.
        while (!pending.isEmpty() && visited.size() < 128) {
            BlockPos current = pending.removeFirst();
            if (!visited.add(current)) continue;
            BlockState state = level.m_8055_(current);
            if (!state.m_60713_(ModBlocks.RIFT_PORTAL.get()) || state.m_61143_(RiftPortalBlock.AXIS) != axis) continue;
            minX = Math.min(minX, current.m_123341_());
            maxX = Math.max(maxX, current.m_123341_());
            minY = Math.min(minY, current.m_123342_());
            minZ = Math.min(minZ, current.m_123343_());
            maxZ = Math.max(maxZ, current.m_123343_());
            for (Direction direction : Direction.values()) {
                BlockPos neighbor = current.m_121945_(direction).m_7949_();
                BlockState neighborState = level.m_8055_(neighbor);
                if (visited.contains(neighbor)
                        || !neighborState.m_60713_(ModBlocks.RIFT_PORTAL.get())
                        || neighborState.m_61143_(RiftPortalBlock.AXIS) != axis) continue;
                pending.addLast(neighbor);
            }
        }
        // Bottom-centre of the filled area. For example, x 10..13, y 64..68, z 5 gives
        // (floorDiv(23, 2) = 11, 64, 5).
        return new BlockPos(Math.floorDiv(minX + maxX, 2), minY, Math.floorDiv(minZ + maxZ, 2));
    }

    /**
     * Reuses the previous journey's domain when the stored cell is in the same dimension, is still
     * a rift portal, and resolves to the same identity, so re-entering one gate keeps its domain.
     */
    private static long domainSeed(ServerPlayer player, ServerLevel origin, BlockPos portalIdentity) {
        CompoundTag previousJourney = player.getPersistentData().m_128469_(JOURNEY);
        if (previousJourney.m_128441_("Domain") && previousJourney.m_128441_("X")
                && origin.m_46472_().m_135782_().toString().equals(previousJourney.m_128461_("Dimension"))) {
            BlockPos previousCell = new BlockPos(previousJourney.m_128451_("X"),
                    previousJourney.m_128451_("Y"), previousJourney.m_128451_("Z"));
            if (origin.m_8055_(previousCell).m_60713_(ModBlocks.RIFT_PORTAL.get())
                    && stablePortalIdentity(origin, previousCell).equals(portalIdentity)) {
                return previousJourney.m_128454_("Domain");
            }
        }
        // Otherwise it mixes m_7328_, the packed identity position and the hash of the dimension
        // id into a new seed.
        return mix(origin.m_7328_() ^ portalIdentity.m_121878_() ^ origin.m_46472_().m_135782_().hashCode());
    }

    private GateTravel() {}
}
