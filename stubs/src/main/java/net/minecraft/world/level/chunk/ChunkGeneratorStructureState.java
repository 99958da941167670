// Stand-in for Minecraft 1.20.1 (not available here): a level's structure sets and seed for generation.
package net.minecraft.world.level.chunk;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.StructureSet;

public class ChunkGeneratorStructureState {
    private final RandomState randomState;
    private final long levelSeed;
    private final List<Holder<StructureSet>> f_254708_;

    /**
     * The biome source and rings seed are ignored here, unlike the game, which uses them for
     * concentric-ring placement.
     */
    public ChunkGeneratorStructureState(RandomState randomState, BiomeSource biomeSource, long levelSeed, long concentricRingsSeed, List<Holder<StructureSet>> possibleStructureSets) {
        this.randomState = randomState;
        this.levelSeed = levelSeed;
        this.f_254708_ = possibleStructureSets;
    }

    public List<Holder<StructureSet>> possibleStructureSets() {
        return this.f_254708_;
    }

    public RandomState randomState() {
        return this.randomState;
    }

    public long getLevelSeed() {
        return this.levelSeed;
    }
}
