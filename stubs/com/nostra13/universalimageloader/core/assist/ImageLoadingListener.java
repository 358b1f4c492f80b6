package com.nostra13.universalimageloader.core.assist;

/**
 * Stand-in for the GIF-capable image loader's listener: the image loader's own listener plus the
 * download progress.
 */
public interface ImageLoadingListener extends com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

    void onLoadingProgress(long current, long total);
}
