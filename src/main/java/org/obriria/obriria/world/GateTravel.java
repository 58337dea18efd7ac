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
    public static final String JOURNEY = "OblivionGatesJourney";
    public static final String ARRIVAL_FX_TICKS = "OblivionPortalArrivalFxTicks";
    private static final String RESCUE_X = "DeadlandsRescueX";
    private static final String RESCUE_Y = "DeadlandsRescueY";
    private static final String RESCUE_Z = "DeadlandsRescueZ";

    public static boolean travel(ServerPlayer player, BlockPos portalPos) {
        MinecraftServer server = player.server;
        if (player.level().dimension().equals(ModDimensions.DEADLANDS)) {
            CompoundTag journey = player.getPersistentData().getCompound(JOURNEY);
            // Long.MIN_VALUE is the sentinel for "no domain recorded". Every reader of the Domain
            // key uses the same sentinel.
            long domain = journey.contains("Domain") ? journey.getLong("Domain") : Long.MIN_VALUE;
            if (domain != Long.MIN_VALUE) {
                DomainSavedData.Progress progress = DomainSavedData.get(player.serverLevel()).progress(domain);
                // Return is blocked until the domain is claimed. The player gets a warning packet
                // and a sound instead of being moved.
                if (!progress.claimed()) {
                    ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new PortalWarningPacket(42));
                    player.playNotifySound(ModSounds.PORTAL_SEALED_HOWL.get(), SoundSource.PLAYERS, 0.7F, 0.78F);
                    return false;
                }
            }
            ServerLevel destination = resolveReturnLevel(server, journey);
            if (destination == null) return false;
            // Returns three blocks along Z from the origin gate, so the player does not land back
            // inside the portal and re-trigger travel.
            BlockPos requested = journey.contains("X")
                    ? new BlockPos(journey.getInt("X"), journey.getInt("Y"), journey.getInt("Z")).offset(0, 0, 3)
                    : destination.getSharedSpawnPos();
            boolean moved = safeTeleport(player, destination, requested);
            // The journey tag is dropped only after a successful move. A failed return keeps the
            // player's way back and rescue data.
            if (moved) player.getPersistentData().remove(JOURNEY);
            return moved;
        }
        ServerLevel origin = player.serverLevel();
        ServerLevel deadlands = server.getLevel(ModDimensions.DEADLANDS);
        if (deadlands == null) {
            OblivionGates.LOGGER.error("Deadlands dimension is unavailable; check dimension datapack loading.");
            return false;
        }

        BlockPos portalIdentity = stablePortalIdentity(origin, portalPos);
        long seed = domainSeed(player, origin, portalIdentity);
        int spacing = Config.DOMAIN_SPACING.get();
        // Each slot is 0..8191, offset by 4096 to centre on the origin. With spacing 512, slotX
        // 4100 gives x = 4 * 512 = 2048. The Z slot uses bits from 17 upward, so it is not simply
        // the X slot again.
        int slotX = (int) Math.floorMod(seed, 8192L);
        int slotZ = (int) Math.floorMod(seed >>> 17, 8192L);
        BlockPos proposed = new BlockPos((slotX - 4096) * spacing, 68, (slotZ - 4096) * spacing);
        DomainSavedData data = DomainSavedData.get(deadlands);
        // The proposed slot can collide with another domain, so the saved data decides the final
        // centre for this seed.
        BlockPos center = data.allocateCenter(seed, proposed, spacing);
        if (Config.DOMAIN_BUILDING.get() && !data.isGenerated(seed)) {
            try {
                DomainGenerator.generate(deadlands, center, seed);
                // Marked as generated only after generate finishes without throwing, so a failed
                // build is retried on the next entry.
                data.markGenerated(seed);
            } catch (RuntimeException exception) {
                OblivionGates.LOGGER.error("Failed to generate domain {} at {}", seed, center, exception);
                return false;
            }
        }
        // A claimed domain can no longer be entered from its gate.
        if (data.progress(seed).claimed()) return false;

        // The journey must be stored before teleporting, because safeTeleport writes rescue
        // coordinates into this same tag.
        CompoundTag journey = new CompoundTag();
        journey.putString("Dimension", origin.dimension().location().toString());
        journey.putInt("X", portalPos.getX());
        journey.putInt("Y", portalPos.getY());
        journey.putInt("Z", portalPos.getZ());
        journey.putLong("Domain", seed);
        player.getPersistentData().put(JOURNEY, journey);
        BlockPos arrival = data.arrival(seed, center.offset(0, 2, 3));
        ensureDomainPortalActive(deadlands, seed, arrival);
        boolean moved = safeTeleport(player, deadlands, arrival.offset(0, 1, 0));
        if (moved) CompanionEvents.layFallenCadet(deadlands, player, arrival);
        return moved;
    }

    public static long journeyDomain(ServerPlayer player) {
        CompoundTag journey = player.getPersistentData().getCompound(JOURNEY);
        return journey.contains("Domain") ? journey.getLong("Domain") : Long.MIN_VALUE;
    }

    public static boolean eject(ServerPlayer player) {
        if (!player.level().dimension().equals(ModDimensions.DEADLANDS)
                || !player.getPersistentData().contains(JOURNEY)) return false;
        // Copy first: a successful return trip removes the journey tag.
        CompoundTag journey = player.getPersistentData().getCompound(JOURNEY).copy();
        MinecraftServer server = player.server;
        // Record the origin gate as claimed once its domain is cleared.
        if (journey.contains("Domain") && journey.contains("X")
                && DomainSavedData.get(player.serverLevel()).progress(journey.getLong("Domain")).claimed()) {
            CompanionEvents.recordClaimedGate(
                    player, new BlockPos(journey.getInt("X"), journey.getInt("Y"), journey.getInt("Z")));
        }
        // Leave through the normal return path.
        boolean moved = travel(player, player.blockPosition());
        if (!moved) return false;
        // Close the origin gate behind the player, animated.
        closeOriginPortal(server, journey);
        return moved;
    }

    public static boolean rescueFromVoid(ServerPlayer player) {
        if (!player.level().dimension().equals(ModDimensions.DEADLANDS)
                || player.isCreative()
                || player.isSpectator()
                || !player.getPersistentData().contains(JOURNEY)) return false;
        CompoundTag journey = player.getPersistentData().getCompound(JOURNEY);
        BlockPos requested;
        // Prefers the last safe Deadlands landing spot. Otherwise it falls back to the domain
        // arrival at y 68, or to the level spawn when no domain is recorded.
        if (journey.contains(RESCUE_X)) {
            requested = new BlockPos(journey.getInt(RESCUE_X), journey.getInt(RESCUE_Y), journey.getInt(RESCUE_Z));
        } else {
            long domain = journey.contains("Domain") ? journey.getLong("Domain") : Long.MIN_VALUE;
            requested = domain == Long.MIN_VALUE
                    ? player.serverLevel().getSharedSpawnPos()
                    : DomainSavedData.get(player.serverLevel())
                            .arrival(domain, BlockPos.containing(player.position()).atY(68));
        }
        OblivionGates.LOGGER.warn("Rescuing {} from the Deadlands void at {} to {}",
                player.getGameProfile().getName(), player.position(), requested);
        // Stop all motion and reset the fall before moving the player.
        player.setDeltaMovement(0.0D, 0.0D, 0.0D);
        player.fallDistance = 0.0F;
        return safeTeleport(player, player.serverLevel(), requested);
    }

    public static void ensureDomainPortalActive(ServerPlayer player) {
        if (!player.level().dimension().equals(ModDimensions.DEADLANDS)) return;
        long domain = journeyDomain(player);
        if (domain == Long.MIN_VALUE) return;
        DomainSavedData data = DomainSavedData.get(player.serverLevel());
        if (data.progress(domain).claimed()) return;
        BlockPos arrival = data.arrival(domain, player.blockPosition());
        ensureDomainPortalActive(player.serverLevel(), domain, arrival);
    }

    private static void ensureDomainPortalActive(ServerLevel level, long domain, BlockPos arrival) {
        if (DomainSavedData.get(level).progress(domain).claimed()) return;
        // Undoes the arrival offset (0, 2, 3) minus the one-block lift used at entry. The portal
        // cell is checked one block above this base.
        BlockPos gateBase = arrival.offset(0, -1, -3);
        // If a portal block is still present, the gate is treated as intact and is not rebuilt.
        if (level.getBlockState(gateBase.offset(0, 1, 0)).is(ModBlocks.RIFT_PORTAL.get())) return;
        OblivionGates.LOGGER.warn("Restoring missing active Deadlands portal for domain {} at {}", domain, gateBase);
        DomainGenerator.buildGate(level, gateBase);
    }

    private static void closeOriginPortal(MinecraftServer server, CompoundTag journey) {
        ServerLevel origin = resolveReturnLevel(server, journey);
        if (origin == null || !journey.contains("X")) return;
        BlockPos gate = new BlockPos(journey.getInt("X"), journey.getInt("Y"), journey.getInt("Z"));
        DomainCollapse.closePortalAnimated(origin, gate);
    }

    /**
     * Falls back to the overworld when the stored dimension is missing, unparsable or no longer
     * loaded.
     */
    private static ServerLevel resolveReturnLevel(MinecraftServer server, CompoundTag journey) {
        ResourceLocation id = ResourceLocation.tryParse(journey.getString("Dimension"));
        if (id != null) {
            ServerLevel found = server.getLevel(ResourceKey.create(Registries.DIMENSION, id));
            if (found != null) return found;
        }
        return server.getLevel(Level.OVERWORLD);
    }

    private static boolean safeTeleport(ServerPlayer player, ServerLevel level, BlockPos requested) {
        // Clamp the requested XZ inside the world border first.
        WorldBorder border = level.getWorldBorder();
        // Stays two blocks inside the border on each side.
        int x = (int) Math.max(border.getMinX() + 2, Math.min(border.getMaxX() - 2, requested.getX()));
        int z = (int) Math.max(border.getMinZ() + 2, Math.min(border.getMaxZ() - 2, requested.getZ()));
        BlockPos target = findSafe(level, new BlockPos(x, requested.getY(), z));
        // Load the target chunk before teleporting.
        level.getChunk(target);
        // Deadlands arrivals always land on solid ground.
        if (level.dimension().equals(ModDimensions.DEADLANDS)) ensureArrivalPlatform(level, target);
        player.teleportTo(level, target.getX() + 0.5D, target.getY() + 0.05D, target.getZ() + 0.5D,
                player.getYRot(), player.getXRot());
        if (level.dimension().equals(ModDimensions.DEADLANDS)) {
            // Remembers every Deadlands landing as the rescue point for a later void fall. The
            // arrival effect runs for 12 ticks.
            player.getPersistentData().putInt(ARRIVAL_FX_TICKS, 12);
            CompoundTag journey = player.getPersistentData().getCompound(JOURNEY);
            journey.putInt(RESCUE_X, target.getX());
            journey.putInt(RESCUE_Y, target.getY());
            journey.putInt(RESCUE_Z, target.getZ());
            player.getPersistentData().put(JOURNEY, journey);
        } else {
            player.getPersistentData().remove(ARRIVAL_FX_TICKS);
        }
        player.playNotifySound(ModSounds.PORTAL_ENTER.get(), SoundSource.PLAYERS, 1.0F,
                0.96F + level.random.nextFloat() * 0.08F);
        // No fall damage carried over from the trip.
        player.fallDistance = 0.0F;
        return true;
    }

    /**
     * Places a 5x5 charred stone floor under the feet and clears three blocks of air above it.
     * This overwrites whatever was there.
     */
    private static void ensureArrivalPlatform(ServerLevel level, BlockPos feet) {
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                BlockPos floor = feet.offset(dx, -1, dz);
                level.setBlock(floor, ModBlocks.CHARRED_STONE.get().defaultBlockState(), Block.UPDATE_ALL);
                for (int dy = 0; dy <= 2; dy++) {
                    level.setBlock(feet.offset(dx, dy, dz), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                }
            }
        }
    }

    /**
     * Searches outward up to radius 6, and at each column from 6 above to 8 below, for two air
     * blocks over a sturdy top face. Y stays between min build height +2 and max build height -3.
     */
    private static BlockPos findSafe(ServerLevel level, BlockPos around) {
        int min = level.getMinBuildHeight() + 2;
        int max = level.getMaxBuildHeight() - 3;
        // Corner columns of smaller radii are rescanned at larger radii. The result is still the
        // first match in this order.
        for (int radius = 0; radius <= 6; radius++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    for (int dy = 6; dy >= -8; dy--) {
                        BlockPos feet = new BlockPos(around.getX() + dx,
                                Math.max(min, Math.min(max, around.getY() + dy)), around.getZ() + dz);
                        if (level.getBlockState(feet).isAir()
                                && level.getBlockState(feet.above()).isAir()
                                && level.getBlockState(feet.below()).isFaceSturdy(level, feet.below(), Direction.UP)) {
                            return feet;
                        }
                    }
                }
            }
        }
        // When nothing suitable is found, an obsidian floor with two air blocks above is carved at
        // the clamped requested spot.
        BlockPos fallback = new BlockPos(around.getX(), Math.max(min, Math.min(max, around.getY())), around.getZ());
        level.setBlock(fallback.below(), Blocks.OBSIDIAN.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(fallback, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(fallback.above(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        return fallback;
    }

    /**
     * SplitMix64-style finalizer: spreads the input bits so nearby inputs give unrelated outputs.
     */
    public static long mix(long z) {
        z = (z ^ (z >>> 30)) * 0xbf58476d1ce4e5b9L;
        z = (z ^ (z >>> 27)) * 0x94d049bb133111ebL;
        return z ^ (z >>> 31);
    }

    /**
     * Reduces a whole portal sheet to one position, so stepping into any cell of the same portal
     * yields the same identity and therefore the same domain seed.
     */
    private static BlockPos stablePortalIdentity(ServerLevel level, BlockPos touched) {
        BlockState touchedState = level.getBlockState(touched);
        if (!touchedState.is(ModBlocks.RIFT_PORTAL.get())) return touched.immutable();

        Direction.Axis axis = touchedState.getValue(RiftPortalBlock.AXIS);
        ArrayDeque<BlockPos> pending = new ArrayDeque<>();
        Set<BlockPos> visited = new HashSet<>();
        pending.add(touched.immutable());
        int minX = touched.getX();
        int maxX = touched.getX();
        int minY = touched.getY();
        int minZ = touched.getZ();
        int maxZ = touched.getZ();

        // Flood fill over connected portal cells of the same axis, capped at 128 visited positions
        // so an oversized or malformed sheet cannot stall the server tick.
        while (!pending.isEmpty() && visited.size() < 128) {
            BlockPos current = pending.removeFirst();
            if (!visited.add(current)) continue;
            BlockState state = level.getBlockState(current);
            if (!state.is(ModBlocks.RIFT_PORTAL.get()) || state.getValue(RiftPortalBlock.AXIS) != axis) continue;
            minX = Math.min(minX, current.getX());
            maxX = Math.max(maxX, current.getX());
            minY = Math.min(minY, current.getY());
            minZ = Math.min(minZ, current.getZ());
            maxZ = Math.max(maxZ, current.getZ());
            for (Direction direction : Direction.values()) {
                BlockPos neighbor = current.relative(direction).immutable();
                BlockState neighborState = level.getBlockState(neighbor);
                if (visited.contains(neighbor)
                        || !neighborState.is(ModBlocks.RIFT_PORTAL.get())
                        || neighborState.getValue(RiftPortalBlock.AXIS) != axis) continue;
                pending.addLast(neighbor);
            }
        }
        // Bottom-centre of the bounding box. floorDiv keeps negative coordinates consistent, so
        // minX -3 and maxX 0 give -2 rather than -1.
        return new BlockPos(Math.floorDiv(minX + maxX, 2), minY, Math.floorDiv(minZ + maxZ, 2));
    }

    /**
     * Reuses the previous domain when the player re-enters the same portal. This keeps the domain
     * stable even if the computed identity would now hash differently.
     */
    private static long domainSeed(ServerPlayer player, ServerLevel origin, BlockPos portalIdentity) {
        CompoundTag previousJourney = player.getPersistentData().getCompound(JOURNEY);
        if (previousJourney.contains("Domain") && previousJourney.contains("X")
                && origin.dimension().location().toString().equals(previousJourney.getString("Dimension"))) {
            BlockPos previousCell = new BlockPos(previousJourney.getInt("X"),
                    previousJourney.getInt("Y"), previousJourney.getInt("Z"));
            if (origin.getBlockState(previousCell).is(ModBlocks.RIFT_PORTAL.get())
                    && stablePortalIdentity(origin, previousCell).equals(portalIdentity)) {
                return previousJourney.getLong("Domain");
            }
        }
        // Mixes world seed, portal identity and dimension so the same gate in the same world
        // always maps to the same domain, while different gates or dimensions spread apart.
        return mix(origin.getSeed() ^ portalIdentity.asLong() ^ origin.dimension().location().hashCode());
    }

    private GateTravel() {}
}
