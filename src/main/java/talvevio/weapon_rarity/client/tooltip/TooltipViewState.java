/*
 * Holds the chosen tooltip page in one static field shared across the client. Two Screen key-state
 * checks override it on read, returning EXTRA or ENCHANTS, without changing the stored mode.
 * Cycling advances the stored mode, and setting null resets it to SECONDARY.
 */
package talvevio.weapon_rarity.client.tooltip;

import net.minecraft.client.gui.screens.Screen;

public final class TooltipViewState {
    private static TooltipViewMode currentMode = TooltipViewMode.SECONDARY;

    private TooltipViewState() {
    }

    public static TooltipViewMode getCurrentMode() {
        if (Screen.m_96637_()) {
            return TooltipViewMode.EXTRA;
        }

        if (Screen.m_96638_()) {
            return TooltipViewMode.ENCHANTS;
        }

        return currentMode;
    }

    public static void setCurrentMode(TooltipViewMode mode) {
        currentMode = mode == null ? TooltipViewMode.SECONDARY : mode;
    }

    public static void cycle() {
        currentMode = currentMode.next();
    }
}
