package com.nd.sdp.android.gcl.glide;

/** An image address as the image loader takes it: a protocol-relative one gets "http:". */
public final class FixedEbpUrl {
    private FixedEbpUrl() {
    }

    public static String from(String url) {
        if (url != null && url.startsWith("//")) {
            return "http:" + url;
        }
        return url;
    }
}
