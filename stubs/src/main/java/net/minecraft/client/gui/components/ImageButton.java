// Stand-in for ImageButton (Minecraft 1.20.1 / Forge 47 / AttributeCore): a button drawn from a texture strip.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class ImageButton extends Button {
    protected final ResourceLocation resourceLocation;
    protected final int xTexStart;
    protected final int yTexStart;
    protected final int yDiffTex;
    protected final int textureWidth;
    protected final int textureHeight;

    public ImageButton(int x, int y, int width, int height, int xTexStart, int yTexStart, int yDiffTex,
                       ResourceLocation texture, int textureWidth, int textureHeight, Button.OnPress onPress,
                       Component message) {
        super(x, y, width, height, message, onPress);
        this.resourceLocation = texture;
        this.xTexStart = xTexStart;
        this.yTexStart = yTexStart;
        this.yDiffTex = yDiffTex;
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
    }

    /** Picks the row as the game does: inactive 2 rows down, hovered 1 row down. The label is not drawn. */
    @Override
    public void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int v = this.yTexStart;
        if (!this.f_93623_) {
            v += this.yDiffTex * 2;
        } else if (this.isHovered) {
            v += this.yDiffTex;
        }
        graphics.m_280163_(this.resourceLocation, this.m_252754_(), this.m_252907_(), this.xTexStart, v,
                this.f_93618_, this.f_93619_, this.textureWidth, this.textureHeight);
    }
}
