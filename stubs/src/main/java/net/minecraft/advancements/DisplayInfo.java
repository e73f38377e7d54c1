// Stand-in for DisplayInfo (Minecraft 1.20.1): the shown part of an advancement (title only in the stand-in).
package net.minecraft.advancements;

import net.minecraft.network.chat.Component;

public class DisplayInfo {
    private final Component title;

    public DisplayInfo(Component title) {
        this.title = title;
    }

    /** getTitle */
    public Component m_14977_() {
        return title;
    }
}
