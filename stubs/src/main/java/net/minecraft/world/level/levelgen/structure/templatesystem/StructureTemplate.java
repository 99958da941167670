// Stand-in for Minecraft 1.20.1 (not available here): a template's blocks, placed relative to a position.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;

public class StructureTemplate {
    private final List<StructureBlockInfo> blocks;

    public StructureTemplate(List<StructureBlockInfo> blocks) {
        this.blocks = blocks;
    }

    public void placeInWorld(WorldGenLevel level, BlockPos position) {
        for (StructureBlockInfo info : processBlockInfos(level, position, this.blocks)) {
            level.setBlock(info.f_74675_(), info.f_74676_());
        }
    }

    // Turns the template's block infos into the ones to place, at world positions.
    public static List<StructureBlockInfo> processBlockInfos(WorldGenLevel level, BlockPos position, List<StructureBlockInfo> blockInfos) {
        List<StructureBlockInfo> result = new ArrayList<>();
        for (StructureBlockInfo info : blockInfos) {
            result.add(new StructureBlockInfo(info.f_74675_().offset(position), info.f_74676_(), info.f_74677_()));
        }
        return result;
    }

    public record StructureBlockInfo(BlockPos f_74675_, BlockState f_74676_, CompoundTag f_74677_) {
    }
}
