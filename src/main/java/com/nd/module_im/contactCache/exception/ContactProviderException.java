package com.nd.module_im.contactCache.exception;

/** A contact's details could not be had. */
public class ContactProviderException extends Exception {
    public ContactProviderException(Throwable cause) {
        super(cause);
    }

    public ContactProviderException(String message) {
        super(message);
    }
}
