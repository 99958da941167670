// Stand-in for Forge's mixin service bootstrap (not available here): names the stand-in service.
package net.minecraftforge.fml.loading.mixin;

import org.spongepowered.asm.service.IMixinServiceBootstrap;

public class MixinServiceBootstrapStandIn implements IMixinServiceBootstrap {
    @Override
    public String getName() {
        return "Stand-in host";
    }

    @Override
    public String getServiceClassName() {
        return MixinServiceStandIn.class.getName();
    }

    @Override
    public void bootstrap() {
    }
}
