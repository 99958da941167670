// Stand-in for Forge's mixin launch (not available here): a Java agent that applies the mixin config it is given with the real Mixin library.
package net.minecraftforge.fml.loading.mixin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class MixinAgent {
    private static final List<String> SKIPPED = List.of(
            "java/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/asm/", "com/google/", "net/minecraftforge/fml/loading/mixin/");

    private MixinAgent() {
    }

    public static void premain(String config, Instrumentation instrumentation) throws Exception {
        MixinBootstrap.init();
        Mixins.addConfiguration(config);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || name == null || SKIPPED.stream().anyMatch(name::startsWith)) {
                    return null;
                }
                try {
                    String className = name.replace('/', '.');
                    return MixinServiceStandIn.transformer.transformClassBytes(className, className, bytes);
                } catch (Throwable error) {
                    // The JVM would drop the error and load the class unmixed, so a failed mixin stops the game as in Forge.
                    error.printStackTrace();
                    Runtime.getRuntime().halt(1);
                    return null;
                }
            }
        });
    }
}
