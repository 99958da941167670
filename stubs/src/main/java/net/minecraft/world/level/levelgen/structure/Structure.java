// Stand-in for Minecraft 1.20.1 (not available here): a structure type, which finds where it starts in a chunk.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public abstract class Structure {
    protected abstract Optional<GenerationStub> findGenerationPoint(GenerationContext context);

    // The host's entry: the stub found for the chunk becomes its start.
    public Optional<StructureStart> generate(GenerationContext context) {
        return this.findGenerationPoint(context).map(stub -> new StructureStart(this, context.f_226628_(), stub.pieces()));
    }

    public record GenerationContext(
            RegistryAccess f_226621_,
            ChunkGenerator f_226622_,
            BiomeSource f_226623_,
            RandomState f_226624_,
            StructureTemplateManager f_226625_,
            WorldgenRandom f_226626_,
            long f_226627_,
            ChunkPos f_226628_,
            LevelHeightAccessor f_226629_) {
    }

    public record GenerationStub(BlockPos position, List<PoolElementStructurePiece> pieces) {
    }
}
