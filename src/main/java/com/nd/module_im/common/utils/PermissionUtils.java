/*
 * Checks the camera permission and either asks for it or starts the camera for a photo written to
 * the given uri. Both paths use the same request code, so the caller gets either a permission
 * result or an activity result for it, and must call again after a grant, since nothing here
 * starts the camera later.
 */
package com.nd.module_im.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/** Starts the camera once the camera permission is granted (asks for it first). */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    public static void ensureCameraAndStart(Activity activity, Uri output, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, requestCode);
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        activity.startActivityForResult(intent, requestCode);
    }
}
