package org.obriria.obriria.world;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.obriria.obriria.entity.Cadet;
import org.obriria.obriria.entity.FallenRemains;
import org.obriria.obriria.registry.ModEntities;

/**
 * Keeps cadets with their owners across dimension changes, and tracks the player's fallen cadet
 * and claimed gates in persistent data.
 */
public final class CompanionEvents {

    /** Persistent-data key holding the display name of a cadet the owner has lost. */
    public static final String FALLEN_CADET = "OblivionFallenCadet";
    /** Persistent-data key: positions of Oblivion gates the player personally opened. */
    public static final String CLAIMED_GATES = "OblivionClaimedGates";

    @SubscribeEvent
    public static void onChangedDimension(
            final PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // The source level can be absent, for example if it has been unloaded, and then no cadets
        // are moved.
        final ServerLevel from = player.f_8924_.m_129880_(event.getFrom());
        final ServerLevel to = player.m_284548_();
        if (from == null || to == null) {
            return;
        }
        final boolean leavingDeadlands = event.getFrom().equals(ModDimensions.DEADLANDS);
        final List<Cadet> cadets = new ArrayList<>();
        // Only living, unchained cadets owned by this player are gathered; the list is filled
        // before any is moved so teleporting does not disturb the search.
        from.m_260813_(ModEntities.CADET.get(),
                c -> c.m_6084_() && !c.isChained() && player.m_20148_().equals(c.ownerId()),
                cadets);
        for (Cadet cadet : cadets) {
            // Move the cadet to the player's position in the new level.
            cadet.m_264318_(to, player.m_20185_(), player.m_20186_(), player.m_20189_(), Set.of(),
                    cadet.m_146908_(), cadet.m_146909_());
            // Into another level the cadet arrives as a copy with the same UUID (this one is
            // removed), so the copy is looked up and checked alive before surviveDomain runs.
            if (leavingDeadlands && to.m_8791_(cadet.m_20148_()) instanceof Cadet moved && moved.m_6084_()) {
                moved.surviveDomain(player);
            }
        }
    }

    /**
     * If a cadet was flagged lost, its named remains are laid by the arrival gate.
     */
    public static void layFallenCadet(final ServerLevel deadlands, final ServerPlayer player,
            final BlockPos arrival) {
        final CompoundTag data = player.getPersistentData();
        if (!data.m_128441_(FALLEN_CADET)) {
            return;
        }
        final String name = data.m_128461_(FALLEN_CADET);
        // The flag is cleared before the remains are created, so a failed creation still consumes
        // it and the remains are never laid twice.
        data.m_128473_(FALLEN_CADET);
        final FallenRemains remains = ModEntities.FALLEN_REMAINS.get().m_20615_(deadlands);
        if (remains == null) {
            return;
        }
        // Offset from the arrival point so the remains don't stand in the gate.
        BlockPos spot = arrival.m_7918_(3 + deadlands.f_46441_.m_188503_(4), 0, -2 + deadlands.f_46441_.m_188503_(5));
        // On top of the surface.
        spot = deadlands.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, spot);
        // Centred on the block, raised 0.001 so the remains sit just above the surface.
        remains.m_6034_(spot.m_123341_() + 0.5, spot.m_123342_() + 0.001, spot.m_123343_() + 0.5);
        remains.configure(FallenRemains.Kind.SKELETON,
                deadlands.f_46441_.m_188501_() * 360.0F, 0.0F, -90.0F);
        remains.m_6593_(Component.m_237113_(name));
        remains.m_20340_(true);
        deadlands.m_7967_(remains);
        player.m_213846_(
                Component.m_237113_("The Deadlands kept " + name + ". What's left lies by the gate.")
                        .m_130944_(ChatFormatting.DARK_RED, ChatFormatting.ITALIC));
    }

    /** Grants every remaining criterion of an advancement, once. */
    public static void award(final ServerPlayer player, final String path) {
        final var advancement = player.f_8924_.m_129889_()
                .m_136041_(new ResourceLocation("obriria", path));
        if (advancement == null) {
            return;
        }
        final var progress = player.m_8960_().m_135996_(advancement);
        // An advancement already done is left alone, so repeated calls grant nothing twice.
        if (progress.m_8193_()) {
            return;
        }
        for (String criterion : progress.m_8219_()) {
            player.m_8960_().m_135988_(advancement, criterion);
        }
    }

    /** Remember a gate a player actually opened: a small position list on their own persistent tag. */
    public static void recordClaimedGate(final ServerPlayer player, final BlockPos gate) {
        final CompoundTag data = player.getPersistentData();
        // TAG_LONG asks for a list of long tags; a missing or differently typed entry comes back as
        // an empty list.
        final ListTag list = data.m_128437_(CLAIMED_GATES, Tag.TAG_LONG);
        final long key = gate.m_121878_();
        // Exact duplicates are skipped, so each opened gate position is stored once.
        for (int i = 0; i < list.size(); i++) {
            if (((LongTag) list.get(i)).m_7046_() == key) {
                return;
            }
        }
        list.add(LongTag.m_128882_(key));
        // Written back because the list fetched for a missing key is new and not yet attached to
        // the tag.
        data.m_128365_(CLAIMED_GATES, list);
    }

    /** True if this player opened a gate within 6 blocks of {@code gate} on each axis. */
    public static boolean hasClaimedGate(final ServerPlayer player, final BlockPos gate) {
        final ListTag list = player.getPersistentData().m_128437_(CLAIMED_GATES, Tag.TAG_LONG);
        for (int i = 0; i < list.size(); i++) {
            final BlockPos p = BlockPos.m_122022_(((LongTag) list.get(i)).m_7046_());
            // A box test, not a distance: a gate 6 blocks off on every axis still matches.
            if (Math.abs(p.m_123341_() - gate.m_123341_()) <= 6 && Math.abs(p.m_123343_() - gate.m_123343_()) <= 6
                    && Math.abs(p.m_123342_() - gate.m_123342_()) <= 6) {
                return true;
            }
        }
        return false;
    }

    @SubscribeEvent
    public static void keepOnRespawn(final PlayerEvent.Clone event) {
        // Only a death makes a new player object with empty persistent data; other clones are left
        // to the platform.
        if (!event.isWasDeath()) {
            return;
        }
        final CompoundTag old = event.getOriginal().getPersistentData();
        final CompoundTag now = event.getEntity().getPersistentData();
        if (old.m_128441_(CLAIMED_GATES)) {
            // The list is copied so the old and new player do not share one tag.
            now.m_128365_(CLAIMED_GATES, old.m_128437_(CLAIMED_GATES, Tag.TAG_LONG).m_6426_());
        }
        if (old.m_128441_(FALLEN_CADET)) {
            now.m_128359_(FALLEN_CADET, old.m_128461_(FALLEN_CADET));
        }
    }

    private CompanionEvents() {}
}
