/*
 * Loads the server config, then registers the mod instance on the Forge event bus so that the
 * command handler below receives RegisterCommandsEvent and passes its dispatcher to
 * CreateAriseCommands. On the client only, it also adds a config screen factory that opens
 * ZensaNiaConfigScreen over the current screen.
 */
package zensania;

import zensania.client.ZensaNiaConfigScreen;
import zensania.command.CreateAriseCommands;
import zensania.config.ZensaNiaServerConfig;

import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(ZensaNiaMod.MODID)
public class ZensaNiaMod {
    public static final Logger LOGGER = LogManager.getLogger(ZensaNiaMod.class);
    public static final String MODID = "create_structures_arise";

    public ZensaNiaMod() {
        // Loaded first in the constructor, so the config data already exists before any event
        // arrives or the config screen reads it.
        ZensaNiaServerConfig.load();
        // Registering the instance rather than the class is what lets the non-static
        // registerCommands method receive events.
        MinecraftForge.EVENT_BUS.register(this);
        // A dedicated server has no screen classes, so the mod list's config screen is registered
        // on the client only.
        if (FMLEnvironment.dist.isClient()) {
            ModLoadingContext.get().registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                    () -> new ConfigScreenHandler.ConfigScreenFactory((minecraft, parent) -> new ZensaNiaConfigScreen(parent)));
        }
    }

    @SubscribeEvent
    public void registerCommands(RegisterCommandsEvent event) {
        CreateAriseCommands.register(event.getDispatcher());
    }
}
