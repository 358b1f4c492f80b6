package com.nd.android.sdp.im.boxparser.library;

/** The host's handling of a tapped link. */
public interface HrefClickListener {
    void onHrefClick(String href);
}
