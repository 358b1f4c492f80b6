/*
 * Turns bytes into lowercase hex, two characters per byte with the high nibble first: {0x0f, 0xa0}
 * gives "0fa0".
 */
package com.nd.android.sdp.netdisk.sdk.common.util;

public final class CommonUtil {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private CommonUtil() {
    }

    public static String byteArrayToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xF removes sign extension, so byte -1 still gives "ff".
            sb.append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
        }
        return sb.toString();
    }
}
