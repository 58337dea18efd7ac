/** Stand-in for Minecraft's Screen: a titled GUI page holding widgets, routing clicks and typing to them. */
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    /** The screen's title. */
    protected final Component f_96539_;
    /** The client showing this screen; set when the screen is opened. */
    protected Minecraft f_96541_;
    /** The client's font; set when the screen is opened. */
    protected Font f_96547_;
    /** Size of the screen in GUI pixels; set when the screen is opened. */
    public int f_96543_;
    public int f_96544_;
    private final List<AbstractWidget> children = new ArrayList<>();
    private AbstractWidget focused;

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /**
     * Stand-in API: opens the screen on a client at a size: forgets the old widgets and builds them
     * again through the screen's own init.
     */
    public void init(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        this.children.clear();
        this.focused = null;
        m_7856_();
    }

    /** Builds the screen's widgets; screens override it. */
    protected void m_7856_() {
    }

    /** Adds a widget that is drawn and gets clicks; returns it. */
    protected <T extends AbstractWidget> T m_142416_(T widget) {
        this.children.add(widget);
        return widget;
    }

    /** Stand-in API: the widgets, in the order they were added. */
    public List<AbstractWidget> children() {
        return Collections.unmodifiableList(this.children);
    }

    /** Draws the widgets. */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : this.children) {
            widget.render(graphics, mouseX, mouseY, partialTick);
        }
    }

    /** Darkens the whole screen behind the page. */
    public void m_280273_(GuiGraphics graphics) {
        // One flat fill here; Minecraft's Screen draws a dark gradient in a world and a texture
        // outside one.
        graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xC0101010);
    }

    /** Gives the click to the first widget under it, which then has focus; true when one took it. */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (AbstractWidget widget : this.children) {
            if (widget.mouseClicked(mouseX, mouseY, button)) {
                setFocused(widget);
                return true;
            }
        }
        setFocused(null);
        return false;
    }

    /** A mouse-wheel turn; the plain screen ignores it. */
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // This is always false; Minecraft's Screen passes the turn to the widget under the mouse.
        return false;
    }

    /** Stand-in API: typing one character goes to the focused widget. */
    public boolean charTyped(char character) {
        return this.focused != null && this.focused.charTyped(character);
    }

    /** Stand-in API: moves focus to a widget (or to none). */
    public void setFocused(AbstractWidget widget) {
        if (this.focused != null && this.focused != widget) {
            this.focused.setFocused(false);
        }
        this.focused = widget;
        if (widget != null) {
            widget.setFocused(true);
        }
    }

    /** Closes the screen. */
    public void m_7379_() {
        (this.f_96541_ != null ? this.f_96541_ : Minecraft.m_91087_()).m_91152_(null);
    }

    /** Whether the game pauses while this screen is open. */
    public boolean m_7043_() {
        return true;
    }
}
