package com.nd.android.sdp.im.boxparser.library.element;

/** A picture of a box, in the order the box shows them. */
public interface ImageElement {
    String getSrc();

    void setPosition(int pPosition);
}
