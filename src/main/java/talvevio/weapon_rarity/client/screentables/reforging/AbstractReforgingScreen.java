/*
 * Draws a reforging panel over a menu of type T: a background image chosen by each subclass, a
 * preview of the outcome, the last attempt's status, the success chance, copper and fragment cost
 * rows, and one image button. Positions come from the menu's getCenterX plus fixed offsets. Setup
 * and every render pass use the same origin formula, so the button placed once lines up with text
 * drawn each frame. m_181908_ enables the button only when a weapon is present, no result item
 * waits, synced data is ready and no cooldown runs. The press handler repeats these checks before
 * calling m_105208_ with 0.
 */
package talvevio.weapon_rarity.client.screentables.reforging;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import talvevio.weapon_rarity.block.reforgingtable.AbstractReforgingMenu;
import talvevio.weapon_rarity.client.RaritySlotBackgroundRenderer;
import talvevio.weapon_rarity.client.TierBadgeRenderer;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractReforgingScreen<T extends AbstractReforgingMenu> extends AbstractContainerScreen<T> {

    /**
     * One 55 by 30 sheet holding two 15 px tall frames: the normal frame at the top and the
     * hovered frame below it.
     */
    private static final ResourceLocation BTN_TEXTURE = new ResourceLocation("weaponrarity", "textures/gui/weaponrarity_button.png");

    /**
     * Side of a full slot in pixels and the hit area of the preview slot; scaled by
     * COST_ICON_SCALE it gives the cost icon size, round(16 * 0.66) = round(10.56) = 11.
     */
    private static final int PREVIEW_SLOT_SIZE = 16;

    // Main layout offsets
    private static final int MAIN_LAYOUT_GLOBAL_X = -10;
    /**
     * Added into the materials, title and button y sums but not into the status or info rows, so
     * changing it moves only the first group.
     */
    private static final int MAIN_LAYOUT_GLOBAL_Y = 0;

    // Middle status
    private static final int STATUS_CENTER_Y = 36;
    /**
     * Also used by both cost rows: the success colour when have >= need, otherwise this one.
     */
    private static final int STATUS_FAIL_COLOR = 0xFF5555;
    private static final int STATUS_SUCCESS_COLOR = 0x55FF55;

    // Weapon upgrade info
    private static final int INFO_CENTER_X = 20;
    private static final int SUCCESS_INFO_Y = 32;
    private static final int UPGRADE_INFO_Y = 40;
    /**
     * Applied through the pose stack, and drawCenteredScaledText multiplies the text width by it
     * so centring still holds after shrinking.
     */
    private static final float INFO_TEXT_SCALE = 0.70f;
    private static final int INFO_TEXT_COLOR = 0xE5D6AA;
    private static final int INFO_TEXT_WARNING_COLOR = 0xD9C7A0;

    // Material costs
    private static final int MATERIALS_BASE_OFFSET_X = -50;
    /**
     * Anchor of the materials block: x positions of the cost rows, title, info text and button,
     * and y positions of the rows, title and button, all derive from it.
     */
    private static final int MATERIALS_BASE_OFFSET_Y = 73;

    /**
     * With the base y of 73, the title sits at 73 - 9 = 64 from the panel top, above the copper
     * row.
     */
    private static final int MATERIALS_TITLE_OFFSET_X = -1;
    private static final int MATERIALS_TITLE_OFFSET_Y = -9;
    private static final float MATERIALS_TITLE_SCALE = 0.70f;
    private static final int MATERIALS_TITLE_COLOR = 0xE5D6AA;

    private static final int COPPER_ROW_OFFSET_Y = 0;
    /**
     * Copper row at 73 and fragment row at 83 from the panel top.
     */
    private static final int FRAGMENT_ROW_OFFSET_Y = 10;

    // Button
    private static final int BUTTON_OFFSET_FROM_MATERIALS_X = 54;
    /**
     * With the defaults the button's left edge is centerX - 10 - 50 + 54 = centerX - 6 from the
     * panel's left, and its top is 74.
     */
    private static final int BUTTON_OFFSET_FROM_MATERIALS_Y = 1;

    private static final float COST_ICON_SCALE = 0.66f;
    private static final float COST_TEXT_SCALE = 0.60f;
    /**
     * Cost text starts at row x + 11 + 6 = row x + 17.
     */
    private static final int COST_TEXT_GAP_FROM_ICON = 6;

    /**
     * At most one decimal place, with US symbols so the separator is a point under every locale:
     * 12.34 gives "12.3" and 50.0 gives "50".
     */
    private static final DecimalFormat PERCENT_FORMAT =
            new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * Created in m_7856_; m_181908_ and onReforgeButtonPressed dereference it, so they depend on
     * that method having run first.
     */
    private Button reforgeButton;

    /**
     * Starts as ItemStack.f_41583_ and is replaced in m_7856_; it is shown in the fragment row
     * whenever the menu reports no required fragment.
     */
    private ItemStack fallbackFragmentStack = ItemStack.f_41583_;

    /**
     * Recomputed on every render and read only by the hover test in the same method.
     */
    private int copperCostX;
    private int copperCostY;
    private int fragmentCostX;
    private int fragmentCostY;

    protected AbstractReforgingScreen(T menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // Every origin computation below subtracts these from the outer size, so they must hold
        // the panel size before any layout runs.
        this.f_97726_ = AbstractReforgingMenu.GUI_WIDTH;
        this.f_97727_ = AbstractReforgingMenu.GUI_HEIGHT;
    }

    /**
     * Drawn from texture coordinate 0,0 across GUI_WIDTH by GUI_HEIGHT.
     */
    protected abstract ResourceLocation getBackgroundTexture();

    /**
     * The fallback fragment and the button position are captured here and not recomputed per
     * frame, so both reflect the menu and sizes at the time this runs.
     */
    @Override
    protected void m_7856_() {
        super.m_7856_();

        this.fallbackFragmentStack = this.f_97732_.getFallbackFragmentPreview();

        // Same formula as x and y in m_7286_ and m_88315_; if they drift apart, the button no
        // longer lines up with the cost rows.
        int leftPos = (this.f_96543_ - this.f_97726_) / 2;
        int topPos = (this.f_96544_ - this.f_97727_) / 2;

        int btnWidth = 55;
        int btnHeight = 15;

        // Works out to leftPos + centerX - 60, the same x the cost rows use.
        int materialsBlockX = leftPos + this.f_97732_.getCenterX() + MAIN_LAYOUT_GLOBAL_X + MATERIALS_BASE_OFFSET_X;
        int btnX = materialsBlockX + BUTTON_OFFSET_FROM_MATERIALS_X;
        int btnY = topPos + MAIN_LAYOUT_GLOBAL_Y + MATERIALS_BASE_OFFSET_Y + BUTTON_OFFSET_FROM_MATERIALS_Y;

        // The superclass texture data matches the sheet, but m_87963_ is overridden below and
        // draws the sheet itself.
        this.reforgeButton = new ImageButton(
                btnX, btnY, btnWidth, btnHeight,
                0, 0, btnHeight,
                BTN_TEXTURE,
                55, 30,
                button -> onReforgeButtonPressed(),
                Component.m_237115_("button.weaponrarity.infuse_rarity")
        ) {
            @Override
            public void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
                // m_181908_ sets this flag true on every call, so this early return only matters
                // before the first call.
                if (!this.f_93624_) {
                    return;
                }

                // The hovered frame needs f_93623_ as well, so a disabled button keeps the normal
                // frame even with the cursor over it.
                boolean actuallyHovered = this.f_93623_ && this.m_5953_(mouseX, mouseY);

                RenderSystem.setShaderTexture(0, BTN_TEXTURE);

                // 15 selects the lower half of the 55 by 30 sheet.
                int yOffset = actuallyHovered ? 15 : 0;

                graphics.m_280163_(
                        BTN_TEXTURE,
                        this.m_252754_(),
                        this.m_252907_(),
                        0.0F,
                        yOffset,
                        this.f_93618_,
                        this.f_93619_,
                        55,
                        30
                );

                Component btnLabel = this.m_6035_();
                int textWidth = AbstractReforgingScreen.this.f_96547_.m_92852_(btnLabel);
                // Centres the label: for width 55 and a 40 px label, textX = x + 27 - 20 = x + 7;
                // the + 1 on textY nudges it down one pixel.
                int textX = this.m_252754_() + this.f_93618_ / 2 - textWidth / 2;
                int textY = this.m_252907_() + this.f_93619_ / 2 - AbstractReforgingScreen.this.f_96547_.f_92710_ / 2 + 1;

                graphics.m_280614_(
                        AbstractReforgingScreen.this.f_96547_,
                        btnLabel,
                        textX,
                        textY,
                        0xFFFFFF,
                        false
                );
            }

            @Override
            public void m_7691_(double mouseX, double mouseY) {
                super.m_7691_(mouseX, mouseY);
                // Passes false to m_93692_ right after the superclass handling, which the press
                // handler also does after sending.
                this.m_93692_(false);
            }
        };

        this.m_142416_(this.reforgeButton);
    }

    /**
     * Each failed gate returns silently; the four menu checks match the ones m_181908_ uses for
     * the button's enabled state.
     */
    private void onReforgeButtonPressed() {
        // The request is sent through f_91072_, so both it and the client must be present.
        if (this.f_96541_ == null || this.f_96541_.f_91072_ == null) {
            return;
        }

        var weapon = this.f_97732_.getWeaponItem();
        if (weapon.m_41619_()) {
            return;
        }

        if (this.f_97732_.hasResultItem()) {
            return;
        }

        if (!this.f_97732_.isSyncedDataReady()) {
            return;
        }

        if (this.f_97732_.isOnCooldown()) {
            return;
        }

        // 0 is the only value this screen passes here, together with the menu's f_38840_.
        this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, 0);
        this.reforgeButton.m_93692_(false);
    }

    @Override
    public void m_181908_() {
        super.m_181908_();

        var weapon = this.f_97732_.getWeaponItem();
        // Set true on every call, so once set up the button is never hidden; only f_93623_
        // changes.
        this.reforgeButton.f_93624_ = true;
        this.reforgeButton.f_93623_ = !weapon.m_41619_()
                && !this.f_97732_.hasResultItem()
                && this.f_97732_.isSyncedDataReady()
                && !this.f_97732_.isOnCooldown();
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTicks, int mouseX, int mouseY) {
        ResourceLocation bg = getBackgroundTexture();
        RenderSystem.setShaderTexture(0, bg);

        // Same origin formula as m_7856_ and m_88315_.
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;

        // The image is drawn only after setShaderTexture has bound it.
        graphics.m_280218_(bg, x, y, 0, 0, this.f_97726_, this.f_97727_);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        // m_280273_ runs first and m_280072_ last, with the superclass drawing between them, so
        // the overlays below paint over the slots and items.
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTicks);

        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;

        // Later calls draw over earlier ones; cost tooltips are drawn inside their row methods
        // rather than at the end.
        renderPreviewOrResultSlotOverlay(graphics, x, y);
        renderMiddleStatus(graphics, x, y);
        renderWeaponInfoText(graphics, x, y);
        renderMaterialsTitle(graphics, x, y);
        renderCopperCost(graphics, x, y, mouseX, mouseY);
        renderFragmentCost(graphics, x, y, mouseX, mouseY);
        renderPreviewTooltip(graphics, x, y, mouseX, mouseY);
        this.m_280072_(graphics, mouseX, mouseY);
    }

    private void renderPreviewOrResultSlotOverlay(GuiGraphics graphics, int x, int y) {
        if (this.f_97732_.hasResultItem()) {
            return;
        }

        var preview = this.f_97732_.getPreviewOrResultItem();
        if (preview.m_41619_()) {
            return;
        }

        // Skips the overlay when the menu's f_38839_ has one entry or none; renderPreviewTooltip
        // applies the same three gates.
        if (this.f_97732_.f_38839_.size() <= 1) {
            return;
        }

        // Fixed position of the preview/result slot
        int slotX = x + AbstractReforgingMenu.RESULT_SLOT_X;
        int slotY = y + AbstractReforgingMenu.RESULT_SLOT_Y;

        // Layer order: rarity background, item, tier badge, then m_280370_ on top.
        RaritySlotBackgroundRenderer.renderPreview(graphics, slotX, slotY, preview);
        graphics.m_280480_(preview, slotX, slotY);
        TierBadgeRenderer.renderBadge(graphics, slotX, slotY, preview);
        graphics.m_280370_(this.f_96547_, preview, slotX, slotY);
    }

    private void renderMiddleStatus(GuiGraphics graphics, int x, int y) {
        int status = this.f_97732_.getLastAttemptState();
        // Any value other than ATTEMPT_NONE or ATTEMPT_FAIL is shown as success.
        if (status == AbstractReforgingMenu.ATTEMPT_NONE) {
            return;
        }

        Component text;
        int color;

        if (status == AbstractReforgingMenu.ATTEMPT_FAIL) {
            text = Component.m_237115_("gui.weaponrarity.reforging.fail");
            color = STATUS_FAIL_COLOR;
        } else {
            text = Component.m_237115_("gui.weaponrarity.reforging.success");
            color = STATUS_SUCCESS_COLOR;
        }

        // Centered above the preview slot
        int centerX = x + AbstractReforgingMenu.RESULT_SLOT_X + PREVIEW_SLOT_SIZE / 2;
        graphics.m_280653_(this.f_96547_, text, centerX, y + STATUS_CENTER_Y, color);
    }

    private void renderWeaponInfoText(GuiGraphics graphics, int x, int y) {
        if (this.f_97732_.hasResultItem()) {
            return;
        }

        var weapon = this.f_97732_.getWeaponItem();
        if (weapon.m_41619_()) {
            return;
        }

        // The chance comes from synced data, so nothing is shown until isSyncedDataReady is true.
        if (!this.f_97732_.isSyncedDataReady()) {
            return;
        }

        double chancePercent = this.f_97732_.getSyncedStoneChancePercent();

        Component chanceText = Component.m_237110_(
                "gui.weaponrarity.reforging.success_chance",
                formatPercent(chancePercent)
        );

        Component lossText = Component.m_237115_("gui.weaponrarity.reforging.penalty_short");

        // With the defaults this is x + centerX - 40.
        int centerX = x + this.f_97732_.getCenterX() + MAIN_LAYOUT_GLOBAL_X + MATERIALS_BASE_OFFSET_X + INFO_CENTER_X;

        drawCenteredScaledText(graphics, chanceText, centerX, y + SUCCESS_INFO_Y, INFO_TEXT_SCALE, INFO_TEXT_COLOR);

        drawCenteredScaledText(graphics, lossText, centerX, y + UPGRADE_INFO_Y, INFO_TEXT_SCALE, INFO_TEXT_WARNING_COLOR);
    }

    /**
     * Zero and negative input both give "0%"; otherwise 33.333 gives "33.3%" and 100.0 gives
     * "100%".
     */
    private String formatPercent(double percentValue) {
        if (percentValue <= 0.0D) {
            return "0%";
        }
        return PERCENT_FORMAT.format(percentValue) + "%";
    }

    private void renderMaterialsTitle(GuiGraphics graphics, int x, int y) {
        // With the defaults: x + centerX - 61, y + 64.
        int titleX = x + this.f_97732_.getCenterX() + MAIN_LAYOUT_GLOBAL_X + MATERIALS_BASE_OFFSET_X + MATERIALS_TITLE_OFFSET_X;
        int titleY = y + MAIN_LAYOUT_GLOBAL_Y + MATERIALS_BASE_OFFSET_Y + MATERIALS_TITLE_OFFSET_Y;

        drawScaledText(
                graphics,
                Component.m_237115_("gui.weaponrarity.reforging.material_cost"),
                titleX,
                titleY,
                MATERIALS_TITLE_SCALE,
                MATERIALS_TITLE_COLOR
        );
    }

    private void renderCopperCost(GuiGraphics graphics, int x, int y, int mouseX, int mouseY) {
        // getCostHave takes f_91074_, so the row is skipped while it is null.
        if (this.f_96541_ == null || this.f_96541_.f_91074_ == null) {
            return;
        }

        // A new stack is built on every frame from COST_COPPER_ITEM.
        ItemStack copperCostStack = new ItemStack(AbstractReforgingMenu.COST_COPPER_ITEM);

        int have = this.f_97732_.getCostHave(this.f_96541_.f_91074_);
        int need = this.f_97732_.getCostNeed();

        String costText = have + "/" + need;
        // have 3, need 5 gives "3/5" in the fail colour; have 5, need 5 gives the success colour.
        int color = have >= need ? STATUS_SUCCESS_COLOR : STATUS_FAIL_COLOR;

        this.copperCostX = x + this.f_97732_.getCenterX() + MAIN_LAYOUT_GLOBAL_X + MATERIALS_BASE_OFFSET_X;
        this.copperCostY = y + MAIN_LAYOUT_GLOBAL_Y + MATERIALS_BASE_OFFSET_Y + COPPER_ROW_OFFSET_Y;

        renderScaledCostRow(graphics, copperCostStack, costText, this.copperCostX, this.copperCostY, color);

        // The hover box is only the 11 by 11 icon, not the text beside it.
        if (isMouseOver(mouseX, mouseY, this.copperCostX, this.copperCostY,
                Math.round(PREVIEW_SLOT_SIZE * COST_ICON_SCALE),
                Math.round(PREVIEW_SLOT_SIZE * COST_ICON_SCALE))) {
            graphics.m_280153_(this.f_96547_, copperCostStack, mouseX, mouseY);
        }
    }

    private void renderFragmentCost(GuiGraphics graphics, int x, int y, int mouseX, int mouseY) {
        if (this.f_96541_ == null || this.f_96541_.f_91074_ == null) {
            return;
        }

        ItemStack fragmentPreview = this.f_97732_.getRequiredFragmentPreview();
        // With no required fragment the fallback stack is shown with a fixed "0/1" in the fail
        // colour.
        ItemStack shownStack = fragmentPreview.m_41619_() ? this.fallbackFragmentStack : fragmentPreview;

        int have;
        int need;

        if (fragmentPreview.m_41619_()) {
            have = 0;
            need = 1;
        } else {
            have = this.f_97732_.getRequiredFragmentHave(this.f_96541_.f_91074_);
            need = this.f_97732_.getRequiredFragmentNeed();
        }

        String costText = have + "/" + need;
        int color = have >= need ? STATUS_SUCCESS_COLOR : STATUS_FAIL_COLOR;

        this.fragmentCostX = x + this.f_97732_.getCenterX() + MAIN_LAYOUT_GLOBAL_X + MATERIALS_BASE_OFFSET_X;
        this.fragmentCostY = y + MAIN_LAYOUT_GLOBAL_Y + MATERIALS_BASE_OFFSET_Y + FRAGMENT_ROW_OFFSET_Y;

        renderScaledCostRow(graphics, shownStack, costText, this.fragmentCostX, this.fragmentCostY, color);

        if (isMouseOver(mouseX, mouseY, this.fragmentCostX, this.fragmentCostY,
                Math.round(PREVIEW_SLOT_SIZE * COST_ICON_SCALE),
                Math.round(PREVIEW_SLOT_SIZE * COST_ICON_SCALE))) {
            graphics.m_280153_(this.f_96547_, shownStack, mouseX, mouseY);
        }
    }

    private void renderPreviewTooltip(GuiGraphics graphics, int x, int y, int mouseX, int mouseY) {
        if (this.f_97732_.hasResultItem()) {
            return;
        }

        var preview = this.f_97732_.getPreviewOrResultItem();
        if (preview.m_41619_()) {
            return;
        }

        if (this.f_97732_.f_38839_.size() <= 1) {
            return;
        }

        int slotX = x + AbstractReforgingMenu.RESULT_SLOT_X;
        int slotY = y + AbstractReforgingMenu.RESULT_SLOT_Y;

        // Unlike the cost icons, the hit area here is the full unscaled 16 px slot.
        if (isMouseOver(mouseX, mouseY, slotX, slotY, PREVIEW_SLOT_SIZE, PREVIEW_SLOT_SIZE)) {
            graphics.m_280153_(this.f_96547_, preview, mouseX, mouseY);
        }
    }

    /**
     * Half-open bounds: x = 100 and width = 11 cover 100 up to but not including 111.
     */
    private boolean isMouseOver(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /**
     * Each push and pop pair keeps that scale local to the icon or the text, so nothing drawn
     * after it is affected.
     */
    private void renderScaledCostRow(GuiGraphics graphics, ItemStack stack, String text, int x, int y, int color) {
        PoseStack pose = graphics.m_280168_();

        pose.m_85836_();
        pose.m_252880_(x, y, 0f);
        // The item is drawn at 0,0 in scaled space, so it covers about 11 by 11 px starting at
        // x,y.
        pose.m_85841_(COST_ICON_SCALE, COST_ICON_SCALE, 1f);
        graphics.m_280480_(stack, 0, 0);
        pose.m_85849_();

        int textX = x + Math.round(PREVIEW_SLOT_SIZE * COST_ICON_SCALE) + COST_TEXT_GAP_FROM_ICON;
        // + 3 drops the smaller text toward the icon's middle.
        int textY = y + 3;

        pose.m_85836_();
        pose.m_252880_(textX, textY, 0f);
        pose.m_85841_(COST_TEXT_SCALE, COST_TEXT_SCALE, 1f);
        graphics.m_280056_(this.f_96547_, text, 0, 0, color, false);
        pose.m_85849_();
    }

    private void drawScaledText(GuiGraphics graphics, Component text, int x, int y, float scale, int color) {
        PoseStack pose = graphics.m_280168_();
        pose.m_85836_();
        // Translating before scaling keeps x,y in unscaled pixels while only the glyphs shrink.
        pose.m_252880_(x, y, 0f);
        pose.m_85841_(scale, scale, 1f);
        graphics.m_280614_(this.f_96547_, text, 0, 0, color, false);
        pose.m_85849_();
    }

    private void drawCenteredScaledText(GuiGraphics graphics, Component text, int centerX, int y, float scale, int color) {
        // A 100 px label at 0.7 becomes 70 px wide, so drawing starts at centerX - 35.
        int scaledWidth = Math.round(this.f_96547_.m_92852_(text) * scale);
        int drawX = centerX - (scaledWidth / 2);
        drawScaledText(graphics, text, drawX, y, scale, color);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // Hide normal inventory/title labels
    }
}
