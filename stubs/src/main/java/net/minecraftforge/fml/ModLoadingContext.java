// Stand-in for Forge 47 (not available here): the mod being constructed and the extension points mods register.
package net.minecraftforge.fml;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private final Map<String, Map<Class<?>, Supplier<?>>> extensionPoints = new ConcurrentHashMap<>();
    private String activeModId;

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    void setActiveMod(String modId) {
        this.activeModId = modId;
    }

    public <T extends Record & IExtensionPoint<T>> void registerExtensionPoint(Class<? extends T> point, Supplier<T> extension) {
        this.extensionPoints.computeIfAbsent(this.activeModId, modId -> new ConcurrentHashMap<>()).put(point, extension);
    }

    public <T> Optional<T> getExtensionPoint(String modId, Class<T> point) {
        return Optional.ofNullable(this.extensionPoints.getOrDefault(modId, Map.of()).get(point)).map(extension -> point.cast(extension.get()));
    }
}
