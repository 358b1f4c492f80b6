package com.nd.sdp.android.common.res;

public class ThemeUtils {
}
