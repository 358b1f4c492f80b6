package com.nd.module_im.common.utils;

/** File sizes as text. */
public final class Util {
    private Util() {
    }

    public static String getSize(long size) {
        return FileSizeFormatter.format(size);
    }
}
