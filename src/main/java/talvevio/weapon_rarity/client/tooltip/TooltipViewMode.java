/*
 * Three tooltip pages that cycle in declaration order, wrapping from EXTRA back to SECONDARY.
 */
package talvevio.weapon_rarity.client.tooltip;

public enum TooltipViewMode {
    SECONDARY,
    ENCHANTS,
    EXTRA;

    private static final TooltipViewMode[] VALUES = values();

    public TooltipViewMode next() {
        return VALUES[(ordinal() + 1) % VALUES.length];
    }
}
