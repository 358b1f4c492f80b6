package com.nd.android.cloudoffice.fakesearchview;

/**
 * An item that a search text can match.
 */
public interface SearchItem {
    boolean match(CharSequence constraint);
}
