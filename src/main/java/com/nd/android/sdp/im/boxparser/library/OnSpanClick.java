package com.nd.android.sdp.im.boxparser.library;

/** A link (data-href) of a box was tapped. */
public interface OnSpanClick {
    void onClick(String href);
}
