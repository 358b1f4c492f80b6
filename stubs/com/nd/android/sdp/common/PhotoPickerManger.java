package com.nd.android.sdp.common;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.entity.PhotoIncludeVideoResult;

/** Stand-in for the photo picker library's entry for pickers that may return videos too. */
public final class PhotoPickerManger {

    private PhotoPickerManger() {
    }

    public static void startPhotoPicker(Activity activity, int requestCode, PickerConfig config) {
        PhotoPickerActivity.startWithConfig(activity, requestCode, config);
    }

    public static void startPhotoPicker(Fragment fragment, int requestCode, PickerConfig config) {
        PhotoPickerActivity.startWithConfig(fragment, requestCode, config);
    }

    public static PhotoIncludeVideoResult getPickerResultFromActivityResult(Intent data) {
        return data == null ? null : (PhotoIncludeVideoResult) data.getParcelableExtra(PhotoPickerActivity.EXTRA_RESULT_INCLUDE_VIDEO);
    }
}
