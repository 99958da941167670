// Stand-in for Minecraft 1.20.1 (not available here): the structure templates by id.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

public class StructureTemplateManager {
    private final Map<ResourceLocation, StructureTemplate> templates = new ConcurrentHashMap<>();

    public void register(ResourceLocation id, StructureTemplate template) {
        this.templates.put(id, template);
    }

    public StructureTemplate get(ResourceLocation id) {
        StructureTemplate template = this.templates.get(id);
        if (template == null) {
            // Throws for an unknown id, where Minecraft's get returns an empty Optional.
            throw new IllegalStateException("Missing structure template " + id);
        }
        return template;
    }
}
