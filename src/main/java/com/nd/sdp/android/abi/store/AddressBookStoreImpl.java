/*
 * Implements the address book store by delegating: contact import goes to the Contacts query, and
 * screen launches go to the selector or compare activity depending on whether a contact list is
 * passed. Result retrieval goes to DataCache under the same key that the launched screen writes
 * to.
 */
package com.nd.sdp.android.abi.store;

import android.app.Activity;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.nd.sdp.android.abi.DataCache;
import com.nd.sdp.android.abi.data.model.Contact;
import com.nd.sdp.android.abi.data.query.Contacts;
import com.nd.sdp.android.abi.ui.activity.ContactCompareActivity;
import com.nd.sdp.android.abi.ui.activity.ContactSelectorActivity;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class AddressBookStoreImpl implements IAddressBookStore {
    public AddressBookStoreImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<Contact> importContacts() {
        return Contacts.getQuery().find();
    }

    @Override
    public void initialize(Context context) {
        // Both libraries receive the application context, not the Context the caller passed in.
        Contacts.initialize(context.getApplicationContext());
        Fresco.initialize(context.getApplicationContext());
    }

    @Override
    public void launchActivityForResult(Activity activity, int requestCode, String key) throws
            IllegalArgumentException {
        ContactSelectorActivity.launchForResult(activity, requestCode, key);
    }

    @Override
    public void launchActivityForResult(Activity activity, int requestCode, String key, List<Contact>
            data) throws
            IllegalArgumentException {
        // Passing a list picks the compare screen, which caches that list under key before it
        // starts.
        ContactCompareActivity.launchForResult(activity, requestCode, key, data);
    }

    @Override
    public List<Contact> obtainSelectedContacts(String key) throws IllegalArgumentException {
        return DataCache.getContacts(key);
    }
}
