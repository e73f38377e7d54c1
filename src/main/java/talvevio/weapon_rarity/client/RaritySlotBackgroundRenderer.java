package talvevio.weapon_rarity.client;

import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

public final class RaritySlotBackgroundRenderer {

    // Half-opaque, so the panel texture shows through the colour.
    private static final int CELL_ALPHA = 0x80000000;

    private RaritySlotBackgroundRenderer() {
    }

    /**
     * Fills the 16x16 cell at x, y (the slot's top-left corner in screen coordinates) with the
     * item's rarity colour. It draws at z 0, so the item drawn next sits on top. An item without a
     * rarity gets nothing.
     */
    public static void renderPreview(GuiGraphics guiGraphics, int x, int y, ItemStack stack) {
        int rarityIdx = UnifiedRarityUtil.getCurrentRarityIndex(stack);
        if (rarityIdx < 0 || rarityIdx >= UnifiedRarityUtil.RARITIES.size()) {
            return;
        }

        int color = UnifiedRarityUtil.RARITIES.get(rarityIdx).color;
        guiGraphics.m_280509_(x, y, x + 16, y + 16, CELL_ALPHA | color);
    }
}
