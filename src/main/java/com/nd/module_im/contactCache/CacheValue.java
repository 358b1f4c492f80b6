/*
 * Pairs a value with a flag for where it was obtained, so cache callers can tell a memory hit from
 * a load; the static helpers build either flag, and toValue strips the flag inside an Rx chain.
 */
package com.nd.module_im.contactCache;

import android.support.v4.util.Pair;

import rx.functions.Func1;

/**
 * 此Pair的有效值：
 * [true|false,T]
 * <p>true代表取到的值是从IO获取的，false代表取值从本地内存中取到</p>
 *
 */
public class CacheValue<T> extends Pair<Boolean, T> {

    public CacheValue(Boolean first, T second) {
        super(first, second);
    }

    public static <T> CacheValue<T> fromIO(T value) {
        return new CacheValue<>(true, value);
    }

    public static <T> CacheValue<T> fromCache(T value) {
        return new CacheValue<>(false, value);
    }

    public static <T> Func1<CacheValue<T>, T> toValue() {
        return new Func1<CacheValue<T>, T>() {
            @Override
            public T call(final CacheValue<T> cacheValue) {
                return cacheValue.second;
            }
        };
    }
}
