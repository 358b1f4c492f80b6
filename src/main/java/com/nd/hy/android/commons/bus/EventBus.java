/*
 * Delivers named events to registered methods and receivers. register scans an object's class
 * chain for annotated methods and records one weakly held target per event name; registerReceiver
 * records targets that call onEvent. postEvent delivers at once on the main thread and posts there
 * from other threads. A sticky post also stores the data, which is handed to each target added
 * later until it is cleared.
 */
package com.nd.hy.android.commons.bus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Events by name: {@link #register} the {@link ReceiveEvents} methods of an object, or
 * {@link #registerReceiver} an {@link EventReceiver}. Events are handed over on the main thread;
 * a sticky event is kept and handed to each receiver registered later, until it is cleared.
 */
public final class EventBus {
    private static final String TAG = "EventBus";
    /**
     * Stands for no data, since a ConcurrentHashMap holds no null values; delivery turns it back
     * into null.
     */
    private static final Object NO_DATA = new Object();
    /**
     * A name's list stays in the map after its targets are removed.
     */
    private static final Map<String, List<Target>> TARGETS = new ConcurrentHashMap<String, List<Target>>();
    private static final Map<String, Object> STICKY = new ConcurrentHashMap<String, Object>();
    private static Handler sHandler;

    private EventBus() {
    }

    /**
     * The owner is held weakly, so a collected one is skipped and dropped by the next unregister;
     * a null method means the owner is an EventReceiver.
     */
    private static final class Target {
        final WeakReference<Object> owner;
        final Method method;

        Target(Object owner, Method method) {
            this.owner = new WeakReference<Object>(owner);
            this.method = method;
        }

        @SuppressWarnings("unchecked")
        void deliver(String name, Object data) {
            Object o = owner.get();
            if (o == null) {
                return;
            }
            Object value = data == NO_DATA ? null : data;
            if (method == null) {
                ((EventReceiver<Object>) o).onEvent(name, value);
                return;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] args;
            if (types.length == 0) {
                args = new Object[0];
            } else if (types.length == 1) {
                // Null fits any non-primitive parameter; otherwise the value must be an instance
                // of the boxed type, so an int parameter accepts an Integer.
                boolean fits = value == null ? !types[0].isPrimitive() : wrap(types[0]).isInstance(value);
                // A misfit for a String parameter gets the event name instead: event "login" with
                // data 5 calls m(String) with "login".
                args = new Object[] {fits || types[0] != String.class ? value : name};
            } else {
                args = new Object[] {name, value};
            }
            try {
                method.invoke(o, args);
            } catch (IllegalArgumentException e) {
                // Only logged, so one mismatched handler does not stop the delivery loop.
                Log.w(TAG, "Event " + name + " does not fit " + method, e);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                // The handler's own exception reaches the poster: unchecked ones as they are,
                // checked ones wrapped.
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new IllegalStateException(cause);
            }
        }
    }

    private static Class<?> wrap(Class<?> t) {
        if (!t.isPrimitive()) {
            return t;
        }
        if (t == int.class) {
            return Integer.class;
        }
        if (t == boolean.class) {
            return Boolean.class;
        }
        if (t == long.class) {
            return Long.class;
        }
        if (t == double.class) {
            return Double.class;
        }
        if (t == float.class) {
            return Float.class;
        }
        // char, byte and short map to Object, so any non-null value counts as fitting and invoke
        // decides.
        return Object.class;
    }

    /**
     * Creates the name's list on first use.
     */
    private static List<Target> targets(String name) {
        List<Target> list = TARGETS.get(name);
        if (list == null) {
            list = new CopyOnWriteArrayList<Target>();
            TARGETS.put(name, list);
        }
        return list;
    }

    private static void add(String name, Target target) {
        targets(name).add(target);
        final Object sticky = STICKY.get(name);
        if (sticky != null) {
            // Delivered at once on the registering thread, not through the main-thread handler.
            target.deliver(name, sticky);
        }
    }

    /**
     * Includes superclasses' and private methods, stopping before Object; registering an object
     * twice adds each target twice.
     */
    public static void register(Object receiver) {
        for (Class<?> c = receiver.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                ReceiveEvents ann = m.getAnnotation(ReceiveEvents.class);
                if (ann == null) {
                    continue;
                }
                m.setAccessible(true);
                for (String name : ann.name()) {
                    add(name, new Target(receiver, m));
                }
            }
        }
    }

    public static void unregister(Object receiver) {
        for (List<Target> list : TARGETS.values()) {
            for (Target t : list) {
                Object o = t.owner.get();
                // The lists copy on write, so removing while iterating is allowed.
                if (o == null || o == receiver) {
                    list.remove(t);
                }
            }
        }
    }

    public static void registerReceiver(EventReceiver<?> receiver, String... names) {
        for (String name : names) {
            add(name, new Target(receiver, null));
        }
    }

    public static void unregisterReceiver(EventReceiver<?> receiver) {
        unregister(receiver);
    }

    public static void postEvent(String name) {
        postEvent(name, NO_DATA);
    }

    public static void postEvent(final String name, final Object data) {
        // Made on the first post and bound to the main looper.
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(name, data);
        } else {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(name, data);
                }
            });
        }
    }

    private static void deliver(String name, Object data) {
        List<Target> list = TARGETS.get(name);
        if (list == null) {
            return;
        }
        // Targets added or removed by a handler take effect from the next event.
        for (Target t : new ArrayList<Target>(list)) {
            t.deliver(name, data);
        }
    }

    public static void post(String name) {
        postEvent(name);
    }

    public static void post(String name, Object data) {
        postEvent(name, data);
    }

    public static void postEventSticky(String name) {
        postEventSticky(name, NO_DATA);
    }

    public static void postEventSticky(String name, Object data) {
        // Stored before posting; a newer sticky post under the same name replaces it.
        STICKY.put(name, data == null ? NO_DATA : data);
        postEvent(name, data);
    }

    public static void postSticky(String name) {
        postEventSticky(name);
    }

    public static void postSticky(String name, Object data) {
        postEventSticky(name, data);
    }

    /**
     * Only targets added afterwards miss it; earlier deliveries stand.
     */
    public static void clearStickyEvents(String... names) {
        for (String name : names) {
            STICKY.remove(name);
        }
    }

    public static void clearSticky(String... names) {
        clearStickyEvents(names);
    }
}
