package com.nd.android.sdp.im.boxparser.library;

public class BoxConfig {
}
