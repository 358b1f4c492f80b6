/*
 * Wraps one MediaRecorder set to take microphone input. Callers set the output file, then call
 * prepare, start, stop and release in that order. Failures in prepare, start and stop are logged
 * and swallowed.
 */
package com.nd.erp.esop.widget;

import android.media.MediaRecorder;
import android.util.Log;

/**
 * 录音：从麦克风录到指定文件（compressed 为 AAC，否则 AMR），
 * 录音出错时只记日志，调用方照常停止与释放
 */
public class ExtAudioRecorder {
	private static final String TAG = "ExtAudioRecorder";

	private final MediaRecorder mRecorder = new MediaRecorder();
	/**
	 * True only after start has succeeded; stop checks it so a recorder that never started is not
	 * stopped.
	 */
	private boolean mRecording;

	private ExtAudioRecorder(boolean compressed) {
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		// Format and encoder are chosen as a pair from the same flag; MediaRecorder needs the
		// output format set before the encoder.
		mRecorder.setOutputFormat(compressed ? MediaRecorder.OutputFormat.AAC_ADTS : MediaRecorder.OutputFormat.AMR_NB);
		mRecorder.setAudioEncoder(compressed ? MediaRecorder.AudioEncoder.AAC : MediaRecorder.AudioEncoder.AMR_NB);
	}

	public static ExtAudioRecorder getInstanse(boolean compressed) {
		return new ExtAudioRecorder(compressed);
	}

	public void setOutputFile(String path) {
		mRecorder.setOutputFile(path);
	}

	public void prepare() {
		try {
			mRecorder.prepare();
		} catch (Exception e) {
			Log.w(TAG, "prepare failed", e);
		}
	}

	public void start() {
		try {
			mRecorder.start();
			mRecording = true;
		} catch (Exception e) {
			Log.w(TAG, "start failed", e);
		}
	}

	public void stop() {
		if (mRecording) {
			mRecording = false;
			try {
				mRecorder.stop();
			} catch (Exception e) {
				Log.w(TAG, "stop failed", e);
			}
		}
	}

	public void release() {
		// After release the recorder cannot be used again, so each recording needs a new instance
		// from getInstanse.
		mRecorder.release();
	}
}
