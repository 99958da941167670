/*
 * Registers the operator command "createarise reload", which rereads the server config through
 * ZensaNiaServerConfig.load and then reports success to the sender.
 */
package zensania.command;

import com.mojang.brigadier.CommandDispatcher;

import zensania.config.ZensaNiaServerConfig;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

public final class CreateAriseCommands {
    private CreateAriseCommands() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("createarise")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("reload")
                        .executes(context -> {
                            ZensaNiaServerConfig.load();
                            context.getSource().m_288197_(() -> Component.m_237113_("Create Structures Arise server config reloaded."), true);
                            // Returning 1 tells Brigadier the command ran once and succeeded.
                            return 1;
                        })));
    }
}
