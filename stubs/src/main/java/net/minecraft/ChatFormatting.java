// Stand-in for ChatFormatting (Minecraft 1.20.1): the text formats with their colours.
package net.minecraft;

public enum ChatFormatting {
    /**
     * Minecraft's enum also has BLACK, GOLD and the DARK_ colours.
     */
    GRAY(0xAAAAAA), BLUE(0x5555FF), GREEN(0x55FF55),
    AQUA(0x55FFFF), RED(0xFF5555), LIGHT_PURPLE(0xFF55FF), YELLOW(0xFFFF55), WHITE(0xFFFFFF),
    OBFUSCATED(null), BOLD(null), STRIKETHROUGH(null), UNDERLINE(null), ITALIC(null), RESET(null);

    private final Integer color;

    ChatFormatting(Integer color) {
        this.color = color;
    }

    public boolean isColor() {
        return color != null;
    }

    public Integer getColor() {
        return color;
    }
}
