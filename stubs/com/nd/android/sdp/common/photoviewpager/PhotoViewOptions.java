package com.nd.android.sdp.common.photoviewpager;

public class PhotoViewOptions {
}
