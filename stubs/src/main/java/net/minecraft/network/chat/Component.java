/** Stand-in for Minecraft's Component: a piece of chat text with a style and appended siblings. */
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    /** The components appended after this one. */
    List<Component> getSiblings();

    /** This component's own text, without siblings. */
    String contentsText();

    /** The plain text: this component's own text followed by each sibling's. */
    default String getString() {
        StringBuilder sb = new StringBuilder(contentsText());
        for (Component sibling : getSiblings()) sb.append(sibling.getString());
        return sb.toString();
    }

    static MutableComponent m_237113_(String text) {
        return MutableComponent.literal(text);
    }

    static MutableComponent m_237115_(String key) {
        return MutableComponent.translatable(key, new Object[0]);
    }

    static MutableComponent m_237110_(String key, Object... args) {
        return MutableComponent.translatable(key, args);
    }

    static MutableComponent m_237119_() {
        return MutableComponent.literal("");
    }

}
