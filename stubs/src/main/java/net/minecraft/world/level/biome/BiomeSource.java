// Stand-in for Minecraft 1.20.1 (not available here): where the biomes are, given by whoever builds the world.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;

@FunctionalInterface
public interface BiomeSource {
    Holder<Biome> m_203407_(int quartX, int quartY, int quartZ, Climate.Sampler sampler);
}
