package com.nd.android.social.audiorecorder.util.storage;

import android.content.Context;

import java.io.File;

/** Where recordings go: the app's audio folder, with a temp folder inside for the parts of a paused recording. */
public final class AudioStorageUtils {

    private AudioStorageUtils() {
    }

    public static File getAudioFileMainPath(Context context) {
        File dir = context.getExternalFilesDir("audio");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "audio");
        }
        dir.mkdirs();
        return dir;
    }

    public static String getAudioFileTempPath(String mainDir) {
        File temp = new File(mainDir, "temp");
        temp.mkdirs();
        return temp.getAbsolutePath();
    }
}
