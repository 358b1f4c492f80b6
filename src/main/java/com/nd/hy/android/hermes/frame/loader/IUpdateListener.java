package com.nd.hy.android.hermes.frame.loader;

/** Told each time the data it waits for is loaded or changes. */
public interface IUpdateListener<T> {
    void onUpdate(T data);
}
