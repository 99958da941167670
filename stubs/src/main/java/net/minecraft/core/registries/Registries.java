// Stand-in for Minecraft 1.20.1 (not available here): registry keys.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.structure.Structure;

public final class Registries {
    public static final ResourceKey<Registry<Block>> BLOCK = ResourceKey.createRegistryKey("block");
    public static final ResourceKey<Registry<Level>> DIMENSION = ResourceKey.createRegistryKey("dimension");
    public static final ResourceKey<Registry<Biome>> f_256952_ = ResourceKey.createRegistryKey("worldgen/biome");
    public static final ResourceKey<Registry<Structure>> f_256944_ = ResourceKey.createRegistryKey("worldgen/structure");

    private Registries() {
    }
}
