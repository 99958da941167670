// Stand-in for Minecraft 1.20.1 (not available here): who runs a command, with a permission level.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public class CommandSourceStack {
    private final int permissionLevel;
    private final Consumer<String> output;

    // The server console has level 4, a plain player 0.
    public CommandSourceStack(int permissionLevel, Consumer<String> output) {
        this.permissionLevel = permissionLevel;
        this.output = output;
    }

    public boolean m_6761_(int level) {
        return this.permissionLevel >= level;
    }

    // This host has no other operators online to tell, so only the source gets the message.
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        this.output.accept(message.get().getString());
    }
}
