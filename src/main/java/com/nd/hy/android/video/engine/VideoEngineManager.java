package com.nd.hy.android.video.engine;

import com.nd.hy.android.video.engine.model.EngineType;

/** The player engine in use: the system MediaPlayer here. */
public final class VideoEngineManager {
    private static EngineType sEngineType = EngineType.ORIGINAL;

    private VideoEngineManager() {
    }

    public static EngineType getEngineType() {
        return sEngineType;
    }

    public static void setEngineType(EngineType engineType) {
        sEngineType = engineType;
    }
}
