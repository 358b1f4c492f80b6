package com.nd.smartcan.selfimageloader;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Stand-in for the content-service image loader: sets up the served image loader once with its
 * default configuration.
 */
public final class CsSelfImageLoader {

    private static final CsSelfImageLoader INSTANCE = new CsSelfImageLoader();

    private CsSelfImageLoader() {
    }

    public static CsSelfImageLoader getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }
}
