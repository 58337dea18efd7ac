/*
 * Builds a multi-storey tower from six structure templates and fills it with encounters and loot.
 * `generate` loads every template first and fails early if any is missing. It then works out each
 * piece's position by chaining contact heights and rejects towers outside the build limits. Next
 * it places the pieces with one seeded random, decorates the entrance, middle and pre-top floors,
 * fills the top sanctum with a knight and a treasure pod, and spawns a beam entity through the
 * tower's core. The private helpers share only the level and the positions passed to them.
 */
package org.obriria.obriria.world;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.phys.AABB;

import org.obriria.obriria.OblivionGates;
import org.obriria.obriria.block.entity.EncounterCoreBlockEntity;
import org.obriria.obriria.block.entity.SigilPedestalBlockEntity;
import org.obriria.obriria.entity.DreadKnight;
import org.obriria.obriria.entity.InfernalBeam;
import org.obriria.obriria.magic.MagicEffects;
import org.obriria.obriria.registry.ModBlocks;
import org.obriria.obriria.registry.ModEntities;

/**
 * Builds a tower as a vertical stack of structure templates (entrance, middle floors,
 * pre-top floor and top), decorates each combat floor, spawns the sanctum knight and
 * places the infernal beam. The returned block height spans the lowest to the highest
 * placed block.
 */
public final class TowerStructureGenerator {

    /**
     * Template ids looked up through the level's structure template manager; each generation
     * requires all six.
     */
    private static final ResourceLocation BOTTOM =
            new ResourceLocation("obriria", "bottomtowerentrance");
    private static final ResourceLocation MIDDLE =
            new ResourceLocation("obriria", "midtower");
    private static final ResourceLocation NARROW_MIDDLE =
            new ResourceLocation("obriria", "narrowmidtower");
    private static final ResourceLocation WIDE_MIDDLE =
            new ResourceLocation("obriria", "widemidtower");
    private static final ResourceLocation BEFORE_TOP =
            new ResourceLocation("obriria", "previoustotop");
    private static final ResourceLocation TOP =
            new ResourceLocation("obriria", "towertop");

    /**
     * Ordinary tower: no domain seed, so any sigil pedestal in the sanctum is left unconfigured.
     */
    public static Result generate(ServerLevel level, BlockPos pos, int floorCount) {
        return generate(level, pos, floorCount, null);
    }

    /**
     * Same build as `generate`, but the seed is passed to a `SigilPedestalBlockEntity` if one sits
     * at the sanctum anchor after placement.
     */
    public static Result generateDomainTower(ServerLevel level, BlockPos pos, int floorCount, long domainSeed) {
        return generate(level, pos, floorCount, domainSeed);
    }

