/** Stand-in for Minecraft's MusicManager: stopping the background music, which the stand-in never plays. */
package net.minecraft.client.sounds;

public class MusicManager {
    /** Stops the music. */
    public void m_120186_() {
    }
}
