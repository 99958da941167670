// Stand-in for Minecraft 1.20.1 (not available here): a structure's start height.
package net.minecraft.world.level.levelgen.heightproviders;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.WorldGenerationContext;

@FunctionalInterface
public interface HeightProvider {
    int m_213859_(RandomSource random, WorldGenerationContext context);
}
