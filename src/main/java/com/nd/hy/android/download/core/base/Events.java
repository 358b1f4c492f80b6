package com.nd.hy.android.download.core.base;

/** The download events that EventDispatcher sends and reads. */
public interface Events {
}
