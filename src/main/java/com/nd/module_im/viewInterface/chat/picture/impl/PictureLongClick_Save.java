/*
 * Offers a "save to phone" action for a long-pressed chat picture, enabled only for http or https
 * addresses. On click it ignores the passed bitmap and looks the address up in the image loader's
 * disk cache. It copies the cached file into the public Pictures directory and asks the media
 * scanner to index the copy.
 */
package com.nd.module_im.viewInterface.chat.picture.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.nd.module_im.R;
import com.nd.module_im.im.util.FileUtils;
import com.nd.module_im.viewInterface.chat.picture.IPictureLongClick;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

/** 图片长按操作-保存到手机
 */

public class PictureLongClick_Save implements IPictureLongClick {
    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_save);
    }

    /**
     * Local paths and other schemes return false, so the action only applies to pictures that were
     * fetched over the network and may be in the disk cache.
     */
    @Override
    public boolean isEnable(String imagePath) {
        //如果不是一个网络图片地址直接返回
        if (!URLUtil.isHttpUrl(imagePath) && !URLUtil.isHttpsUrl(imagePath)) {
            return false;
        }
        return true;
    }

    @Override
    public void onClick(Context context, String imagePath, Bitmap bmp) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        DiskCache diskCache = imageLoader.getDiskCache();
        File f =DiskCacheUtils.findInCache(imagePath, diskCache);
        // If the picture has not been downloaded yet, nothing is written and the user gets a short
        // toast instead.
        if (f == null || !f.exists()) {
            Toast.makeText(context, R.string.im_chat_pic_not_dowloadyet, Toast.LENGTH_SHORT).show();
            return;
        }

        //保存大图
        String fullPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        // The suffix comes from a content check on the cached file. A cache file named abc123 that
        // is not a GIF is saved as abc123.jpg, so saving the same picture twice targets the same
        // name.
        String fileName = (FileUtils.isGifFile(f.getAbsolutePath()) ? ".gif" : ".jpg");
        File save = new File(fullPath, f.getName() + fileName);
        FileUtils.copyfile(f, save, true);

        // The scan broadcast lets gallery apps see the new file without waiting for a full rescan.
        Intent media = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(save);
        media.setData(uri);
        context.sendBroadcast(media);

        Toast.makeText(context, R.string.im_chat_save_complete, Toast.LENGTH_LONG).show();
    }
}
