/** Stand-in for Minecraft's MusicManager: the background music track playing now, if any. */
package net.minecraft.client.sounds;

public class MusicManager {
    /** Stops the music. */
    public void m_120186_() {
    }
}
