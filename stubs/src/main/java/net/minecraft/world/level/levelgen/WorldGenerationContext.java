// Stand-in for Minecraft 1.20.1 (not available here): what a height provider may look at.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.ChunkGenerator;

public record WorldGenerationContext(ChunkGenerator generator, LevelHeightAccessor level) {
}
