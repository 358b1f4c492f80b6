package com.nd.cloudoffice.business.utils;

import android.text.TextLine;

import java.lang.reflect.Field;

/** Empties the framework's cache of text lines, which keeps the last laid-out texts alive. */
public class ClearTextLineCacheUtil {

    public static void clearTextLineCache() {
        try {
            Field f = TextLine.class.getDeclaredField("sCached");
            f.setAccessible(true);
            Object cached = f.get(null);
            if (cached instanceof Object[]) {
                Object[] array = (Object[]) cached;
                synchronized (array) {
                    for (int i = 0; i < array.length; i++) {
                        array[i] = null;
                    }
                }
            }
        } catch (Exception e) {
            // not there on this platform
        }
    }
}
