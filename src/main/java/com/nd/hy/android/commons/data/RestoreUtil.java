/*
 * Copies fields marked with Restore between an object and a Bundle by reflection. Both methods
 * walk the class and each superclass up to Object, so inherited fields count too. loadState sets
 * each marked field whose key the bundle holds and leaves the others untouched. saveState writes
 * each marked field under the same key, picking the Bundle call from the value's runtime type.
 */
package com.nd.hy.android.commons.data;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;

/** Fills the {@link Restore} fields of a screen from a bundle, and saves them into one. */
public final class RestoreUtil {
    private RestoreUtil() {
    }

    private static String key(Field f) {
        String v = f.getAnnotation(Restore.class).value();
        // For example, @Restore int page uses the key "page", while @Restore("id") uses "id".
        return v.length() > 0 ? v : f.getName();
    }

    public static void loadState(Bundle bundle, Object target) {
        // A null bundle leaves every field as it is.
        if (bundle == null) {
            return;
        }
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getAnnotation(Restore.class) == null || !bundle.containsKey(key(f))) {
                    continue;
                }
                f.setAccessible(true);
                try {
                    // A value the field cannot hold, or null for a primitive field, makes set
                    // throw; that is reported as an IllegalStateException naming the field.
                    f.set(target, bundle.get(key(f)));
                } catch (Exception e) {
                    throw new IllegalStateException("Cannot restore " + f, e);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static void saveState(Bundle bundle, Object target) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getAnnotation(Restore.class) == null) {
                    continue;
                }
                f.setAccessible(true);
                Object v;
                try {
                    v = f.get(target);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                String k = key(f);
                if (v instanceof Parcelable) {
                    bundle.putParcelable(k, (Parcelable) v);
                } else if (v instanceof ArrayList && !((ArrayList<?>) v).isEmpty()
                        && ((ArrayList<?>) v).get(0) instanceof Parcelable) {
                    bundle.putParcelableArrayList(k, (ArrayList<Parcelable>) v);
                } else if (v instanceof Serializable) {
                    // A null value, or one that is neither Parcelable nor Serializable, is not
                    // written, so loading from this bundle leaves that field alone.
                    bundle.putSerializable(k, (Serializable) v);
                }
            }
        }
    }
}
