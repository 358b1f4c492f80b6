package com.nd.android.sdp.im.common.emotion.library;

public class EmotionManager {
}
