/*
 * Reads contact event rows, such as birthdays and anniversaries, into Event entries that hold a
 * label and the date text exactly as stored. Rows of other MIME types and rows with a null date
 * are ignored. Labels follow the same rule as the other typed parsers: type 0 takes the row's
 * custom label, and any other type is mapped by parseTypeValue.
 */
package com.nd.sdp.android.abi.data.parser.impl;

import android.content.Context;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.sdp.android.abi.data.model.Contact;
import com.nd.sdp.android.abi.data.model.Event;
import com.nd.sdp.android.abi.data.parser.BaseParser;
import com.nd.sdp.android.abi.data.query.CursorHelper;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 事件解析器
 */
public class EventParser extends BaseParser {

    public EventParser() {
        // Never true; only keeps a reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void parse(@NonNull Context context, @NonNull CursorHelper cursorHelper, @NonNull Contact contact) {
        String mimeType = cursorHelper.getMimeType();
        if (!TextUtils.equals(mimeType, ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE)) {
            return;
        }

        // The date is kept as raw text with no parsing or format check, so whatever the row stores
        // reaches the Event.
        String date = cursorHelper.getString(ContactsContract.Data.DATA1);
        if (date != null) {
            String label;
            Integer value = cursorHelper.getInt(ContactsContract.Data.DATA2);

            label = (value != null && value == 0)
                    ? cursorHelper.getString(ContactsContract.CommonDataKinds.Event.LABEL)
                    : parseTypeValue(value);
            contact.addEvent(new Event(label, date));
        }
    }

    @Override
    public String parseTypeValue(@Nullable Integer value) {
        String label;
        // Every path returns a non-null label; a null type, TYPE_OTHER and any unknown code all
        // give the same "other" text.
        if (value == null) {
            label = "其他";
        } else {
            switch (value) {
                case ContactsContract.CommonDataKinds.Event.TYPE_ANNIVERSARY:
                    label = "周年纪念日";
                    break;
                case ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY:
                    label = "生日";
                    break;
                case ContactsContract.CommonDataKinds.Event.TYPE_OTHER:
                    label = "其他";
                    break;
                // lunar birthday
                case 4:
                    label = "农历生日";
                    break;
                default:
                    label = "其他";
                    break;
            }
        }
        return label;
    }

}
