/*
 * Builds a complete domain island into a ServerLevel from one seed: noisy volcanic terrain, a
 * paved spoke network, scattered spikes, remains and decor, up to four optional landmarks, an
 * authored tower placed through TowerStructureGenerator, and an arrival gate joined to the tower
 * by a walled causeway. generate drives everything from a single RandomSource in a fixed call
 * order, and most later steps read the heightmap that earlier steps shaped, so reordering calls or
 * adding random draws changes the whole layout and which blocks survive later overwrites.
 * DomainSavedData is told when a domain begins, where its arrival point lies and when generation
 * finishes.
 */
package org.obriria.obriria.world;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

import org.obriria.obriria.Config;
import org.obriria.obriria.OblivionGates;
import org.obriria.obriria.block.DeadlandsColumnBlock;
import org.obriria.obriria.block.RiftPortalBlock;
import org.obriria.obriria.block.entity.EncounterCoreBlockEntity;
import org.obriria.obriria.block.entity.SigilPedestalBlockEntity;
import org.obriria.obriria.entity.Cadet;
import org.obriria.obriria.entity.FallenRemains;
import org.obriria.obriria.registry.ModBlocks;
import org.obriria.obriria.registry.ModEntities;

public final class DomainGenerator {
    /**
     * Loot table id shared by the tower-floor chests, the prison-yard chest and both cave-chamber
     * chests.
     */
    private static final ResourceLocation TOWER_LOOT =
            new ResourceLocation("obriria", "chests/tower_floor");

