package utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Stand-in for the social common library's storage helper.
 */
public final class CommonSdCardUtils {

    private CommonSdCardUtils() {
    }

    public static boolean isSdCardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The program's cache folder on external storage, ending with a separator. */
    public static String getSDCardCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
