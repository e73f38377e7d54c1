// Stand-in for ItemDisplayContext (Minecraft 1.20.1 / Forge 47 / AttributeCore): how an item is shown (only the one the mod uses).
package net.minecraft.world.item;

public enum ItemDisplayContext {
    FIXED
}
