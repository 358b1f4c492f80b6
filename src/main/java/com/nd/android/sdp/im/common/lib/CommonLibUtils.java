package com.nd.android.sdp.im.common.lib;

public class CommonLibUtils {
}
