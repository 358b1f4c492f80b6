/*
 * Turns a contact's group-membership row into a custom field holding the group's title. Only that
 * MIME type is handled; for any other row, parse returns without touching the contact. The title
 * is found with a second query against the Groups table, using the group row id stored in the
 * membership row.
 */
package com.nd.sdp.android.abi.data.parser.impl;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.sdp.android.abi.data.model.Contact;
import com.nd.sdp.android.abi.data.model.CustomField;
import com.nd.sdp.android.abi.data.parser.BaseParser;
import com.nd.sdp.android.abi.data.query.CursorHelper;
import com.nd.sdp.android.abi.data.query.Where;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 用户自定义字段解析器
 */
public class CustomFieldParser extends BaseParser {

    public CustomFieldParser() {
        // Never true; only keeps a reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void parse(@NonNull Context context, @NonNull CursorHelper cursorHelper, @NonNull Contact contact) {
        String mimeType = cursorHelper.getMimeType();
        if (TextUtils.isEmpty(mimeType)) {
            return;
        }

        switch (mimeType) {
            case ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE:
                String group = "";
                // DATA1 of a group-membership row is the group's row id. A null id skips the
                // lookup and leaves group empty, so nothing is added.
                Integer groupId = cursorHelper.getInt(ContactsContract.Data.DATA1);
                if (groupId != null) {
                    Cursor cursor = context.getContentResolver().query(
                            ContactsContract.Groups.CONTENT_URI,
                            null,
                            Where.equalTo(ContactsContract.Groups._ID, groupId).toString(),
                            null,
                            ContactsContract.Groups._ID
                    );
                    // If several rows come back, the last non-empty title wins. Empty or missing
                    // titles keep the previous value, and a missing TITLE column reads as null.
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            int columnIndex = cursor.getColumnIndex(ContactsContract.Groups.TITLE);
                            String temp = columnIndex == -1 ? null : cursor.getString(columnIndex);
                            group = TextUtils.isEmpty(temp)
                                    ? group
                                    : temp;
                        }
                        cursor.close();
                    }
                }
                // A field is added only when a title was found, so an unknown or untitled group
                // leaves the contact unchanged.
                if (!TextUtils.isEmpty(group)) {
                    contact.addCustomField(new CustomField("群组", "", group));
                }
                break;
        }
    }

}
