// Stand-in for Minecraft 1.20.1 (not available here): the climate sampler biome lookups take.
package net.minecraft.world.level.biome;

public final class Climate {
    private Climate() {
    }

    public record Sampler() {
    }
}
