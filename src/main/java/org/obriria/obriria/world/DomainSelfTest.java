/*
 * Runs one fixed scenario against a fresh DomainSavedData and returns a message for each broken
 * rule, so an empty list means every check passed. The steps must run in this order: begin the
 * domain, register cores, claim the reward, clear cores, then finish generation.
 */
package org.obriria.obriria.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;

/** Small deterministic checks for the persistent domain rules. */
public final class DomainSelfTest {
    private DomainSelfTest() {
    }

    public static List<String> run() {
        List<String> failures = new ArrayList<>();
        DomainSavedData data = new DomainSavedData();

        long seed = 1_001L;
        BlockPos center = new BlockPos(0, 64, 0);
        BlockPos coreA = new BlockPos(10, 64, 10);
        BlockPos coreB = new BlockPos(20, 64, 20);

        data.beginDomain(seed, center);
        data.registerEncounter(seed, coreA);
        data.registerEncounter(seed, coreA); // duplicate registration must be ignored
        data.registerEncounter(seed, coreB);
        // coreA is registered twice and coreB once, so the total is 2 only if the repeated
        // registration is dropped.
        checkEquals(failures, "registration is identity-safe", 2, data.progress(seed).total());

        // The claim happens before any core is cleared, so claiming does not wait for completion;
        // the second claim must then be refused.
        if (!data.claimReward(seed)) {
            failures.add("immediate reward claim was rejected");
        }
        if (data.claimReward(seed)) {
            failures.add("duplicate immediate reward claim succeeded");
        }

        data.clearEncounter(seed, coreA);
        data.clearEncounter(seed, coreA); // duplicate clear must be ignored
        checkEquals(failures, "duplicate clear is idempotent", 1, data.progress(seed).cleared());
        // One of two cores is cleared and finishGeneration has not run, so the domain must not
        // report complete.
        if (data.progress(seed).complete()) {
            failures.add("domain completed before generation was finished");
        }

        data.clearEncounter(seed, coreB);
        data.finishGeneration(seed);
        if (!data.progress(seed).complete()) {
            failures.add("domain did not complete after all registered cores cleared");
        }
        // The claim from the start must survive the later clears and finishGeneration.
        if (!data.progress(seed).claimed()) {
            failures.add("claimed state was not retained");
        }
        return failures;
    }

    /**
     * Adds a message only on mismatch, for example "registration is identity-safe: expected 2 but
     * was 3".
     */
    private static void checkEquals(List<String> failures, String label, int expected, int actual) {
        if (expected != actual) {
            failures.add(label + ": expected " + expected + " but was " + actual);
        }
    }
}
