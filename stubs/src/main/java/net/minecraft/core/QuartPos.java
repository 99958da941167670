// Stand-in for Minecraft 1.20.1 (not available here): quart (4-block) coordinates of biomes.
package net.minecraft.core;

public final class QuartPos {
    private QuartPos() {
    }

    public static int m_175400_(int block) {
        return block >> 2;
    }
}
