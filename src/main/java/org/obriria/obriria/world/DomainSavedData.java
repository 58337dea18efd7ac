/*
 * Persists, per server level under the name obriria_domains, a set of generated keys and one
 * record per domain seed holding its center, arrival point, registered and cleared core positions,
 * and completion and reward flags. A record is created by beginDomain or allocateCenter, and the
 * other setters ignore seeds that have no record. Cores are registered as generation places them,
 * finishGeneration seals the count, clearEncounter counts cleared cores, progress reports the
 * tally and claimReward succeeds once. Each change calls setDirty so that save writes it, and load
 * also reads an older format that stored only counts.
 */
package org.obriria.obriria.world;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongArrayTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class DomainSavedData extends SavedData {
    /**
     * Keys marked by markGenerated; because this is a set, marking the same key again returns
     * false and leaves the data clean.
     */
    private final Set<Long> generated = new HashSet<>();
    private final Map<Long, DomainRecord> domains = new HashMap<>();

    /**
     * Loads the stored data on first use, or creates an empty instance when none is saved; later
     * calls return that same instance.
     */
    public static DomainSavedData get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(
            DomainSavedData::load, DomainSavedData::new, "obriria_domains");
    }

    public boolean markGenerated(long key) {
        boolean fresh = generated.add(key);
        if (fresh) setDirty();
        return fresh;
    }

    public boolean isGenerated(long key) {
        return generated.contains(key);
    }

    public void beginDomain(long seed, BlockPos center) {
        // The first center recorded for a seed is kept, and later calls leave it unchanged.
        if (domains.containsKey(seed)) return;
        domains.put(seed, new DomainRecord(center.m_121878_()));
        setDirty();
    }

    public void setArrival(long seed, BlockPos arrival) {
        DomainRecord record = domains.get(seed);
        if (record == null) return;
        record.arrival = arrival.m_121878_();
        setDirty();
    }

    public BlockPos arrival(long seed, BlockPos fallback) {
        DomainRecord record = domains.get(seed);
        // Long.MIN_VALUE marks an unset arrival, so the fallback is returned both for an unknown
        // seed and for a domain whose arrival was never set.
        return record == null || record.arrival == Long.MIN_VALUE
            ? fallback : BlockPos.m_122022_(record.arrival);
    }

    public boolean hasDomain(long seed) {
        return domains.containsKey(seed);
    }

    public BlockPos allocateCenter(long seed, BlockPos proposed, int spacing) {
        DomainRecord existing = domains.get(seed);
        // A seed that already has a domain keeps its center, whatever position is proposed.
        if (existing != null) return BlockPos.m_122022_(existing.center);

        BlockPos candidate = proposed;
        Set<Long> occupied = new HashSet<>();
        domains.values().forEach(record -> occupied.add(record.center));
        // Example: with a proposed x of 0, spacing 1000 and centers already at x 0 and 1000, the
        // result is x 2000; y and z are kept, and a step past x 20,000,000 wraps to -20,000,000.
        while (occupied.contains(candidate.m_121878_())) {
            // Step along the X axis until a free center is found.
            int nextX = candidate.m_123341_() + spacing;
            if (nextX > 20_000_000) nextX = -20_000_000;
            candidate = new BlockPos(nextX, candidate.m_123342_(), candidate.m_123343_());
        }
        // The chosen center is reserved at once, so the next allocation steps past it.
        domains.put(seed, new DomainRecord(candidate.m_121878_()));
        setDirty();
        return candidate;
    }

    public void registerEncounter(long seed, BlockPos corePos) {
        DomainRecord record = domains.get(seed);
        // Positions are stored packed as longs, so registering the same core twice counts it once.
        if (record != null && record.registeredCores.add(corePos.m_121878_())) setDirty();
    }

    public void finishGeneration(long seed) {
        DomainRecord record = domains.get(seed);
        if (record == null) return;
        record.generationComplete = true;
        setDirty();
    }

    public void clearEncounter(long seed, BlockPos corePos) {
        DomainRecord record = domains.get(seed);
        // A core that is already cleared, or any clear once cleared has reached total, changes
        // nothing, so this method never pushes cleared past total.
        if (record == null || record.clearedCores.contains(corePos.m_121878_())) return;
        if (record.cleared() < record.total()) {
            record.clearedCores.add(corePos.m_121878_());
            setDirty();
        }
    }

    public Progress progress(long seed) {
        DomainRecord record = domains.get(seed);
        if (record == null) return new Progress(0, 0, false, false);
        // Complete needs generation finished, at least one core and every core cleared; for
        // example, 3 of 3 cleared before finishGeneration still reports not complete.
        return new Progress(record.cleared(), record.total(),
            record.generationComplete && record.total() > 0 && record.cleared() >= record.total(),
            record.claimed);
    }

    /**
     * Returns true only for the first claim on an existing domain, so a reward can be granted
     * exactly once per seed.
     */
    public boolean claimReward(long seed) {
        DomainRecord record = domains.get(seed);
        if (record == null || record.claimed) return false;
        record.claimed = true;
        setDirty();
        return true;
    }

    public static DomainSavedData load(CompoundTag tag) {
        DomainSavedData data = new DomainSavedData();
        Arrays.stream(tag.getLongArray("Generated")).forEach(data.generated::add);
        ListTag records = tag.m_128437_("Domains", Tag.TAG_COMPOUND);
        for (int i = 0; i < records.size(); i++) {
            CompoundTag entry = records.m_128728_(i);
            Set<Long> registeredCores = new HashSet<>();
            Set<Long> clearedCores = new HashSet<>();
            int legacyTotal, legacyCleared;
            // Records saved with per-core sets carry a RegisteredCores array, while older records
            // had only Total and Cleared counts, which become the legacy counts; an old Total 4,
            // Cleared 1 loads with empty sets and still reports 1 of 4.
            if (entry.m_128441_("RegisteredCores")) {
                Arrays.stream(entry.getLongArray("RegisteredCores")).forEach(registeredCores::add);
                Arrays.stream(entry.getLongArray("ClearedCores")).forEach(clearedCores::add);
                legacyTotal = entry.m_128451_("LegacyTotal");
                legacyCleared = entry.m_128451_("LegacyCleared");
            } else {
                legacyTotal = entry.m_128451_("Total");
                legacyCleared = entry.m_128451_("Cleared");
            }
            // A missing Arrival tag loads as the unset marker.
            data.domains.put(entry.m_128454_("Seed"), new DomainRecord(entry.m_128454_("Center"),
                registeredCores, clearedCores, legacyTotal, legacyCleared,
                entry.m_128471_("Complete"), entry.m_128471_("Claimed"),
                entry.m_128441_("Arrival") ? entry.m_128454_("Arrival") : Long.MIN_VALUE));
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag) {
        // Sets are written as long arrays, and each domain is always written in the per-core
        // layout with its legacy counts alongside, so a reload takes the first branch of load.
        tag.m_128365_("Generated", new LongArrayTag(generated.stream().mapToLong(Long::longValue).toArray()));
        ListTag records = new ListTag();
        domains.forEach((seed, record) -> {
            CompoundTag entry = new CompoundTag();
            entry.m_128356_("Seed", seed);
            entry.m_128356_("Center", record.center);
            // Arrival is left out while unset, matching how load restores the marker.
            if (record.arrival != Long.MIN_VALUE) entry.m_128356_("Arrival", record.arrival);
            entry.m_128365_("RegisteredCores",
                new LongArrayTag(record.registeredCores.stream().mapToLong(Long::longValue).toArray()));
            entry.m_128365_("ClearedCores",
                new LongArrayTag(record.clearedCores.stream().mapToLong(Long::longValue).toArray()));
            entry.m_128405_("LegacyTotal", record.legacyTotal);
            entry.m_128405_("LegacyCleared", record.legacyCleared);
            entry.m_128379_("Complete", record.generationComplete);
            entry.m_128379_("Claimed", record.claimed);
            records.add(entry);
        });
        tag.m_128365_("Domains", records);
        return tag;
    }

    /**
     * Per-seed state: center and the two core sets keep the same objects, while the flags and
     * arrival change in place.
     */
    private static final class DomainRecord {
        private final long center;
        // Core positions, so each core counts only once.
        private final Set<Long> registeredCores;
        private final Set<Long> clearedCores;
        // Counts carried over from saves without per-core sets.
        private final int legacyTotal;
        private final int legacyCleared;
        private boolean generationComplete;
        private boolean claimed;
        private long arrival;

        private DomainRecord(long center) {
            this(center, new HashSet<>(), new HashSet<>(), 0, 0, false, false, Long.MIN_VALUE);
        }

        private DomainRecord(long center, Set<Long> registeredCores, Set<Long> clearedCores,
                             int legacyTotal, int legacyCleared, boolean generationComplete, boolean claimed) {
            this(center, registeredCores, clearedCores, legacyTotal, legacyCleared,
                generationComplete, claimed, Long.MIN_VALUE);
        }

        private DomainRecord(long center, Set<Long> registeredCores, Set<Long> clearedCores,
                             int legacyTotal, int legacyCleared, boolean generationComplete, boolean claimed,
                             long arrival) {
            this.center = center;
            this.registeredCores = registeredCores;
            this.clearedCores = clearedCores;
            this.legacyTotal = legacyTotal;
            this.legacyCleared = legacyCleared;
            this.generationComplete = generationComplete;
            this.claimed = claimed;
            this.arrival = arrival;
        }

        /**
         * Totals add the legacy counts to the set sizes; a record loaded with legacy total 4 that
         * then registers 2 new cores reports 6.
         */
        private int total() { return registeredCores.size() + legacyTotal; }
        private int cleared() { return clearedCores.size() + legacyCleared; }
    }

    public record Progress(int cleared, int total, boolean complete, boolean claimed) {
    }
}
