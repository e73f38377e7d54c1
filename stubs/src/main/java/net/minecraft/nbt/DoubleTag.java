// Stand-in for DoubleTag (Minecraft 1.20.1): an NBT double.
package net.minecraft.nbt;

public class DoubleTag extends NumericTag {
    private final double data;

    private DoubleTag(double data) {
        this.data = data;
    }

    /**
     * Always a new tag; the game shares one tag for 0.0.
     */
    public static DoubleTag valueOf(double data) {
        return new DoubleTag(data);
    }

    @Override
    public byte getId() {
        return TAG_DOUBLE;
    }

    @Override
    public Number getAsNumber() {
        return data;
    }
}
