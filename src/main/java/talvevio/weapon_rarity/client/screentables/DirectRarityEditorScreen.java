package talvevio.weapon_rarity.client.screentables;

import talvevio.weapon_rarity.menu.DirectRarityEditorMenu;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * Screen for DirectRarityEditorMenu on a 176x222 panel: the item slot at (80,20), a rarity row and
 * a tier row with a step button on each side, Apply below, and the player inventory from y 140.
 * Every button only sends its id (0 to 4) to the server menu.
 */
public class DirectRarityEditorScreen extends AbstractContainerScreen<DirectRarityEditorMenu> {

    private static final int GUI_WIDTH = 176;
    private static final int GUI_HEIGHT = 222;
    private static final int CENTER_X = GUI_WIDTH / 2; // 88

    private static final int PANEL_COLOR = 0xFFC6C6C6;
    private static final int SLOT_COLOR = 0xFF8B8B8B;

    // Rows of the two selectors, relative to the panel origin
    private static final int RARITY_ROW_Y = 44;
    private static final int TIER_ROW_Y = 70;
    private static final int STEP_BUTTON_SIZE = 20;
    private static final int STEP_DOWN_X = 30;
    private static final int STEP_UP_X = GUI_WIDTH - 30 - STEP_BUTTON_SIZE; // 126

    private static final int APPLY_Y = 98;
    private static final int APPLY_WIDTH = 60;

    public DirectRarityEditorScreen(DirectRarityEditorMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title);
        this.f_97726_ = GUI_WIDTH;
        this.f_97727_ = GUI_HEIGHT;
        // The inventory label sits 12 px above the inventory rows at y 140.
        this.f_97731_ = GUI_HEIGHT - 94;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;

        // Ids as DirectRarityEditorMenu.m_6366_ reads them: 0 rarity down, 1 rarity up, 2 tier
        // down, 3 tier up, 4 apply.
        addStepButton("<", x + STEP_DOWN_X, y + RARITY_ROW_Y, 0);
        addStepButton(">", x + STEP_UP_X, y + RARITY_ROW_Y, 1);
        addStepButton("<", x + STEP_DOWN_X, y + TIER_ROW_Y, 2);
        addStepButton(">", x + STEP_UP_X, y + TIER_ROW_Y, 3);

        this.m_142416_(Button.m_253074_(Component.m_237115_("button.weaponrarity.apply"), button -> sendButton(4))
                .m_252987_(x + CENTER_X - APPLY_WIDTH / 2, y + APPLY_Y, APPLY_WIDTH, 20)
                .m_253136_());
    }

    private void addStepButton(String label, int btnX, int btnY, int buttonId) {
        this.m_142416_(Button.m_253074_(Component.m_237113_(label), button -> sendButton(buttonId))
                .m_252987_(btnX, btnY, STEP_BUTTON_SIZE, STEP_BUTTON_SIZE)
                .m_253136_());
    }

    private void sendButton(int buttonId) {
        // Skips sending while f_96541_ or its f_91072_ is null.
        if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
            this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, buttonId);
        }
    }

    @Override
    protected void m_7286_(GuiGraphics gfx, float partialTick, int mouseX, int mouseY) {
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;

        gfx.m_280509_(x, y, x + this.f_97726_, y + this.f_97727_, PANEL_COLOR);
        // One darker 18x18 cell behind every slot, the item slot and the player inventory alike.
        for (Slot slot : this.f_97732_.f_38839_) {
            int sx = x + slot.f_40220_ - 1;
            int sy = y + slot.f_40221_ - 1;
            gfx.m_280509_(sx, sy, sx + 18, sy + 18, SLOT_COLOR);
        }
    }

    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(gfx);
        super.m_88315_(gfx, mouseX, mouseY, partialTick);
        this.m_280072_(gfx, mouseX, mouseY);
    }

    @Override
    protected void m_280003_(GuiGraphics gfx, int mouseX, int mouseY) {
        super.m_280003_(gfx, mouseX, mouseY);

        // The data slots hold 0..8 and 0..15; the clamp only guards the list lookup.
        int rarityIdx = Mth.m_14045_(this.f_97732_.getSelectedRarity(), 0, UnifiedRarityUtil.RARITIES.size() - 1);
        UnifiedRarityUtil.RarityConfig rarity = UnifiedRarityUtil.RARITIES.get(rarityIdx);

        // Label coordinates are relative to the panel origin. Each text is centred between its
        // row's two buttons, 6 px down so it sits in the middle of the 20 px row.
        gfx.m_280653_(this.f_96547_, Component.m_237115_("rarity.weaponrarity." + rarity.key),
                CENTER_X, RARITY_ROW_Y + 6, rarity.color);
        gfx.m_280653_(this.f_96547_, Component.m_237110_("gui.weaponrarity.direct_editor.tier", this.f_97732_.getSelectedTier()),
                CENTER_X, TIER_ROW_Y + 6, 0xFFFFFF);
    }
}
