/*
 * When gate villages are enabled, finds the nearest village within a five-chunk search around a
 * gate. If the village's surface center lies within 140 blocks of the gate and no Gatewarden
 * stands within 48 blocks of it, the village gets a ring of torches, three warning signs facing
 * the gate with scorched ground behind them, and a Gatewarden tied to the gate. The warden check
 * means that repeated calls for the same village do nothing after the first, and each step places
 * blocks only where the surface allows.
 */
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

    public static void react(ServerLevel level, BlockPos gate) {
        if (!Config.GATE_VILLAGES.get()) return;
        BlockPos village = level.findNearestMapStructure(StructureTags.VILLAGE,
            gate, SEARCH_CHUNKS, false);
        if (village == null) return;
        BlockPos center = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, village);
        // Squared distances are compared, so 140 blocks becomes 19,600, and the height difference
        // counts too.
        if (center.m_123331_(gate) > MAX_DISTANCE * MAX_DISTANCE) return;
        // An existing warden near the center means this village has already reacted.
        if (!level.m_45976_(Gatewarden.class, new AABB(center).m_82400_(48.0D)).isEmpty()) return;

        torches(level, center);
        warnings(level, center, gate);
        warden(level, center, gate);
        OblivionGates.LOGGER.info("Village at {} reacted to the Ember Gate at {}", center, gate);
    }

    private static void torches(ServerLevel level, BlockPos center) {
        for (int i = 0; i < 14; i++) {
            double angle = Math.PI * 2.0D * i / 14.0D;
            // Fourteen torches sit 360/14 degrees apart at radii cycling 7, 10 and 13; for
            // example, i = 4 sits about 103 degrees round at radius 10.
            int radius = 7 + (i % 3) * 3;
            int x = center.m_123341_() + (int) Math.round(Math.cos(angle) * radius);
            int z = center.m_123343_() + (int) Math.round(Math.sin(angle) * radius);
            BlockPos pos = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                new BlockPos(x, 0, z));
            // A torch goes only into air above a block whose top face can hold it and that is not
            // water; skipped spots are not filled elsewhere.
            if (level.m_8055_(pos).m_60795_()
                    && level.m_8055_(pos.m_7495_()).m_60783_(level, pos.m_7495_(), Direction.UP)
                    && !level.m_8055_(pos.m_7495_()).m_60713_(Blocks.WATER)) {
                level.m_7731_(pos, Blocks.TORCH.m_49966_(), Block.UPDATE_ALL);
            }
        }
    }

    private static void warnings(ServerLevel level, BlockPos center, BlockPos gate) {
        double dx = gate.m_123341_() - center.m_123341_();
        double dz = gate.m_123343_() - center.m_123343_();
        // Clamping the length to 1 avoids dividing by zero when the gate is at the village center;
        // dx and dz then form the unit direction to the gate.
        double len = Math.max(1.0D, Math.sqrt(dx * dx + dz * dz));
        dx /= len; dz /= len;
        for (int i = -1; i <= 1; i++) {
            // Signs stand 16 blocks toward the gate, shifted 4 blocks to either side along the
            // perpendicular; for a gate due east (dx 1, dz 0), the offsets are (16, 4), (16, 0)
            // and (16, -4).
            int ox = (int) Math.round(dx * 16.0D + dz * i * 4.0D);
            int oz = (int) Math.round(dz * 16.0D - dx * i * 4.0D);
            BlockPos p = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                new BlockPos(center.m_123341_() + ox, 0, center.m_123343_() + oz));
            // A sign needs air with a solid block below it; otherwise that sign and its scorch
            // patch are skipped.
            if (!level.m_8055_(p).m_60795_() || !level.m_8055_(p.m_7495_()).m_280296_()) continue;
            // Turns the heading to the gate into one of 16 sign rotations of 22.5 degrees each,
            // and floorMod keeps negative results within 0 to 15.
            int rot = Math.floorMod(Math.round(-Math.toDegrees(Math.atan2(dx, -dz)) / 22.5D), 16);
            BlockState sign = Blocks.OAK_SIGN.m_49966_().m_61124_(StandingSignBlock.ROTATION, rot);
            level.m_7731_(p, sign, Block.UPDATE_ALL);
            if (level.m_7702_(p) instanceof SignBlockEntity be) {
                // The middle sign carries the BEWARE text and the side signs the TURN BACK text;
                // the last line of each gives the rounded distance to the gate.
                SignText text = new SignText().setMessage(0, Component.m_237113_(i == 0 ? "!! BEWARE !!" : "TURN BACK"))
                    .setMessage(1, Component.m_237113_(i == 0 ? "the gate" : "it burns"))
                    .setMessage(2, Component.m_237113_(i == 0 ? "that way ->" : "all night"))
                    .setMessage(3, Component.m_237113_((int) Math.round(len) + " paces"));
                be.setText(text, true);
                be.m_6596_();
            }
            // Scorches a 3 by 3 patch centered 2 blocks past the sign toward the gate, skipping
            // about one cell in three; only grass or dirt under the surface is replaced, with
            // emberstone one time in four and charred stone otherwise.
            for (int sx = -1; sx <= 1; sx++) for (int sz = -1; sz <= 1; sz++) {
                if (level.f_46441_.m_188503_(3) == 0) continue;
                BlockPos g = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    p.m_7918_((int) Math.round(dx*2) + sx, 0, (int) Math.round(dz*2) + sz)).m_7495_();
                if (level.m_8055_(g).m_60713_(Blocks.GRASS_BLOCK) || level.m_8055_(g).m_60713_(Blocks.DIRT)) {
                    level.m_7731_(g, level.f_46441_.m_188503_(4) == 0 ? ModBlocks.EMBERSTONE.get().m_49966_()
                        : ModBlocks.CHARRED_STONE.get().m_49966_(), Block.UPDATE_ALL);
                }
            }
        }
    }

    private static void warden(ServerLevel level, BlockPos center, BlockPos gate) {
        Gatewarden warden = ModEntities.GATEWARDEN.get().m_20615_(level);
        if (warden == null) return;
        BlockPos spot = center;
        // While the spot or the block above it is not air, tries up to 10 surface spots within 4
        // blocks of the center; after ten misses, the last spot tried is used.
        for (int i = 0; i < 10 && (!level.m_8055_(spot).m_60795_() || !level.m_8055_(spot.m_7494_()).m_60795_()); i++) {
            spot = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                center.m_7918_(level.f_46441_.m_188503_(9) - 4, 0, level.f_46441_.m_188503_(9) - 4));
        }
        warden.m_7678_(spot.m_123341_() + 0.5D, spot.m_123342_(), spot.m_123343_() + 0.5D, level.f_46441_.m_188501_() * 360.0F, 0.0F);
        // The warden is finalized as a structure spawn and given the gate and its spot through
        // post before it is added to the level.
        warden.m_6518_(level, level.m_6436_(spot), MobSpawnType.STRUCTURE, null, null);
        warden.post(gate, spot);
        level.m_7967_(warden);
    }

    private GateSideVillage() {
    }
}
