// Stand-in for Minecraft 1.20.1 (not available here): a jigsaw piece that places its pool element.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class PoolElementStructurePiece {
    protected final StructurePoolElement f_72597_;
    private final StructureTemplateManager templateManager;
    private final BlockPos position;

    public PoolElementStructurePiece(StructureTemplateManager templateManager, StructurePoolElement element, BlockPos position) {
        this.templateManager = templateManager;
        this.f_72597_ = element;
        this.position = position;
    }

    public BlockPos getPosition() {
        return this.position;
    }

    /**
     * All arguments are ignored: the element is placed at the stored position, without the
     * rotation or bounding-box clipping the game applies.
     */
    public void place(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, RandomSource random, BoundingBox box, BlockPos pos, boolean keepJigsaws) {
        this.f_72597_.place(this.templateManager, level, this.position);
    }
}
