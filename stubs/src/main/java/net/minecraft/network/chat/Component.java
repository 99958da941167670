// Stand-in for Minecraft 1.20.1 (not available here): literal and translated text.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

public class Component {
    private final String text;
    private final boolean translated;
    private final Object[] args;

    private Component(String text, boolean translated, Object... args) {
        this.text = text;
        this.translated = translated;
        this.args = args;
    }

    public static Component m_237113_(String text) {
        return new Component(text, false);
    }

    public static Component m_237115_(String key) {
        return new Component(key, true);
    }

    public static Component m_237110_(String key, Object... args) {
        return new Component(key, true, args);
    }

    public static Component m_237119_() {
        return new Component("", false);
    }

    public String getString() {
        return this.translated ? Language.translate(this.text, this.args) : this.text;
    }

    @Override
    public String toString() {
        return this.getString();
    }
}
