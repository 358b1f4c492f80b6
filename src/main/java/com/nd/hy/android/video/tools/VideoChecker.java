/*
 * Probes a video URL over HTTP and reports whether it can be played, turning each failure into a
 * specific exception type from the video exception package. The response must have a status below
 * 400, declare an octet-stream, video or audio content type, and yield a first read of data. Each
 * exception carries the response headers and body where available. The only return value is true,
 * so callers learn of failures solely through exceptions.
 */
package com.nd.hy.android.video.tools;

import android.text.TextUtils;

import com.nd.hy.android.video.exception.ConnectTimeoutException;
import com.nd.hy.android.video.exception.ContentTypeException;
import com.nd.hy.android.video.exception.ErrorLogException;
import com.nd.hy.android.video.exception.FileNotFoundException;
import com.nd.hy.android.video.exception.ReadDataFailException;
import com.nd.hy.android.video.exception.ResponseCodeException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

public class VideoChecker {

    /**
     * 检查视频是否可访问
     *
     * @param transCodingUrl
     * @return
     * @throws ErrorLogException
     */
    public static boolean check(String transCodingUrl) throws ErrorLogException {

        // An empty or null URL is rejected with a NullPointerException before any connection is
        // opened.
        if (TextUtils.isEmpty(transCodingUrl)) {
            throw new NullPointerException();
        }

        HttpURLConnection con = null;
        InputStream inputStream = null;

        try {

            URL url = new URL(transCodingUrl);
            con = (HttpURLConnection) url.openConnection();
            // 指定相应的超时时间值，利用URLConnection类里的setConnectTimeout方法来指定，
            // 它的单位为毫秒，此处可以理解为当用该URLConnection去连接资源，如果10秒时间到但未能连通视频则自动断开
            con.setConnectTimeout(1000 * 10);
            // The read timeout is also 10 seconds; when it expires it raises
            // SocketTimeoutException, which is reported below as ConnectTimeoutException as well.
            con.setReadTimeout(1000 * 10);
            con.setUseCaches(false);

            con.setDoInput(true);

            int responsecode = con.getResponseCode();
            LogUtil.responseCode(responsecode);

            // Error statuses give no normal input stream, so the error stream is taken as the body
            // to attach.
            if (responsecode >= 400) {
                inputStream = con.getErrorStream();
                throw new ResponseCodeException()
                        .getResponseHeaderValue(con)
                        .getResponseBodyValue(inputStream);
            }

            inputStream = con.getInputStream();

            String ContentType = con.getContentType();

            LogUtil.contentType(ContentType);

            // The tests are substring matches, so "video/mp4" or "audio/mpeg" pass and a missing
            // header fails.
            if (ContentType == null || !(ContentType.trim().contains("application/octet-stream")
                    || ContentType.trim().contains("video")
                    || ContentType.trim().contains("audio"))) {

                throw new ContentTypeException()
                        .getResponseHeaderValue(con)
                        .getResponseBodyValue(inputStream);
            }

            try {
                // Reading up to 10 bytes shows that the server sends data; the bytes themselves
                // are not examined.
                byte[] bs = new byte[10];
                inputStream.read(bs);
            } catch (IOException e) {
                throw new ReadDataFailException()
                        .getResponseHeaderValue(con)
                        .getResponseBodyValue(inputStream)
                        .getException(e);
            }


        } catch (MalformedURLException e) {

            // Subclasses of IOException are caught before the general IOException clause, so each
            // failure keeps its own exception type.
            throw new com.nd.hy.android.video.exception.MalformedURLException()
                    .getResponseHeaderValue(con)
                    .getResponseBodyValue(inputStream)
                    .getException(e);

        } catch (UnknownHostException e) {

            throw new com.nd.hy.android.video.exception.UnknownHostException()
                            .getResponseHeaderValue(con)
                            .getResponseBodyValue(inputStream)
                            .getException(e);

        } catch (SocketTimeoutException e) {

            throw new ConnectTimeoutException()
                    .getResponseHeaderValue(con)
                    .getResponseBodyValue(inputStream)
                    .getException(e);

        } catch (IOException e) {

            // Any other I/O failure, such as a refused connection, is reported as
            // FileNotFoundException.
            throw new FileNotFoundException()
                    .getResponseHeaderValue(con)
                    .getResponseBodyValue(inputStream)
                    .getException(e);

        } finally {
            // Runs on success and on every failure, closing whichever stream was opened and
            // freeing the connection.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (con != null) {
                con.disconnect();
            }
        }

        return true;
    }
}
