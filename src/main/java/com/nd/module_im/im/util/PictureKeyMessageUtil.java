/*
 * Derives the three addresses of a picture message from its stored URL. The thumbnail and big
 * addresses both go through TransferUtils.getDentryUrl, with the thumbnail size and the big-image
 * size from ServerConfig. The original address goes through getDownloadUrl instead.
 */
package com.nd.module_im.im.util;

import com.nd.module_im.common.utils.TransferUtils;
import com.nd.module_im.ServerConfig;

import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;

/** The addresses of a conversation picture: small, big and original. */
public final class PictureKeyMessageUtil {
    private PictureKeyMessageUtil() {
    }

    public static String getThumbPath(PictureKeyMessage msg) {
        return TransferUtils.getDentryUrl(msg.getUrl(), ServerConfig.THUMB_IMAGE_SIZE);
    }

    public static String getBigPath(PictureKeyMessage msg) {
        return TransferUtils.getDentryUrl(msg.getUrl(), ServerConfig.BIG_IMAGE_SIZE);
    }

    public static String getOriginalPath(PictureKeyMessage msg) {
        return TransferUtils.getDownloadUrl(msg.getUrl(), 0);
    }
}
