package com.nd.android.sdp.im.boxparser.library;

/** The host's rule from a box picture's src to the address to load. */
public interface ImageUrlConverter {
    String convertUrl(String src, int sizePx);
}
