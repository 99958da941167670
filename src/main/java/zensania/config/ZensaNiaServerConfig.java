/*
 * Loads, holds and saves a server-side TOML config that decides whether, where and how often a
 * fixed set of structures may generate. load() and read() turn the file into a ConfigData snapshot
 * and publish it through a volatile field. write() then puts every key back with its comment, and
 * saveFromConfigScreen() builds a new snapshot and publishes it only after save() has written it.
 * World generation code reads the current snapshot through data(), structure(),
 * effectiveSpacing(), effectiveSeparation() and canGenerate(). Only ids present in DEFAULTS are
 * read, written or saved.
 */
package zensania.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.io.WritingMode;

import zensania.ZensaNiaMod;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Static-only holder with a private constructor. All mutable state is the single data field, which
 * is replaced as a whole snapshot.
 */
public final class ZensaNiaServerConfig {
    /**
     * load() and save() both open this one file under the platform config directory.
     */
    private static final Path CONFIG_PATH = FMLPaths.CONFIGDIR.get().resolve("create_structures_arise-server.toml");
    /**
     * Every structure this config manages. Iterating this map decides which per-structure sections
     * read(), write() and saveFromConfigScreen() handle.
     */
    private static final Map<ResourceLocation, StructureDefaults> DEFAULTS = createDefaults();
    /**
     * Ids that get the extra biome-tag and steep-terrain checks in canGenerate(). Set.of would
     * fail class initialisation if an id were listed twice.
     */
    private static final Set<ResourceLocation> AIRBORNE_STRUCTURES = Set.of(
            id("createairdrop"),
            id("createminiskyvillage"),
            id("pillagersteampunkairship")
    );
    /**
     * This tag is checked whenever mountain avoidance is on. The three tags below are each checked
     * only when their own blacklist flag is set.
     */
    private static final TagKey<Biome> AIRBORNE_MOUNTAIN_BIOMES = biomeTag("airborne_structure_avoid_biomes");
    private static final TagKey<Biome> AIRBORNE_TECTONIC_MOUNTAIN_BIOMES = biomeTag("airborne_structure_avoid_tectonic_biomes");
    private static final TagKey<Biome> AIRBORNE_TERRALITH_MOUNTAIN_BIOMES = biomeTag("airborne_structure_avoid_terralith_biomes");
    private static final TagKey<Biome> AIRBORNE_BIOMES_O_PLENTY_MOUNTAIN_BIOMES =
            biomeTag("airborne_structure_avoid_biomes_o_plenty_biomes");

    /**
     * Static initialisers run in textual order, so this line must stay below DEFAULTS or it would
     * receive null. The field is volatile so a snapshot published by load() or save() is seen by
     * world generation threads, and readers copy it to a local before making several checks.
     */
    private static volatile ConfigData data = ConfigData.defaults(DEFAULTS);

    private ZensaNiaServerConfig() {
    }

