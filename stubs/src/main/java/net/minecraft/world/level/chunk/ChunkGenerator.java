// Stand-in for Minecraft 1.20.1 (not available here): a generator with the surface and biomes given by whoever builds the world.
package net.minecraft.world.level.chunk;

import java.util.Optional;
import java.util.function.IntBinaryOperator;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class ChunkGenerator {
    private final BiomeSource biomeSource;
    private final IntBinaryOperator surfaceHeight;

    public ChunkGenerator(BiomeSource biomeSource, IntBinaryOperator surfaceHeight) {
        this.biomeSource = biomeSource;
        this.surfaceHeight = surfaceHeight;
    }

    public BiomeSource getBiomeSource() {
        return this.biomeSource;
    }

    /**
     * The heightmap type, level and random state are ignored: the height comes only from the
     * supplied function of x and z, unlike the game's noise-based height.
     */
    public int m_223221_(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState randomState) {
        return this.surfaceHeight.applyAsInt(x, z);
    }

    // The structure starts of one chunk: a set whose placement picks this chunk as its candidate tries its structures in turn.
    public void createStructures(RegistryAccess registryAccess, ChunkGeneratorStructureState state, StructureManager structureManager, ChunkAccess chunk, StructureTemplateManager templateManager) {
        ChunkPos chunkPos = chunk.getPos();
        for (Holder<StructureSet> holder : state.possibleStructureSets()) {
            StructureSet set = holder.m_203334_();
            // Only random-spread placements are handled, and sets with any other placement are
            // skipped, while the game also places concentric-ring sets.
            if (!(set.f_210004_() instanceof RandomSpreadStructurePlacement placement)
                    || !placement.m_227008_(state.getLevelSeed(), chunkPos.f_45578_, chunkPos.f_45579_).equals(chunkPos)) {
                continue;
            }
            // Entries are tried in list order and their weights are ignored, whereas the game
            // draws entries by weight.
            for (StructureSet.StructureSelectionEntry entry : set.f_210003_()) {
                WorldgenRandom random = new WorldgenRandom(new LegacyRandomSource(0L));
                random.m_190068_(state.getLevelSeed(), chunkPos.f_45578_, chunkPos.f_45579_);
                Structure structure = entry.f_210026_().m_203334_();
                Optional<StructureStart> start = structure.generate(new Structure.GenerationContext(
                        registryAccess, this, this.biomeSource, state.randomState(), templateManager, random, state.getLevelSeed(), chunkPos, chunk));
                if (start.isPresent()) {
                    chunk.setStartForStructure(structure, start.get());
                    break;
                }
            }
        }
    }
}
