/*
 * Client-side screen for a secondary-stat reroll station. Over a 256x256 background it draws two
 * cost rows (fragments and emeralds), three tier-gated secondary slots read from the menu, a
 * status line, and a scrollable list of attributes loaded from a JSON file under the Forge config
 * directory. Each frame the render method refreshes the cached stats and input tier from the menu.
 * It rebuilds the attribute list only when the stack in slot 0 differs from lastSeenStack. The
 * scroll state (scrollOffset, draggingScroll, filteredAttrs) is shared by the list renderer, the
 * scrollbar renderer and the mouse handlers. It must stay clamped to getMaxScroll() so row
 * indexing never goes past the list.
 */
package talvevio.weapon_rarity.client.screentables;

import com.google.gson.Gson;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import talvevio.weapon_rarity.block.secondaryreroll.SecondaryRerollMenu;
import talvevio.weapon_rarity.client.screentables.secondaryrerolledition.SecondaryStatsCategory;
import talvevio.weapon_rarity.client.screentables.secondaryrerolledition.SecondaryStatsEditorScreen;
import talvevio.weapon_rarity.util.SecondaryStatsConfig;
import talvevio.weapon_rarity.util.SimpleRestrictionUtil;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Every absolute position in this screen comes from the centered origin guiX = (f_96543_ -
 * f_97726_) / 2, guiY likewise, recomputed on each call so that a resize moves everything
 * together.
 */
public class SecondaryRerollScreen extends AbstractContainerScreen<SecondaryRerollMenu> {

    private static final ResourceLocation BG_TEXTURE = new ResourceLocation("weaponrarity", "textures/gui/secondary_reroll.png");
    private static final ResourceLocation BTN_TEXTURE = new ResourceLocation("weaponrarity", "textures/gui/weaponrarity_button.png");
    /**
     * Written into f_97726_ and f_97727_ by the constructor, so the centering arithmetic
     * everywhere uses 256 for both.
     */
    private static final int IMAGE_WIDTH = 256;
    private static final int IMAGE_HEIGHT = 256;

    // ── Coordenadas Globais ──────────────────────────────────────────────
    // Em Y (cima menos = sobe), em X (esquerda menos = vai pra esquerda)
    private static final int TITLE_X = 128;
    private static final int TITLE_Y = 18;

    private static final int INV_LABEL_X_OFFSET = 8;
    private static final int INV_LABEL_Y_OFFSET = 84;
    private static final int INV_LABEL_Y_ADJUST = -10;

    // --- SLOT ---
    private static final int SLOT_X = 40;
    /**
     * Stored as slotScreenX/slotScreenY in m_7856_. The cost block is placed relative to this
     * point, not to guiX/guiY directly.
     */
    private static final int SLOT_Y = 43;

    // --- CUSTOS (Crafting Requirements) ---
    private static final int COST_BLOCK_X_OFFSET = -31;
    /**
     * The cost block starts at slotScreen + (-31, 24). The emerald row sits a further 12 px below
     * the fragment row.
     */
    private static final int COST_BLOCK_Y_OFFSET = 24;
    private static final float COST_ICON_SCALE = 0.8f;
    private static final float COST_TEXT_SCALE = 0.8f;
    private static final int COST_TEXT_GAP_FROM_ICON = 4;

    // ── INÍCIO DA LISTA DE ATRIBUTOS (Current Secondary Attributes) ──────────────
    // -173: Desloca o painel para a esquerda a partir da borda direita do ecrã do GUI
    // 28: O topo do painel
    private static final int PANEL_LEFT_OFFSET = -173;
    /**
     * panelLeft = guiX + 256 - 173 = guiX + 83. Every list, title and scrollbar x position adds
     * its own offset to this.
     */
    private static final int PANEL_TOP_OFFSET = 28;
    private static final int CURRENT_ATTR_TITLE_Y_OFFSET = 8;
    private static final int CURRENT_ATTR_LINE_SPACING = 10;
    /**
     * 4 * 10 = 40 px reserved above the list for the title and the three tier lines. The rows
     * start at panelTop + 40 + 6 + 8 = guiY + 82.
     */
    private static final int CURRENT_ATTR_TOTAL_HEIGHT = 4 * CURRENT_ATTR_LINE_SPACING;

    // ── LISTA DE CAIXAS (Botões) ────────────────────────
    private static final int LIST_X = -20;
    private static final int LIST_Y = 0;
    private static final int BOX_WIDTH = 131;
    private static final int BOX_HEIGHT = 14;
    private static final int VISIBLE_ROWS = 4;
    private static final int LIST_TOP_OFFSET = 6;
    private static final int LIST_VERTICAL_OFFSET = 8;
    /**
     * 14 * 4 = 56 px, the height of the four visible rows. It is also the scrollbar track height.
     */
    private static final int LIST_TOTAL_HEIGHT = BOX_HEIGHT * VISIBLE_ROWS;

    // ── SCROLLBAR ────────────────────────────────────────────
    private static final int SCROLLBAR_GAP = 2;
    private static final int SCROLLBAR_WIDTH = 5;
    /**
     * -20 + 131 + 2 = 113 from panelLeft, so the track starts 2 px right of the boxes' right edge.
     */
    private static final int SCROLLBAR_X = LIST_X + BOX_WIDTH + SCROLLBAR_GAP;
    private static final int SCROLLBAR_Y = LIST_Y;
    private static final int SCROLLBAR_HEIGHT = LIST_TOTAL_HEIGHT;

    // ── TEXTO DENTRO DA CAIXA ─────────────────────────────
    private static final float ATTR_TEXT_SCALE = 0.75f;

    // ── BOTÃO REROLL ──────────────────────────────────────
    private static final int REROLL_BUTTON_WIDTH = 60;
    private static final int REROLL_BUTTON_HEIGHT = 16;
    /**
     * Gap between the bottom of the four rows and the top of the reroll button.
     */
    private static final int REROLL_BUTTON_Y_OFFSET = 9;

    // ── BOTÃO EDITOR ──────────────────────────────────────────────────────
    private static final int EDITOR_BUTTON_WIDTH  = 14;
    private static final int EDITOR_BUTTON_HEIGHT = 14;
    /**
     * The editor button's x is guiX + 256 - 2 - 14, so its right edge sits 2 px inside the image's
     * right edge.
     */
    private static final int EDITOR_BUTTON_X_OFFSET = -2;
    private static final int EDITOR_BUTTON_Y_OFFSET = 2;

    // ── STATUS MESSAGE ────────────────────────────────────
    private static final int STATUS_Y = 180;

