package com.nd.android.sdp.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the photo picker library's "choose and crop": pick one picture from the album; its
 * centre square is written to a file whose path comes back as "crop_image_path".
 */
public class ChooseACropImageActivity extends PhotoPickerActivity {

    public static final String EXTRA_CROP_IMAGE_PATH = "crop_image_path";

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ChooseACropImageActivity.class)
                .putExtra(EXTRA_CONFIG, new PickerConfig.Builder().setMaxCount(1).build()), requestCode);
    }

    @Override
    protected void onDone() {
        if (checked.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Bitmap source = BitmapFactory.decodeFile(checked.get(0));
        if (source == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        File out = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_CROP_IMAGE_PATH, out.getAbsolutePath()));
        finish();
    }
}
