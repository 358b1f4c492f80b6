package com.nd.hy.android.elearning.data.exception;

/** The server answered without the data asked for. */
public class EmptyDataException extends RuntimeException {
    public EmptyDataException() {
        super("暂无数据");
    }
}
