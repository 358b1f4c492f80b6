package com.nd.android.social.mediaRecorder;

public class MediaRecorderFactory {
}
