package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;

// Stand-in for Forge's event bus: static @SubscribeEvent methods of a registered class, or
// listeners added by hand, get each posted event of their type or a subtype, in order, until one
// cancels it.
public class EventBus implements IEventBus {
    private record Listener(Class<?> type, Consumer<Event> action) { }

    private final List<Listener> listeners = new ArrayList<>();
    /** The classes registered with register. */
    public final List<Class<?>> registered = new ArrayList<>();

    @Override
    public void register(Object target) {
        // Only a Class is accepted, with only its static @SubscribeEvent methods; Forge also
        // subscribes an object's instance methods.
        registered.add((Class<?>) target);
        for (Method m : ((Class<?>) target).getDeclaredMethods()) {
            if (m.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(m.getModifiers())) {
                m.setAccessible(true);
                listeners.add(new Listener(m.getParameterTypes()[0], e -> {
                    try {
                        m.invoke(null, e);
                    } catch (InvocationTargetException ex) {
                        throw ex.getCause() instanceof RuntimeException r ? r : new RuntimeException(ex.getCause());
                    } catch (IllegalAccessException ex) {
                        throw new IllegalStateException(ex);
                    }
                }));
            }
        }
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> listener) {
        addListener((Class<T>) TypeResolver.resolveRawArgument(Consumer.class, listener.getClass()), listener);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Class<T> type, Consumer<T> listener) {
        listeners.add(new Listener(type, e -> listener.accept((T) e)));
    }

    @Override
    public boolean post(Event event) {
        for (Listener l : List.copyOf(listeners)) {
            // No later listener runs once cancelled; Forge still calls receiveCanceled ones and
            // orders by priority.
            if (event.isCanceled()) break;
            if (l.type().isInstance(event)) l.action().accept(event);
        }
        return event.isCanceled();
    }
}
