/*
 * Checks how the server config decides where the mod's structures start. startGame registers three
 * structures on one shared TestGame, windmill and createairdrop in the mod's namespace and tower
 * outside it, each alone in its own set, so set indexes 0, 1 and 2 follow that order. Each test
 * writes a structure's spacing, separation and dimension lists, adjusts other keys through
 * TestGame.reload and counts start chunks with startsOf; the config is reset after every test.
 * Counts follow from one start per spacing × spacing region: spacing 16 over 64 × 64 chunks gives
 * 16, spacing 2 over 8 × 8 also 16.
 */
package zensania;

import zensania.config.DynamicRandomSpreadStructurePlacement;
import zensania.config.ZensaNiaServerConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntBinaryOperator;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

class WorldGenerationTest {
    /**
     * A surface at 64 everywhere, so heights never differ across a start.
     */
    private static final IntBinaryOperator FLAT = (x, z) -> 64;
    private static final TestGame GAME = new TestGame();
    /**
     * Every height the windmill's start height provider returns, in call order.
     */
    private static final List<Integer> WINDMILL_START_HEIGHTS = new ArrayList<>();
    private static Holder<Biome> plains;
    private static Holder<Biome> jaggedPeaks;
    private static Holder<Biome> emeraldPeaks;
    private static Structure windmill;
    private static Structure airdrop;
    private static Structure tower;

    @BeforeAll
    static void startGame() throws Exception {
        TestGame.start();
        plains = GAME.biome("minecraft:plains");
        jaggedPeaks = GAME.biome("minecraft:jagged_peaks");
        emeraldPeaks = GAME.biome("terralith:emerald_peaks");
        // Empty templates, since these tests count starts, not placed blocks; the windmill height
        // draws nextInt(100) from the random it is given and records it.
        windmill = GAME.structure(ZensaNiaMod.MODID + ":windmill", new StructureTemplate(List.of()), (random, context) -> {
            WINDMILL_START_HEIGHTS.add(random.nextInt(100));
            return WINDMILL_START_HEIGHTS.get(WINDMILL_START_HEIGHTS.size() - 1);
        });
        airdrop = GAME.structure(ZensaNiaMod.MODID + ":createairdrop", new StructureTemplate(List.of()), (random, context) -> 1);
        tower = GAME.structure("other:tower", new StructureTemplate(List.of()), (random, context) -> 1);
    }

    @AfterEach
    void restoreDefaults() throws Exception {
        TestGame.reset();
    }

    @Test
    void modSetsTakeTheirSpacingFromTheConfig() {
        // A fresh state built over the current config, whose set list is compared against the
        // originals.
        List<Holder<StructureSet>> sets = GAME.state((x, y, z, sampler) -> plains).possibleStructureSets();
        // Index 0 is the windmill's set, the first one registered.
        RandomSpreadStructurePlacement original = (RandomSpreadStructurePlacement) GAME.sets.get(0).m_203334_().f_210004_();
        // The mod's set comes back wrapped in DynamicRandomSpreadStructurePlacement, and the two
        // values read next must match the original placement's.
        RandomSpreadStructurePlacement wrapped = assertInstanceOf(DynamicRandomSpreadStructurePlacement.class, sets.get(0).m_203334_().f_210004_());
        assertEquals(original.m_227075_(), wrapped.m_227075_());
        assertEquals(original.m_205005_(), wrapped.m_205005_());
        // Index 2 is tower, outside the mod's namespace, and its holder is passed through
        // unchanged.
        assertSame(GAME.sets.get(2), sets.get(2));

        configure("windmill", 16, 4, List.of(), List.of());
        assertEquals(16, startsOf(windmill, level(Level.f_46428_), plains, FLAT, 64));
        // 64 starts over 64 × 64 chunks means 8 × 8 regions, a spacing of 8 under weight 2.
        TestGame.reload(config -> config.set("structures.windmill.weight", 2));
        assertEquals(64, startsOf(windmill, level(Level.f_46428_), plains, FLAT, 64));
        // A multiplier of 0.5 on top of weight 2 brings the count back to 16, a spacing of 16
        // again.
        TestGame.reload(config -> config.set("global.spawn_multiplier", 0.5D));
        assertEquals(16, startsOf(windmill, level(Level.f_46428_), plains, FLAT, 64));
        // The other namespace's set keeps its spacing of 4 throughout.
        assertEquals(256, startsOf(tower, level(Level.f_46428_), plains, FLAT, 64));
    }

