// Stand-in for GuiGraphics (Minecraft 1.20.1 / Forge 47 / AttributeCore): records what would be drawn into lists tests read.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * Positions are recorded in screen coordinates: the current pose's translate and scale are applied
 * to the x, y the caller passed (rounded), and the pose's x scale is kept as {@code scale}.
 */
public class GuiGraphics {
    /** A drawn string. {@code color} is the component's own style colour when it has one, else the colour passed. */
    public record DrawnString(String text, int x, int y, int color, boolean shadow, float scale) {
    }

    public record DrawnItem(ItemStack stack, int x, int y, float scale) {
    }

    public record Fill(int x1, int y1, int x2, int y2, int color) {
    }

    public record Blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
    }

    /** A drawn item tooltip with its lines' text, built as the game builds them (ItemStack.getTooltipLines). */
    public record Tooltip(ItemStack stack, int x, int y, List<String> lines) {
    }

    public final List<DrawnString> strings = new ArrayList<>();
    public final List<DrawnItem> items = new ArrayList<>();
    public final List<Fill> fills = new ArrayList<>();
    public final List<Blit> blits = new ArrayList<>();
    public final List<Tooltip> tooltips = new ArrayList<>();

    private final PoseStack pose = new PoseStack();

    public PoseStack m_280168_() {
        return pose;
    }

    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        blits.add(new Blit(texture, pose.screenX(x), pose.screenY(y), u, v, width, height));
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                          int textureWidth, int textureHeight) {
        blits.add(new Blit(texture, pose.screenX(x), pose.screenY(y), (int) u, (int) v, width, height));
    }

    public void m_280509_(int minX, int minY, int maxX, int maxY, int color) {
        fills.add(new Fill(pose.screenX(minX), pose.screenY(minY), pose.screenX(maxX), pose.screenY(maxY), color));
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean dropShadow) {
        if (text == null) return 0;
        return record(font, text, x, y, color, dropShadow);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return record(font, text.getString(), x, y, colorOf(text, color), dropShadow);
    }

    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        return record(font, Font.plain(text), x, y, color, dropShadow);
    }

    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        String s = text.getString();
        record(font, s, centerX - font.m_92895_(s) / 2, y, colorOf(text, color), true);
    }

    public void m_280137_(Font font, String text, int centerX, int y, int color) {
        record(font, text, centerX - font.m_92895_(text) / 2, y, color, true);
    }

    public void m_280480_(ItemStack stack, int x, int y) {
        if (stack.m_41619_()) return;
        items.add(new DrawnItem(stack, pose.screenX(x), pose.screenY(y), pose.scaleX()));
    }

    /** Draws the stack's count in its bottom-right corner when it is not 1, as the game does. */
    public void m_280370_(Font font, ItemStack stack, int x, int y) {
        if (stack.m_41619_() || stack.m_41613_() == 1) return;
        String count = String.valueOf(stack.m_41613_());
        record(font, count, x + 19 - 2 - font.m_92895_(count), y + 6 + 3, 0xFFFFFF, true);
    }

    public void m_280153_(Font font, ItemStack stack, int mouseX, int mouseY) {
        List<String> lines = new ArrayList<>();
        for (Component line : stack.getTooltipLines(Minecraft.m_91087_().f_91074_, TooltipFlag.NORMAL)) {
            lines.add(line.getString());
        }
        tooltips.add(new Tooltip(stack, mouseX, mouseY, lines));
    }

    private int record(Font font, String text, int x, int y, int color, boolean shadow) {
        strings.add(new DrawnString(text, pose.screenX(x), pose.screenY(y), color, shadow, pose.scaleX()));
        return x + font.m_92895_(text) + (shadow ? 1 : 0);
    }

    private static int colorOf(Component text, int color) {
        TextColor styled = text.getStyle().getColor();
        return styled != null ? styled.getValue() : color;
    }

    /** Stand-in: every recorded string's text, in drawing order. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (DrawnString s : strings) out.add(s.text());
        return out;
    }

    /** Stand-in: the first recorded string equal to text, or null. */
    public DrawnString find(String text) {
        for (DrawnString s : strings) {
            if (s.text().equals(text)) return s;
        }
        return null;
    }
}
