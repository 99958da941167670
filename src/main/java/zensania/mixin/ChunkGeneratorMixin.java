package zensania.mixin;

import zensania.worldgen.StructureGenerationContext;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Publishes the dimension whose chunk is getting its structure starts, so the dimension lists in
 * the config see the level actually generating.
 */
@Mixin(ChunkGenerator.class)
public abstract class ChunkGeneratorMixin {
    @Inject(
            method = "createStructures",
            at = @At("HEAD"))
    private void zensaNia$setDimensionContext(
            RegistryAccess registryAccess,
            ChunkGeneratorStructureState structureState,
            StructureManager structureManager,
            ChunkAccess chunk,
            StructureTemplateManager templateManager,
            CallbackInfo ci) {
        // The manager's level is the generating level. Anything that is not a Level leaves the
        // overworld fallback of getDimension in place.
        if (((StructureManagerAccessor) structureManager).zensaNia$getLevel() instanceof Level level) {
            StructureGenerationContext.setDimension(level.m_46472_().m_135782_());
        }
    }

    @Inject(
            method = "createStructures",
            at = @At("RETURN"))
    private void zensaNia$clearDimensionContext(
            RegistryAccess registryAccess,
            ChunkGeneratorStructureState structureState,
            StructureManager structureManager,
            ChunkAccess chunk,
            StructureTemplateManager templateManager,
            CallbackInfo ci) {
        // Cleared at RETURN, so the thread's next chunk never inherits this dimension.
        StructureGenerationContext.clear();
    }
}
