package com.nd.android.sdp.im.common.lib;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

/**
 * Stand-in for the IM common library's GIF display: shows the picture (its first frame) through
 * the image loader.
 */
public final class GifDisplayer {

    private GifDisplayer() {
    }

    public static void displayGif(ImageView view, String uri, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(uri, view, options);
    }

    public static void displayGifWithListener(ImageView view, String uri, DisplayImageOptions options,
                                              final com.nostra13.universalimageloader.core.assist.ImageLoadingListener listener,
                                              final ImageLoadingProgressListener progress) {
        ImageLoadingProgressListener both = new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, android.view.View v, int current, int total) {
                if (listener != null) {
                    listener.onLoadingProgress(current, total);
                }
                if (progress != null) {
                    progress.onProgressUpdate(imageUri, v, current, total);
                }
            }
        };
        ImageLoader.getInstance().displayImage(uri, view, options, listener, both);
    }
}
