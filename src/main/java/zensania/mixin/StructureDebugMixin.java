/*
 * Puts a config gate in front of jigsaw structure start finding for this mod's structures. At the
 * head of findGenerationPoint it rebuilds the inputs a decision needs: the start height the
 * structure would sample, the biome there, the dimension from StructureGenerationContext and, for
 * airborne structures, a terrain height spread. It then asks ZensaNiaServerConfig.canGenerate. A
 * refused structure gets an empty result and the original method is cancelled, while an allowed
 * one falls through to it unchanged. Either outcome is logged with the gathered values when its
 * log flag is on.
 */
package zensania.mixin;

import zensania.ZensaNiaMod;
import zensania.config.ZensaNiaServerConfig;
import zensania.worldgen.StructureGenerationContext;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.WorldGenerationContext;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.heightproviders.HeightProvider;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.structures.JigsawStructure;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(JigsawStructure.class)
public abstract class StructureDebugMixin {
    /**
     * The start pool, read here only for its registry key in the logs.
     */
    @Shadow
    @Final
    private Holder<StructureTemplatePool> f_227605_;

    @Shadow
    @Final
    private Optional<ResourceLocation> f_227606_;

    /**
     * The start height provider, sampled here the same way the original method samples it.
     */
    @Shadow
    @Final
    private HeightProvider f_227608_;

    /**
     * The optional projection heightmap; when it is empty, the logs show none and not_projected.
     */
    @Shadow
    @Final
    private Optional<Heightmap.Types> f_227610_;

    // Applies the config rules to this mod's jigsaw structures and logs the decision
    @Inject(
            method = "findGenerationPoint",
            at = @At("HEAD"),
            cancellable = true)
    private void zensaNia$applyConfigRules(
            Structure.GenerationContext context,
            CallbackInfoReturnable<Optional<Structure.GenerationStub>> cir) {
        Registry<Structure> structureRegistry = context.f_226621_().m_175515_(Registries.f_256944_);
        // The structure is looked up by identity in the registry; unregistered structures and
        // those from other namespaces return early and generate as usual.
        ResourceLocation structureId = structureRegistry.m_7981_((Structure) (Object) this);
        if (structureId == null || !ZensaNiaMod.MODID.equals(structureId.m_135827_())) {
            return;
        }

        // The chunk's sample column from m_151390_ and m_151393_ serves the heightmap, biome and
        // terrain checks alike.
        ChunkPos chunkPos = context.f_226628_();
        int sampleX = chunkPos.m_151390_();
        int sampleZ = chunkPos.m_151393_();
        // A random seeded as the context random is, so the vanilla method's own draws stay as they
        // are and the sampled height is the one it uses.
        WorldgenRandom startHeightRandom = new WorldgenRandom(new LegacyRandomSource(0L));
        startHeightRandom.m_190068_(context.f_226627_(), chunkPos.f_45578_, chunkPos.f_45579_);
        int sampledStartY = this.f_227608_.m_213859_(
                startHeightRandom,
                new WorldGenerationContext(
                        context.f_226622_(),
                        context.f_226629_()));
        String heightmapName = this.f_227610_.map(Enum::name).orElse("none");
        String heightmapY = this.f_227610_
                .map(type -> Integer.toString(context.f_226622_().m_223221_(
                        sampleX,
                        sampleZ,
                        type,
                        context.f_226629_(),
                        context.f_226624_())))
                .orElse("not_projected");
        // The biome is read at quarter resolution, where block 100 maps to 25, and at the sampled
        // start height rather than at the surface.
        Holder<Biome> biome = context.f_226623_()
                .m_203407_(
                        QuartPos.m_175400_(sampleX),
                        QuartPos.m_175400_(sampledStartY),
                        QuartPos.m_175400_(sampleZ),
                        context.f_226624_().m_224579_());
        Registry<Biome> biomeRegistry = context.f_226621_().m_175515_(Registries.f_256952_);
        ResourceLocation biomeId = biomeRegistry.m_7981_(biome.m_203334_());
        String poolId = this.f_227605_.m_203543_()
                .map(key -> key.m_135782_().toString())
                .orElse("<unregistered>");
        ResourceLocation dimensionId = StructureGenerationContext.getDimension();
        // Only airborne structures pay for the nine heightmap lookups; others pass null, which the
        // logs show as not_sampled.
        ZensaNiaServerConfig.TerrainSample terrainSample = ZensaNiaServerConfig.isAirborneStructure(structureId)
                ? sampleTerrain(context, sampleX, sampleZ)
                : null;
        ZensaNiaServerConfig.BlockDecision decision =
                ZensaNiaServerConfig.canGenerate(
                        structureId,
                        dimensionId,
                        biome,
                        biomeRegistry,
                        terrainSample);

        if (!decision.allowed()) {
            if (ZensaNiaServerConfig.data().logBlocked()) {
                ZensaNiaMod.LOGGER.info(
                        "CSA structure blocked by config: id={}, chunk={}, dimension={}, biome={}, sampled_start_y={}, heightmap={}, heightmap_y={}, terrain_center_y={}, terrain_min_y={}, terrain_max_y={}, start_pool={}, reason={}",
                        structureId,
                        chunkPos,
                        dimensionId,
                        biomeId,
                        sampledStartY,
                        heightmapName,
                        heightmapY,
                        terrainSample != null ? terrainSample.centerHeight() : "not_sampled",
                        terrainSample != null ? terrainSample.minHeight() : "not_sampled",
                        terrainSample != null ? terrainSample.maxHeight() : "not_sampled",
                        poolId,
                        decision.reason());
            }
            // Setting a return value on the cancellable callback skips the original method, so no
            // start is found in this chunk.
            cir.setReturnValue(Optional.empty());
            return;
        }

        // No return value is set on this path, so the original method runs after this one.
        if (ZensaNiaServerConfig.data().logAllowed()) {
            ZensaNiaMod.LOGGER.info(
                    "CSA structure allowed by config: id={}, chunk={}, dimension={}, biome={}, sampled_start_y={}, heightmap={}, heightmap_y={}, terrain_center_y={}, terrain_min_y={}, terrain_max_y={}, start_pool={}, start_jigsaw_name={}, reason={}",
                    structureId,
                    chunkPos,
                    dimensionId,
                    biomeId,
                    sampledStartY,
                    heightmapName,
                    heightmapY,
                    terrainSample != null ? terrainSample.centerHeight() : "not_sampled",
                    terrainSample != null ? terrainSample.minHeight() : "not_sampled",
                    terrainSample != null ? terrainSample.maxHeight() : "not_sampled",
                    poolId,
                    this.f_227606_.map(ResourceLocation::toString).orElse("<none>"),
                    decision.reason());
        }
    }

