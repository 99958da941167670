// Stand-in for Minecraft 1.20.1 (not available here): one candidate chunk per spacing-sized region.
package net.minecraft.world.level.levelgen.structure.placement;

import java.util.Optional;

import net.minecraft.core.Vec3i;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.WorldgenRandom;

public class RandomSpreadStructurePlacement extends StructurePlacement {
    private final int spacing;
    private final int separation;
    private final RandomSpreadType spreadType;

    public RandomSpreadStructurePlacement(Vec3i locateOffset, FrequencyReductionMethod frequencyReductionMethod, float frequency, int salt,
            Optional<ExclusionZone> exclusionZone, int spacing, int separation, RandomSpreadType spreadType) {
        super(locateOffset, frequencyReductionMethod, frequency, salt, exclusionZone);
        this.spacing = spacing;
        this.separation = separation;
        this.spreadType = spreadType;
    }

    public int m_205003_() {
        return this.spacing;
    }

    public int m_205004_() {
        return this.separation;
    }

    public RandomSpreadType m_205005_() {
        return this.spreadType;
    }

    public ChunkPos m_227008_(long seed, int chunkX, int chunkZ) {
        int regionX = Math.floorDiv(chunkX, this.spacing);
        int regionZ = Math.floorDiv(chunkZ, this.spacing);
        WorldgenRandom random = new WorldgenRandom(new LegacyRandomSource(0L));
        random.m_190058_(seed, regionX, regionZ, this.m_227075_());
        int range = this.spacing - this.separation;
        int offsetX = this.spreadType.m_227018_(random, range);
        int offsetZ = this.spreadType.m_227018_(random, range);
        return new ChunkPos(regionX * this.spacing + offsetX, regionZ * this.spacing + offsetZ);
    }
}
