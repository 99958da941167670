/*
 * Brackets each pool-element piece's place call with StructureGenerationContext. The piece's pool
 * element is recorded at the head of the call and cleared at its return. Block placement inside
 * that span, such as BrassAgeCompatibility.maybeReplace, reads this context to tell whether one of
 * this mod's templates is being placed and to name the template in logs.
 */
package zensania.mixin;

import zensania.worldgen.StructureGenerationContext;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PoolElementStructurePiece.class)
public abstract class PoolElementStructurePieceMixin {
    @Shadow
    @Final
    protected StructurePoolElement f_72597_;

    @Inject(
            method = "place",
            at = @At("HEAD"))
    private void zensaNia$setTemplateContext(
            WorldGenLevel level,
            StructureManager structureManager,
            ChunkGenerator chunkGenerator,
            RandomSource random,
            BoundingBox box,
            BlockPos pos,
            boolean keepJigsaws,
            CallbackInfo ci) {
        // This must run before any block is placed, because the replacement check reads the
        // context for each block.
        StructureGenerationContext.setTemplate(this.f_72597_);
    }

    @Inject(
            method = "place",
            at = @At("RETURN"))
    private void zensaNia$clearTemplateContext(
            WorldGenLevel level,
            StructureManager structureManager,
            ChunkGenerator chunkGenerator,
            RandomSource random,
            BoundingBox box,
            BlockPos pos,
            boolean keepJigsaws,
            CallbackInfo ci) {
        // Clearing at return keeps later placements outside these pieces from being treated as
        // part of this template.
        StructureGenerationContext.clearTemplate();
    }
}
