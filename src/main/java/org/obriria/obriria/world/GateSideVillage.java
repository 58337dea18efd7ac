package org.obriria.obriria.world;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.StructureTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

import org.obriria.obriria.Config;
import org.obriria.obriria.OblivionGates;
import org.obriria.obriria.entity.Gatewarden;
import org.obriria.obriria.registry.ModBlocks;
import org.obriria.obriria.registry.ModEntities;

/** Gives an already generated village near a new gate torches, warning signs and a warden. */
public final class GateSideVillage {
    private static final int SEARCH_CHUNKS = 5;
    private static final double MAX_DISTANCE = 140.0D;

    /**
     * Skipped when the config is off, when no village lies within 5 chunks of the gate or within
     * 140 blocks of it, or when a warden is already within 48 blocks. The last check keeps a
     * second gate from decorating the same village twice.
     */
    public static void react(ServerLevel level, BlockPos gate) {
        if (!Config.GATE_VILLAGES.get()) return;
        BlockPos village = level.findNearestMapStructure(StructureTags.VILLAGE,
            gate, SEARCH_CHUNKS, false);
        if (village == null) return;
        BlockPos center = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, village);
        if (center.distSqr(gate) > MAX_DISTANCE * MAX_DISTANCE) return;
        if (!level.getEntitiesOfClass(Gatewarden.class, new AABB(center).inflate(48.0D)).isEmpty()) return;

        torches(level, center);
        warnings(level, center, gate);
        warden(level, center, gate);
        OblivionGates.LOGGER.info("Village at {} reacted to the Ember Gate at {}", center, gate);
    }

    private static void torches(ServerLevel level, BlockPos center) {
        // Places 14 torches evenly around the village, cycling radii of 7, 10 and 13 blocks.
        for (int i = 0; i < 14; i++) {
            double angle = Math.PI * 2.0D * i / 14.0D;
            int radius = 7 + (i % 3) * 3;
            int x = center.getX() + (int) Math.round(Math.cos(angle) * radius);
            int z = center.getZ() + (int) Math.round(Math.sin(angle) * radius);
            BlockPos pos = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                new BlockPos(x, 0, z));
            // A torch goes only in air above a top face that can hold it.
            if (level.getBlockState(pos).isAir()
                    && level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP)
                    && !level.getBlockState(pos.below()).is(Blocks.WATER)) {
                level.setBlock(pos, Blocks.TORCH.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
    }

    private static void warnings(ServerLevel level, BlockPos center, BlockPos gate) {
        double dx = gate.getX() - center.getX();
        double dz = gate.getZ() - center.getZ();
        // Clamped to at least 1 so a gate on the village center does not divide by zero.
        double len = Math.max(1.0D, Math.sqrt(dx * dx + dz * dz));
        dx /= len; dz /= len;
        for (int i = -1; i <= 1; i++) {
            // Puts three signs 16 blocks toward the gate: one on the gate direction and two 4
            // blocks to either side across it.
            int ox = (int) Math.round(dx * 16.0D + dz * i * 4.0D);
            int oz = (int) Math.round(dz * 16.0D - dx * i * 4.0D);
            BlockPos p = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                new BlockPos(center.getX() + ox, 0, center.getZ() + oz));
            if (!level.getBlockState(p).isAir() || !level.getBlockState(p.below()).isSolid()) continue;
            // Turns the angle toward the gate into one of the 16 sign rotation steps, each 22.5
            // degrees.
            int rot = Math.floorMod(Math.round(-Math.toDegrees(Math.atan2(dx, -dz)) / 22.5D), 16);
            BlockState sign = Blocks.OAK_SIGN.defaultBlockState().setValue(StandingSignBlock.ROTATION, rot);
            level.setBlock(p, sign, Block.UPDATE_ALL);
            if (level.getBlockEntity(p) instanceof SignBlockEntity be) {
                SignText text = new SignText().setMessage(0, Component.literal(i == 0 ? "!! BEWARE !!" : "TURN BACK"))
                    .setMessage(1, Component.literal(i == 0 ? "the gate" : "it burns"))
                    .setMessage(2, Component.literal(i == 0 ? "that way ->" : "all night"))
                    .setMessage(3, Component.literal((int) Math.round(len) + " paces"));
                be.setText(text, true);
                be.setChanged();
            }
            // Scorches about two thirds of the 3x3 patch 2 blocks past each sign toward the gate,
            // and only grass or dirt. About a quarter of those blocks become emberstone.
            for (int sx = -1; sx <= 1; sx++) for (int sz = -1; sz <= 1; sz++) {
                if (level.random.nextInt(3) == 0) continue;
                BlockPos g = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    p.offset((int) Math.round(dx*2) + sx, 0, (int) Math.round(dz*2) + sz)).below();
                if (level.getBlockState(g).is(Blocks.GRASS_BLOCK) || level.getBlockState(g).is(Blocks.DIRT)) {
                    level.setBlock(g, level.random.nextInt(4) == 0 ? ModBlocks.EMBERSTONE.get().defaultBlockState()
                        : ModBlocks.CHARRED_STONE.get().defaultBlockState(), Block.UPDATE_ALL);
                }
            }
        }
    }

    private static void warden(ServerLevel level, BlockPos center, BlockPos gate) {
        Gatewarden warden = ModEntities.GATEWARDEN.get().create(level);
        if (warden == null) return;
        BlockPos spot = center;
        // Tries up to 10 random surface spots within 4 blocks for two blocks of air. If none is
        // found, the last candidate is used anyway.
        for (int i = 0; i < 10 && (!level.getBlockState(spot).isAir() || !level.getBlockState(spot.above()).isAir()); i++) {
            spot = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                center.offset(level.random.nextInt(9) - 4, 0, level.random.nextInt(9) - 4));
        }
        warden.moveTo(spot.getX() + 0.5D, spot.getY(), spot.getZ() + 0.5D, level.random.nextFloat() * 360.0F, 0.0F);
        warden.finalizeSpawn(level, level.getCurrentDifficultyAt(spot), MobSpawnType.STRUCTURE, null, null);
        // The warden is given the gate and its own spot before it is added to the level.
        warden.post(gate, spot);
        level.addFreshEntity(warden);
    }

    private GateSideVillage() {
    }
}
