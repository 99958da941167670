// Stand-in for Minecraft 1.20.1 (not available here): a level's structure bookkeeping, which holds the level.
package net.minecraft.world.level;

public class StructureManager {
    private final LevelAccessor level;

    public StructureManager(LevelAccessor level) {
        this.level = level;
    }
}
