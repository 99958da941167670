/*
 * Supplies the game side for the tests. The static methods manage the mod's server config file:
 * start deletes it and loads the mods, edit rewrites it with night-config, reload edits and then
 * loads it, and reset deletes and loads it again. An instance holds its own registries, templates
 * and structure sets; structure adds to them, state wraps the sets in a
 * ChunkGeneratorStructureState, and generate runs createStructures and placement over a square of
 * chunks. Structures are added before state or generate is called, since those hand the current
 * set list to the structure state.
 */
package zensania;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import zensania.config.ZensaNiaServerConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.IntBinaryOperator;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.heightproviders.HeightProvider;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadType;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;
import net.minecraft.world.level.levelgen.structure.pools.SinglePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.structures.JigsawStructure;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * The game's part in the tests: starts the mod, edits its config file, and builds a world whose
 * structures the tests register.
 */
final class TestGame {
    /**
     * Path of the mod's server config, used by every static method here.
     */
    static final Path CONFIG = FMLPaths.CONFIGDIR.get().resolve(ZensaNiaMod.MODID + "-server.toml");
    final Registry<Biome> biomes = new Registry<>(Registries.f_256952_, null);
    final Registry<Structure> structures = new Registry<>(Registries.f_256944_, null);
    final StructureTemplateManager templates = new StructureTemplateManager();
    /**
     * One set per structure, in the order structure was called.
     */
    final List<Holder<StructureSet>> sets = new ArrayList<>();

    /**
     * Deleting first means the mods load without a file left by an earlier run; the loader's
     * result is returned as is.
     */
    static List<Object> start() throws Exception {
        Files.deleteIfExists(CONFIG);
        return ModLoader.loadMods();
    }

    /**
     * Loads the current file, applies the change and saves it; try-with-resources closes the
     * config even when the change throws.
     */
    static void edit(Consumer<CommentedFileConfig> change) {
        try (CommentedFileConfig config = CommentedFileConfig.of(CONFIG)) {
            config.load();
            change.accept(config);
            config.save();
        }
    }

    // Edits the file, then loads it as a reload does.
    static void reload(Consumer<CommentedFileConfig> change) {
        edit(change);
        ZensaNiaServerConfig.load();
    }

    /**
     * Deleting before loading makes the next load start without any earlier test's edits.
     */
    static void reset() throws Exception {
        Files.deleteIfExists(CONFIG);
        ZensaNiaServerConfig.load();
    }

    /**
     * Each call registers a new biome under the id and returns its holder.
     */
    Holder<Biome> biome(String id) {
        return this.biomes.register(new ResourceLocation(id), new Biome());
    }

    // A jigsaw structure of one template, its start height above the surface, alone in a random spread set of spacing 4.
    Structure structure(String id, StructureTemplate template, HeightProvider startHeight) {
        ResourceLocation location = new ResourceLocation(id);
        this.templates.register(location, template);
        Structure structure = new JigsawStructure(
                Holder.m_205709_(new StructureTemplatePool(List.of(new SinglePoolElement(location)))),
                Optional.empty(),
                startHeight,
                Optional.of(Heightmap.Types.WORLD_SURFACE_WG));
        // The registry's holder goes into the set, and the salt is the set count before this add
        // plus one, so the first structure gets 1 and the second 2.
        Holder<Structure> holder = this.structures.register(location, structure);
        this.sets.add(Holder.m_205709_(new StructureSet(
                List.of(new StructureSet.StructureSelectionEntry(holder, 1)),
                new RandomSpreadStructurePlacement(Vec3i.f_123288_, StructurePlacement.FrequencyReductionMethod.DEFAULT, 1.0F,
                        this.sets.size() + 1, Optional.empty(), 4, 1, RandomSpreadType.LINEAR))));
        // The returned object is the key generate uses in its result map.
        return structure;
    }

    ChunkGeneratorStructureState state(BiomeSource biomeSource) {
        // Both seed arguments get 42, so two states built over the same sets share one seed.
        return new ChunkGeneratorStructureState(new RandomState(), biomeSource, 42L, 42L, this.sets);
    }

    // Generates and places the starts of a square of chunks from (0, 0); gives the start chunks by structure.
    Map<Structure, List<ChunkPos>> generate(ServerLevel level, Holder<Biome> biome, IntBinaryOperator surface, int size) {
        // One biome for every position, so biome rules see the same biome across the whole square.
        BiomeSource biomeSource = (x, y, z, sampler) -> biome;
        ChunkGenerator generator = new ChunkGenerator(biomeSource, surface);
        ChunkGeneratorStructureState state = this.state(biomeSource);
        // The manager carries the level, which ChunkGeneratorMixin reads to publish the generating
        // dimension.
        StructureManager structureManager = new StructureManager(level);
        RegistryAccess registryAccess = new RegistryAccess(this.biomes, this.structures);
        // A structure with no start never gets a key, so callers must handle a missing entry.
        Map<Structure, List<ChunkPos>> starts = new HashMap<>();
        for (int x = 0; x < size; x++) {
            for (int z = 0; z < size; z++) {
                ChunkAccess chunk = new ChunkAccess(new ChunkPos(x, z));
                // Each chunk's starts are created and then placed before the next chunk is
                // generated.
                generator.createStructures(registryAccess, state, structureManager, chunk, this.templates);
                chunk.getAllStarts().forEach((structure, start) -> {
                    starts.computeIfAbsent(structure, key -> new ArrayList<>()).add(chunk.getPos());
                    start.placeInChunk(level, structureManager, generator);
                });
            }
        }
        return starts;
    }
}
