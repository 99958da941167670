// Stand-in for Forge 47 (not available here): the ids of the loaded mods.
package net.minecraftforge.fml;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> modIds = new CopyOnWriteArraySet<>(List.of("minecraft", "forge"));

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return this.modIds.contains(modId);
    }

    // The loader, or whoever builds the world with other mods, adds them.
    public void add(String modId) {
        this.modIds.add(modId);
    }

    public void remove(String modId) {
        this.modIds.remove(modId);
    }

    public Set<String> getModIds() {
        return this.modIds;
    }
}
