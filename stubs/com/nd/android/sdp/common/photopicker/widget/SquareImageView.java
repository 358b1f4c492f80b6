package com.nd.android.sdp.common.photopicker.widget;

public class SquareImageView {
}
