package com.nd.android.sdp.im.boxparser.library.util;

public class DisplayUtils {
}
