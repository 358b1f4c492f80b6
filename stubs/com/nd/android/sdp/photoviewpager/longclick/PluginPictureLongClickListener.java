package com.nd.android.sdp.photoviewpager.longclick;

public class PluginPictureLongClickListener {
}
