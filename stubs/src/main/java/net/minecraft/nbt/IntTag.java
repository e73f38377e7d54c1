// Stand-in for IntTag (Minecraft 1.20.1): an NBT int.
package net.minecraft.nbt;

public class IntTag extends NumericTag {
    private final int data;

    private IntTag(int data) {
        this.data = data;
    }

    /**
     * Always a new tag; the game caches small values.
     */
    public static IntTag valueOf(int data) {
        return new IntTag(data);
    }

    @Override
    public byte getId() {
        return TAG_INT;
    }

    @Override
    public Number getAsNumber() {
        return data;
    }
}
