package com.nd.hy.android.elearning.data.mock;

import com.nd.hy.android.elearning.data.exception.EmptyDataException;

import rx.Observable;

/** A mock client's answers: a section of its mock data, or an EmptyDataException when it holds none. */
public abstract class BaseMockData {

    protected static <T> Observable<T> buildResult(T data) {
        if (data == null) {
            return Observable.error(new EmptyDataException());
        }
        return Observable.just(data);
    }
}
