package com.nd.sdp.android.common.res.utils;

public class CommonSkinUtils {
}
