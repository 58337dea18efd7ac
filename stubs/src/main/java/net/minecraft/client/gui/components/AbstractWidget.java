/** Stand-in for Minecraft's AbstractWidget: a rectangle on a screen with a label, that can be clicked. */
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    private int x;
    private int y;
    private int width;
    private int height;
    private Component message;
    private boolean focused;
    /** Inactive widgets ignore clicks and typing. */
    public boolean active = true;
    /** Hidden widgets are not drawn and ignore clicks and typing. */
    public boolean visible = true;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    public boolean isFocused() {
        return this.focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    /** True when the point lies on this widget. */
    public boolean isMouseOver(double mouseX, double mouseY) {
        return this.visible && mouseX >= this.x && mouseY >= this.y
                && mouseX < this.x + this.width && mouseY < this.y + this.height;
    }

    /** A left click on an active, visible widget runs its click action; true when it was taken. */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (!this.active || !this.visible || button != 0 || !isMouseOver(mouseX, mouseY)) {
            return false;
        }
        // No click sound plays here; Minecraft's AbstractWidget plays the button sound before
        // onClick.
        onClick(mouseX, mouseY);
        return true;
    }

    /** What a click does. */
    protected abstract void onClick(double mouseX, double mouseY);

    /** Typing one character; true when the widget took it. Only text fields take characters. */
    public boolean charTyped(char character) {
        return false;
    }

    /** Draws the widget: its box and its label, centred. */
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (!this.visible) {
            return;
        }
        boolean hovered = isMouseOver(mouseX, mouseY);
        // Flat colour boxes here; Minecraft's AbstractWidget draws its widget texture instead.
        graphics.m_280509_(this.x, this.y, this.x + this.width, this.y + this.height,
                !this.active ? 0xFF303030 : hovered ? 0xFF7080A0 : 0xFF505050);
        String label = this.message.getString();
        if (!label.isEmpty()) {
            Font font = Minecraft.m_91087_().f_91062_;
            graphics.m_280056_(font, label, this.x + (this.width - font.width(label)) / 2,
                    this.y + (this.height - 8) / 2, this.active ? 0xFFFFFF : 0xA0A0A0, true);
        }
    }
}
