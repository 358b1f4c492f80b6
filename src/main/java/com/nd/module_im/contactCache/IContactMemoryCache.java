package com.nd.module_im.contactCache;

import rx.Observable;

/** The cache of one kind of contact: names (the key first, then the name) and details. */
public interface IContactMemoryCache<T> {
    Observable<NameValue> getDisplayName(String key);

    /** A name that keeps coming as it changes; null when the kind has none. */
    Observable<NameValue> getKeepActionDisplayName(ContactCacheType type, String key);

    Observable<CacheValue<T>> get(String key);

    T getFromCache(String key);

    void remove(String key);

    void clear();
}
