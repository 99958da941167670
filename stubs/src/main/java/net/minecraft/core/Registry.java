// Stand-in for Minecraft 1.20.1 (not available here): values by id, filled by whoever builds the world.
package net.minecraft.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final ResourceLocation defaultId;
    private final Map<ResourceLocation, Holder<T>> byId = new ConcurrentHashMap<>();
    private final Map<T, ResourceLocation> ids = new ConcurrentHashMap<>();

    // A registry with a default id answers that id's value for an unknown id, as the block registry does with air.
    public Registry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    public Holder<T> register(ResourceLocation id, T value) {
        Holder<T> holder = new Holder.Reference<>(ResourceKey.create(this.key, id), value);
        this.byId.put(id, holder);
        this.ids.put(value, id);
        return holder;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return this.key;
    }

    public ResourceLocation m_7981_(T value) {
        return this.ids.get(value);
    }

    public T m_7745_(ResourceLocation id) {
        Holder<T> holder = this.byId.getOrDefault(id, this.defaultId != null ? this.byId.get(this.defaultId) : null);
        return holder != null ? holder.m_203334_() : null;
    }
}
