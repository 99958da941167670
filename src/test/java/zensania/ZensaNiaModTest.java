/*
 * Checks the mod's startup and its server config through the shared TestGame. It covers the file
 * written when the game starts, the reload command added through Forge's event bus, and the repair
 * of bad values by ZensaNiaServerConfig.load. It also covers keeping the old data when the file
 * cannot be parsed. The game starts once for the class, and TestGame.reset runs after each test.
 * Edits go straight to TestGame.CONFIG on disk, so the loaded data changes only when a reload or
 * load reads the file again.
 */
package zensania;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import zensania.config.ZensaNiaServerConfig;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.fml.ModList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ZensaNiaModTest {
    private static final ResourceLocation WINDMILL = new ResourceLocation(ZensaNiaMod.MODID, "windmill");
    /**
     * The list TestGame.start returned; its first entry must be the mod's instance.
     */
    private static List<Object> mods;

    @BeforeAll
    static void startGame() throws Exception {
        mods = TestGame.start();
    }

    @Test
    void modStartCreatesTheConfigWithEveryKeyAndComment() throws Exception {
        assertInstanceOf(ZensaNiaMod.class, mods.get(0));
        assertTrue(ModList.get().isLoaded(ZensaNiaMod.MODID));
        String text = Files.readString(TestGame.CONFIG);
        // Comments are written as lines starting with #, so this checks the global switch kept its
        // comment in the file.
        assertTrue(text.contains("#Global switch for all Create Structures Arise structures."));
        assertTrue(text.contains("spawn_multiplier = 1.0"));
        assertTrue(text.contains("replacement_block = \"minecraft:air\""));
        // There must be one [structures.…] table for each key of defaults(); the id is the failure
        // message.
        for (ResourceLocation id : ZensaNiaServerConfig.defaults().keySet()) {
            assertTrue(text.contains("[structures." + id.m_135815_() + "]"), id.toString());
        }
    }

    @AfterEach
    void restoreDefaults() throws Exception {
        TestGame.reset();
    }

    @Test
    void reloadCommandRereadsTheFileForOperatorsOnly() throws Exception {
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        // Posting the event lets the listeners add their commands to this dispatcher.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        // Only the file changes here, so the loaded data still says enabled until a reload reads
        // it.
        TestGame.edit(config -> config.set("global.enabled", false));

        List<String> playerMessages = new ArrayList<>();
        // A level 0 source fails the command's requirement, so the stub dispatcher treats the
        // command as unknown and throws. The data stays unchanged and no message is sent.
        assertThrows(CommandSyntaxException.class, () -> dispatcher.execute("createarise reload", new CommandSourceStack(0, playerMessages::add)));
        assertTrue(ZensaNiaServerConfig.data().globalEnabled());
        assertTrue(playerMessages.isEmpty());

        List<String> consoleMessages = new ArrayList<>();
        // Level 4 passes the requirement; the command returns 1 and sends one line of feedback to
        // its own source.
        assertEquals(1, dispatcher.execute("createarise reload", new CommandSourceStack(4, consoleMessages::add)));
        assertFalse(ZensaNiaServerConfig.data().globalEnabled());
        assertEquals(List.of("Create Structures Arise server config reloaded."), consoleMessages);
    }

    @Test
    void laterStartClampsNegativesAndResetsABadSpacingPair() throws Exception {
        // A negative multiplier and weight, plus a separation of 15 that is not below the spacing
        // of 10.
        TestGame.edit(config -> {
            config.set("global.spawn_multiplier", -2.0D);
            config.set("structures.windmill.weight", -3);
            config.set("structures.windmill.spacing", 10);
            config.set("structures.windmill.separation", 15);
        });
        ZensaNiaServerConfig.load();

        ZensaNiaServerConfig.StructureConfig windmill = ZensaNiaServerConfig.structure(WINDMILL);
        assertEquals(0.0D, ZensaNiaServerConfig.data().globalSpawnMultiplier());
        assertEquals(0, windmill.weight());
        // Both of the pair are replaced, so spacing 10 with separation 15 becomes spacing 90 with
        // separation 10.
        assertEquals(90, windmill.spacing());
        assertEquals(10, windmill.separation());
        // Rereads the file to show the corrected values were written back; the config is closed by
        // try-with-resources.
        try (CommentedFileConfig config = CommentedFileConfig.of(TestGame.CONFIG)) {
            config.load();
            assertEquals(0.0D, config.<Double>get("global.spawn_multiplier"));
            assertEquals(0, config.<Integer>get("structures.windmill.weight"));
            assertEquals(90, config.<Integer>get("structures.windmill.spacing"));
        }
    }

    @Test
    void unreadableFileKeepsThePreviousValues() throws Exception {
        // Loads a non-default value first, so keeping old data can be told apart from falling back
        // to the defaults.
        TestGame.reload(config -> config.set("global.enabled", false));
        ZensaNiaServerConfig.ConfigData before = ZensaNiaServerConfig.data();
        // A table header with no closing bracket and a doubled = sign cannot be parsed.
        Files.writeString(TestGame.CONFIG, "[global\nenabled = = true\n");
        ZensaNiaServerConfig.load();
        // The same object as before, so the failed load replaced nothing.
        assertSame(before, ZensaNiaServerConfig.data());
        assertFalse(ZensaNiaServerConfig.data().globalEnabled());
    }
}
