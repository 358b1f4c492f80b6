/*
 * Central entry point for QR codes: it starts the camera scan screen, encodes text into QR
 * bitmaps, decodes bitmaps or image files with ZXing, and routes a scanned string. filterAction
 * first offers the string to registered IQRAction handlers in registration order, and routes it by
 * prefix only when none claims it. decode shrinks the image to fit 480 by 480, then tries a
 * single-code reader and falls back to a multi-code reader. The lazily created instance is shared,
 * so registered actions persist until they are unregistered.
 */
package com.nd.qrcode.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;
import com.google.zxing.qrcode.QRCodeReader;
import com.nd.qrcode.webview.QRWebViewManager;
import com.nd.zxing.activity.CaptureActivity;
import com.nd.qrcode.zxing.activity.ShowScanTextActivity;
import com.nd.qrcode.zxing.encoding.EncodingHandler;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.ArrayList;
import java.util.Hashtable;

public class QRCodeManager {

    private static QRCodeManager instance = null;

    /**
     * Handlers are asked in insertion order; registerAction ignores an action already present by
     * equals().
     */
    private ArrayList<IQRAction> actions = new ArrayList<>();

    public static synchronized QRCodeManager getInstance() {
        if (instance == null) {
            instance = new QRCodeManager();
        }
        return instance;
    }

    private QRCodeManager() {

    }

    /**
     * 注册自定义的action用来处理扫描结果
     */
    public void registerAction(IQRAction action) {
        if (!actions.contains(action)) {
            actions.add(action);
        }
    }

    public void unRegisterAction(IQRAction action) {
        if (actions != null) {
            actions.remove(action);
        }
    }

    /**
     * Does nothing when context is null; both arguments reach CaptureActivity as intent extras
     * under the keys shouldHandleResult and identification.
     */
    public void startScan(Context context, boolean shouldHandleResult, String identification) {
        if (context != null) {
            Intent openCameraIntent = new Intent(context, CaptureActivity.class);
            openCameraIntent.putExtra("shouldHandleResult", shouldHandleResult);
            openCameraIntent.putExtra("identification", identification);
            context.startActivity(openCameraIntent);
        }
    }

