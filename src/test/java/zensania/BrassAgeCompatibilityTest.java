/*
 * Checks the brass_age block swap that runs when a template is placed: only the mod's templates
 * change, tiles count as a machine once they carry block entity data, brass_age blocks are
 * replaced when the mod is absent only if asked, and an unusable replacement id gives air. Each
 * test writes the config through TestGame.reload, places a two-block template as a jigsaw piece
 * into a fresh level and reads both blocks back. After each test brass_age is dropped from ModList
 * and the config file reset, so tests that need the mod add it themselves.
 */
package zensania;

import zensania.config.ZensaNiaServerConfig;
import zensania.worldgen.StructureGenerationContext;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.pools.SinglePoolElement;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraftforge.fml.ModList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class BrassAgeCompatibilityTest {
    /**
     * The piece is placed here, so the template's press at (0, 0, 0) lands on MACHINE_AT and its
     * tiles at (1, 0, 0) on DECORATION_AT, one block further along x.
     */
    private static final BlockPos MACHINE_AT = new BlockPos(16, 64, 16);
    private static final BlockPos DECORATION_AT = new BlockPos(17, 64, 16);
    private static final TestGame GAME = new TestGame();
    private static final BlockState PRESS = register("brass_age:brass_press");
    private static final BlockState TILES = register("brass_age:brass_tiles");
    private static final BlockState STONE = Blocks.STONE.m_49966_();
    private static final BlockState AIR = Blocks.f_50016_.m_49966_();

    @BeforeAll
    static void startGame() throws Exception {
        TestGame.start();
    }

    @AfterEach
    void restoreDefaults() throws Exception {
        ModList.get().remove("brass_age");
        TestGame.reset();
    }

    @Test
    void modTemplatesSwapBrassAgeBlocksWhileOtherTemplatesKeepThem() {
        ModList.get().add("brass_age");
        configure(true, true, false, "minecraft:stone");
        // A nested path in the mod's namespace is still treated as one of its templates.
        ServerLevel level = place(ZensaNiaMod.MODID + ":windmill/base", null);
        assertEquals(STONE, level.getBlockState(MACHINE_AT));
        assertEquals(STONE, level.getBlockState(DECORATION_AT));

        level = place("other:house", null);
        assertEquals(PRESS, level.getBlockState(MACHINE_AT));
        assertEquals(TILES, level.getBlockState(DECORATION_AT));
    }

    @Test
    void missingBrassAgeIsReplacedWhenAskedFor() {
        // brass_age is absent here, so with both remove flags off only replace_missing decides
        // whether its blocks stay.
        configure(false, false, true, "minecraft:stone");
        assertEquals(STONE, place(ZensaNiaMod.MODID + ":windmill", null).getBlockState(DECORATION_AT));
        configure(false, false, false, "minecraft:stone");
        assertEquals(TILES, place(ZensaNiaMod.MODID + ":windmill", null).getBlockState(DECORATION_AT));
    }

    @Test
    void aBlockEntityMarksAMachine() {
        ModList.get().add("brass_age");
        configure(true, false, false, "minecraft:stone");
        // With machines removed and decorations kept, the tiles stay while they carry no data and
        // become stone once even an empty CompoundTag is attached.
        assertEquals(TILES, place(ZensaNiaMod.MODID + ":windmill", null).getBlockState(DECORATION_AT));
        assertEquals(STONE, place(ZensaNiaMod.MODID + ":windmill", new CompoundTag()).getBlockState(DECORATION_AT));
    }

    @Test
    void invalidOrUnknownReplacementFallsBackToAir() {
        ModList.get().add("brass_age");
        // An id that does not parse and, below, a well-formed id naming no block both give air at
        // the press position.
        configure(true, true, false, "Not A Block!");
        assertEquals(AIR, place(ZensaNiaMod.MODID + ":windmill", null).getBlockState(MACHINE_AT));
        configure(true, true, false, "minecraft:no_such_block");
        assertEquals(AIR, place(ZensaNiaMod.MODID + ":windmill", null).getBlockState(MACHINE_AT));
    }

    @Test
    void templateContextIsClearedAfterPlacing() {
        // Runs on the reset default config; placing must leave no template set in
        // StructureGenerationContext.
        place(ZensaNiaMod.MODID + ":windmill", null);
        assertNull(StructureGenerationContext.getTemplate());
    }

    private static BlockState register(String id) {
        Block block = new Block();
        BuiltInRegistries.f_256975_.register(new ResourceLocation(id), block);
        return block.m_49966_();
    }

    /**
     * Rewrites the four brass_age keys and turns on debug.log_allowed in one reload.
     */
    private static void configure(boolean machines, boolean decorations, boolean replaceMissing, String replacement) {
        TestGame.reload(config -> {
            config.set("compatibility.brass_age.remove_brass_age_machines", machines);
            config.set("compatibility.brass_age.remove_brass_age_decorations", decorations);
            config.set("compatibility.brass_age.replace_missing_brass_age_blocks", replaceMissing);
            config.set("compatibility.brass_age.replacement_block", replacement);
            config.set("debug.log_allowed", true);
        });
    }

    // Places a template of a press and tiles (tiles with the block entity data given) at (16, 64, 16), as a jigsaw piece.
    private static ServerLevel place(String templateId, CompoundTag tilesData) {
        ResourceLocation id = new ResourceLocation(templateId);
        // The template is registered under the given id before placing, so the id's namespace
        // decides whether the swap applies.
        GAME.templates.register(id, new StructureTemplate(List.of(
                new StructureTemplate.StructureBlockInfo(new BlockPos(0, 0, 0), PRESS, null),
                new StructureTemplate.StructureBlockInfo(new BlockPos(1, 0, 0), TILES, tilesData))));
        ServerLevel level = new ServerLevel(Level.f_46428_);
        // Placing the piece runs the template's block infos through StructureTemplateMixin, where
        // the swap happens.
        new PoolElementStructurePiece(GAME.templates, new SinglePoolElement(id), MACHINE_AT)
                .place(level, new StructureManager(level), null, null, null, MACHINE_AT, false);
        return level;
    }
}
