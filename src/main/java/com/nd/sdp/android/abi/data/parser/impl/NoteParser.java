/*
 * Copies the text of a note row into the contact's single Note, creating the Note on first use and
 * storing it back afterward. If a contact has several note rows, each non-null note replaces the
 * previous text.
 */
package com.nd.sdp.android.abi.data.parser.impl;

import android.content.Context;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.sdp.android.abi.data.model.Contact;
import com.nd.sdp.android.abi.data.model.Note;
import com.nd.sdp.android.abi.data.parser.BaseParser;
import com.nd.sdp.android.abi.data.query.CursorHelper;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 通讯录备注解析器
 */
public class NoteParser extends BaseParser {

    public NoteParser() {
        // Never true; only keeps a reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void parse(@NonNull Context context, @NonNull CursorHelper cursorHelper, @NonNull Contact contact) {
        String mimeType = cursorHelper.getMimeType();
        if (!TextUtils.equals(mimeType, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)) {
            return;
        }

        // A note row with null text still leaves a Note object, with no text set, on the contact.
        Note note = (contact.getNote() == null) ? new Note() : contact.getNote();
        String noteValue = cursorHelper.getString(ContactsContract.CommonDataKinds.Note.NOTE);
        if (noteValue != null) {
            note.note = noteValue;
        }

        contact.addNote(note);
    }

}
