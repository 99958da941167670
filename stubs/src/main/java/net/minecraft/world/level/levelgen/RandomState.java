// Stand-in for Minecraft 1.20.1 (not available here): a level's noise state, here only its climate sampler.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.biome.Climate;

public class RandomState {
    private final Climate.Sampler sampler = new Climate.Sampler();

    public Climate.Sampler m_224579_() {
        return this.sampler;
    }
}
