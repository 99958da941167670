// Stand-in for Minecraft 1.20.1 (not available here): the game's linear congruential random.
package net.minecraft.world.level.levelgen;

import java.util.Random;

import net.minecraft.util.RandomSource;

public class LegacyRandomSource implements RandomSource {
    private final Random random;

    public LegacyRandomSource(long seed) {
        this.random = new Random(seed);
    }

    public void setSeed(long seed) {
        this.random.setSeed(seed);
    }

    public int nextInt(int bound) {
        return this.random.nextInt(bound);
    }
}
