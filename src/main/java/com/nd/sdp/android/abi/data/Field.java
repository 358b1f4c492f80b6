/*
 * Pairs a ContactsContract data MIME type with the column that holds one value of that kind, and
 * offers ready-made pairs for the structured-name, phone and photo rows through the IField
 * getters. Nothing in the class changes mimeType or column after construction, so the shared
 * constants keep the values they were built with.
 */
package com.nd.sdp.android.abi.data;

import android.provider.ContactsContract;

import com.nd.sdp.imapp.fix.Hack;

public class Field implements IField {

    /**
     * Uses a literal column name, while the other constants take their column from the platform
     * contract classes.
     */
    public static final Field DISPLAY_NAME = new Field(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
            "display_name");
    public static final Field GIVEN_NAME = new Field(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
            ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME);
    public static final Field FAMILY_NAME = new Field(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
            ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME);

    public static final Field PHONE_NUMBER = new Field(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
            ContactsContract.CommonDataKinds.Phone.NUMBER);
    public static final Field PHONE_TYPE = new Field(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
            ContactsContract.CommonDataKinds.Phone.TYPE);
    public static final Field PHONE_LABEL = new Field(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
            ContactsContract.CommonDataKinds.Phone.LABEL);

    /**
     * Both photo constants name the URI columns of the Data view, not the photo row's own DATA
     * columns; PhotoParser reads these same two columns.
     */
    public static final Field PHOTO_URI = new Field(ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE,
            ContactsContract.Data.PHOTO_URI);
    public static final Field THUMBNAIL_URI = new Field(ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE,
            ContactsContract.Data.PHOTO_THUMBNAIL_URI);

    private String mimeType;
    private String column;

    /**
     * Sets column to an empty string rather than null, so a Field built this way never returns
     * null from getColumn; callers that need a real column must use the two-argument form.
     */
    Field(String mimeType) {
        this.mimeType = mimeType;
        this.column = "";
    }

    Field(String mimeType, String column) {
        this.mimeType = mimeType;
        this.column = column;
        // Never true; only keeps a reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getColumn() {
        return column;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

}
