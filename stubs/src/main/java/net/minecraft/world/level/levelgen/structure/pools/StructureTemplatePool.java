// Stand-in for Minecraft 1.20.1 (not available here): a jigsaw pool of elements.
package net.minecraft.world.level.levelgen.structure.pools;

import java.util.List;

import net.minecraft.util.RandomSource;

public record StructureTemplatePool(List<StructurePoolElement> elements) {
    public StructurePoolElement getRandomTemplate(RandomSource random) {
        return this.elements.get(random.nextInt(this.elements.size()));
    }
}
