package com.nd.android.sdp.photoviewpager.longclick.pojo;

import android.content.Context;

import java.io.File;

/** Stand-in for the photo viewer long-press plug-in: one choice of the long-press menu. */
public abstract class LongClickItem {

    public abstract String getLabel(Context context);

    /** Runs the choice on the picture at {@code url}, cached in {@code file}. */
    public abstract void onClick(Context context, String url, File file);
}
