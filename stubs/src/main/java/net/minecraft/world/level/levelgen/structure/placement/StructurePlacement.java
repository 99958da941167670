// Stand-in for Minecraft 1.20.1 (not available here): where a structure set may start.
package net.minecraft.world.level.levelgen.structure.placement;

import java.util.Optional;

import net.minecraft.core.Vec3i;

public abstract class StructurePlacement {
    private int salt;

    // Frequency reduction and exclusion zones are not modelled: every candidate chunk is tried.
    protected StructurePlacement(Vec3i locateOffset, FrequencyReductionMethod frequencyReductionMethod, float frequency, int salt, Optional<ExclusionZone> exclusionZone) {
        this.salt = salt;
    }

    public int m_227075_() {
        return this.salt;
    }

    public enum FrequencyReductionMethod {
        DEFAULT
    }

    public record ExclusionZone(int chunkCount) {
    }
}
