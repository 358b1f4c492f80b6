package com.nd.android.sdp.im.boxparser.library;

/** Turns a box picture's src into the address to load, and names its placeholder. */
public interface ImageUrlGetter {
    String getImageUrl(String src, int widthPx);

    int getDefaultImg(String src);
}
