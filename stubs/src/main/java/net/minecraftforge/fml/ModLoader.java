// Stand-in for Forge 47's mod loading (not available here): mods.toml read from the class path, @Mod classes constructed.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraftforge.fml.common.Mod;

public final class ModLoader {
    private static final String MOD_ANNOTATION = "L" + Mod.class.getName().replace('.', '/') + ";";

    private ModLoader() {
    }

    // Every mod of every mods.toml is marked loaded before any is constructed, as Forge does.
    public static List<Object> loadMods() throws Exception {
        ClassLoader loader = ModLoader.class.getClassLoader();
        Map<String, String> classPrefixes = new LinkedHashMap<>();
        for (URL url : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                Config toml = new TomlParser().parse(reader);
                for (Config mod : toml.<List<Config>>get("mods")) {
                    String modId = mod.get("modId");
                    ModList.get().add(modId);
                    classPrefixes.put(modId, toml.get(List.of("modproperties", modId, "classPrefix")));
                }
            }
        }
        List<Object> mods = new ArrayList<>();
        // Mods are constructed in the order their mods.toml entries are found, without Forge's
        // sorting by declared dependencies.
        for (Map.Entry<String, String> mod : classPrefixes.entrySet()) {
            ModLoadingContext.get().setActiveMod(mod.getKey());
            mods.add(findModClass(loader, mod.getValue(), mod.getKey()).getConstructor().newInstance());
        }
        ModLoadingContext.get().setActiveMod(null);
        return mods;
    }

    // Looks through the classes under the prefix for the one marked @Mod with this id, reading bytes first so no mixin class gets loaded.
    private static Class<?> findModClass(ClassLoader loader, String prefix, String modId) throws Exception {
        String folder = prefix.replace('.', '/');
        for (URL url : Collections.list(loader.getResources(folder))) {
            URI uri = url.toURI();
            Path root = "jar".equals(uri.getScheme()) ? FileSystems.newFileSystem(uri, Map.of()).getPath(folder) : Path.of(uri);
            List<Path> classFiles;
            try (Stream<Path> files = Files.walk(root)) {
                classFiles = files.filter(file -> file.toString().endsWith(".class")).toList();
            }
            for (Path file : classFiles) {
                // Matches on the annotation's descriptor in the raw class bytes, whereas Forge
                // finds @Mod classes through its scan of each mod file.
                if (new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains(MOD_ANNOTATION)) {
                    String relative = root.relativize(file).toString().replace(root.getFileSystem().getSeparator(), ".");
                    Class<?> type = Class.forName(prefix + "." + relative.substring(0, relative.length() - ".class".length()), true, loader);
                    if (type.getAnnotation(Mod.class).value().equals(modId)) {
                        return type;
                    }
                }
            }
        }
        throw new IllegalStateException("No @Mod(\"" + modId + "\") class under " + prefix);
    }
}
