/*
 * Delivers named events to annotated methods of registered objects by reflection, passing each
 * posted argument array straight to Method.invoke. register scans a class once through
 * getMethodSpecs. It wraps each annotated method in a Receiver that holds a weak reference to the
 * object, and files it under each event name or, when the annotation lists no names, in the
 * receive-all map. post moves to the main looper and calls every receiver for the name plus every
 * receive-all receiver; postSticky also keeps the arguments so later registrations get them at
 * once. Receivers leave the maps through unregister, through init's Activity callbacks, or when a
 * delivery fails for a reason other than bad arguments.
 */
package nd.sdp.common.leaf.core.bus;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 通知总线。
 * <p>总线支持全局广播（组件无需相互引用），广播参数个数可变。
 * <p>接收方法的参数应与广播参数一一对应，避免写成通用的数组形式：
 * <pre><code>
 *   public void onAccountEvent(Object[] args) {
 *      Boolean bool = (Boolean) args[0];
 *   }
 * </code></pre>
 * <p>上面代码改为如下形式：
 * <pre><code>
 *   public void onAccountEvent(Boolean bool) {
 *   }
 * </code></pre>
 * <h3>广播</h3>
 * <p>这是一个向所有广播目标发送事件的方法。
 * <pre><code>
 * EventBus.post("account", true);
 * EventBus.post("account", "some text");
 * </code></pre>
 * <h3>注册</h3>
 * <p><code>@ReceiveEvents</code>标注方法所在的对象，需要通过此方法注册，
 * 告知通知总线它已经准备好接收通知。
 * <p><code>@ReceiveEvents</code>的方法参数，应该与广播的参数一致，这样方便在接收方法中使用。
 * <pre><code>
 *   @ReceiveEvents("account")
 *   private void onAccountEvent(Boolean loggedUser) {
 *     LogHelper.log("account", loggedUser);
 *   }
 *
 *   public void Otherclass(){
 *       EventBus.register(this);
 *   }
 * </code></pre>
 * <h3>反注册</h3>
 * <p>如果你确定不需要再接收，可以反注册。
 * <pre><code>
 * EventBus.unregister(this)
 * </code></pre>
 * <h3>Sticky事件</h3>
 * <p>如果组件B注册后需要知道A组件的状态，你可以把当前的状态改成sticky事件，这样已经发送过的事件也能接收得到。
 * <pre><code>
 * EventBus.postSticky("account", true);
 * </code></pre>
 * <pre><code>
 * void onAccountEvent(Boolean bool) {...} // will receive value of postSticky above
 * </code></pre>
 * <p>不过，任何组件在收到sticky事件后，也可以用<code>post</code>方法让大家得到一致的状态。
 * <pre><code>
 * void onAccountEvent(Boolean bool) {
 *     EventBus.post("account", true); // shouldn't postSticky here
 * }
 * </code></pre>
 * <p>清理sticky事件：
 * <pre><code>
 * EventBus.clearSticky("account"); // remove sticky event named "account"
 * EventBus.clearSticky(); // remove all sticky event
 * </code></pre>
 */
public class EventBus {

    static final String TAG = EventBus.class.getSimpleName();
    /**
     * 按事件名分组的广播目标
     */
    static final Map<String, Map<Receiver, Boolean>> mapKeyEvent = new ConcurrentHashMap<>();
    /**
     * 接收所有事件
     */
    static final Map<Receiver, Boolean> mapAllEvent = new ConcurrentHashMap<>();
    /**
     * 粘住不放的事件
     */
    static final Map<String, Object[]> mapSticky = new ConcurrentHashMap<>();

    /**
     * Cache of annotated-method specs per concrete class, filled lazily by getMethodSpecs; nothing
     * here removes entries.
     */
    static final Map<Class<?>, MethodSpec[]> mapMethod = new ConcurrentHashMap<>();
    /**
     * Used when the target method takes no parameters, so any posted arguments are ignored for it.
     */
    static final Object[] NULL_ARGS = {};
    /**
     * Main-looper handler created on the first post; every non-sticky delivery runs through it.
     */
    static Handler handler;

    EventBus() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 清理sticky事件
     */
    public static void clearSticky(String... names) {
        // Calling with no names clears every sticky event; a name with no sticky entry is simply
        // ignored.
        if (names.length == 0) {
            mapSticky.clear();
        } else {
            for (String name : names) {
                mapSticky.remove(name);
            }
        }
    }

