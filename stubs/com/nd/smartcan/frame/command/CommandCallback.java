package com.nd.smartcan.frame.command;

/**
 * Stand-in for the host framework's command result, delivered on the main thread.
 */
public interface CommandCallback<T> {

    void onSuccess(T result);

    void onFail(Exception e);
}
