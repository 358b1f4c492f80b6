/*
 * Reads instant-messaging rows into Im entries that pair a protocol label with the account. Unlike
 * the other typed parsers, this one picks the label from the row's protocol in DATA5, not from its
 * type in DATA2, and the home/work type is not used at all. Rows of other MIME types and rows
 * without an account are skipped.
 */
package com.nd.sdp.android.abi.data.parser.impl;

import android.content.Context;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.sdp.android.abi.data.model.Contact;
import com.nd.sdp.android.abi.data.model.Im;
import com.nd.sdp.android.abi.data.parser.BaseParser;
import com.nd.sdp.android.abi.data.query.CursorHelper;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 即时通讯字段解析器
 */
public class ImParser extends BaseParser {

    public ImParser() {
        // Never true; only keeps a reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void parse(@NonNull Context context, @NonNull CursorHelper cursorHelper, @NonNull Contact contact) {
        String mimeType = cursorHelper.getMimeType();
        if (!TextUtils.equals(mimeType, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)) {
            return;
        }

        String account = cursorHelper.getString(ContactsContract.Data.DATA1);
        if (account != null) {
            String label;
            // DATA5 holds the protocol code. For example, a row with PROTOCOL_QQ gets the label
            // QQ, while PROTOCOL_CUSTOM takes its free-text name from CUSTOM_PROTOCOL, which may
            // be null.
            Integer value = cursorHelper.getInt(ContactsContract.Data.DATA5);

            label = (value != null && value == ContactsContract.CommonDataKinds.Im.PROTOCOL_CUSTOM)
                    ? cursorHelper.getString(ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL)
                    : parseTypeValue(value);
            contact.addIm(new Im(label, account));
        }
    }

    @Override
    public String parseTypeValue(@Nullable Integer value) {
        String label;
        // A null protocol, an unknown code and PROTOCOL_CUSTOM all give the "other" label. The
        // custom case reaches this method only when it is called directly, because parse reads
        // CUSTOM_PROTOCOL for that case instead.
        if (value == null) {
            label = "其他";
        } else {
            switch (value) {
                // Known protocols map to fixed uppercase English names rather than translated
                // text.
                case ContactsContract.CommonDataKinds.Im.PROTOCOL_AIM:
                    label = "AIM";
                    break;
                case ContactsContract.CommonDataKinds.Im.PROTOCOL_MSN:
                    label = "MSN";
                    break;
                case ContactsContract.CommonDataKinds.Im.PROTOCOL_YAHOO:
                    label = "YAHOO";
                    break;
                case ContactsContract.CommonDataKinds.Im.PROTOCOL_SKYPE:
                    label = "SKYPE";
                    break;
                case ContactsContract.CommonDataKinds.Im.PROTOCOL_QQ:
                    label = "QQ";
                    break;
                case ContactsContract.CommonDataKinds.Im.PROTOCOL_GOOGLE_TALK:
                    label = "GOOGLE_TALK";
                    break;
                case ContactsContract.CommonDataKinds.Im.PROTOCOL_ICQ:
                    label = "ICQ";
                    break;
                case ContactsContract.CommonDataKinds.Im.PROTOCOL_JABBER:
                    label = "JABBER";
                    break;
                case ContactsContract.CommonDataKinds.Im.PROTOCOL_NETMEETING:
                    label = "NETMEETING";
                    break;
                case ContactsContract.CommonDataKinds.Im.PROTOCOL_CUSTOM:
                default:
                    label = "其他";
                    break;
            }
        }
        return label;
    }

}
