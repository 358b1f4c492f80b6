/*
 * Wraps one MediaRecorder that records microphone audio as AMR narrow-band in a 3GP container at
 * 8000 Hz, to a path fixed at construction. start configures, prepares and starts it, returning
 * without recording if external storage is not mounted or the parent folder can't be made. stop
 * ends and releases the recorder, so an instance records only once. getAmplitude reads the peak
 * level in between.
 */
package com.nd.android.cloudoffice.utils;

import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class RecorderUtil {

    private static int sampleRate = 8000;
    private final MediaRecorder recorder = new MediaRecorder();
    private final String filePath;
    private String folder;

    public RecorderUtil(String path) {
        // Adds .amr only when the name has no dot anywhere, so "a.b/clip" is kept as it is.
        filePath = !path.contains(".") ? (path + ".amr") : path;
    }

    public RecorderUtil(String folder, String path) {
        this.folder = folder;
        this.filePath = buildFilePath(folder, path);
    }

    private String buildFilePath(String folder, String path) {
        if (!folder.startsWith("/")) {
            folder = "/" + folder;
        }

        if (!path.startsWith("/")) {
            path = "/" + path;
        }

        if (!path.contains(".")) {
            path += ".amr";
        }

        // For folder "myvoice" and path "123" this gives the external storage root followed by
        // "/myvoice/123.amr".
        return Environment.getExternalStorageDirectory().getAbsolutePath() + folder + path;
    }

    public void start() {
        String state = android.os.Environment.getExternalStorageState();
        if (!state.equals(android.os.Environment.MEDIA_MOUNTED)) {
            return;
        }


        File directory = new File(filePath).getParentFile();
        // A null parent means the path has no folder part, so no folder is created and recording
        // goes ahead.
        if (directory != null && !directory.exists() && !directory.mkdirs()) {
            return;
        }
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioSamplingRate(sampleRate);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();

        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        try {
            recorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            recorder.release();
        }
    }

    public double getAmplitude() {
        if (recorder != null) {
            return (recorder.getMaxAmplitude());
        }
        return 0;

    }
}
