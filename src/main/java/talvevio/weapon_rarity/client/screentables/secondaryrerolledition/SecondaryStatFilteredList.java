/*
 * Lists the configured secondary stat entries that apply to one category: the category's own
 * entries plus those in the shared all list, each attribute once, sorted by visible name.
 * setEntriesForCategory rebuilds the rows, adding category entries before all-list ones, so when
 * both define an attribute the category's entry is kept. Rows are a fixed ROW_HEIGHT tall and draw
 * a grey box with the name shrunk to fit LEFT_TEXT_MAX_WIDTH. m_6050_ turns a delta into a scroll
 * value aligned to whole rows, moving PAGE_SIZE rows at a time.
 */
package talvevio.weapon_rarity.client.screentables.secondaryrerolledition;

import talvevio.weapon_rarity.util.SecondaryStatsConfig;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.registries.ForgeRegistries;

public class SecondaryStatFilteredList extends ObjectSelectionList<SecondaryStatFilteredList.Entry> {

    /**
     * Given to super as the row height and also used to convert between scroll amount and row
     * index in m_6050_.
     */
    public static final int ROW_HEIGHT = 18;
    /**
     * Also the threshold below which m_6050_ leaves the scroll untouched.
     */
    public static final int PAGE_SIZE = 4; // Number of entries per scroll step
    
    private static final int ROW_WIDTH = 131;
    /**
     * Names wider than this many pixels are scaled down so they fit exactly, never wrapped or cut.
     */
    private static final int LEFT_TEXT_MAX_WIDTH = 80;

    protected final Screen parent;

    public SecondaryStatFilteredList(Minecraft mc, int width, int height, int top, int bottom, Screen parent) {
        super(mc, width, height, top, bottom, ROW_HEIGHT);
        this.parent = parent;
        this.m_93488_(false);
        this.m_93496_(false);
        this.m_93471_(false);
    }

    public void setEntriesForCategory(SecondaryStatsCategory category, SecondaryStatsConfig.SecondaryStatsFile data) {
        this.m_93516_();

        // May be null; the null check below then leaves only the all-list entries.
        List<SecondaryStatsConfig.SecondaryStatEntry> categoryList = getCategoryList(category, data);
        // When the category is ALL, categoryList and allList are the same list, and the
        // de-duplication below leaves each attribute once.
        List<SecondaryStatsConfig.SecondaryStatEntry> allList = (data.all != null ? data.all : new ArrayList<>());

        // Build ordered union keyed by attribute id, then sort by its visible name
        List<SecondaryStatsConfig.SecondaryStatEntry> union = new ArrayList<>();
        if (categoryList != null) {
            for (SecondaryStatsConfig.SecondaryStatEntry e : categoryList) {
                // Duplicates inside the same list are dropped as well; the first occurrence of an
                // attribute wins.
                if (e != null && e.attribute != null && !containsAttribute(union, e.attribute)) {
                    union.add(e);
                }
            }
        }
        if (allList != null) {
            for (SecondaryStatsConfig.SecondaryStatEntry e : allList) {
                if (e != null && e.attribute != null && !containsAttribute(union, e.attribute)) {
                    union.add(e);
                }
            }
        }

        // Plain case-sensitive String order, unlike the other list, so "Zeta" sorts before
        // "alpha"; List.sort is stable, so equal names keep their category-first order.
        union.sort(Comparator.comparing(e -> visibleNameFromAttr(e.attribute)));

        for (SecondaryStatsConfig.SecondaryStatEntry entry : union) {
            this.m_7085_(new SecondaryStatFilteredList.Entry(entry));
        }

        this.m_6987_(this.m_6702_().isEmpty() ? null : this.m_6702_().get(0));
    }

    /**
     * Linear scan per insert, so building the union is quadratic in the number of entries.
     */
    private boolean containsAttribute(List<SecondaryStatsConfig.SecondaryStatEntry> list, String attribute) {
        for (SecondaryStatsConfig.SecondaryStatEntry e : list) {
            if (e != null && e.attribute != null && e.attribute.equals(attribute)) return true;
        }
        return false;
    }

    private List<SecondaryStatsConfig.SecondaryStatEntry> getCategoryList(SecondaryStatsCategory category, SecondaryStatsConfig.SecondaryStatsFile data) {
        return switch (category) {
            case WEAPON -> data.weapon;
            case HELMET -> data.helmet;
            case CHESTPLATE -> data.chestplate;
            case LEGGINGS -> data.leggings;
            case BOOTS -> data.boots;
            case SHIELD -> data.shield;
            case ALL -> data.all;
        };
    }

    private String visibleNameFromAttr(String attributeRes) {
        ResourceLocation id = ResourceLocation.m_135820_(attributeRes);
        // An attribute string that m_135820_ cannot parse is shown as is.
        if (id == null) return attributeRes;
        Attribute attr = ForgeRegistries.ATTRIBUTES.getValue(id);
        if (attr != null) {
            String key = attr.m_22087_();
            if (key != null && !key.isBlank()) {
                return Component.m_237115_(key).getString();
            }
        }
        return id.m_135815_();
    }

