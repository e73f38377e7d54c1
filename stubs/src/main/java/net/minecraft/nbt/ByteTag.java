// Stand-in for ByteTag (Minecraft 1.20.1): an NBT byte.
package net.minecraft.nbt;

public class ByteTag extends NumericTag {
    private final byte data;

    private ByteTag(byte data) {
        this.data = data;
    }

    /**
     * Always a new tag; the game caches every byte value.
     */
    public static ByteTag valueOf(byte data) {
        return new ByteTag(data);
    }

    public static ByteTag valueOf(boolean data) {
        return new ByteTag((byte) (data ? 1 : 0));
    }

    @Override
    public byte getId() {
        return TAG_BYTE;
    }

    @Override
    public Number getAsNumber() {
        return data;
    }
}
