/*
 * Fetches one contact's details by key and reports any failure as ContactProviderException.
 */
package com.nd.module_im.contactCache;

import com.nd.module_im.contactCache.exception.ContactProviderException;

/** Fetches a contact's details. */
public interface IContactProvider<T> {
    T getContact(String key) throws ContactProviderException;
}