    /**
     * Entry point; c is the island centre and its Y is the reference height for terrain, carving
     * limits and lava channels. Every random choice below comes from the one source created from
     * seed, so the same seed and centre rebuild the same domain only while the call order stays as
     * written.
     */
    public static void generate(ServerLevel level, BlockPos c, long seed) {
        // A fresh source per call, so nothing carries over between domains and each step's draws
        // depend on all the draws made before it.
        RandomSource random = RandomSource.m_216335_(seed);
        // Registers the domain with the saved data before any block is placed; finishGeneration at
        // the end of this method closes the same seed.
        DomainSavedData.get(level).beginDomain(seed,c);
        // By the bounded draw that the middle-level comment bears out (bound 4 gives 2–5), the
        // island radius falls between 82 and 106.
        int r = 82 + random.m_188503_(25);
        // Top-surface block for island columns that are neither low nor near the rim; those get
        // emberstone instead.
        BlockState crust = ModBlocks.SCORIA.get().m_49966_();
        // Terrain comes first because every later builder samples the heightmap to find the
        // surface it builds on.
        generateIsland(level, c, r, seed, crust, random);
        buildPathNetwork(level, c, r, random);
        addRuinsAndSpikes(level, c, r, random);
        // optional landmarks, each present on most seeds
        if (random.m_188501_() < 0.72F) buildCitadelApproach(level, c, r, random);
        // Each optional landmark consumes its draws only when chosen, so which ones appear also
        // shifts every later random value.
        if (random.m_188501_() < 0.58F) buildPrisonYard(level, c, r, random, seed);
        if (random.m_188501_() < 0.78F) buildShortCaves(level, c, r, random, seed);
        if (random.m_188501_() < 0.62F) buildRitualLandmark(level, c, r, random);
        // Remains and decor are placed after the landmarks so their ground checks see the landmark
        // floors; the tower clearing later removes any remains standing on its site.
        scatterFallenAdventurers(level, c, r, random);
        addWildlandDecor(level, c, r, random);

        // The tower site is chosen last among the features so its obstruction count sees
        // everything already built.
        BlockPos towerCenter = findClearTowerSite(level, c, r, random);
        // Clears and levels the ground before the authored tower is placed, so the structure never
        // sits inside terrain or earlier features.
        prepareTowerFoundation(level, towerCenter);
        // The offset matches the solid platform laid from -10 to 11 around towerCenter in
        // prepareTowerFoundation, making towerOrigin its corner.
        BlockPos towerOrigin = towerCenter.m_7918_(-10, 0, -10);
        // Drawn just before the tower call, so the middle-level count depends on every earlier
        // draw.
        int middleLevels = 2 + random.m_188503_(4); // 2–5 authored middle levels
        TowerStructureGenerator.Result tower = TowerStructureGenerator
                .generateDomainTower(level, towerOrigin, middleLevels, seed);
        // On failure no gate, arrival point or causeway is made, but finishGeneration still runs.
        if (!tower.success()) {
            OblivionGates.LOGGER.error("Unable to generate authored domain tower: {}", tower.error());
        } else {
            // Place the arrival gate on the opposite side of the centre from the tower.
            double outwardX = towerCenter.m_123341_() - c.m_123341_();
            // The outward vector runs from the island centre to the tower; the gate is placed the
            // same distance back along its reverse.
            double outwardZ = towerCenter.m_123343_() - c.m_123343_();
            // The floor of 1.0 keeps the division finite if the tower site lands exactly on the
            // centre.
            double outwardLength = Math.max(1.0, Math.hypot(outwardX, outwardZ));
            // Example: r = 90 gives 90 * 0.48 = 43.2, truncated to 43, above the floor of 30; with
            // the tower at centre + (60, 0, 0) the gate lands at centre x - 43, same z.
            int spawnRange = Math.max(30, (int) (r * 0.48F));
            int spawnX = c.m_123341_() - (int) Math.round(outwardX / outwardLength * spawnRange);
            int spawnZ = c.m_123343_() - (int) Math.round(outwardZ / outwardLength * spawnRange);
            // The gate base sits on the first open block above the surface at that column.
            int spawnY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,spawnX,spawnZ);
            BlockPos pedestal = new BlockPos(spawnX,spawnY,spawnZ);
            buildGate(level, pedestal);
            // The stored arrival point is one block up and three blocks along +z from the gate
            // base, in front of the portal plane that buildGate fills along the x axis.
            DomainSavedData.get(level).setArrival(seed,pedestal.m_7918_(0, 1, 3));
            // Both targets sit east of the tower: the approach just past the platform edge at +11,
            // the causeway base twelve blocks further out.
            BlockPos approach = towerCenter.m_7918_(12, 2, 0);
            BlockPos causewayBase = towerCenter.m_7918_(24, 2, 0);
            // If the straight line from gate to causeway base enters the square tested around the
            // tower, the route bends around one side instead.
            if (crossesTowerFootprint(pedestal, causewayBase, towerCenter)) {
                // The direct route would cut through the tower, so detour around one side of it.
                int side = Integer.compare(pedestal.m_123343_(), towerCenter.m_123343_());
                if (side == 0) side = random.m_188499_() ? 1 : -1;
                // Both corners lie 24 blocks from the tower centre in z, beyond the 15-block test
                // square, and the last leg runs along x = +24, also outside it.
                BlockPos outerSouthWest = towerCenter.m_7918_(-24, 2, side * 24);
                BlockPos outerSouthEast = towerCenter.m_7918_(24, 2, side * 24);
                // Only the first leg starts five steps out, leaving the ground right at the gate
                // unpaved; the corner legs start at their first step.
                buildCauseway(level, pedestal, outerSouthWest, random, 5);
                buildCauseway(level, outerSouthWest, outerSouthEast, random, 0);
                buildCauseway(level, outerSouthEast, causewayBase, random, 0);
            } else {
                buildCauseway(level, pedestal, causewayBase, random, 5);
            }
            // Final 12-block leg west toward the tower; buildCauseway stops one step short of its
            // target, so it ends at the block before the approach point.
            buildCauseway(level, causewayBase, approach, random, 0);
        }
        DomainSavedData.get(level).finishGeneration(seed);
    }

    /**
     * Reports whether any sampled point on the straight XZ line from start to end falls within 15
     * blocks of the tower centre on both axes, a 31 by 31 square; Y is ignored.
     */
    private static boolean crossesTowerFootprint(BlockPos start, BlockPos end, BlockPos tower) {
        // Sampling by the larger axis difference moves at most one block per step on either axis,
        // so no column the line crosses is skipped; (0,0) to (40,10) gives 41 samples.
        int samples = Math.max(Math.abs(end.m_123341_() - start.m_123341_()), Math.abs(end.m_123343_() - start.m_123343_()));
        for (int step = 0; step <= samples; step++) {
            // Equal endpoints give a single sample at the start.
            double progress = samples == 0 ? 0.0 : step / (double) samples;
            int x = (int) Math.round(Mth.m_14139_(progress, start.m_123341_(), end.m_123341_()));
            int z = (int) Math.round(Mth.m_14139_(progress, start.m_123343_(), end.m_123343_()));
            // Example: start (0,0), end (40,0), tower at (20,5): at step 20 the point is (20,0),
            // and |0-5| = 5 ≤ 15, so the line crosses.
            if (Math.abs(x - tower.m_123341_()) <= 15 && Math.abs(z - tower.m_123343_()) <= 15) return true;
        }
        return false;
    }

    /**
     * Samples random sites on a ring around the centre and returns the first one whose surrounding
     * surface is free of other features, or else the least obstructed candidate.
     */
    private static BlockPos findClearTowerSite(ServerLevel level, BlockPos center, int radius, RandomSource random) {
        BlockPos best = null;
        int bestScore = Integer.MAX_VALUE;
        // The site ring is kept well inside the island: r = 90 gives 56 to 72, and r = 106 gives
        // 65 to 88.
        int minimumDistance = Math.max(56, (int) (radius * 0.62F));
        // The +1 floor keeps the bounded draw below at a bound of at least 2.
        int maximumDistance = Math.max(minimumDistance + 1, radius - 18);
        // Up to 64 random sites are tried; each consumes two draws whether or not it wins, so the
        // stream position after this call varies with the terrain.
        for (int attempt = 0; attempt < 64; attempt++) {
            double angle = random.m_188500_() * Math.PI * 2.0;
            int distance = minimumDistance + random.m_188503_(maximumDistance - minimumDistance + 1);
            int x = center.m_123341_() + (int) Math.round(Math.cos(angle) * distance);
            int z = center.m_123343_() + (int) Math.round(Math.sin(angle) * distance);
            // Counts obstructing columns in the 37 by 37 square the foundation will clear.
            int score = countFeatureObstructions(level, x, z, 18);
            // The candidate floor sits two blocks below the highest column in that square, and
            // prepareTowerFoundation clears everything above it.
            BlockPos candidate = new BlockPos(x, highestSurface(level, x, z, 18) - 2, z);
            // A site with no obstructions is taken at once and the remaining attempts are skipped.
            if (score == 0) return candidate;
            // The count never exceeds 37 * 37 = 1369, so the first attempt always sets best and
            // the method never returns null.
            if (score < bestScore) {
                best = candidate;
                bestScore = score;
            }
        }
        OblivionGates.LOGGER.warn("No completely clear authored-tower site found; using least obstructed candidate ({})", bestScore);
        return best;
    }

    /**
     * Scores a square of (2*radius+1)² columns by how many have a top block other than the
     * island's own terrain and decor blocks, taking the top block as the one just under the
     * heightmap height.
     */
    private static int countFeatureObstructions(ServerLevel level, int centerX, int centerZ, int radius) {
        int score = 0;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, centerX + dx, centerZ + dz) - 1;
                BlockState top = level.m_8055_(new BlockPos(centerX + dx, y, centerZ + dz));
                if (!top.m_60713_(ModBlocks.SCORIA.get()) && !top.m_60713_(ModBlocks.EMBERSTONE.get())
                        && !top.m_60713_(ModBlocks.BLOODGRASS.get()) && !top.m_60713_(ModBlocks.DAEDRIC_POD.get())
                        && !top.m_60713_(ModBlocks.LAVA_VENT.get()) && !top.m_60713_(Blocks.f_50083_)) score++;
            }
        }
        return score;
    }

    /**
     * Highest heightmap value among the square's columns, starting from the level's lowest height
     * so the result never falls below it.
     */
    private static int highestSurface(ServerLevel level, int centerX, int centerZ, int radius) {
        int highest = level.m_141937_();
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                highest = Math.max(highest, level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, centerX + x, centerZ + z));
            }
        }
        return highest;
    }

    /**
     * Three passes around origin: clear a 37 by 37 column stack above the floor, fill a solid 22
     * by 22 platform under it, then raise a sloping skirt around that platform.
     */
    private static void prepareTowerFoundation(ServerLevel level, BlockPos origin) {
        // The clearing stops 112 blocks up or at the level's upper bound, whichever comes first.
        int clearTop = Math.min(level.m_151558_() - 1, origin.m_123342_() + 112);
        // Remains entities inside the clearing, up to 113 blocks high, are removed so none are
        // left floating once the ground under them is gone.
        level.m_45976_(FallenRemains.class, new AABB(origin.m_7918_(-18, 0, -18), origin.m_7918_(19, 113, 19)))
                .forEach(Entity::m_146870_);
        for (int x = -18; x <= 18; x++) {
            for (int z = -18; z <= 18; z++) {
                int surfaceX = origin.m_123341_() + x;
                int surfaceZ = origin.m_123343_() + z;
                // Only non-air blocks are rewritten, sparing updates for columns that are already
                // open.
                for (int y = origin.m_123342_(); y <= clearTop; y++) {
                    BlockPos position = new BlockPos(surfaceX, y, surfaceZ);
                    if (!level.m_8055_(position).m_60795_()) {
                        level.m_7731_(position, Blocks.f_50016_.m_49966_(), Block.UPDATE_CLIENTS);
                    }
                }
                // The platform spans -10 to 11 on both axes, matching the tower origin offset used
                // in generate.
                if (x >= -10 && x <= 11 && z >= -10 && z <= 11) {
                    // Read after this column was cleared above origin, so the fill starts at the
                    // column's own ground and never exceeds the floor level.
                    int floor = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, surfaceX, surfaceZ);
                    for (int y = floor; y < origin.m_123342_(); y++) {
                        // Only the topmost fill layer, just under the floor, is blood brick;
                        // deeper layers are scoria. A column already at floor height gets no fill.
                        BlockState fill = y == origin.m_123342_() - 1
                                ? ModBlocks.BLOOD_BRICK.get().m_49966_()
                                : ModBlocks.SCORIA.get().m_49966_();
                        level.m_7731_(new BlockPos(surfaceX, y, surfaceZ), fill, Block.UPDATE_CLIENTS);
                    }
                }
            }
        }

        // Bevel the ground around the solid platform so it slopes away instead of ending in a cliff,
        // with a small deterministic wobble per column.
        for (int x = -18; x <= 18; x++) {
            for (int z = -18; z <= 18; z++) {
                // Chebyshev distance outside the platform: x = 13, z = 0 gives max(-23, 2, -10,
                // -11) = 2.
                int ring = Math.max(Math.max(-10 - x, x - 11), Math.max(-10 - z, z - 11));
                // Only the seven rings around the platform are shaped; the platform itself was
                // filled above.
                if (ring < 1 || ring > 7) continue;
                // Euclidean distance outside the platform rounds the skirt's corners: x = z = 18
                // gives 7 and 7, hypot about 9.9, past 7.6, so that corner is skipped.
                double outsideX = Math.max(0.0, Math.abs(x - 0.5) - 10.5);
                double outsideZ = Math.max(0.0, Math.abs(z - 0.5) - 10.5);
                if (Math.hypot(outsideX, outsideZ) > 7.6) continue; // leave authored corners clean
                // Hashing the tower origin with the column offsets makes the wobble repeatable for
                // the same site.
                long variation = GateTravel.mix(origin.m_121878_() ^ (x * 341873128712L) ^ (z * 132897987541L));
                // floorMod keeps a negative hash non-negative, giving a wobble of -1, 0 or +1.
                int gentleWave = (int) Math.floorMod(variation, 3L) - 1;
                // Each ring drops one block: ring 1 aims at the floor minus 1, ring 7 at the floor
                // minus 7, each shifted by the wobble.
                int targetY = origin.m_123342_() - 1 - Math.max(0, ring - 1) + gentleWave;
                int surfaceX = origin.m_123341_() + x;
                int surfaceZ = origin.m_123343_() + z;
                int beforeY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, surfaceX, surfaceZ) - 1;
                // The skirt only raises ground; columns already at or above their target are left
                // untouched.
                if (targetY <= beforeY) continue;
                for (int y = beforeY + 1; y <= targetY; y++) {
                    boolean surface = y == targetY;
                    // About one surface block in six becomes emberstone, chosen from the same hash
                    // plus height.
                    BlockState fill = surface && Math.floorMod(variation + y, 6L) == 0L
                            ? ModBlocks.EMBERSTONE.get().m_49966_()
                            : ModBlocks.SCORIA.get().m_49966_();
                    level.m_7731_(new BlockPos(surfaceX,y,surfaceZ), fill, Block.UPDATE_CLIENTS);
                }
            }
        }
    }
    /**
     * Places three to five scenes, each a skeleton beside a dropped weapon, at distances from 16
     * to about r - 12 from the centre.
     */
    private static void scatterFallenAdventurers(ServerLevel level, BlockPos c, int r, RandomSource rng) {
        int scenes = 3 + rng.m_188503_(3);
        for (int i = 0; i < scenes; i++) {
            double angle = rng.m_188500_() * Math.PI * 2.0;
            int d = 16 + rng.m_188503_(Math.max(1, r - 27));
            int x = c.m_123341_() + (int) Math.round(Math.cos(angle) * d);
            int z = c.m_123343_() + (int) Math.round(Math.sin(angle) * d);
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos weapon = new BlockPos(x, y, z);
            BlockState ground = level.m_8055_(weapon.m_7495_());
            // The weapon spot must be open and stand on scoria, emberstone or ashen tiles, so
            // scenes land on terrain, paths or paving rather than on structures.
            if ((!ground.m_60713_(ModBlocks.SCORIA.get()) && !ground.m_60713_(ModBlocks.EMBERSTONE.get()) && !ground.m_60713_(ModBlocks.ASHEN_TILES.get()))
                    || !level.m_8055_(weapon).m_247087_()) continue;

            // The body goes one block off in a random horizontal direction; if that block fails
            // its checks the whole scene, weapon included, is skipped.
            Direction side = Direction.Plane.HORIZONTAL.m_235690_(rng);
            BlockPos bodyPos = weapon.m_121945_(side);
            if (level.m_8055_(bodyPos).m_247087_()
                    && level.m_8055_(bodyPos.m_7495_()).m_60804_(level, bodyPos.m_7495_())) {
                // The skeleton lies on its back: roll near -90 with ±12 degrees of jitter and
                // pitch within ±6.
                spawnRemains(level, bodyPos, FallenRemains.Kind.SKELETON, rng,
                        rng.m_188501_() * 360F, rng.m_188501_() * 12F - 6F, -90F + rng.m_188501_() * 24F - 12F);
                // Picks ordinal 1, 2 or 3, never the first Kind constant; this requires Kind to
                // keep at least four constants in that order.
                FallenRemains.Kind weaponKind =
                        FallenRemains.Kind.values()[1 + rng.m_188503_(3)];
                // Pitch 62 to 86 degrees tilts the weapon well over from upright, with up to ±25
                // degrees of roll.
                spawnRemains(level, weapon, weaponKind, rng,
                        rng.m_188501_() * 360F, 62F + rng.m_188501_() * 24F, rng.m_188501_() * 50F - 25F);
            }
        }
    }

    /**
     * Scatters 22 to 37 decor sites over the same distance band as the fallen scenes; each open
     * spot on scoria or emberstone receives one of eight weighted kinds.
     */
    private static void addWildlandDecor(ServerLevel level, BlockPos c, int r, RandomSource rng) {
        int sites = 22 + rng.m_188503_(16);
        for (int i = 0; i < sites; i++) {
            double angle = rng.m_188500_() * Math.PI * 2.0;
            int d = 16 + rng.m_188503_(Math.max(1, r - 27));
            int x = c.m_123341_() + (int) Math.round(Math.cos(angle) * d);
            int z = c.m_123343_() + (int) Math.round(Math.sin(angle) * d);
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos p = new BlockPos(x, y, z);
            // Below the level's lowest height the ground is treated as air, which fails the ground
            // check and skips the site.
            BlockState ground = p.m_7495_().m_123342_() >= level.m_141937_()
                    ? level.m_8055_(p.m_7495_()) : Blocks.f_50016_.m_49966_();
            if ((!ground.m_60713_(ModBlocks.SCORIA.get()) && !ground.m_60713_(ModBlocks.EMBERSTONE.get())) || !level.m_8055_(p).m_247087_()) continue;

            // Kinds 0 and 1 both make bloodgrass patches, so patches get two chances in eight;
            // kind 7 falls through to the final branch.
            int type = rng.m_188503_(8);
            if (type <= 1) {
                // The loop bound draws again on every pass, so the patch count varies and the
                // draws consumed here differ between runs of the loop.
                for (int j = 0; j < 3 + rng.m_188503_(5); j++) {
                    BlockPos patchRoot = p.m_7918_(rng.m_188503_(7) - 3, 0, rng.m_188503_(7) - 3);
                    if (level.m_8055_(patchRoot).m_247087_()
                            && level.m_8055_(patchRoot.m_7495_()).m_60713_(ModBlocks.SCORIA.get())) {
                        DoublePlantBlock.m_153173_(level, ModBlocks.BLOODGRASS.get().m_49966_(), patchRoot, Block.UPDATE_CLIENTS);
                    }
                }
            } else if (type == 2) {
                int h = 2 + rng.m_188503_(3);
                for (int j = 0; j < 4 + rng.m_188503_(5); j++) {
                    BlockPos q = p.m_7918_(rng.m_188503_(5) - 2, rng.m_188503_(h), rng.m_188503_(5) - 2);
                    if (level.m_8055_(q).m_247087_()) {
                        level.m_7731_(q, ModBlocks.EMBERSTONE.get().m_49966_(), Block.UPDATE_CLIENTS);
                    }
                }
            } else if (type == 3) {
                // The SYMBOL property of DeadlandsColumnBlock is set on lava vent and rune pillar
                // states, so both blocks must carry that property or these calls fail.
                level.m_7731_(p, ModBlocks.LAVA_VENT.get().m_49966_()
                        .m_61124_(DeadlandsColumnBlock.SYMBOL, rng.m_188503_(8)), Block.UPDATE_ALL);
            } else if (type == 4) {
                level.m_7731_(p, ModBlocks.RUNE_PILLAR.get().m_49966_()
                        .m_61124_(DeadlandsColumnBlock.SYMBOL, rng.m_188503_(8)), Block.UPDATE_ALL);
            } else if (type == 5) {
                Direction side = Direction.Plane.HORIZONTAL.m_235690_(rng);
                // Two brick pillars stand two blocks either side of the spot along one direction,
                // each two to four blocks tall with a gilded base.
                for (int sign : new int[]{-2, 2}) {
                    BlockPos pillarBase = p.m_5484_(side, sign);
                    for (int h = 0; h < 2 + rng.m_188503_(3); h++) {
                        level.m_7731_(pillarBase.m_6630_(h), h == 0 ? ModBlocks.GILDED_BLOOD_BRICK.get().m_49966_()
                                : ModBlocks.BLOOD_BRICK.get().m_49966_(), Block.UPDATE_CLIENTS);
                    }
                }
                // The torch is placed between the pillars only if the spot is still open.
                if (level.m_8055_(p).m_247087_()) {
                    level.m_7731_(p, ModBlocks.PHASE_TORCH.get().m_49966_(), Block.UPDATE_ALL);
                }
            } else if (type == 6) {
                // Placed without rechecking the spot; a chain is added above it half the time.
                level.m_7731_(p, ModBlocks.SPIKE_CAGE.get().m_49966_(), Block.UPDATE_CLIENTS);
                if (rng.m_188499_()) level.m_7731_(p.m_7494_(), ModBlocks.HANGING_CHAIN.get().m_49966_(), Block.UPDATE_CLIENTS);
            } else {
                // A five-block emberstone line centred on the spot, filling only positions that
                // pass the open-space check.
                Direction direction = Direction.Plane.HORIZONTAL.m_235690_(rng);
                for (int j = -2; j <= 2; j++) {
                    BlockPos q = p.m_5484_(direction, j);
                    if (level.m_8055_(q).m_247087_()) {
                        level.m_7731_(q, ModBlocks.EMBERSTONE.get().m_49966_(), Block.UPDATE_CLIENTS);
                    }
                }
            }
        }
    }

    /**
     * Creates a Cadet entity, puts it in its chained state and adds it to the level, then hangs a
     * chain two blocks above its feet.
     */
    private static void spawnCadet(ServerLevel level, BlockPos p, RandomSource rng) {
        Cadet cadet = ModEntities.CADET.get().m_20615_(level);
        // If the entity type yields nothing, no cadet and no chain are placed.
        if (cadet == null) return;
        BlockPos feet = p;
        // An occupied target spot moves the cadet up one block rather than into the block.
        if (!level.m_8055_(feet).m_60795_()) feet = p.m_7494_();
        cadet.m_7678_(feet.m_123341_() + 0.5, feet.m_123342_(), feet.m_123343_() + 0.5, rng.m_188501_() * 360.0F, 0.0F);
        cadet.chain();
        level.m_7967_(cadet);
        level.m_7731_(feet.m_6630_(2), ModBlocks.HANGING_CHAIN.get().m_49966_(), Block.UPDATE_ALL);
    }

    /**
     * Spawns one remains entity at a block with a small random offset and the given orientation;
     * nothing is placed if creation returns null.
     */
    private static void spawnRemains(ServerLevel level, BlockPos p, FallenRemains.Kind kind,
                                     RandomSource rng, float yaw, float pitch, float roll) {
        FallenRemains entity = ModEntities.FALLEN_REMAINS.get().m_20615_(level);
        if (entity == null) return;
        // The horizontal jitter stays within ±0.125 of the block centre, and the tiny lift keeps
        // the entity just above the floor surface.
        entity.m_6034_(p.m_123341_() + 0.5 + (rng.m_188500_() - 0.5) * 0.25,
                p.m_123342_() + 0.001,
                p.m_123343_() + 0.5 + (rng.m_188500_() - 0.5) * 0.25);
        entity.configure(kind, yaw, pitch, roll);
        level.m_7967_(entity);
    }

    /**
     * Paves four to six curving three-wide spokes from near the centre to near the rim, with a
     * brazier set along each spoke every 19 blocks of distance.
     */
    private static void buildPathNetwork(ServerLevel level, BlockPos c, int r, RandomSource rng) {
        int spokes = 4 + rng.m_188503_(3);
        double offset = rng.m_188500_() * Math.PI * 2.0;
        for (int s = 0; s < spokes; s++) {
            // Spokes are evenly spaced around a random starting angle; five spokes sit 72 degrees
            // apart.
            double baseAngle = offset + (Math.PI * 2.0) * s / spokes;
            double bend = rng.m_188500_() * Math.PI * 2.0;
            for (int d = 9; d < r - 7; d++) {
                // Each spoke wanders by up to ±0.16 radians as a slow sine of distance, with its
                // own random phase.
                double local = baseAngle + Math.sin(d * 0.075 + bend) * 0.16;
                // Unit normal to the spoke direction, used to widen the path one block to each
                // side.
                double nx = -Math.sin(local), nz = Math.cos(local);
                int px = c.m_123341_() + (int) Math.round(Math.cos(local) * d);
                int pz = c.m_123343_() + (int) Math.round(Math.sin(local) * d);
                // Each of the three cells is paved at its own surface height, so the path follows
                // the terrain rather than staying level.
                for (int w = -1; w <= 1; w++) {
                    int x = px + (int) Math.round(nx * w), z = pz + (int) Math.round(nz * w);
                    int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) - 1;
                    BlockPos p = new BlockPos(x, y, z);
                    // Cells whose fluid is in the checked tag keep that fluid and are not paved.
                    if (!level.m_6425_(p).m_205070_(FluidTags.f_13132_)) {
                        BlockState floor = rng.m_188503_(12) == 0 ? ModBlocks.GILDED_BLOOD_BRICK.get().m_49966_() : ModBlocks.ASHEN_TILES.get().m_49966_();
                        level.m_7731_(p, floor, Block.UPDATE_CLIENTS);
                    }
                }
                // Braziers go at distances 19, 38, 57 and so on, on the spoke centre line, and
                // only where the block above the surface is air.
                if (d % 19 == 0) {
                    int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, px, pz);
                    BlockPos lamp = new BlockPos(px, y, pz);
                    if (level.m_8055_(lamp).m_60795_()) level.m_7731_(lamp, ModBlocks.DAEDRIC_BRAZIER.get().m_49966_(), Block.UPDATE_ALL);
                }
            }
        }
    }

    // Radial island: a low cone shaped by smooth noise, with a noisy coastline.
    private static void generateIsland(ServerLevel level, BlockPos c, int r, long seed, BlockState crust, RandomSource rng) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        // Shapes each column of the bounding square of radius r about c, then cuts thin channels
        // across the finished crust.
        for (int x = -r; x <= r; x++) for (int z = -r; z <= r; z++) {
            double d = Math.sqrt(x * x + z * z);
            // The two noise layers move the coastline by at most 8 blocks either way, since
            // smoothNoise stays within -1 to 1.
            double edge = smoothNoise(x, z, 18, seed ^ 0x51a7d3e2L) * 5.0
                    + smoothNoise(x, z, 36, seed ^ 0x2c1b3a49L) * 3.0;
            // Columns beyond the noisy coastline are left untouched, including anything already
            // there.
            if (d > r + edge) continue;
            // Capped at 1.15 so coastline columns pushed outward by the noise do not drop away
            // sharply.
            double mountainT = Math.min(1.15, d / r);
            // Cone profile: +2.5 at the centre, -4.5 at distance r, and about -7.2 at the 1.15
            // cap.
            double coneHeight = 2.5 - 7.0 * Math.pow(mountainT, 2.35);
            double broadRelief = smoothNoise(x, z, 24, seed ^ 0x6e624eb7L) * 2.6;
            double localRelief = smoothNoise(x, z, 11, seed ^ 0x4d7c5a13L) * 1.1;
            // Example: centre column with zero noise gives c.y + round(2.5) = c.y + 3.
            int y = c.m_123342_() + (int) Math.round(coneHeight + broadRelief + localRelief);
            // Depth thins toward the edge: with r = 90 the centre gets 20 layers below the surface
            // and the rim the minimum of 3.
            int underDepth = Math.max(3, (int) ((r - d) * 0.23));
            for (int dy = y - underDepth; dy <= y; dy++) {
                p.m_122178_(c.m_123341_() + x, dy, c.m_123343_() + z);
                // Low columns, at absolute height 65 or less, and the outer 16 percent of the
                // radius get emberstone tops instead of the crust block.
                boolean nearLava = y <= 65 || mountainT > 0.84;
                // The surface gets the chosen top; layers below are scoria with roughly one
                // emberstone block in seven.
                BlockState s = dy == y
                        ? (nearLava ? ModBlocks.EMBERSTONE.get().m_49966_() : crust)
                        : (rng.m_188503_(7) == 0 ? ModBlocks.EMBERSTONE.get().m_49966_() : ModBlocks.SCORIA.get().m_49966_());
                level.m_7731_(p, s, Block.UPDATE_CLIENTS);
            }
            // Clears air above each column up to 34 above c, but never below absolute height 65,
            // so low columns keep whatever sits between their surface and 65.
            for (int dy = Math.max(y + 1, 65); dy <= c.m_123342_() + 34; dy++) {
                p.m_122178_(c.m_123341_() + x, dy, c.m_123343_() + z);
                level.m_7731_(p, Blocks.f_50016_.m_49966_(), Block.UPDATE_CLIENTS);
            }
            // About one column in 58 at height 64 or more, outside the 12-block core, gets a
            // single decoration just above its surface.
            if (y >= 64 && rng.m_188503_(58) == 0 && d > 12) {
                p.m_122178_(c.m_123341_() + x, y + 1, c.m_123343_() + z);
                int decoration = rng.m_188503_(4);
                // Bloodgrass needs scoria beneath and an open block above for its upper half; a
                // roll of 0 that fails these checks falls through to the else branch.
                if (decoration == 0 && level.m_8055_(p.m_7495_()).m_60713_(ModBlocks.SCORIA.get())
                        && level.m_8055_(p.m_7494_()).m_247087_()) {
                    DoublePlantBlock.m_153173_(level, ModBlocks.BLOODGRASS.get().m_49966_(), p, Block.UPDATE_CLIENTS);
                } else 
                level.m_7731_(p, decoration == 1 ? Blocks.f_50083_.m_49966_() :
                        decoration == 2 ? ModBlocks.LAVA_VENT.get().m_49966_() :
                        Blocks.f_50083_.m_49966_(), Block.UPDATE_CLIENTS);
            }
        }
        // Thin lava channels crossing the crust.
        int scars = 2 + rng.m_188503_(3);
        // Two to four channels, each a straight bearing from distance 10 out to r - 6 with a
        // two-block sinusoidal sway.
        for (int i = 0; i < scars; i++) {
            double angle = rng.m_188500_() * Math.PI * 2;
            for (int d = 10; d < r - 5; d++) {
                // Coordinates are truncated rather than rounded, so the sway is slightly biased
                // toward negative offsets.
                int x = c.m_123341_() + (int) (Math.cos(angle) * d + Math.sin(d * 0.45 + i) * 2.0);
                int z = c.m_123343_() + (int) (Math.sin(angle) * d + Math.cos(d * 0.38 + i) * 2.0);
                int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) - 1;
                // A channel block replaces the surface only where the surface lies within 11
                // blocks of c's height, skipping columns far above or below it.
                if (Math.abs(y - c.m_123342_()) < 12) level.m_7731_(new BlockPos(x, y, z), Blocks.f_49991_.m_49966_(), Block.UPDATE_CLIENTS);
            }
        }
    }

    /**
     * Value noise in -1 to 1: hashed values at the four corners of the grid cell are blended with
     * smoothstep weights, so the result changes smoothly across cell edges.
     */
    private static double smoothNoise(int x, int z, int cellSize, long seed) {
        // floorDiv keeps cells correct for negative coordinates: x = -1 with cellSize 18 is cell
        // -1 with tx = 17/18, not cell 0.
        int cellX = Math.floorDiv(x, cellSize), cellZ = Math.floorDiv(z, cellSize);
        double tx = (x - cellX * cellSize) / (double) cellSize;
        double tz = (z - cellZ * cellSize) / (double) cellSize;
        // Smoothstep keeps the blend's slope at zero at cell edges; tx = 0.5 stays 0.5, tx = 0.25
        // becomes 0.15625.
        tx = tx * tx * (3.0 - 2.0 * tx);
        tz = tz * tz * (3.0 - 2.0 * tz);
        double northWest = noiseCorner(cellX, cellZ, seed), northEast = noiseCorner(cellX + 1, cellZ, seed);
        double southWest = noiseCorner(cellX, cellZ + 1, seed), southEast = noiseCorner(cellX + 1, cellZ + 1, seed);
        // Blends west to east along both rows, then north to south between the two results.
        return Mth.m_14139_(tz, Mth.m_14139_(tx, northWest, northEast), Mth.m_14139_(tx, southWest, southEast));
    }

    /**
     * Hashes a lattice corner and seed to a repeatable value in [-1, 1) using multiplications and
     * xor-shifts.
     */
    private static double noiseCorner(int x, int z, long seed) {
        // Multiplying each coordinate by a different odd constant keeps neighbouring corners from
        // hashing alike.
        long v = seed ^ (x * 7146057691288625177L) ^ (z * -7046029254386353131L);
        v = (v ^ (v >>> 30)) * 0xBF58476D1CE4E5B9L;
        v = (v ^ (v >>> 27)) * 0x94D049BB133111EBL;
        v = v ^ (v >>> 31);
        // The top 53 bits, scaled by 2^-53, give a value in [0, 1), which is then stretched to
        // [-1, 1).
        return (v >>> 11) * 0x1.0p-53 * 2.0 - 1.0;
    }

    /**
     * Builds the arrival gate: a rough stone frame with flanking spikes, filled with rift portal blocks.
     */
    public static void buildGate(ServerLevel level, BlockPos base) {
        // Every block here is placed with full update flags, unlike the terrain builders.
        BlockState gilded = ModBlocks.GILDED_BLOOD_BRICK.get().m_49966_();
        BlockState stone = ModBlocks.BLOOD_BRICK.get().m_49966_();
        BlockState charred = ModBlocks.CHARRED_STONE.get().m_49966_();
        BlockState ember = ModBlocks.EMBERSTONE.get().m_49966_();
        // gilded sill along the base of the gate
        for (int x = -3; x <= 3; x++) level.m_7731_(base.m_7918_(x, 0, 0), gilded, Block.UPDATE_ALL);
        // Seeding from the packed base position gives the same gate shape every time a gate is
        // built at that spot.
        RandomSource shape = RandomSource.m_216335_(base.m_121878_() ^ 0x6a09e667f3bcc909L);
        // The side silhouettes are seeded from the gate position, so each gate gets its own shape.
        roundedGateSide(level, base, -1, 8 + shape.m_188503_(3), shape, gilded, stone, charred, ember);
        roundedGateSide(level, base, 1, 8 + shape.m_188503_(3), shape, gilded, stone, charred, ember);
        // Carvings on both sides run out to 8 blocks, overwriting the sill ends at ±3 and the
        // shoulder stones at ±4 to ±6 at base level; d of 3 and 6 give ember, other even d stone,
        // odd d charred.
        for (int side : new int[]{-1, 1}) for (int d = 3; d <= 8; d++) {
            BlockState carving = d % 3 == 0 ? ember : (d % 2 == 0 ? stone : charred);
            level.m_7731_(base.m_7918_(side * d, 0, 0), carving, Block.UPDATE_ALL);
            // For d up to 6 a charred block sits one block off the gate line, alternating sides
            // with d.
            if (d <= 6) level.m_7731_(base.m_7918_(side * d, 0, side * (d % 2 == 0 ? 1 : -1)),
                    charred, Block.UPDATE_ALL);
        }
        // jagged spikes flanking the gate
        groundSpike(level, base.m_7918_(-5, 0, 0), 5, -1, stone, charred, ember);
        groundSpike(level, base.m_7918_(5, 0, 0), 4, 1, stone, charred, ember);
        groundSpike(level, base.m_7918_(-4, 0, 2), 3, -1, stone, charred, ember);
        groundSpike(level, base.m_7918_(4, 0, -2), 3, 1, stone, charred, ember);
        groundSpike(level, base.m_7918_(-7, 0, -1), 2, -1, stone, charred, ember);
        groundSpike(level, base.m_7918_(7, 0, 1), 2, 1, stone, charred, ember);
        // Both sill blocks reset to air here are inside the portal's width, and this runs after
        // the sill and carvings so nothing later overwrites them.
        level.m_7731_(base.m_7918_(-1, 0, 0), Blocks.f_50016_.m_49966_(), Block.UPDATE_ALL);
        level.m_7731_(base.m_7918_(0, 0, 0), Blocks.f_50016_.m_49966_(), Block.UPDATE_ALL);
        // The portal fills x from -2 to 2 and y from 1 to 6, five by six blocks, between the posts
        // at ±3; it is set last so no frame block replaces it.
        BlockState portal = ModBlocks.RIFT_PORTAL.get().m_49966_().m_61124_(RiftPortalBlock.AXIS, Direction.Axis.X);
        for (int x = -2; x <= 2; x++) for (int y = 1; y <= 6; y++)
            level.m_7731_(base.m_7918_(x, y, 0), portal, Block.UPDATE_ALL);
    }

    /**
     * Builds one side post: a stepped shoulder dropping to the ground outward, then a column of
     * the given height that leans inward near the top and is thickened and chipped at random.
     */
    private static void roundedGateSide(ServerLevel level, BlockPos base, int side, int height,
                                        RandomSource rng, BlockState gilded, BlockState stone,
                                        BlockState charred, BlockState ember) {
        // shoulder stepping down from the post to the ground
        level.m_7731_(base.m_7918_(side * 4, 0, 0), stone, Block.UPDATE_ALL);
        level.m_7731_(base.m_7918_(side * 5, -1, 0), charred, Block.UPDATE_ALL);
        level.m_7731_(base.m_7918_(side * 6, -2, 0), ember, Block.UPDATE_ALL);
        level.m_7731_(base.m_7918_(side * 4, 0, rng.m_188499_() ? 1 : -1), charred, Block.UPDATE_ALL);
        level.m_7731_(base.m_7918_(side * 5, -1, rng.m_188499_() ? 1 : -1), rng.m_188499_() ? stone : charred, Block.UPDATE_ALL);
        for (int y = 1; y <= height; y++) {
            // the post leans inward above y 7 and ends in an ember cap
            int reach = y >= 7 ? Math.max(1, 3 - (y - 5) / 2) : 3;
            int x = side * reach;
            BlockState material = y == height ? ember
                    : (rng.m_188503_(5) == 0 ? charred : (rng.m_188499_() ? gilded : stone));
            level.m_7731_(base.m_7918_(x, y, 0), material, Block.UPDATE_ALL);
            // The outward thickening covers the lowest two levels and the upright middle levels
            // from 5 up, but not the cap or the leaning part.
            if (y <= 2 || (y >= 5 && y < height && reach >= 3)) {
                // thicken the post outward
                level.m_7731_(base.m_7918_(x + side, y, 0), rng.m_188499_() ? stone : charred, Block.UPDATE_ALL);
            }
            if (y < height && rng.m_188503_(3) != 0) // random chips in front of or behind the post
                level.m_7731_(base.m_7918_(x, y, rng.m_188499_() ? 1 : -1),
                        rng.m_188503_(4) == 0 ? ember : charred, Block.UPDATE_ALL);
        }
    }

    /**
     * A plus-shaped charred base, a column alternating stone and charred, and an ember tip; the
     * upper part and tip shift one block sideways by lean.
     */
    private static void groundSpike(ServerLevel level, BlockPos foot, int height, int lean,
                                    BlockState stone, BlockState charred, BlockState ember) {
        for (int x = -1; x <= 1; x++) for (int z = -1; z <= 1; z++) {
            if (Math.abs(x) + Math.abs(z) <= 1) level.m_7731_(foot.m_7918_(x, 0, z), charred, Block.UPDATE_ALL);
        }
        for (int y = 1; y < height; y++) {
            // With height 5, levels 1 and 2 stay upright (5/2 = 2) and levels 3 and 4 move by
            // lean.
            int tilt = y > height / 2 ? lean : 0;
            level.m_7731_(foot.m_7918_(tilt, y, 0), y % 2 == 0 ? stone : charred, Block.UPDATE_ALL);
        }
        // Spikes of height 2 or less keep the tip upright.
        int tilt = height > 2 ? lean : 0;
        level.m_7731_(foot.m_7918_(tilt, height, 0), ember, Block.UPDATE_ALL);
    }

    /**
     * Builds a stacked tower on the terrain at c: square floors with walls, a door per floor,
     * decorations, an encounter core on each floor, stairs between floors, optional balconies,
     * seals and chests, a roof, and an emberstone spire.
     */
    private static void buildTower(ServerLevel level, BlockPos c, RandomSource rng,
                                   boolean sanctum, long seed) {
        // half 4 or 5 gives a 9 or 11 wide footprint; three to six floors, each 5 blocks tall.
        int half = 4 + rng.m_188503_(2), floors = 3 + rng.m_188503_(4), h = 5;
        BlockState wall = ModBlocks.BLOOD_BRICK.get().m_49966_();
        BlockState floor = rng.m_188499_() ? ModBlocks.GILDED_BLOOD_BRICK.get().m_49966_()
                : ModBlocks.ASHEN_TILES.get().m_49966_();
        // Stand the tower on the terrain surface at its centre.
        int terrainY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, c.m_123341_(), c.m_123343_());
        // The tower base is reset to the surface height at c, so c's original Y is ignored.
        c = new BlockPos(c.m_123341_(), terrainY, c.m_123343_());
        for (int fl = 0; fl < floors; fl++) {
            int base = fl * h;
            // Every cell of the floor's box is rewritten: slab at level 0, walls on the perimeter,
            // air inside, which clears any terrain inside.
            for (int y = 0; y < h; y++) for (int x = -half; x <= half; x++) for (int z = -half; z <= half; z++) {
                BlockState s = y == 0 ? floor : (Math.abs(x) == half || Math.abs(z) == half ? wall : Blocks.f_50016_.m_49966_());
                level.m_7731_(c.m_7918_(x, base + y, z), s, Block.UPDATE_CLIENTS);
            }
            // Each floor draws its own door direction; the door is two high in the middle of that
            // wall.
            Direction door = Direction.Plane.HORIZONTAL.m_235690_(rng);
            BlockPos opening = c.m_7918_(door.m_122429_() * half, base + 1, door.m_122431_() * half);
            level.m_7731_(opening, Blocks.f_50016_.m_49966_(), Block.UPDATE_ALL);
            level.m_7731_(opening.m_7494_(), Blocks.f_50016_.m_49966_(), Block.UPDATE_ALL);
            // The balcony is placed on upper floors only, half the time, outside the door.
            if (fl > 0 && rng.m_188499_()) buildBalcony(level, c.m_7918_(0, base + 1, 0), door, half, floor);
            decorateFloor(level, c.m_7918_(0, base + 1, 0), half, rng);
            // Decoration runs first, so the core written here replaces whatever decoration put at
            // the floor centre; the top floor's core is flagged as the sanctum.
            placeEncounterCore(level, c.m_7918_(0, base + 1, 0), seed, fl == floors - 1);
            if (fl > 0 && rng.m_188499_()) {
                // On upper floors, half the time, the door is sealed after the core is set.
                level.m_7731_(opening, ModBlocks.ENCOUNTER_SEAL.get().m_49966_(), Block.UPDATE_ALL);
                level.m_7731_(opening.m_7494_(), ModBlocks.ENCOUNTER_SEAL.get().m_49966_(), Block.UPDATE_ALL);
            }
            // The top floor gets no stairs since the roof caps it.
            if (fl < floors - 1) buildStairs(level, c.m_7918_(0, base + 1, 0), half, rng);
            // Chests go only on upper floors, one in three, in the inner corner next to the +x, +z
            // walls, each with its own loot seed.
            if (fl > 0 && rng.m_188503_(3) == 0) placeChest(level, c.m_7918_(half - 1, base + 1, half - 1), TOWER_LOOT, rng.m_188505_());
        }
        // The roof covers the full footprint one floor height above the top floor's slab.
        int roofY = floors * h;
        for (int x = -half; x <= half; x++) for (int z = -half; z <= half; z++)
            level.m_7731_(c.m_7918_(x, roofY, z),
                    floor, Block.UPDATE_CLIENTS);
        // The pedestal sits on the roof centre, directly below the spire, which starts one block
        // higher.
        if (sanctum) placePedestal(level, c.m_7918_(0, roofY + 1, 0), seed);
        for (int y = 2; y <= 5; y++)
            level.m_7731_(c.m_7918_(0, roofY + y, 0),
                    ModBlocks.EMBERSTONE.get().m_49966_(),
                    Block.UPDATE_CLIENTS);
    }

    /**
     * Fills a floor with one of five layouts picked by a single draw, each built around the floor
     * centre.
     */
    private static void decorateFloor(ServerLevel level, BlockPos floor, int half, RandomSource rng) {
        // The default branch covers the fifth outcome.
        switch (rng.m_188503_(5)) {
            case 0 -> {
                level.m_7731_(floor.m_7918_(-2, 0, 0), ModBlocks.DAEDRIC_BRAZIER.get().m_49966_(), Block.UPDATE_ALL);
                spawnRemains(level, floor.m_7918_(2, 0, 0), FallenRemains.Kind.SWORD,
                        rng, rng.m_188501_() * 360F, 72F, rng.m_188501_() * 30F - 15F);
                level.m_7731_(floor.m_7918_(0, 0, 2), ModBlocks.LAVA_VENT.get().m_49966_(), Block.UPDATE_ALL);
            }
            case 1 -> {
                // Nine spots two apart in a 3 by 3 grid get a block with bloodgrass above, planted
                // only where the block over the plant is open.
                for (int x = -2; x <= 2; x += 2) for (int z = -2; z <= 2; z += 2) {
                    level.m_7731_(floor.m_7918_(x,0,z), Blocks.f_50135_.m_49966_(), Block.UPDATE_ALL);
                    BlockPos plant = floor.m_7918_(x, 1, z);
                    if (level.m_8055_(plant.m_7494_()).m_247087_()) {
                        DoublePlantBlock.m_153173_(level, ModBlocks.BLOODGRASS.get().m_49966_(),
                                plant, Block.UPDATE_ALL);
                    }
                }
            }
            case 2 -> {
                for (int z = -2; z <= 2; z++) {
                    level.m_7731_(floor.m_7918_(-2,0,z), ModBlocks.SPIKE_CAGE.get().m_49966_(), Block.UPDATE_ALL);
                    level.m_7731_(floor.m_7918_(2,0,z), ModBlocks.SPIKE_CAGE.get().m_49966_(), Block.UPDATE_ALL);
                }
                // A cadet appears only with the CADET config enabled and a 40 percent roll;
                // otherwise skeleton remains take its place.
                if (rng.m_188501_() < 0.4F && Config.CADET.get()) spawnCadet(level, floor.m_7918_(0, 0, 2), rng);
                else spawnRemains(level, floor.m_7918_(0, 0, 2), FallenRemains.Kind.SKELETON,
                        rng, rng.m_188501_() * 360F, 0F, -90F);
                level.m_7731_(floor.m_7918_(0,1,-2), ModBlocks.HANGING_CHAIN.get().m_49966_(), Block.UPDATE_ALL);
            }
            case 3 -> {
                // The conduit at the centre is replaced afterwards by the encounter core that
                // buildTower places on every floor.
                level.m_7731_(floor, ModBlocks.SIGIL_CONDUIT.get().m_49966_(), Block.UPDATE_ALL);
                for (Direction d : Direction.Plane.HORIZONTAL) level.m_7731_(floor.m_5484_(d, 2), ModBlocks.RUNE_PILLAR.get().m_49966_(), Block.UPDATE_ALL);
                level.m_7731_(floor.m_7918_(0,1,2), ModBlocks.TORN_BANNER.get().m_49966_(), Block.UPDATE_ALL);
            }
            default -> {
                for (int x : new int[]{-half + 1, half - 1}) for (int z : new int[]{-half + 1, half - 1})
                    for (int y = 0; y < 3; y++) level.m_7731_(floor.m_7918_(x,y,z), ModBlocks.GILDED_BLOOD_BRICK.get().m_49966_(), Block.UPDATE_CLIENTS);
                level.m_7731_(floor.m_7918_(-2,0,0), ModBlocks.SPIKE_CAGE.get().m_49966_(), Block.UPDATE_ALL);
                level.m_7731_(floor.m_7918_(2,0,0), Blocks.f_50083_.m_49966_(), Block.UPDATE_ALL);
                level.m_7731_(floor.m_7918_(0,0,-2), ModBlocks.SIGIL_CONDUIT.get().m_49966_(), Block.UPDATE_ALL);
            }
        }
    }

    /**
     * Four stairs rising one block per step in a random horizontal direction, starting one block
     * behind the floor centre, each with one block of air cleared above.
     */
    private static void buildStairs(ServerLevel level, BlockPos floor, int half, RandomSource rng) {
        Direction d = Direction.Plane.HORIZONTAL.m_235690_(rng);
        for (int i = 0; i < 4; i++) {
            // Step i sits i blocks up and i - 1 blocks along d, so the first stair is one block
            // behind the centre at floor level.
            BlockPos p = floor.m_7918_(d.m_122429_() * (i - 1), i, d.m_122431_() * (i - 1));
            level.m_7731_(p, ModBlocks.BLOOD_BRICK_STAIRS.get().m_49966_()
                    .m_61124_(StairBlock.f_56841_, d.m_122424_()), Block.UPDATE_ALL);
            level.m_7731_(p.m_7494_(), Blocks.f_50016_.m_49966_(), Block.UPDATE_ALL);
        }
    }

    /**
     * Lays a five-wide, three-deep platform from the wall line outward in direction out, railed on
     * its far edge and both sides.
     */
    private static void buildBalcony(ServerLevel level, BlockPos floor, Direction out, int half, BlockState stone) {
        for (int i = half; i <= half + 2; i++) for (int w = -2; w <= 2; w++) {
            // Rotates the row and width offsets into world axes: for out = NORTH, x = -w and z =
            // -i.
            int x = out.m_122429_() * i + out.m_122431_() * w, z = out.m_122431_() * i + out.m_122429_() * w;
            level.m_7731_(floor.m_7918_(x,0,z), stone, Block.UPDATE_CLIENTS);
            // The railing stands on the outermost row and on the two side columns.
            if (i == half + 2 || Math.abs(w) == 2)
                level.m_7731_(floor.m_7918_(x,1,z), ModBlocks.BLOOD_BRICK_WALL.get().m_49966_(), Block.UPDATE_CLIENTS);
        }
    }

    /**
     * Sets a gilded block under the spot and the enemy spawner on it, then configures the
     * spawner's block entity with the domain seed and sanctum flag when it is an
     * EncounterCoreBlockEntity.
     */
    private static void placeEncounterCore(ServerLevel level, BlockPos floor, long seed, boolean sanctum) {
        level.m_7731_(floor.m_7495_(), ModBlocks.GILDED_BLOOD_BRICK.get().m_49966_(), Block.UPDATE_ALL);
        level.m_7731_(floor, ModBlocks.ENEMY_SPAWNER.get().m_49966_(), Block.UPDATE_ALL);
        // If the block entity is not the expected type, the core stays unconfigured and no error
        // is raised.
        if (level.m_7702_(floor) instanceof EncounterCoreBlockEntity core) core.configure(seed, sanctum);
    }

    /**
     * Places a sigil pedestal and gives its block entity the domain seed, if that entity has the
     * expected type.
     */
    private static void placePedestal(ServerLevel level, BlockPos p, long seed) {
        level.m_7731_(p, ModBlocks.SIGIL_PEDESTAL.get().m_49966_(), Block.UPDATE_ALL);
        if (level.m_7702_(p) instanceof SigilPedestalBlockEntity pedestal) pedestal.configure(seed);
    }

    /**
     * Places a south-facing chest and hands its block entity the loot id and a seed, so its
     * contents are decided from that seed.
     */
    private static void placeChest(ServerLevel level, BlockPos p, ResourceLocation loot, long seed) {
        level.m_7731_(p, Blocks.f_50087_.m_49966_().m_61124_(ChestBlock.f_51478_, Direction.SOUTH), Block.UPDATE_ALL);
        if (level.m_7702_(p) instanceof ChestBlockEntity chest) chest.m_59626_(loot, seed);
    }

    /** Follows the local crust and gives it a clear guardrail for cliff crossings. */
    private static void buildCauseway(ServerLevel level, BlockPos from, BlockPos to, RandomSource rng, int startInset) {
        // Paves a five-wide walled strip from from toward to, stepping once per block along the
        // longer axis and following the surface with at most one block of rise or fall per step.
        int steps = Math.max(Math.abs(to.m_123341_() - from.m_123341_()), Math.abs(to.m_123343_() - from.m_123343_()));
        double len = Math.max(1.0, Math.hypot(to.m_123341_() - from.m_123341_(), to.m_123343_() - from.m_123343_()));
        // Unit normal to the route in the XZ plane; width offsets use it so the strip stays five
        // wide on diagonals.
        double nx = -(to.m_123343_() - from.m_123343_()) / len, nz = (to.m_123341_() - from.m_123341_()) / len;
        // The height limit starts from the surface at from even when startInset skips the first
        // steps.
        int previousY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, from.m_123341_(), from.m_123343_()) - 1;
        // Stops one step short of to so joined legs do not pave the shared corner twice; at least
        // one step is paved even if startInset is past the end.
        int endStep = Math.max(startInset, steps - 1);
        for (int i = startInset; i <= endStep; i++) {
            // Progress divides by the full step count, so an inset leg still follows the same line
            // as an uninset one.
            double t = i / (double) steps;
            int x = (int) Math.round(from.m_123341_() + (to.m_123341_() - from.m_123341_()) * t), z = (int) Math.round(from.m_123343_() + (to.m_123343_() - from.m_123343_()) * t);
            // Follow the surface, but limit each step to a climbable one block.
            int measuredY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) - 1;
            // Example: previous 70 and surface at 74 give 71; the following steps keep climbing
            // 72, 73 until they meet the surface.
            int y = Mth.m_14045_(measuredY, previousY - 1, previousY + 1);
            previousY = y;
            BlockState floor = rng.m_188503_(7) == 0 ? ModBlocks.GILDED_BLOOD_BRICK.get().m_49966_() : ModBlocks.BLOOD_BRICK.get().m_49966_();
            // Edges at ±2 are always gilded; inner cells share one floor block per step, gilded
            // one time in seven.
            for (int w = -2; w <= 2; w++) {
                BlockPos p = new BlockPos(x + (int) Math.round(nx*w), y, z + (int) Math.round(nz*w));
                level.m_7731_(p, Math.abs(w) == 2 ? ModBlocks.GILDED_BLOOD_BRICK.get().m_49966_() : floor, Block.UPDATE_CLIENTS);
                level.m_7731_(p.m_7494_(), Blocks.f_50016_.m_49966_(), Block.UPDATE_CLIENTS);
                level.m_7731_(p.m_6630_(2), Blocks.f_50016_.m_49966_(), Block.UPDATE_CLIENTS);
                // Edge walls are left out on every third step, giving regular gaps in the
                // guardrail.
                if (Math.abs(w) == 2 && i % 3 != 0) level.m_7731_(p.m_7494_(), ModBlocks.BLOOD_BRICK_WALL.get().m_49966_(), Block.UPDATE_CLIENTS);
            }
        }
    }

    /**
     * Raises 12 to 29 emberstone columns, each two to nine blocks tall, at random spots from 12
     * blocks out toward the rim.
     */
    private static void addRuinsAndSpikes(ServerLevel level, BlockPos c, int r, RandomSource rng) {
            int n = 12 + rng.m_188503_(18);
        for (int i = 0; i < n; i++) {
            // The floor of 2 keeps the bounded draw valid for small radii.
            double angle = rng.m_188500_() * Math.PI * 2; int d = 12 + rng.m_188503_(Math.max(2, r - 15));
            int x = c.m_123341_() + (int) (Math.cos(angle) * d), z = c.m_123343_() + (int) (Math.sin(angle) * d);
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), h = 2 + rng.m_188503_(8);
            BlockState spike = ModBlocks.EMBERSTONE.get().m_49966_();
            // Spikes are placed upward from the first open block, overwriting whatever is there.
            for (int s = 0; s < h; s++) level.m_7731_(new BlockPos(x, y + s, z), spike, Block.UPDATE_CLIENTS);
        }
    }

    /** A walled gateway flanked by two towers, with a paved road running through it. */
    private static void buildCitadelApproach(ServerLevel level, BlockPos c, int r, RandomSource rng) {
        // The gateway faces one of four horizontal directions, r/2 from the centre.
        Direction outward = Direction.Plane.HORIZONTAL.m_235690_(rng);
        int distance = r / 2;
        int x = c.m_123341_() + outward.m_122429_() * distance, z = c.m_123343_() + outward.m_122431_() * distance;
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        BlockPos gate = new BlockPos(x, y, z);
        // Used as the axis across the road; the foundation sizes below assume it is perpendicular
        // to outward.
        Direction across = outward.m_122427_();
        // Takes 14 blocks along the road and 11 across: facing east gives halfX = 14 and halfZ =
        // 11.
        blendLandmarkFoundation(level, gate, Math.abs(outward.m_122429_()) * 14 + Math.abs(across.m_122429_()) * 11,
                Math.abs(outward.m_122431_()) * 14 + Math.abs(across.m_122431_()) * 11);
        BlockState wall = ModBlocks.BLOOD_BRICK.get().m_49966_(),
                gild = ModBlocks.GILDED_BLOOD_BRICK.get().m_49966_();
        // The wall is 23 blocks across and 8 high, with a 5-wide, 5-high opening in the middle.
        for (int i = -11; i <= 11; i++) for (int y0 = 0; y0 <= 7; y0++) {
            boolean opening = Math.abs(i) <= 2 && y0 <= 4;
            if (opening) continue;
            BlockPos p = gate.m_7918_(across.m_122429_() * i, y0, across.m_122431_() * i);
            // The top row and the blocks flanking the opening at ±3 are gilded.
            level.m_7731_(p, y0 == 7 || Math.abs(i) == 3 ? gild : wall, Block.UPDATE_CLIENTS);
        }
        // Piers at ±9 across are hollow 5 by 5 shells, 13 tall, closed at the bottom and at level
        // 12, with a brazier on top.
        for (int side : new int[]{-9, 9}) {
            BlockPos pier = gate.m_7918_(across.m_122429_() * side, 0, across.m_122431_() * side);
            for (int py = 0; py < 13; py++) for (int px = -2; px <= 2; px++) for (int pz = -2; pz <= 2; pz++) {
                // Only the shell, the base and the cap are placed, so a pier's interior keeps
                // whatever was there.
                if (Math.max(Math.abs(px), Math.abs(pz)) == 2 || py == 0 || py == 12)
                    level.m_7731_(pier.m_7918_(px, py, pz), py % 4 == 0 ? gild : wall, Block.UPDATE_CLIENTS);
            }
            level.m_7731_(pier.m_6630_(13), ModBlocks.DAEDRIC_BRAZIER.get().m_49966_(), Block.UPDATE_ALL);
        }
        // The road runs 29 blocks along outward at one below the gate level, 7 wide, with gilded
        // edges.
        for (int i = -14; i <= 14; i++) for (int w = -3; w <= 3; w++) {
            BlockPos p = gate.m_7918_(outward.m_122429_() * i + across.m_122429_() * w, -1,
                    outward.m_122431_() * i + across.m_122431_() * w);
            level.m_7731_(p, Math.abs(w) == 3 ? gild : ModBlocks.ASHEN_TILES.get().m_49966_(), Block.UPDATE_CLIENTS);
            // Edge walls are left out every third block, matching the causeway rail pattern.
            if (Math.abs(w) == 3 && i % 3 != 0) level.m_7731_(p.m_7494_(), ModBlocks.BLOOD_BRICK_WALL.get().m_49966_(), Block.UPDATE_CLIENTS);
        }
    }

    /** A fenced yard with three cages, one of which may hold a living cadet. */
    private static void buildPrisonYard(ServerLevel level, BlockPos c, int r, RandomSource rng, long seed) {
        // The yard sits at two fifths of the radius in a random direction, on the surface there.
        double angle = rng.m_188500_() * Math.PI * 2.0;
        int d = r * 2 / 5;
        int x = c.m_123341_() + (int) Math.round(Math.cos(angle) * d), z = c.m_123343_() + (int) Math.round(Math.sin(angle) * d);
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        BlockPos yard = new BlockPos(x, y, z);
        // Blends ground for the 21 by 17 yard plus a four-block skirt before anything is built.
        blendLandmarkFoundation(level, yard, 10, 8);
        BlockState floor = ModBlocks.CHARRED_STONE.get().m_49966_();
        // The floor is laid under the full yard; the perimeter gets a three-high spike-cage fence
        // topped with chain.
        for (int i = -10; i <= 10; i++) for (int j = -8; j <= 8; j++) {
            level.m_7731_(yard.m_7918_(i, -1, j), floor, Block.UPDATE_CLIENTS);
            boolean fence = Math.abs(i) == 10 || Math.abs(j) == 8;
            if (fence) for (int py = 0; py < 4; py++) {
                level.m_7731_(yard.m_7918_(i, py, j), py == 3 ? ModBlocks.HANGING_CHAIN.get().m_49966_()
                        : ModBlocks.SPIKE_CAGE.get().m_49966_(), Block.UPDATE_CLIENTS);
            }
        }
        // Picks one of the three cages, -1, 0 or 1, for a possible living cadet.
        int aliveCell = rng.m_188503_(3) - 1;
        for (int column = -1; column <= 1; column++) {
            // Cages sit six blocks apart along x, three blocks toward +z from the yard centre.
            BlockPos cage = yard.m_7918_(column * 6, 0, 3);
            for (int px = -2; px <= 2; px++) for (int pz = -2; pz <= 2; pz++) for (int py = 0; py <= 4; py++) {
                // Each cage is a 5 by 5 by 5 shell with a roof, leaving a one-wide, three-high
                // doorway in its -z wall facing the yard centre.
                if ((Math.abs(px) == 2 || Math.abs(pz) == 2 || py == 4) && !(pz == -2 && px == 0 && py < 3)) {
                    level.m_7731_(cage.m_7918_(px, py, pz), ModBlocks.SPIKE_CAGE.get().m_49966_(), Block.UPDATE_CLIENTS);
                }
            }
            // With CADET disabled every cage holds skeleton remains, and the unused cell choice
            // has no effect.
            if (column == aliveCell && Config.CADET.get()) spawnCadet(level, cage.m_7918_(0, 0, 1), rng);
            else spawnRemains(level, cage.m_7918_(0, 0, 1), FallenRemains.Kind.SKELETON, rng,
                    rng.m_188501_() * 360F, 0F, -90F + rng.m_188501_() * 16F - 8F);
        }
        placeChest(level, yard.m_7918_(-7, 0, 4), TOWER_LOOT, rng.m_188505_());
        // The yard's encounter core is always configured as a sanctum.
        placeEncounterCore(level, yard.m_7918_(0, 0, -3), seed, true);
    }

    /** Two short winding tunnels that dip below the surface, each with a chamber at its midpoint. */
    private static void buildShortCaves(ServerLevel level, BlockPos c, int r, RandomSource rng, long seed) {
        // Chamber positions and loot seeds are kept so the chambers can be furnished after both
        // tunnels are dug.
        BlockPos[] chambers = new BlockPos[2];
        long[] lootSeeds = new long[2];
        for (int cave = 0; cave < 2; cave++) {
            double angle = rng.m_188500_() * Math.PI * 2.0;
            double forwardX = Math.cos(angle), forwardZ = Math.sin(angle);
            double sideX = -forwardZ, sideZ = forwardX;
            int length = 58 + rng.m_188503_(25);
            // Starting half a length back makes each tunnel pass through the island centre at its
            // midpoint.
            BlockPos origin = c.m_7918_((int) (-forwardX * length / 2.0), 0, (int) (-forwardZ * length / 2.0));
            // Each step carves the tunnel's floor row and headroom at a depth that follows a sine
            // arch: zero at both ends, nine blocks at the middle.
            for (int step = 0; step <= length; step++) {
                double progress = step / (double) length;
                // The sideways sway of up to 3 blocks makes two full waves over the tunnel length.
                int x = origin.m_123341_() + (int) Math.round(forwardX * step
                        + sideX * Math.sin(progress * Math.PI * 4.0) * 3.0);
                int z = origin.m_123343_() + (int) Math.round(forwardZ * step
                        + sideZ * Math.sin(progress * Math.PI * 4.0) * 3.0);
                int surface = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                int depth = (int) Math.round(Math.sin(progress * Math.PI) * 9.0);
                int floor = surface - 1 - depth;
                // Floor tiles are ashen in the centre and charred to the sides; headroom is four
                // blocks for the middle three lanes and three for the outer lanes.
                for (int lateral = -2; lateral <= 2; lateral++) {
                    int tx = x + (int) Math.round(sideX * lateral), tz = z + (int) Math.round(sideZ * lateral);
                    level.m_7731_(new BlockPos(tx, floor - 1, tz),
                            lateral == 0 ? ModBlocks.ASHEN_TILES.get().m_49966_()
                                    : ModBlocks.CHARRED_STONE.get().m_49966_(), Block.UPDATE_CLIENTS);
                    for (int y = 0; y <= (Math.abs(lateral) <= 1 ? 3 : 2); y++) {
                        level.m_7731_(new BlockPos(tx, floor + y, tz), Blocks.f_50016_.m_49966_(), Block.UPDATE_CLIENTS);
                    }
                }
                // Lamps go at steps 6, 18, 30 and so on, on the tunnel edge one block above the
                // floor.
                if (step % 12 == 6) {
                    BlockPos cinderLamp = new BlockPos(x + (int) Math.round(sideX * 2),
                            floor + 1, z + (int) Math.round(sideZ * 2));
                    level.m_7731_(cinderLamp, ModBlocks.CINDER_LAMP.get().m_49966_(), Block.UPDATE_ALL);
                }
            }
            // Chamber at the tunnel midpoint, where the tunnel runs deepest.
            int midpoint = length / 2;
            // Recomputes the tunnel position at the midpoint with the same formulas; there the
            // sway's sine is near zero, so the chamber sits on the straight centre line.
            double progress = midpoint / (double) length;
            int x = origin.m_123341_() + (int) Math.round(forwardX * midpoint
                    + sideX * Math.sin(progress * Math.PI * 4.0) * 3.0);
            int z = origin.m_123343_() + (int) Math.round(forwardZ * midpoint
                    + sideZ * Math.sin(progress * Math.PI * 4.0) * 3.0);
            int surface = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            // The surface is sampled again here; the carving is below it, so it matches the depth
            // used for the tunnel at this step.
            int floor = surface - 1 - (int) Math.round(Math.sin(progress * Math.PI) * 9.0);
            // The chamber origin is at tile level, one below the tunnel floor.
            BlockPos chamber = chambers[cave] = new BlockPos(x, floor - 1, z);
            for (int cx = -4; cx <= 4; cx++) for (int cz = -4; cz <= 4; cz++) for (int cy = 0; cy <= 5; cy++) {
                // cx² + cz² ≤ 18 gives a rounded 9 by 9 room: at cx = ±4 only cz from -1 to 1
                // qualify; each cell gets tiles at level 0 and air up to 5.
                if (cx * cx + cz * cz <= 18) level.m_7731_(chamber.m_7918_(cx, cy, cz),
                        cy == 0 ? ModBlocks.ASHEN_TILES.get().m_49966_() : Blocks.f_50016_.m_49966_(),
                        Block.UPDATE_CLIENTS);
            }
            // Each loot seed is drawn right after its cave is dug, so the draw order stays the
            // same while furnishing is deferred.
            lootSeeds[cave] = rng.m_188505_();
        }
        // Both chambers lie near the island centre, so each is furnished only after both caves are
        // dug; otherwise the second cave's carving erases the first chamber's registered core.
        for (int cave = 0; cave < 2; cave++) {
            level.m_7731_(chambers[cave], ModBlocks.SIGIL_CONDUIT.get().m_49966_(), Block.UPDATE_ALL);
            placeChest(level, chambers[cave].m_7918_(3, 1, 0), TOWER_LOOT, lootSeeds[cave]);
            placeEncounterCore(level, chambers[cave].m_7918_(-3, 1, 0), seed, false);
        }
    }

    /** A ring of twelve rune pillars around an altar with a brazier. */
    private static void buildRitualLandmark(ServerLevel level, BlockPos c, int r, RandomSource rng) {
        // Places the ring at a third of the radius in a random direction, on the surface there.
        double bearing = rng.m_188500_() * Math.PI * 2.0;
        int d = r / 3;
        int x = c.m_123341_() + (int) Math.round(Math.cos(bearing) * d), z = c.m_123343_() + (int) Math.round(Math.sin(bearing) * d);
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        BlockPos altar = new BlockPos(x, y, z);
        blendLandmarkFoundation(level, altar, 7, 7);
        // Twelve pillars every 30 degrees at radius 7, with heights cycling 3, 4, 5 and a gilded
        // base block.
        for (int i = 0; i < 12; i++) {
            double angle = i * Math.PI * 2.0 / 12.0;
            BlockPos p = altar.m_7918_((int) Math.round(Math.cos(angle) * 7), 0, (int) Math.round(Math.sin(angle) * 7));
            int h = 3 + (i % 3);
            for (int py = 0; py < h; py++) level.m_7731_(p.m_6630_(py),
                    py == 0 ? ModBlocks.GILDED_BLOOD_BRICK.get().m_49966_()
                            : ModBlocks.RUNE_PILLAR.get().m_49966_(), Block.UPDATE_ALL);
        }
        // The altar is a sigil conduit with a brazier on top.
        level.m_7731_(altar, ModBlocks.SIGIL_CONDUIT.get().m_49966_(), Block.UPDATE_ALL);
        level.m_7731_(altar.m_7494_(), ModBlocks.DAEDRIC_BRAZIER.get().m_49966_(), Block.UPDATE_ALL);
    }

    /**
     * Raises low ground around a landmark footprint of halfX by halfZ plus four blocks, sloping
     * one block down per ring outside the footprint so structures do not stand on overhangs.
     */
    private static void blendLandmarkFoundation(ServerLevel level, BlockPos landmark, int halfX, int halfZ) {
        for (int x = -halfX - 4; x <= halfX + 4; x++) for (int z = -halfZ - 4; z <= halfZ + 4; z++) {
            // Zero inside the footprint; x = halfX + 2 gives ring 2 and a target three blocks
            // below the landmark level.
            int ring = Math.max(Math.max(0, Math.abs(x) - halfX), Math.max(0, Math.abs(z) - halfZ));
            int targetY = landmark.m_123342_() - 1 - ring; // slope away from the generated footprint
            int columnX = landmark.m_123341_() + x, columnZ = landmark.m_123343_() + z;
            int ground = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, columnX, columnZ) - 1;
            // Only raises ground; higher terrain is left as it is.
            if (ground >= targetY) continue;
            // About one surface block in seven becomes emberstone, chosen by a hash of the
            // landmark position and the column offsets.
            long detail = GateTravel.mix(landmark.m_121878_() ^ ((long) x << 32) ^ z);
            for (int y = ground + 1; y <= targetY; y++) {
                BlockState fill = y == targetY && Math.floorMod(detail, 7L) == 0L
                        ? ModBlocks.EMBERSTONE.get().m_49966_()
                        : ModBlocks.SCORIA.get().m_49966_();
                level.m_7731_(new BlockPos(columnX,y,columnZ), fill, Block.UPDATE_CLIENTS);
            }
        }
    }

    /**
     * Static builders only; the class is never instantiated.
     */
    private DomainGenerator() {}
}
