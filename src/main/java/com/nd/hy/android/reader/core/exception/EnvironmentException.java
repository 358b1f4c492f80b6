package com.nd.hy.android.reader.core.exception;

/** The player was made outside a support fragment host. */
public class EnvironmentException extends RuntimeException {
    public EnvironmentException() {
        super("A support FragmentManager is required");
    }
}
