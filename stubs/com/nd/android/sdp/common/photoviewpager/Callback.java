package com.nd.android.sdp.common.photoviewpager;

import android.widget.ImageView;

/**
 * Stand-in for the photo viewer library's host callback: the view a picture opened from.
 */
public interface Callback {
    ImageView getPreviewView(String tag);
}
