/** Stand-in for Minecraft's Button: a labelled widget whose click runs its action. */
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    /** What a button does when pressed. */
    @FunctionalInterface
    public interface OnPress {
        void onPress(Button button);
    }

    private final OnPress onPress;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    /** Starts building a button with this label and action. */
    public static Builder m_253074_(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    /** Presses the button: runs its action. */
    public void press() {
        this.onPress.onPress(this);
    }

    @Override
    protected void onClick(double mouseX, double mouseY) {
        press();
    }

    /** Collects a button's label, action and bounds. */
    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        public Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /** Sets position and size. */
        public Builder m_252987_(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        /** Makes the button. */
        public Button m_253136_() {
            return new Button(this.x, this.y, this.width, this.height, this.message, this.onPress);
        }
    }
}