    @Test
    void configCheckSamplesTheStartHeightTheGameUses() {
        // Spacing 2 with separation 1 leaves nextInt(2 - 1) = 0 as the only offset, so in the
        // single-chunk square the one start always lands in chunk (0, 0).
        configure("windmill", 2, 1, List.of(), List.of());
        // Cleared so both entries counted below come from this test alone.
        WINDMILL_START_HEIGHTS.clear();
        assertEquals(1, startsOf(windmill, level(Level.f_46428_), plains, FLAT, 1));
        // The config check samples first, then the game itself; both must draw the same height.
        assertEquals(2, WINDMILL_START_HEIGHTS.size());
        assertEquals(WINDMILL_START_HEIGHTS.get(0), WINDMILL_START_HEIGHTS.get(1));
    }

    @Test
    void disabledStructureGetsNoStart() {
        configure("windmill", 2, 1, List.of(), List.of());
        assertEquals(16, startsOf(windmill, level(Level.f_46428_), plains, FLAT, 8));
        TestGame.reload(config -> config.set("structures.windmill.enabled", false));
        assertEquals(0, startsOf(windmill, level(Level.f_46428_), plains, FLAT, 8));
    }

    @Test
    void dimensionListsAreReadFromTheGeneratingLevel() {
        // With only minecraft:the_nether whitelisted, the level from Level.f_46429_ gets all 16
        // starts and the level from Level.f_46428_ none, since ChunkGeneratorMixin publishes the
        // dimension of the level passed to generate.
        configure("windmill", 2, 1, List.of("minecraft:the_nether"), List.of());
        assertEquals(0, startsOf(windmill, level(Level.f_46428_), plains, FLAT, 8));
        assertEquals(16, startsOf(windmill, level(Level.f_46429_), plains, FLAT, 8));
        // The same entry as a blacklist reverses both counts.
        configure("windmill", 2, 1, List.of(), List.of("minecraft:the_nether"));
        assertEquals(16, startsOf(windmill, level(Level.f_46428_), plains, FLAT, 8));
        assertEquals(0, startsOf(windmill, level(Level.f_46429_), plains, FLAT, 8));
    }

    @Test
    void biomeListsMatchIdsAndTags() {
        configure("windmill", 2, 1, List.of(), List.of());
        // An id entry matches plains alone; an entry starting with # names a tag, which by these
        // counts holds jagged_peaks but not plains.
        TestGame.reload(config -> config.set("structures.windmill.biome_whitelist", List.of("minecraft:plains")));
        assertEquals(16, startsOf(windmill, level(Level.f_46428_), plains, FLAT, 8));
        assertEquals(0, startsOf(windmill, level(Level.f_46428_), jaggedPeaks, FLAT, 8));
        TestGame.reload(config -> {
            config.set("structures.windmill.biome_whitelist", List.of());
            config.set("structures.windmill.biome_blacklist", List.of("#" + ZensaNiaMod.MODID + ":airborne_structure_avoid_biomes"));
        });
        assertEquals(16, startsOf(windmill, level(Level.f_46428_), plains, FLAT, 8));
        assertEquals(0, startsOf(windmill, level(Level.f_46428_), jaggedPeaks, FLAT, 8));
    }

    @Test
    void airborneStructuresAvoidMountainTagsByTheirFlags() {
        // With the three mountain flags at their reset values emerald_peaks keeps airdrop out;
        // turning all three off lets it start there.
        configure("createairdrop", 2, 1, List.of(), List.of());
        assertEquals(16, startsOf(airdrop, level(Level.f_46428_), plains, FLAT, 8));
        assertEquals(0, startsOf(airdrop, level(Level.f_46428_), emeraldPeaks, FLAT, 8));
        TestGame.reload(config -> {
            config.set("compatibility.worldgen.blacklist_terralith_mountain_biomes", false);
            config.set("compatibility.worldgen.blacklist_tectonic_mountain_biomes", false);
            config.set("compatibility.worldgen.blacklist_biomes_o_plenty_mountain_biomes", false);
        });
        assertEquals(16, startsOf(airdrop, level(Level.f_46428_), emeraldPeaks, FLAT, 8));
        // The base tag applies whatever the other flags say; a regular structure ignores it.
        assertEquals(0, startsOf(airdrop, level(Level.f_46428_), jaggedPeaks, FLAT, 8));
        configure("windmill", 2, 1, List.of(), List.of());
        assertEquals(16, startsOf(windmill, level(Level.f_46428_), jaggedPeaks, FLAT, 8));
    }

