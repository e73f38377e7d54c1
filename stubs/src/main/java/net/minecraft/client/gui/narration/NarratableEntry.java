// Stand-in for NarratableEntry (Minecraft 1.20.1 / Forge 47 / AttributeCore): marker for widgets a screen may add; no narration.
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
}