    /**
     * Runs in a fixed order: validate templates, compute positions, check build limits, place,
     * decorate, sanctum, beam. Any failure before placement leaves the world untouched.
     */
    private static Result generate(ServerLevel level, BlockPos pos, int floorCount, Long domainSeed) {
        StructureTemplateManager manager = level.m_215082_();
        Optional<StructureTemplate> bottom = manager.m_230407_(BOTTOM);
        Optional<StructureTemplate> middle = manager.m_230407_(MIDDLE);
        Optional<StructureTemplate> narrowMiddle = manager.m_230407_(NARROW_MIDDLE);
        Optional<StructureTemplate> wideMiddle = manager.m_230407_(WIDE_MIDDLE);
        Optional<StructureTemplate> beforeTop = manager.m_230407_(BEFORE_TOP);
        Optional<StructureTemplate> top = manager.m_230407_(TOP);
        // Every missing id is collected, so the message names all absent templates at once rather
        // than only the first.
        if (bottom.isEmpty() || middle.isEmpty() || narrowMiddle.isEmpty()
                || wideMiddle.isEmpty() || beforeTop.isEmpty() || top.isEmpty()) {
            List<String> missing = new ArrayList<>();
            if (bottom.isEmpty()) missing.add(BOTTOM.toString());
            if (middle.isEmpty()) missing.add(MIDDLE.toString());
            if (narrowMiddle.isEmpty()) missing.add(NARROW_MIDDLE.toString());
            if (wideMiddle.isEmpty()) missing.add(WIDE_MIDDLE.toString());
            if (beforeTop.isEmpty()) missing.add(BEFORE_TOP.toString());
            if (top.isEmpty()) missing.add(TOP.toString());
            return Result.failure("Missing tower structure template(s): " + String.join(", ", missing));
        }

        // The whole tower starts two blocks below the requested position. `placeInfernalBeam` adds
        // those two back, so the beam begins at the Y the caller asked for.
        pos = pos.m_6625_(2);
        // Arguments are alignX, alignZ, bottomContactY and topContactY. The top piece is shifted 4
        // blocks on X and Z so that it centres over the narrower shafts.
        Module bottomModule = new Module(bottom.get(), 0, 0, 1, 8);
        Module middleModule = new Module(middle.get(), 2, 2, 1, 8);
        Module wideMiddleModule = new Module(wideMiddle.get(), 0, 0, 1, 8);
        Module narrowMiddleModule = new Module(narrowMiddle.get(), 0, 0, 1, 8);
        Module beforeTopModule = new Module(beforeTop.get(), 1, 0, 2, 9);
        Module topModule = new Module(top.get(), 4, 4, 2, 23);

        // Order is entrance, floorCount middle pieces, pre-top, top. With floorCount 0 the list is
        // just entrance, pre-top and top.
        List<Module> modules = new ArrayList<>(floorCount + 3);
        modules.add(bottomModule);
        for (int i = 0; i < floorCount; i++) {
            modules.add(selectMiddleProfile(i, floorCount, middleModule, wideMiddleModule, narrowMiddleModule));
        }
        modules.add(beforeTopModule);
        modules.add(topModule);

        List<BlockPos> modulePositions = new ArrayList<>(modules.size());
        // maxY is seeded from the entrance height, and the loop widens both bounds as each piece's
        // full template height is added.
        int nextY = pos.m_123342_();
        int minY = nextY;
        int maxY = nextY + modules.get(0).template.m_163801_().m_123342_() - 1;
        for (int i = 0; i < modules.size(); i++) {
            Module current = modules.get(i);
            if (i > 0) {
                Module previous = modules.get(i - 1);
                int previousY = modulePositions.get(i - 1).m_123342_();
                // Each piece's bottom contact row sits one block above the previous piece's top
                // contact row. For example, with the entrance at Y0 (top contact 8) and a middle
                // piece (bottom contact 1), the middle lands at Y0+8+1-1 = Y0+8. A pre-top piece
                // (bottom contact 2) sits 7 above the last middle piece, and the top piece sits 8
                // above the pre-top.
                nextY = previousY + previous.topContactY + 1 - current.bottomContactY;
            }
            BlockPos currentPos = new BlockPos(
                    pos.m_123341_() - current.alignX, nextY, pos.m_123343_() - current.alignZ
            );
            modulePositions.add(currentPos);
            minY = Math.min(minY, nextY);
            maxY = Math.max(maxY, nextY + current.template.m_163801_().m_123342_() - 1);
        }
        // Height is inclusive: a span from Y 60 to Y 99 gives 40 blocks.
        int blockHeight = maxY - minY + 1;
        // The check runs before anything is placed, so a tower that would cross the floor or
        // ceiling of the dimension is never partly built.
        if (minY < level.m_141937_() || maxY >= level.m_151558_()) {
            return Result.failure("Tower height " + blockHeight + " would exceed this dimension's build limits.");
        }

        // The seed mixes the world seed, the lowered origin and floorCount, so the same call at
        // the same place repeats the same decoration rolls.
        RandomSource rand = RandomSource.m_216335_(level.m_7328_() ^ pos.m_121878_() ^ floorCount);
        StructurePlaceSettings settings = new StructurePlaceSettings()
                .m_74392_(true)
                .m_74405_(false)
                .m_163782_(false);
        int placed = 0;
        for (int i = 0; i < modules.size(); i++) {
            Module current = modules.get(i);
            BlockPos currentPos = modulePositions.get(i);
            // Pieces already placed stay in the world when a later one fails; the message reports
            // how many got through.
            if (!current.template.m_230328_(level, currentPos, currentPos, settings, rand, Block.UPDATE_ALL)) {
                return Result.failure("Tower placement stopped after " + placed + " of " + modules.size() + " pieces.");
            }
            placed++;
        }

        // The entrance, every middle piece and the pre-top piece all count as decorated floors,
        // hence floorCount + 2 for the tier scale.
        int totalMiddleFloors = floorCount + 2;
        decorateMiddleFloor(level, modulePositions.get(0), modules.get(0), pos, 0, totalMiddleFloors, rand);
        for (int floor = 0; floor < floorCount; floor++) {
            decorateMiddleFloor(level, modulePositions.get(floor + 1), modules.get(floor + 1),
                    pos, floor + 1, totalMiddleFloors, rand);
        }
        // The pre-top piece gets the last floor index, so it always reaches the top tier.
        int beforeTopIndex = modules.size() - 2;
        decorateMiddleFloor(level, modulePositions.get(beforeTopIndex), modules.get(beforeTopIndex),
                pos, totalMiddleFloors - 1, totalMiddleFloors, rand);

        BlockPos topPos = modulePositions.get(modulePositions.size() - 1);
        // Unlike `rand`, this seed leaves out floorCount, so towers at the same origin share
        // knight names and loot seeds whatever their height.
        long encounterSeed = level.m_7328_() ^ pos.m_121878_();
        // Fixed offset into the top template where the sanctum floor is expected.
        BlockPos sanctumCenter = topPos.m_7918_(14, 10, 14);

        // A null result only logs an error; the treasure, sigil and beam steps still run.
        BlockPos knightPos = findSanctumSpawn(level, sanctumCenter);
        if (knightPos != null) {
            spawnTowerKnight(level, knightPos, encounterSeed);
        } else {
            OblivionGates.LOGGER.error("No valid sanctum spawn cell found for tower Knight at {}", topPos);
        }

        // The treasure pod is tried at four fixed offsets around the sanctum. Each offset is
        // checked up to three blocks higher before moving on.
        BlockPos treasurePos = firstOpen(level, sanctumCenter, new int[][]{
                {5, -3}, {-5, 3}, {4, 4}, {-4, -4}
        });
        // The pod is not placed on the knight's cell. Its loot seed adds the pod's own position,
        // so two towers with the same origin seed differ only by where the pod lands.
        if (treasurePos != null && !treasurePos.equals(knightPos)) {
            level.m_7731_(treasurePos, ModBlocks.DAEDRIC_POD.get().m_49966_()
                    .m_61124_(ChestBlock.f_51478_, Direction.WEST), Block.UPDATE_ALL);
            if (level.m_7702_(treasurePos) instanceof ChestBlockEntity chest) {
                chest.m_59626_(new ResourceLocation("obriria", "chests/tower_tier_3"),
                        encounterSeed ^ treasurePos.m_121878_());
            }
        }
        if (domainSeed != null) {
            BlockPos sigilAnchor = topPos.m_7918_(14, 10, 14);
            // The anchor is the same cell as `sanctumCenter`. Configuration only happens if the
            // top template put a pedestal block entity exactly there.
            if (level.m_7702_(sigilAnchor) instanceof SigilPedestalBlockEntity pedestal) {
                pedestal.configure(domainSeed);
            }
        }

        // The beam ends at the sanctum floor height (top piece + 10) and does not rise through the
        // top room.
        int beamTopY = topPos.m_123342_() + 10;
        placeInfernalBeam(level, pos, beamTopY);
        return Result.success(blockHeight, placed);
    }

