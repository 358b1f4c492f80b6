package com.nd.android.sdp.common.photoviewpager.ability;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerFragment;

/**
 * Stand-in for the photo viewer library's overlay: a view the caller lays over the pages.
 */
public interface IExternalView {
    View getView(Context context, PhotoViewPagerFragment fragment, Bundle args);
}
