/*
 * A random spread structure placement whose spacing and separation are read from the server config
 * on every call, keyed by the structure id, with the values given at construction as defaults. The
 * superclass is built from those defaults. m_227008_ then recomputes each region's candidate chunk
 * from the current values, so a config reload changes placement without rebuilding the structure
 * sets.
 */
package zensania.config;

import java.util.Optional;

import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadType;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;

public class DynamicRandomSpreadStructurePlacement extends RandomSpreadStructurePlacement {
    /**
     * This is the key used to look up the structure's entries in ZensaNiaServerConfig.
     */
    private final ResourceLocation structureId;
    private final int defaultSpacing;
    private final int defaultSeparation;
    private final RandomSpreadType defaultSpreadType;

    public DynamicRandomSpreadStructurePlacement(
            ResourceLocation structureId,
            int defaultSpacing,
            int defaultSeparation,
            RandomSpreadType defaultSpreadType,
            int salt) {
        super(
                Vec3i.f_123288_,
                StructurePlacement.FrequencyReductionMethod.DEFAULT,
                1.0F,
                salt,
                Optional.empty(),
                defaultSpacing,
                defaultSeparation,
                defaultSpreadType);

        this.structureId = structureId;
        this.defaultSpacing = defaultSpacing;
        this.defaultSeparation = defaultSeparation;
        this.defaultSpreadType = defaultSpreadType;
    }

    @Override
    public int m_205003_() {
        return ZensaNiaServerConfig.effectiveSpacing(
                this.structureId,
                this.defaultSpacing,
                this.defaultSeparation);
    }

    @Override
    public int m_205004_() {
        return ZensaNiaServerConfig.effectiveSeparation(
                this.structureId,
                this.defaultSeparation);
    }

    // Picks the candidate chunk of a region using the configured spacing and separation
    public ChunkPos m_227008_(long seed, int chunkX, int chunkZ) {
        // Both values are read once, so the region size and the offset range come from the same
        // config state even if the config reloads during the call.
        int spacing = this.m_205003_();
        int separation = this.m_205004_();
        // floorDiv keeps negative chunks in the right region: with spacing 32, chunk -5 lies in
        // region -1, not region 0.
        int regionX = Math.floorDiv(chunkX, spacing);
        int regionZ = Math.floorDiv(chunkZ, spacing);

        WorldgenRandom random = new WorldgenRandom(new LegacyRandomSource(0L));
        // Seeding from the world seed, the region and m_227075_ gives each region one fixed
        // candidate for a given seed and config.
        random.m_190058_(seed, regionX, regionZ, this.m_227075_());

        int range = spacing - separation;
        int offsetX = this.defaultSpreadType.m_227018_(random, range);
        int offsetZ = this.defaultSpreadType.m_227018_(random, range);
        // For example, spacing 32, separation 8 and region -1 give a range of 24, so the candidate
        // X is -32 plus the offset the spread type draws for 24.
        return new ChunkPos(regionX * spacing + offsetX, regionZ * spacing + offsetZ);
    }
}
