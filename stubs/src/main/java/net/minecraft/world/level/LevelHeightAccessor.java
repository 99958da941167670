// Stand-in for Minecraft 1.20.1 (not available here): what knows a level's build height.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
}
