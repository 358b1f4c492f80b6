package com.nd.module_im.contactCache.exception;

import com.nd.module_im.contactCache.ContactCacheType;

/** The contact of a kind and key could not be had. */
public class GetContactException extends Exception {
    public GetContactException(ContactCacheType type, String key, Throwable cause) {
        super(type + ":" + key, cause);
    }
}
