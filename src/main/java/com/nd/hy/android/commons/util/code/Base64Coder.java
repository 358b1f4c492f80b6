/*
 * Encodes a string's UTF-8 bytes as Base64 on one line, because NO_WRAP leaves out line breaks.
 */
package com.nd.hy.android.commons.util.code;

import android.util.Base64;

import java.nio.charset.Charset;

public final class Base64Coder {
    private Base64Coder() {
    }

    public static String encodeString(String s) {
        return Base64.encodeToString(s.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
