package com.hy.nd.android.video.common.util;

public final class VideoTypeUtil {
    private VideoTypeUtil() {
    }

    /** The file type of a video address: its extension before any query, lower case. */
    public static String getVideoType(String url) {
        if (url == null) {
            return "";
        }
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        int dot = path.lastIndexOf('.');
        int slash = path.lastIndexOf('/');
        return dot > slash ? path.substring(dot + 1).toLowerCase() : "";
    }
}
