package com.nd.hy.android.plugin.frame.core.model;

/** The screen mode of a plugin application. */
public enum Mode {
    NORMAL, FULL_SCREEN
}
