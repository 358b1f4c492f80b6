package com.nd.hy.android.plugin.frame.core.model;

/** A plugin's place in its application: its id, its layout and its size. */
public class PluginEntry {
    public String id;
    public int layoutId;
    public int width;
    public int height;

    public PluginEntry(String id, int layoutId) {
        this.id = id;
        this.layoutId = layoutId;
    }
}
