// Stand-in for Minecraft 1.20.1 (not available here): a chunk being generated, with its structure starts.
package net.minecraft.world.level.chunk;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class ChunkAccess implements LevelHeightAccessor {
    private final ChunkPos pos;
    private final Map<Structure, StructureStart> starts = new LinkedHashMap<>();

    public ChunkAccess(ChunkPos pos) {
        this.pos = pos;
    }

    public ChunkPos getPos() {
        return this.pos;
    }

    public void setStartForStructure(Structure structure, StructureStart start) {
        this.starts.put(structure, start);
    }

    public Map<Structure, StructureStart> getAllStarts() {
        // Returns the live map, so callers can change it, unlike the game, which returns an
        // unmodifiable view.
        return this.starts;
    }
}
