/*
 * Initializes Fresco only if it has not been initialized already, so further calls do nothing.
 */
package com.nd.cloudoffice.business.utils;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;

/** Starts the image library once. */
public class FrescoUtil {

    public static void initialize(Context context) {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(context);
        }
    }
}
