// Stand-in for Minecraft 1.20.1 (not available here): a level that world generation places blocks in.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public interface WorldGenLevel extends LevelAccessor {
    void setBlock(BlockPos pos, BlockState state);

    BlockState getBlockState(BlockPos pos);
}
