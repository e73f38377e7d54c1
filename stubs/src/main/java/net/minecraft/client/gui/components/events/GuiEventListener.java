// Stand-in for GuiEventListener (Minecraft 1.20.1 / Forge 47 / AttributeCore): input callbacks, all defaulting to "not handled".
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    default boolean m_6375_(double mouseX, double mouseY, int button) {
        return false;
    }

    default boolean m_6348_(double mouseX, double mouseY, int button) {
        return false;
    }

    default boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return false;
    }

    default boolean m_6050_(double mouseX, double mouseY, double delta) {
        return false;
    }

    default boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    default boolean charTyped(char codePoint, int modifiers) {
        return false;
    }

    default boolean m_5953_(double mouseX, double mouseY) {
        return false;
    }

    /**
     * The game declares this method and isFocused without bodies; here they default to doing
     * nothing and to false.
     */
    default void m_93692_(boolean focused) {
    }

    default boolean isFocused() {
        return false;
    }
}
