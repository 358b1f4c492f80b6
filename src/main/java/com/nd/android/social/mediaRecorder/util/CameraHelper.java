/*
 * Camera helpers. One picks the supported preview size closest to a wanted size. The other sets
 * the preview rotation from the screen rotation and the camera's mounting angle, mirrored for the
 * front camera.
 */
package com.nd.android.social.mediaRecorder.util;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

import java.util.List;

public final class CameraHelper {

    private CameraHelper() {
    }

    /** The preview size nearest the wanted one in shape, then in height; null for none. */
    public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        // Long side over short side makes the ratio the same for portrait and landscape, so
        // 480x640 and 640x480 both give 1.333.
        double targetRatio = (double) Math.max(w, h) / Math.min(w, h);
        int targetHeight = Math.min(w, h);
        Camera.Size best = null;
        double bestScore = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double ratio = (double) Math.max(size.width, size.height) / Math.min(size.width, size.height);
            // Ratio error is weighted by 10000, so shape outranks height. Example, wanting
            // 640x480: 1280x720 scores 0.444 * 10000 + 240 = 4684, while 800x600 scores 0 + 120 =
            // 120 and wins. With strict <, the first of two equal scores is kept.
            double score = Math.abs(ratio - targetRatio) * 10000 + Math.abs(Math.min(size.width, size.height) - targetHeight);
            if (score < bestScore) {
                bestScore = score;
                best = size;
            }
        }
        return best;
    }

    /** Turns the preview the way the screen is turned. */
    public static void setCameraDisplayOrientation(Activity activity, Camera.CameraInfo info, Camera camera) {
        int degrees;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera is mirrored, so the angle is taken from the other side. Example:
            // orientation 270 with screen rotation 90 gives (360 - 0) % 360 = 0.
            result = (360 - (info.orientation + degrees) % 360) % 360;
        } else {
            // Example: a back camera at orientation 90 on an unrotated screen gives 90.
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }
}
