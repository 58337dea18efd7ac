/*
 * Runs the timed collapse of a Deadlands domain and the shrinking close of rift portals, with both
 * driven by the server tick. start records a Collapse keyed by domain id, opens a shaft above the
 * chamber and alerts that domain's players. Each tick after that, the collapse pushes those
 * players away from the pedestal, tears out tower masonry in a band that climbs the tower, and
 * ejects the players once the timer runs out. Portal closures live in a separate list, which
 * closePortalAnimated fills and tickPortalClosures advances. A collapse animates its own embedded
 * closure with the collapse tick. Both static collections persist between ticks and are shared by
 * every handler here.
 */
package org.obriria.obriria.world;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;

import org.obriria.obriria.block.entity.RiftPortalBlockEntity;
import org.obriria.obriria.entity.InfernalBeam;
import org.obriria.obriria.magic.MagicEffectType;
import org.obriria.obriria.magic.MagicEffects;
import org.obriria.obriria.network.CollapseFlashPacket;
import org.obriria.obriria.network.CollapseShakePacket;
import org.obriria.obriria.network.ModNetwork;
import org.obriria.obriria.registry.ModBlocks;
import org.obriria.obriria.registry.ModParticles;
import org.obriria.obriria.registry.ModSounds;

public final class DomainCollapse {
    /**
     * Running collapses keyed by domain id; an entry lives from start until its tick count reaches
     * DURATION + 5.
     */
    private static final Map<Long, Collapse> ACTIVE = new HashMap<>();
    /**
     * Portal closures started through closePortalAnimated; a collapse's own closure is not in this
     * list.
     */
    private static final List<PortalClosure> CLOSING_PORTALS = new ArrayList<>();
    /**
     * Collapse length in ticks; players are ejected from this tick on, and the tower band and beam
     * front reach their tops 20 ticks earlier.
     */
    private static final int DURATION = 240;
    /**
     * Portal close length in ticks; portal blocks are set to air on exactly this tick.
     */
    private static final int PORTAL_CLOSE_TICKS = 28;

