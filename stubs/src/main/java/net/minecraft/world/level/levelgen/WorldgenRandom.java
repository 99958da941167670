// Stand-in for Minecraft 1.20.1 (not available here): the world generation random, reseeded per region.
package net.minecraft.world.level.levelgen;

import net.minecraft.util.RandomSource;

public class WorldgenRandom implements RandomSource {
    private final RandomSource randomSource;

    public WorldgenRandom(RandomSource randomSource) {
        this.randomSource = randomSource;
    }

    public void setSeed(long seed) {
        this.randomSource.setSeed(seed);
    }

    public int nextInt(int bound) {
        return this.randomSource.nextInt(bound);
    }

    public void m_190058_(long seed, int regionX, int regionZ, int salt) {
        this.setSeed(regionX * 341873128712L + regionZ * 132897987541L + seed + salt);
    }

    // The random of a structure start in a chunk.
    public void m_190068_(long seed, int chunkX, int chunkZ) {
        this.m_190058_(seed, chunkX, chunkZ, 0);
    }
}
