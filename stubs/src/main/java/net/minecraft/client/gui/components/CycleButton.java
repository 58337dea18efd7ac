/** Stand-in for Minecraft's CycleButton: a button that steps through a list of values on each click. */
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractWidget {
    /** Called with the new value after each change. */
    @FunctionalInterface
    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    private final Component name;
    private final List<T> values;
    private final Function<T, Component> valueText;
    private final OnValueChange<T> onValueChange;
    private int index;

    private CycleButton(int x, int y, int width, int height, Component name, List<T> values, int index,
            Function<T, Component> valueText, OnValueChange<T> onValueChange) {
        super(x, y, width, height, Component.m_237113_(""));
        this.name = name;
        this.values = values;
        this.index = index;
        this.valueText = valueText;
        this.onValueChange = onValueChange;
        updateMessage();
    }

    /** A builder for an on/off button starting at the given value. */
    public static Builder<Boolean> m_168916_(boolean initialValue) {
        return new Builder<Boolean>(List.of(Boolean.TRUE, Boolean.FALSE),
                value -> Component.m_237115_(value ? "options.on" : "options.off")).withInitialValue(initialValue);
    }

    /** Stand-in API: the current value. */
    public T getValue() {
        return this.values.get(this.index);
    }

    @Override
    protected void onClick(double mouseX, double mouseY) {
        // This always steps forward; Minecraft's CycleButton steps back while Shift is held.
        this.index = (this.index + 1) % this.values.size();
        updateMessage();
        this.onValueChange.onValueChange(this, getValue());
    }

    private void updateMessage() {
        setMessage(Component.m_237113_(this.name.getString() + ": " + this.valueText.apply(getValue()).getString()));
    }

    /** Collects the values and the starting value of a cycle button. */
    public static class Builder<T> {
        private final List<T> values;
        private final Function<T, Component> valueText;
        private T initialValue;

        public Builder(List<T> values, Function<T, Component> valueText) {
            this.values = List.copyOf(values);
            this.valueText = valueText;
            this.initialValue = this.values.get(0);
        }

        /** Stand-in API: the value shown first. */
        public Builder<T> withInitialValue(T value) {
            this.initialValue = value;
            return this;
        }

        /** Makes the button with its bounds, name and change listener. */
        public CycleButton<T> m_168936_(int x, int y, int width, int height, Component name,
                OnValueChange<T> onValueChange) {
            int index = Math.max(0, this.values.indexOf(this.initialValue));
            return new CycleButton<>(x, y, width, height, name, this.values, index, this.valueText, onValueChange);
        }
    }
}
