package com.nd.android.sdp.im.boxparser.library;

/** The host's placeholder for a box picture while it loads. */
public interface DefaultImageProvider {
    int getDefaultImage(String src);
}
