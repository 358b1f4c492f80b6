package com.nd.hy.android.video.doc.model;

/** Whether the video plays alone or beside its document. */
public enum VideoDisplayMode {
    VIDEO, VIDEO_AND_DOC
}
