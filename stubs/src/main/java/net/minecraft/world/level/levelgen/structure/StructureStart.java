// Stand-in for Minecraft 1.20.1 (not available here): a structure started in a chunk, with its pieces.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.LegacyRandomSource;

public record StructureStart(Structure structure, ChunkPos chunkPos, List<PoolElementStructurePiece> pieces) {
    // The features step: every piece places its blocks.
    public void placeInChunk(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator) {
        BoundingBox box = new BoundingBox(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
        for (PoolElementStructurePiece piece : this.pieces) {
            piece.place(level, structureManager, generator, new LegacyRandomSource(0L), box, piece.getPosition(), false);
        }
    }
}
