// Stand-in for KeyboardHandler (Minecraft 1.20.1 / Forge 47 / AttributeCore): clipboard and the held modifier keys.
package net.minecraft.client;

public class KeyboardHandler {
    /** Stand-in: whether Shift / Ctrl count as held (read by Screen.m_96638_ / m_96637_). */
    public boolean shiftDown;
    public boolean controlDown;

    public void m_90911_(String text) {
    }
}