    // Itens de custo
    private final ItemStack fragmentStack;
    /**
     * Built once in the constructor and reused every frame as the cost-row icons.
     */
    private final ItemStack emeraldStack;

    /**
     * Set only in m_7856_; renderCosts reads them, so they stay 0 until that has run.
     */
    private int slotScreenX;
    private int slotScreenY;

    /**
     * Tier thresholds for the three secondary slots. A slot counts as unlocked when the input's
     * "T" value is at least the threshold, and it is matched to a SecondaryStatInfo by equal
     * slotTier().
     */
    private static final int[] TIER_SLOTS = { 5, 10, 15 };

    // --- cached state ---
    private List<SecondaryRerollMenu.SecondaryStatInfo> cachedStats = new ArrayList<>();
    /**
     * Starts as ItemStack.f_41583_, so the first render that sees a real input differs from it and
     * triggers a rebuild.
     */
    private ItemStack lastSeenStack = ItemStack.f_41583_;
    /**
     * Refreshed every frame from getInputTier. renderCurrentSecondaryAttributes reads it to decide
     * which slots are unlocked.
     */
    private int cachedInputTier = 0;

    // --- EDITOR STATE ---
    private static class AttrEntry {
        /**
         * One list row: the registry attribute, its display name, the text drawn right-aligned in
         * the box, and the id that shift-click copies. updateAttributeList always builds
         * displayValue as "+?".
         */
        final net.minecraft.world.entity.ai.attributes.Attribute attribute;
        final Component displayName;
        final String displayValue;
        final ResourceLocation id;
        AttrEntry(net.minecraft.world.entity.ai.attributes.Attribute attribute,
                  Component displayName, String displayValue, ResourceLocation id) {
            this.attribute   = attribute;
            this.displayName = displayName;
            this.displayValue = displayValue;
            this.id = id;
        }
    }

    /**
     * Filled by loadConfigFile in m_7856_. That method returns a fresh default object instead of
     * null on any failure.
     */
    private SecondaryStatsConfig.SecondaryStatsFile viewerData;
    /**
     * Chooses which config list is merged first in updateAttributeList. It is set from the input
     * item's type at init and on every input change.
     */
    private SecondaryStatsCategory activeCategory  = SecondaryStatsCategory.ALL;
    private final List<AttrEntry> allAttrs      = new ArrayList<>();
    /**
     * Row indexing, the scroll limits and click hit-tests all use filteredAttrs.
     * updateAttributeList currently fills it with all of allAttrs.
     */
    private final List<AttrEntry> filteredAttrs = new ArrayList<>();

    /**
     * Index of the first visible row, kept within 0..max(0, filteredAttrs.size() - 4) by
     * updateAttributeList, the wheel handler and setScrollFromMouse.
     */
    private int       scrollOffset  = 0;
    /**
     * Reset to null at the start of each renderAttributeList pass and set to the row under the
     * mouse, if any.
     */
    private AttrEntry hoveredAttr   = null;
    /**
     * Set when a press lands in the scrollbar track and cleared on any release. While true, drag
     * events go to setScrollFromMouse instead of super.
     */
    private boolean   draggingScroll = false;

    private ImageButton rerollButton;
    private Button editorButton;