    public static void start(ServerLevel dl, long domainId, BlockPos chamber) {
        // Only Deadlands levels can collapse, and a second start for a domain already collapsing
        // is ignored, so its tick count is not reset.
        if (!dl.m_46472_().equals(ModDimensions.DEADLANDS) || ACTIVE.containsKey(domainId)) return;
        DomainSavedData data = DomainSavedData.get(dl);
        BlockPos arrival = data.arrival(domainId, chamber);
        // The shatter effect is aimed two blocks above and three blocks north of the arrival
        // point; this value is stored as Collapse.focus.
        BlockPos focus = arrival.m_7918_(0, 2, -3);
        // Portal blocks near the arrival point come back ordered outermost first, so the closing
        // animation works inward.
        List<BlockPos> portalBlocks = findPortalBlocks(dl, arrival);
        // Ticks start at 0 and the first serverTick makes them 1, which is the tick pullPlayer
        // treats as the initial blast.
        Collapse collapse = new Collapse(dl.m_46472_().m_135782_().toString(), chamber.m_7949_(), focus.m_7949_(), 0, findTowerBottom(dl, chamber), new PortalClosure(dl.m_46472_(), portalBlocks, portalCenter(portalBlocks, arrival), arrival));
        ACTIVE.put(domainId, collapse);
        // Clears masonry above the pedestal before the beams are stretched, so the column they
        // pass through is open.
        openBeamRoof(dl, chamber);
        // Each beam within about 16 blocks horizontally of the chamber is lengthened to end two
        // blocks below the build limit; a beam at y 70 with a limit of 320 gets height 248.
        dl.m_45976_(InfernalBeam.class, new AABB(chamber.m_123341_() - 16, dl.m_141937_(), chamber.m_123343_() - 16, chamber.m_123341_() + 17, dl.m_151558_(), chamber.m_123343_() + 17)).forEach(beam -> beam.setBeamHeight(dl.m_151558_() - 2 - (int) beam.m_20186_()));
        for (ServerPlayer player : dl.m_6907_()) {
            // Only players whose journey belongs to this domain are warned; other Deadlands
            // players get nothing.
            if (GateTravel.journeyDomain(player) != domainId) continue;
            player.m_5661_(Component.m_237113_("The Sigil is removed. The domain is collapsing!"), true);
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new CollapseFlashPacket(18));
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new CollapseShakePacket(34, 2.4F));
        }
        dl.m_5594_(null, chamber, SoundEvents.f_12090_, SoundSource.AMBIENT, 2.4F, 0.58F);
        dl.m_5594_(null, chamber, ModSounds.DOMAIN_DESTABILIZE.get(), SoundSource.AMBIENT, 1.8F, 0.82F);
    }

    /**
     * Starts a standalone portal close around a position; does nothing when no rift portal block
     * lies in the search box.
     */
    public static void closePortalAnimated(ServerLevel level, BlockPos around) {
        List<BlockPos> portalBlocks = findPortalBlocksAround(level, around);
        if (portalBlocks.isEmpty()) return;
        Vec3 center = portalCenter(portalBlocks, around);
        // A closure in the same dimension whose centre is within 2 blocks (squared distance under
        // 4) counts as the same portal, so repeated calls do not stack animations.
        boolean alreadyClosing = CLOSING_PORTALS.stream().anyMatch(portal -> portal.dimension.equals(level.m_46472_()) && portal.center.m_82557_(center) < 4.0D);
        if (!alreadyClosing) CLOSING_PORTALS.add(new PortalClosure(level.m_46472_(), portalBlocks, center, around));
    }

    @SubscribeEvent
    public static void serverTick(TickEvent.ServerTickEvent event) {
        // Works only in the END phase, so it runs once per server tick rather than twice.
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = event.getServer();
        // Portal closures advance before the Deadlands check, because they may be in any
        // dimension.
        tickPortalClosures(server);
        ServerLevel dl = server.m_129880_(ModDimensions.DEADLANDS);
        if (dl == null) return;
        Iterator<Map.Entry<Long, Collapse>> iterator = ACTIVE.entrySet().iterator();
        while (iterator.hasNext()) {
            var entry = iterator.next();
            long id = entry.getKey();
            Collapse collapse = entry.getValue();
            // The tick is incremented before use, so the first pass sees tick 1.
            collapse.ticks++;
            animatePortalClose(dl, collapse.portal, collapse.ticks);
            animateTower(dl, collapse);
            for (ServerPlayer player : server.m_6846_().m_11314_()) {
                if (player.m_9236_().m_46472_().equals(ModDimensions.DEADLANDS) && GateTravel.journeyDomain(player) == id) {
                    pullPlayer(dl, player, collapse);
                    // From tick 240 on, matching players are ejected on each pass, up to the
                    // entry's removal at 245.
                    if (collapse.ticks >= DURATION) GateTravel.eject(player);
                }
            }
            // Removing through the iterator is what allows entries to be dropped during this loop.
            if (collapse.ticks >= DURATION + 5) iterator.remove();
        }
        // Any player still in a domain that has no active collapse but is already claimed is sent
        // out; Long.MIN_VALUE means no journey. The loop runs over a copy, because an ejected
        // player leaves the level's own list.
        for (ServerPlayer player : new ArrayList<>(dl.m_6907_())) {
            long id = GateTravel.journeyDomain(player);
            if (id != Long.MIN_VALUE && !ACTIVE.containsKey(id) && DomainSavedData.get(dl).progress(id).claimed()) GateTravel.eject(player);
        }
    }

    /**
     * Advances each standalone closure by one tick and drops it once its dimension is no longer
     * loaded or its 28 ticks are done.
     */
    private static void tickPortalClosures(MinecraftServer server) {
        Iterator<PortalClosure> iterator = CLOSING_PORTALS.iterator();
        while (iterator.hasNext()) {
            PortalClosure closure = iterator.next();
            ServerLevel level = server.m_129880_(closure.dimension);
            if (level == null) { iterator.remove(); continue; }
            closure.ticks++;
            animatePortalClose(level, closure, closure.ticks);
            if (closure.ticks >= PORTAL_CLOSE_TICKS) iterator.remove();
        }
    }

    @SubscribeEvent
    public static void playerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Only server-side players who log in while inside the Deadlands are checked.
        if (!(event.getEntity() instanceof ServerPlayer player) || !player.m_9236_().m_46472_().equals(ModDimensions.DEADLANDS)) return;
        long id = GateTravel.journeyDomain(player);
        // A player with no journey, or whose domain is still collapsing and will eject them at the
        // end, is left alone here.
        if (id == Long.MIN_VALUE || ACTIVE.containsKey(id)) return;
        DomainSavedData data = DomainSavedData.get(player.m_284548_());
        // Applies the same rule as the sweep at the end of serverTick, so a player who logs out in
        // a claimed domain does not log back in stranded there.
        if (data.progress(id).claimed()) GateTravel.eject(player);
    }

    private static void pullPlayer(ServerLevel level, ServerPlayer player, Collapse c) {
        // Collapse is a blast, not a tractor beam: the push does not depend on distance.
        Vec3 away = player.m_20182_().m_82546_(Vec3.m_82512_(c.pedestal));
        Vec3 horizontal = new Vec3(away.f_82479_, 0.0D, away.f_82481_);
        // A player within 0.1 blocks horizontally of the pedestal centre has no usable direction,
        // so the push falls back to +X instead of normalising a near-zero vector.
        if (horizontal.m_82556_() < 0.01D) horizontal = new Vec3(1.0D, 0.0D, 0.0D);
        horizontal = horizontal.m_82541_();
        // Ramps from 0.032 toward 0.072 over 100 ticks; at tick 50 it is 0.032 + 0.040 × 0.5 =
        // 0.052.
        double outwardStrength = 0.032D + 0.040D * Math.min(1.0D, c.ticks / 100.0D);
        // The upward lift drops from 0.038 to 0.016 at tick 90, which lets players settle later in
        // the collapse.
        double blastLift = c.ticks < 90 ? 0.038D : 0.016D;
        // A large hit on the first tick acts as the pressure wave.
        if (c.ticks == 1) { outwardStrength = 0.62D; blastLift = 0.48D; }
        Vec3 current = player.m_20184_();
        // New velocity = old × 0.82 + outward × strength + lift; the damping keeps the repeated
        // push from building without limit.
        player.m_20256_(current.m_82490_(0.82D).m_82549_(horizontal.m_82490_(outwardStrength)).m_82520_(0.0D, blastLift, 0.0D));
        // Marks the player's motion as changed so the server sends the new velocity to that
        // player's client.
        player.f_19864_ = true;

        // Collapse sound layers, staggered per player by entity id.
        if (c.ticks % 16 == Math.floorMod(player.m_19879_(), 16)) {
            level.m_5594_(null, player.m_20183_(), ModSounds.EXTRACTION_BEAM.get(), SoundSource.PLAYERS, 0.88F, 0.92F + level.f_46441_.m_188501_() * 0.12F);
        }

        // Goes from 0 to 1 over the collapse and raises the pitch of the layers below; at tick 120
        // it is 0.5.
        float alarm = Math.min(1.0F, c.ticks / (float) DURATION);
        if (c.ticks % 31 == Math.floorMod(player.m_19879_(), 31)) {
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11739_, SoundSource.PLAYERS, 0.62F, 0.72F + alarm * 0.42F + level.f_46441_.m_188501_() * 0.06F);
        }
        // Intermittent warning thud.
        if (c.ticks % 47 == Math.floorMod(player.m_19879_(), 47)) {
            level.m_5594_(null, player.m_20183_(), ModSounds.DOMAIN_DESTABILIZE.get(), SoundSource.PLAYERS, 0.58F, 0.68F + alarm * 0.22F + level.f_46441_.m_188501_() * 0.08F);
        }
        if (c.ticks % 37 == Math.floorMod(player.m_19879_(), 37)) {
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11886_, SoundSource.PLAYERS, 0.44F, 0.72F + alarm * 0.48F);
        }

        // The phase is id & 7, so only residues 0–7 of 18 ever match; each player gets one
        // lightning arc from above the pedestal every 18 ticks.
        if (c.ticks % 18 == (player.m_19879_() & 7)) {
            Vec3 origin = Vec3.m_82512_(c.pedestal).m_82520_(0.0D, 1.2D, 0.0D);
            MagicEffects.between(level, MagicEffectType.COLLAPSE_LIGHTNING, origin, player, 22, 0.72F);
            level.m_8767_(ParticleTypes.f_123760_, player.m_20185_(), player.m_20186_() + 1.0D, player.m_20189_(), 10, 0.45D, 0.75D, 0.45D, 0.08D);
        }
        // Every fourth tick before tick 85, masonry is cleared around each player so they are not
        // trapped while being pushed out.
        if (c.ticks < 85 && c.ticks % 4 == 0) clearAroundPlayer(level, player);
        // Extra flashes at ticks 55, 150 and 220, sent only to that player.
        if (c.ticks == 55 || c.ticks == 150 || c.ticks == 220) ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new CollapseFlashPacket(12));
    }

    /**
     * Removes tower masonry in a 5×5 box that runs from one block below the player's feet to three
     * blocks above; other blocks are left in place.
     */
    private static void clearAroundPlayer(ServerLevel level, ServerPlayer player) {
        BlockPos c = player.m_20183_();
        for (BlockPos p : BlockPos.m_121940_(c.m_7918_(-2, -1, -2), c.m_7918_(2, 3, 2))) {
            BlockState state = level.m_8055_(p);
            if (!isTowerMasonry(state)) continue;
            level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, state), p.m_123341_() + 0.5D, p.m_123342_() + 0.5D, p.m_123343_() + 0.5D, 8, 0.4D, 0.4D, 0.4D, 0.12D);
            level.m_7731_(p, Blocks.f_50016_.m_49966_(), Block.UPDATE_ALL);
        }
    }

    /**
     * Drives the tower's visuals and sound on fixed periods, and breaks masonry every third tick.
     */
    private static void animateTower(ServerLevel level, Collapse c) {
        BlockPos pedestal = c.pedestal;
        if (c.ticks % 5 == 0) {
            // Smoke is scattered up to 7 blocks from the pedestal horizontally and 0–10 blocks up.
            level.m_8767_(ParticleTypes.f_123755_, pedestal.m_123341_() + 0.5D + (level.f_46441_.m_188500_() - 0.5D) * 14.0D, pedestal.m_123342_() + level.f_46441_.m_188500_() * 10.0D, pedestal.m_123343_() + 0.5D + (level.f_46441_.m_188500_() - 0.5D) * 14.0D, 8, 0.7D, 0.8D, 0.7D, 0.035D);
            level.m_8767_(ParticleTypes.f_123744_, pedestal.m_123341_() + 0.5D, pedestal.m_123342_(), pedestal.m_123343_() + 0.5D, 14, 5.5D, 4.0D, 5.5D, 0.06D);
        }
        if (c.ticks % 40 == 0) level.m_5594_(null, new BlockPos(pedestal.m_123341_(), c.explosionY(), pedestal.m_123343_()), ModSounds.DOMAIN_DESTABILIZE.get(), SoundSource.AMBIENT, 1.35F, 0.72F + level.f_46441_.m_188501_() * 0.18F);
        // Every second, mark the rising beam front between the pedestal and the build limit.
        if (c.ticks % 20 == 0) {
            // Reaches 1 at tick 220. With a pedestal at y 70 and a build limit of 320, the front
            // runs from 74 to 312, and at tick 110 it sits at floor(74 + 0.5 × 238) = 193.
            float wave = Math.min(1.0F, c.ticks / (float) (DURATION - 20));
            int waveY = Mth.m_14143_(Mth.m_14179_(wave, pedestal.m_123342_() + 4, level.m_151558_() - 8));
            BlockPos beamPos = new BlockPos(pedestal.m_123341_(), waveY, pedestal.m_123343_());
            level.m_8767_(ParticleTypes.f_123810_, beamPos.m_123341_() + 0.5D, beamPos.m_123342_() + 0.5D, beamPos.m_123343_() + 0.5D, 24, 1.1D, 2.0D, 1.1D, 0.08D);
            level.m_8767_(ModParticles.INFERNAL_FLAME.get(), beamPos.m_123341_() + 0.5D, beamPos.m_123342_() + 0.5D, beamPos.m_123343_() + 0.5D, 18, 0.85D, 1.6D, 0.85D, 0.06D);
            // The pitch rises with the front, from 0.78 to 1.30.
            level.m_5594_(null, beamPos, ModSounds.TOWER_BEAM_ASCEND.get(), SoundSource.AMBIENT, 3.4F, 0.78F + wave * 0.52F);
        }
        // Break masonry in the band at the current explosion height.
        if (c.ticks % 3 == 0) dismantleRisingBand(level, c);
    }

    /**
     * Removes at most 8 masonry blocks per call. Each of the 8 attempts samples up to 48 random
     * spots in a 29×29 square, 3 blocks thick and centred on explosionY, and stops at its first
     * hit.
     */
    private static void dismantleRisingBand(ServerLevel level, Collapse c) {
        int frontier = c.explosionY();
        int removed = 0;
        BlockPos lastPos = new BlockPos(c.pedestal.m_123341_(), frontier, c.pedestal.m_123343_());
        List<BlockPos> removedPositions = new ArrayList<>();
        int debrisLaunched = 0;
        for (int attempt = 0; attempt < 8; attempt++) {
            for (int tries = 0; tries < 48; tries++) {
                BlockPos p = new BlockPos(c.pedestal.m_123341_() + level.f_46441_.m_188503_(29) - 14, frontier + level.f_46441_.m_188503_(3) - 1, c.pedestal.m_123343_() + level.f_46441_.m_188503_(29) - 14);
                BlockState state = level.m_8055_(p);
                if (!isTowerMasonry(state)) continue;
                level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, state), p.m_123341_() + 0.5D, p.m_123342_() + 0.5D, p.m_123343_() + 0.5D, 18, 0.55D, 0.55D, 0.55D, 0.18D);
                level.m_8767_(ParticleTypes.f_123813_, p.m_123341_() + 0.5D, p.m_123342_() + 0.5D, p.m_123343_() + 0.5D, 4, 0.55D, 0.45D, 0.55D, 0.035D);
                level.m_8767_(ParticleTypes.f_123744_, p.m_123341_() + 0.5D, p.m_123342_() + 0.5D, p.m_123343_() + 0.5D, 9, 0.62D, 0.40D, 0.62D, 0.09D);
                level.m_8767_(ParticleTypes.f_123755_, p.m_123341_() + 0.5D, p.m_123342_() + 0.5D, p.m_123343_() + 0.5D, 7, 0.70D, 0.48D, 0.70D, 0.055D);
                // On every ninth tick, up to three broken blocks are launched as falling debris instead of vanishing.
                boolean asDebris = c.ticks % 9 == 0 && debrisLaunched < 3;
                if (asDebris) { launchDebris(level, p, state, c.pedestal); debrisLaunched++; }
                else level.m_7731_(p, Blocks.f_50016_.m_49966_(), Block.UPDATE_ALL);
                lastPos = p;
                removedPositions.add(p.m_7949_());
                removed++;
                break;
            }
        }
        if (removed > 0) {
            level.m_8767_(ParticleTypes.f_123755_, lastPos.m_123341_() + 0.5D, lastPos.m_123342_() + 0.5D, lastPos.m_123343_() + 0.5D, 18, 1.2D, 0.65D, 1.2D, 0.06D);
            // Spread up to three explosion sounds across the broken blocks, every ninth tick.
            if (c.ticks % 9 == 0) {
                int explosionVoices = Math.min(3, removedPositions.size());
                for (int i = 0; i < explosionVoices; i++) {
                    // Spreads the voices evenly over the list; with 8 removed blocks the picks are
                    // indices 0, 2 and 5.
                    BlockPos soundPos = removedPositions.get(i * removedPositions.size() / explosionVoices);
                    level.m_5594_(null, soundPos, SoundEvents.f_11913_, SoundSource.BLOCKS, 0.68F, 0.62F + level.f_46441_.m_188501_() * 0.38F);
                }
                // One removed block is picked at random as the shake origin; the emitter particle
                // is added there only every 18 ticks.
                BlockPos shockCenter = removedPositions.get(level.f_46441_.m_188503_(removedPositions.size()));
                if (c.ticks % 18 == 0) level.m_8767_(ParticleTypes.f_123812_, shockCenter.m_123341_() + 0.5D, shockCenter.m_123342_() + 0.5D, shockCenter.m_123343_() + 0.5D, 1, 0.0D, 0.0D, 0.0D, 0.0D);
                sendShakeNearby(level, Vec3.m_82512_(shockCenter), 112.0D, 13, 0.90F);
            }
        }
    }

    /**
     * Turns the block into a falling block entity and throws it up and away from the pedestal.
     */
    private static void launchDebris(ServerLevel level, BlockPos p, BlockState state, BlockPos pedestal) {
        FallingBlockEntity debris = FallingBlockEntity.m_201971_(level, p, state);
        debris.m_272001_();
        // Throw debris outward from the pedestal with a small random sideways component.
        Vec3 out = Vec3.m_82512_(p).m_82546_(Vec3.m_82512_(pedestal));
        out = new Vec3(out.f_82479_, 0.0D, out.f_82481_);
        // A block directly above the pedestal has no outward direction, so a random horizontal one
        // is used.
        if (out.m_82556_() < 0.01D) out = new Vec3(level.f_46441_.m_188500_() - 0.5D, 0.0D, level.f_46441_.m_188500_() - 0.5D);
        out = out.m_82541_();
        // The sideways part is applied along (-z, x), which is perpendicular to the outward
        // direction, and is at most ±0.10.
        double perpendicular = (level.f_46441_.m_188500_() - 0.5D) * 0.20D;
        // Outward speed is 0.22–0.47 and upward speed is 0.48–0.90, each drawn independently.
        debris.m_20334_(out.f_82479_ * (0.22D + level.f_46441_.m_188500_() * 0.25D) - out.f_82481_ * perpendicular, 0.48D + level.f_46441_.m_188500_() * 0.42D, out.f_82481_ * (0.22D + level.f_46441_.m_188500_() * 0.25D) + out.f_82479_ * perpendicular);
        debris.f_19812_ = true;
    }

    /**
     * The tower block set; only these four blocks are ever broken by the collapse.
     */
    private static boolean isTowerMasonry(BlockState state) { return state.m_60713_(ModBlocks.BLOOD_BRICK.get()) || state.m_60713_(ModBlocks.GILDED_BLOOD_BRICK.get()) || state.m_60713_(ModBlocks.ASHEN_TILES.get()) || state.m_60713_(ModBlocks.CHARRED_STONE.get()); }

    /**
     * Collects rift portal blocks within 8 blocks horizontally, from 5 below to 8 above the given
     * position. They are sorted farthest from their centroid first.
     */
    private static List<BlockPos> findPortalBlocks(ServerLevel level, BlockPos center) {
        List<BlockPos> blocks = new ArrayList<>();
        for (BlockPos p : BlockPos.m_121940_(center.m_7918_(-8, -5, -8), center.m_7918_(8, 8, 8))) {
            if (level.m_8055_(p).m_60713_(ModBlocks.RIFT_PORTAL.get())) blocks.add(p.m_7949_());
        }
        Vec3 portalCenter = portalCenter(blocks, center);
        blocks.sort(Comparator.<BlockPos>comparingDouble(p -> Vec3.m_82512_(p).m_82557_(portalCenter)).reversed());
        return blocks;
    }

    /**
     * Same as findPortalBlocks, but the box reaches 8 below and 10 above the position.
     */
    private static List<BlockPos> findPortalBlocksAround(ServerLevel level, BlockPos center) {
        List<BlockPos> blocks = new ArrayList<>();
        for (BlockPos p : BlockPos.m_121940_(center.m_7918_(-8, -8, -8), center.m_7918_(8, 10, 8))) {
            if (level.m_8055_(p).m_60713_(ModBlocks.RIFT_PORTAL.get())) blocks.add(p.m_7949_());
        }
        Vec3 portalCenter = portalCenter(blocks, center);
        blocks.sort(Comparator.<BlockPos>comparingDouble(p -> Vec3.m_82512_(p).m_82557_(portalCenter)).reversed());
        return blocks;
    }

    /**
     * Averages block centres; for example, blocks at (0,64,0) and (0,65,0) give (0.5, 65.0, 0.5).
     * With no blocks it returns the fallback's block centre.
     */
    private static Vec3 portalCenter(List<BlockPos> blocks, BlockPos fallback) {
        if (blocks.isEmpty()) return Vec3.m_82512_(fallback);
        double x = 0.0D, y = 0.0D, z = 0.0D;
        for (BlockPos p : blocks) { x += p.m_123341_() + 0.5D; y += p.m_123342_() + 0.5D; z += p.m_123343_() + 0.5D; }
        return new Vec3(x / blocks.size(), y / blocks.size(), z / blocks.size());
    }

    private static void animatePortalClose(ServerLevel level, PortalClosure closure, int tick) {
        // Past tick 28 this does nothing, even though a collapse keeps passing its growing tick
        // count.
        if (closure.blocks.isEmpty() || tick > PORTAL_CLOSE_TICKS) return;
        // The portal block entity at the anchor, if present, receives the progress so it can
        // render its own close.
        if (level.m_7702_(closure.anchor) instanceof RiftPortalBlockEntity portal) portal.setClosingProgress(tick, PORTAL_CLOSE_TICKS);
        if (tick == 1) {
            level.m_5594_(null, BlockPos.m_274446_(closure.center), ModSounds.PORTAL_CLOSE.get(), SoundSource.BLOCKS, 1.25F, 0.72F);
            level.m_5594_(null, BlockPos.m_274446_(closure.center), SoundEvents.f_12377_.m_203334_(), SoundSource.BLOCKS, 0.80F, 0.66F);
            sendShakeNearby(level, closure.center, 64.0D, 18, 0.75F);
        }
        // Processes blocks in proportion to elapsed time. With 10 blocks, tick 1 processes
        // ceil(10/28) = 1, tick 14 processes 5, and tick 28 processes all 10. animatedBlocks makes
        // each block processed only once.
        int targetRemoved = (int) Math.ceil(closure.blocks.size() * tick / (double) PORTAL_CLOSE_TICKS);
        while (closure.animatedBlocks < targetRemoved) {
            BlockPos p = closure.blocks.get(closure.animatedBlocks++);
            // Blocks already gone are skipped but still counted, so the schedule stays on time.
            if (!level.m_8055_(p).m_60713_(ModBlocks.RIFT_PORTAL.get())) continue;
            level.m_8767_(ParticleTypes.f_123789_, p.m_123341_() + 0.5D, p.m_123342_() + 0.5D, p.m_123343_() + 0.5D, 12, 0.42D, 0.42D, 0.42D, 0.11D);
            level.m_8767_(ModParticles.PORTAL_MOTE.get(), p.m_123341_() + 0.5D, p.m_123342_() + 0.5D, p.m_123343_() + 0.5D, 8, 0.30D, 0.30D, 0.30D, 0.06D);
        }
        // The ring shrinks linearly to half size at tick 14 and is held at 4% near the end rather
        // than collapsing to a point.
        double shrink = Math.max(0.04D, 1.0D - tick / (double) PORTAL_CLOSE_TICKS);
        // The ring is drawn in the plane along the portal's wider horizontal axis; a tie picks the
        // X–Y plane.
        boolean xPlane = closure.rangeX >= closure.rangeZ;
        for (int point = 0; point < 20; point++) {
            double angle = Math.PI * 2.0D * point / 20.0D;
            double h = Math.cos(angle) * closure.horizontalRadius * shrink;
            double v = Math.sin(angle) * closure.verticalRadius * shrink;
            double x = closure.center.f_82479_ + (xPlane ? h : 0.0D);
            double z = closure.center.f_82481_ + (xPlane ? 0.0D : h);
            level.m_8767_(ParticleTypes.f_123789_, x, closure.center.f_82480_ + v, z, 1, 0.02D, 0.02D, 0.02D, 0.02D);
        }
        if (tick == PORTAL_CLOSE_TICKS) {
            BlockPos soundPos = BlockPos.m_274446_(closure.center);
            level.m_8767_(ParticleTypes.f_123747_, closure.center.f_82479_, closure.center.f_82480_, closure.center.f_82481_, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            level.m_8767_(ParticleTypes.f_123789_, closure.center.f_82479_, closure.center.f_82480_, closure.center.f_82481_, 90, 0.65D, 1.15D, 0.65D, 0.20D);
            level.m_8767_(ModParticles.PORTAL_MOTE.get(), closure.center.f_82479_, closure.center.f_82480_, closure.center.f_82481_, 55, 0.72D, 1.00D, 0.72D, 0.12D);
            level.m_5594_(null, soundPos, SoundEvents.f_11738_, SoundSource.BLOCKS, 1.10F, 0.65F);
            level.m_5594_(null, soundPos, ModSounds.PORTAL_CLOSE.get(), SoundSource.BLOCKS, 0.80F, 0.54F);
            sendShakeNearby(level, closure.center, 72.0D, 24, 1.55F);
            // Only blocks that are still rift portals are turned to air, so anything placed there
            // since is kept.
            for (BlockPos p : closure.blocks) if (level.m_8055_(p).m_60713_(ModBlocks.RIFT_PORTAL.get())) level.m_7731_(p, Blocks.f_50016_.m_49966_(), Block.UPDATE_ALL);
        }
    }


    /**
     * Sends the shake only to players in this level within range; comparing squared distances
     * avoids a square root.
     */
    private static void sendShakeNearby(ServerLevel level, Vec3 origin, double range, int ticks, float intensity) {
        double rangeSq = range * range;
        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_20182_().m_82557_(origin) <= rangeSq) ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new CollapseShakePacket(ticks, intensity));
        }
    }

    /**
     * Finds the lowest layer within 128 blocks below the pedestal, and no lower than the world
     * floor, where masonry appears in the 29×29 square around the pedestal. Gaps between layers do
     * not stop the scan. If no masonry is found, it returns pedestal y − 12.
     */
    private static int findTowerBottom(ServerLevel level, BlockPos pedestal) {
        int found = pedestal.m_123342_() - 12;
        int stop = Math.max(level.m_141937_(), pedestal.m_123342_() - 128);
        for (int y = pedestal.m_123342_(); y >= stop; y--) {
            boolean any = false;
            // The inner break leaves only the z loop, and the !any test then ends the x loop.
            for (int x = -14; x <= 14 && !any; x++) for (int z = -14; z <= 14; z++) {
                if (isTowerMasonry(level.m_8055_(new BlockPos(pedestal.m_123341_() + x, y, pedestal.m_123343_() + z)))) { any = true; break; }
            }
            if (any) found = y;
        }
        return found;
    }

    /**
     * Clears masonry in a 4×4 column, offsets −1..2 on x and z, from 1 to 24 blocks above the
     * pedestal.
     */
    private static void openBeamRoof(ServerLevel level, BlockPos pedestal) {
        for (int y = 1; y <= 24; y++) for (int ox = -1; ox <= 2; ox++) for (int oz = -1; oz <= 2; oz++) {
            BlockPos p = pedestal.m_7918_(ox, y, oz);
            BlockState state = level.m_8055_(p);
            if (isTowerMasonry(state)) {
                level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, state), p.m_123341_() + 0.5D, p.m_123342_() + 0.5D, p.m_123343_() + 0.5D, 10, 0.45D, 0.45D, 0.45D, 0.14D);
                level.m_7731_(p, Blocks.f_50016_.m_49966_(), Block.UPDATE_ALL);
            }
        }
        level.m_5594_(null, pedestal.m_6630_(8), ModSounds.EXTRACTION_BEAM.get(), SoundSource.BLOCKS, 1.15F, 0.76F);
    }

    /**
     * State of one running collapse; ticks is its only mutable field and is advanced by
     * serverTick.
     */
    private static final class Collapse {
        private final String dimension; private final BlockPos pedestal, focus; private final int towerBottomY; private final PortalClosure portal; private int ticks;
        private Collapse(String dimension, BlockPos pedestal, BlockPos focus, int ticks, int towerBottomY, PortalClosure portal) { this.dimension = dimension; this.pedestal = pedestal; this.focus = focus; this.ticks = ticks; this.towerBottomY = towerBottomY; this.portal = portal; }
        /**
         * The band climbs from the tower bottom to 8 above the pedestal and reaches the top at
         * tick 220. With a bottom of 50 and a pedestal of 70, tick 110 gives 50 + floor(28 × 0.5)
         * = 64.
         */
        private int explosionY() { double progress = Math.min(1.0D, ticks / (double) (DURATION - 20)); return towerBottomY + (int) Math.floor((pedestal.m_123342_() + 8 - towerBottomY) * progress); }
    }
    private static final class PortalClosure {
        /**
         * animatedBlocks is how many entries of blocks have been processed, in list order; ticks
         * is advanced only for closures in CLOSING_PORTALS.
         */
        private final ResourceKey<Level> dimension; private final List<BlockPos> blocks; private final Vec3 center; private final BlockPos anchor; private final int rangeX, rangeZ; private final double horizontalRadius, verticalRadius; private int animatedBlocks, ticks;
        private PortalClosure(ResourceKey<Level> dimension, List<BlockPos> blocks, Vec3 center, BlockPos fallback) {
            this.dimension = dimension; this.blocks = blocks; this.center = center;
            // An empty block list falls back to the given position for all bounds, so the ranges
            // are 0 and both radii are 1.
            int minX = blocks.stream().mapToInt(Vec3i::m_123341_).min().orElse(fallback.m_123341_()); int maxX = blocks.stream().mapToInt(Vec3i::m_123341_).max().orElse(fallback.m_123341_());
            int minY = blocks.stream().mapToInt(Vec3i::m_123342_).min().orElse(fallback.m_123342_()); int maxY = blocks.stream().mapToInt(Vec3i::m_123342_).max().orElse(fallback.m_123342_());
            int minZ = blocks.stream().mapToInt(Vec3i::m_123343_).min().orElse(fallback.m_123343_()); int maxZ = blocks.stream().mapToInt(Vec3i::m_123343_).max().orElse(fallback.m_123343_());
            // The anchor is the block at the centre column on the lowest portal layer, where the
            // portal block entity is looked up.
            this.anchor = new BlockPos(Mth.m_14107_(center.f_82479_), minY, Mth.m_14107_(center.f_82481_)); this.rangeX = maxX - minX; this.rangeZ = maxZ - minZ;
            // A portal 3 wide and 5 tall (ranges 2 and 4) gets radii 1.5 and 2.5; both radii are
            // at least 1.
            this.horizontalRadius = Math.max(1.0D, Math.max(rangeX, rangeZ) * 0.5D + 0.5D); this.verticalRadius = Math.max(1.0D, (maxY - minY) * 0.5D + 0.5D);
        }
    }
    /**
     * Private constructor; the class is used only through its static methods and event handlers.
     */
    private DomainCollapse() {}
}
