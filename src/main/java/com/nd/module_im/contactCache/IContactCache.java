/*
 * Gives one entry point to the name caches of every contact kind. getCache hands back the cache of
 * one kind, and the other methods give display names as observables, either for one key or for an
 * array of uris.
 */
package com.nd.module_im.contactCache;

import android.support.v4.util.Pair;

import java.util.List;

import rx.Observable;

/** The names of contacts of every kind. */
public interface IContactCache {
    <T> IContactMemoryCache<T> getCache(ContactCacheType type);

    Observable<CharSequence> getDisplayNameExceptKey(ContactCacheType type, String key);

    Observable<NameValue> getDisplayNameValue(ContactCacheType type, String key);

    Observable<CharSequence> getDisplayName(ContactCacheType type, String key);

    Observable<CharSequence> getDisplayNameKeepAction(ContactCacheType type, String key);

    Observable<List<Pair<String, CharSequence>>> getDisplayNamesExceptKey(ContactCacheType type, String[] uris);

    Observable<List<Pair<String, NameValue>>> getDisplayNames(ContactCacheType type, String[] uris);
}
