/*
 * Reads the address book by scanning the whole contacts Data table once and grouping its rows into
 * one Contact per contact id. Each row is offered to every parser in a fixed order, and each
 * parser takes only the rows of its own kind. The insertion-ordered map keeps first-seen order, so
 * the returned list follows the cursor's order.
 */
package com.nd.sdp.android.abi.data.query;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.nd.sdp.android.abi.data.model.Contact;
import com.nd.sdp.android.abi.data.parser.IParser;
import com.nd.sdp.android.abi.data.parser.impl.CustomFieldParser;
import com.nd.sdp.android.abi.data.parser.impl.EmailParser;
import com.nd.sdp.android.abi.data.parser.impl.EventParser;
import com.nd.sdp.android.abi.data.parser.impl.ImParser;
import com.nd.sdp.android.abi.data.parser.impl.NameParser;
import com.nd.sdp.android.abi.data.parser.impl.NoteParser;
import com.nd.sdp.android.abi.data.parser.impl.OrganizationParser;
import com.nd.sdp.android.abi.data.parser.impl.PhoneParser;
import com.nd.sdp.android.abi.data.parser.impl.PhotoParser;
import com.nd.sdp.android.abi.data.parser.impl.PostalAddressParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads every data row of the address book and builds one contact per contact id, each row
 * handed to the parsers.
 */
public class Query {

    /**
     * Shared by all Query instances. Every row passes through all ten parsers, in this order.
     */
    private static final IParser[] PARSERS = {new NameParser(), new PhoneParser(), new EmailParser(),
            new EventParser(), new ImParser(), new NoteParser(), new OrganizationParser(), new PhotoParser(),
            new PostalAddressParser(), new CustomFieldParser()};

    private final Context mContext;

    /**
     * Package-private: callers get instances from Contacts.getQuery, which throws if
     * Contacts.initialize has not supplied a context.
     */
    Query(Context context) {
        mContext = context;
    }

    public List<Contact> find() {
        Map<Long, Contact> contacts = new LinkedHashMap<>();
        // A null projection fetches every column and a null selection every row. Sorting by
        // CONTACT_ID keeps each contact's rows together, though the map groups them by id either
        // way.
        Cursor cursor = mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, null, null,
                ContactsContract.Data.CONTACT_ID);
        // ContentResolver.query can return null; the method then returns an empty list.
        if (cursor != null) {
            try {
                CursorHelper helper = new CursorHelper(cursor);
                while (cursor.moveToNext()) {
                    // A row with a null contact id goes under a null key, which LinkedHashMap
                    // accepts, so all such rows merge into one contact.
                    Long id = helper.getLong(ContactsContract.Data.CONTACT_ID);
                    Contact contact = contacts.get(id);
                    if (contact == null) {
                        contact = new Contact();
                        contacts.put(id, contact);
                    }
                    for (IParser parser : PARSERS) {
                        parser.parse(mContext, helper, contact);
                    }
                }
            } finally {
                // Closed in finally so that the cursor is released even when a parser throws.
                cursor.close();
            }
        }
        // Copies the map's values into a new ArrayList in first-seen contact order.
        return new ArrayList<>(contacts.values());
    }
}
