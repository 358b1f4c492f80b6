package com.nd.hy.android.video.core.model;

/** A video's quality, by the code the resource server gives it. */
public enum Quality {
    Low(0), Smooth(1), Standard(2), SD(3), HD(4);

    private final int code;

    Quality(int code) {
        this.code = code;
    }

    /** The quality of a server code; an unknown code is Standard. */
    public static Quality map(Integer code) {
        if (code != null) {
            for (Quality q : values()) {
                if (q.code == code) {
                    return q;
                }
            }
        }
        return Standard;
    }
}
