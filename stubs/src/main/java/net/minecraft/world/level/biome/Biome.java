// Stand-in for Minecraft 1.20.1 (not available here): a biome; its id and tags live in the registry.
package net.minecraft.world.level.biome;

public class Biome {
}
