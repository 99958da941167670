// Stand-in for Forge 47 (not available here): which side this game is; the fml.dist setting makes it a dedicated server.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    public static final Dist dist = Dist.valueOf(System.getProperty("fml.dist", "CLIENT"));

    private FMLEnvironment() {
    }
}
