package com.nd.hy.android.video.engine.model;

/** Why playing stopped with an error. */
public enum PlayErrorType {
    UNKNOWN, SYSTEM_ERROR, NETWORK_ERROR, IO_ERROR, UNSUPPORTED_MEDIA, UNDECODE_MEDIA, MEDIA_PLAYER_DEATH, HW_ACC_ERROR, EARLY_COMPLETE
}