    public SecondaryRerollScreen(SecondaryRerollMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97726_ = IMAGE_WIDTH;
        this.f_97727_ = IMAGE_HEIGHT;
        this.f_97728_ = TITLE_X;
        this.f_97729_ = TITLE_Y;
        // f_97730_ and f_97731_ (48, 163) are the position m_280003_ uses to draw f_169604_.
        this.f_97730_ = 48;
        this.f_97731_ = 163;

        // Instancia os itens de custo a partir do cérebro (Menu) lá de cima
        this.fragmentStack = new ItemStack(SecondaryRerollMenu.COST_FRAGMENT_ITEM);
        this.emeraldStack = new ItemStack(Items.f_42616_);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // Centered origin, for example (400 - 256) / 2 = 72 when f_96543_ is 400. Integer division
        // drops half pixels.
        int guiX = (this.f_96543_ - this.f_97726_) / 2;
        int guiY = (this.f_96544_ - this.f_97727_) / 2;
        this.slotScreenX = guiX + SLOT_X;
        this.slotScreenY = guiY + SLOT_Y;

        // --- BOTÃO DE REROLL ---
        int listCenterX = guiX + this.f_97726_ + PANEL_LEFT_OFFSET + LIST_X + ((BOX_WIDTH + SCROLLBAR_GAP + SCROLLBAR_WIDTH) / 2);
        // The list plus scrollbar is 131 + 2 + 5 = 138 wide, so listCenterX = guiX + 256 - 173 -
        // 20 + 69 = guiX + 132, and the 60-wide button starts 30 px left of that.
        int buttonX = listCenterX - (REROLL_BUTTON_WIDTH / 2);
        // listTop = guiY + 28 + 40 + 6 = guiY + 74.
        int listTop = guiY + PANEL_TOP_OFFSET + CURRENT_ATTR_TOTAL_HEIGHT + LIST_TOP_OFFSET;
        // buttonY = guiY + 74 + 56 + 9 = guiY + 139. The drawn rows start 8 px lower than listTop
        // (guiY + 82) and end at guiY + 138, so the button sits just under the last row.
        int buttonY = listTop + LIST_TOTAL_HEIGHT + REROLL_BUTTON_Y_OFFSET;

        // The texture is 60x32: the normal state is at v=0 and the hovered state 16 px lower. The
        // overridden render below picks between them itself.
        this.rerollButton = new ImageButton(
                buttonX, buttonY,
                REROLL_BUTTON_WIDTH, REROLL_BUTTON_HEIGHT,
                0, 0,
                16,
                BTN_TEXTURE,
                60, 32,
                b -> {
                    if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
                        // Passes the menu's f_38840_ with button id 0 through m_105208_. The
                        // reroll itself is handled wherever that id is received, not in this
                        // screen.
                        this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, 0);
                    }
                },
                Component.m_237115_("button.weaponrarity.reroll")
        ) {
            @Override
            public void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float p_87984_) {
                boolean hovered = this.m_5953_(mouseX, mouseY);
                RenderSystem.setShaderTexture(0, BTN_TEXTURE);

                // Hovered draws the lower 60x16 half of the 60x32 button texture; otherwise the
                // upper half.
                int vOffset = hovered ? 16 : 0;
                guiGraphics.m_280163_(BTN_TEXTURE, this.m_252754_(), this.m_252907_(), 0, vOffset, this.f_93618_, this.f_93619_, 60, 32);

                Component label = this.m_6035_();
                int textWidth = SecondaryRerollScreen.this.f_96547_.m_92852_(label);
                // Horizontal centering inside the button width f_93618_, for example (60 - 36) / 2
                // = 12 px in for a 36 px label.
                int textX = this.m_252754_() + (this.f_93618_ - textWidth) / 2;

                // Centra o texto na vertical usando a altura da linha da fonte
                int textY = this.m_252907_() + (this.f_93619_ - SecondaryRerollScreen.this.f_96547_.f_92710_) / 2;

                // White label without shadow, drawn after the texture so it sits on top.
                guiGraphics.m_280614_(SecondaryRerollScreen.this.f_96547_, label, textX, textY, 0xFFFFFF, false);
            }
        };
        // Registering through m_142416_ makes the button take part in rendering and click
        // handling.
        this.m_142416_(this.rerollButton);

        // --- BOTÃO DO EDITOR DE ATRIBUTOS ---
        if (this.f_96541_ != null && this.f_96541_.f_91074_ != null && this.f_96541_.f_91074_.m_7500_() && this.f_96541_.f_91074_.m_20310_(2)) {
            // Placed at the image's top-right corner. The button only exists when the m_7500_()
            // and m_20310_(2) checks on f_91074_ both pass; otherwise editorButton stays null.
            int editorButtonX = guiX + IMAGE_WIDTH + EDITOR_BUTTON_X_OFFSET - EDITOR_BUTTON_WIDTH;
            int editorButtonY = guiY + EDITOR_BUTTON_Y_OFFSET;
            this.editorButton = Button.m_253074_(
                    Component.m_237115_("button.weaponrarity.edit_secondary_stats"),
                    b -> {
                        // Passes this screen to the editor screen.
                        if (this.f_96541_ != null) this.f_96541_.m_91152_(new SecondaryStatsEditorScreen(this));
                    }
            ).m_252987_(editorButtonX, editorButtonY, EDITOR_BUTTON_WIDTH, EDITOR_BUTTON_HEIGHT).m_253136_();
            this.m_142416_(this.editorButton);
        }

        // Must run before updateAttributeList, which returns an empty list while viewerData is
        // null.
        this.viewerData = loadConfigFile();
        ItemStack initialStack = this.f_97732_.m_38853_(0).m_7993_();
        UnifiedRarityUtil.ItemType initialType = SimpleRestrictionUtil.getItemType(initialStack);
        // Picks the category from slot 0's current stack, so reopening the screen with an item
        // already inside shows its category at once.
        this.activeCategory = categoryFromItemType(initialType, initialStack);
        updateAttributeList();
    }

    /**
     * Maps an item type to a stat category. SWORD, BOW, TOOL and STAFF share WEAPON; null and
     * unlisted types fall back to ALL.
     */
    private SecondaryStatsCategory categoryFromItemType(UnifiedRarityUtil.ItemType type, ItemStack stack) {
        if (type == null) return SecondaryStatsCategory.ALL;
        return switch (type) {
            case SWORD, BOW, TOOL, STAFF -> SecondaryStatsCategory.WEAPON;
            case SHIELD -> SecondaryStatsCategory.SHIELD;
            case ARMOR -> {
                // For armor, the equipment slot that m_147233_ reports for the stack selects the
                // piece category.
                net.minecraft.world.entity.EquipmentSlot slot = net.minecraft.world.entity.LivingEntity.m_147233_(stack);
                if (slot == net.minecraft.world.entity.EquipmentSlot.HEAD) yield SecondaryStatsCategory.HELMET;
                if (slot == net.minecraft.world.entity.EquipmentSlot.CHEST) yield SecondaryStatsCategory.CHESTPLATE;
                if (slot == net.minecraft.world.entity.EquipmentSlot.LEGS) yield SecondaryStatsCategory.LEGGINGS;
                if (slot == net.minecraft.world.entity.EquipmentSlot.FEET) yield SecondaryStatsCategory.BOOTS;
                // Armor whose slot is none of the four listed falls back to ALL.
                yield SecondaryStatsCategory.ALL;
            }
            default -> SecondaryStatsCategory.ALL;
        };
    }

    /**
     * Reads config/talvevio/rarity_system/secondary_stats.json with Gson. A missing file, a null
     * result (as Gson gives for empty input) or any read or parse exception all yield a new
     * default SecondaryStatsFile, so callers never get null.
     */
    private SecondaryStatsConfig.SecondaryStatsFile loadConfigFile() {
        Path file = FMLPaths.CONFIGDIR.get().resolve("talvevio/rarity_system/secondary_stats.json");
        try {
            if (!Files.exists(file)) return new SecondaryStatsConfig.SecondaryStatsFile();
            String json = Files.readString(file, StandardCharsets.UTF_8);
            SecondaryStatsConfig.SecondaryStatsFile data =
                    new Gson().fromJson(json, SecondaryStatsConfig.SecondaryStatsFile.class);
            return data != null ? data : new SecondaryStatsConfig.SecondaryStatsFile();
        } catch (Exception ignored) {
            return new SecondaryStatsConfig.SecondaryStatsFile();
        }
    }

    @Override
    protected void m_7286_(GuiGraphics gfx, float partialTicks, int mouseX, int mouseY) {
        RenderSystem.setShaderTexture(0, BG_TEXTURE);
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        // Draws the 256x256 background at the centered origin with texture offset (0, 0).
        gfx.m_280218_(BG_TEXTURE, x, y, 0, 0, this.f_97726_, this.f_97727_);
    }

    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTicks) {
        // The custom panels below are drawn after super and m_280072_, so they appear on top of
        // what those draw.
        this.m_280273_(gfx);
        super.m_88315_(gfx, mouseX, mouseY, partialTicks);
        this.m_280072_(gfx, mouseX, mouseY);

        int guiX = (this.f_96543_ - this.f_97726_) / 2;
        int guiY = (this.f_96544_ - this.f_97727_) / 2;

        ItemStack currentInput = this.f_97732_.m_38853_(0).m_7993_();
        // Re-copied from the menu every frame, so the slot lines reflect whatever the menu
        // currently reports without needing an explicit sync call.
        this.cachedStats  = new ArrayList<>(this.f_97732_.getSecondaryStats());
        this.cachedInputTier = getInputTier(currentInput);

        // The list is rebuilt only when the comparison reports a change. lastSeenStack takes the
        // m_41777_() result so the next frame compares against this state.
        if (!ItemStack.m_150942_(currentInput, this.lastSeenStack)) {
            this.lastSeenStack = currentInput.m_41777_();
            UnifiedRarityUtil.ItemType type = SimpleRestrictionUtil.getItemType(currentInput);
            SecondaryStatsCategory newCat = categoryFromItemType(type, currentInput);
            if (newCat != this.activeCategory) this.activeCategory = newCat;
            updateAttributeList();
        }

        // Draw order: costs, the tier lines, the status line, the list rows, then the scrollbar.
        // Later calls paint over earlier ones where they overlap.
        renderCosts(gfx);
        renderCurrentSecondaryAttributes(gfx);
        renderStatusMessage(gfx, guiX, guiY);
        renderAttributeList(gfx, mouseX, mouseY);
        renderScrollbar(gfx, mouseX, mouseY);
    }

    /**
     * Returns 0 for an empty stack, a stack without a tag, or a null tag; otherwise the int stored
     * under "T".
     */
    private int getInputTier(ItemStack stack) {
        if (stack.m_41619_() || !stack.m_41782_()) return 0;
        CompoundTag tag = stack.m_41783_();
        if (tag == null) return 0;
        return tag.m_128451_("T");
    }

    /**
     * Rebuilds allAttrs and filteredAttrs from viewerData. Entries from the active category come
     * first, then those from the all list; only the first entry per attribute string is kept. For
     * example, weapon [a, b] plus all [b, c] gives a, b, c. The merged list is sorted by visible
     * name, and each entry is resolved through ForgeRegistries.ATTRIBUTES; ids that do not resolve
     * are dropped.
     */
    private void updateAttributeList() {
        allAttrs.clear();
        filteredAttrs.clear();
        if (this.viewerData == null) {
            scrollOffset = 0;
            return;
        }

        List<SecondaryStatsConfig.SecondaryStatEntry> categoryList =
                getCategoryList(this.activeCategory, this.viewerData);
        List<SecondaryStatsConfig.SecondaryStatEntry> allList = this.viewerData.all != null
                ? this.viewerData.all : new ArrayList<>();

        List<SecondaryStatsConfig.SecondaryStatEntry> merged = new ArrayList<>();
        if (categoryList != null) {
            for (var e : categoryList) {
                // Null entries and entries without an attribute string are skipped so the
                // duplicate check and the sort never see them.
                if (e == null || e.attribute == null) continue;
                if (!containsAttribute(merged, e.attribute)) merged.add(e);
            }
        }
        if (allList != null) {
            for (var e : allList) {
                if (e == null || e.attribute == null) continue;
                if (!containsAttribute(merged, e.attribute)) merged.add(e);
            }
        }
        // Sorting calls visibleNameFromAttr on each comparison, which resolves the registry entry
        // and translation again every time.
        merged.sort(Comparator.comparing(e -> visibleNameFromAttr(e.attribute)));

        for (var entry : merged) {
            // m_135820_ gives null for a string it cannot parse; such entries are skipped here, as
            // are ids missing from the attribute registry.
            ResourceLocation id = ResourceLocation.m_135820_(entry.attribute);
            if (id == null) continue;
            net.minecraft.world.entity.ai.attributes.Attribute attribute =
                    ForgeRegistries.ATTRIBUTES.getValue(id);
            if (attribute == null) continue;

            // Uses the attribute's m_22087_() as a translation key when it is non-blank; otherwise
            // shows the raw id string.
            Component name = (attribute.m_22087_() != null && !attribute.m_22087_().isBlank())
                    ? net.minecraft.network.chat.Component.m_237115_(attribute.m_22087_())
                    : Component.m_237113_(id.toString());
            allAttrs.add(new AttrEntry(attribute, name, "+?", id));
        }

        filteredAttrs.addAll(allAttrs);
        // Keeps the current scroll position after a rebuild when it still fits. For example,
        // offset 6 with a new list of 7 entries is clamped to 3.
        scrollOffset = Mth.m_14045_(scrollOffset, 0, Math.max(0, filteredAttrs.size() - VISIBLE_ROWS));
    }

    /**
     * Linear search on the attribute string, so building the merged list is quadratic in its size.
     */
    private boolean containsAttribute(List<SecondaryStatsConfig.SecondaryStatEntry> list, String attr) {
        for (var e : list) if (e != null && e.attribute != null && e.attribute.equals(attr)) return true;
        return false;
    }

    /**
     * The switch covers every SecondaryStatsCategory constant used here. A category with no
     * entries in the file returns null, which updateAttributeList treats as empty.
     */
    private List<SecondaryStatsConfig.SecondaryStatEntry> getCategoryList(
            SecondaryStatsCategory cat, SecondaryStatsConfig.SecondaryStatsFile statsFile) {
        return switch (cat) {
            case WEAPON     -> statsFile.weapon;
            case HELMET     -> statsFile.helmet;
            case CHESTPLATE -> statsFile.chestplate;
            case LEGGINGS   -> statsFile.leggings;
            case BOOTS      -> statsFile.boots;
            case SHIELD     -> statsFile.shield;
            case ALL        -> statsFile.all;
        };
    }

    /**
     * Sort key for the list: the translated name when a non-blank m_22087_() exists, else the id's
     * m_135815_() part, else the raw string if it does not parse.
     */
    private String visibleNameFromAttr(String attrId) {
        ResourceLocation id = ResourceLocation.m_135820_(attrId);
        if (id == null) return attrId;
        net.minecraft.world.entity.ai.attributes.Attribute attribute = ForgeRegistries.ATTRIBUTES.getValue(id);
        if (attribute != null && attribute.m_22087_() != null && !attribute.m_22087_().isBlank())
            return Component.m_237115_(attribute.m_22087_()).getString();
        return id.m_135815_();
    }

    // ── RENDER CUSTOS ──
    private void renderCosts(GuiGraphics gfx) {
        // The owned counts come from f_91074_, so nothing is drawn until it exists.
        if (this.f_96541_ == null || this.f_96541_.f_91074_ == null) return;

        int haveFrags = this.f_97732_.getFragmentsHave(this.f_96541_.f_91074_);
        int needFrags = this.f_97732_.getFragmentsNeed();
        // A negative need value means the cost is not revealed yet. The row then reads like "3/??"
        // in gray.
        boolean fragRevealed = needFrags >= 0;
        String fragNeedText = fragRevealed ? String.valueOf(needFrags) : "??";
        String fragText = haveFrags + "/" + fragNeedText;
        // Once revealed the row is gold when the owned count covers the need and red otherwise.
        // For example 3/5 is red and 5/5 is gold.
        int fragColor = !fragRevealed ? 0xAAAAAA : (haveFrags >= needFrags ? 0xFFD700 : 0xFF5555);

        int haveEmeralds = this.f_97732_.getEmeraldsHave(this.f_96541_.f_91074_);
        int needEmeralds = this.f_97732_.getEmeraldsNeed();
        boolean emeraldRevealed = needEmeralds >= 0;
        String emeraldNeedText = emeraldRevealed ? String.valueOf(needEmeralds) : "??";
        String emeraldText = haveEmeralds + "/" + emeraldNeedText;
        int emeraldColor = !emeraldRevealed ? 0xAAAAAA : (haveEmeralds >= needEmeralds ? 0xFFD700 : 0xFF5555);

        int fragX = this.slotScreenX + COST_BLOCK_X_OFFSET;
        int fragY = this.slotScreenY + COST_BLOCK_Y_OFFSET;
        // The second row is offset 12 px down. That is about the 0.8-scaled 16 px icon height, so
        // the rows stack without gaps.
        int emeraldY = fragY + 12;

        renderCostRow(gfx, this.fragmentStack, fragText, fragX, fragY, fragColor);
        renderCostRow(gfx, this.emeraldStack, emeraldText, fragX, emeraldY, emeraldColor);
    }

    /**
     * Draws one scaled icon and its scaled label. Each part is wrapped in its own
     * m_85836_/m_85849_ pair so the translate and scale do not leak into later drawing.
     */
    private void renderCostRow(GuiGraphics gfx, ItemStack icon, String label, int x, int y, int color) {
        PoseStack pose = gfx.m_280168_();

        // 1. Desenha o ícone do item (16x16) com scale 0.8
        pose.m_85836_();
        pose.m_252880_(x, y, 0);
        pose.m_85841_(COST_ICON_SCALE, COST_ICON_SCALE, 1.0f);
        // The icon is drawn at (0, 0) because the pose was already translated to (x, y) and
        // scaled.
        gfx.m_280480_(icon, 0, 0);
        pose.m_85849_();

        // --- CÁLCULO DE ALINHAMENTO ---

        // 2. Descobre onde termina a imagem do item (16 * 0.8 = 12.8, arredondado = 13)
        int iconVisualWidth = Math.round(16 * COST_ICON_SCALE);
        // textX = x + 13 + 4 = x + 17.
        int textX = x + iconVisualWidth + COST_TEXT_GAP_FROM_ICON;

        // 3. Alinha o Y: desloca o texto 3 pixéis para baixo em relação ao ícone
        int textY = y + 3;

        pose.m_85836_();
        pose.m_252880_(textX, textY, 0);
        pose.m_85841_(COST_TEXT_SCALE, COST_TEXT_SCALE, 1.0f);

        // The label is drawn at (0, 0) in the translated, 0.8-scaled pose.
        gfx.m_280056_(this.f_96547_, label, 0, 0, color, false);
        pose.m_85849_();
    }

    // ── RENDER ATRIBUTOS ──
    private void renderCurrentSecondaryAttributes(GuiGraphics gfx) {
        int guiX = (this.f_96543_ - this.f_97726_) / 2;
        int guiY = (this.f_96544_ - this.f_97727_) / 2;

        int panelLeft   = guiX + this.f_97726_ + PANEL_LEFT_OFFSET;
        // contentTop = guiY + 34, so the title lands at guiY + 42 and the tier lines follow every
        // 10 px.
        int contentTop = guiY + PANEL_TOP_OFFSET + LIST_TOP_OFFSET;

        // --- CÁLCULO DE CENTRALIZAÇÃO DO TÍTULO ---

        // 1. Largura total da lista: caixas + espaço + scrollbar
        int listWidth = BOX_WIDTH + SCROLLBAR_GAP + SCROLLBAR_WIDTH;

        // 2. Calcula o centro geométrico
        int listCenterX = panelLeft + LIST_X + (listWidth / 2);

        // 3. Centraliza o texto nele
        net.minecraft.client.gui.Font font = net.minecraft.client.Minecraft.m_91087_().f_91062_;
        net.minecraft.network.chat.Component title = net.minecraft.network.chat.Component.m_237115_("title.weaponrarity.current_secondary_attributes");
        int textWidth = font.m_92852_(title);

        // Centers the title on the same listCenterX the reroll button uses (guiX + 132).
        int titleX = listCenterX - (textWidth / 2);
        int titleY = contentTop + CURRENT_ATTR_TITLE_Y_OFFSET;
        gfx.m_280614_(font, title, titleX, titleY, 0xFFD700, false);

        // Imprime as linhas das tiers
        int lineX = panelLeft + LIST_X;
        int lineY = titleY + CURRENT_ATTR_LINE_SPACING;

        ItemStack stack = this.f_97732_.m_38853_(0).m_7993_();
        // With slot 0 empty only a prompt line is drawn and the three tier lines are skipped.
        if (stack.m_41619_()) {
            gfx.m_280614_(font, net.minecraft.network.chat.Component.m_237115_("message.weaponrarity.place_item"), lineX, lineY, 0xAFAFAF, false);
            return;
        }

        // Writes one line per threshold, 5, 10 and 15 in that order.
        for (int slotTier : TIER_SLOTS) {
            // For example, an input tier of 12 unlocks the 5 and 10 slots and leaves 15 locked.
            boolean unlocked = cachedInputTier >= slotTier;
            SecondaryRerollMenu.SecondaryStatInfo active = null;
            // The first stat whose slotTier matches wins. A later duplicate for the same tier is
            // ignored.
            for (var stat : cachedStats) {
                if (stat.slotTier() == slotTier) {
                    active = stat;
                    break;
                }
            }

            net.minecraft.network.chat.Component line;
            int color;
            if (!unlocked) {
                line = net.minecraft.network.chat.Component.m_237115_("tooltip.weaponrarity.slot.locked")
                        .m_7220_(net.minecraft.network.chat.Component.m_237113_(" Tier " + slotTier));
                color = 0x666666;
            } else if (active != null && !active.isEmpty()) {
                // Name fallback: the translated m_22087_() key, then the raw id, then "<?>" when
                // the id itself is null.
                ResourceLocation attrId = active.attrId();
                net.minecraft.world.entity.ai.attributes.Attribute attribute =
                        attrId != null ? ForgeRegistries.ATTRIBUTES.getValue(attrId) : null;
                net.minecraft.network.chat.Component name;
                if (attribute != null && attribute.m_22087_() != null && !attribute.m_22087_().isEmpty()) {
                    name = net.minecraft.network.chat.Component.m_237115_(attribute.m_22087_());
                } else if (attrId != null) {
                    name = net.minecraft.network.chat.Component.m_237113_(attrId.toString());
                } else {
                    name = net.minecraft.network.chat.Component.m_237113_("<?>");
                }
                // Percentage values are stored as fractions: 0.15 shows as "+15% ". Flat values
                // are rounded, so 3.6 shows as "+4 ".
                if (active.isPercentage()) {
                    int pct = (int) Math.round(active.value() * 100.0);
                    line = net.minecraft.network.chat.Component.m_237113_("+" + pct + "% ").m_7220_(name);
                } else {
                    int flat = (int) Math.round(active.value());
                    line = net.minecraft.network.chat.Component.m_237113_("+" + flat + " ").m_7220_(name);
                }
                color = 0x55FF55;
            } else {
                // Unlocked but with no matching non-empty stat, the slot shows this yellow line.
                line = net.minecraft.network.chat.Component.m_237115_("tooltip.weaponrarity.no_secondary_slots");
                color = 0xFFFF55;
            }

            gfx.m_280614_(font, line, lineX, lineY, color, false);
            lineY += CURRENT_ATTR_LINE_SPACING;
        }
    }

    private void renderStatusMessage(GuiGraphics gfx, int guiX, int guiY) {
        // A null status line draws nothing.
        Component status = this.f_97732_.getRitualStatusLine();
        if (status == null) return;
        // Green only when the displayed text contains one of the two success words; any other
        // status is red.
        int color = status.getString().contains("Success") || status.getString().contains("\u00c9xito")
                ? 0x55FF55 : 0xFF5555;
        gfx.m_280653_(this.f_96547_, status, guiX + this.f_97726_ / 2, guiY + STATUS_Y, color);
    }

    private void renderAttributeList(GuiGraphics gfx, int mouseX, int mouseY) {
        // With slot 0 empty no rows are drawn. The method returns before hoveredAttr is reset, so
        // it keeps its previous value.
        if (this.f_97732_.m_38853_(0).m_7993_().m_41619_()) return;

        int start = this.scrollOffset;
        // Draws at most four rows, fewer when the list is shorter. For example, 10 entries at
        // offset 6 show indices 6 to 9.
        int end   = Math.min(start + VISIBLE_ROWS, this.filteredAttrs.size());

        hoveredAttr = null;

        int guiX      = (this.f_96543_ - this.f_97726_) / 2;
        int guiY      = (this.f_96544_ - this.f_97727_) / 2;
        int panelLeft = guiX + this.f_97726_ + PANEL_LEFT_OFFSET;
        int panelTop = guiY + PANEL_TOP_OFFSET;

        int boxX = panelLeft + LIST_X;
        // boxY = guiY + 82, the same row origin the click handler and scrollbar use.
        int boxY = panelTop + CURRENT_ATTR_TOTAL_HEIGHT + LIST_TOP_OFFSET + LIST_VERTICAL_OFFSET;

        for (int i = start; i < end; i++) {
            AttrEntry entry = this.filteredAttrs.get(i);

            int x = boxX;
            int y = boxY + (i - start) * BOX_HEIGHT;
            // The bounds are inclusive on both ends, so the edge pixels of a box count as hovered.
            boolean hovered = mouseX >= x && mouseX <= x + BOX_WIDTH
                    && mouseY >= y && mouseY <= y + BOX_HEIGHT;

            // --- DESENHO DA CAIXA (SEM BIBLIOTECAS EXTRA) ---

            // 1. Cor de Fundo (Cinza mais claro no hover, Cinza escuro no normal)
            int fillColor = hovered ? 0xFF35383C : 0xFF2B2D30;

            // 2. Cores das Bordas 3D (Cinza claro/escuro)
            int lightGray = 0xFFB8B8B8;
            // Light top and left edges with dark right and bottom edges give the raised look.
            int darkGray = 0xFF101010;

            // Desenha o fundo principal
            gfx.m_280509_(x, y, x + BOX_WIDTH, y + BOX_HEIGHT, fillColor);

            // Desenha os 4 traços para formar a borda 3D (Topo, Esquerda, Direita, Fundo)
            gfx.m_280509_(x, y, x + BOX_WIDTH, y + 1, lightGray); // Topo
            gfx.m_280509_(x, y, x + 1, y + BOX_HEIGHT, lightGray); // Esquerda
            gfx.m_280509_(x + BOX_WIDTH - 1, y, x + BOX_WIDTH, y + BOX_HEIGHT, darkGray); // Direita
            gfx.m_280509_(x, y + BOX_HEIGHT - 1, x + BOX_WIDTH, y + BOX_HEIGHT, darkGray); // Fundo

            // --- VALOR DO ATRIBUTO ---

            // 1. Mede o texto na escala atual para saber o tamanho "encolhido" do valor
            int scaledValW = Math.round(this.f_96547_.m_92895_(entry.displayValue) * ATTR_TEXT_SCALE);

            // 2. Alinha o valor à DIREITA da caixa
            int valX = boxX + BOX_WIDTH - scaledValW - 5;

            // 3. Alinha o valor ao TOPO, a 4px do topo da caixa
            int valY = y + 4;

            // 4. Desenha a percentagem / número diretamente
            drawScaledString(gfx, entry.displayValue, valX, valY, ATTR_TEXT_SCALE, 0x55FF55);

            // --- TEXTO DE NOME DO ATRIBUTO ---

            // 1. Margem de 5px da esquerda
            int textPadX = boxX + 5;

            // 2. Calcula o espaço real disponível visualmente para o Nome do Atributo
            int availableWidth = BOX_WIDTH - scaledValW - 14; // 14 dá margem para o nome e o valor nunca se tocarem

            // Converte este espaço visual para o tamanho sem escala usado na quebra de linha
            int maxWidth = (int)(availableWidth / ATTR_TEXT_SCALE);

            // 3. Quebra o nome em linhas
            List<net.minecraft.util.FormattedCharSequence> lines =
                    this.f_96547_.m_92923_(entry.displayName, maxWidth);

            // Desenha apenas a 1ª linha para o texto nunca sair da caixa
            FormattedCharSequence textToDraw = lines.isEmpty() ? FormattedCharSequence.f_13691_ : lines.get(0);
            // The name gets the box width minus the scaled value width and 14 px of margin. If the
            // value were 9 px wide that leaves 108 px, or 144 unscaled units for wrapping. Only
            // the first wrapped line is drawn, at the value's y, so long names are cut at a wrap
            // point rather than leaving the box.
            drawScaledSequence(gfx, textToDraw, textPadX, valY, ATTR_TEXT_SCALE, 0xFFFFFF);

            // hoveredAttr ends up as the hovered visible row, or null if none.
            if (hovered) hoveredAttr = entry;
        }
    }

    // ── SCROLLBAR ─────────────────────────────────────────────────────────

    private int getMaxScroll() {
        // For example, 10 entries give 6, the largest offset that still fills all four rows.
        return Math.max(0, filteredAttrs.size() - VISIBLE_ROWS);
    }

    private boolean hasScrollableContent() {
        return filteredAttrs.size() > VISIBLE_ROWS;
    }

    private int getScrollThumbHeight() {
        // When everything fits, the thumb fills the whole 56 px track.
        if (!hasScrollableContent()) return SCROLLBAR_HEIGHT;
        // Thumb height is proportional to the visible share. 10 entries give 56 * 0.4 = 22 px, and
        // the result is clamped to 12..56 so very long lists keep a grabbable thumb.
        float visibleRatio = (float) VISIBLE_ROWS / filteredAttrs.size();
        return Mth.m_14045_(
                (int)(SCROLLBAR_HEIGHT * visibleRatio),
                12,
                SCROLLBAR_HEIGHT
        );
    }

    private int getScrollThumbY(int guiX, int guiY) {
        int maxScroll = getMaxScroll();

        int panelTop = guiY + PANEL_TOP_OFFSET;

        // With nothing to scroll the thumb sits at the track top.
        if (maxScroll <= 0) return panelTop + CURRENT_ATTR_TOTAL_HEIGHT + LIST_TOP_OFFSET + LIST_VERTICAL_OFFSET + SCROLLBAR_Y;

        int trackTop = panelTop + CURRENT_ATTR_TOTAL_HEIGHT + LIST_TOP_OFFSET + LIST_VERTICAL_OFFSET + SCROLLBAR_Y;
        int thumbH   = getScrollThumbHeight();
        int movable  = SCROLLBAR_HEIGHT - thumbH;
        // Maps the offset linearly over the free track. With 10 entries (thumb 22, movable 34, max
        // 6), offset 3 puts the thumb 17 px down.
        return trackTop + Math.round(((float) scrollOffset / maxScroll) * movable);
    }

    private void renderScrollbar(GuiGraphics gfx, int mouseX, int mouseY) {
        int guiX      = (this.f_96543_ - this.f_97726_) / 2;
        int guiY      = (this.f_96544_ - this.f_97727_) / 2;
        int panelLeft = guiX + this.f_97726_ + PANEL_LEFT_OFFSET;

        int panelTop = guiY + PANEL_TOP_OFFSET;

        // scrollX = panelLeft + 113, so the track is beside the boxes and starts at the same y
        // (guiY + 82).
        int scrollX = panelLeft + SCROLLBAR_X;

        int scrollY = panelTop + CURRENT_ATTR_TOTAL_HEIGHT + LIST_TOP_OFFSET + LIST_VERTICAL_OFFSET + SCROLLBAR_Y;

        // ── Track (fundo) ───────────────────────────────────────────────
        gfx.m_280509_(scrollX, scrollY,
                scrollX + SCROLLBAR_WIDTH, scrollY + SCROLLBAR_HEIGHT, 0xFF1E1F22);
        // Light top and left edges over the dark track fill, then dark right and bottom edges, the
        // same bevel the rows use.
        gfx.m_280509_(scrollX, scrollY,
                scrollX + SCROLLBAR_WIDTH, scrollY + 1, 0xFF9B9B9B);
        gfx.m_280509_(scrollX, scrollY,
                scrollX + 1, scrollY + SCROLLBAR_HEIGHT, 0xFF9B9B9B);
        gfx.m_280509_(scrollX + SCROLLBAR_WIDTH - 1, scrollY,
                scrollX + SCROLLBAR_WIDTH, scrollY + SCROLLBAR_HEIGHT, 0xFF0C0C0C);
        gfx.m_280509_(scrollX, scrollY + SCROLLBAR_HEIGHT - 1,
                scrollX + SCROLLBAR_WIDTH, scrollY + SCROLLBAR_HEIGHT, 0xFF0C0C0C);

        int thumbH     = getScrollThumbHeight();
        int thumbY     = getScrollThumbY(guiX, guiY);
        // Inclusive bounds, like the row hover test.
        boolean thumbHovered =
                mouseX >= scrollX && mouseX <= scrollX + SCROLLBAR_WIDTH
                        && mouseY >= thumbY && mouseY <= thumbY + thumbH;

        int thumbFill, thumbLight, thumbDark;
        // Dragging takes priority over hover for the thumb colors, so the thumb stays highlighted
        // while dragged even when the mouse leaves it.
        if (draggingScroll) {
            thumbFill  = 0xFF8FA6BF;
            thumbLight = 0xFFE1ECF7;
            thumbDark  = 0xFF2A2F36;
        } else if (thumbHovered) {
            thumbFill  = 0xFF7E8794;
            thumbLight = 0xFFC9D0D8;
            thumbDark  = 0xFF2A2F36;
        } else {
            thumbFill  = 0xFF68707A;
            thumbLight = 0xFFC9D0D8;
            thumbDark  = 0xFF2A2F36;
        }

        // The thumb is inset 1 px on each side of the track so the track's edge strips stay
        // visible.
        gfx.m_280509_(scrollX + 1, thumbY,
                scrollX + SCROLLBAR_WIDTH - 1, thumbY + thumbH, thumbFill);
        gfx.m_280509_(scrollX + 1, thumbY,
                scrollX + SCROLLBAR_WIDTH - 1, thumbY + 1, thumbLight);
        gfx.m_280509_(scrollX + 1, thumbY,
                scrollX + 2, thumbY + thumbH, thumbLight);
        gfx.m_280509_(scrollX + SCROLLBAR_WIDTH - 2, thumbY,
                scrollX + SCROLLBAR_WIDTH - 1, thumbY + thumbH, thumbDark);
        gfx.m_280509_(scrollX + 1, thumbY + thumbH - 1,
                scrollX + SCROLLBAR_WIDTH - 1, thumbY + thumbH, thumbDark);
    }

    /**
     * Converts a mouse y to an offset so that the thumb's center follows the mouse. Any position
     * above or below the track clamps to the first or last offset.
     */
    private void setScrollFromMouse(double mouseY, int guiX, int guiY) {
        int maxScroll = getMaxScroll();
        if (maxScroll <= 0) { scrollOffset = 0; return; }

        int panelTop = guiY + PANEL_TOP_OFFSET;
        int trackTop = panelTop + CURRENT_ATTR_TOTAL_HEIGHT + LIST_TOP_OFFSET + LIST_VERTICAL_OFFSET + SCROLLBAR_Y;
        int thumbH   = getScrollThumbHeight();
        int movable  = SCROLLBAR_HEIGHT - thumbH;
        // With no free travel the division below would be by zero, so the offset resets instead.
        if (movable <= 0) { scrollOffset = 0; return; }

        // Subtracting half the thumb makes the mouse grab the thumb's center. With thumb 22 and
        // movable 34, a mouse 28 px below the track top gives relative 17 and progress 0.5.
        double relative = mouseY - trackTop - (thumbH / 2.0);
        double progress = Mth.m_14008_(relative / movable, 0.0, 1.0);
        // Progress 0.5 with maxScroll 6 gives offset 3. The rounding and clamp keep the result a
        // valid row index.
        scrollOffset = Mth.m_14045_((int) Math.round(progress * maxScroll), 0, maxScroll);
    }

    /**
     * Each wheel event moves exactly one row whatever the delta's size: negative delta moves down,
     * positive moves up. It returns false when the list cannot scroll or is already at that end.
     */
    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        int maxOffset = getMaxScroll();
        if (maxOffset <= 0) return false;
        if (delta < 0 && scrollOffset < maxOffset) { scrollOffset++; return true; }
        if (delta > 0 && scrollOffset > 0)          { scrollOffset--; return true; }
        return false;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        int guiX      = (this.f_96543_ - this.f_97726_) / 2;
        int guiY      = (this.f_96544_ - this.f_97727_) / 2;
        int panelLeft = guiX + this.f_97726_ + PANEL_LEFT_OFFSET;

        int panelTop = guiY + PANEL_TOP_OFFSET;

        int scrollX = panelLeft + SCROLLBAR_X;

        int scrollY = panelTop + CURRENT_ATTR_TOTAL_HEIGHT + LIST_TOP_OFFSET + LIST_VERTICAL_OFFSET + SCROLLBAR_Y;

        int thumbY = getScrollThumbY(guiX, guiY);
        int thumbH = getScrollThumbHeight();

        // A press anywhere in the track starts a drag and consumes the click. A press on the thumb
        // keeps the current offset, while a press elsewhere jumps there first.
        if (mouseX >= scrollX && mouseX <= scrollX + SCROLLBAR_WIDTH
                && mouseY >= scrollY && mouseY <= scrollY + SCROLLBAR_HEIGHT) {
            draggingScroll = true;
            if (!(mouseY >= thumbY && mouseY <= thumbY + thumbH))
                setScrollFromMouse(mouseY, guiX, guiY);
            return true;
        }

        int start = this.scrollOffset;
        int end   = Math.min(start + VISIBLE_ROWS, this.filteredAttrs.size());

        int boxX = panelLeft + LIST_X;

        // Adding LIST_Y (0) gives the same row origin as renderAttributeList, so the hit-test
        // matches the drawn boxes.
        int boxY = panelTop + CURRENT_ATTR_TOTAL_HEIGHT + LIST_TOP_OFFSET + LIST_VERTICAL_OFFSET + LIST_Y;

        for (int i = start; i < end; i++) {
            int x = boxX;
            int y = boxY + (i - start) * BOX_HEIGHT;
            if (mouseX >= x && mouseX <= x + BOX_WIDTH
                    && mouseY >= y && mouseY <= y + BOX_HEIGHT) {
                AttrEntry clicked = this.filteredAttrs.get(i);
                // Shift + clique esquerdo copia o id do atributo
                if (button == 0 && m_96638_() && clicked != null && clicked.id != null) {
                    // ResourceLocation.toString() gives the full namespace:path form. That string
                    // is passed to m_90911_ and echoed to the player in gray.
                    String path = clicked.id.toString();
                    net.minecraft.client.Minecraft.m_91087_().f_91068_.m_90911_(path);
                    if (this.f_96541_.f_91074_ != null)
                        this.f_96541_.f_91074_.m_5661_(
                                net.minecraft.network.chat.Component.m_237113_("Copiado: " + path)
                                        .m_130940_(net.minecraft.ChatFormatting.GRAY), false);
                }
                // Stops at the first matching row. Row clicks are not consumed, so the event still
                // reaches super below.
                break;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button,
                           double dragX, double dragY) {
        // Once a drag has started in the track, every drag event repositions the scroll, even when
        // the mouse has moved off the scrollbar.
        if (draggingScroll) {
            int guiX = (this.f_96543_ - this.f_97726_) / 2;
            int guiY = (this.f_96544_ - this.f_97727_) / 2;
            setScrollFromMouse(mouseY, guiX, guiY);
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // Cleared for every button release before delegating, so a drag can never stay active
        // after the button comes up.
        draggingScroll = false;
        return super.m_6348_(mouseX, mouseY, button);
    }

    // ── HELPERS ──────────────────────────────────────────────────────────

    private void drawScaledString(GuiGraphics gfx, String text,
                                  int x, int y, float scale, int color) {
        // Wraps the scale in m_85836_/m_85849_ so it does not affect later drawing.
        gfx.m_280168_().m_85836_();
        gfx.m_280168_().m_85841_(scale, scale, 1.0f);
        // Dividing by the scale undoes the pose scaling for the position. For example, x = 100 at
        // 0.75 becomes 133, which lands at about 99.75 on screen.
        gfx.m_280056_(this.f_96547_, text,
                Math.round(x / scale), Math.round(y / scale), color, false);
        gfx.m_280168_().m_85849_();
    }

    private void drawScaledSequence(GuiGraphics gfx,
                                    net.minecraft.util.FormattedCharSequence text,
                                    int x, int y, float scale, int color) {
        gfx.m_280168_().m_85836_();
        gfx.m_280168_().m_85841_(scale, scale, 1.0f);
        // Same position correction as drawScaledString, for an already-wrapped
        // FormattedCharSequence.
        gfx.m_280649_(this.f_96547_, text,
                Math.round(x / scale), Math.round(y / scale), color, false);
        gfx.m_280168_().m_85849_();
    }

    @Override
    protected void m_280003_(GuiGraphics gfx, int mouseX, int mouseY) {
        // Draws only f_169604_ at (f_97730_, f_97731_) = (48, 163) in dark gray. Super is not
        // called, so nothing else is drawn here.
        gfx.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, 0x404040, false);
    }
}
