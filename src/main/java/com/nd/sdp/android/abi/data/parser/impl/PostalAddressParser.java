/*
 * Reads each structured postal row into a new PostalAddress appended to the contact, holding a
 * type label, the formatted address and its separate parts. Unlike the name or note parsers,
 * nothing is merged across rows; each row gives its own address. A field is set only when the
 * row's value is non-empty, so empty strings leave the object's default. The address is kept only
 * when its isEmpty() check reports false.
 */
package com.nd.sdp.android.abi.data.parser.impl;

import android.content.Context;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.sdp.android.abi.data.model.Contact;
import com.nd.sdp.android.abi.data.model.PostalAddress;
import com.nd.sdp.android.abi.data.parser.BaseParser;
import com.nd.sdp.android.abi.data.query.CursorHelper;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 地址解析器
 */
public class PostalAddressParser extends BaseParser {

    public PostalAddressParser() {
        // Never true; only keeps a reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void parse(@NonNull Context context, @NonNull CursorHelper cursorHelper, @NonNull Contact contact) {
        String mimeType = cursorHelper.getMimeType();
        if (!TextUtils.equals(mimeType, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)) {
            return;
        }

        PostalAddress postalAddress = new PostalAddress();
        String label;
        Integer value = cursorHelper.getInt(ContactsContract.Data.DATA2);

        // Type 0 is the custom type, whose text comes from LABEL; other codes go to
        // parseTypeValue, which returns "other" for null or unknown codes. A custom type with no
        // label text leaves type at its default.
        label = (value != null && value == 0)
                ? cursorHelper.getString(ContactsContract.CommonDataKinds.StructuredPostal.LABEL)
                : parseTypeValue(value);
        if (!TextUtils.isEmpty(label)) {
            postalAddress.type = label;
        }

        // DATA1 is the whole formatted address as one string. The parts below are read
        // independently, so a row may carry the formatted text, the parts, or both.
        String formattedAddress = cursorHelper.getString(ContactsContract.Data.DATA1);
        if (!TextUtils.isEmpty(formattedAddress)) {
            postalAddress.formattedAddress = formattedAddress;
        }

        String country = cursorHelper.getString(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY);
        if (!TextUtils.isEmpty(country)) {
            postalAddress.country = country;
        }

        String region = cursorHelper.getString(ContactsContract.CommonDataKinds.StructuredPostal.REGION);
        if (!TextUtils.isEmpty(region)) {
            postalAddress.region = region;
        }

        String city = cursorHelper.getString(ContactsContract.CommonDataKinds.StructuredPostal.CITY);
        if (!TextUtils.isEmpty(city)) {
            postalAddress.city = city;
        }

        String street = cursorHelper.getString(ContactsContract.CommonDataKinds.StructuredPostal.STREET);
        if (!TextUtils.isEmpty(street)) {
            postalAddress.street = street;
        }

        String postcode = cursorHelper.getString(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE);
        if (!TextUtils.isEmpty(postcode)) {
            postalAddress.postcode = postcode;
        }

        // The isEmpty() check decides whether this row yields an entry at all; a row skipped here
        // adds nothing to the contact.
        if (!postalAddress.isEmpty()) {
            contact.addPostalAddress(postalAddress);
        }
    }

    @Override
    public String parseTypeValue(@Nullable Integer value) {
        String label;
        if (value == null) {
            label = "其他";
        } else {
            switch (value) {
                case ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK:
                    label = "单位";
                    break;
                case ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME:
                    label = "住宅";
                    break;
                case ContactsContract.CommonDataKinds.StructuredPostal.TYPE_OTHER:
                default:
                    label = "其他";
            }
        }
        return label;
    }

}
