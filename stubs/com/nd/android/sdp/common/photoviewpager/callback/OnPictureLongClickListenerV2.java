package com.nd.android.sdp.common.photoviewpager.callback;

import android.view.View;

import java.io.File;

/** Stand-in for the photo viewer library: a long press on a picture, with its cached file. */
public interface OnPictureLongClickListenerV2 {
    boolean onLongClick(View v, String imgPath, File imageFile);
}
