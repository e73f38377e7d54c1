// Stand-in for Component (Minecraft 1.20.1): chat text; getString() translates keys through the lang files on the class path.
package net.minecraft.network.chat;

public interface Component extends FormattedText {
    Style getStyle();

    /** literal */
    static MutableComponent m_237113_(String text) {
        return MutableComponent.literalOf(text);
    }

    /** translatable */
    static MutableComponent m_237115_(String key) {
        return MutableComponent.translatableOf(key, new Object[0]);
    }

    /** translatable(key, args) */
    static MutableComponent m_237110_(String key, Object... args) {
        return MutableComponent.translatableOf(key, args);
    }

    /** empty */
    static MutableComponent m_237119_() {
        return MutableComponent.literalOf("");
    }
}
