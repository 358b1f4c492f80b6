package com.nd.sdp.android.abi;

import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import org.robolectric.Robolectric;

import testsupport.DeviceProvider;

/** The device address book for tests: data rows of name and mobile number per contact. */
public class PhoneBook extends DeviceProvider {

    private static final String[] COLUMNS = {ContactsContract.Data.CONTACT_ID, ContactsContract.Data.MIMETYPE,
            ContactsContract.Data.DATA1, ContactsContract.Data.DATA2};
    private static final java.util.List<Object[]> sRows = new java.util.ArrayList<>();

    /** Installs a phone book holding the given name / number pairs. */
    public static void fill(String... nameAndNumber) {
        sRows.clear();
        for (int i = 0; i < nameAndNumber.length; i += 2) {
            sRows.add(new Object[]{i, StructuredName.CONTENT_ITEM_TYPE, nameAndNumber[i], null});
            sRows.add(new Object[]{i, Phone.CONTENT_ITEM_TYPE, nameAndNumber[i + 1], Phone.TYPE_MOBILE});
        }
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        Robolectric.buildContentProvider(PhoneBook.class).create(info);
    }

    /** Installs a phone book of one contact whose number has no type. */
    public static void fillUntyped(String name, String number) {
        fill(name, number);
        sRows.get(1)[3] = null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        for (Object[] row : sRows) {
            cursor.addRow(row);
        }
        return cursor;
    }
}
