/*
 * A single-method callback that is handed one value of type T.
 */
package com.nd.hy.android.hermes.frame.view;

public interface ICallback<T> {
    void callback(T t);
}
