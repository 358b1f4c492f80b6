package com.nd.smartcan.frame.js;

import com.nd.smartcan.frame.js.annotation.JsMethod;

import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the host's JS bridge, the part of the light-app engine that calls native code:
 * components register modules and classes by name; a light app calls a module's JsMethod, or
 * creates an instance of a class and calls its methods. (The web engine is not here; its calls
 * come through invoke and newInstance.)
 */
public final class JsBridge {

    private static final Map<String, IJsModule> MODULES = new LinkedHashMap<String, IJsModule>();
    private static final Map<String, Class<? extends IJsNewInstance>> CLASSES =
            new LinkedHashMap<String, Class<? extends IJsNewInstance>>();

    private JsBridge() {
    }

    public static synchronized void register(IJsModule module) {
        for (String name : module.getEntryName().split(",")) {
            MODULES.put(name.trim(), module);
        }
    }

    public static synchronized void registerNewInstance(String name, Class<? extends IJsNewInstance> type) {
        CLASSES.put(name, type);
    }

    /** A light app's "new name(param)". */
    public static IJsNewInstance newInstance(String name, JSONObject param) throws Exception {
        Class<? extends IJsNewInstance> type;
        synchronized (JsBridge.class) {
            type = CLASSES.get(name);
        }
        if (type == null) {
            throw new IllegalArgumentException("no JS class " + name);
        }
        IJsNewInstance instance = type.newInstance();
        instance.setConstructParam(param);
        return instance;
    }

    /** A light app's call of module.method(args): a sync method's answer, null for an async one. */
    public static Object invoke(INativeContext context, String module, String method, JSONObject args) throws Exception {
        IJsModule target;
        synchronized (JsBridge.class) {
            target = MODULES.get(module);
        }
        if (target == null) {
            throw new IllegalArgumentException("no JS module " + module);
        }
        return invoke(context, target, method, args);
    }

    /** A call of a method of a module or of an instance a light app created. */
    public static Object invoke(INativeContext context, Object target, String method, JSONObject args) throws Exception {
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(method) && m.isAnnotationPresent(JsMethod.class)) {
                try {
                    return m.invoke(target, context, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
                }
            }
        }
        throw new IllegalArgumentException("no JS method " + method);
    }
}
