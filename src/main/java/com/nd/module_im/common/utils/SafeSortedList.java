/*
 * Each add, remove and clear holds this list's own lock, so two threads never run them at once;
 * all other members, reads included, are inherited and take no lock.
 */
package com.nd.module_im.common.utils;

import android.support.v7.util.SortedList;

/** A SortedList whose changes are made one at a time. */
public class SafeSortedList<T> extends SortedList<T> {

    public SafeSortedList(Class<T> klass, Callback<T> callback) {
        super(klass, callback);
    }

    @Override
    public synchronized int add(T item) {
        return super.add(item);
    }

    @Override
    public synchronized boolean remove(T item) {
        return super.remove(item);
    }

    @Override
    public synchronized void clear() {
        super.clear();
    }
}
