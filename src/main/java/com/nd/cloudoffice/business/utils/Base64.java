/*
 * Encodes bytes as Base64 text on a single line, because NO_WRAP adds no line breaks.
 */
package com.nd.cloudoffice.business.utils;

/** Base64 text of bytes. */
public class Base64 {

    public static String byteArrayToBase64(byte[] bytes) {
        return android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
    }
}
