package com.nd.android.social.mediaRecorder;

import android.app.Activity;
import android.content.Intent;

import com.nd.android.social.mediaRecorder.internal.RecorderOption;
import com.nd.android.social.mediaRecorder.internal.VideoRecordActivity;

/** Opens the short-video recorder; the recording comes back as a {@code VideoInfo} under {@link VideoRecordActivity#EXTRA_VIDEO}. */
public final class MediaRecorderFactory {

    private MediaRecorderFactory() {
    }

    public static void toRecordVideoActivity(Activity activity, RecorderOption option, int requestCode) {
        activity.startActivityForResult(new Intent(activity, VideoRecordActivity.class)
                .putExtra(VideoRecordActivity.EXTRA_OPTION, option), requestCode);
    }
}