    /**
     * 生成二维码图片
     */
    public Bitmap createQRCode(String uri, int width) {
        // Any encoding failure is only printed, and null is returned instead of a bitmap.
        Bitmap mBitmap = null;
        try {
            mBitmap = EncodingHandler.createQRCode(uri, width);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mBitmap;
    }

    /**
     * 生成默认尺寸的二维码图片
     */
    public Bitmap createQRCode(String uri) {
        Bitmap mBitmap = null;
        try {
            mBitmap = EncodingHandler.createQRCode(uri, DEFAULT_QRCODE_WIDTH_HEIGHT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mBitmap;
    }

    public Result decode(Bitmap bMap) {

        Result result_temp = null;
        if (bMap == null) {
            return null;
        }
        // Downscaling bounds the decode cost; the reassigned bMap is either a new smaller bitmap
        // or the original if it already fits.
        bMap = scaleBitmap(bMap, 480, 480);  // 缩放图片

        int height = bMap.getHeight();
        int width = bMap.getWidth();
        int bytesLength = bMap.getByteCount();
        int[] pixels = new int[bytesLength];
        Hashtable<DecodeHintType, Object> hints = new Hashtable<>(); // 解码的参数
        hints.put(DecodeHintType.TRY_HARDER, true);        // 可以解析横向持机器解码 费时

        // 必须要得到 bitmap 对象非压缩的解码器RGBLuminanceSource才可以
        bMap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);

        QRCodeReader reader = new QRCodeReader();
        try {
            // First pass with the single-code reader; each of its decode failures is printed, and
            // control falls through to the multi-code pass.
            BinaryBitmap bmp1 = new BinaryBitmap(new HybridBinarizer(source));
            return reader.decode(bmp1, hints);
        } catch (NotFoundException ne) {
            ne.printStackTrace();
        } catch (ChecksumException ce) {
            ce.printStackTrace();
        } catch (FormatException fe) {
            fe.printStackTrace();
        }

        // 如果上面的解码没有成功,尝试更复杂的解码
        QRCodeMultiReader multiReader = new QRCodeMultiReader();
        try {
            Result[] rs = multiReader.decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)), hints);// 解码
            // Only the first of several codes found is returned; if both passes fail the result is
            // null.
            if (rs != null && rs.length > 0) {
                return rs[0];
            }
        } catch (NotFoundException e) {
            // The QRCode detector did not find a QRCode in the image  可以不管
            e.printStackTrace();
        }
        return result_temp;
    }

    public boolean detect(Bitmap bMap) {
        return decode(bMap) != null;
    }

    /**
     * 扫描二维码图片的方法
     */
    public String decodeBitmap(Bitmap bMap) {
        // Logs the start and end times at error level around decode, and returns the decoded text,
        // or null when nothing was found.
        Log.e("decode start time", "" + System.currentTimeMillis());
        Result result = decode(bMap);
        Log.e("decode end time", "" + System.currentTimeMillis());
        return result == null ? null : result.getText();
    }

    public String decodeBitmap(String path) {
        // decodeFile gives null for a missing or unreadable file, and decode turns that into a
        // null result.
        Bitmap bMap = BitmapFactory.decodeFile(path);
        return decodeBitmap(bMap);
    }

    public MapScriptable filterAction(Context context, String strResult, boolean shouldHandleResult, String identification) {
        MapScriptable resultEvent = new MapScriptable<>();

        for (IQRAction action : actions) {
            boolean isHandled = action.onAfterScan(context, strResult);
            // The first handler that returns true ends routing, and the caller gets an empty
            // MapScriptable.
            if (isHandled) {
                return resultEvent;
            }
        }

        if (TextUtils.isEmpty(strResult)) {
            return resultEvent;
        } else {
            if (strResult.startsWith(HANDLE_URL)) {

                QRCodeComponent component = new QRCodeComponent();

                resultEvent = component.handleScanResult(context, strResult, shouldHandleResult, identification);

            } else if (strResult.startsWith("http://") || strResult.startsWith("https://")) {
                // Plain web links go to QRWebViewManager.openUrl, and any other text is shown in
                // ShowScanTextActivity under BUNDLEKEY_SCANURL; both branches return an empty
                // result.
                QRWebViewManager.openUrl(context, strResult);
            } else {
                Intent intent = new Intent(context, ShowScanTextActivity.class);
                intent.putExtra(BUNDLEKEY_SCANURL, strResult);
                context.startActivity(intent);
            }
            return resultEvent;
        }
    }

    private Bitmap scaleBitmap(Bitmap origin, int ww, int hh) {
        if (origin == null) {
            return null;
        }

        float scale = 1.0f;

        int w = origin.getWidth();
        int h = origin.getHeight();

        // The smaller of the width and height ratios is used, which keeps the aspect ratio:
        // 960x480 gives 0.5 and so 480x240, while 600x1200 gives min(0.8, 0.4) = 0.4 and so
        // 240x480.
        if (w > ww) {
            scale = ww / (float) w;
        }

        if (h > hh) {
            float tempScale = hh / (float) h;
            scale = tempScale < scale ? tempScale : scale;
        }

        // Images already within the bounds are returned unchanged and are never enlarged.
        if (scale >= 1.0f) {
            return origin;
        } else {

            Matrix m = new Matrix();   // 压缩图片  自己给定长宽
            m.postScale(scale, scale);
            Bitmap resizeBmp = Bitmap.createBitmap(origin, 0, 0, w, h, m, true);
            return resizeBmp;
        }

    }

    public static final int DEFAULT_QRCODE_WIDTH_HEIGHT = 200;
    public static final String HANDLE_URL = "http://scan.example/s";
    public static final String BUNDLEKEY_SCANURL = "bundlekey_scanurl";
}
