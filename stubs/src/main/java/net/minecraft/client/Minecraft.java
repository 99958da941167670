// Stand-in for Minecraft 1.20.1's client (not available here): the window size, the shown screen and where the player plays.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ServerData;

public class Minecraft {
    private final int guiWidth;
    private final int guiHeight;
    private Screen screen;
    private ServerData currentServer;
    private boolean localServer;

    // The window size in GUI-scaled pixels, the coordinates screens use.
    public Minecraft(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
    }

    public Screen getScreen() {
        return this.screen;
    }

    public void joinRemoteServer(ServerData server) {
        this.currentServer = server;
        this.localServer = false;
    }

    public void openLocalWorld() {
        this.currentServer = null;
        this.localServer = true;
    }

    public ServerData m_91089_() {
        return this.currentServer;
    }

    public boolean m_91091_() {
        return this.localServer;
    }

    public void m_91152_(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, this.guiWidth, this.guiHeight);
        }
    }
}
