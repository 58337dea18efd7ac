/** Stand-in for Minecraft's SignText: the four lines of one side of a sign. */
package net.minecraft.world.level.block.entity;

import java.util.Arrays;

import net.minecraft.network.chat.Component;

public class SignText {
    /**
     * Holds only the lines, whereas Minecraft's also holds colour and glow.
     */
    private final Component[] messages;

    public SignText() {
        this(new Component[] { Component.m_237119_(), Component.m_237119_(), Component.m_237119_(), Component.m_237119_() });
    }

    private SignText(Component[] messages) {
        this.messages = messages;
    }

    /** A copy with one line replaced. */
    public SignText setMessage(int line, Component message) {
        Component[] copy = Arrays.copyOf(messages, messages.length);
        copy[line] = message;
        return new SignText(copy);
    }

    /** Stand-in API: one of the four lines. */
    public Component line(int line) { return messages[line]; }
}
