// Stand-in for LegacyRandomSource (Minecraft 1.20.1): a RandomSource over java.util.Random.
package net.minecraft.world.level.levelgen;

import net.minecraft.util.RandomSource;

import java.util.Random;

public class LegacyRandomSource implements RandomSource {
    /**
     * Vanilla throws on concurrent use; java.util.Random here does not.
     */
    private final Random random;

    public LegacyRandomSource(long seed) {
        this.random = new Random(seed);
    }

    @Override
    public double m_188500_() {
        return random.nextDouble();
    }

    @Override
    public float m_188501_() {
        return random.nextFloat();
    }

    @Override
    public int m_188503_(int bound) {
        if (bound <= 0) throw new IllegalArgumentException("Bound must be positive");
        return random.nextInt(bound);
    }
}
