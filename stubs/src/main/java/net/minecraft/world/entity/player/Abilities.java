/** Stand-in for Minecraft's Abilities: what a player may do (set by the game mode). */
package net.minecraft.world.entity.player;

/**
 * Minecraft's Abilities also holds fly and walk speeds.
 */
public class Abilities {
    /** Takes no damage. */
    public boolean invulnerable;
    /** Is flying now. */
    public boolean flying;
    /** May fly. */
    public boolean mayfly;
    /** Builds instantly and keeps its items (creative). */
    public boolean f_35937_;
    /** May place and break blocks. */
    public boolean mayBuild = true;
}
