/** Stand-in for Minecraft's Font: measures text with a plain fixed advance per character. */
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    /** Stand-in: each character advances this many GUI pixels (a space advances 4). */
    public static final int CHARACTER_WIDTH = 6;
    public static final int SPACE_WIDTH = 4;

    /** Stand-in API: width of a plain string. */
    public int width(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            // Counts § formatting codes as text; Minecraft gives them no width.
            width += advance(text.charAt(i));
        }
        return width;
    }

    /** Width of a text component, as drawn. */
    public int m_92852_(Component text) {
        return width(text.getString());
    }

    /** The longest start of the text that fits in the given width. */
    public String m_92834_(String text, int maxWidth) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += advance(text.charAt(i));
            if (width > maxWidth) {
                return text.substring(0, i);
            }
        }
        return text;
    }

    private static int advance(char character) {
        return character == ' ' ? SPACE_WIDTH : CHARACTER_WIDTH;
    }
}
