/*
 * Records the photo and thumbnail URIs from a contact's photo row into the contact's single Photo,
 * reusing any Photo already there and storing it back. Each URI is set only when the row has a
 * non-null value, so an earlier value survives a row that lacks it.
 */
package com.nd.sdp.android.abi.data.parser.impl;

import android.content.Context;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.sdp.android.abi.data.model.Contact;
import com.nd.sdp.android.abi.data.model.Photo;
import com.nd.sdp.android.abi.data.parser.BaseParser;
import com.nd.sdp.android.abi.data.query.CursorHelper;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 头像解析器
 */
public class PhotoParser extends BaseParser {

    public PhotoParser() {
        // Never true; only keeps a reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void parse(@NonNull Context context, @NonNull CursorHelper cursorHelper, @NonNull Contact contact) {
        String mimeType = cursorHelper.getMimeType();
        if (!TextUtils.equals(mimeType, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)) {
            return;
        }

        Photo photo = (contact.getPhoto() == null) ? new Photo() : contact.getPhoto();
        // The URIs come from the Data view's PHOTO_URI and PHOTO_THUMBNAIL_URI columns, the same
        // columns the Field constants name, not from the photo row's DATA columns.
        String photoUri = cursorHelper.getString(ContactsContract.Data.PHOTO_URI);
        if (photoUri != null) {
            photo.photoUri = photoUri;
        }

        String thumbnailUri = cursorHelper.getString(ContactsContract.Data.PHOTO_THUMBNAIL_URI);
        if (thumbnailUri != null) {
            photo.thumbnailUri = thumbnailUri;
        }

        contact.addPhoto(photo);
    }

}
