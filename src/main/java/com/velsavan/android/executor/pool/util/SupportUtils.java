/*
 * Reflection helpers that read private fields by name, follow chains of them and test whether
 * classes are present, plus a global on/off flag for the hook. Lookups fail softly: a missing
 * field or a null input yields null instead of an exception.
 */
package com.velsavan.android.executor.pool.util;

import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Field;

public class SupportUtils {

    public static final String UI_ACTIVITY = "com.velsavan.android.executor.pool.ui.ThreadActivity";
    private static boolean sHoopEnabled = true;

    public SupportUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static String getFieldInfo(Object object, String filedName) {
        Object filed = SupportUtils.getFiled(object, filedName);
        if (filed == null) {
            return "null";
        } else {
            return filed.getClass().toString();
        }
    }

    public static <T> T getFiled(Object object, String filedName) {
        Object result = null;
        if (object != null && filedName != null) {
            try {
                // getDeclaredField searches only the runtime class, not its superclasses, so a
                // field declared in a parent class counts as missing. The return cast is
                // unchecked, so a wrong type shows up as a ClassCastException at the caller.
                Field mCallback = object.getClass().getDeclaredField(filedName);
                mCallback.setAccessible(true);
                result = mCallback.get(object);
            } catch (NoSuchFieldException | IllegalAccessException e1) {
                // field missing or inaccessible: result stays null
            }
        }
        return (T) result;
    }

    public static <T> T getFiledDeep(Object object, String... filedNames) {
        Object result = null;

        if (object != null && filedNames != null) {
            int n = filedNames.length;
            result = object;

            // Each name is read from the previous result, and the first null stops the walk and is
            // returned. With no names the object itself comes back; with names a and b it returns
            // object.a.b.
            for (int i = 0; i < n; i++) {
                result = getFiled(result, filedNames[i]);
                if (result == null) {
                    break;
                }
            }
        }
        return (T) result;
    }

    public static boolean hasClass(String className) {
        try {
            // Class.forName also initialises the class when it is found.
            return Class.forName(className) != null;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean hasUsePoolUi() {
        return hasClass(UI_ACTIVITY);
    }

    public static boolean hasUseRxJava() {
        return hasClass("rx.plugins.RxJavaPlugins");
    }

    /**
     * 判断是否开启Hook
     */
    public static boolean isHoopEnabled() {
        return sHoopEnabled;
    }

    /**
     * 是否开启Hook
     */
    public static void setHoopEnabled(boolean enabled) {
        sHoopEnabled = enabled;
    }
}
