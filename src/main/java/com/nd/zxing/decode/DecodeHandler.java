/*
 * Runs on the decode thread's looper. Each decode message carries a frame with its width and
 * height. The frame is read as luminance and tried against the configured formats, and the result
 * goes back to the scan screen's handler as success or failure. A quit message stops the looper
 * and makes the handler ignore anything still queued.
 */
package com.nd.zxing.decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.capture.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.nd.zxing.activity.CaptureActivity;

import java.util.Map;

/**
 * Decodes one preview frame on the decode thread and tells the scan screen's handler whether a
 * code was found.
 */
final class DecodeHandler extends Handler {

    private final CaptureActivity activity;
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Set to false by quit, so frames queued behind the quit are dropped.
     */
    private boolean running = true;

    DecodeHandler(CaptureActivity activity, Map<DecodeHintType, Object> hints) {
        this.activity = activity;
        reader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == R.id.decode) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == R.id.quit) {
            running = false;
            // Ending the looper lets Looper.loop return in DecodeThread.run, which ends the
            // thread.
            Looper.myLooper().quit();
        }
    }

    private void decode(byte[] data, int width, int height) {
        Result rawResult = null;
        try {
            // The whole frame is used with no crop and no mirror. The luminance is the first
            // width*height bytes, so a 640x480 frame uses its first 307200 bytes.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException re) {
            // no code in this frame
        } finally {
            // The reader is reset after every frame, found or not, so one frame's state does not
            // carry into the next.
            reader.reset();
        }
        Handler handler = activity.getHandler();
        // With the screen paused its handler is null and the result is dropped.
        if (handler != null) {
            if (rawResult != null) {
                Message.obtain(handler, R.id.decode_succeeded, rawResult).sendToTarget();
            } else {
                Message.obtain(handler, R.id.decode_failed).sendToTarget();
            }
        }
    }
}
