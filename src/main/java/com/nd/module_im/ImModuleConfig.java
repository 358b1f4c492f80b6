/*
 * Holds the module's shared image display options and forwards the current user's uri from
 * IMGlobalVariable.
 */
package com.nd.module_im;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** The module's image options and user. */
public final class ImModuleConfig {
    /**
     * Images are cached in memory and on disk, and chat_picture_default shows both while loading
     * and on failure. Every caller shares this one static instance.
     */
    public static final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.chat_picture_default)
            .showImageOnFail(R.drawable.chat_picture_default).build();

    private ImModuleConfig() {
    }

    public static String getCurrentUri() {
        return IMGlobalVariable.getCurrentUri();
    }
}
