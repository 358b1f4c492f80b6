/*
 * Looks up a person in the account service by a numeric key and turns every failure into
 * ContactProviderException. The failures are a key that is not a number, a null user, and any
 * exception from the lookup.
 */
package com.nd.module_im.contactCache.impl;

import com.nd.module_im.contactCache.IContactProvider;
import com.nd.module_im.contactCache.exception.ContactProviderException;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;

/** A person's details from the account service. */
public class UserProviderImpl implements IContactProvider<User> {
    @Override
    public User getContact(String key) throws ContactProviderException {
        try {
            User user = UCManager.getInstance().getUserById(Long.parseLong(key), null);
            if (user == null) {
                // This exception is itself caught by the catch (Exception) below, so it reaches
                // the caller wrapped in a second ContactProviderException, with this message in
                // the cause.
                throw new ContactProviderException("no user " + key);
            }
            return user;
        } catch (NumberFormatException e) {
            throw new ContactProviderException(e);
        } catch (Exception e) {
            throw new ContactProviderException(e);
        }
    }
}
