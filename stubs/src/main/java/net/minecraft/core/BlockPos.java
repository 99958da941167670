// Stand-in for Minecraft 1.20.1 (not available here): a block position.
package net.minecraft.core;

public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public BlockPos offset(Vec3i by) {
        return new BlockPos(this.getX() + by.getX(), this.getY() + by.getY(), this.getZ() + by.getZ());
    }
}
