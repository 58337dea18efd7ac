/** Stand-in for Minecraft's GoalSelector: a mob's goals by priority; each tick stops, starts and ticks them. */
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class GoalSelector {
    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }

    private final List<Entry> entries = new ArrayList<>();
    private final Map<Goal.Flag, Entry> locks = new EnumMap<>(Goal.Flag.class);

    public void m_25352_(int priority, Goal goal) {
        entries.add(new Entry(priority, goal));
        entries.sort(Comparator.comparingInt(e -> e.priority));
    }

    /**
     * Stand-in API: one tick. Running goals that cannot go on stop; idle goals that can start do so when each of
     * their flags is free or held by a less important, interruptable goal (which stops); then running goals tick.
     */
    public void tick() {
        // No flag can be disabled here, unlike Minecraft's selector, which stops and holds back
        // goals that use a disabled flag.
        for (Entry entry : new ArrayList<>(entries)) {
            if (entry.running && !entry.goal.m_8045_()) stop(entry);
        }
        for (Entry entry : new ArrayList<>(entries)) {
            if (entry.running || !canTakeFlags(entry) || !entry.goal.m_8036_()) continue;
            for (Goal.Flag flag : entry.goal.getFlags()) {
                Entry holder = locks.get(flag);
                if (holder != null && holder != entry) stop(holder);
                locks.put(flag, entry);
            }
            entry.running = true;
            entry.goal.start();
        }
        for (Entry entry : new ArrayList<>(entries)) {
            if (entry.running) entry.goal.m_8037_();
        }
    }

    private boolean canTakeFlags(Entry entry) {
        for (Goal.Flag flag : entry.goal.getFlags()) {
            Entry holder = locks.get(flag);
            if (holder != null && (holder.priority <= entry.priority || !holder.goal.isInterruptable())) return false;
        }
        return true;
    }

    private void stop(Entry entry) {
        entry.running = false;
        entry.goal.m_8041_();
        locks.values().removeIf(holder -> holder == entry);
    }
}
