// Stand-in for NumericTag (Minecraft 1.20.1): the common base of the number tags.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    public abstract int getAsInt();

    public abstract double getAsDouble();

    public abstract byte getAsByte();

    public abstract Number getAsNumber();

    @Override
    public String getAsString() {
        return String.valueOf(getAsNumber());
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((NumericTag) o).getAsNumber().equals(getAsNumber());
    }

    @Override
    public int hashCode() {
        return getAsNumber().hashCode();
    }

    @Override
    public String toString() {
        return getAsString();
    }
}
