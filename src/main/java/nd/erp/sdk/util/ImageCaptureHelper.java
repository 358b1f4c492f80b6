/*
 * Starts a camera capture or a gallery pick, with the result stored as a JPEG named by the current
 * time in milliseconds under a shared directory, by default the public DCIM folder. Each start
 * method launches an activity for result and returns a helper that holds the target file. The
 * caller must keep that helper and pass the activity's onActivityResult arguments to it.
 */
package nd.erp.sdk.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageCaptureHelper {

    /**
     * These request codes let onActivityResult tell a capture result from a pick result.
     */
    private static final int REQUEST_CODE4CAPTURE = 18;
    private static final int REQUEST_CODE4PICKIMAGE = 17;

    private static Resources sRes;

    /**
     * Static and shared by all helpers. setDefaultStorePath affects only files chosen after the
     * call.
     */
    @SuppressWarnings("deprecation")
    private static String sDestPath = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
    private File mPhotoStoreFile;

    private ImageCaptureHelper() {}

    public static ImageCaptureHelper captureImage(Activity activity) {
        if (null == sRes) {
            sRes = activity.getResources();
        }
        ImageCaptureHelper helper = new ImageCaptureHelper();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        long time = System.currentTimeMillis();
        helper.mPhotoStoreFile = new File(sDestPath, time + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(helper.mPhotoStoreFile));
        activity.startActivityForResult(intent, REQUEST_CODE4CAPTURE);
        return helper;
    }

    /**
     * The camera writes straight into the target through EXTRA_OUTPUT, so success means at least
     * one byte arrived. length() is 0 when the file does not exist.
     */
    private boolean endCapture() {
        return mPhotoStoreFile.length() > 0;
    }

    /**
     * Copies the picked content into the target file, and IOHelper.copy closes both streams. An
     * IOException is printed and reported as false.
     */
    private boolean endPickImage(Activity activity, Intent data) {
        ContentResolver resolver = activity.getContentResolver();
        boolean result = false;
        try {
            InputStream inputStream = resolver.openInputStream(data.getData());
            IOHelper.createFile(mPhotoStoreFile);
            IOHelper.copy(inputStream, new FileOutputStream(mPhotoStoreFile));
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static ImageCaptureHelper pickImage(Activity activity) {
        if (null == sRes) {
            sRes = activity.getResources();
        }
        ImageCaptureHelper helper = new ImageCaptureHelper();
        long time = System.currentTimeMillis();
        helper.mPhotoStoreFile = new File(sDestPath, time + ".jpg");
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_CODE4PICKIMAGE);
        return helper;
    }

    public static void setDefaultStorePath(final String path) {
        sDestPath = path;
    }

    public File getBitmapFile() {
        return mPhotoStoreFile;
    }

    /**
     * Returns false for a cancelled result or for a request code this class did not issue.
     */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            if (REQUEST_CODE4CAPTURE == requestCode) {
                return endCapture();
            } else if (REQUEST_CODE4PICKIMAGE == requestCode) {
                return endPickImage(activity, data);
            }
        }
        return false;
    }

}
