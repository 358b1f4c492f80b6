/*
 * Reads email data rows into Email entries on the contact. parse accepts only rows of the email
 * MIME type and skips rows with no address. When the type is 0 the label is the row's own custom
 * text; otherwise parseTypeValue maps the platform type code to a Chinese display name.
 */
package com.nd.sdp.android.abi.data.parser.impl;

import android.content.Context;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.sdp.android.abi.data.model.Contact;
import com.nd.sdp.android.abi.data.model.Email;
import com.nd.sdp.android.abi.data.parser.BaseParser;
import com.nd.sdp.android.abi.data.query.CursorHelper;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 电子邮件解析器
 */
public class EmailParser extends BaseParser {

    public EmailParser() {
        // Never true; only keeps a reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void parse(@NonNull Context context, @NonNull CursorHelper cursorHelper, @NonNull Contact contact) {
        String mimeType = cursorHelper.getMimeType();
        if (!TextUtils.equals(mimeType, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
            return;
        }

        String address = cursorHelper.getString(ContactsContract.Data.DATA1);
        if (address != null) {
            String label;
            Integer value = cursorHelper.getInt(ContactsContract.Data.DATA2);

            // Type 0 is the platform's custom type, whose text lives in the LABEL column, and that
            // text may itself be null. Any other value, including null, goes through
            // parseTypeValue.
            label = (value != null && value == 0)
                    ? cursorHelper.getString(ContactsContract.CommonDataKinds.Email.LABEL)
                    : parseTypeValue(value);
            contact.addEmail(new Email(label, address));
        }
    }

    @Override
    protected String parseTypeValue(@Nullable Integer value) {
        String label;
        // A null type and any code not listed below fall back to the same "other" label, so this
        // method never returns null.
        if (value == null) {
            label = "其他";
        } else {
            switch (value) {
                case ContactsContract.CommonDataKinds.Email.TYPE_WORK:
                    label = "单位";
                    break;
                case ContactsContract.CommonDataKinds.Email.TYPE_HOME:
                    label = "个人";
                    break;
                case ContactsContract.CommonDataKinds.Email.TYPE_MOBILE:
                    label = "手机";
                    break;
                case ContactsContract.CommonDataKinds.Email.TYPE_OTHER:
                default:
                    label = "其他";
                    break;
            }
        }
        return label;
    }

}
