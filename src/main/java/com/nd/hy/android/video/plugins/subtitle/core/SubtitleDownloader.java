/*
 * Downloads one subtitle over HTTP GET into a local file and reports progress as a percentage
 * through the listener. The start callback fires before any network work, progress callbacks
 * follow each buffer read, and the boolean result tells the caller whether the file was written.
 */
package com.nd.hy.android.video.plugins.subtitle.core;

import com.hy.nd.android.video.common.log.Logger;
import com.nd.hy.android.video.core.model.Subtitle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SubtitleDownloader {

    /**
     * Timeouts in milliseconds, 15 s for reads and 10 s for connecting; when one elapses the
     * connection throws an IOException, which is caught below.
     */
    private static int readTimeout = 15 * 1000;// 读取就超时时间
    private static int connectTimeout = 10 * 1000;// 连接超时

    /**
     * Returns false for a malformed URL, a non-200 status or any IOException. No completion
     * callback is sent here, so the caller acts on the return value.
     */
    public static boolean download(Subtitle subtitle, File file, OnSubtitleLoadingListener loading) {
        loading.onSubtitleLoadingStart(subtitle);
        boolean isSuccess = false;
        InputStream is = null;
        FileOutputStream fos = null;
        try {

            URL url = new URL(subtitle.getUrl());
            HttpURLConnection conn = (HttpURLConnection) url
                    .openConnection();
            // 设置连接属性
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(connectTimeout);// 超时异常
            conn.setReadTimeout(readTimeout);// 设置读取超时
            conn.setUseCaches(false);
            conn.setDoInput(true);

            // 判断响应码是否是200
            if (conn.getResponseCode() == 200) {
                // 得到服务器回写的响应输入流
                int completeSize = 0;
                // This is -1 when the server sends no length, and then the guard below skips every
                // progress callback.
                int contentLenth = conn.getContentLength();
                is = conn.getInputStream();

                if (is != null) {
                    fos = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    int len;

                    /* 开始读字幕的数据 */
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        completeSize += len;
                        if (contentLenth > 0) {
                            // Integer percentage of the bytes written so far: 512 of 2048 bytes
                            // gives 512*100/2048 = 25.
                            loading.onSubtitleLoading(subtitle, completeSize * 100 / contentLenth);
                        }
                    }
                }
                // 响应码为 200 且未抛出 IO 异常即视为成功
                isSuccess = true;
            }
        } catch (IOException e) {
            Logger.printStackTrace(e);
        } finally {

            // Each stream is closed in its own try, so a failure closing one still lets the other
            // close.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logger.printStackTrace(e);
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Logger.printStackTrace(e);
                }

            }
        }
        // True only for a 200 response that was read without an IOException.
        return isSuccess;
    }
}
