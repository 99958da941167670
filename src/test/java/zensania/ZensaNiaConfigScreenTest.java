/*
 * Drives the mod's config screen through the stub client and checks what each click does to the
 * server config, the saved file and the screen that is shown. Every test opens the screen from the
 * factory registered with Forge for the mod, over a parent screen. It then sends clicks to fixed
 * window points and reads the result from ZensaNiaServerConfig.data(), TestGame.CONFIG and the
 * client. The game is started once for the class, and TestGame.reset runs after every test. Clicks
 * always go to the screen the client currently shows, so a click after Save or Cancel lands on the
 * parent.
 */
package zensania;

import zensania.config.ZensaNiaServerConfig;

import java.nio.file.Files;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.ConfigScreenHandler;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

// A 427 x 240 window shows 3 rows a page: the first page holds chocolate_pit, create_bastion and create_copper_statue.
class ZensaNiaConfigScreenTest {
    /**
     * Each point is an {x, y} pair in GUI-scaled pixels of the 427 x 240 window. It lies inside
     * one widget's bounds, and both click and widget find that widget by those bounds.
     */
    private static final int[] GLOBAL_TOGGLE = {200, 40};
    private static final int[] MULTIPLIER_DOWN = {200, 70};
    private static final int[] MULTIPLIER_UP = {275, 70};
    /**
     * The FIRST_ROW points act on the top row of whichever page is shown, not only on
     * chocolate_pit.
     */
    private static final int[] FIRST_ROW_TOGGLE = {200, 120};
    private static final int[] FIRST_ROW_WEIGHT_DOWN = {290, 120};
    private static final int[] FIRST_ROW_WEIGHT_UP = {340, 120};
    private static final int[] PREVIOUS_PAGE = {65, 215};
    private static final int[] NEXT_PAGE = {352, 215};
    private static final int[] SAVE = {100, 215};
    private static final int[] CANCEL = {240, 215};
    /**
     * Showing a screen on this client runs its init at 427 x 240, so the points above hit the same
     * widgets on every open.
     */
    private final Minecraft minecraft = new Minecraft(427, 240);
    /**
     * An empty screen titled Mods that the config screen opens over; tests check by identity that
     * Save and Cancel bring it back.
     */
    private final Screen parent = new Screen(Component.m_237113_("Mods")) { };
    /**
     * The config screen built by the last open(). widget() keeps searching it even after it has
     * closed.
     */
    private Screen screen;

    @BeforeAll
    static void startGame() throws Exception {
        TestGame.start();
    }

    @BeforeEach
    void openFromTheModList() {
        // Every test starts with the parent shown, as when the config screen is reached from the
        // mod list.
        this.minecraft.m_91152_(this.parent);
    }

    @AfterEach
    void restoreDefaults() throws Exception {
        TestGame.reset();
    }

    @Test
    void savedEditsReachTheConfigAndTheFile() throws Exception {
        this.open();
        // Global goes from on to off, and the multiplier goes from 1.0 to 1.1 to 1.2, at 0.1 a
        // click. The weight of chocolate_pit goes from 1 to 2, and then Save writes everything.
        this.click(GLOBAL_TOGGLE, MULTIPLIER_UP, MULTIPLIER_UP, FIRST_ROW_WEIGHT_UP, SAVE);

        ZensaNiaServerConfig.ConfigData data = ZensaNiaServerConfig.data();
        assertFalse(data.globalEnabled());
        assertEquals(1.2D, data.globalSpawnMultiplier(), 1e-9);
        assertEquals(2, data.structures().get(id("chocolate_pit")).weight());
        String file = Files.readString(TestGame.CONFIG);
        assertTrue(file.contains("spawn_multiplier = 1.2"));
        assertTrue(file.contains("enabled = false"));
        // Save closes the config screen and shows the parent again.
        assertSame(this.parent, this.minecraft.getScreen());
    }

    @Test
    void cancelChangesNothing() throws Exception {
        String file = Files.readString(TestGame.CONFIG);
        ZensaNiaServerConfig.ConfigData data = ZensaNiaServerConfig.data();
        this.open();
        this.click(GLOBAL_TOGGLE, MULTIPLIER_UP, FIRST_ROW_TOGGLE, CANCEL);
        // Identity, not just equal values: Cancel must not even replace the data object, and the
        // file must stay byte for byte the same.
        assertSame(data, ZensaNiaServerConfig.data());
        assertEquals(file, Files.readString(TestGame.CONFIG));
        assertSame(this.parent, this.minecraft.getScreen());
    }

