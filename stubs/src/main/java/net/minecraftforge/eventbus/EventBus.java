// Stand-in for Forge 47's event bus (not available here): delivers posted events to @SubscribeEvent methods of registered objects.
package net.minecraftforge.eventbus;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus {
    private final List<Object> targets = new CopyOnWriteArrayList<>();

    public void register(Object target) {
        this.targets.add(target);
    }

    /**
     * Unlike Forge, handlers run in registration order without priorities, and nothing reports
     * cancellation back to the caller.
     */
    public void post(Event event) {
        for (Object target : this.targets) {
            for (Method method : target.getClass().getMethods()) {
                if (method.isAnnotationPresent(SubscribeEvent.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(target, event);
                    } catch (ReflectiveOperationException exception) {
                        throw new IllegalStateException("Event handler " + method + " failed", exception);
                    }
                }
            }
        }
    }
}
