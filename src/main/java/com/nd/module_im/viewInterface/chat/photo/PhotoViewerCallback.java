package com.nd.module_im.viewInterface.chat.photo;

import android.widget.ImageView;

import com.nd.android.sdp.common.photoviewpager.Callback;

/** The photo viewer of a chat's pictures: no preview view to animate from. */
public class PhotoViewerCallback implements Callback {
    @Override
    public ImageView getPreviewView(String tag) {
        return null;
    }
}
