/*
 * Swaps Brass Age blocks out of this mod's structure templates as they are placed. maybeReplace is
 * handed each template block and returns it unchanged unless all of these hold: one of this mod's
 * templates is being placed, the block's namespace is a Brass Age one, and the config asks for the
 * block to go. The config can ask for that by removing the block's category, or by replacing Brass
 * Age blocks when that mod is not installed. isMachine sorts blocks into machines and decorations,
 * and replacementState turns the configured id into the new block.
 */
package zensania.compat;

import zensania.ZensaNiaMod;
import zensania.config.ZensaNiaServerConfig;
import zensania.worldgen.StructureGenerationContext;

import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraftforge.fml.ModList;

public final class BrassAgeCompatibility {
    /**
     * These mod ids are checked with ModList to see whether any Brass Age variant is installed,
     * while the namespaces below are matched against block ids.
     */
    private static final Set<String> BRASS_AGE_MOD_IDS = Set.of("brass_age", "brassage", "the_brass_age", "brass-age");
    private static final Set<String> BRASS_AGE_NAMESPACES = Set.of("brass_age", "brassage", "the_brass_age");

    /**
     * Each keyword is matched as a substring of the lowercased block path, so
     * "brass_age:crusher_wheel" counts as a machine because it contains "crusher".
     */
    private static final List<String> MACHINE_KEYWORDS = List.of(
            "machine", "engine", "motor", "press", "crusher", "mixer", "mill", "lathe", "drill",
            "grinder", "conveyor", "deployer", "funnel", "chute", "gearbox", "cog", "shaft",
            "belt", "pump", "pipe", "boiler", "burner", "generator", "controller", "assembler",
            "crafter", "farm", "saw", "fan", "valve", "tank");

    private BrassAgeCompatibility() {
    }

    public static boolean isLoaded() {
        return BRASS_AGE_MOD_IDS.stream().anyMatch(ModList.get()::isLoaded);
    }

    public static StructureTemplate.StructureBlockInfo maybeReplace(StructureTemplate.StructureBlockInfo info) {
        if (!StructureGenerationContext.isPlacingZensaNiaTemplate()) {
            return info;
        }

        ZensaNiaServerConfig.BrassAgeCompatibilityConfig config =
                ZensaNiaServerConfig.data().brassAgeCompatibility();
        // With every option off nothing can change, so the registry lookup is skipped.
        if (!config.removeBrassAgeMachines() && !config.removeBrassAgeDecorations() && !config.replaceMissingBrassAgeBlocks()) {
            return info;
        }
        // Without Brass Age installed, the removal options alone change nothing; only
        // replaceMissingBrassAgeBlocks lets the check go on.
        if (!isLoaded() && !config.replaceMissingBrassAgeBlocks()) {
            return info;
        }

        ResourceLocation blockId = BuiltInRegistries.f_256975_.m_7981_(info.f_74676_().m_60734_());
        if (!BRASS_AGE_NAMESPACES.contains(blockId.m_135827_())) {
            return info;
        }

        // A block that carries block entity data counts as a machine whatever its name says.
        boolean machine = isMachine(blockId.m_135815_(), info.f_74677_() != null);
        boolean shouldReplace = (machine && config.removeBrassAgeMachines())
                || (!machine && config.removeBrassAgeDecorations());

        // With Brass Age absent and replaceMissingBrassAgeBlocks on, each Brass Age block in the
        // template is replaced even when its category's removal option is off.
        if (!shouldReplace && config.replaceMissingBrassAgeBlocks() && !isLoaded()) {
            shouldReplace = true;
        }
        if (!shouldReplace) {
            return info;
        }

        BlockState replacement = replacementState(config.replacementBlock());
        if (ZensaNiaServerConfig.data().logBlocked()
                || ZensaNiaServerConfig.data().logAllowed()) {
            ResourceLocation templateId = StructureGenerationContext.getTemplate();
            ZensaNiaMod.LOGGER.info(
                    "CSA Brass Age replacement: template={}, pos={}, original_block={}, replacement_block={}, category={}",
                    templateId != null ? templateId : "<unknown>",
                    info.f_74675_(),
                    blockId,
                    BuiltInRegistries.f_256975_.m_7981_(replacement.m_60734_()),
                    machine ? "machine" : "decoration");
        }

        // The replacement keeps the original position but passes null block entity data, so the
        // machine's data is not attached to the new block.
        return new StructureTemplate.StructureBlockInfo(info.f_74675_(), replacement, null);
    }

    private static boolean isMachine(String path, boolean hasBlockEntity) {
        if (hasBlockEntity) {
            return true;
        }
        String lower = path.toLowerCase(Locale.ROOT);
        return MACHINE_KEYWORDS.stream().anyMatch(lower::contains);
    }

    /**
     * Turns the configured id into that block's default state. An unparsable id, or one that
     * resolves to air without naming "minecraft:air", falls back to air with a warning.
     */
    private static BlockState replacementState(String configuredBlock) {
        try {
            ResourceLocation id = new ResourceLocation(configuredBlock);
            Block block = BuiltInRegistries.f_256975_.m_7745_(id);
            // The registry falls back to air for unknown ids, so air is only accepted when asked for explicitly
            if (block != Blocks.f_50016_ || "minecraft:air".equals(id.toString())) {
                return block.m_49966_();
            }
        } catch (Exception exception) {
            // An unparsable id is warned about below, as an unknown one is.
        }
        ZensaNiaMod.LOGGER.warn("Invalid Brass Age replacement_block '{}', using minecraft:air.", configuredBlock);
        return Blocks.f_50016_.m_49966_();
    }
}
