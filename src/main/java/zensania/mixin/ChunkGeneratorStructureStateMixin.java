/*
 * After the structure state is built, rewrites its list of structure sets so that this mod's
 * single-structure random spread sets use DynamicRandomSpreadStructurePlacement and follow config
 * changes. Every other set keeps its original holder. Order is kept because each entry is appended
 * in turn. Each new placement starts from the set's own spacing, separation, spread type and salt,
 * with the salt read through StructurePlacementAccessor.
 */
package zensania.mixin;

import zensania.ZensaNiaMod;
import zensania.config.ZensaNiaServerConfig;
import zensania.config.DynamicRandomSpreadStructurePlacement;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ChunkGeneratorStructureState.class)
public abstract class ChunkGeneratorStructureStateMixin {
    @Shadow
    @Final
    @Mutable
    private List<Holder<StructureSet>> f_254708_;

    // Swaps the random spread placement of this mod's single-structure sets for one that follows the config
    @Inject(
            method = "<init>",
            at = @At("TAIL"))
    private void zensaNia$wrapPlacements(
            RandomState randomState,
            BiomeSource biomeSource,
            long levelSeed,
            long concentricRingsSeed,
            List<Holder<StructureSet>> possibleStructureSets,
            CallbackInfo ci) {
        List<Holder<StructureSet>> wrapped = new ArrayList<>(this.f_254708_.size());

        for (Holder<StructureSet> holder : this.f_254708_) {
            StructureSet set = holder.m_203334_();
            // Sets with several structures or with another placement type pass through untouched.
            if (set.f_210003_().size() != 1 || !(set.f_210004_() instanceof RandomSpreadStructurePlacement placement)) {
                wrapped.add(holder);
                continue;
            }

            ResourceLocation structureId = set.f_210003_()
                    .get(0)
                    .f_210026_()
                    .m_203543_()
                    .map(key -> key.m_135782_())
                    .orElse(null);

            // A structure also keeps its set if it has no registry key, belongs to another
            // namespace, or is missing from the config defaults.
            if (structureId == null
                    || !ZensaNiaMod.MODID.equals(structureId.m_135827_())
                    || !ZensaNiaServerConfig.defaults().containsKey(structureId)) {
                wrapped.add(holder);
                continue;
            }

            // The rebuilt set keeps the same structures list and takes the dynamic placement in
            // place of the original one.
            wrapped.add(Holder.m_205709_(new StructureSet(
                    set.f_210003_(),
                    new DynamicRandomSpreadStructurePlacement(
                            structureId,
                            placement.m_205003_(),
                            placement.m_205004_(),
                            placement.m_205005_(),
                            ((StructurePlacementAccessor) placement).zensaNia$getSalt()))));
        }

        // List.copyOf leaves the field holding an unmodifiable list.
        this.f_254708_ = List.copyOf(wrapped);
    }
}
