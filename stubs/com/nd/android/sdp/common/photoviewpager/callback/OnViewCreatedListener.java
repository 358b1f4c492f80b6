package com.nd.android.sdp.common.photoviewpager.callback;

import android.view.View;

/** Stand-in for the photo viewer library: told when the viewer's view is made. */
public interface OnViewCreatedListener {
    void onViewCreated(View rootView);
}
