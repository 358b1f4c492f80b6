package com.nd.android.sdp.photoviewpager.longclick.pojo;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.io.File;

/** Stand-in for the photo viewer long-press plug-in: hand the picture to the QR component to read. */
public class QRDetectClickItem extends LongClickItem {

    @Override
    public String getLabel(Context context) {
        return "识别二维码";
    }

    @Override
    public void onClick(Context context, String url, File file) {
        MapScriptable<String, Object> param = new MapScriptable<String, Object>();
        param.put("image", BitmapFactory.decodeFile(file.getAbsolutePath()));
        AppFactory.instance().triggerEvent(context, "qrcode_decode", param);
    }
}
