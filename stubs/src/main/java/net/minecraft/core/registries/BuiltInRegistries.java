// Stand-in for Minecraft 1.20.1 (not available here): the game-wide block registry.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BuiltInRegistries {
    public static final Registry<Block> f_256975_ = new Registry<>(Registries.BLOCK, new ResourceLocation("air"));

    static {
        // Registers the game's own blocks once the registry exists.
        Blocks.bootstrap();
    }

    private BuiltInRegistries() {
    }
}
