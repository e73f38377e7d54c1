// Stand-in for RandomSource (Minecraft 1.20.1): the random number source of levels and entities.
package net.minecraft.util;

import net.minecraft.world.level.levelgen.LegacyRandomSource;

public interface RandomSource {
    /** create: a source with a fresh unique seed. */
    static RandomSource m_216327_() {
        return new LegacyRandomSource(System.nanoTime() ^ Double.doubleToLongBits(Math.random()));
    }

    /** nextDouble, in [0, 1) */
    double m_188500_();

    /** nextFloat, in [0, 1) */
    float m_188501_();

    /** nextInt(bound), in [0, bound); IllegalArgumentException when bound <= 0 */
    int m_188503_(int bound);
}