    /**
     * 按从上到下的层级获得其继承关系
     * 从父类 --->  子类
     */
    static List<Class<?>> getHierarchy(Class<?> clazz) {
        List<Class<?>> list = new ArrayList<>();
        while (clazz != null) {
            // Inserting at the front gives root-first order, e.g. for C extends B extends A the
            // list is Object, A, B, C, so superclass methods are collected before subclass ones.
            list.add(0, clazz);
            clazz = clazz.getSuperclass();
        }
        return list;
    }

    /**
     * 对象中注册名称->方法描述对 映射
     */
    static MethodSpec[] getMethodSpecs(Class<?> clazz) {
        MethodSpec[] methodSpecs = mapMethod.get(clazz);
        // The check and the put are not atomic, so two threads may both scan a class; the later
        // put just replaces an equivalent array.
        if (methodSpecs == null) {
            List<MethodSpec> list = new ArrayList<>();
            List<Class<?>> hierarchy = getHierarchy(clazz);
            for (Class<?> cls : hierarchy) {
                // getDeclaredMethods includes private methods but not inherited ones, which is why
                // every class in the hierarchy is walked.
                Method[] methods = cls.getDeclaredMethods();
                for (Method method : methods) {
                    ReceiveEvents receiver = method.getAnnotation(ReceiveEvents.class);
                    if (receiver != null) {
                        // An empty name list from the annotation later makes this method a
                        // receive-all receiver in registerReceiver.
                        MethodSpec spec = new MethodSpec(method, receiver.value());
                        list.add(spec);
                    }
                }
            }
            methodSpecs = list.toArray(new MethodSpec[list.size()]);
            mapMethod.put(clazz, methodSpecs);
        }
        return methodSpecs;
    }

    /**
     * 获得广播目标Map{key1={r1},key2={r1,r2}, key3=...}
     */
    static Map<Receiver, Boolean> getReceiverMap(String name) {
        Map<Receiver, Boolean> map = mapKeyEvent.get(name);
        if (map == null) {
            // Double-checked under a lock so that two threads adding the same new name cannot each
            // install a map and lose one registration; post also calls this, so posting an unknown
            // name leaves an empty map under it.
            synchronized (mapKeyEvent) {
                map = mapKeyEvent.get(name);
                if (map == null) {
                    map = new ConcurrentHashMap<>();
                    mapKeyEvent.put(name, map);
                }
            }
        }
        return map;
    }

