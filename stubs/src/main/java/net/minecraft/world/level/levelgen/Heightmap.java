// Stand-in for Minecraft 1.20.1 (not available here): heightmap kinds.
package net.minecraft.world.level.levelgen;

public final class Heightmap {
    private Heightmap() {
    }

    public enum Types {
        WORLD_SURFACE_WG,
        WORLD_SURFACE
    }
}
