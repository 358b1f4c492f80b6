package com.nd.hy.android.download.core.base;

/** Settings of the download engine. */
public final class Config {
    /** The folder downloads are written under. */
    public static String DOWNLOAD_ROOT_DIRECTORY;

    private Config() {
    }
}
