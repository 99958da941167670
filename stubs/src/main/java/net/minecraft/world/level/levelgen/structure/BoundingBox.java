// Stand-in for Minecraft 1.20.1 (not available here): the box a piece may place blocks in.
package net.minecraft.world.level.levelgen.structure;

public record BoundingBox(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
}
