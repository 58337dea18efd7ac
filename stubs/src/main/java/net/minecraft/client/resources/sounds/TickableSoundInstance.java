/** Stand-in for Minecraft's TickableSoundInstance: a sound updated every client tick until it stops. */
package net.minecraft.client.resources.sounds;

public interface TickableSoundInstance extends SoundInstance {
    /** True once the sound has stopped. */
    boolean m_7801_();

    /** Updates the sound once per tick. */
    void m_7788_();
}
