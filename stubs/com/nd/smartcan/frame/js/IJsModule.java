package com.nd.smartcan.frame.js;

/**
 * Stand-in for the host JS bridge's module: the names (comma separated) light apps reach it by.
 */
public interface IJsModule {
    String getEntryName();
}