    @Test
    void remoteServerLocksEverythingButPagingAndCancel() {
        this.minecraft.joinRemoteServer(new ServerData("Remote", "localhost"));
        this.open();
        // On a remote server these widgets are inactive, so the stub screen skips them and Save
        // does not close the config screen.
        this.click(GLOBAL_TOGGLE, FIRST_ROW_WEIGHT_UP, SAVE);
        assertSame(this.screen, this.minecraft.getScreen());
        assertEquals("ON", this.widget(GLOBAL_TOGGLE).getMessage().getString());
        this.click(NEXT_PAGE);
        // Paging still works while locked: after one NEXT_PAGE click the previous-page button
        // becomes active.
        assertTrue(this.widget(PREVIOUS_PAGE).f_93623_);
        this.click(CANCEL);
        assertSame(this.parent, this.minecraft.getScreen());
        // The locked weight click did not reach the config, so chocolate_pit keeps its weight of
        // 1.
        assertEquals(1, ZensaNiaServerConfig.data().structures().get(id("chocolate_pit")).weight());
    }

    @Test
    void multiplierAndWeightStayWithinTheirBounds() {
        this.open();
        // 120 clicks at 0.1 from 1.0 would reach 13.0, so the exact 10.0 below shows the upper
        // clamp.
        for (int step = 0; step < 120; step++) {
            this.click(MULTIPLIER_UP);
        }
        // One click takes the weight from 1 to 0 and deactivates the down button. The second click
        // is then skipped, so the weight stays 0 instead of going to -1.
        this.click(FIRST_ROW_WEIGHT_DOWN);
        assertFalse(this.widget(FIRST_ROW_WEIGHT_DOWN).f_93623_);
        this.click(FIRST_ROW_WEIGHT_DOWN, SAVE);
        assertEquals(10.0D, ZensaNiaServerConfig.data().globalSpawnMultiplier());
        assertEquals(0, ZensaNiaServerConfig.data().structures().get(id("chocolate_pit")).weight());

        // Save closed the screen, so it is opened again and starts from the saved 10.0.
        this.open();
        // 120 clicks down from 10.0 would give -2.0; the lower bound holds it at 0.0.
        for (int step = 0; step < 120; step++) {
            this.click(MULTIPLIER_DOWN);
        }
        this.click(SAVE);
        assertEquals(0.0D, ZensaNiaServerConfig.data().globalSpawnMultiplier());
    }

    @Test
    void pagesMoveTheRowsOnAndBack() {
        this.open();
        // On page 1 there is no page before it, so the previous-page button is inactive.
        assertFalse(this.widget(PREVIOUS_PAGE).f_93623_);
        // The first row of page 2 is the fourth structure, create_dungeon_base.
        this.click(NEXT_PAGE, FIRST_ROW_WEIGHT_UP, NEXT_PAGE, PREVIOUS_PAGE, PREVIOUS_PAGE, SAVE);
        // The weight edit made on page 2 survives leaving that page and paging back to page 1
        // before Save.
        assertEquals(2, ZensaNiaServerConfig.data().structures().get(id("create_dungeon_base")).weight());
        // The FIRST_ROW click on page 2 changed only that page's row; chocolate_pit on page 1
        // keeps its weight of 1.
        assertEquals(1, ZensaNiaServerConfig.data().structures().get(id("chocolate_pit")).weight());
    }

    private void open() {
        // The test fails here if the mod registered no config screen factory. The new screen is
        // given this client and the parent.
        this.screen = ConfigScreenHandler.getScreenFactoryFor(ZensaNiaMod.MODID).orElseThrow().apply(this.minecraft, this.parent);
        this.minecraft.m_91152_(this.screen);
    }

    private void click(int[]... points) {
        for (int[] point : points) {
            // Each click is sent to the screen shown at that moment, not to this.screen.
            this.minecraft.getScreen().mouseClicked(point[0], point[1]);
        }
    }

    private AbstractWidget widget(int[] point) {
        // Finds the first widget of this.screen whose bounds contain the point and throws if none
        // does. Because the stub's isMouseOver checks only the bounds, inactive widgets are found
        // too.
        return this.screen.children().stream().filter(widget -> widget.isMouseOver(point[0], point[1])).findFirst().orElseThrow();
    }

    private static ResourceLocation id(String path) {
        // Structure ids live in the mod's namespace.
        return new ResourceLocation(ZensaNiaMod.MODID, path);
    }
}
