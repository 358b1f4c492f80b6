package com.nd.module_im.contactCache;

/** The name a contact is shown by. */
public interface IContactDisplayName<T> {
    CharSequence getDisplayName(T contact);
}
