// Stand-in for Minecraft 1.20.1 (not available here): a tag, whose members come from the class path's tag files.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    private static final Map<TagKey<?>, Set<ResourceLocation>> MEMBERS = new ConcurrentHashMap<>();

    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    public boolean contains(ResourceLocation id) {
        return this.members().contains(id);
    }

    private Set<ResourceLocation> members() {
        Set<ResourceLocation> members = MEMBERS.get(this);
        if (members == null) {
            members = this.load();
            MEMBERS.put(this, members);
        }
        return members;
    }

    // data/<namespace>/tags/<registry path>/<path>.json of every pack on the class path; '#' entries name other tags.
    private Set<ResourceLocation> load() {
        Set<ResourceLocation> members = new HashSet<>();
        String file = "data/" + this.location.m_135827_() + "/tags/" + this.registry.m_135782_().m_135815_() + "/" + this.location.m_135815_() + ".json";
        try {
            for (URL url : Collections.list(TagKey.class.getClassLoader().getResources(file))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    for (JsonElement value : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values")) {
                        // Entries marked required false still count, and a file's replace flag is
                        // ignored, so all packs' entries add up; the game honors both.
                        String entry = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
                        if (entry.startsWith("#")) {
                            // A referenced tag that has no file adds no members here, where the
                            // game fails to load the tag.
                            members.addAll(m_203882_(this.registry, new ResourceLocation(entry.substring(1))).members());
                        } else {
                            members.add(new ResourceLocation(entry));
                        }
                    }
                }
            }
        } catch (Exception exception) {
            throw new IllegalStateException("Unreadable tag file " + file, exception);
        }
        return members;
    }
}
