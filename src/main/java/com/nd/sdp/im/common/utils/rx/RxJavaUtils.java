package com.nd.sdp.im.common.utils.rx;

public class RxJavaUtils {
}
