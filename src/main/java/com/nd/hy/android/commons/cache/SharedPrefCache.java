/*
 * Stores values of one declared type in a private SharedPreferences file named by the caller,
 * keyed by the key's string form. put picks the storage call from the value's runtime type, while
 * get picks the read call from the type given to the constructor, so the two agree only when
 * values are of that type. Boolean, Integer and Long are kept natively, while Float, Double and
 * all other values are kept as text. Writes go through apply, so they reach memory at once and
 * disk later.
 */
package com.nd.hy.android.commons.cache;

import android.content.Context;
import android.content.SharedPreferences;

/** A key-value cache kept in a SharedPreferences file of its own; values of one type. */
public class SharedPrefCache<K, V> {
    private final SharedPreferences prefs;
    private final Class<V> valueType;

    public SharedPrefCache(Context context, String name, Class<V> valueType) {
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        this.valueType = valueType;
    }

    @SuppressWarnings("unchecked")
    public V get(K key) {
        // A null key becomes "null", so every key is reduced to its string form before lookup.
        String k = String.valueOf(key);
        if (!prefs.contains(k)) {
            return null;
        }
        if (valueType == Boolean.class) {
            return (V) Boolean.valueOf(prefs.getBoolean(k, false));
        }
        if (valueType == Integer.class) {
            return (V) Integer.valueOf(prefs.getInt(k, 0));
        }
        if (valueType == Long.class) {
            return (V) Long.valueOf(prefs.getLong(k, 0));
        }
        if (valueType == Float.class) {
            // put stores Float and Double values as text in its last branch, so they are parsed
            // back here: 1.5f is stored as "1.5" and returned as 1.5f.
            return (V) Float.valueOf(prefs.getString(k, null));
        }
        if (valueType == Double.class) {
            return (V) Double.valueOf(prefs.getString(k, null));
        }
        return (V) prefs.getString(k, null);
    }

    public void put(K key, V value) {
        String k = String.valueOf(key);
        SharedPreferences.Editor e = prefs.edit();
        // A null value removes the entry, so a later get returns null as for a key never written.
        if (value == null) {
            e.remove(k);
        } else if (value instanceof Boolean) {
            e.putBoolean(k, (Boolean) value);
        } else if (value instanceof Integer) {
            e.putInt(k, (Integer) value);
        } else if (value instanceof Long) {
            e.putLong(k, (Long) value);
        } else {
            e.putString(k, String.valueOf(value));
        }
        e.apply();
    }

    public void remove(K key) {
        prefs.edit().remove(String.valueOf(key)).apply();
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}
