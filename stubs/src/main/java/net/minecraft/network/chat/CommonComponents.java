/** Stand-in for Minecraft's CommonComponents: shared texts of the game's screens. */
package net.minecraft.network.chat;

public final class CommonComponents {
    public static final Component f_130656_ = Component.m_237115_("gui.done");

    private CommonComponents() {
    }
}
