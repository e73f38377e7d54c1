package talvevio.weapon_rarity.client;

import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public final class TierBadgeRenderer {

    /**
     * Items draw at z 150 and their count text at z 200; tooltips draw at z 400. A badge at 250
     * sits above the first two and below the tooltip, even though Render.Post draws it after the
     * tooltip.
     */
    private static final float BADGE_Z = 250.0F;
    private static final int BADGE_BACKING = 0xA0000000;

    private TierBadgeRenderer() {
    }

    /**
     * Draws the item's tier "T" as its number in the top-left corner of the 16x16 cell at x, y,
     * in the rarity colour (white without a rarity). It runs for every slot of every container
     * screen each frame, so an item without "T" returns at the first checks.
     */
    public static void renderBadge(GuiGraphics guiGraphics, int x, int y, ItemStack stack) {
        if (stack.m_41619_() || !stack.m_41782_()) {
            return;
        }
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_(UnifiedRarityUtil.NBT_TIER)) {
            return;
        }

        int rarityIdx = UnifiedRarityUtil.getCurrentRarityIndex(stack);
        int color = rarityIdx >= 0 && rarityIdx < UnifiedRarityUtil.RARITIES.size()
                ? UnifiedRarityUtil.RARITIES.get(rarityIdx).color
                : 0xFFFFFF;
        Font font = Minecraft.m_91087_().f_91062_;

        String text = String.valueOf(tag.m_128451_(UnifiedRarityUtil.NBT_TIER));

        // Only z is moved, so the badge is drawn at the cell's own screen coordinates: a dark
        // backing one pixel wider than the text on each side, then the number.
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(0.0F, 0.0F, BADGE_Z);
        guiGraphics.m_280509_(x, y, x + font.m_92895_(text) + 2, y + font.f_92710_, BADGE_BACKING);
        guiGraphics.m_280056_(font, text, x + 1, y + 1, color, false);
        guiGraphics.m_280168_().m_85849_();
    }
}
