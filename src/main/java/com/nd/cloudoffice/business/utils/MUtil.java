package com.nd.cloudoffice.business.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.reflect.Field;
import java.util.List;

/** Small helpers of the module. */
public class MUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether the activity is the one on top of its task. */
    public static boolean isTopActivity(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null
                || activity.getClass().getName().equals(tasks.get(0).topActivity.getClassName());
    }

    /** A word with the regular expression's special characters escaped. */
    public static String escapeExprSpecialWord(String keyword) {
        if (isEmpty(keyword)) {
            return keyword;
        }
        String[] special = {"\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|"};
        for (String s : special) {
            if (keyword.contains(s)) {
                keyword = keyword.replace(s, "\\" + s);
            }
        }
        return keyword;
    }

    /** Whether the text holds characters that came from a wrong decoding (U+FFFD). */
    public static boolean isMessyCode(String text) {
        return text != null && text.indexOf('\uFFFD') >= 0;
    }

    private static Field field(Object o, String name) throws NoSuchFieldException {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** The value of the object's field of that name (declared on it or a superclass), or null. */
    public static Object getValue(Object o, String name) {
        try {
            return field(o, name).get(o);
        } catch (Exception e) {
            return null;
        }
    }

    public static void setValue(Object o, String name, Object value) {
        try {
            field(o, name).set(o, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
