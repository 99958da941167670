// Stand-in for Minecraft 1.20.1 (not available here): an element of a jigsaw pool.
package net.minecraft.world.level.levelgen.structure.pools;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public abstract class StructurePoolElement {
    public abstract void place(StructureTemplateManager templateManager, WorldGenLevel level, BlockPos position);
}
