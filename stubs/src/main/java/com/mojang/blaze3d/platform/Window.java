/** Stand-in for Mojang's Window: the game window's size in screen pixels and in GUI-scaled pixels. */
package com.mojang.blaze3d.platform;

public class Window {
    private int width;
    private int height;
    private double guiScale;

    /** Stand-in API: a window of this many screen pixels, drawn at this GUI scale. */
    public Window(int width, int height, double guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    /** Width in GUI-scaled pixels (rounded up). */
    public int m_85445_() {
        return (int) Math.ceil(this.width / this.guiScale);
    }

    /** Height in GUI-scaled pixels (rounded up). */
    public int m_85446_() {
        return (int) Math.ceil(this.height / this.guiScale);
    }
}
