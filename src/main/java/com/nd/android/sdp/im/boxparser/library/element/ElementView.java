package com.nd.android.sdp.im.boxparser.library.element;

/** A box view whose content is made once it is in the box (where it finds the box's config). */
public interface ElementView {
    void parseChildren();
}
