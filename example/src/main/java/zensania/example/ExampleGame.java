// The example: plays the game's part with the stand-in host (a server that generates and a client that
// opens the config screen), standing in for the mod's worldgen data with a few structures of its ids.
package zensania.example;

import com.mojang.brigadier.CommandDispatcher;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.IntBinaryOperator;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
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
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Holds static state shared by both sides: the server builds templates, structures and their sets
 * once, then hands the same registries and set list to every dimension it generates.
 */
public final class ExampleGame {
    private static final String MODID = "create_structures_arise";
    /**
     * Width in chunks of each generated square; square n covers chunk x from 96n to 96n + 95 and
     * chunk z from 0 to 95, so square 1 spans x 96..191.
     */
    private static final int SQUARE = 96;
    private static final Registry<Biome> BIOMES = new Registry<>(Registries.f_256952_, null);
    private static final Registry<Structure> STRUCTURES = new Registry<>(Registries.f_256944_, null);
    /**
     * Bundles both registries; every createStructures call receives this one instance.
     */
    private static final RegistryAccess REGISTRY_ACCESS = new RegistryAccess(BIOMES, STRUCTURES);
    private static final StructureTemplateManager TEMPLATES = new StructureTemplateManager();
    /**
     * Maps each structure object back to its id; insertion order keeps registration order, and
     * generate seeds its start lists from these values.
     */
    private static final Map<Structure, String> NAMES = new LinkedHashMap<>();
    /**
     * One set per structure, appended by structure; the Dimension constructor reads it, so every
     * structure must be added before the dimensions are built.
     */
    private static final List<Holder<StructureSet>> SETS = new ArrayList<>();
    /**
     * One reader on standard input serves both the server loop and the client loop.
     */
    private static final BufferedReader INPUT = new BufferedReader(new InputStreamReader(System.in));

    /**
     * Arguments pick the side: "client" opens the config screen, "client remote" does so after
     * joining a server, and anything else, including no arguments, runs the server.
     */
    public static void main(String[] args) throws Exception {
        // Mods load first, because the server then posts RegisterCommandsEvent and the client asks
        // ConfigScreenHandler for the mod's screen.
        ModLoader.loadMods();
        if (args.length > 0 && args[0].equals("client")) {
            client(args.length > 1 && args[1].equals("remote"));
        } else {
            server();
        }
    }

    private static void server() throws Exception {
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        // Listeners of the event add their commands to this dispatcher, which later runs each
        // typed console line.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        // brass_age is marked loaded before its blocks are registered, so code that asks ModList
        // finds it present.
        ModList.get().add("brass_age");
        BlockState press = block("brass_age:brass_press");
        BlockState tiles = block("brass_age:brass_tiles");
        BlockState stone = Blocks.STONE.m_49966_();
        // Two structures in the mod's namespace and one outside it; the airdrop template starts
        // with tiles while the other two start with stone and the press.
        structure(MODID + ":windmill", List.of(stone, press, tiles));
        structure(MODID + ":createairdrop", List.of(tiles, stone, stone));
        structure("minecraft:pillager_outpost", List.of(stone, press, tiles));

        // Overworld: plains, desert and jagged peaks in bands 512 blocks wide, and a steep hill around block (600, 300).
        Holder<Biome>[] overworldBiomes = biomes("minecraft:plains", "minecraft:desert", "minecraft:jagged_peaks");
        Holder<Biome>[] netherBiomes = biomes("minecraft:nether_wastes", "minecraft:crimson_forest");
        // The overworld hill peaks at 64 + 120 = 184 at (600, 300) and drops one block per two
        // blocks of distance, so at (700, 300) it stands at 64 + 70 = 134 and is flat 64 from
        // distance 240; the nether bands alternate along z instead of x and its surface is flat at
        // 32.
        Dimension[] dimensions = {
            new Dimension(new ServerLevel(Level.f_46428_), (x, y, z, sampler) -> overworldBiomes[Math.floorMod(x >> 7, 3)],
                    (x, z) -> 64 + (int) Math.max(0, 120 - Math.hypot(x - 600, z - 300) / 2)),
            new Dimension(new ServerLevel(Level.f_46429_), (x, y, z, sampler) -> netherBiomes[Math.floorMod(z >> 7, 2)], (x, z) -> 32)
        };
        // Console source whose messages print with a [Server] prefix; every typed command runs as
        // this source.
        CommandSourceStack console = new CommandSourceStack(4, message -> System.out.println("[Server] " + message));
        // Each round generates the next square in both dimensions, so a config change made between
        // rounds affects only chunks generated after it.
        for (int square = 0; ; square++) {
            for (Dimension dimension : dimensions) {
                dimension.generate(square);
            }
            System.out.println("Type a console command (for example: createarise reload) after editing "
                    + FMLPaths.CONFIGDIR.get().resolve(MODID + "-server.toml") + ", an empty line for the next chunks, or end the input to stop.");
            String line = INPUT.readLine();
            // End of input stops the server.
            if (line == null) {
                return;
            }
            try {
                // A blank line runs no command, so the loop moves straight on to the next square.
                if (!line.isBlank()) {
                    dispatcher.execute(line, console);
                }
            } catch (Exception exception) {
                System.out.println("[Server] " + exception.getMessage());
            }
        }
    }

