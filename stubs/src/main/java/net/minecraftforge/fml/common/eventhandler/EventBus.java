// Stand-in for FML: not its code.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {
    private final List<Object> targets = new ArrayList<Object>();
    private final List<Method> methods = new ArrayList<Method>();

    public void register(Object target) {
        for (Method method : target.getClass().getMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && method.getParameterTypes().length == 1) {
                targets.add(target);
                methods.add(method);
            }
        }
    }

    public boolean post(Object event) {
        for (int i = 0; i < methods.size(); i++) {
            Method method = methods.get(i);
            // Forge runs handlers by priority; here they run in registration order.
            if (!method.getParameterTypes()[0].isAssignableFrom(event.getClass())) {
                continue;
            }
            try {
                method.invoke(targets.get(i), event);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        // Always false in this stub; Forge returns whether a cancelable event was canceled.
        return false;
    }
}
