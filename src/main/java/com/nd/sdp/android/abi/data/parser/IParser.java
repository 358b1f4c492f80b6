package com.nd.sdp.android.abi.data.parser;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.sdp.android.abi.data.model.Contact;
import com.nd.sdp.android.abi.data.query.CursorHelper;

/**
 * Reads one contacts data row into a contact; a parser ignores rows of other MIME types.
 */
public interface IParser {

    void parse(@NonNull Context context, @NonNull CursorHelper cursorHelper, @NonNull Contact contact);
}
