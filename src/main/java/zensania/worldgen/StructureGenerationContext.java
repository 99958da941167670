/*
 * Holds the current dimension and template ids per thread, so structure-placement code on the same
 * thread can read them without passing them along. Callers set values before placement and clear
 * them after, since ThreadLocal values stay on reused threads.
 */
package zensania.worldgen;

import zensania.ZensaNiaMod;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;

public final class StructureGenerationContext {
	private static final ThreadLocal<ResourceLocation> CURRENT_DIMENSION = new ThreadLocal<>();
	private static final ThreadLocal<ResourceLocation> CURRENT_TEMPLATE = new ThreadLocal<>();

	private StructureGenerationContext() {
	}

	public static void setDimension(ResourceLocation dimension) {
		CURRENT_DIMENSION.set(dimension);
	}

	/**
	 * Returns a fixed default taken from Level when no dimension was set on this thread.
	 */
	public static ResourceLocation getDimension() {
		ResourceLocation dimension = CURRENT_DIMENSION.get();
		return dimension != null ? dimension : Level.f_46428_.m_135782_();
	}

	public static void clear() {
		CURRENT_DIMENSION.remove();
	}

	public static void setTemplate(StructurePoolElement element) {
		// The template id is parsed from the element's string form, not from a typed accessor.
		String value = element.toString();
		int namespaceIndex = value.indexOf(ZensaNiaMod.MODID + ":");
		// Without the mod namespace, the stale template is removed so isPlacingZensaNiaTemplate
		// reports false.
		if (namespaceIndex < 0) {
			CURRENT_TEMPLATE.remove();
			return;
		}

		// Read the template path that follows the namespace prefix
		int start = namespaceIndex + ZensaNiaMod.MODID.length() + 1;
		int end = start;
		// Scanning stops at the first character outside letters, digits and _/-. ; e.g. MODID
		// followed by ":ruins/tower]" yields the path ruins/tower.
		while (end < value.length()) {
			char character = value.charAt(end);
			if (!Character.isLetterOrDigit(character) && character != '_' && character != '/' && character != '-'
					&& character != '.') {
				break;
			}
			end++;
		}

		CURRENT_TEMPLATE.set(new ResourceLocation(ZensaNiaMod.MODID, value.substring(start, end)));
	}

	public static ResourceLocation getTemplate() {
		return CURRENT_TEMPLATE.get();
	}

	public static boolean isPlacingZensaNiaTemplate() {
		return CURRENT_TEMPLATE.get() != null;
	}

	public static void clearTemplate() {
		CURRENT_TEMPLATE.remove();
	}
}
