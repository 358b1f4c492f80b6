package com.nd.hy.android.elearning.exception;

/** A list row could not be made. */
public class CreatViewException extends Exception {
    public CreatViewException() {
        super("cannot create the row's view");
    }
}