    /**
     * Any failure is logged and swallowed, so a broken file leaves the previous snapshot in place
     * rather than crashing startup.
     */
    public static void load() {
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            try (CommentedFileConfig config = CommentedFileConfig.builder(CONFIG_PATH)
                    .sync()
                    .preserveInsertionOrder()
                    .writingMode(WritingMode.REPLACE)
                    .build()) {
                // A missing file loads as empty, so every value then falls back to its default
                // inside read().
                config.load();
                ConfigData loaded = read(config);
                // The snapshot is published before the file is rewritten, so a failure in write()
                // or save() still leaves the newly read values active.
                data = loaded;
                // Writing the clamped values back fills in missing keys and comments, and it
                // replaces invalid numbers with the values actually in use.
                write(config, loaded);
                config.save();
            }
        } catch (Exception exception) {
            ZensaNiaMod.LOGGER.error("Failed to load Create Structures Arise server config. Keeping previous values.", exception);
        }
    }

    public static ConfigData data() {
        return data;
    }

    /**
     * Only the global switch, the global multiplier and each structure's enabled flag and weight
     * come from the screen. Spacing, separation, the lists and every compatibility section carry
     * over from the current snapshot. An id absent from a map keeps its existing value, and
     * weights are floored at 0, so a screen weight of -3 is stored as 0.
     */
    public static void saveFromConfigScreen(
            boolean globalEnabled,
            double globalSpawnMultiplier,
            Map<ResourceLocation, Boolean> enabledValues,
            Map<ResourceLocation, Integer> weightValues
    ) {
        // Reading the volatile once keeps every carried-over value from the same snapshot, even if
        // load() runs meanwhile.
        ConfigData current = data;
        Map<ResourceLocation, StructureConfig> structures = new LinkedHashMap<>();
        for (StructureDefaults defaults : DEFAULTS.values()) {
            // The fallback covers an id missing from the snapshot, giving the same defaults read()
            // would.
            StructureConfig existing = current.structures().getOrDefault(defaults.id(), StructureConfig.fromDefaults(defaults));
            boolean enabled = enabledValues.getOrDefault(defaults.id(), existing.enabled());
            int weight = Math.max(0, weightValues.getOrDefault(defaults.id(), existing.weight()));
            structures.put(defaults.id(), new StructureConfig(
                    enabled,
                    weight,
                    existing.spacing(),
                    existing.separation(),
                    existing.dimensionWhitelist(),
                    existing.dimensionBlacklist(),
                    existing.biomeWhitelist(),
                    existing.biomeBlacklist()
            ));
        }
        ConfigData updated = new ConfigData(
                globalEnabled,
                Math.max(0.0D, globalSpawnMultiplier),
                current.spawnRates(),
                current.logBlocked(),
                current.logAllowed(),
                current.brassAgeCompatibility(),
                current.worldgenCompatibility(),
                Map.copyOf(structures)
        );
        // save() publishes the snapshot only if the file write succeeds, so a failed save leaves
        // the game using the old values.
        save(updated);
    }

    /**
     * Returns the shared map itself, which Map.copyOf made unmodifiable.
     */
    public static Map<ResourceLocation, StructureDefaults> defaults() {
        return DEFAULTS;
    }

    public static boolean isAirborneStructure(ResourceLocation structureId) {
        return AIRBORNE_STRUCTURES.contains(structureId);
    }

    /**
     * getOrDefault builds the fallback on every call. For an id unknown to DEFAULTS,
     * fromDefaults(null) yields enabled, weight 1, spacing 1 and separation 0.
     */
    public static StructureConfig structure(ResourceLocation structureId) {
        return data.structures().getOrDefault(structureId, StructureConfig.fromDefaults(DEFAULTS.get(structureId)));
    }

    /**
     * Divides the configured spacing by the combined multipliers. Callers' fallbacks apply only to
     * ids this config does not manage, and an unmanaged id counts as weight 1.
     */
    public static int effectiveSpacing(ResourceLocation structureId, int fallbackSpacing, int fallbackSeparation) {
        ConfigData snapshot = data;
        StructureConfig config = snapshot.structures().get(structureId);
        int configuredSpacing = config != null ? config.spacing() : fallbackSpacing;
        int configuredSeparation = config != null ? config.separation() : fallbackSeparation;
        int configuredWeight = config != null ? config.weight() : 1;
        // Higher multipliers and weights shrink the spacing, but never to separation or below.
        double multiplier = snapshot.globalSpawnMultiplier()
                * snapshot.spawnRates().globalStructureMultiplier()
                * Math.max(1, configuredWeight);
        // A zero multiplier would divide by zero. The unscaled spacing is returned instead, and
        // canGenerate() blocks generation in that case anyway.
        if (multiplier <= 0.0D) {
            return Math.max(configuredSeparation + 1, configuredSpacing);
        }
        // Example with spacing 90, separation 30, both multipliers 1.0 and weight 2: 90 / 2 = 45
        // and max(31, 45) = 45. With weight 4, Math.round(22.5) = 23, which is lifted to 31 so
        // spacing stays above separation. With a multiplier of 0.5 the spacing becomes 180.
        int scaled = (int) Math.round(configuredSpacing / multiplier);
        return Math.max(configuredSeparation + 1, Math.max(1, scaled));
    }

    /**
     * Separation is never scaled. Only spacing shrinks or grows with the multipliers.
     */
    public static int effectiveSeparation(ResourceLocation structureId, int fallbackSeparation) {
        StructureConfig config = data.structures().get(structureId);
        return config != null ? config.separation() : fallbackSeparation;
    }

    /**
     * Runs ordered checks and returns at the first one that fails, so the reason names the first
     * rule hit. Ids this config does not manage are always allowed. A null terrainSample skips
     * only the steep-terrain check.
     */
    public static BlockDecision canGenerate(
            ResourceLocation structureId,
            ResourceLocation dimensionId,
            Holder<Biome> biome,
            Registry<Biome> biomeRegistry,
            TerrainSample terrainSample
    ) {
        ConfigData snapshot = data;
        StructureConfig config = snapshot.structures().get(structureId);
        if (config == null) {
            return BlockDecision.allow("not configured by Create Structures Arise");
        }
        if (!snapshot.globalEnabled()) {
            return BlockDecision.block("global generation is disabled");
        }
        // Both multiplier checks treat any value at or below zero as blocking. read() clamps these
        // values to zero or above.
        if (snapshot.globalSpawnMultiplier() <= 0.0D) {
            return BlockDecision.block("global_spawn_multiplier is 0");
        }
        if (snapshot.spawnRates().globalStructureMultiplier() <= 0.0D) {
            return BlockDecision.block("global_structure_multiplier is 0");
        }
        if (!config.enabled()) {
            return BlockDecision.block("structure is disabled");
        }
        // This check is needed because effectiveSpacing() treats weight 0 like weight 1.
        if (config.weight() == 0) {
            return BlockDecision.block("structure weight is 0");
        }
        // Dimension entries were lowercased when read and are compared with the id's string form.
        // For example, a whitelist of ["minecraft:overworld"] blocks minecraft:the_nether. An
        // empty whitelist allows every dimension.
        if (!config.dimensionWhitelist().isEmpty() && !config.dimensionWhitelist().contains(dimensionId.toString())) {
            return BlockDecision.block("dimension is not in dimension_whitelist");
        }
        // Runs after the whitelist check, so a dimension listed in both lists is blocked.
        if (config.dimensionBlacklist().contains(dimensionId.toString())) {
            return BlockDecision.block("dimension is in dimension_blacklist");
        }
        // An empty biome whitelist is skipped. An empty blacklist never matches because
        // matchesBiomeList() returns false for no entries.
        if (!config.biomeWhitelist().isEmpty() && !matchesBiomeList(config.biomeWhitelist(), biome, biomeRegistry)) {
            return BlockDecision.block("biome is not in biome_whitelist");
        }
        if (matchesBiomeList(config.biomeBlacklist(), biome, biomeRegistry)) {
            return BlockDecision.block("biome is in biome_blacklist");
        }

        if (AIRBORNE_STRUCTURES.contains(structureId)) {
            WorldgenCompatibilityConfig compatibility = snapshot.worldgenCompatibility();
            if (compatibility.avoidMountainBiomesForAirborneStructures() && isBlockedAirborneBiome(biome, compatibility)) {
                return BlockDecision.block("airborne structure blocked in mountain/extreme terrain biome");
            }
            // The comparison is strict: with a limit of 18, a difference of 18 passes and a
            // difference of 19 is blocked.
            if (compatibility.avoidSteepTerrain() && terrainSample != null
                    && terrainSample.heightDifference() > compatibility.maxAllowedHeightDifference()) {
                return BlockDecision.block("airborne structure blocked by steep terrain");
            }
        }
        return BlockDecision.allow("config allows generation");
    }

    /**
     * Calls m_203656_ with AIRBORNE_MOUNTAIN_BIOMES unconditionally. Each of the other three tags
     * is tried only when its matching compatibility flag is true, and the || chain stops at the
     * first hit.
     */
    private static boolean isBlockedAirborneBiome(Holder<Biome> biome, WorldgenCompatibilityConfig compatibility) {
        return biome.m_203656_(AIRBORNE_MOUNTAIN_BIOMES)
                || (compatibility.blacklistTectonicMountainBiomes()
                && biome.m_203656_(AIRBORNE_TECTONIC_MOUNTAIN_BIOMES))
                || (compatibility.blacklistTerralithMountainBiomes()
                && biome.m_203656_(AIRBORNE_TERRALITH_MOUNTAIN_BIOMES))
                || (compatibility.blacklistBiomesOPlentyMountainBiomes()
                && biome.m_203656_(AIRBORNE_BIOMES_O_PLENTY_MOUNTAIN_BIOMES));
    }

    /**
     * Returns true at the first matching entry and false for an empty list. Blank entries are
     * skipped, and an entry that throws while being parsed or matched is logged and skipped, so
     * one bad entry does not disable the rest.
     */
    private static boolean matchesBiomeList(List<String> entries, Holder<Biome> biome, Registry<Biome> biomeRegistry) {
        for (String entry : entries) {
            String trimmed = entry.trim();
            if (trimmed.isEmpty()) {
                continue;
            }
            try {
                // A leading '#' marks a tag id, for example "#minecraft:is_forest". Everything
                // after the '#' becomes the ResourceLocation handed to m_203882_.
                if (trimmed.startsWith("#")) {
                    ResourceLocation tagId = new ResourceLocation(trimmed.substring(1));
                    if (biome.m_203656_(TagKey.m_203882_(Registries.f_256952_, tagId))) {
                        return true;
                    }
                    // A tag entry that misses goes on to the next entry rather than also being
                    // tried as a plain biome id.
                    continue;
                }
                ResourceLocation biomeId = new ResourceLocation(trimmed);
                // Compares the biome's key, obtained from the registry through m_7981_ and
                // m_203334_, with the entry. Entries were lowercased when read, so ids written in
                // mixed case in the file still match.
                if (biomeRegistry.m_7981_(biome.m_203334_()).equals(biomeId)) {
                    return true;
                }
            } catch (Exception exception) {
                ZensaNiaMod.LOGGER.warn("Ignoring invalid biome config entry '{}'", trimmed);
            }
        }
        return false;
    }

    /**
     * Every value falls back to its default when the key is missing or has the wrong type. Numeric
     * values are then clamped, so the snapshot never holds a negative multiplier, weight or
     * separation.
     */
    private static ConfigData read(CommentedFileConfig config) {
        boolean globalEnabled = readBoolean(config, List.of("global", "enabled"), true);
        // A negative multiplier becomes 0, which canGenerate() treats as blocking everything.
        double globalSpawnMultiplier = Math.max(0.0D, readDouble(config, List.of("global", "spawn_multiplier"), 1.0D));
        SpawnRatesConfig spawnRates = new SpawnRatesConfig(Math.max(0.0D,
                readDouble(config, List.of("spawn_rates", "global_structure_multiplier"), 1.0D)));
        boolean logBlocked = readBoolean(config, List.of("debug", "log_blocked"), false);
        boolean logAllowed = readBoolean(config, List.of("debug", "log_allowed"), false);
        BrassAgeCompatibilityConfig brassAgeCompatibility = new BrassAgeCompatibilityConfig(
                readBoolean(config, List.of("compatibility", "brass_age", "remove_brass_age_machines"), false),
                readBoolean(config, List.of("compatibility", "brass_age", "remove_brass_age_decorations"), false),
                readBoolean(config, List.of("compatibility", "brass_age", "replace_missing_brass_age_blocks"), true),
                readString(config, List.of("compatibility", "brass_age", "replacement_block"), "minecraft:air")
        );
        WorldgenCompatibilityConfig worldgenCompatibility = new WorldgenCompatibilityConfig(
                readBoolean(config, List.of("compatibility", "worldgen", "avoid_mountain_biomes_for_airborne_structures"), true),
                readBoolean(config, List.of("compatibility", "worldgen", "avoid_steep_terrain"), true),
                Math.max(1, readInt(config, List.of("compatibility", "worldgen", "max_allowed_height_difference"), 18)),
                Math.max(1, readInt(config, List.of("compatibility", "worldgen", "check_radius"), 32)),
                readBoolean(config, List.of("compatibility", "worldgen", "blacklist_tectonic_mountain_biomes"), true),
                readBoolean(config, List.of("compatibility", "worldgen", "blacklist_terralith_mountain_biomes"), true),
                readBoolean(config, List.of("compatibility", "worldgen", "blacklist_biomes_o_plenty_mountain_biomes"), true)
        );

        Map<ResourceLocation, StructureConfig> structures = new LinkedHashMap<>();
        for (StructureDefaults defaults : DEFAULTS.values()) {
            // Each structure has its own section under "structures", keyed by m_135815_ of its id.
            List<String> base = List.of("structures", defaults.id().m_135815_());
            boolean enabled = readBoolean(config, append(base, "enabled"), true);
            int weight = Math.max(0, readInt(config, append(base, "weight"), defaults.weight()));
            int separation = Math.max(0, readInt(config, append(base, "separation"), defaults.separation()));
            int spacing = Math.max(1, readInt(config, append(base, "spacing"), defaults.spacing()));
            // The checks run after clamping, and the pair is reset together so the defaults stay
            // consistent. For example, spacing 10 with separation 10 falls back to that
            // structure's defaults. Every default pair has spacing above separation, so the
            // fallback always passes this check.
            if (spacing <= separation) {
                ZensaNiaMod.LOGGER.warn(
                        "Invalid spacing/separation for {} in server config: spacing={} separation={}. Using defaults {} / {}.",
                        defaults.id(), spacing, separation, defaults.spacing(), defaults.separation()
                );
                spacing = defaults.spacing();
                separation = defaults.separation();
            }
            structures.put(defaults.id(), new StructureConfig(
                    enabled,
                    weight,
                    spacing,
                    separation,
                    readStringList(config, append(base, "dimension_whitelist")),
                    readStringList(config, append(base, "dimension_blacklist")),
                    readStringList(config, append(base, "biome_whitelist")),
                    readStringList(config, append(base, "biome_blacklist"))
            ));
        }

        return new ConfigData(
                globalEnabled,
                globalSpawnMultiplier,
                spawnRates,
                logBlocked,
                logAllowed,
                brassAgeCompatibility,
                worldgenCompatibility,
                structures
        );
    }

    /**
     * Loading first keeps keys this class does not set in the file. write() then overwrites only
     * the known keys and their comments.
     */
    private static void save(ConfigData updated) {
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            try (CommentedFileConfig config = CommentedFileConfig.builder(CONFIG_PATH)
                    .sync()
                    .preserveInsertionOrder()
                    .writingMode(WritingMode.REPLACE)
                    .build()) {
                config.load();
                write(config, updated);
                config.save();
            }
            // Reached only when the file was written without an exception, so the file and the
            // snapshot stay in step.
            data = updated;
            ZensaNiaMod.LOGGER.info("Saved Create Structures Arise server config from the in-game config screen.");
        } catch (Exception exception) {
            ZensaNiaMod.LOGGER.error("Failed to save Create Structures Arise server config from the in-game config screen.", exception);
        }
    }

    /**
     * Sets each comment before its value, for every global key and every DEFAULTS id. The loaded
     * snapshot must hold an entry for each DEFAULTS id, or the structure lookup below returns
     * null. read(), ConfigData.defaults() and saveFromConfigScreen() all produce one entry per id.
     */
    private static void write(CommentedFileConfig config, ConfigData loaded) {
        config.setComment(List.of("global", "enabled"), "Global switch for all Create Structures Arise structures. Set to false to prevent every structure from generating.");
        config.set(List.of("global", "enabled"), loaded.globalEnabled());
        config.setComment(List.of("global", "spawn_multiplier"), "Global spawn density multiplier. 1.0 keeps original spacing, values above 1.0 spawn more often, values below 1.0 spawn less often, and 0 blocks generation.");
        config.set(List.of("global", "spawn_multiplier"), loaded.globalSpawnMultiplier());
        config.setComment(List.of("spawn_rates", "global_structure_multiplier"), "Additional global multiplier for all Create Structures Arise structure spawn rates. 1.0 preserves current behavior, lower values make structures less frequent, and 0 blocks generation.");
        config.set(List.of("spawn_rates", "global_structure_multiplier"), loaded.spawnRates().globalStructureMultiplier());
        config.setComment(List.of("debug", "log_blocked"), "When true, logs whenever a Create Structures Arise structure is blocked by this config.");
        config.set(List.of("debug", "log_blocked"), loaded.logBlocked());
        config.setComment(List.of("debug", "log_allowed"), "When true, logs whenever a Create Structures Arise structure is allowed by this config.");
        config.set(List.of("debug", "log_allowed"), loaded.logAllowed());

        config.setComment(List.of("compatibility", "brass_age", "remove_brass_age_machines"), "When true and Brass Age is loaded, Brass Age machine blocks and block entities in Create Structures Arise structures are replaced during placement.");
        config.set(List.of("compatibility", "brass_age", "remove_brass_age_machines"), loaded.brassAgeCompatibility().removeBrassAgeMachines());
        config.setComment(List.of("compatibility", "brass_age", "remove_brass_age_decorations"), "When true and Brass Age is loaded, decorative Brass Age blocks in Create Structures Arise structures are replaced during placement.");
        config.set(List.of("compatibility", "brass_age", "remove_brass_age_decorations"), loaded.brassAgeCompatibility().removeBrassAgeDecorations());
        config.setComment(List.of("compatibility", "brass_age", "replace_missing_brass_age_blocks"), "When true, missing or disabled Brass Age blocks are replaced with replacement_block instead of being kept when possible.");
        config.set(List.of("compatibility", "brass_age", "replace_missing_brass_age_blocks"), loaded.brassAgeCompatibility().replaceMissingBrassAgeBlocks());
        config.setComment(List.of("compatibility", "brass_age", "replacement_block"), "Block ID used when Brass Age components are removed from structures.");
        config.set(List.of("compatibility", "brass_age", "replacement_block"), loaded.brassAgeCompatibility().replacementBlock());

        config.setComment(List.of("compatibility", "worldgen", "avoid_mountain_biomes_for_airborne_structures"), "When true, airborne structures avoid known mountain, hill, peak, cliff, skyland, and extreme-terrain biome tags.");
        config.set(List.of("compatibility", "worldgen", "avoid_mountain_biomes_for_airborne_structures"), loaded.worldgenCompatibility().avoidMountainBiomesForAirborneStructures());
        config.setComment(List.of("compatibility", "worldgen", "avoid_steep_terrain"), "When true, airborne structures sample nearby terrain and refuse generation when the area is too steep.");
        config.set(List.of("compatibility", "worldgen", "avoid_steep_terrain"), loaded.worldgenCompatibility().avoidSteepTerrain());
        config.setComment(List.of("compatibility", "worldgen", "max_allowed_height_difference"), "Maximum allowed difference between sampled minimum and maximum terrain height for airborne structures.");
        config.set(List.of("compatibility", "worldgen", "max_allowed_height_difference"), loaded.worldgenCompatibility().maxAllowedHeightDifference());
        config.setComment(List.of("compatibility", "worldgen", "check_radius"), "Block radius used for airborne steep-terrain sampling. North, south, east, west, and corner points are checked.");
        config.set(List.of("compatibility", "worldgen", "check_radius"), loaded.worldgenCompatibility().checkRadius());
        config.setComment(List.of("compatibility", "worldgen", "blacklist_tectonic_mountain_biomes"), "When true, airborne structures avoid Tectonic mountain/extreme-terrain compatibility biome tags when present.");
        config.set(List.of("compatibility", "worldgen", "blacklist_tectonic_mountain_biomes"), loaded.worldgenCompatibility().blacklistTectonicMountainBiomes());
        config.setComment(List.of("compatibility", "worldgen", "blacklist_terralith_mountain_biomes"), "When true, airborne structures avoid Terralith mountain, cliff, peak, skyland, and extreme-terrain compatibility biome tags when present.");
        config.set(List.of("compatibility", "worldgen", "blacklist_terralith_mountain_biomes"), loaded.worldgenCompatibility().blacklistTerralithMountainBiomes());
        config.setComment(List.of("compatibility", "worldgen", "blacklist_biomes_o_plenty_mountain_biomes"), "When true, airborne structures avoid Biomes O' Plenty mountain, highland, cliff, and crag compatibility biome tags when present.");
        config.set(List.of("compatibility", "worldgen", "blacklist_biomes_o_plenty_mountain_biomes"), loaded.worldgenCompatibility().blacklistBiomesOPlentyMountainBiomes());

        for (StructureDefaults defaults : DEFAULTS.values()) {
            StructureConfig structure = loaded.structures().get(defaults.id());
            List<String> base = List.of("structures", defaults.id().m_135815_());
            config.setComment(append(base, "enabled"), "Enables this structure. Set to false to prevent this structure from generating.");
            config.set(append(base, "enabled"), structure.enabled());
            config.setComment(append(base, "weight"), "Generation weight for this structure. Cannot be negative. Set to 0 to prevent this structure from generating. Values above 1 make this structure more common.");
            config.set(append(base, "weight"), structure.weight());
            config.setComment(append(base, "spacing"), "Average chunk spacing for this structure before the global spawn multiplier is applied. Must be greater than separation.");
            config.set(append(base, "spacing"), structure.spacing());
            config.setComment(append(base, "separation"), "Minimum chunk separation for this structure. Must be lower than spacing.");
            config.set(append(base, "separation"), structure.separation());
            config.setComment(append(base, "dimension_whitelist"), "Dimension IDs where this structure may generate. Empty list means all dimensions are allowed unless blacklisted.");
            config.set(append(base, "dimension_whitelist"), structure.dimensionWhitelist());
            config.setComment(append(base, "dimension_blacklist"), "Dimension IDs where this structure must not generate. Entries here override the whitelist.");
            config.set(append(base, "dimension_blacklist"), structure.dimensionBlacklist());
            config.setComment(append(base, "biome_whitelist"), "Biome IDs or biome tags where this structure may generate. Use '#namespace:tag' for tags. Empty list means all original datapack biomes are allowed unless blacklisted.");
            config.set(append(base, "biome_whitelist"), structure.biomeWhitelist());
            config.setComment(append(base, "biome_blacklist"), "Biome IDs or biome tags where this structure must not generate. Use '#namespace:tag' for tags. Entries here override the whitelist.");
            config.set(append(base, "biome_blacklist"), structure.biomeBlacklist());
        }
    }

    /**
     * Only a real Boolean is accepted. A string such as "true" falls back to the default.
     */
    private static boolean readBoolean(CommentedFileConfig config, List<String> path, boolean defaultValue) {
        Object value = config.get(path);
        return value instanceof Boolean bool ? bool : defaultValue;
    }

    /**
     * Any numeric type is accepted and truncated by intValue, so 12.7 becomes 12.
     */
    private static int readInt(CommentedFileConfig config, List<String> path, int defaultValue) {
        Object value = config.get(path);
        return value instanceof Number number ? number.intValue() : defaultValue;
    }

    private static double readDouble(CommentedFileConfig config, List<String> path, double defaultValue) {
        Object value = config.get(path);
        return value instanceof Number number ? number.doubleValue() : defaultValue;
    }

    /**
     * Values are trimmed, and a blank or non-string value gives the default.
     */
    private static String readString(CommentedFileConfig config, List<String> path, String defaultValue) {
        Object value = config.get(path);
        return value instanceof String string && !string.trim().isEmpty() ? string.trim() : defaultValue;
    }

    /**
     * Non-string and blank items are dropped, and the rest are trimmed and lowercased with
     * Locale.ROOT. For example, ["  Minecraft:Plains ", 5, ""] becomes ["minecraft:plains"]. A
     * missing or non-list value gives an empty list, meaning no restriction for a whitelist.
     */
    private static List<String> readStringList(CommentedFileConfig config, List<String> path) {
        Object value = config.get(path);
        if (value instanceof List<?> list) {
            List<String> result = new ArrayList<>();
            for (Object entry : list) {
                if (entry instanceof String string && !string.trim().isEmpty()) {
                    result.add(string.trim().toLowerCase(Locale.ROOT));
                }
            }
            return List.copyOf(result);
        }
        return List.of();
    }

    /**
     * Copies the list first because base comes from List.of, which cannot be modified, and base is
     * reused for every key of a structure.
     */
    private static List<String> append(List<String> base, String key) {
        List<String> path = new ArrayList<>(base);
        path.add(key);
        return path;
    }

    /**
     * Each entry gives weight, spacing and separation, in that order. read() falls back to these
     * values, and they seed the first snapshot.
     */
    private static Map<ResourceLocation, StructureDefaults> createDefaults() {
        Map<ResourceLocation, StructureDefaults> defaults = new LinkedHashMap<>();
        add(defaults, "chocolate_pit", 1, 130, 10);
        add(defaults, "create_bastion", 1, 100, 10);
        add(defaults, "create_copper_statue", 1, 90, 15);
        add(defaults, "create_dungeon_base", 1, 200, 4);
        add(defaults, "create_ruined_castle", 1, 90, 15);
        add(defaults, "createairdrop", 1, 90, 30);
        add(defaults, "createcontainer", 1, 120, 30);
        add(defaults, "createcushercrane", 1, 120, 15);
        add(defaults, "createdesertwell", 1, 120, 2);
        add(defaults, "createfluidtank", 1, 90, 30);
        add(defaults, "createhouse", 1, 120, 70);
        add(defaults, "createlittleman", 1, 120, 15);
        add(defaults, "createlosttrainstation", 1, 90, 30);
        add(defaults, "createminiskyvillage", 1, 120, 22);
        add(defaults, "createmonsterroom", 1, 90, 2);
        add(defaults, "createoldruine", 1, 90, 15);
        add(defaults, "createpickaxestatue", 1, 90, 15);
        add(defaults, "createwitchhut", 1, 120, 2);
        add(defaults, "crimsite_tower", 1, 150, 2);
        add(defaults, "darkcastle", 1, 100, 70);
        add(defaults, "deadlordshouse", 1, 50, 15);
        add(defaults, "honey_pit", 1, 130, 10);
        add(defaults, "minetrain", 1, 100, 20);
        add(defaults, "obsidiantemple", 1, 60, 15);
        add(defaults, "pillager_boat", 1, 150, 70);
        add(defaults, "pillagersteampunkairship", 1, 150, 50);
        add(defaults, "towerofochrum", 1, 180, 10);
        add(defaults, "windmill", 1, 90, 10);
        return Map.copyOf(defaults);
    }

    /**
     * Adding the same id twice would overwrite the earlier entry in the map.
     */
    private static void add(Map<ResourceLocation, StructureDefaults> defaults, String id, int weight, int spacing, int separation) {
        ResourceLocation structureId = id(id);
        defaults.put(structureId, new StructureDefaults(structureId, weight, spacing, separation));
    }

    /**
     * Every structure id lives in the mod's own namespace.
     */
    private static ResourceLocation id(String path) {
        return new ResourceLocation(ZensaNiaMod.MODID, path);
    }

    /**
     * Builds tag keys in the mod's namespace through m_203882_ with Registries.f_256952_.
     */
    private static TagKey<Biome> biomeTag(String path) {
        return TagKey.m_203882_(Registries.f_256952_, new ResourceLocation(ZensaNiaMod.MODID, path));
    }

    /**
     * Built-in values for one structure. They are the fallbacks when its config section is missing
     * or invalid.
     */
    public record StructureDefaults(ResourceLocation id, int weight, int spacing, int separation) {
    }

    /**
     * Settings for one structure as used at generation time. Lists built by read() are trimmed,
     * lowercased and unmodifiable.
     */
    public record StructureConfig(
            boolean enabled,
            int weight,
            int spacing,
            int separation,
            List<String> dimensionWhitelist,
            List<String> dimensionBlacklist,
            List<String> biomeWhitelist,
            List<String> biomeBlacklist
    ) {
        /**
         * Always enabled with empty lists. Null defaults give weight 1, spacing 1 and separation
         * 0, which still keeps spacing above separation.
         */
        static StructureConfig fromDefaults(StructureDefaults defaults) {
            return new StructureConfig(
                    true,
                    defaults != null ? defaults.weight() : 1,
                    defaults != null ? defaults.spacing() : 1,
                    defaults != null ? defaults.separation() : 0,
                    List.of(),
                    List.of(),
                    List.of(),
                    List.of()
            );
        }
    }

    /**
     * One complete set of settings. This class builds a new instance for every change rather than
     * editing an existing one.
     */
    public record ConfigData(
            boolean globalEnabled,
            double globalSpawnMultiplier,
            SpawnRatesConfig spawnRates,
            boolean logBlocked,
            boolean logAllowed,
            BrassAgeCompatibilityConfig brassAgeCompatibility,
            WorldgenCompatibilityConfig worldgenCompatibility,
            Map<ResourceLocation, StructureConfig> structures
    ) {
        /**
         * Gives the snapshot in force before load() first succeeds. Its values match the fallbacks
         * in read(), so a missing file and this snapshot behave the same.
         */
        static ConfigData defaults(Map<ResourceLocation, StructureDefaults> defaults) {
            Map<ResourceLocation, StructureConfig> structures = new LinkedHashMap<>();
            defaults.forEach((id, value) -> structures.put(id, StructureConfig.fromDefaults(value)));
            return new ConfigData(
                    true,
                    1.0D,
                    SpawnRatesConfig.defaults(),
                    false,
                    false,
                    BrassAgeCompatibilityConfig.defaults(),
                    WorldgenCompatibilityConfig.defaults(),
                    Map.copyOf(structures)
            );
        }
    }

    /**
     * Extra multiplier that canGenerate() and effectiveSpacing() combine with the global spawn
     * multiplier.
     */
    public record SpawnRatesConfig(double globalStructureMultiplier) {
        static SpawnRatesConfig defaults() {
            return new SpawnRatesConfig(1.0D);
        }
    }

    /**
     * Only read, written and carried between snapshots here. Its defaults match the fallbacks in
     * read().
     */
    public record BrassAgeCompatibilityConfig(
            boolean removeBrassAgeMachines,
            boolean removeBrassAgeDecorations,
            boolean replaceMissingBrassAgeBlocks,
            String replacementBlock
    ) {
        static BrassAgeCompatibilityConfig defaults() {
            return new BrassAgeCompatibilityConfig(false, false, true, "minecraft:air");
        }
    }

    /**
     * Its defaults match the fallbacks in read(). checkRadius is only stored here, while
     * maxAllowedHeightDifference is compared in canGenerate().
     */
    public record WorldgenCompatibilityConfig(
            boolean avoidMountainBiomesForAirborneStructures,
            boolean avoidSteepTerrain,
            int maxAllowedHeightDifference,
            int checkRadius,
            boolean blacklistTectonicMountainBiomes,
            boolean blacklistTerralithMountainBiomes,
            boolean blacklistBiomesOPlentyMountainBiomes
    ) {
        static WorldgenCompatibilityConfig defaults() {
            return new WorldgenCompatibilityConfig(true, true, 18, 32, true, true, true);
        }
    }

    /**
     * Heights sampled around a candidate position. canGenerate() uses only the spread between
     * maxHeight and minHeight, and a sample with max 80 and min 62 gives 18.
     */
    public record TerrainSample(int centerHeight, int minHeight, int maxHeight) {
        public int heightDifference() {
            return maxHeight - minHeight;
        }
    }

    /**
     * Result of canGenerate(). The reason text says which rule decided, which suits logging.
     */
    public record BlockDecision(boolean allowed, String reason) {
        static BlockDecision allow(String reason) {
            return new BlockDecision(true, reason);
        }

        static BlockDecision block(String reason) {
            return new BlockDecision(false, reason);
        }
    }
}
