/*
 * Builds a selectable list of every registered attribute for one stat category and marks which
 * ones already have an entry in the given stats file. setEntriesForCategory takes that category's
 * list from the file and walks the attribute registry, sorted case-insensitively by visible name.
 * It pairs each id with its configured entry, or with a fresh default entry holding nine zero
 * values. Each Entry keeps that data and a configured flag, and rendering uses the flag to choose
 * a green or grey palette. A left click passes the row to m_6987_ and, when the parent is a
 * SecondaryStatsEditorScreen, also passes the attribute id to onAttributeSelected.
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
import net.minecraftforge.fml.ModList;
import net.minecraftforge.forgespi.language.IModInfo;
import net.minecraftforge.registries.ForgeRegistries;

public class ConfiguredStatSelectionList extends ObjectSelectionList<ConfiguredStatSelectionList.Entry> {

    /**
     * Returned by m_5759_ and also used by Entry to size the drawn box (ROW_WIDTH - 12 = 130 px),
     * whatever width the render call receives.
     */
    private static final int ROW_WIDTH = 142;
    /**
     * Not passed to the superclass; the constructor's entryHeight argument is, so the drawn box
     * height (ENTRY_HEIGHT - 2 = 26) and the value given to super can differ.
     */
    private static final int ENTRY_HEIGHT = 28; // Height for name + mod name

    /**
     * Checked on each left click; only a SecondaryStatsEditorScreen parent is told which attribute
     * was picked.
     */
    protected final Screen parent;

    public ConfiguredStatSelectionList(Minecraft mc, int width, int height, int top, int bottom, int entryHeight, Screen parent) {
        super(mc, width, height, top, bottom, entryHeight); // Pass entryHeight to super
        this.parent = parent;
        this.m_93488_(false);
        this.m_93496_(false);
        this.m_93471_(false);
    }

    /**
     * Sets the entries for the selected category.
     */
    public void setEntriesForCategory(SecondaryStatsCategory category, SecondaryStatsConfig.SecondaryStatsFile data) {
        this.m_93516_(); // Clear existing entries

        // May be null when the file has no list for this category; findConfigured then returns
        // null and every attribute shows as unconfigured.
        List<SecondaryStatsConfig.SecondaryStatEntry> categoryList = getCategoryList(category, data);

        // Get all valid attribute ids and sort them by visible name.
        List<ResourceLocation> allAttributes = new ArrayList<>(ForgeRegistries.ATTRIBUTES.getKeys());
        // The comparator calls visibleNameFromId on every comparison, so each registry lookup and
        // translation runs repeatedly; case-insensitive order keeps a name starting with "a" next
        // to one starting with "A".
        allAttributes.sort(Comparator.comparing(id -> visibleNameFromId(id), String.CASE_INSENSITIVE_ORDER));

        for (ResourceLocation attrId : allAttributes) {
            // Linear search per attribute; if the category list holds the same attribute twice,
            // the first match is the one shown and returned.
            SecondaryStatsConfig.SecondaryStatEntry existing = findConfigured(categoryList, attrId);

            // Always show the attribute in the list. If configured, show as green; otherwise as grey.
            SecondaryStatsConfig.SecondaryStatEntry e = (existing != null) ? existing : createDefaultEntry(attrId);
            // The flag only records whether a match was found, not whether its values are
            // non-zero; a default entry is never added to the category list by this method.
            this.m_7085_(new ConfiguredStatSelectionList.Entry(e, (existing != null) /*configured?*/));
        }

        // Select the first entry by default (if any)
        this.m_6987_(this.m_6702_().isEmpty() ? null : this.m_6702_().get(0));
    }

    private List<SecondaryStatsConfig.SecondaryStatEntry> getCategoryList(SecondaryStatsCategory category, SecondaryStatsConfig.SecondaryStatsFile data) {
        // Exhaustive over the seven categories; the chosen field itself may be null, which callers
        // must allow for.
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

    /**
     * Matching is by exact string: the stored attribute must equal the id's toString form, so
     * "minecraft:generic.armor" matches but a value written without its namespace does not.
     */
    private SecondaryStatsConfig.SecondaryStatEntry findConfigured(List<SecondaryStatsConfig.SecondaryStatEntry> source, ResourceLocation attrId) {
        if (source == null) return null;
        for (SecondaryStatsConfig.SecondaryStatEntry e : source) {
            if (e == null || e.attribute == null) continue;
            if (e.attribute.equals(attrId.toString())) return e;
        }
        return null;
    }

    private SecondaryStatsConfig.SecondaryStatEntry createDefaultEntry(ResourceLocation attrId) {
        SecondaryStatsConfig.SecondaryStatEntry entry = new SecondaryStatsConfig.SecondaryStatEntry();
        // id takes attrId.m_135815_() while attribute takes the full id string, so a later
        // findConfigured call for the same attribute would match this entry.
        entry.id = attrId.m_135815_();
        entry.attribute = attrId.toString();
        entry.operation = "ADDITION";
        entry.display = "PERCENTAGE";
        entry.values = new ArrayList<>();
        // Nine values, all 0.0, with ADDITION and PERCENTAGE as the fixed operation and display
        // strings.
        for (int i = 0; i < 9; ++i)
            entry.values.add(0.0);
        return entry;
    }

    /**
     * Returns the SecondaryStatEntry data of the currently selected entry.
     */
    public SecondaryStatsConfig.SecondaryStatEntry getSelectedEntryData() {
        // Null when m_93511_ has no row, for example after a registry with no attributes produced
        // an empty list.
        ConfiguredStatSelectionList.Entry selected = this.m_93511_();
        return selected == null ? null : selected.data;
    }

    // Helpers to get visible name and mod name
    private String visibleNameFromId(ResourceLocation id) {
        // Falls back to id.m_135815_() when the id is not registered or the attribute's m_22087_
        // key is null or blank; otherwise the key goes through Component.m_237115_ and its text is
        // returned.
        Attribute attr = ForgeRegistries.ATTRIBUTES.getValue(id);
        if (attr != null) {
            String key = attr.m_22087_();
            if (key != null && !key.isBlank()) {
                return Component.m_237115_(key).getString();
            }
        }
        return id.m_135815_();
    }

    private String visibleName(SecondaryStatsConfig.SecondaryStatEntry entry) {
        // "<invalid>" is shown for a null entry or a missing or blank attribute string.
        if (entry == null || entry.attribute == null || entry.attribute.isBlank()) return "<invalid>";
        ResourceLocation id = ResourceLocation.m_135820_(entry.attribute);
        // A string that m_135820_ cannot turn into an id is shown as the raw attribute text.
        if (id == null) return entry.attribute;
        return visibleNameFromId(id);
    }

    private String modName(SecondaryStatsConfig.SecondaryStatEntry entry) {
        if (entry == null || entry.attribute == null || entry.attribute.isBlank()) return "Unknown";
        ResourceLocation id = ResourceLocation.m_135820_(entry.attribute);
        if (id == null) return "Unknown";
        // getModContainerById gives an Optional; when no loaded mod container matches
        // id.m_135827_(), that raw value is shown instead of a display name.
        return ModList.get().getModContainerById(id.m_135827_())
                .map(container -> {
                    IModInfo info = container.getModInfo();
                    return info.getDisplayName();
                })
                .orElse(id.m_135827_());
    }

    @Override
    public int m_5759_() {
        return ROW_WIDTH;
    }

    @Override
    protected int m_5756_() {
        return this.f_93392_ - 6;
    }

    /**
     * Left empty so this list paints nothing here; each Entry draws its own box.
     */
    @Override
    protected void m_240140_(GuiGraphics graphics, int top, int width, int height, int color1, int color2) {
        // No background
    }

    /**
     * Inner, not static, so each row can compare itself against the list's current m_93511_ and
     * reuse visibleName and modName.
     */
    public class Entry extends ObjectSelectionList.Entry<ConfiguredStatSelectionList.Entry> {
        private final SecondaryStatsConfig.SecondaryStatEntry data;
        private final boolean configured;

        Entry(SecondaryStatsConfig.SecondaryStatEntry data, boolean configured) {
            this.data = data;
            this.configured = configured;
        }

        @Override
        public void m_6311_(GuiGraphics guiGraphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean isMouseOver, float partialTicks) {
            Font font = Minecraft.m_91087_().f_91062_;
            // The box is inset 2 px from the left and 1 px from the top, and it uses fixed sizes
            // instead of the width and height arguments.
            int x = left + 2;
            int y = top + 1;
            int w = ROW_WIDTH - 12;
            int h = ENTRY_HEIGHT - 2;

            // Identity comparison: only this exact Entry object counts as selected.
            boolean isSelected = ConfiguredStatSelectionList.this.m_93511_() == this;

            // Colors depend on whether the stat is configured or not, but still give hover/selected feedback.
            int topColor;
            int bottomColor;
            int nameColor;
            int modNameColor;

            // Selected takes precedence over hover, so a selected row under the mouse keeps the
            // selected colours.
            if (configured) {
                if (isSelected) {
                    topColor = 0xFF62B86B; // Selected green (lighter)
                    bottomColor = 0xFF398044; // Selected green (darker)
                    nameColor = 0xFFFFFFFF; // White text
                    modNameColor = 0xFFD8FFD8; // Hint in lighter green
                } else if (isMouseOver) {
                    topColor = 0xFF4D9E57; // Hover green
                    bottomColor = 0xFF32703B; // Hover darker green
                    nameColor = 0xFFFFFFFF; // White text
                    modNameColor = 0xFFC8F0C8; // Hint lighter green
                } else {
                    topColor = 0xFF3F8248; // Base green
                    bottomColor = 0xFF2D6034; // Base darker green
                    nameColor = 0xFFE8FFE8; // Near-white text
                    modNameColor = 0xFFB8DDB8; // Hint green
                }
            } else {
                // Grey palette for NOT configured
                if (isSelected) {
                    topColor = 0xFF8B8B8B; // Selected grey
                    bottomColor = 0xFF6F6F6F;
                    nameColor = 0xFFFFF2A0; // Pale yellow text
                    modNameColor = 0xFFE0D090; // Pale yellow hint
                } else if (isMouseOver) {
                    topColor = 0xFF7A7A7A; // Hover grey (lighter)
                    bottomColor = 0xFF626262;
                    nameColor = 0xFFFFFFFF; // White text
                    modNameColor = 0xFFD0D0D0;
                } else {
                    topColor = 0xFF6B6B6B; // Base grey
                    bottomColor = 0xFF555555;
                    nameColor = 0xFFE0E0E0; // Light grey text
                    modNameColor = 0xFFB8B8B8; // Grey hint
                }
            }

            // gradient background
            guiGraphics.m_280509_(x, y, x + w, y + h, bottomColor);
            // Drawn after the full-height bottomColor fill so it covers only the upper half; with
            // h = 26 that gives 13 px of topColor over 13 px of bottomColor, and reversing the two
            // fills would hide the top band.
            guiGraphics.m_280509_(x, y, x + w, y + h / 2, topColor);

            // The name is limited through font.m_92834_ to w - 10 = 120 px, so it stays inside the
            // 130 px box.
            guiGraphics.m_280056_(font, font.m_92834_(ConfiguredStatSelectionList.this.visibleName(this.data), w - 10), x + 5, y + 3, nameColor, false);

            // Draw the mod name on the second line, slightly smaller
            guiGraphics.m_280168_().m_85836_();
            // The 0.85 scale is applied to the positions too, so they are divided by 0.85 first;
            // for x + 5 = 100 the text is drawn at 117, and 117 × 0.85 ≈ 99 lands back near 100 on
            // screen.
            guiGraphics.m_280168_().m_85841_(0.85f, 0.85f, 1f);
            // The limit w - 16 = 114 is in scaled units, about 97 px on screen.
            guiGraphics.m_280056_(font, font.m_92834_(ConfiguredStatSelectionList.this.modName(this.data), w - 16), (int) ((x + 5) / 0.85f), (int) ((y + 15) / 0.85f), modNameColor, false);
            guiGraphics.m_280168_().m_85849_();
        }

        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            // Only button 0 selects; any other button returns false without touching selection or
            // the parent.
            if (button == 0) {
                ConfiguredStatSelectionList.this.m_6987_(this);
                // Inform the parent screen this row has been selected (to show details)
                if (ConfiguredStatSelectionList.this.parent instanceof SecondaryStatsEditorScreen) {
                    SecondaryStatsEditorScreen editor = (SecondaryStatsEditorScreen) ConfiguredStatSelectionList.this.parent;
                    // Guarded for null since a configured entry may hold an attribute string that
                    // m_135820_ cannot parse; default entries are always built from a valid id.
                    ResourceLocation id = ResourceLocation.m_135820_(this.data.attribute);
                    if (id != null) {
                        editor.onAttributeSelected(id);
                    }
                }
                return true;
            }
            return false;
        }

        @Override
        public Component m_142172_() {
            // Uses the same visible name as the rendered first line, without the mod name.
            return Component.m_237113_(ConfiguredStatSelectionList.this.visibleName(this.data));
        }
    }
}
