/*
 * A contacts ContentProvider for the tests, registered under ContactsContract.AUTHORITY. fill
 * keeps alternating name and number arguments in a static array and registers a fresh provider
 * through Robolectric. Every query, whatever its arguments, answers with one row per pair.
 */
package com.nd.cloudoffice.invite;

import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.nd.sdp.android.abi.PhoneBook;

import org.robolectric.Robolectric;

/**
 * The device's phone book for the tests: a contacts provider answering the phone numbers query
 * with the names and numbers given.
 */
public class PhoneContacts extends PhoneBook {

    /**
     * The array is static because the provider Robolectric creates is a separate instance from the
     * one fill runs on. While it is empty, queries return no rows.
     */
    private static String[] sNameAndNumber = new String[0];

    public static void fill(String... nameAndNumber) {
        sNameAndNumber = nameAndNumber;
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        Robolectric.buildContentProvider(PhoneContacts.class).create(info);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
        // Pairs are read two at a time, and a trailing name without a number is dropped. For
        // example, five arguments give rows for indices 0 and 2 only. Each row's contact id is its
        // name's index (0, 2, 4 …), and a null name is added as is.
        for (int i = 0; i + 1 < sNameAndNumber.length; i += 2) {
            cursor.addRow(new Object[]{i, sNameAndNumber[i], sNameAndNumber[i + 1]});
        }
        return cursor;
    }
}
