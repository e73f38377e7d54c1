// Stand-in for Mth (Minecraft 1.20.1): the clamp helpers.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    /** clamp(double, double, double) */
    public static double m_14008_(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    /** clamp(int, int, int) */
    public static int m_14045_(int value, int min, int max) {
        return value < min ? min : Math.min(value, max);
    }
}
