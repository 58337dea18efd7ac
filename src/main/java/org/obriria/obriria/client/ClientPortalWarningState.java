/*
 * Client countdown for the portal warning: show extends it to the longer of the two durations, and
 * tick lowers it toward zero.
 */
package org.obriria.obriria.client;

/** Brief client-side portal warning timer. */
public final class ClientPortalWarningState {
    private static int ticks;

    private ClientPortalWarningState() {}

    public static void show(int duration) { ticks = Math.max(ticks, duration); }
    public static void tick() { if (ticks > 0) ticks--; }
    public static int ticks() { return ticks; }
}
