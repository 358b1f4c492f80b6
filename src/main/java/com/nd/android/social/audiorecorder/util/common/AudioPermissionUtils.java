/*
 * Checks microphone access by actually recording a short buffer with AudioRecord, not only by
 * asking for the permission. The Activity entry point requests RECORD_AUDIO and, once it is
 * granted, runs that probe on a background thread. It shows a toast if the probe fails and then
 * reports the result on the main looper through AudioPermissionCallback.
 */
package com.nd.android.social.audiorecorder.util.common;

import android.Manifest;
import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.nd.android.social.audiorecorder.R;

import permissioncheck.BasePermissionResultListener;
import permissioncheck.PermissionUtil;

/**
 * 音频权限
 */
public class AudioPermissionUtils {

    /**
     * Blocking probe: returns false if startRecording throws or the first read yields no samples.
     * The recorder is released on both paths.
     */
    public static boolean hasAudioPermission() {
        boolean canRecord = true;
        int sampleRate = 44100;
        int channelConfig = AudioFormat.CHANNEL_IN_MONO;
        int format = AudioFormat.ENCODING_PCM_16BIT;
        int bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, format);
        AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, sampleRate, channelConfig, format, bufferSize * 100);
        short[] data = new short[bufferSize];
        try {
            recorder.startRecording();
        } catch (Exception e) {
            canRecord = false;
            recorder.release();
            return canRecord;
        }

        int size = recorder.read(data, 0, data.length);
        if (size <= 0) {
            canRecord = false;
        }
        recorder.release();
        return canRecord;
    }


    /**
     * 请求录音权限，并异步检测是否能够录音
     */
    public static void asyncCheckAudioPermission(final Activity activity, final AudioPermissionCallback callback) {
        BasePermissionResultListener listener = new BasePermissionResultListener() {
            @Override
            public void onSuccess(Activity activity) {
                // A granted permission is still probed, since recording may fail anyway. The
                // result reaches the caller on the main looper.
                AudioPermissionUtils.asyncCheckAudioPermission(new AudioPermissionCallback() {
                    @Override
                    public void onCheckFinish(boolean hasPermission) {
                        if (!hasPermission) {
                            ToastUtils.display(activity, R.string.audio_recorder_permission_denied);
                        }
                        if (callback != null) {
                            callback.onCheckFinish(hasPermission);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Activity activity) {
                // A denied permission skips the probe and reports false.
                super.onFailure(activity);
                if (callback != null) {
                    callback.onCheckFinish(false);
                }
            }
        };
        PermissionUtil.request(activity, listener, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Runs the probe on a new thread and posts the result to the main looper, so onCheckFinish
     * runs on the main thread.
     */
    public static void asyncCheckAudioPermission(final AudioPermissionCallback callback) {
        new Thread() {
            Handler mHandler = new Handler(Looper.getMainLooper());

            @Override
            public void run() {
                final boolean hasPermission = AudioPermissionUtils.hasAudioPermission();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onCheckFinish(hasPermission);
                        }
                    }
                });
            }
        }.start();
    }

    public static interface AudioPermissionCallback {

        void onCheckFinish(boolean hasPermission);

    }
}
