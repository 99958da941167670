// Stand-in for Minecraft 1.20.1 (not available here): a jigsaw structure, here one piece from its start pool.
package net.minecraft.world.level.levelgen.structure.structures;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.WorldGenerationContext;
import net.minecraft.world.level.levelgen.heightproviders.HeightProvider;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;

public class JigsawStructure extends Structure {
    private final Holder<StructureTemplatePool> f_227605_;
    private final Optional<ResourceLocation> f_227606_;
    private final HeightProvider f_227608_;
    private final Optional<Heightmap.Types> f_227610_;

    public JigsawStructure(Holder<StructureTemplatePool> startPool, Optional<ResourceLocation> startJigsawName, HeightProvider startHeight, Optional<Heightmap.Types> projectStartToHeightmap) {
        this.f_227605_ = startPool;
        this.f_227606_ = startJigsawName;
        this.f_227608_ = startHeight;
        this.f_227610_ = projectStartToHeightmap;
    }

    // The start height is taken from the surface when the structure projects to a heightmap.
    @Override
    public Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        ChunkPos chunkPos = context.f_226628_();
        int x = chunkPos.getMinBlockX();
        int z = chunkPos.getMinBlockZ();
        int y = this.f_227608_.m_213859_(context.f_226626_(), new WorldGenerationContext(context.f_226622_(), context.f_226629_()));
        if (this.f_227610_.isPresent()) {
            // The surface is read at the chunk corner, whereas Minecraft reads it at the start
            // piece's centre.
            y += context.f_226622_().m_223221_(x, z, this.f_227610_.get(), context.f_226629_(), context.f_226624_());
        }
        BlockPos position = new BlockPos(x, y, z);
        // One unrotated piece, with the start jigsaw name unused; Minecraft grows connected pieces
        // through jigsaw blocks.
        PoolElementStructurePiece piece = new PoolElementStructurePiece(
                context.f_226625_(), this.f_227605_.m_203334_().getRandomTemplate(context.f_226626_()), position);
        return Optional.of(new GenerationStub(position, List.of(piece)));
    }
}