    private record Dimension(ServerLevel level, BiomeSource biomeSource, IntBinaryOperator surface, ChunkGenerator generator,
            ChunkGeneratorStructureState state) {
        /**
         * The structure state receives SETS as it stands when the dimension is built, and both
         * seed arguments get the same fixed value, so both dimensions share one set list and seed.
         */
        Dimension(ServerLevel level, BiomeSource biomeSource, IntBinaryOperator surface) {
            this(level, biomeSource, surface, new ChunkGenerator(biomeSource, surface),
                    new ChunkGeneratorStructureState(new RandomState(), biomeSource, 20120601L, 20120601L, SETS));
        }

        // Generates the starts of the square's chunks and places each start, as new chunks in a running game.
        void generate(int square) {
            // A new manager bound to this level per square; ChunkGeneratorMixin reads this level
            // through StructureManagerAccessor to publish which dimension is generating.
            StructureManager structureManager = new StructureManager(this.level);
            // TreeMaps print structures and block names in alphabetical order.
            Map<String, List<ChunkPos>> starts = new TreeMap<>();
            Map<String, Map<String, Integer>> placed = new TreeMap<>();
            // Every known name starts with an empty list, so a structure without starts still
            // prints 0 and the lookup below finds a list for each start.
            NAMES.values().forEach(name -> starts.put(name, new ArrayList<>()));
            // x is the outer loop, so the first starts listed for a structure are the ones with
            // the lowest chunk x.
            for (int x = square * SQUARE; x < (square + 1) * SQUARE; x++) {
                for (int z = 0; z < SQUARE; z++) {
                    ChunkAccess chunk = new ChunkAccess(new ChunkPos(x, z));
                    this.generator.createStructures(REGISTRY_ACCESS, this.state, structureManager, chunk, TEMPLATES);
                    // Each start is recorded by its chunk and placed at once, before the next
                    // chunk is generated.
                    chunk.getAllStarts().forEach((structure, start) -> {
                        starts.get(NAMES.get(structure)).add(chunk.getPos());
                        start.placeInChunk(this.level, structureManager, this.generator);
                        for (PoolElementStructurePiece piece : start.pieces()) {
                            // Reads the three blocks in a row along +x from each piece's position,
                            // where the template put its three blocks, so the counts show what
                            // landed after any replacement.
                            for (int offset = 0; offset < 3; offset++) {
                                String block = this.level.getBlockState(piece.getPosition().offset(new Vec3i(offset, 0, 0))).toString();
                                // Counts per structure, then per block state text; a windmill
                                // piece whose blocks land unchanged adds one each to stone, the
                                // press and the tiles.
                                placed.computeIfAbsent(NAMES.get(structure), name -> new TreeMap<>()).merge(block, 1, Integer::sum);
                            }
                        }
                    });
                }
            }
            System.out.printf("%s, chunks x %d..%d, z 0..%d:%n", this.level.m_46472_().m_135782_(), square * SQUARE, (square + 1) * SQUARE - 1, SQUARE - 1);
            // At most three start chunks are shown; subList(0, min(3, size)) gives [] for a
            // structure with none, and a structure with no placed blocks prints {}.
            starts.forEach((name, chunks) -> System.out.printf("  %-40s %3d starts, first %s; blocks placed %s%n",
                    name, chunks.size(), chunks.subList(0, Math.min(3, chunks.size())), placed.getOrDefault(name, Map.of())));
        }
    }

