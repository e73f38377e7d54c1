// Stand-in for LayoutElement (Minecraft 1.20.1 / Forge 47 / AttributeCore): an element with a position.
package net.minecraft.client.gui.layouts;

public interface LayoutElement {
    int m_252754_();

    int m_252907_();
}
