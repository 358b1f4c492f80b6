package com.nd.sdp.android.abi.store;

import android.app.Activity;
import android.content.Context;

import com.nd.sdp.android.abi.data.model.Contact;

import java.util.List;

/**
 * The address-book service: reads the device contacts, opens the pick and compare screens, and
 * hands back the contacts picked under a key.
 */
public interface IAddressBookStore {

    List<Contact> importContacts();

    void initialize(Context context);

    void launchActivityForResult(Activity activity, int requestCode, String key) throws IllegalArgumentException;

    void launchActivityForResult(Activity activity, int requestCode, String key, List<Contact> data)
            throws IllegalArgumentException;

    List<Contact> obtainSelectedContacts(String key) throws IllegalArgumentException;
}