    /**
     * Same seed gives the same name and title. With eight entries each, there are 64 combinations.
     */
    private static String towerKnightName(long seed) {
        String[] firstNames = {"Varkyn", "Mordren", "Kharvos", "Zereth", "Draeven", "Othrak",
                "Malzun", "Serrik"};
        String[] titles = {"Warden of Ash", "the Cinderbound", "Keeper of the Sigil",
                "the Last Castellan", "Flame of the Spire", "the Gilded Ruin",
                "Oathkeeper of Embers", "the Tower's Fang"};
        // Low 32 bits choose the first name and high 32 bits choose the title; `floorMod` keeps
        // negative casts in range 0–7.
        int nameIndex = Math.floorMod((int) seed, firstNames.length);
        int titleIndex = Math.floorMod((int) (seed >>> 32), titles.length);
        return firstNames[nameIndex] + ", " + titles[titleIndex];
    }

    /**
     * Searches square rings at Chebyshev radius 4 to 10 around the centre, skipping the inner 7×7.
     * It returns the first open cell; within each column it tries heights -1 to +5.
     */
    private static BlockPos findSanctumSpawn(ServerLevel level, BlockPos center) {
        for (int radius = 4; radius <= 10; radius++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    // Keeps only cells on the ring's edge, so inner cells are not re-tested at
                    // each larger radius.
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != radius) continue;
                    for (int dy = -1; dy <= 5; dy++) {
                        BlockPos candidate = center.m_7918_(dx, dy, dz);
                        if (isOpenFloor(level, candidate)) {
                            return candidate;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Gives up silently if the entity type cannot create an instance.
     */
    private static void spawnTowerKnight(ServerLevel level, BlockPos spawnPos, long seed) {
        DreadKnight knight = ModEntities.DREAD_KNIGHT.get().m_20615_(level);
        if (knight == null) return;
        // Facing is derived from the seed and spawn cell, so the same tower always turns its
        // knight the same way.
        RandomSource random = RandomSource.m_216335_(seed ^ spawnPos.m_121878_());
        knight.m_7678_(spawnPos.m_123341_() + 0.5D, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5D,
                random.m_188501_() * 360.0F, 0.0F);
        knight.m_6518_(level, level.m_6436_(spawnPos), MobSpawnType.STRUCTURE, null, null);
        knight.m_6593_(Component.m_237113_(towerKnightName(seed)));
        knight.m_20340_(true);
        knight.m_21530_();
        knight.getPersistentData().m_128379_("OblivionTowerBoss", true);
        AttributeInstance maxHealth = knight.m_21051_(Attributes.f_22276_);
        // Max health is set to a flat 55, while attack damage is scaled: a base of 10 becomes
        // 11.8.
        if (maxHealth != null) maxHealth.m_22100_(55.0D);
        AttributeInstance attackDamage = knight.m_21051_(Attributes.f_22281_);
        if (attackDamage != null) attackDamage.m_22100_(attackDamage.m_22115_() * 1.18D);
        // Health must be refilled after raising the cap; otherwise the knight would keep the
        // health it had before the attribute changes.
        knight.m_21153_(knight.m_21233_());
        MagicEffects.summonFromGround(level, knight, spawnPos);
    }

    /**
     * Adds a spawner core, themed decor and sometimes a loot pod to one piece. Decor is undone if
     * it cuts the climb; the core and pod are never removed.
     */
    private static void decorateMiddleFloor(ServerLevel level, BlockPos origin, Module module, BlockPos towerOrigin,
                                            int floor, int floorCount, RandomSource random) {
        // Tier is 1 + floor*3/floorCount, capped at 3. With floorCount 6: floor 0 → 1, floor 2 →
        // 2, floor 4 → 3, floor 5 → 1+15/6 = 3.
        int tier = Math.min(3, 1 + floor * 3 / Math.max(1, floorCount));
        // Places the centre ten blocks into the piece, counting from its alignment offset, and two
        // blocks above its base.
        BlockPos center = origin.m_7918_(module.alignX + 10, 2, module.alignZ + 10);
        long encounterSeed = level.m_7328_() ^ towerOrigin.m_121878_();
        List<BlockPos> decorativeBlocks = new ArrayList<>();

        // The spawner core is tried on the west side of the centre. A brick is placed under it so
        // that the core always rests on a solid block.
        BlockPos corePos = firstOpen(level, center, new int[][]{
                {-5, 0}, {-6, 0}, {-5, -2}, {-5, 2}
        });
        if (corePos != null) {
            level.m_7731_(corePos.m_7495_(), ModBlocks.GILDED_BLOOD_BRICK.get().m_49966_(), Block.UPDATE_ALL);
            level.m_7731_(corePos, ModBlocks.ENEMY_SPAWNER.get().m_49966_(), Block.UPDATE_ALL);
            if (level.m_7702_(corePos) instanceof EncounterCoreBlockEntity core) {
                core.configureTower(encounterSeed, floor, tier);
            }
        }

        BlockState pillar = ModBlocks.RUNE_PILLAR.get().m_49966_();
        BlockState brazier = ModBlocks.DAEDRIC_BRAZIER.get().m_49966_();
        BlockState chain = ModBlocks.HANGING_CHAIN.get().m_49966_();
        BlockState cage = ModBlocks.SPIKE_CAGE.get().m_49966_();
        BlockState banner = ModBlocks.TORN_BANNER.get().m_49966_();
        BlockState vent = ModBlocks.LAVA_VENT.get().m_49966_();
        BlockState conduit = ModBlocks.SIGIL_CONDUIT.get().m_49966_();
        BlockState brick = ModBlocks.GILDED_BLOOD_BRICK.get().m_49966_();
        // The theme draw comes first from the shared random. Adding or removing a draw here shifts
        // every later roll on this and the following floors.
        int theme = random.m_188503_(4);
        BlockState[] palette = switch (theme) {
            case 0 -> new BlockState[]{pillar, brazier, conduit};
            case 1 -> new BlockState[]{brazier, vent, brick};
            case 2 -> new BlockState[]{cage, chain, banner};
            default -> new BlockState[]{chain, banner, pillar};
        };
        int[][] sockets = {{-6, -1}, {-6, 2}, {-4, -3}, {-4, 4}, {-6, 1}, {-4, -1}};
        int placements = 2 + random.m_188503_(3);
        for (int i = 0; i < placements; i++) {
            // Socket choice rotates with theme and floor. For theme 1, floor 2, i 0: (0+2+2) % 6 =
            // 4 → offset {-6, 1}.
            int[] socket = sockets[(i + theme * 2 + floor) % sockets.length];
            BlockPos placementPos = center.m_7918_(socket[0], 0, socket[1]);
            if (placeIfOpen(level, placementPos, palette[i % palette.length])) {
                decorativeBlocks.add(placementPos);
            }
        }

        // The pod chance grows with tier: 48% at tier 1, 58% at tier 2 and 68% at tier 3.
        if (random.m_188501_() < 0.38F + tier * 0.10F) {
            BlockPos chestPos = firstOpen(level, center, new int[][]{
                    {-4, 2}, {-4, 0}, {-5, 2}, {-5, -1}
            });
            // Skips the pod if its cell matches the core's. Because the core is no longer air,
            // `firstOpen` could only return that cell if the core placement had failed.
            if (chestPos != null && !chestPos.equals(corePos)) {
                level.m_7731_(chestPos, ModBlocks.DAEDRIC_POD.get().m_49966_()
                        .m_61124_(ChestBlock.f_51478_, Direction.EAST), Block.UPDATE_ALL);
                if (level.m_7702_(chestPos) instanceof ChestBlockEntity chest) {
                    chest.m_59626_(new ResourceLocation("obriria", "chests/tower_tier_" + tier),
                            encounterSeed ^ chestPos.m_121878_());
                }
            }
        }
        // Decor must not block the stairs; undo it if no climbable route remains.
        if (!hasTraversableVerticalRoute(level, origin, module)) {
            // Only the palette blocks recorded in `decorativeBlocks` are cleared; the spawner
            // core, its brick and any pod stay.
            decorativeBlocks.forEach(block -> level.m_7731_(block, Blocks.f_50016_.m_49966_(), Block.UPDATE_ALL));
            OblivionGates.LOGGER.warn("Removed optional tower-floor decor at {} after stair traversal validation failed", origin);
        }
    }

    /**
     * Returns whether the block was actually placed, so the caller can track what it may later
     * need to remove.
     */
    private static boolean placeIfOpen(ServerLevel level, BlockPos pos, BlockState state) {
        if (!isOpenFloor(level, pos)) return false;
        level.m_7731_(pos, state, Block.UPDATE_ALL);
        return true;
    }

    // True if some connected region of standable cells inside the piece spans at least four blocks vertically.
    private static boolean hasTraversableVerticalRoute(ServerLevel level, BlockPos originPos, Module module) {
        int sizeX = module.template.m_163801_().m_123341_();
        int sizeY = module.template.m_163801_().m_123342_();
        int sizeZ = module.template.m_163801_().m_123343_();
        Set<BlockPos> openCells = new HashSet<>();
        // The outer one-block shell of the piece is skipped on every axis. Walls, floor and roof
        // therefore never count as standable cells.
        for (int x = 1; x < sizeX - 1; x++) {
            for (int z = 1; z < sizeZ - 1; z++) {
                for (int y = 1; y < sizeY - 1; y++) {
                    BlockPos cell = originPos.m_7918_(x, y, z);
                    if (isOpenFloor(level, cell)) {
                        openCells.add(cell);
                    }
                }
            }
        }
        Set<BlockPos> visited = new HashSet<>();
        for (BlockPos start : openCells) {
            // `visited` is shared across starts, so each connected region is flood-filled once.
            // The total work stays linear in the open cell count.
            if (!visited.add(start)) continue;
            int localMinY = start.m_123342_();
            int localMaxY = start.m_123342_();
            ArrayDeque<BlockPos> queue = new ArrayDeque<>();
            queue.add(start);
            while (!queue.isEmpty()) {
                BlockPos current = queue.removeFirst();
                localMinY = Math.min(localMinY, current.m_123342_());
                localMaxY = Math.max(localMaxY, current.m_123342_());
                for (Direction direction : Direction.Plane.HORIZONTAL) {
                    // A neighbour counts if it lies one step horizontally and up to one block up
                    // or down, matching a one-block step or stair.
                    for (int dy = -1; dy <= 1; dy++) {
                        BlockPos next = current.m_121945_(direction).m_7918_(0, dy, 0);
                        if (openCells.contains(next) && visited.add(next)) {
                            queue.add(next);
                        }
                    }
                }
            }
            // A region from Y 2 to Y 6 of the piece passes (6-2 = 4); one from Y 2 to Y 5 does
            // not.
            if (localMaxY - localMinY >= 4) return true;
        }
        return false;
    }

    /**
     * Offsets are tried in array order; for each, heights 0 to 3 above the centre are checked
     * before the next offset. Returns null if none is open.
     */
    private static BlockPos firstOpen(ServerLevel level, BlockPos center, int[][] offsets) {
        for (int[] offset : offsets) {
            for (int rise = 0; rise <= 3; rise++) {
                BlockPos pos = center.m_7918_(offset[0], rise, offset[1]);
                if (isOpenFloor(level, pos)) return pos;
            }
        }
        return null;
    }

    /**
     * A cell is open when it and the cell above are air and the block below has a sturdy top face.
     * In other words, it has standing room for a two-block-tall entity.
     */
    private static boolean isOpenFloor(ServerLevel level, BlockPos pos) {
        return level.m_8055_(pos).m_60795_()
                && level.m_8055_(pos.m_7494_()).m_60795_()
                && level.m_8055_(pos.m_7495_()).m_60783_(level, pos.m_7495_(), Direction.UP);
    }

    /**
     * Clears any old beam blocks and beam entities in the 2×2 column, then spawns one beam entity.
     * Re-running generation at the same spot does not stack beams.
     */
    private static void placeInfernalBeam(ServerLevel level, BlockPos originPos, int beamTopY) {
        int beamX = originPos.m_123341_() + 10;
        int beamZ = originPos.m_123343_() + 10;
        // Adds back the two blocks `generate` lowered the origin by, so the beam starts at the
        // caller's requested Y.
        int bottomY = originPos.m_123342_() + 2;
        for (int y = bottomY; y <= beamTopY; y++) {
            for (int dx = 0; dx < 2; dx++) {
                for (int dz = 0; dz < 2; dz++) {
                    BlockPos markerPos = new BlockPos(beamX + dx, y, beamZ + dz);
                    if (level.m_8055_(markerPos).m_60713_(ModBlocks.INFERNAL_BEAM.get())) {
                        level.m_7471_(markerPos, false);
                    }
                }
            }
        }
        // The cleanup box starts at the lowered origin, two blocks below `bottomY`, and is widened
        // by half a block. This also catches beams whose position drifted slightly.
        AABB cleanupBox = new AABB(
                beamX, originPos.m_123342_(), beamZ, beamX + 2, beamTopY + 1, beamZ + 2).m_82400_(0.5D);
        level.m_45976_(InfernalBeam.class, cleanupBox).forEach(Entity::m_146870_);

        InfernalBeam beam = ModEntities.INFERNAL_BEAM.get().m_20615_(level);
        if (beam != null) {
            // Centred on the shared corner of the 2×2 column, so it sits in the middle of the
            // cleared cells.
            beam.m_6034_(beamX + 1.0, bottomY, beamZ + 1.0);
            beam.setBeamHeight(beamTopY - bottomY);
            level.m_7967_(beam);
        }
    }

    /**
     * For more than three floors, the last three middle pieces run wide, narrow, wide. With count
     * 5: indices 0–1 are standard, 2 is wide, 3 is narrow and 4 is wide. Three or fewer floors use
     * only the standard piece.
     */
    private static Module selectMiddleProfile(int index, int count, Module standard,
                                              Module wide, Module narrow) {
        if (count <= 3) return standard;
        if (index == count - 2) return narrow;
        if (index == count - 3 || index == count - 1) return wide;
        return standard;
    }

    /**
     * alignX and alignZ are subtracted from the tower origin to position the template.
     * bottomContactY and topContactY are local heights used to stack one piece onto the next.
     */
    private record Module(
            StructureTemplate template,
            int alignX,
            int alignZ,
            int bottomContactY,
            int topContactY
    ) {}

    /**
     * On failure, blockHeight and pieces are 0 and error holds the reason. On success, error is an
     * empty string.
     */
    public record Result(boolean success, int blockHeight, int pieces, String error) {
        private static Result success(int blockHeight, int pieces) {
            return new Result(true, blockHeight, pieces, "");
        }
        private static Result failure(String error) {
            return new Result(false, 0, 0, error);
        }
    }

    private TowerStructureGenerator() {}
}
