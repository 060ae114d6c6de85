// Stand-in for Minecraft 1.20.1's Component: literal or translated text with a colour and appended parts.
package net.minecraft.network.chat;

public interface Component {
    /** The plain text, translated. */
    String getString();

    /** The text with each coloured part written as {@literal <colour>text</colour>}, as the host prints it. */
    String formatted();

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key);
    }

    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent m_237119_() {
        return m_237113_("");
    }
}