    @Test
    void airborneStructuresAvoidSteepTerrainWithinTheCheckRadius() {
        // Height rises one block per block along x, so a wider radius sees a larger difference:
        // the default radius rejects every start, radius 8 accepts them, and a limit of 15 at
        // radius 8 rejects them again.
        IntBinaryOperator slope = (x, z) -> 64 + x;
        configure("createairdrop", 2, 1, List.of(), List.of());
        assertEquals(0, startsOf(airdrop, level(Level.f_46428_), plains, slope, 8));
        TestGame.reload(config -> config.set("compatibility.worldgen.check_radius", 8));
        assertEquals(16, startsOf(airdrop, level(Level.f_46428_), plains, slope, 8));
        TestGame.reload(config -> config.set("compatibility.worldgen.max_allowed_height_difference", 15));
        assertEquals(0, startsOf(airdrop, level(Level.f_46428_), plains, slope, 8));
    }

    @Test
    void globalSwitchAndZeroWeightBlockOnlyTheModsStructures() {
        configure("windmill", 2, 1, List.of(), List.of());
        // The global switch stops only the mod's structures; tower with spacing 4 still gets 2 × 2
        // = 4 starts over 8 × 8 chunks.
        TestGame.reload(config -> config.set("global.enabled", false));
        assertEquals(0, startsOf(windmill, level(Level.f_46428_), plains, FLAT, 8));
        assertEquals(4, startsOf(tower, level(Level.f_46428_), plains, FLAT, 8));
        TestGame.reload(config -> {
            config.set("global.enabled", true);
            // Weight 0 also gives no starts, even with the global switch back on.
            config.set("structures.windmill.weight", 0);
        });
        assertEquals(0, startsOf(windmill, level(Level.f_46428_), plains, FLAT, 8));
    }

    @Test
    void scaledSpacingStaysAboveSeparation() {
        // The placement is taken once, before configuring; its spacing is read again after each
        // reload, so it follows the current config.
        RandomSpreadStructurePlacement placement = (RandomSpreadStructurePlacement) GAME.state((x, y, z, sampler) -> plains)
                .possibleStructureSets().get(0).m_203334_().f_210004_();
        configure("windmill", 16, 4, List.of(), List.of());
        // A 0.5 multiplier doubles the configured spacing of 16 to 32.
        TestGame.reload(config -> config.set("spawn_rates.global_structure_multiplier", 0.5D));
        assertEquals(32, placement.m_205003_());
        // Multiplier 20 would shrink the spacing below the separation of 4, yet it reads 5, one
        // above, while the separation stays 4.
        TestGame.reload(config -> config.set("global.spawn_multiplier", 20.0D));
        assertEquals(5, placement.m_205003_());
        assertEquals(4, placement.m_205004_());
    }

    /**
     * Writes one structure's spacing, separation and both dimension lists in a single reload.
     */
    private static void configure(String structure, int spacing, int separation, List<String> dimensionWhitelist, List<String> dimensionBlacklist) {
        TestGame.reload(config -> {
            config.set("structures." + structure + ".spacing", spacing);
            config.set("structures." + structure + ".separation", separation);
            config.set("structures." + structure + ".dimension_whitelist", dimensionWhitelist);
            config.set("structures." + structure + ".dimension_blacklist", dimensionBlacklist);
        });
    }

    /**
     * A fresh level per count, so no placed block carries over from an earlier count.
     */
    private static ServerLevel level(ResourceKey<Level> dimension) {
        return new ServerLevel(dimension);
    }

    /**
     * Generates a size × size square from chunk (0, 0) and returns how many chunks got a start of
     * the structure, 0 when none did.
     */
    private static int startsOf(Structure structure, ServerLevel level, Holder<Biome> biome, IntBinaryOperator surface, int size) {
        return GAME.generate(level, biome, surface, size).getOrDefault(structure, List.of()).size();
    }
}