    // A jigsaw structure of one template of three blocks in a row from the start, projected to the surface.
    private static void structure(String id, List<BlockState> blocks) {
        ResourceLocation location = new ResourceLocation(id);
        List<StructureTemplate.StructureBlockInfo> infos = new ArrayList<>();
        for (BlockState block : blocks) {
            // infos.size() is read before each add, so block i lands at (i, 0, 0): (0, 0, 0), (1,
            // 0, 0) and (2, 0, 0).
            infos.add(new StructureTemplate.StructureBlockInfo(new BlockPos(infos.size(), 0, 0), block, null));
        }
        // The template is registered under the structure's own id, which the single pool element
        // then names.
        TEMPLATES.register(location, new StructureTemplate(infos));
        // The start height provider always returns 1, and the start is projected with the
        // WORLD_SURFACE_WG heightmap.
        Structure structure = new JigsawStructure(Holder.m_205709_(new StructureTemplatePool(List.of(new SinglePoolElement(location)))),
                Optional.empty(), (random, context) -> 1, Optional.of(Heightmap.Types.WORLD_SURFACE_WG));
        NAMES.put(structure, id);
        // One entry of weight 1; the salt is SETS.size() + 1 before this add, so windmill, airdrop
        // and outpost get 1, 2 and 3, each with spacing 12 and separation 4.
        SETS.add(Holder.m_205709_(new StructureSet(List.of(new StructureSet.StructureSelectionEntry(STRUCTURES.register(location, structure), 1)),
                new RandomSpreadStructurePlacement(Vec3i.f_123288_, StructurePlacement.FrequencyReductionMethod.DEFAULT, 1.0F,
                        SETS.size() + 1, Optional.empty(), 12, 4, RandomSpreadType.LINEAR))));
    }

    /**
     * Registers a new block under the id in the built-in block registry and returns its state.
     */
    private static BlockState block(String id) {
        Block block = new Block();
        BuiltInRegistries.f_256975_.register(new ResourceLocation(id), block);
        return block.m_49966_();
    }

    /**
     * The annotation covers the unchecked generic array; holders come back in the order of the
     * ids, which the band lambdas index by.
     */
    @SuppressWarnings("unchecked")
    private static Holder<Biome>[] biomes(String... ids) {
        Holder<Biome>[] holders = new Holder[ids.length];
        for (int i = 0; i < ids.length; i++) {
            holders[i] = BIOMES.register(new ResourceLocation(ids[i]), new Biome());
        }
        return holders;
    }

    /**
     * The size is given in GUI units, the 427 x 240 space that typed clicks use.
     */
    private static void client(boolean remote) throws Exception {
        Minecraft minecraft = new Minecraft(427, 240);
        if (remote) {
            minecraft.joinRemoteServer(new ServerData("Remote server", "localhost"));
        } else {
            minecraft.openLocalWorld();
        }
        // An empty placeholder screen is shown first and passed to the factory as the config
        // screen's parent; orElseThrow fails when the mod registered no factory.
        Screen parent = new Screen(Component.m_237113_("Mods")) { };
        minecraft.m_91152_(parent);
        minecraft.m_91152_(ConfigScreenHandler.getScreenFactoryFor(MODID).orElseThrow().apply(minecraft, parent));
        // Every round overwrites this one image file in the game directory.
        Path png = FMLPaths.GAMEDIR.get().resolve("config-screen.png");
        // Starting from an empty line draws the screen once before any input; each line read then
        // draws again, and end of input (null) stops the client.
        for (String line = ""; line != null; line = INPUT.readLine()) {
            String[] point = line.trim().split("\\s+");
            // Exactly two tokens make a click, for example "120 64"; any other line, such as an
            // empty one, only redraws, and a pair that is not numeric makes parseDouble throw out
            // of client.
            if (point.length == 2) {
                minecraft.getScreen().mouseClicked(Double.parseDouble(point[0]), Double.parseDouble(point[1]));
            }
            // The window is drawn at GUI scale 3, as a 1280 x 720 window shows it.
            BufferedImage image = new BufferedImage(427 * 3, 240 * 3, BufferedImage.TYPE_INT_RGB);
            // The current screen is read again every round, so a click that opened another screen
            // is what gets drawn and named.
            minecraft.getScreen().m_88315_(new GuiGraphics(image, 3), 0, 0, 0.0F);
            ImageIO.write(image, "png", png.toFile());
            System.out.println("Showing " + minecraft.getScreen().getTitle().getString() + ", saved to " + png
                    + ". Type a click as 'x y' in the 427 x 240 screen, or end the input to stop.");
        }
    }
}
