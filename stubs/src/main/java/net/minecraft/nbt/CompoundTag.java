// Stand-in for Minecraft 1.20.1 (not available here): block entity data of a template block.
package net.minecraft.nbt;

public class CompoundTag {
}
