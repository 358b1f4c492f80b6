/*
 * Holds one contact list in static state, tagged with a key, so one screen can hand a list to
 * another. A reader gets the list back only by passing the same key that stored it.
 */
package com.nd.sdp.android.abi;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.sdp.android.abi.data.model.Contact;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DataCache {

  private static volatile List<Contact> mContacts;
  private static volatile String mKey;

  public DataCache() {

  }

  public static synchronized List<Contact> getContacts(@NonNull String key)
      throws IllegalArgumentException {
    if (TextUtils.isEmpty(key)) {
      throw new IllegalArgumentException();
    }

    // A different key, or a key that was never set, gives null rather than an exception.
    if (!TextUtils.equals(mKey, key)) {
      return null;
    }

    return mContacts;
  }

  public static synchronized void setContacts(@NonNull List<Contact> contacts,
      @NonNull String key) throws IllegalArgumentException {

    if (TextUtils.isEmpty(key) || contacts == null) {
      throw new IllegalArgumentException();
    }

    mKey = key;
    // The list is pre-filled with nulls to the source size because Collections.copy needs a
    // destination at least as long as the source; the copy is shallow.
    List<Contact> cache = new ArrayList<>(Arrays.asList(new Contact[contacts.size()]));
    Collections.copy(cache, contacts);
    mContacts = cache;
    // The caller's list is emptied after copying, so it cannot be reused for its old contents.
    contacts.clear();
  }
}
