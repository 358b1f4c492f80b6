package com.nd.android.smartcan.network.mime;

import java.nio.charset.StandardCharsets;

/** Stand-in for the host network library's text body helper. */
public final class TypedString {

    private TypedString() {
    }

    public static byte[] convertToBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
