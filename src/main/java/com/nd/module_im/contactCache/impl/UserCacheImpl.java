/*
 * Resolves user display names through two in-memory layers before falling back to a provider on a
 * background thread. A name lookup first checks the name cache, then derives the name from a
 * cached User. Only on a miss does it emit the key at once and load the user off the main thread,
 * caching both the User and its name. get works the same way for whole User objects, and
 * getContact is the shared load path that fills the contact cache.
 */
package com.nd.module_im.contactCache.impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.module_im.common.utils.ExpiringLruCache;
import com.nd.module_im.contactCache.CacheValue;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.contactCache.IContactDisplayName;
import com.nd.module_im.contactCache.IContactMemoryCache;
import com.nd.module_im.contactCache.IContactProvider;
import com.nd.module_im.contactCache.NameValue;
import com.nd.module_im.contactCache.exception.ContactProviderException;
import com.nd.module_im.contactCache.exception.GetContactException;
import com.nd.smartcan.accountclient.core.User;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UserCacheImpl implements IContactMemoryCache<User> {
    /**
     * Both caches are built with 3000 and 24 * 60 * 60 * 1000, which is 86,400,000, one day in
     * milliseconds.
     */
    protected final ExpiringLruCache<String, CharSequence> mNameCache = new ExpiringLruCache<>(3000, 24 * 60 * 60 * 1000l);
    protected final ExpiringLruCache<String, User> mContactCache = new ExpiringLruCache<>(3000, 24 * 60 * 60 * 1000l);
    protected final IContactDisplayName<User> mContactDisplayName = new UserDisplayNameImpl();
    protected IContactProvider<User> mContactProvider = new UserProviderImpl();

    /**
     * Returning null tells ContactCacheManager.getDisplayNameKeepAction to use the plain name
     * stream alone.
     */
    @Override
    public Observable<NameValue> getKeepActionDisplayName(final ContactCacheType type, final String key) {
        return null;
    }

    @NonNull
    @Override
    public Observable<NameValue> getDisplayName(@NonNull final String key) {
        Observable<NameValue> rev = null;

        if (TextUtils.isEmpty(key)) {
            // An empty key yields a stream that completes without any value.
            rev = Observable.empty();
        } else {
            CharSequence name = mNameCache.get(key);
            if (!TextUtils.isEmpty(name)) {
                rev = Observable.just(NameValue.fromValue(name));
            } else {
                final User contact = mContactCache.get(key);
                if (contact != null) {
                    name = mContactDisplayName.getDisplayName(contact);
                    // The derived name is stored even if empty, but the isEmpty check above keeps
                    // treating an empty entry as a miss, so it is derived again on the next call.
                    mNameCache.put(key, name);
                    rev = Observable.just(NameValue.fromValue(name));
                } else {
                    // On a full miss the key goes out first as (false, key), synchronously on
                    // subscribe, and the loaded name follows as (true, name) on the main thread;
                    // any error becomes (true, key), so callers that skip placeholders still
                    // receive the key.
                    rev = Observable.merge(Observable.just(NameValue.fromKey(key)),
                            loadDisplayName(key)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.io()))
                            .onErrorResumeNext(new Func1<Throwable, Observable<? extends NameValue>>() {
                                @Override
                                public Observable<? extends NameValue> call(final Throwable throwable) {
                                    return Observable.just(NameValue.fromValue(key));
                                }
                            });
                }
            }
        }
        return rev;
    }

    private Observable<NameValue> loadDisplayName(final String key) {
        return Observable.create(new Observable.OnSubscribe<NameValue>() {
            @Override
            public void call(final Subscriber<? super NameValue> pSubscriber) {
                // The pooled io thread runs this at lowered priority and gets its own priority back afterwards.
                final int oldPriority = Thread.currentThread().getPriority();
                Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
                try {
                    final User contact = getContact(key);
                    // A null contact emits nothing before completing; an empty name is emitted but
                    // not cached.
                    if (contact != null) {
                        final CharSequence name = mContactDisplayName.getDisplayName(contact);
                        if (!TextUtils.isEmpty(name)) {
                            mNameCache.put(key, name);
                        }
                        pSubscriber.onNext(NameValue.fromValue(name));
                    }
                } catch (final ContactProviderException e) {
                    pSubscriber.onError(new GetContactException(ContactCacheType.USER, key, e));
                } finally {
                    Thread.currentThread().setPriority(oldPriority);
                    pSubscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Memory hits are flagged fromCache and returned synchronously; otherwise the load runs on an
     * io thread, delivers on the main thread, and flags the result fromIO whatever it holds.
     */
    @NonNull
    @Override
    public Observable<CacheValue<User>> get(@NonNull final String key) {
        Observable<CacheValue<User>> rev;

        if (TextUtils.isEmpty(key)) {
            rev = Observable.empty();
        } else {
            final User contact = mContactCache.get(key);

            if (contact != null) {
                rev = Observable.just(CacheValue.fromCache(contact));
            } else {
                rev = Observable.create(new Observable.OnSubscribe<CacheValue<User>>() {
                    @Override
                    public void call(final Subscriber<? super CacheValue<User>> pSubscriber) {
                        final int oldPriority = Thread.currentThread().getPriority();
                        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
                        try {
                            final User contact = getContact(key);
                            pSubscriber.onNext(CacheValue.fromIO(contact));
                        } catch (final ContactProviderException e) {
                            pSubscriber.onError(e);
                        } finally {
                            Thread.currentThread().setPriority(oldPriority);
                            pSubscriber.onCompleted();
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io());
            }
        }
        return rev;
    }

    /**
     * Reads the contact cache again because another load may have filled it in the meantime, then
     * stores whatever the provider returns.
     */
    protected User getContact(final String key) throws ContactProviderException {
        User contact = mContactCache.get(key);
        if (contact == null) {
            contact = mContactProvider.getContact(key);
            mContactCache.put(key, contact);
        }
        return contact;
    }

    /**
     * Reads memory only and never starts a load, returning null on a miss.
     */
    @Nullable
    @Override
    public User getFromCache(@NonNull final String key) {
        return mContactCache.get(key);
    }

    /**
     * Drops both layers so that the next lookup for this key goes to the provider again.
     */
    @Override
    public void remove(final String key) {
        mNameCache.remove(key);
        mContactCache.remove(key);
    }

    @Override
    public void clear() {
        mNameCache.evictAll();
        mContactCache.evictAll();
    }
}
