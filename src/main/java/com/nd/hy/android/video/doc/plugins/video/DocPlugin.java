package com.nd.hy.android.video.doc.plugins.video;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.ContentProvider;
import com.nd.hy.android.reader.ReaderPlayer;

/** The document beside a video: a reader in the video player, and the video's current time. */
public class DocPlugin extends Plugin {
    private ReaderPlayer readerPlayer;
    private long time;

    public DocPlugin(PluginContext context, PluginEntry entry, ReaderPlayer readerPlayer) {
        super(context, entry);
        this.readerPlayer = readerPlayer;
    }

    public ReaderPlayer getReaderPlayer() {
        return readerPlayer;
    }

    public void open(ContentProvider contentProvider) {
        readerPlayer.open(contentProvider);
    }

    /** The video's current position, in milliseconds. */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
