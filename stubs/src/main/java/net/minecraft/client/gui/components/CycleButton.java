// Stand-in for Minecraft 1.20.1's client (not available here): a button that cycles through values; here on/off.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/**
 * Holds only a boolean whatever T is, unlike the game's CycleButton, which cycles through any list
 * of values.
 */
public class CycleButton<T> extends AbstractWidget {
    private final Component caption;
    private final boolean onlyValue;
    private final OnValueChange<Boolean> listener;
    private boolean value;

    private CycleButton(int x, int y, int width, int height, Component caption, boolean onlyValue, boolean value, OnValueChange<Boolean> listener) {
        super(x, y, width, height, caption);
        this.caption = caption;
        this.onlyValue = onlyValue;
        this.listener = listener;
        this.setValue(value);
    }

    public static Builder m_168916_(boolean initialValue) {
        return new Builder(initialValue);
    }

    public boolean getValue() {
        return this.value;
    }

    private void setValue(boolean value) {
        this.value = value;
        String text = Component.m_237115_(value ? "options.on" : "options.off").getString();
        this.message = Component.m_237113_(this.onlyValue ? text : this.caption.getString() + ": " + text);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(double mouseX, double mouseY) {
        this.setValue(!this.value);
        this.listener.onValueChange((CycleButton<Boolean>) this, this.value);
    }

    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    public static class Builder {
        private final boolean initialValue;
        private boolean onlyValue;

        private Builder(boolean initialValue) {
            this.initialValue = initialValue;
        }

        public Builder m_168929_() {
            this.onlyValue = true;
            return this;
        }

        public CycleButton<Boolean> m_168936_(int x, int y, int width, int height, Component caption, OnValueChange<Boolean> listener) {
            return new CycleButton<>(x, y, width, height, caption, this.onlyValue, this.initialValue, listener);
        }
    }
}
