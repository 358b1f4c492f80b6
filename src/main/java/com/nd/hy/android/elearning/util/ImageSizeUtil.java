package com.nd.hy.android.elearning.util;

import android.content.Context;
import android.text.TextUtils;

/** Addresses of images at the size a screen shows them (the content service's "size" parameter). */
public final class ImageSizeUtil {
    /** The width of a list item's picture, in dp. */
    private static final int ITEM_IMAGE_DP = 120;

    private ImageSizeUtil() {
    }

    public static String getItemImageUrl(Context context, String url) {
        int px = DimensUtils.dip2px(context, ITEM_IMAGE_DP);
        return getSizeImageUrl(url, px, px);
    }

    public static String getSizeImageUrl(String url, int width, int height) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "size=" + Math.max(width, height);
    }
}
