/** Stand-in for Forge's event bus implementation: listeners kept per priority, called by parameter type. */
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class EventBus implements IEventBus {
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Set<Object> registeredTargets = Collections.newSetFromMap(new IdentityHashMap<>());
    private long order;

    public EventBus(String name) {
    }

    public EventBus() {
        this("bus");
    }

    /** One listener: the event type it takes (null when it could not be found), its priority and its call. */
    private record Listener(Object owner, Class<?> eventType, EventPriority priority, boolean receiveCanceled,
                            long order, Consumer<Event> call, Object consumer, Map<Class<?>, Boolean> takes) {
    }

    @Override
    public void register(Object target) {
        if (!registeredTargets.add(target)) return;
        Set<String> seen = new HashSet<>();
        boolean statics = target instanceof Class<?>;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        for (Class<?> c = type; c != null && c != Object.class; c = statics ? null : c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                SubscribeEvent annotation = method.getAnnotation(SubscribeEvent.class);
                if (annotation == null || Modifier.isStatic(method.getModifiers()) != statics) continue;
                if (!seen.add(method.getName() + Arrays.toString(method.getParameterTypes()))) continue;
                Class<?>[] params = method.getParameterTypes();
                if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                    throw new IllegalArgumentException("@SubscribeEvent method " + method + " must take exactly one Event");
                }
                method.setAccessible(true);
                Object receiver = statics ? null : target;
                add(target, params[0], annotation.priority(), annotation.receiveCanceled(), event -> invoke(method, receiver, event), method);
            }
        }
    }

    private static void invoke(Method method, Object receiver, Event event) {
        try {
            method.invoke(receiver, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException r) throw r;
            if (cause instanceof Error err) throw err;
            throw new RuntimeException(cause);
        }
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) {
        // Forge resolves a lambda's event type here; this stub may leave it null and find it when
        // posting.
        addConsumer(priority, false, typeOf(consumer), consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) {
        addConsumer(priority, receiveCanceled, eventType, consumer);
    }

    @SuppressWarnings("unchecked")
    private void addConsumer(EventPriority priority, boolean receiveCanceled, Class<?> eventType, Consumer<?> consumer) {
        Consumer<Event> call = (Consumer<Event>) consumer;
        add(consumer, eventType, priority, receiveCanceled, call, consumer);
    }

    private synchronized void add(Object owner, Class<?> eventType, EventPriority priority, boolean receiveCanceled,
                                  Consumer<Event> call, Object consumer) {
        Listener listener = new Listener(owner, eventType, priority, receiveCanceled, order++, call, consumer,
            new ConcurrentHashMap<>());
        int i = 0;
        while (i < listeners.size() && listeners.get(i).priority().ordinal() <= priority.ordinal()) i++;
        listeners.add(i, listener);
    }

    /**
     * The event type of a consumer, from a generic interface or an accept override of its class; null when
     * the class does not show it (a lambda or method reference), in which case posting finds it out: the
     * lambda's cast of a wrong event fails before any of its code runs, and that listener is skipped.
     */
    private static Class<?> typeOf(Consumer<?> consumer) {
        Class<?> found = null;
        for (Method method : consumer.getClass().getMethods()) {
            if (method.getName().equals("accept") && method.getParameterCount() == 1 && !method.isBridge()
                && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                if (found == null || found.isAssignableFrom(method.getParameterTypes()[0])) found = method.getParameterTypes()[0];
            }
        }
        return found;
    }

    @Override
    public boolean post(Event event) {
        for (Listener listener : listeners) {
            if (event.isCanceled() && !listener.receiveCanceled()) continue;
            if (listener.eventType() != null) {
                if (listener.eventType().isInstance(event)) listener.call().accept(event);
            } else {
                callUntyped(listener, event);
            }
        }
        return event.isCanceled();
    }

    /** Calls a listener whose event type is unknown; what it takes is learned per event class (see typeOf). */
    private static void callUntyped(Listener listener, Event event) {
        Boolean takes = listener.takes().get(event.getClass());
        if (Boolean.FALSE.equals(takes)) return;
        try {
            listener.call().accept(event);
            if (takes == null) listener.takes().put(event.getClass(), true);
        } catch (ClassCastException e) {
            if (takes == null && failedAtEntry(listener, e)) {
                listener.takes().put(event.getClass(), false);
                return;
            }
            throw e;
        }
    }

    /**
     * A cast failing at the lambda's entry leaves callUntyped as the first visible frame (the lambda's own
     * frame is hidden, or is its accept bridge); a cast failing inside the listener's code does not.
     */
    private static boolean failedAtEntry(Listener listener, ClassCastException e) {
        StackTraceElement[] trace = e.getStackTrace();
        int i = 0;
        while (i < trace.length && trace[i].getClassName().equals(listener.consumer().getClass().getName())) i++;
        return i < trace.length && trace[i].getClassName().equals(EventBus.class.getName())
            && trace[i].getMethodName().equals("callUntyped");
    }
}
