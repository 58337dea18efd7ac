/*
 * Registers the operator commands under one "obliviongates" root and reacts to server events to
 * place Overworld gates at fixed, seed-derived spots and to look after players in the Deadlands.
 * Every gate decision starts from GateTravel.mix of the world seed XOR the chunk key. The player
 * tick scan, generate_gate and locate_gate all use that same seed, so they agree on which chunks
 * qualify and where a gate sits inside one. The class's one in-memory field, LAST_SCANNED_CHUNK,
 * is written on Overworld ticks and cleared on logout. Lasting state lives in DomainSavedData and
 * in player persistent data.
 */
package org.obriria.obriria.world;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.LongArgumentType;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.obriria.obriria.Config;
import org.obriria.obriria.OblivionGates;
import org.obriria.obriria.block.entity.EncounterCoreBlockEntity;
import org.obriria.obriria.magic.MagicEffectType;
import org.obriria.obriria.magic.MagicEffects;
import org.obriria.obriria.registry.ModBlocks;

/** World hooks: deterministic Overworld generation and Deadlands maintenance. */
public final class GateWorldEvents {
    /**
     * Chunk key each player was last scanned from, keyed by player UUID, so the 5x5 gate scan runs
     * only when a player enters a new chunk rather than on every tick.
     */
    private static final Map<UUID, Long> LAST_SCANNED_CHUNK = new ConcurrentHashMap<>();

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // The requirement set on the root applies to every subcommand registered below it.
        var root = Commands.m_82127_("obliviongates")
                .requires(source -> source.m_6761_(2));
        root.then(Commands.m_82127_("generate_domain")
                .then(Commands.m_82129_("position", BlockPosArgument.m_118239_())
                        .then(Commands.m_82129_("seed", LongArgumentType.longArg())
                                .executes(context -> {
                                    var deadlands = context.getSource().m_81377_()
                                            .m_129880_(ModDimensions.DEADLANDS);
                                    // A null Deadlands level ends the command with result 0 and no
                                    // message.
                                    if (deadlands == null) return 0;
                                    var origin = BlockPosArgument.m_264582_(context, "position");
                                    long seed = LongArgumentType.getLong(context, "seed");
                                    // A seed that already has a domain is refused, so an existing
                                    // domain is never generated a second time.
                                    if (DomainSavedData.get(deadlands).hasDomain(seed)) {
                                        context.getSource().m_81352_(Component.m_237113_(
                                                "Domain seed " + seed + " already exists; generation was refused."));
                                        return 0;
                                    }
                                    long startedAt = System.nanoTime();
                                    DomainGenerator.generate(deadlands, origin, seed);
                                    // Integer division truncates the nanosecond count to whole
                                    // milliseconds, e.g. 2,499,999 ns gives 2 ms.
                                    long elapsedMillis = (System.nanoTime() - startedAt) / 1_000_000L;
                                    context.getSource().m_288197_(() -> Component.m_237113_(
                                            "Generated Deadlands domain seed " + seed + " in " + elapsedMillis + " ms"), true);
                                    // The long is capped at Integer.MAX_VALUE before the cast, so
                                    // a huge duration cannot wrap to a negative command result.
                                    return (int) Math.min(Integer.MAX_VALUE, elapsedMillis);
                                }))));
        root.then(Commands.m_82127_("generate_gate")
                .then(Commands.m_82129_("position", BlockPosArgument.m_118239_())
                        .executes(context -> {
                            var overworld = context.getSource().m_81377_().m_129783_();
                            var requested = BlockPosArgument.m_264582_(context, "position");
                            var chunk = new ChunkPos(requested);
                            // This is the same seed the tick scan would compute for this chunk, so
                            // the forced gate lands where the natural one would.
                            long seed = GateTravel.mix(overworld.m_7328_() ^ chunk.m_45588_());
                            // With ignoreChunkMarker true, generateGate skips both the
                            // already-generated check and the ground check and always builds.
                            var placed = generateGate(overworld, chunk, seed, true);
                            context.getSource().m_288197_(() -> Component.m_237113_(
                                    "Generated Ember Gate at " + placed.m_123341_() + ", "
                                            + placed.m_123342_() + ", " + placed.m_123343_()), true);
                            return 1;
                        })));
        // There are two forms: height alone builds at the source's own block position, while
        // position plus height builds at the given spot. Height is limited to 0..64 in both.
        root.then(Commands.m_82127_("generate_tower")
                .then(Commands.m_82129_("height", IntegerArgumentType.integer(0, 64))
                        .executes(context -> generateTower(
                                context.getSource(),
                                BlockPos.m_274446_(context.getSource().m_81371_()),
                                IntegerArgumentType.getInteger(context, "height")
                        )))
                .then(Commands.m_82129_("position", BlockPosArgument.m_118239_())
                        .then(Commands.m_82129_("height", IntegerArgumentType.integer(0, 64))
                                .executes(context -> generateTower(
                                        context.getSource(),
                                        BlockPosArgument.m_118242_(context, "position"),
                                        IntegerArgumentType.getInteger(context, "height")
                                )))));
        root.then(Commands.m_82127_("locate_gate")
                .executes(context -> locateGate(context.getSource())));
        root.then(Commands.m_82127_("lightning_frequency")
                .then(Commands.m_82129_("seconds", IntegerArgumentType.integer(1, 120))
                        .executes(context -> {
                            int seconds = IntegerArgumentType.getInteger(context, "seconds");
                            // The argument keeps the value in 1..120; it is set in Config and
                            // Config.save is called right away.
                            Config.LIGHTNING_INTERVAL_SECONDS.set(seconds);
                            Config.save();
                            context.getSource().m_288197_(() -> Component.m_237113_(
                                    "Deadlands lightning interval set to " + seconds
                                            + (seconds == 1 ? " second." : " seconds.")), true);
                            return seconds;
                        })));
        root.then(Commands.m_82127_("domain_status")
                .then(Commands.m_82129_("seed", LongArgumentType.longArg())
                        .executes(context -> {
                            var deadlands = context.getSource().m_81377_()
                                    .m_129880_(ModDimensions.DEADLANDS);
                            if (deadlands == null) return 0;
                            long seed = LongArgumentType.getLong(context, "seed");
                            // Only reads progress; nothing in the domain changes.
                            var progress = DomainSavedData.get(deadlands).progress(seed);
                            context.getSource().m_288197_(() -> Component.m_237113_(
                                    "Domain " + seed + ": " + progress.cleared()
                                            + "/" + progress.total()
                                            + " encounters, complete=" + progress.complete()
                                            + ", claimed=" + progress.claimed()), false);
                            return progress.cleared();
                        })));
        event.getDispatcher().register(root);
    }

    /**
     * The success feedback reports the elapsed time and the command returns the piece count. A
     * failed result sends its error text and returns 0, with no timing reported.
     */
    private static int generateTower(CommandSourceStack source, BlockPos origin, int height) {
        long startedAt = System.nanoTime();
        var result = TowerStructureGenerator.generate(source.m_81372_(), origin, height);
        if (!result.success()) {
            source.m_81352_(Component.m_237113_(result.error()));
            return 0;
        }
        long elapsedMillis = (System.nanoTime() - startedAt) / 1_000_000L;
        source.m_288197_(() -> Component.m_237113_(
                "Generated tower with " + height + " middle section"
                        + (height == 1 ? "" : "s") + " (" + result.pieces()
                        + " total pieces, " + result.blockHeight()
                        + " blocks tall) at " + origin.m_123341_() + ", "
                        + origin.m_123342_() + ", " + origin.m_123343_()
                        + " in " + elapsedMillis + " ms."), true);
        return result.pieces();
    }

    @SubscribeEvent
    public static void onEncounterEnemyDeath(LivingDeathEvent event) {
        // Only server-side deaths count, and only for entities whose persistent data holds an
        // "OblivionEncounterCore" long, which decodes to their core's position.
        if (!(event.getEntity().m_9236_() instanceof ServerLevel level)) return;
        if (!event.getEntity().getPersistentData().m_128441_("OblivionEncounterCore")) return;
        var core = BlockPos.m_122022_(event.getEntity().getPersistentData().m_128454_("OblivionEncounterCore"));
        // Load the core's chunk so its block entity can be reached
        level.m_46745_(core);
        // If the block entity there is not an EncounterCoreBlockEntity, the death is ignored and
        // no core counter changes.
        if (level.m_7702_(core) instanceof EncounterCoreBlockEntity coreEntity) {
            coreEntity.enemyDefeated(event.getEntity().m_20148_());
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick for each server player, at the END phase only.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        var data = player.getPersistentData();
        // The arrival effect counts down: each tick stores the value minus 1, and once that
        // reaches 0 or below the tag is removed and lightning is drawn from 4.5 blocks above the
        // eyes down to the player. For example, a stored 3 becomes 2, then 1, and fires on the
        // third tick.
        if (data.m_128441_("OblivionPortalArrivalFxTicks")) {
            int remaining = data.m_128451_("OblivionPortalArrivalFxTicks") - 1;
            if (remaining <= 0) {
                data.m_128473_("OblivionPortalArrivalFxTicks");
                var arrivalLevel = player.m_284548_();
                MagicEffects.between(
                        arrivalLevel,
                        MagicEffectType.COLLAPSE_LIGHTNING,
                        player.m_146892_().m_82520_(0.0, 4.5, 0.0),
                        player,
                        12,
                        0.58f
                );
            } else {
                data.m_128405_("OblivionPortalArrivalFxTicks", remaining);
            }
        }
        // Deadlands players get a void rescue when their Y is within 8 blocks of the level's
        // minimum height, plus a portal check, and then return before the Overworld gate scan.
        if (player.m_284548_().m_46472_().equals(ModDimensions.DEADLANDS)) {
            if (player.m_20186_() < player.m_284548_().m_141937_() + 8.0) {
                GateTravel.rescueFromVoid(player);
            }
            // The portal check runs only when f_19797_ is a multiple of 40.
            if ((player.f_19797_ % 40) == 0) {
                GateTravel.ensureDomainPortalActive(player);
            }
            return;
        }
        // Players in any dimension other than Level.f_46428_ stop here.
        if (!player.m_284548_().m_46472_().equals(Level.f_46428_)) return;
        var level = player.m_284548_();
        var center = player.m_146902_();
        // put returns the previous key, so a first tick (null) always scans, and staying in the
        // same chunk skips the scan.
        var previous = LAST_SCANNED_CHUNK.put(player.m_20148_(), center.m_45588_());
        if (previous != null && previous == center.m_45588_()) return;
        // Checks the 5x5 chunks centred on the player. A chunk qualifies when floorMod(seed,
        // rarity) is 0; floorMod keeps negative seeds in 0..rarity-1, e.g. -7 with rarity 5 gives
        // 3, not 0.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                var chunk = new ChunkPos(center.f_45578_ + dx, center.f_45579_ + dz);
                long seed = GateTravel.mix(level.m_7328_() ^ chunk.m_45588_());
                int rarity = Config.GATE_CHANCE.get();
                if (Math.floorMod(seed, rarity) == 0) {
                    // Natural placement passes false, so chunks already marked as generated return
                    // early without building.
                    generateGate(level, chunk, seed, false);
                }
            }
        }
    }

    @SubscribeEvent
    public static void preventDeadlandsVoidDamage(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Only damage of type DamageTypes.f_268724_ is handled, and it is cancelled only when
        // rescueFromVoid returns true. In every other case the hit goes through.
        if (!event.getSource().m_276093_(DamageTypes.f_268724_)) return;
        if (GateTravel.rescueFromVoid(player)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void preserveJourneyOnRespawn(PlayerEvent.Clone event) {
        // Only respawns after death carry the journey over, and only when the old player had the
        // tag.
        if (!event.isWasDeath()
                || !event.getOriginal().getPersistentData().m_128441_("OblivionGatesJourney")) {
            return;
        }
        event.getEntity().getPersistentData().m_128365_(
                "OblivionGatesJourney",
                event.getOriginal().getPersistentData().m_128469_("OblivionGatesJourney").m_6426_()
        );
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Removing the entry keeps the map from growing with departed players and makes a rejoin
        // scan right away.
        LAST_SCANNED_CHUNK.remove(event.getEntity().m_20148_());
    }

    /**
     * Searches square rings of chunks outward from the source, up to radius 512 (512 x 16 = 8192
     * blocks). It returns the first qualifying chunk, which is nearest by ring and not always
     * nearest in straight-line distance. The gate is only reported here, not built.
     */
    private static int locateGate(CommandSourceStack source) {
        var level = source.m_81377_().m_129783_();
        var center = new ChunkPos(BlockPos.m_274446_(source.m_81371_()));
        int rarity = Config.GATE_CHANCE.get();
        for (int radius = 0; radius <= 512; radius++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    // At radius r, a cell is on the ring only when |dx| or |dz| equals r, so each
                    // ring is checked once; r=1 checks 8 cells and r=0 only the centre.
                    if (radius > 0 && Math.abs(dx) != radius && Math.abs(dz) != radius) {
                        continue;
                    }
                    var chunk = new ChunkPos(center.f_45578_ + dx, center.f_45579_ + dz);
                    long seed = GateTravel.mix(level.m_7328_() ^ chunk.m_45588_());
                    if (Math.floorMod(seed, rarity) != 0) {
                        continue;
                    }
                    // Uses the same offset as generateGate: 4 plus 0..7 from the seed bits, so the
                    // gate column lies 4..11 blocks into the chunk on each axis.
                    int x = chunk.m_45604_() + 4 + Math.floorMod(seed >>> 8, 8);
                    int z = chunk.m_45605_() + 4 + Math.floorMod(seed >>> 16, 8);
                    // Horizontal distance only, ignoring Y. The squares are computed in long and
                    // the square root is truncated to an int.
                    int distance = (int) Math.sqrt(
                            (long) (x - source.m_81371_().f_82479_)
                                    * (x - source.m_81371_().f_82479_)
                                    + (long) (z - source.m_81371_().f_82481_)
                                    * (z - source.m_81371_().f_82481_));
                    source.m_288197_(() -> Component.m_237113_(
                            "Nearest eligible Ember Gate chunk: " + x
                                    + ", ~, " + z + " (" + distance
                                    + " blocks). Enter the nearby chunk to generate it."), false);
                    // The command result is the distance in blocks.
                    return distance;
                }
            }
        }
        source.m_81352_(Component.m_237113_(
                "No eligible Ember Gate chunk found within 8192 blocks."));
        return 0;
    }

    /**
     * Builds a gate for one chunk and returns its base position. The steps are marker check,
     * ground check, an 11x7 stone platform, the gate, scattered fire, then marking the chunk and
     * notifying GateSideVillage. Unless ignoreChunkMarker is set, an already marked chunk or
     * unsuitable ground returns a position without building.
     */
    private static BlockPos generateGate(ServerLevel level,
                                         ChunkPos chunk,
                                         long seed,
                                         boolean ignoreChunkMarker) {
        var data = DomainSavedData.get(level);
        // An already generated chunk is not rebuilt; the position is recomputed from the seed,
        // with Y read from the current surface.
        if (data.isGenerated(chunk.m_45588_()) && !ignoreChunkMarker) {
            int markerX = chunk.m_45604_() + 4 + Math.floorMod(seed >>> 8, 8);
            int markerZ = chunk.m_45605_() + 4 + Math.floorMod(seed >>> 16, 8);
            return new BlockPos(markerX, level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, markerX, markerZ), markerZ);
        }
        int x = chunk.m_45604_() + 4 + Math.floorMod(seed >>> 8, 8);
        int z = chunk.m_45605_() + 4 + Math.floorMod(seed >>> 16, 8);
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        var base = new BlockPos(x, y, z);
        // When the block below the surface fails the m_280296_ test, natural placement builds
        // nothing and leaves the chunk unmarked, so a later scan may try it again.
        if (!ignoreChunkMarker && !level.m_8055_(base.m_7495_()).m_280296_()) {
            return base;
        }

        // Replaces the top block of each column in an 11 x 7 area (dx -5..5, dz -3..3). Cells
        // where |dx|+|dz| is a multiple of 4 become emberstone, e.g. (0,0), (2,2), (4,0), (1,3);
        // the rest become charred stone.
        for (int dx = -5; dx <= 5; dx++) {
            for (int dz = -3; dz <= 3; dz++) {
                int py = level.m_6924_(
                        Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                        x + dx,
                        z + dz
                ) - 1;
                level.m_7731_(
                        new BlockPos(x + dx, py, z + dz),
                        ((Math.abs(dx) + Math.abs(dz)) % 4 == 0
                                ? ModBlocks.EMBERSTONE.get()
                                : ModBlocks.CHARRED_STONE.get()).m_49966_(),
                        Block.UPDATE_ALL
                );
            }
        }
        // The surface height is read again after the platform is laid, so the gate base is taken
        // from the platform as it now stands.
        int floorY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        DomainGenerator.buildGate(level, new BlockPos(x, floorY, z));

        // Seven fire attempts with offsets taken from shifted seed bits: ox in -5..5 and oz in
        // -3..3, the platform's own bounds. Fire goes only into air, so overlapping offsets or a
        // blocked spot give fewer than seven fires.
        for (int i = 0; i < 7; i++) {
            int ox = Math.floorMod(seed >>> (2 + i), 11) - 5;
            int oz = Math.floorMod(seed >>> (9 + i), 7) - 3;
            var fire = new BlockPos(
                    x + ox,
                    level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x + ox, z + oz),
                    z + oz
            );
            if (level.m_8055_(fire).m_60795_()) level.m_7731_(fire, Blocks.f_50083_.m_49966_(), Block.UPDATE_ALL);
        }
        // The chunk is marked only after building, and forced builds mark it too, so later tick
        // scans skip it.
        data.markGenerated(chunk.m_45588_());
        OblivionGates.LOGGER.info("Generated Ember Gate at {} in Overworld chunk {}", new BlockPos(x, floorY, z), chunk);
        GateSideVillage.react(level, new BlockPos(x, floorY, z));
        return new BlockPos(x, floorY, z);
    }

    private GateWorldEvents() {}
}
