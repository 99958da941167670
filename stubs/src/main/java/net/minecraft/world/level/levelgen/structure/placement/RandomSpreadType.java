// Stand-in for Minecraft 1.20.1 (not available here): how an offset within a region is drawn.
package net.minecraft.world.level.levelgen.structure.placement;

import net.minecraft.util.RandomSource;

public enum RandomSpreadType {
    LINEAR,
    TRIANGULAR;

    public int m_227018_(RandomSource random, int range) {
        return this == LINEAR ? random.nextInt(range) : (random.nextInt(range) + random.nextInt(range)) / 2;
    }
}
