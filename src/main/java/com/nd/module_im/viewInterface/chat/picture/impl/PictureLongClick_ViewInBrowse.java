/*
 * Offers an "open in browser" action for a long-pressed picture. It is enabled for non-empty http
 * or https addresses and fires a generic VIEW intent on the address, so the system picks the app
 * that handles it.
 */
package com.nd.module_im.viewInterface.chat.picture.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.nd.module_im.R;
import com.nd.module_im.viewInterface.chat.picture.IPictureLongClick;

/**
 * 使用浏览器打开图片
 */

public class PictureLongClick_ViewInBrowse implements IPictureLongClick {
    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_view_picture_in_brose);
    }

    @Override
    public boolean isEnable(String imagePath) {
        return  !TextUtils.isEmpty(imagePath)
                && (URLUtil.isHttpUrl(imagePath) || URLUtil.isHttpsUrl(imagePath));
    }

    @Override
    public void onClick(Context context, String resHash, Bitmap bmp) {
        if (context != null && resHash != null) {
            Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(resHash));
            context.startActivity(viewIntent);
        }
    }
}
