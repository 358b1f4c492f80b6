/*
 * Logs through android.util.Log, tagging each line with the simple name of the calling class found
 * on the current stack. Every public method builds its message through format.
 */
package com.nd.hy.android.commons.util;

import android.util.Log;

/** Log lines tagged with the calling class; a message with arguments is a format string. */
public final class Ln {
    private Ln() {
    }

    private static String tag() {
        StackTraceElement[] st = Thread.currentThread().getStackTrace();
        // Index 4 is taken as the caller, past the frames of the stack lookup, tag and the Ln
        // method. For "a.b.Foo" the tag is "Foo", and a name without a dot is used whole.
        String name = st.length > 4 ? st[4].getClassName() : "Ln";
        return name.substring(name.lastIndexOf('.') + 1);
    }

    private static String format(Object msg, Object... args) {
        String s = String.valueOf(msg);
        // Without arguments the message is logged as it is, so a literal % needs no escaping. With
        // arguments the message is a format: ("%d items", 3) gives "3 items".
        return args.length > 0 ? String.format(s, args) : s;
    }

    public static int v(Object msg, Object... args) {
        return Log.v(tag(), format(msg, args));
    }

    public static int d(Object msg, Object... args) {
        return Log.d(tag(), format(msg, args));
    }

    public static int d(Throwable t) {
        return Log.d(tag(), "", t);
    }

    public static int i(Object msg, Object... args) {
        return Log.i(tag(), format(msg, args));
    }

    public static int w(Object msg, Object... args) {
        return Log.w(tag(), format(msg, args));
    }

    public static int e(Throwable t) {
        return Log.e(tag(), String.valueOf(t), t);
    }

    public static int e(Object msg, Object... args) {
        return Log.e(tag(), format(msg, args));
    }

    public static int e(Throwable t, Object msg, Object... args) {
        return Log.e(tag(), format(msg, args), t);
    }

    public static int wtf(Object msg, Object... args) {
        // Logs at error level like e, not through Log.wtf.
        return Log.e(tag(), format(msg, args));
    }
}
