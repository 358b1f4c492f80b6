/*
 * Runs the QR code component under Robolectric, reaching it only through AppFactory events and
 * QRCodeManager. The scan test feeds a generated camera frame into the capture page and expects a
 * ShowScanTextActivity showing the decoded text. The encode, decode and detect events are chained
 * so that one event's "image" becomes the next event's input. A blank bitmap checks the no-code
 * answers. A registered IQRAction is expected to receive text passed to filterAction, with no page
 * opened afterwards.
 */
package com.nd.qrcode.module;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nd.qrcode.zxing.activity.ShowScanTextActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QRCodeTest {

    @Before
    public void setUp() {
        // Every test needs the factory started with the Driver app before any event or
        // QRCodeManager call is made.
        AppFactory.instance().start(Driver.app());
    }

    @Test
    public void scannedTextIsShown() throws Exception {
        // The scan event takes an empty parameter map; the cast on the next line fails with
        // ClassCastException if another page comes up.
        AppFactory.instance().triggerEvent(Driver.app(), "qrcode_scan", new MapScriptable());
        final CaptureActivity scan = (CaptureActivity) Driver.next();
        SurfaceView preview = (SurfaceView) Driver.views(scan, SurfaceView.class).get(0);
        // Robolectric's fake holder does not call its callbacks by itself, so they are called
        // here; the camera read below is expected to exist only after surfaceCreated has run.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // The callbacks are copied into an array first, so a callback that adds or removes
        // callbacks cannot disturb the loop.
        for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
            callback.surfaceCreated(holder);
        }
        // The camera is read by reflection from the camera manager's "camera" field so the frame
        // can be sized to its preview.
        Camera camera = ReflectionHelpers.getField(scan.getCameraManager(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The frame must match the preview size, because an NV21 buffer carries no dimensions of
        // its own; the shadow camera hands it to the preview callback.
        shadowOf(camera).invokePreviewCallback(frame("会议室 3-201", size.width, size.height));
        // The capture page finishing is taken as the sign that the frame was decoded and acted on;
        // the next page is read only after that.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return scan.isFinishing();
            }
        });
        Activity shown = Driver.next();
        assertTrue(shown instanceof ShowScanTextActivity);
        // The text includes non-ASCII characters, which survive only because frame() encodes with
        // the utf-8 hint.
        assertTrue(Driver.text(shown).contains("会议室 3-201"));
    }

    @Test
    public void encodedContentDecodesBackAndIsHandedOn() {
        MapScriptable encode = new MapScriptable();
        // The content is built from QRCodeManager.HANDLE_URL so the round trip uses the manager's
        // own URL form.
        encode.put("content", QRCodeManager.HANDLE_URL + "?id=7");
        // triggerEventSync returns an array of answers, and only the first is read; its "image" is
        // reused unchanged as the decode and detect input.
        MapScriptable encoded = AppFactory.instance().triggerEventSync(Driver.app(), "qrcode_encode", encode)[0];
        assertEquals(true, encoded.get("result"));
        MapScriptable decode = new MapScriptable();
        decode.put("image", encoded.get("image"));
        MapScriptable decoded = AppFactory.instance().triggerEventSync(Driver.app(), "qrcode_decode", decode)[0];
        assertEquals(QRCodeManager.HANDLE_URL + "?id=7", decoded.get("content"));
        assertEquals(true, decoded.get("result"));
        MapScriptable detect = new MapScriptable();
        detect.put("image", encoded.get("image"));
        assertEquals(true, AppFactory.instance().triggerEventSync(Driver.app(), "qrcode_detect", detect)[0].get("isQrcode"));
    }

    @Test
    public void imageWithoutCodeIsNoCode() {
        MapScriptable detect = new MapScriptable();
        // A new ARGB_8888 bitmap is all zero pixels, so it holds no code; the Boolean cast on the
        // next line throws if "isQrcode" is missing.
        detect.put("image", Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888));
        assertFalse((Boolean) AppFactory.instance().triggerEventSync(Driver.app(), "qrcode_detect", detect)[0].get("isQrcode"));
        MapScriptable decode = new MapScriptable();
        decode.put("image", Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888));
        MapScriptable decoded = AppFactory.instance().triggerEventSync(Driver.app(), "qrcode_decode", decode)[0];
        // A failed decode is reported as result false, not as an exception.
        assertEquals(false, decoded.get("result"));
    }

    @Test
    public void registeredActionTakesTheTextFirst() {
        // The text is stored in a one-element array because the anonymous action can only capture
        // effectively final locals.
        final String[] taken = new String[1];
        IQRAction action = new IQRAction() {
            @Override
            public boolean onAfterScan(android.content.Context context, String result) {
                taken[0] = result;
                return true;
            }
        };
        QRCodeManager.getInstance().registerAction(action);
        // The action is unregistered in finally so that a failing filterAction cannot leave it on
        // the QRCodeManager singleton for later tests.
        try {
            QRCodeManager.getInstance().filterAction(Driver.app(), "plain words", true, null);
        } finally {
            QRCodeManager.getInstance().unRegisterAction(action);
        }
        assertEquals("plain words", taken[0]);
        // The action returns true, and the test expects that no page is then started for the text.
        assertEquals(null, Driver.nextOrNull());
    }

    /** A camera frame (NV21) showing the text as a QR code. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // The code is square and must fit inside the frame, so the shorter side is used: for
        // example, 640x480 gives a 480x480 code.
        int side = Math.min(width, height);
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side,
                java.util.Collections.singletonMap(com.google.zxing.EncodeHintType.CHARACTER_SET, "utf-8"));
        // NV21 holds width*height luminance bytes followed by half as many interleaved chroma
        // bytes: 640x480 needs 307200 + 153600 = 460800 bytes.
        byte[] data = new byte[width * height * 3 / 2];
        // 128 is neutral chroma, so the picture has no colour; every luminance byte is overwritten
        // below.
        java.util.Arrays.fill(data, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels outside the matrix count as light, so a code smaller than the frame sits
                // in the top-left corner on a white background.
                boolean dark = x < m.getWidth() && y < m.getHeight() && m.get(x, y);
                // Dark modules become luminance 0 and all other pixels become 255, which gives the
                // decoder maximum contrast.
                data[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return data;
    }
}
