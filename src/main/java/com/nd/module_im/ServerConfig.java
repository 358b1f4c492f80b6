package com.nd.module_im;

/** Content-service sizes and addresses the chat uses. */
public final class ServerConfig {
    public static final int THUMB_SIZE = 240;
    public static final int THUMB_IMAGE_SIZE = 240;
    public static final int BIG_IMAGE_SIZE = 960;
    public static final int FULL_SIZE = 0;
    /** The content service's base address (its download addresses start here). */
    public static final String CS_BASE_URL = "https://cs.example/v0.1";
    public static String serverAddress = CS_BASE_URL;

    private ServerConfig() {
    }
}
