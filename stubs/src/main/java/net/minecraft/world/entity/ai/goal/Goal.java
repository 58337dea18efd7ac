/** Stand-in for Minecraft's Goal: one behaviour a mob's goal selector starts, ticks and stops. */
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    /** Whether the goal wants to start now. */
    public abstract boolean m_8036_();

    /** Whether a running goal goes on; by default as long as it could start. */
    public boolean m_8045_() { return m_8036_(); }

    /** Stand-in API: whether a more important goal may take over this one's flags. */
    public boolean isInterruptable() { return true; }

    public void start() {
    }

    public void m_8041_() {
    }

    public void m_8037_() {
    }

    public void m_7021_(EnumSet<Flag> newFlags) {
        flags.clear();
        flags.addAll(newFlags);
    }

    public EnumSet<Flag> getFlags() { return flags; }

    @Override
    public String toString() { return getClass().getSimpleName(); }

    public enum Flag {
        MOVE, LOOK, JUMP, TARGET;
    }
}
