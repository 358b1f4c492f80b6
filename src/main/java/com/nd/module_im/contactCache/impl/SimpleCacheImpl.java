/*
 * Base of the name caches of each contact kind: subclasses supply load and nameOf, and this class
 * keeps loaded contacts in one expiring LRU cache that getDisplayName, get, getFromCache, remove
 * and clear all share. getDisplayName answers at once from that cache. Otherwise it emits the key
 * first and the loaded name after it. get runs load on an io thread, stores the result and
 * delivers it on the main thread.
 */
package com.nd.module_im.contactCache.impl;

import android.text.TextUtils;

import com.nd.module_im.common.utils.ExpiringLruCache;
import com.nd.module_im.contactCache.CacheValue;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.contactCache.IContactMemoryCache;
import com.nd.module_im.contactCache.NameValue;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/** A name cache of contacts fetched by key: the key first, then the name once it is had. */
abstract class SimpleCacheImpl<T> implements IContactMemoryCache<T> {

    /**
     * The arguments are 1000 and one hour in milliseconds (60 * 60 * 1000 = 3,600,000).
     */
    private final ExpiringLruCache<String, T> mCache = new ExpiringLruCache<String, T>(1000, 60 * 60 * 1000L);

    /** The contact of the key, or null; may block. */
    protected abstract T load(String key) throws Exception;

    protected abstract CharSequence nameOf(T contact);

    @Override
    public Observable<NameValue> getDisplayName(final String key) {
        // A null or empty key emits nothing and just completes.
        if (TextUtils.isEmpty(key)) {
            return Observable.empty();
        }
        T cached = mCache.get(key);
        if (cached != null) {
            return Observable.just(NameValue.fromValue(nameOf(cached)));
        }
        // On a miss the caller first sees the key as the name, then the loaded name. A null
        // contact gives the key again, and any error ends the stream with the key as the final
        // name.
        return Observable.merge(Observable.just(NameValue.fromKey(key)),
                get(key).map(new Func1<CacheValue<T>, NameValue>() {
                    @Override
                    public NameValue call(CacheValue<T> value) {
                        return NameValue.fromValue(value.second == null ? key : nameOf(value.second));
                    }
                })).onErrorResumeNext(Observable.just(NameValue.fromValue(key)));
    }

    @Override
    public Observable<NameValue> getKeepActionDisplayName(ContactCacheType type, String key) {
        // These caches have no name that keeps coming as it changes, so, as the interface allows,
        // this returns null and callers must check for it.
        return null;
    }

    @Override
    public Observable<CacheValue<T>> get(final String key) {
        T cached = mCache.get(key);
        if (cached != null) {
            return Observable.just(CacheValue.fromCache(cached));
        }
        return Observable.fromCallable(new java.util.concurrent.Callable<CacheValue<T>>() {
            @Override
            public CacheValue<T> call() throws Exception {
                // Putting the result in mCache before returning lets the next get or
                // getDisplayName for this key be answered from memory without another load.
                T contact = load(key);
                mCache.put(key, contact);
                return CacheValue.fromIO(contact);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public T getFromCache(String key) {
        return mCache.get(key);
    }

    @Override
    public void remove(String key) {
        mCache.remove(key);
    }

    @Override
    public void clear() {
        mCache.evictAll();
    }
}