    /**
     * 初始化Application自动关联注册和反注册
     *
     * @param context application上下文
     */
    public static void init(Application context) {
        // Each Activity is registered in onCreate and unregistered in onDestroy; calling init
        // twice would register every Activity twice and double its deliveries.
        context.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                register(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                unregister(activity);
            }
        });
    }

    /**
     * 通知目标
     */
    static void notifyReceiver(Receiver receiver, String e, Object... args) {
        try {
            // Exceptions thrown by the target arrive wrapped in InvocationTargetException, and a
            // collected referent makes ref.get() null, so invoking an instance method throws
            // NullPointerException; both fall to the second catch.
            receiver.onEvent(args);
        } catch (IllegalArgumentException iae) {
            String error = String.format("Failed to deliver event %s to %s: %s.", e, receiver.getClass().getName(),
                    iae.getMessage());
            Log.wtf(TAG, error);
        } catch (Exception ex) {
            Log.wtf(TAG, ex);
            Log.wtf(TAG, "Receiver unregistered to avoid exception.");
            // Any other failure removes this Receiver from every map, so that handler gets no more
            // events until its object registers again.
            unregisterReceiver(receiver);
        }
    }

    /**
     * 在主线程给所有广播目标发送通知（可以没有参数）
     */
    public static void post(final String name, final Object... params) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        if (!handler.post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // Receivers are read when the Runnable runs, not when post is called; Receiver
                // keeps identity equality, so an object registered twice is notified twice.
                Set<Receiver> set = new HashSet<>();
                set.addAll(mapAllEvent.keySet());
                set.addAll(getReceiverMap(name).keySet());
                for (Receiver r : set) {
                    notifyReceiver(r, name, params);
                }
            }
        }
        )) {
            // Handler.post returns false when the main looper is exiting, and the event is then
            // dropped with only a log entry.
            Log.wtf(TAG, "Post main thread error.");
        }
    }

    /**
     * 给所有广播目标发送通知（可以没有参数）
     * <p> 发送后的通知会留存在缓存中，之后注册该类型通知的对象，也能收到该通知
     */
    public static void postSticky(String name, Object... params) {
        // A later postSticky with the same name replaces the stored arguments; only clearSticky
        // removes them.
        mapSticky.put(name, params);
        post(name, params);
    }


    /**
     * 注册收通知目标
     */
    public static void register(Object receiver) {
        // Each call builds new Receiver objects, so registering the same object twice doubles its
        // deliveries until unregister removes both by referent.
        MethodSpec[] methodSpecs = getMethodSpecs(receiver.getClass());
        for (MethodSpec methodSpec : methodSpecs) {
            Receiver r = new Receiver(receiver, methodSpec);
            registerReceiver(r, methodSpec.keys);
        }
    }

    /**
     * 注册收通知目标
     * <p> 如果事件在注册前已经有发送过，那么会认为此通知是有效通知，在注册后即接受处理
     */
    static void registerReceiver(Receiver receiver, String... keys) {
        if (keys.length == 0) {
            // 接收所有事件
            for (Map.Entry<String, Object[]> entry : mapSticky.entrySet()) {
                // Receive-all methods get every stored sticky event, in map iteration order, on
                // the registering thread rather than the main thread.
                notifyReceiver(receiver, entry.getKey(), entry.getValue());
            }
            mapAllEvent.put(receiver, false);
        } else {
            for (String entry : keys) {
                Object[] params = mapSticky.get(entry);
                if (params != null) {
                    // Sticky delivery is synchronous on the caller's thread and happens before the
                    // receiver is added to the per-name maps below.
                    notifyReceiver(receiver, entry, params);
                }
            }
            for (String key : keys) {
                getReceiverMap(key).put(receiver, false);
            }
        }
    }

    /**
     * 反注册收通知对象，用于切断组件通信
     */
    public static void unregister(Object receiver) {
        // Matching is by referent identity, and entries whose referent was garbage-collected are
        // swept as well; ConcurrentHashMap iterators allow removal during the loop.
        for (Receiver r : mapAllEvent.keySet()) {
            if (r.ref.get() == receiver || r.ref.get() == null) {
                mapAllEvent.remove(r);
            }
        }
        // Per-name maps emptied here stay in mapKeyEvent, whereas unregisterReceiver drops them.
        for (Map<Receiver, Boolean> map : mapKeyEvent.values()) {
            for (Receiver r : map.keySet()) {
                if (r.ref.get() == receiver) {
                    map.remove(r);
                } else if (r.ref.get() == null) {
                    map.remove(r);
                    Log.wtf(TAG, "Receiver unregistered.");
                }
            }
        }
    }

    /**
     * 反注册目标
     */
    static void unregisterReceiver(Receiver receiver) {
        mapAllEvent.remove(receiver);
        Set<String> entryKeySet = mapKeyEvent.keySet();
        // Removing keys while iterating a ConcurrentHashMap key set is allowed; a name whose last
        // receiver goes is dropped.
        for (String key : entryKeySet) {
            Map<Receiver, Boolean> map = mapKeyEvent.get(key);
            map.remove(receiver);
            if (map.isEmpty()) {
                mapKeyEvent.remove(key);
            }
        }
    }

    /**
     * 收通知目标
     */
    static class Receiver {
        /**
         * Weak, so a registered object can still be collected without unregister; a cleared
         * reference then shows up as a failed delivery or is swept by unregister.
         */
        WeakReference<Object> ref;
        MethodSpec spec;

        Receiver(Object receiver, MethodSpec spec) {
            this.ref = new WeakReference<Object>(receiver);
            this.spec = spec;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * 收到通知
         */
        void onEvent(Object... args) throws IllegalAccessException, InvocationTargetException {
            // Zero-parameter methods work with any post; otherwise the posted array must match the
            // parameter list in count and types.
            if (this.spec.paramTypes.length == 0) {
                spec.method.invoke(ref.get(), NULL_ARGS);
            } else {
                spec.method.invoke(ref.get(), args);
            }
        }
    }

    /**
     * 被注解标注的方法
     */
    static class MethodSpec {
        Method method;
        String[] keys;
        Class<?>[] paramTypes;

        MethodSpec(Method method, String[] keys) {
            this.method = method;
            this.keys = keys;
            this.paramTypes = method.getParameterTypes();
            // Needed so private annotated methods can be invoked.
            this.method.setAccessible(true);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
