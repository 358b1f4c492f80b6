/*
 * Keeps a Context supplied by init and resolves the app-specific external files directory from it.
 */
package nd.sdp.common.leaf.core.util;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;

import java.io.File;

public final  class StoreUtil {

    static Context context;

    StoreUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns null until init has been given a non-null context, or when external storage is
     * unavailable; otherwise the path ends with a separator.
     */
    public static String getExternalFilesDir() {
        String path = null;
        if (context != null) {
            File file = context.getExternalFilesDir(null);
            if (file != null) {
                path = file.getAbsolutePath() + File.separator;
            }
        }
        return path;
    }

    public static void init(Context app) {
        context = app;
    }
}
