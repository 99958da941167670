// Stand-in for Minecraft 1.20.1 (not available here): a server level that keeps its placed blocks.
package net.minecraft.server.level;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level implements WorldGenLevel {
    private final Map<BlockPos, BlockState> blocks = new ConcurrentHashMap<>();

    public ServerLevel(ResourceKey<Level> dimension) {
        super(dimension);
    }

    /**
     * Unlike the game's setBlock, this takes no update flags, returns nothing and runs no block
     * updates.
     */
    public void setBlock(BlockPos pos, BlockState state) {
        this.blocks.put(pos, state);
    }

    public BlockState getBlockState(BlockPos pos) {
        return this.blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_());
    }
}
