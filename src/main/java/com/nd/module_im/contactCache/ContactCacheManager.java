/*
 * Acts as the process-wide entry point for contact display names. A lazily created singleton holds
 * one memory cache per contact type and reshapes their NameValue streams for the UI. The
 * single-name methods pick a cache by type, then map or filter its stream. The batch methods start
 * one stream per uri and join them, either into a one-shot list of resolved names or into a list
 * that re-emits whenever any name updates. The map is filled in the constructor and only read
 * afterwards.
 */
package com.nd.module_im.contactCache;

import android.support.v4.util.Pair;

import com.nd.module_im.contactCache.impl.AgentCacheImpl;
import com.nd.module_im.contactCache.impl.GroupCacheImpl;
import com.nd.module_im.contactCache.impl.PspCacheImpl;
import com.nd.module_im.contactCache.impl.UserCacheImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.FuncN;

public class ContactCacheManager implements IContactCache {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference before
     * construction has finished.
     */
    volatile protected static ContactCacheManager _instance = null;

    /**
     * Filled once by init; a type with no entry makes getCache return null, and the name methods
     * then throw NullPointerException.
     */
    protected final Map<ContactCacheType, IContactMemoryCache> mContactMemorys = new HashMap<>();

    public static ContactCacheManager getInstance() {
        if (_instance == null) {
            synchronized (ContactCacheManager.class) {
                if (_instance == null) {
                    _instance = new ContactCacheManager();
                }
            }
        }
        return _instance;
    }

    protected ContactCacheManager() {
        init();
    }

    protected void init() {
        mContactMemorys.put(ContactCacheType.USER, new UserCacheImpl());
        mContactMemorys.put(ContactCacheType.GROUP, new GroupCacheImpl());
        mContactMemorys.put(ContactCacheType.PSP, new PspCacheImpl());
        mContactMemorys.put(ContactCacheType.AGENT, new AgentCacheImpl());
    }

    public void clear() {
        for (final Map.Entry<ContactCacheType, IContactMemoryCache> entry : mContactMemorys.entrySet()) {
            final IContactMemoryCache contactMemoryCache = entry.getValue();
            if (contactMemoryCache != null) {
                contactMemoryCache.clear();
            }
        }
    }

    @Override
    public <T> IContactMemoryCache<T> getCache(final ContactCacheType type) {
        return mContactMemorys.get(type);
    }

    @Override
    public Observable<CharSequence> getDisplayNameExceptKey(final ContactCacheType type, final String key) {
        // Keeps only the first value flagged true, so a placeholder that merely echoes the key is
        // skipped; if the stream completes having sent only placeholders, nothing is emitted.
        return getCache(type).getDisplayName(key).takeFirst(new Func1<NameValue, Boolean>() {
            @Override
            public Boolean call(final NameValue nameValue) {
                return nameValue.first;
            }
        }).map(NameValue.toCharSequence());
    }

    @Override
    public Observable<NameValue> getDisplayNameValue(final ContactCacheType type, final String key) {
        return getCache(type).getDisplayName(key);
    }

    @Override
    public Observable<CharSequence> getDisplayName(final ContactCacheType type, final String key) {
        return getCache(type).getDisplayName(key).map(NameValue.toCharSequence());
    }

    @Override
    public Observable<CharSequence> getDisplayNameKeepAction(final ContactCacheType type, final String key) {
        final Observable<NameValue> observable = getCache(type).getDisplayName(key);
        final Observable<NameValue> keepObservable = getCache(type).getKeepActionDisplayName(type, key);
        // The keep-action stream is appended only after the first one completes; a cache that
        // returns null, as the user cache does, leaves just the base names.
        return keepObservable != null ? observable.concatWith(keepObservable).map(NameValue.toCharSequence()) : observable.map(NameValue.toCharSequence());
    }

    @Override
    public Observable<List<Pair<String, CharSequence>>> getDisplayNamesExceptKey(final ContactCacheType type, final String[] uris) {

        final List<Observable<Pair<String, CharSequence>>> getNameObservables = new ArrayList<>();
        for (final String uri : uris) {
            getNameObservables.add(getDisplayNameExceptKey(type, uri).map(new Func1<CharSequence, Pair<String, CharSequence>>() {
                @Override
                public Pair<String, CharSequence> call(final CharSequence charSequence) {
                    return new Pair<>(uri, charSequence);
                }
            }));
        }

        // Pairs arrive in completion order, not uri order, and uris that never yield a real name
        // are simply absent; with mergeDelayError, an error from one lookup is held until the rest
        // finish and then fails the whole list.
        return Observable.mergeDelayError(getNameObservables).toList();
    }

    @Override
    public Observable<List<Pair<String, NameValue>>> getDisplayNames(final ContactCacheType type, final String[] uris) {

        final List<Observable<Pair<String, NameValue>>> getNameObservables = new ArrayList<>();
        for (final String uri : uris) {
            getNameObservables.add(getDisplayNameValue(type, uri).map(new Func1<NameValue, Pair<String, NameValue>>() {
                @Override
                public Pair<String, NameValue> call(final NameValue nameValue) {
                    return new Pair<>(uri, nameValue);
                }
            }));
        }

        // combineLatest emits only after every uri has produced a value, then again on each later
        // update, always in uri order; an empty uri, for which the user cache returns a stream
        // with no value, keeps any list from being emitted.
        return Observable.combineLatest(getNameObservables, new FuncN<List<Pair<String, NameValue>>>() {
            @Override
            public List<Pair<String, NameValue>> call(final Object... args) {
                List<Pair<String, NameValue>> list = new ArrayList<>();
                for (Object arg : args) {
                    list.add((Pair<String, NameValue>) arg);
                }
                return list;
            }
        });
    }
}
