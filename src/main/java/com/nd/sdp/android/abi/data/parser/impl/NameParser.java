/*
 * Builds the contact's Name from two kinds of rows: the structured-name row and the nickname row.
 * Both update one shared Name: parse takes the Name already on the contact, or a new one, sets
 * fields from the current row and stores it back. This lets the two rows merge whatever order they
 * arrive in. Only non-null column values overwrite, so a later row never blanks a field an earlier
 * row set.
 */
package com.nd.sdp.android.abi.data.parser.impl;

import android.content.Context;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.sdp.android.abi.data.model.Contact;
import com.nd.sdp.android.abi.data.model.Name;
import com.nd.sdp.android.abi.data.parser.BaseParser;
import com.nd.sdp.android.abi.data.query.CursorHelper;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 姓名解析器
 */
public class NameParser extends BaseParser {

    public NameParser() {
        // Never true; only keeps a reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void parse(@NonNull Context context, @NonNull CursorHelper cursorHelper, @NonNull Contact contact) {
        String mimeType = cursorHelper.getMimeType();
        if (!TextUtils.equals(mimeType, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                && !TextUtils.equals(mimeType, ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)
                ) {
            return;
        }

        // Reusing the existing Name is what lets the nickname row and the structured-name row add
        // to the same object; building a fresh one each time would drop whichever row came first.
        Name name = (contact.getName() == null) ? new Name() : contact.getName();
        if (TextUtils.equals(mimeType, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)) {
            String displayName = cursorHelper.getString(ContactsContract.Data.DATA1);
            if (displayName != null) {
                name.displayName = displayName;
            }

            String firstName = cursorHelper.getString(ContactsContract.Data.DATA2);
            if (firstName != null) {
                name.givenName = firstName;
            }

            String lastName = cursorHelper.getString(ContactsContract.Data.DATA3);
            if (lastName != null) {
                name.familyName = lastName;
            }

            String prefix = cursorHelper.getString(ContactsContract.Data.DATA4);
            if (prefix != null) {
                name.prefix = prefix;
            }

            String fullMiddleName = cursorHelper.getString(ContactsContract.Data.DATA5);
            if (fullMiddleName != null) {
                name.middleName = fullMiddleName;
            }

            String suffix = cursorHelper.getString(ContactsContract.Data.DATA6);
            if (suffix != null) {
                name.suffix = suffix;
            }

            // The phonetic columns are not read in numeric order. DATA7 is the phonetic given
            // name, DATA8 the phonetic middle name and DATA9 the phonetic family name, matching
            // the platform's StructuredName layout.
            String firstPhoneticName = cursorHelper.getString(ContactsContract.Data.DATA7);
            if (firstPhoneticName != null) {
                name.phoneticGivenName = firstPhoneticName;
            }

            String lastPhoneticName = cursorHelper.getString(ContactsContract.Data.DATA9);
            if (lastPhoneticName != null) {
                name.phoneticFamilyName = lastPhoneticName;
            }

            String middlePhoneticName = cursorHelper.getString(ContactsContract.Data.DATA8);
            if (middlePhoneticName != null) {
                name.phoneticMiddleName = middlePhoneticName;
            }
        } else {
            // For a nickname row, DATA1 is the nickname itself, and none of the structured fields
            // are touched.
            String nickName = cursorHelper.getString(ContactsContract.Data.DATA1);
            if (nickName != null) {
                name.nickName = nickName;
            }
        }

        contact.addName(name);

    }

}
