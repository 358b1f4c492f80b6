/*
 * Records microphone audio as AMR narrowband into a given file, counts elapsed time with a 100 ms
 * handler tick, and plays or probes files through one shared MediaPlayer. startRecorder starts the
 * tick and then the recorder, and each tick reports elapsed milliseconds to the listener until the
 * three-minute limit ends the chain. stopRecorder reports the elapsed time unless told the take
 * already completed, then stops and releases the recorder. Playback, duration probing and the
 * playability check all reset the same player, so each replaces the source the others loaded.
 */
package com.nd.android.cloudoffice.record.library;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;

public class RecordHelper implements MediaRecorder.OnErrorListener {
    /**
     * 8000 Hz is the rate the AMR narrowband encoder chosen in recordChat works at.
     */
    private static int sampleRate = 8000;
    private File recordFile;
    private MediaPlayer player = new MediaPlayer();
    private MediaRecorder recorder;
    private RecordListener listener;
    /**
     * Elapsed time is the count of handler ticks times 100, not a clock reading; it is zeroed on
     * stop and when the limit is hit.
     */
    private int elapsedMillis = 0;
    private int maxDurationMillis = 3 * 60 * 1000;
    /**
     * Each tick adds 100 ms and re-posts itself. After 1800 ticks, elapsedMillis reaches 180000;
     * with a listener set, the counter then resets and the limit callback replaces the re-post,
     * ending the chain. The no-argument Handler binds to the constructing thread's Looper.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            elapsedMillis = elapsedMillis + 100;

            if (null != listener) {
                listener.onRecordSeconds(elapsedMillis);
            }
            if (elapsedMillis >= maxDurationMillis && null != listener) {
                elapsedMillis = 0;
                listener.recordTimePassedLimit(maxDurationMillis);
            } else {
                sendEmptyMessageDelayed(0, 100);
            }
        }
    };

    public void startRecorder(String filePath) {
        // Clearing pending ticks first keeps two tick chains from running at once when recording
        // restarts.
        timerHandler.removeMessages(0);
        timerHandler.sendEmptyMessage(0);
        recordFile = recordChat(filePath);
    }

    public void stopRecorder(boolean completed) {
        // The report must come before elapsedMillis is zeroed. The limit path passes completed as
        // true because it has already zeroed the counter and reported the limit.
        if (null != listener && !completed) {
            listener.onRecordFinished(elapsedMillis);
        }
        elapsedMillis = 0;
        timerHandler.removeMessages(0);
        if (recorder != null) {
            // stop() throws when nothing was captured; the error is swallowed and release() still
            // runs in finally.
            try {
                recorder.setOnErrorListener(null);
                recorder.setOnInfoListener(null);
                recorder.setPreviewDisplay(null);
                recorder.stop();
            } catch (Exception e) {
            } finally {
                recorder.release();
            }
        }
    }

    public void destroyRecorder() {
        if (recorder != null) {
            recorder.stop();
            recorder.release();
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void setmRecordListener(RecordListener recordListener) {
        listener = recordListener;
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        if (mr != null) {
            try {
                mr.reset();
            } catch (IllegalStateException e) {

            } catch (Exception e) {

            }
        }
    }

    /**
     * A missing path is ignored; for a directory, each file found beneath it is deleted.
     */
    public void deleteFile(String filePath) {
        File file = new File(filePath);
        deleteRecursively(file);
    }

    private void deleteRecursively(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        deleteRecursively(files[i]);
                    }
                }
            }
        }
    }

    public void playRecorder(String filePath) {
        if (player != null) {
            // Completion and every load failure both end in onPlayFinished, so the listener sees
            // one signal for either outcome.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (null != listener) {
                        listener.onPlayFinished();
                    }
                }
            });
            // stop and reset come first so the shared player accepts a new source; a load error
            // ends the playback at once through onPlayFinished.
            try {
                player.stop();
                player.reset();
                player.setDataSource(filePath);
                player.prepare();
                player.start();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                notifyPlayFailed();
            } catch (SecurityException e) {
                e.printStackTrace();
                notifyPlayFailed();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                notifyPlayFailed();
            } catch (IOException e) {
                e.printStackTrace();
                notifyPlayFailed();
            }
        }
    }

    private void notifyPlayFailed() {
        if (null != listener) {
            listener.onPlayFinished();
        }
    }

    public void stopPlayRecorder() {
        if (player != null) {
            player.stop();
        }
    }

    public boolean isPlaying() {
        return player != null ? player.isPlaying() : false;
    }

    /**
     * Duration is truncated to whole seconds and shown as two-digit minutes and seconds: 95400 ms
     * gives 95 s, then "01:35". Minutes are not capped, so 125 minutes prints as "125:00".
     */
    public CharSequence getPlayTimeStr(String filePath) {
        int millesends = getPlayMillSeconds(filePath);
        int curSeconds = millesends / 1000;
        int minuteCount = curSeconds / 60;
        int seconds = curSeconds % 60;
        String minuteStr = "";
        if (minuteCount < 10) {
            minuteStr += "0";
            minuteStr += minuteCount;
        } else {
            minuteStr += minuteCount;
        }
        String secondsStr = "";
        if (seconds < 10) {
            secondsStr += "0";
            secondsStr += seconds;
        } else {
            secondsStr += seconds;
        }
        return minuteStr + ":" + secondsStr;
    }

    public int getPlayMillSeconds(String filePath) {
        // Loading the file stops any playback in progress. Load errors are only printed, and the
        // duration returned is whatever the player reports in its resulting state.
        try {
            player.stop();
            player.reset();
            player.setDataSource(filePath);
            player.prepare();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return player.getDuration();
    }

    public File getRecordFile() {
        return recordFile;
    }

    public boolean isFileCanPlay(String filePath) {
        boolean filecanplay = false;
        // The shared player is reset first, so a source set earlier does not make the check fail.
        try {
            player.reset();
            player.setDataSource(filePath);
            player.prepare();
            // Reached only when prepare succeeds, which leaves the player prepared on this file.
            filecanplay = true;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return filecanplay;
    }


    public File recordChat(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            deleteRecursively(file);
        }
        recorder = new MediaRecorder();
        try {
            // Setter order follows MediaRecorder's state machine: source, then output format, then
            // encoder and rate, then output file, then prepare and start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioSamplingRate(sampleRate);
            recorder.setOutputFile(filePath);

            recorder.prepare();
            recorder.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            releaseFailedRecorder();
        } catch (IOException e) {
            e.printStackTrace();
            releaseFailedRecorder();
        }
        // The File is returned even when setup failed, so callers cannot rely on it existing.
        return file;
    }

    private void releaseFailedRecorder() {
        // Stops the tick chain that startRecorder launched; nulling the recorder makes
        // stopRecorder skip it.
        timerHandler.removeMessages(0);
        recorder.release();
        recorder = null;
    }


    public void stopRecord() {
        // Stops and releases with no tick, listener or exception handling; a recorder must exist
        // and be recording.
        recorder.stop();
        recorder.release();
    }

    /**
     * Every int passed through these callbacks is in milliseconds.
     */
    public interface RecordListener {
        void onRecordFinished(int time);

        void onPlayFinished();

        void recordTimePassedLimit(final int secondLimit);

        void onRecordSeconds(int time);
    }
}
