// Stand-in for Forge 47's event bus: calls each handler whose parameter type the event is.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class EventBus implements IEventBus {
    private final List<Consumer<Event>> listeners = new ArrayList<>();

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        for (Method method : type.getDeclaredMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(method.getModifiers()) != statics) {
                continue;
            }
            Class<?> eventType = method.getParameterTypes()[0];
            method.setAccessible(true);
            this.listeners.add(event -> {
                if (eventType.isInstance(event)) {
                    invoke(method, statics ? null : target, event);
                }
            });
        }
    }

    /**
     * Forge reads the event type from the listener's generic signature, which a lambda does not
     * keep; here a listener of another type refuses the event by its own cast.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        this.listeners.add(event -> {
            try {
                ((Consumer<Event>) listener).accept(event);
            } catch (ClassCastException ignored) {
                // another event type
            }
        });
    }

    @Override
    public boolean post(Event event) {
        List.copyOf(this.listeners).forEach(listener -> listener.accept(event));
        return false;
    }

    private static void invoke(Method method, Object target, Event event) {
        try {
            method.invoke(target, event);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException runtime ? runtime : new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
