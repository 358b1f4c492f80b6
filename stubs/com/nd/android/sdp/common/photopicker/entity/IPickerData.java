package com.nd.android.sdp.common.photopicker.entity;

import android.os.Parcelable;

/** Stand-in for the photo picker library: one picked picture or video. */
public interface IPickerData extends Parcelable {
    String getPath();
}
