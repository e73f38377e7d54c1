/*
 * Draws a tier badge over every non-empty slot of whichever container screen is open. Each slot's
 * position is relative to the panel, so it is shifted by the screen's left and top edge to get
 * screen coordinates. Nothing is drawn when the current screen is not a container screen.
 */
package talvevio.weapon_rarity.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class TierInventoryRenderHandler {
    private TierInventoryRenderHandler() {
    }

    public static void renderContainerBadges(GuiGraphics guiGraphics) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (!(minecraft.f_91080_ instanceof AbstractContainerScreen<?> containerScreen)) {
            return;
        }

        int guiLeft = containerScreen.getGuiLeft();
        int guiTop = containerScreen.getGuiTop();

        for (Slot slot : containerScreen.m_6262_().f_38839_) {
            ItemStack stack = slot.m_7993_();
            if (stack.m_41619_()) {
                continue;
            }

            // Without adding guiLeft and guiTop, badges would cluster near the window's top-left
            // corner instead of sitting over their slots.
            int x = guiLeft + slot.f_40220_;
            int y = guiTop + slot.f_40221_;
            TierBadgeRenderer.renderBadge(guiGraphics, x, y, stack);
        }
    }
}