    @Override
    public int m_5759_() {
        return ROW_WIDTH;
    }

    @Override
    protected int m_5756_() {
        return this.f_93392_ - 6;
    }

    @Override
    protected void m_240140_(GuiGraphics graphics, int top, int width, int height, int darkColor1, int darkColor2) {
        // No background panel
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Outside the bounds checked by m_5953_ the scroll is left alone and false is returned.
        if (!this.m_5953_(mouseX, mouseY)) return false;
        
        // Total entries
        int totalEntries = this.m_5773_();
        
        // Returns true even though nothing moves, so four or fewer rows never shift.
        if (totalEntries <= PAGE_SIZE) return true; // No scrolling needed if we have fewer entries than page size
        
        // Use fixed maxStartIndex based on total entries (don't assume only 4 are visible)
        int maxStartIndex = Math.max(0, totalEntries - PAGE_SIZE);
        
        // Calculate current start index and determine target
        int currentStartIndex = (int) Math.round(this.m_93517_() / (double) ROW_HEIGHT);
        // The current start comes from m_93517_() divided by ROW_HEIGHT and rounded to the nearest
        // row, so a half-scrolled position snaps to a row boundary.
        int targetStartIndex;
        
        // Any delta that is not positive, including zero, takes the downward branch. For example,
        // with 10 entries the maximum start is 6, so moving down from row 0 goes to 4 (scroll 72),
        // then to 6 (108), and moving up from 6 goes to 2 (36).
        if (delta > 0) {
            // Scroll up - go to previous PAGE_SIZE entries
            targetStartIndex = Math.max(0, Math.min(currentStartIndex - PAGE_SIZE, maxStartIndex));
        } else {
            // Scroll down - go to next PAGE_SIZE entries
            targetStartIndex = Math.min(maxStartIndex, currentStartIndex + PAGE_SIZE);
        }
        
        // Set scroll position to target start index (fixed position based on index, not current position)
        this.m_93410_(targetStartIndex * ROW_HEIGHT);
        // The event is reported as handled whether or not the target equals the current position.
        return true;
    }

    public class Entry extends ObjectSelectionList.Entry<SecondaryStatFilteredList.Entry> {
        private final SecondaryStatsConfig.SecondaryStatEntry data;

        Entry(SecondaryStatsConfig.SecondaryStatEntry data) {
            this.data = data;
        }

        @Override
        public void m_6311_(GuiGraphics guiGraphics, int index, int top, int left, int width, int height,
                            int mouseX, int mouseY, boolean isMouseOver, float partialTicks) {
            Font font = Minecraft.m_91087_().f_91062_;
            boolean isSelected = SecondaryStatFilteredList.this.m_93511_() == this;

            // Background and borders
            int bgColor = isSelected ? 0xFFB8B8B8 : (isMouseOver ? 0xFFA8A8A8 : 0xFF9A9A9A);
            // Selected rows get a white 1 px top line; all others get a dark grey one.
            int topBorder = isSelected ? 0xFFFFFFFF : 0xFF666666;

            // Unlike the other list, this fills the full width and height passed in, with no
            // inset.
            guiGraphics.m_280509_(left, top, left + width, top + height, bgColor);
            guiGraphics.m_280509_(left, top, left + width, top + 1, topBorder);

            // Left-aligned name, scaled down to fit the maximum width
            String name = visibleNameFromAttr(this.data.attribute);
            int maxW = LEFT_TEXT_MAX_WIDTH;
            int textWidth = font.m_92895_(name);
            float scale = 1.0F;
            if (textWidth > maxW) {
                // Example: a 120 px name gives scale 80 / 120 ≈ 0.667, so it draws 80 px wide.
                scale = (float) maxW / (float) textWidth;
            }
            int textColor = 0x3A3A3A;
            int textX = left + 6;
            // Centres the scaled text height, font.f_92710_ × scale truncated to an int, inside
            // the row height.
            int textY = top + (height - (int) (font.f_92710_ * scale)) / 2;

            guiGraphics.m_280168_().m_85836_();
            guiGraphics.m_280168_().m_85841_(scale, scale, 1.0F);
            // Positions are divided by scale because the scale set just before also applies to
            // them, so the text lands at textX, textY on screen.
            guiGraphics.m_280056_(font, name, (int) (textX / scale), (int) (textY / scale), textColor, false);
            guiGraphics.m_280168_().m_85849_();
        }

        @Override
        public net.minecraft.network.chat.Component m_142172_() {
            // Gives the same visible name that the row draws.
            return Component.m_237113_(visibleNameFromAttr(this.data.attribute));
        }
    }
}
