// Stand-in for FormattedText (Minecraft 1.20.1): text that can be measured and wrapped (Component is one).
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
