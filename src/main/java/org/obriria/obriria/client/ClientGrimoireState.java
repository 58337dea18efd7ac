package org.obriria.obriria.client;

import org.obriria.obriria.item.HollowWraithGrimoireItem;

/** Synced from the server; holds the active spell duration and cooldown for the HUD. */
public final class ClientGrimoireState {
    private static int remainingTicks;
    private static int cooldownTicks;
    private static int color = HollowWraithGrimoireItem.DEFAULT_COLOR;
    private static String spellId = "";
    private ClientGrimoireState() {}
    public static void update(int remaining, int cooldown, int tint, String activeSpell) {
        // Negative values from the packet are clamped to 0.
        remainingTicks = Math.max(0, remaining);
        cooldownTicks = Math.max(0, cooldown);
        color = tint;
        // The spell id is cleared when nothing is active, so the HUD never shows a stale spell.
        spellId = remainingTicks > 0 ? activeSpell : "";
    }
    /**
     * Counts down locally between syncs, so the HUD keeps moving without a packet every tick.
     */
    public static void tick() {
        if (remainingTicks > 0) remainingTicks--;
        if (cooldownTicks > 0) cooldownTicks--;
    }
    public static int remainingTicks() { return remainingTicks; }
    public static int cooldownTicks() { return cooldownTicks; }
    /** Keeps the cooldown at least as long as the charge just spent on a Void Ray. */
    public static void retainVoidRayCharge(int spent) {
        cooldownTicks = Math.max(cooldownTicks, spent);
    }
    public static int color() { return color; }
    public static String spellId() { return spellId; }
}
