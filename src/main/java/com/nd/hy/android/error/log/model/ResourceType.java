package com.nd.hy.android.error.log.model;

/** The kind of resource an error log entry is about. */
public enum ResourceType {
    VIDEO, DOCUMENT
}
