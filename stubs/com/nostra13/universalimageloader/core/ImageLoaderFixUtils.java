package com.nostra13.universalimageloader.core;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.ImageSize;

/**
 * Stand-in for the maker's patch of the universal image loader: a synchronous load that gives
 * null, not an exception, when the loader is not set up or the picture cannot be had.
 */
public final class ImageLoaderFixUtils {

    private ImageLoaderFixUtils() {
    }

    public static Bitmap loadImageSyncFix(String uri, ImageSize size, DisplayImageOptions options) {
        if (!ImageLoader.getInstance().isInited()) {
            return null;
        }
        try {
            return ImageLoader.getInstance().loadImageSync(uri, size, options);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
