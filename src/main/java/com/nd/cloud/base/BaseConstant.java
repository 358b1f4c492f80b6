package com.nd.cloud.base;

import android.os.Environment;

import java.io.File;

/**
 * Shared constants of the cloud office modules.
 */
public class BaseConstant {
    /** Where photos taken for the modules are kept. */
    public static final String APP_IMAGES_DIR = new File(Environment.getExternalStorageDirectory(),
            "cloudoffice/images").getAbsolutePath();
}
