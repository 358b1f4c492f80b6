/*
 * Coordinates the camera preview with a separate decode thread through messages on the activity's
 * handler. The constructor starts the decode thread and the preview, then requests the first
 * frame. A failed decode requests another frame, a success hands the result to the activity, and
 * return_scan_result finishes the activity with the given intent. quitSynchronously stops the
 * preview and the decode thread.
 */
package com.nd.zxing.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.capture.R;
import com.google.zxing.Result;
import com.nd.zxing.activity.CaptureActivity;
import com.nd.zxing.camera.CameraManager;
import com.nd.zxing.decode.DecodeThread;

/**
 * This class handles all the messaging which comprises the state machine for capture.
 */
public final class CaptureActivityHandler extends Handler {

	private enum State { PREVIEW, SUCCESS, DONE }
	
	private final CaptureActivity activity;
	private final DecodeThread decodeThread;
	private State state;
	private final CameraManager cameraManager;
	
	public CaptureActivityHandler(CaptureActivity activity, CameraManager cameraManager, int decodeMode) {
		this.activity = activity;
		decodeThread = new DecodeThread(activity, decodeMode);
		decodeThread.start();
		// State starts as SUCCESS so that the restartPreviewAndDecode call below passes its check
		// and requests the first frame.
		state = State.SUCCESS;
		this.cameraManager = cameraManager;
		cameraManager.startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		int id = message.what;
		if (R.id.restart_preview == id) {
			restartPreviewAndDecode();
		} else if (R.id.decode_succeeded == id) {
			// After a success no new frame is requested until a restart_preview message arrives.
			state = State.SUCCESS;
			Bundle bundle = message.getData();
			activity.handleDecode((Result) message.obj, bundle);
		} else if (R.id.decode_failed == id) {
			state = State.PREVIEW;
			// Each failed decode asks for exactly one more frame, giving one frame per decode
			// attempt.
			cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
		} else if (R.id.return_scan_result == id) {
			activity.setResult(Activity.RESULT_OK, (Intent) message.obj);
			activity.finish();
		}
	}

	public void quitSynchronously() {
		state = State.DONE;
		cameraManager.stopPreview();
		Message quit = Message.obtain(decodeThread.getHandler(), R.id.quit);
		quit.sendToTarget();
		try {
			// Wait at most half a second
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			// continue
		}
		// Be absolutely sure we don't send any queued up messages
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
	}
	
	private void restartPreviewAndDecode() {
		// Only proceeds from SUCCESS: in PREVIEW a frame request is already pending, and DONE
		// blocks restarts after quitting.
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
		}
	}

}
