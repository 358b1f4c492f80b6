/*
 * Reads phone rows into Phone entries that hold a display label and a normalized number. Rows of
 * other MIME types and rows with a null number are skipped. Dashes and spaces are stripped from
 * the number before it is stored. The label is the row's custom text when the type is 0; otherwise
 * parseTypeValue looks up a Chinese name from the platform phone type code.
 */
package com.nd.sdp.android.abi.data.parser.impl;

import android.content.Context;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.sdp.android.abi.data.model.Contact;
import com.nd.sdp.android.abi.data.model.Phone;
import com.nd.sdp.android.abi.data.parser.BaseParser;
import com.nd.sdp.android.abi.data.query.CursorHelper;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 电话号码解析器
 */
public class PhoneParser extends BaseParser {

    public PhoneParser() {
        // Never true; only keeps a reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void parse(@NonNull Context context, @NonNull CursorHelper cursorHelper, @NonNull Contact contact) {
        String mimeType = cursorHelper.getMimeType();
        if (!TextUtils.equals(mimeType, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
            return;
        }

        String number = cursorHelper.getString(ContactsContract.Data.DATA1);
        if (number != null) {
            String label;
            // Only "-" and " " are removed; other formatting such as parentheses, dots or a
            // leading "+" stays. For example, "010-1234 5678" becomes "01012345678". Both
            // characters are literal in the regular expressions passed to replaceAll.
            number = number.replaceAll("-", "");
            number = number.replaceAll(" ", "");

            // DATA2 holds the phone type code. Type 0 is the custom type, whose text is in LABEL
            // and may be null. For example, a number with TYPE_MOBILE is labeled through
            // parseTypeValue instead.
            Integer value = cursorHelper.getInt(ContactsContract.Data.DATA2);
            label = (value != null && value == 0)
                    ? cursorHelper.getString(ContactsContract.CommonDataKinds.Phone.LABEL)
                    : parseTypeValue(value);
            contact.addPhone(new Phone(label, number));
        }
    }

    @Override
    public String parseTypeValue(@Nullable Integer value) {
        String label;
        // Covers the platform phone types one by one. A null code and any code not listed,
        // including TYPE_CUSTOM when this method is called directly, fall back to the "other"
        // label, so the method never returns null.
        if (value == null) {
            label = "其他";
        } else {
            switch (value) {
                case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                    label = "单位";
                    break;
                case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                    label = "住宅";
                    break;
                case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                    label = "手机";
                    break;
                case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
                    label = "住宅传真";
                    break;
                case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
                    label = "单位传真";
                    break;
                case ContactsContract.CommonDataKinds.Phone.TYPE_PAGER:
                    label = "寻呼机";
                    break;
                case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER:
                    label = "其他";
                    break;
                case ContactsContract.CommonDataKinds.Phone.TYPE_CALLBACK:
                    label = "回拨号码";
                    break;
                case ContactsContract.CommonDataKinds.Phone.TYPE_CAR:
                    label = "车载电话";
                    break;
                case ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN:
                    label = "公司总机";
                    break;
                case ContactsContract.CommonDataKinds.Phone.TYPE_ISDN:
                    label = "ISDN";
                    break;
                case ContactsContract.CommonDataKinds.Phone.TYPE_MAIN:
                    label = "总机";
                    break;
                case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER_FAX:
                    label = "其他传真";
                    break;
                case ContactsContract.CommonDataKinds.Phone.TYPE_RADIO:
                    label = "无线装置";
                    break;
                case ContactsContract.CommonDataKinds.Phone.TYPE_TELEX:
                    label = "电报";
                    break;
                case ContactsContract.CommonDataKinds.Phone.TYPE_TTY_TDD:
                    label = "TTY TDD";
                    break;
                case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE:
                    label = "单位手机";
                    break;
                case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_PAGER:
                    label = "单位寻呼机";
                    break;
                case ContactsContract.CommonDataKinds.Phone.TYPE_ASSISTANT:
                    label = "助理";
                    break;
                case ContactsContract.CommonDataKinds.Phone.TYPE_MMS:
                    label = "彩信";
                    break;
                // Because default is the last case it needs no break; any case added below it
                // would need a break before it.
                default:
                    label = "其他";
            }
        }
        return label;
    }

}
