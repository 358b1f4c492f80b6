package com.nd.android.sdp.im.common.lib;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Stand-in for the IM common library's helpers. */
public final class CommonLibUtils {

    private CommonLibUtils() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Whether the file starts with a GIF header. */
    public static boolean isGif(String path) {
        byte[] head = new byte[6];
        try (InputStream in = new FileInputStream(path)) {
            if (in.read(head) != 6) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        String s = new String(head, java.nio.charset.StandardCharsets.US_ASCII);
        return s.equals("GIF87a") || s.equals("GIF89a");
    }
}
