/*
 * A concurrent map that calls a DataSetObserver after each put and after each remove that found
 * its key.
 */
package nd.sdp.android.im.core.utils;

import android.database.DataSetObserver;

import java.util.concurrent.ConcurrentHashMap;

/** A map that tells its observer of each put and remove. */
public class ObservableHashMap<K, V> extends ConcurrentHashMap<K, V> {

    private final DataSetObserver mObserver;

    public ObservableHashMap(DataSetObserver observer) {
        // The observer must not be null, because put calls it without a check.
        mObserver = observer;
    }

    @Override
    public V put(K key, V value) {
        V old = super.put(key, value);
        // Called on every put, even when the new value equals the old one.
        mObserver.onChanged();
        return old;
    }

    @Override
    public V remove(Object key) {
        V old = super.remove(key);
        // ConcurrentHashMap holds no null values, so a null result means the key was absent and
        // there is no change to report.
        if (old != null) {
            mObserver.onChanged();
        }
        return old;
    }
}
