package com.nd.hy.android.elearning.data.base;

/** An error to tell the user: its code (0 when there is nothing to tell) and message. */
public class ErrorEntry {
    private final int code;
    private final String message;

    public ErrorEntry(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
