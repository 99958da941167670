// Stand-in for Minecraft 1.20.1 (not available here): a pool element of one template.
package net.minecraft.world.level.levelgen.structure.pools;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class SinglePoolElement extends StructurePoolElement {
    private final ResourceLocation template;

    public SinglePoolElement(ResourceLocation template) {
        this.template = template;
    }

    @Override
    public void place(StructureTemplateManager templateManager, WorldGenLevel level, BlockPos position) {
        // Places the template unrotated and without processors, unlike Minecraft, which applies
        // the rotation and the element's processor list.
        templateManager.get(this.template).placeInWorld(level, position);
    }

    @Override
    public String toString() {
        return "Single[Left[" + this.template + "]]";
    }
}
