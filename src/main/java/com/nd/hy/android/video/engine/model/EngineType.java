package com.nd.hy.android.video.engine.model;

/** The player engine: the system MediaPlayer (ORIGINAL) or a VLC build. */
public enum EngineType {
    ORIGINAL, VLC, VLC_NEW
}
