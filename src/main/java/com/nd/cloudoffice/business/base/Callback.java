/*
 * Generic single-method listener that receives one result of type T.
 */
package com.nd.cloudoffice.business.base;

public interface Callback<T> {
    public void onResult(T t);
}
