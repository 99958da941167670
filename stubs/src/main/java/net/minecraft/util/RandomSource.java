// Stand-in for Minecraft 1.20.1 (not available here): the game's random source.
package net.minecraft.util;

public interface RandomSource {
    void setSeed(long seed);

    int nextInt(int bound);
}
