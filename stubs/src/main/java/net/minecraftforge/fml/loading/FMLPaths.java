// Stand-in for Forge 47 (not available here): folders of the game directory, which the fml.gameDir setting names.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""),
    CONFIGDIR("config");

    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public Path get() {
        return Path.of(System.getProperty("fml.gameDir", "")).toAbsolutePath().resolve(this.relative);
    }
}
