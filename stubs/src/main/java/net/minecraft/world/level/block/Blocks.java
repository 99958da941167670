// Stand-in for Minecraft 1.20.1 (not available here): the game's own blocks.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Blocks {
    /**
     * Only air and stone are registered here, unlike the game's full block list.
     */
    public static final Block f_50016_ = register("air");
    public static final Block STONE = register("stone");

    private Blocks() {
    }

    public static void bootstrap() {
    }

    private static Block register(String path) {
        Block block = new Block();
        BuiltInRegistries.f_256975_.register(new ResourceLocation(path), block);
        return block;
    }
}