    // Surface heights at the center and at the corners and edges of a square around it
    private static ZensaNiaServerConfig.TerrainSample sampleTerrain(
            Structure.GenerationContext context,
            int centerX,
            int centerZ) {
        // The radius comes from the config; with radius 16 around (8, 8), the samples cover x and
        // z values of -8, 8 and 24.
        int radius = ZensaNiaServerConfig.data().worldgenCompatibility().checkRadius();
        int[][] offsets = {
            {0, 0}, {0, -radius}, {0, radius}, {-radius, 0}, {radius, 0},
            {-radius, -radius}, {-radius, radius}, {radius, -radius}, {radius, radius}
        };
        // The center is read first to seed min and max, so the {0, 0} offset repeats it without
        // changing the result, and a radius of 0 samples only the center.
        int centerHeight = heightAt(context, centerX, centerZ);
        int minHeight = centerHeight;
        int maxHeight = centerHeight;
        for (int[] offset : offsets) {
            int height = heightAt(context, centerX + offset[0], centerZ + offset[1]);
            minHeight = Math.min(minHeight, height);
            maxHeight = Math.max(maxHeight, height);
        }
        return new ZensaNiaServerConfig.TerrainSample(centerHeight, minHeight, maxHeight);
    }

    /**
     * This uses the worldgen surface heightmap, not the structure's own projection heightmap.
     */
    private static int heightAt(Structure.GenerationContext context, int x, int z) {
        return context.f_226622_().m_223221_(
                x,
                z,
                Heightmap.Types.WORLD_SURFACE_WG,
                context.f_226629_(),
                context.f_226624_());
    }
}
