package com.nd.module_im;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** Image loading options of the IM screens. */
public final class ImageOptions {

    private ImageOptions() {
    }

    /** Cached in memory and on disk, keeping the picture's orientation. */
    public static final DisplayImageOptions DEFAULT_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();
}
