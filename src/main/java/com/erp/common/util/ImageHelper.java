package com.erp.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Reading local pictures.
 */
public class ImageHelper {

    /** The picture at the path, scaled down by the sample size (2 gives half the width); null when it cannot be read. */
    public static Bitmap getLoacalBitmap(String path, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
