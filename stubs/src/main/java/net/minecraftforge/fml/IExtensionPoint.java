// Stand-in for Forge 47 (not available here): something a mod hands to the game by type.
package net.minecraftforge.fml;

public interface IExtensionPoint<T extends Record> {
}
