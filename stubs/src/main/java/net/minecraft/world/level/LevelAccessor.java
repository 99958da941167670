// Stand-in for Minecraft 1.20.1 (not available here): a level as world generation sees it.
package net.minecraft.world.level;

public interface LevelAccessor {
}
