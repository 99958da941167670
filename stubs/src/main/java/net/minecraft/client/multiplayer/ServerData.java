// Stand-in for Minecraft 1.20.1's client (not available here): a remote server's entry.
package net.minecraft.client.multiplayer;

public record ServerData(String name, String address) {
}
