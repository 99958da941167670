/*
 * Edits the mod's global switch, spawn multiplier and per-structure enabled flags and weights in a
 * paged list. The constructor copies the current config into local fields and maps, and every
 * button callback changes only that local copy. rebuildControls re-creates the widgets from this
 * state, and the render method draws the labels using the same row and page arithmetic. Nothing
 * reaches ZensaNiaServerConfig until Save, while Cancel returns to the parent screen and drops the
 * edits; controls that change values are disabled when isEditable is false.
 */
package zensania.client;

import zensania.config.ZensaNiaServerConfig;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class ZensaNiaConfigScreen extends Screen {
    /**
     * Vertical spacing per structure row: a 20-pixel button plus a 6-pixel gap.
     */
    private static final int ROW_HEIGHT = 26;
    private static final int MAX_ROWS = 7;

    private final Screen parent;
    /**
     * Ids come from the defaults' key set rather than the current config, and sorting by string
     * form gives the fixed order that page indexes rely on.
     */
    private final List<ResourceLocation> structureIds;
    private final Map<ResourceLocation, Boolean> structureEnabled = new HashMap<>();
    private final Map<ResourceLocation, Integer> structureWeights = new HashMap<>();
    private boolean globalEnabled;
    private double globalSpawnMultiplier;
    private int page;

    public ZensaNiaConfigScreen(Screen parent) {
        super(Component.m_237115_("create_structures_arise.config.title"));
        this.parent = parent;
        ZensaNiaServerConfig.ConfigData current = ZensaNiaServerConfig.data();
        this.globalEnabled = current.globalEnabled();
        this.globalSpawnMultiplier = current.globalSpawnMultiplier();
        this.structureIds = ZensaNiaServerConfig.defaults().keySet().stream()
                .sorted(Comparator.comparing(ResourceLocation::toString))
                .toList();
        for (ResourceLocation id : structureIds) {
            // An id with no entry in the current config starts disabled with weight 1, so both
            // maps hold a non-null value for every listed id, which the unboxing get calls later
            // rely on.
            ZensaNiaServerConfig.StructureConfig structure = current.structures().get(id);
            this.structureEnabled.put(id, structure != null && structure.enabled());
            this.structureWeights.put(id, structure != null ? structure.weight() : 1);
        }
    }

    @Override
    protected void m_7856_() {
        rebuildControls();
    }

    private void rebuildControls() {
        m_169413_();

        int center = this.f_96543_ / 2;
        boolean editable = this.isEditable();

        // This callback only stores the value and needs no rebuild, because no other control's
        // state depends on the global flag.
        CycleButton<Boolean> globalToggle = CycleButton.m_168916_(this.globalEnabled).m_168929_().m_168936_(this.panelLeft() + 170, 36, 100, 20, Component.m_237115_("create_structures_arise.config.global_enabled"), (button, value) -> {
            this.globalEnabled = value;
        });
        globalToggle.f_93623_ = editable;
        this.m_142416_(globalToggle);

        Button decreaseAll = this.m_142416_(Button.m_253074_(Component.m_237113_("-"), button -> {
            this.globalSpawnMultiplier = this.roundMultiplier(this.globalSpawnMultiplier - 0.1);
            this.rebuildControls();
        }).m_252987_(this.panelLeft() + 170, 62, 20, 20).m_253136_());
        decreaseAll.f_93623_ = editable;

        Button increaseAll = this.m_142416_(Button.m_253074_(Component.m_237113_("+"), button -> {
            this.globalSpawnMultiplier = this.roundMultiplier(this.globalSpawnMultiplier + 0.1);
            this.rebuildControls();
        }).m_252987_(this.panelLeft() + 246, 62, 20, 20).m_253136_());
        increaseAll.f_93623_ = editable;

        int rows = this.rowsPerPage();
        int totalPages = this.totalPages(rows);
        // Pulls the page back when fewer pages exist than when it was chosen, e.g. 20 ids on page
        // 6 at 3 rows becomes page 2 once 7 rows fit (3 pages).
        this.page = Math.min(this.page, totalPages - 1);
        int first = this.page * rows;
        // last is exclusive and capped at the list size, so the final page may be short; an empty
        // list gives first = last = 0 and no rows.
        int last = Math.min(first + rows, this.structureIds.size());
        int left = this.panelLeft();

        for (int index = first; index < last; ++index) {
            ResourceLocation id = this.structureIds.get(index);
            // The render method uses the same 114 + n * ROW_HEIGHT layout, so change both together.
            int y = 114 + (index - first) * ROW_HEIGHT;

            CycleButton<Boolean> enabled = CycleButton.m_168916_(this.structureEnabled.get(id)).m_168929_().m_168936_(left + 170, y, 78, 20, Component.m_237119_(), (button, value) -> {
                this.structureEnabled.put(id, value);
            });
            enabled.f_93623_ = editable;
            this.m_142416_(enabled);

            Button decrease = Button.m_253074_(Component.m_237113_("-"), button -> {
                // Weights stop at 0, and the rebuild re-evaluates the decrease button below, which
                // is disabled once this row's weight is 0.
                this.structureWeights.put(id, Math.max(0, this.structureWeights.get(id) - 1));
                this.rebuildControls();
            }).m_252987_(left + 258, y, 20, 20).m_253136_();
            decrease.f_93623_ = editable && this.structureWeights.get(id) > 0;
            this.m_142416_(decrease);

            Button increase = Button.m_253074_(Component.m_237113_("+"), button -> {
                this.structureWeights.put(id, this.structureWeights.get(id) + 1);
                this.rebuildControls();
            }).m_252987_(left + 310, y, 20, 20).m_253136_();
            increase.f_93623_ = editable;
            this.m_142416_(increase);
        }

        // Paging ignores isEditable, so a locked screen can still be browsed; the captured
        // totalPages stays current because every click rebuilds.
        Button previousPage = Button.m_253074_(Component.m_237113_("<"), button -> {
            this.page = Math.max(0, this.page - 1);
            this.rebuildControls();
        }).m_252987_(center - 154, this.f_96544_ - 30, 20, 20).m_253136_();
        previousPage.f_93623_ = this.page > 0;
        this.m_142416_(previousPage);

        Button nextPage = Button.m_253074_(Component.m_237113_(">"), button -> {
            this.page = Math.min(totalPages - 1, this.page + 1);
            this.rebuildControls();
        }).m_252987_(center + 134, this.f_96544_ - 30, 20, 20).m_253136_();
        nextPage.f_93623_ = this.page < totalPages - 1;
        this.m_142416_(nextPage);

        // Only Save takes the editable flag; Cancel below is never disabled, so the screen can be
        // left without writing.
        Button save = Button.m_253074_(Component.m_237115_("create_structures_arise.config.save"), button -> this.saveAndClose()).m_252987_(center - 128, this.f_96544_ - 30, 120, 20).m_253136_();
        save.f_93623_ = editable;
        this.m_142416_(save);

        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.cancel"), button -> this.m_7379_()).m_252987_(center + 8, this.f_96544_ - 30, 120, 20).m_253136_());
    }

    private int rowsPerPage() {
        // Rows fit the height left after 150 pixels of header and footer, clamped to 3..7: height
        // 300 gives 150 / 26 = 5, height 200 gives 1 (raised to 3), height 400 gives 9 (capped at
        // 7).
        return Math.max(3, Math.min(MAX_ROWS, (this.f_96544_ - 150) / ROW_HEIGHT));
    }

    private int totalPages(int rows) {
        // Ceiling division with at least one page: 20 ids at 7 rows give (20 + 6) / 7 = 3; an
        // empty list gives 0, raised to 1 so totalPages - 1 is never negative.
        return Math.max(1, (this.structureIds.size() + rows - 1) / rows);
    }

    private int panelLeft() {
        // Centers a 380-pixel panel but keeps it at least 8 pixels from the left edge: width 800
        // gives 210, width 300 gives -40, raised to 8.
        return Math.max(8, (this.f_96543_ - 380) / 2);
    }

    // Editing is only allowed without a remote server connection or in a local world
    private boolean isEditable() {
        return this.f_96541_ == null || this.f_96541_.m_91089_() == null || this.f_96541_.m_91091_();
    }

    private double roundMultiplier(double value) {
        // Snaps to one decimal, then clamps to 0..10, so repeated 0.1 steps don't drift: 0.2 + 0.1
        // = 0.30000000000000004 is stored as 0.3, and 0.0 - 0.1 is clamped back to 0.0.
        return Math.max(0.0, Math.min(10.0, Math.round(value * 10.0) / 10.0));
    }

    private void saveAndClose() {
        // Map.copyOf passes snapshots, so later changes to this screen's maps cannot alter what
        // was saved.
        ZensaNiaServerConfig.saveFromConfigScreen(this.globalEnabled, this.globalSpawnMultiplier, Map.copyOf(this.structureEnabled), Map.copyOf(this.structureWeights));
        this.m_7379_();
    }

    public void m_7379_() {
        this.f_96541_.m_91152_(this.parent);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280024_(0, 0, this.f_96543_, this.f_96544_, -1072689136, -804253680);
        int center = this.f_96543_ / 2;
        int left = this.panelLeft();

        graphics.m_280653_(this.f_96547_, this.f_96539_, center, 10, 16777215);
        graphics.m_280653_(this.f_96547_, Component.m_237115_("create_structures_arise.config.global_help"), center, 25, 13158600);

        graphics.m_280614_(this.f_96547_, Component.m_237115_("create_structures_arise.config.global_enabled"), left, 42, 15124842, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("create_structures_arise.config.global_rate"), left, 68, 15124842, false);
        // Locale.ROOT keeps a dot as the decimal separator whatever the player's locale, e.g. 1.5
        // shows as "1.5x".
        graphics.m_280614_(this.f_96547_, Component.m_237113_(String.format(Locale.ROOT, "%.1fx", this.globalSpawnMultiplier)), left + 198, 68, 16777215, false);

        int rows = this.rowsPerPage();
        int totalPages = this.totalPages(rows);
        // The page is shown one-based, from the same rowsPerPage and totalPages that
        // rebuildControls uses, so the text matches the page buttons.
        graphics.m_280653_(this.f_96547_, Component.m_237110_("create_structures_arise.config.structures", this.page + 1, totalPages), center, 88, 15124842);

        graphics.m_280614_(this.f_96547_, Component.m_237115_("create_structures_arise.config.structure_column"), left, 101, 13158600, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("create_structures_arise.config.generation_column"), left + 170, 101, 13158600, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("create_structures_arise.config.weight_column"), left + 282, 101, 13158600, false);

        int first = this.page * rows;
        int last = Math.min(first + rows, this.structureIds.size());
        for (int index = first; index < last; ++index) {
            ResourceLocation id = this.structureIds.get(index);
            int y = 114 + (index - first) * ROW_HEIGHT;
            // Text sits 6 pixels into each row to line up with its 20-pixel buttons; the weight at
            // left + 284 falls between the "-" at left + 258 and the "+" at left + 310.
            graphics.m_280614_(this.f_96547_, Component.m_237113_(displayName(id.m_135815_())), left, y + 6, 16777215, false);
            graphics.m_280614_(this.f_96547_, Component.m_237113_(String.valueOf(this.structureWeights.get(id))), left + 284, y + 6, 16777215, false);
        }

        if (!this.isEditable()) {
            graphics.m_280653_(this.f_96547_, Component.m_237115_("create_structures_arise.config.server_locked"), center, this.f_96544_ - 54, 16742263);
        }

        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Maps known id strings to readable names; any other id is shown unchanged.
     */
    private static String displayName(String id) {
        return switch (id) {
            case "chocolate_pit" -> "Chocolate Pit";
            case "honey_pit" -> "Honey Pit";
            case "createdesertwell" -> "Desert Well";
            case "crimsite_tower" -> "Crimsite Tower";
            case "create_dungeon_base" -> "Create Dungeon";
            case "create_bastion" -> "Create Bastion";
            case "createwitchhut" -> "Create Witch Hut";
            case "createhouse" -> "Create House";
            case "createairdrop" -> "Airdrop";
            case "create_copper_statue" -> "Copper Statue";
            case "createcushercrane" -> "Crusher Crane";
            case "createoldruine" -> "Old Ruin";
            case "deadlordshouse" -> "Dead Lord's House";
            case "createlittleman" -> "Little Man";
            case "createpickaxestatue" -> "Pickaxe Statue";
            case "windmill" -> "Windmill";
            case "createcontainer" -> "Container";
            case "createfluidtank" -> "Fluid Tank";
            case "minetrain" -> "Mine Train";
            case "pillagersteampunkairship" -> "Pillager Steampunk Airship";
            case "pillager_boat" -> "Pillager Boat";
            case "createmonsterroom" -> "Monster Room";
            case "create_ruined_castle" -> "Ruined Castle";
            case "createlosttrainstation" -> "Lost Train Station";
            case "darkcastle" -> "Dark Castle";
            case "createminiskyvillage" -> "Mini Sky Village";
            case "obsidiantemple" -> "Obsidian Temple";
            case "towerofochrum" -> "Tower of Ochrum";
            default -> id;
        };
    }
}
