package com.nd.android.sdp.common.photoviewpager;

import android.os.Bundle;
import android.widget.ImageView;

import com.nd.android.sdp.common.photoviewpager.ability.IExternalView;
import com.nd.android.sdp.common.photoviewpager.callback.OnPictureLongClickListenerV2;

/**
 * Stand-in for the photo viewer library's options: where it starts, what it lays over the pages,
 * who hears a long press.
 */
public class PhotoViewOptions {

    ImageView imageView;
    Callback callback;
    OnPictureLongClickListenerV2 longClickListener;
    Class<? extends IExternalView> externalView;
    Bundle externalViewArg;
    int defaultPosition;
    int defaultResId;
    Object extraDownloader;

    public static class Builder {
        private final PhotoViewOptions options = new PhotoViewOptions();

        public Builder imageView(ImageView imageView) {
            options.imageView = imageView;
            return this;
        }

        public Builder callback(Callback callback) {
            options.callback = callback;
            return this;
        }

        public Builder onPictureLongClick(OnPictureLongClickListenerV2 listener) {
            options.longClickListener = listener;
            return this;
        }

        public Builder externalView(Class<? extends IExternalView> externalView) {
            options.externalView = externalView;
            return this;
        }

        public Builder externalViewArg(Bundle args) {
            options.externalViewArg = args;
            return this;
        }

        public Builder defaultPosition(int position) {
            options.defaultPosition = position;
            return this;
        }

        public Builder defaultResId(int resId) {
            options.defaultResId = resId;
            return this;
        }

        /** The host's own downloader of the originals; the stand-in shows what the urls give. */
        public Builder extraDownloader(Object extraDownloader) {
            options.extraDownloader = extraDownloader;
            return this;
        }

        public PhotoViewOptions build() {
            return options;
        }
    }
}
