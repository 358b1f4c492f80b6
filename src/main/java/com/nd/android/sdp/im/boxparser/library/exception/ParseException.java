package com.nd.android.sdp.im.boxparser.library.exception;

/** Box markup that cannot be shown. */
public class ParseException extends Exception {
    public ParseException(String message) {
        super(message);
    }
}
