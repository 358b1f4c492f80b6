/*
 * Runs the scan screen. The camera opens only once the preview surface exists, either at once on
 * resume or from the surface callback. A CaptureActivityHandler then drives decoding. On pause the
 * handler is stopped and cleared before the camera is released, and a fresh CameraManager is made
 * on each resume. The first decoded text goes to QRCodeManager and the screen closes.
 */
package com.nd.zxing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.capture.R;
import com.google.zxing.Result;
import com.nd.qrcode.module.QRCodeManager;
import com.nd.zxing.camera.CameraManager;
import com.nd.zxing.decode.DecodeThread;
import com.nd.zxing.utils.CaptureActivityHandler;

/**
 * The scan screen: the camera preview, decoded frame by frame until a code is read; the text
 * read goes to QRCodeManager with the caller's extras shouldHandleResult and identification.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {

    private CameraManager cameraManager;
    private CaptureActivityHandler handler;
    private SurfaceView surfaceView;
    private TextView hintView;
    /**
     * Tracks the preview surface across pause and resume, since the surface can outlive a pause.
     */
    private boolean hasSurface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_capture);
        surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
        hintView = (TextView) findViewById(R.id.capture_hint);
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraManager = new CameraManager();
        SurfaceHolder holder = surfaceView.getHolder();
        // If the surface survived the pause, the camera opens now. Otherwise opening waits for
        // surfaceCreated.
        if (hasSurface) {
            initCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        if (handler != null) {
            // The handler is stopped and cleared before the camera is released, and the null lets
            // the next initCamera build a fresh one.
            handler.quitSynchronously();
            handler = null;
        }
        cameraManager.closeDriver();
        if (!hasSurface) {
            // The callback was registered in onResume only when there was no surface, so it is
            // removed only in that case.
            surfaceView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    private void initCamera(SurfaceHolder holder) {
        try {
            cameraManager.openDriver(holder);
            // A handler is made only when none exists.
            if (handler == null) {
                handler = new CaptureActivityHandler(this, cameraManager, DecodeThread.ALL_MODE);
            }
        } catch (Exception e) {
            // Any failure opening the camera leaves no handler and shows the error hint instead.
            hintView.setText(R.string.qrcode_camera_error);
        }
    }

    public Handler getHandler() {
        // Null while paused or after a failed open. DecodeHandler checks for this before
        // reporting.
        return handler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /** A code was read: its text is handed on and the screen closes. */
    public void handleDecode(Result rawResult, Bundle bundle) {
        // If the extras are absent, shouldHandleResult defaults to true and identification is
        // null.
        QRCodeManager.getInstance().filterAction(this, rawResult.getText(),
                getIntent().getBooleanExtra("shouldHandleResult", true), getIntent().getStringExtra("identification"));
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard makes a repeated surfaceCreated open the camera only once per surface.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume waits for a new surface before opening the camera.
        hasSurface = false;
    }
}
