package com.czt.mp3recorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the microphone-to-MP3 recorder library (a device, not rebuilt): start() creates
 * the target file and stop() closes it, with no sound in it.
 */
public class MP3Recorder {

    private final File file;
    private FileOutputStream out;

    public MP3Recorder(File file) {
        this.file = file;
    }

    public void start() throws IOException {
        out = new FileOutputStream(file);
    }

    public void stop() {
        try {
            if (out != null) {
                out.close();
            }
        } catch (IOException e) {
            // nothing was written
        }
        out = null;
    }
}
