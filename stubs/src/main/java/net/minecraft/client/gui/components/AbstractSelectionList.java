// Stand-in for AbstractSelectionList (Minecraft 1.20.1 / Forge 47 / AttributeCore): a scrollable list of rows with a selection.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;

/**
 * Geometry as in the game: rows are itemHeight apart starting at y0 + 4 - scroll, centred on the list
 * with getRowWidth(); a row is under the pointer when x is within the row's span and left of the scrollbar.
 */
public abstract class AbstractSelectionList<E extends AbstractSelectionList.Entry<E>>
        implements Renderable, GuiEventListener, NarratableEntry {
    protected final int itemHeight;
    protected int width;
    protected int y0;
    protected int y1;
    protected int f_93392_;
    protected int x0;
    private final List<E> children = new ArrayList<>();
    private double scrollAmount;
    private boolean renderSelection = true;
    private boolean renderBackground = true;
    private boolean renderTopAndBottom = true;
    private boolean scrolling;
    private E selected;
    private E hovered;
    private E focused;

    /**
     * The minecraft and height arguments are ignored here, unlike the game, which stores both.
     */
    public AbstractSelectionList(Minecraft minecraft, int width, int height, int y0, int y1, int itemHeight) {
        this.width = width;
        this.y0 = y0;
        this.y1 = y1;
        this.itemHeight = itemHeight;
        this.x0 = 0;
        this.f_93392_ = width;
    }

    public void m_93471_(boolean render) {
        this.renderSelection = render;
    }

    public void m_93488_(boolean render) {
        this.renderBackground = render;
    }

    public void m_93496_(boolean render) {
        this.renderTopAndBottom = render;
    }

    public int m_5759_() {
        return 220;
    }

    protected int m_5756_() {
        return this.width / 2 + 124;
    }

    public E m_93511_() {
        return selected;
    }

    public void m_6987_(E entry) {
        this.selected = entry;
    }

    public List<E> m_6702_() {
        return children;
    }

    protected void m_93516_() {
        children.clear();
        selected = null;
    }

    protected int m_7085_(E entry) {
        children.add(entry);
        entry.list = this;
        return children.size() - 1;
    }

    protected int m_5773_() {
        return children.size();
    }

    public void m_93507_(int x) {
        this.x0 = x;
        this.f_93392_ = x + this.width;
    }

    public double m_93517_() {
        return scrollAmount;
    }

    public void m_93410_(double amount) {
        this.scrollAmount = Math.max(0.0, Math.min(amount, getMaxScroll()));
    }

    public int getMaxScroll() {
        return Math.max(0, m_5773_() * itemHeight - (y1 - y0 - 4));
    }

    public int getRowLeft() {
        return x0 + width / 2 - m_5759_() / 2 + 2;
    }

    protected int getRowTop(int index) {
        return y0 + 4 - (int) scrollAmount + index * itemHeight;
    }

    protected final E getEntryAtPosition(double x, double y) {
        int half = m_5759_() / 2;
        int center = x0 + width / 2;
        int rel = (int) Math.floor(y - y0) + (int) scrollAmount - 4;
        int index = rel / itemHeight;
        boolean inRow = x < m_5756_() && x >= center - half && x <= center + half;
        return inRow && rel >= 0 && index < m_5773_() ? children.get(index) : null;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.hovered = m_5953_(mouseX, mouseY) ? getEntryAtPosition(mouseX, mouseY) : null;
        // A flat colour fill stands in for the game's tinted background texture, and no scrollbar
        // is drawn anywhere, though the game draws one whenever getMaxScroll is above zero.
        if (renderBackground) graphics.m_280509_(x0, y0, f_93392_, y1, 0xFF202020);
        int left = getRowLeft();
        int rowWidth = m_5759_();
        for (int i = 0; i < children.size(); i++) {
            int top = getRowTop(i);
            if (top + itemHeight < y0 || top > y1) continue;
            E entry = children.get(i);
            if (renderSelection && entry == selected) {
                // The outline here is always grey, the game's colour for an unfocused list; the
                // game draws it white while the list has focus.
                m_240140_(graphics, top, rowWidth, itemHeight - 4, 0xFF808080, 0xFF000000);
            }
            entry.m_6311_(graphics, i, top, left, rowWidth, itemHeight - 4, mouseX, mouseY, entry == hovered, partialTick);
        }
        if (renderTopAndBottom) {
            // Plain black 4-pixel bars stand in for the game's textured top and bottom bands and
            // their shadow gradients.
            graphics.m_280509_(x0, y0 - 4, f_93392_, y0, 0xFF000000);
            graphics.m_280509_(x0, y1, f_93392_, y1 + 4, 0xFF000000);
        }
    }

    protected void m_240140_(GuiGraphics graphics, int top, int width, int height, int outerColor, int innerColor) {
        int left = x0 + (this.width - width) / 2;
        int right = x0 + (this.width + width) / 2;
        graphics.m_280509_(left, top - 2, right, top + height + 2, outerColor);
        graphics.m_280509_(left + 1, top - 1, right - 1, top + height + 1, innerColor);
    }

    @Override
    public boolean m_5953_(double mouseX, double mouseY) {
        return mouseY >= y0 && mouseY <= y1 && mouseX >= x0 && mouseX <= f_93392_;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        this.scrolling = button == 0 && mouseX >= m_5756_() && mouseX < m_5756_() + 6;
        if (!m_5953_(mouseX, mouseY)) return false;
        E entry = getEntryAtPosition(mouseX, mouseY);
        if (entry != null) {
            if (entry.m_6375_(mouseX, mouseY, button)) {
                this.focused = entry;
                return true;
            }
        } else if (button == 0) {
            return true;
        }
        return scrolling;
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (focused != null) focused.m_6348_(mouseX, mouseY, button);
        return false;
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Unlike the game, the drag is never first offered to the focused entry, so only scrollbar
        // dragging is handled.
        if (button != 0 || !scrolling) return false;
        if (mouseY < y0) {
            m_93410_(0);
        } else if (mouseY > y1) {
            m_93410_(getMaxScroll());
        } else {
            int track = y1 - y0;
            int total = Math.max(1, m_5773_() * itemHeight);
            int thumb = Math.max(32, Math.min(track - 8, track * track / total));
            double step = Math.max(1.0, Math.max(1, getMaxScroll()) / (double) Math.max(1, track - thumb));
            m_93410_(scrollAmount + dragY * step);
        }
        return true;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        m_93410_(scrollAmount - delta * itemHeight / 2.0);
        return true;
    }

    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        AbstractSelectionList<E> list;

        public abstract void m_6311_(GuiGraphics graphics, int index, int top, int left, int width, int height,
                                     int mouseX, int mouseY, boolean hovering, float partialTick);

        @Override
        public boolean m_5953_(double mouseX, double mouseY) {
            // The null check is the stub's own: a row with no list gives false here, where the
            // game would throw a NullPointerException.
            return list != null && list.getEntryAtPosition(mouseX, mouseY) == this;
        }
    }
}
