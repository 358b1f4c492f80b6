package com.nd.android.sdp.common.photoviewpager.iml;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Stand-in for the photo viewer library's image loader set-up: sets up the universal image loader
 * once, with its default configuration, on the host's application context.
 */
public enum ImageLoaderIniter {
    INSTANCE;

    public void init() {
        Context context = AppFactory.instance().getApplicationContext();
        if (!ImageLoader.getInstance().isInited() && context != null) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        }
    }
}
