package zensania.mixin;

import zensania.compat.BrassAgeCompatibility;

import java.util.List;

import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Runs the Brass Age swap over the block infos a template is about to place.
 */
@Mixin(StructureTemplate.class)
public abstract class StructureTemplateMixin {
    // Only the callback is taken, so the handler holds whatever the target's parameters are.
    @Inject(
            method = "processBlockInfos",
            at = @At("RETURN"),
            cancellable = true)
    private static void zensaNia$replaceBrassAgeBlocks(
            CallbackInfoReturnable<List<StructureTemplate.StructureBlockInfo>> cir) {
        // maybeReplace returns the info unchanged outside this mod's templates.
        cir.setReturnValue(cir.getReturnValue().stream().map(BrassAgeCompatibility::maybeReplace).toList());
    }
}
