// Stand-in for Minecraft 1.20.1 (not available here): en_us translations of the game and the loaded mods.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraftforge.fml.ModList;

public final class Language {
    private static final Map<String, Map<String, String>> FILES = new ConcurrentHashMap<>();

    private Language() {
    }

    // An unknown key shows as itself, as in the game.
    public static String translate(String key, Object... args) {
        // Only en_us is read, whatever language is chosen, and the first mod whose file has the
        // key wins; the game merges all files, later ones overriding.
        for (String namespace : ModList.get().getModIds()) {
            String text = FILES.computeIfAbsent(namespace, Language::load).get(key);
            if (text != null) {
                return String.format(Locale.ROOT, text, args);
            }
        }
        return key;
    }

    private static Map<String, String> load(String namespace) {
        try (InputStream in = Language.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
            if (in == null) {
                return Map.of();
            }
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() { }.getType());
        } catch (Exception exception) {
            // The game logs an unreadable language file and skips it, where this stub throws.
            throw new IllegalStateException("Unreadable language file of " + namespace, exception);
        }
    }
}
