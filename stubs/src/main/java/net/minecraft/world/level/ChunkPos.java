// Stand-in for Minecraft 1.20.1 (not available here): a chunk's position.
package net.minecraft.world.level;

public class ChunkPos {
    public final int x;
    public final int z;

    public ChunkPos(int x, int z) {
        this.x = x;
        this.z = z;
    }

    public int getMinBlockX() {
        return this.x << 4;
    }

    public int getMinBlockZ() {
        return this.z << 4;
    }

    public int m_151390_() {
        return this.getMinBlockX() + 8;
    }

    public int m_151393_() {
        return this.getMinBlockZ() + 8;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ChunkPos pos && pos.x == this.x && pos.z == this.z;
    }

    @Override
    public int hashCode() {
        return 31 * this.x + this.z;
    }

    @Override
    public String toString() {
        return "[" + this.x + ", " + this.z + "]";
    }
}
