/*
 * Holds per-appId state for a video that can show an accompanying document, and forwards page
 * queries to the document plugin's reader. Builder.build registers an instance and makes its appId
 * the fallback for get, so build must run before any get. open marks the document as present and
 * switches the display to video plus document.
 */
package com.nd.hy.android.video.doc;

import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.PluginServices;
import com.nd.hy.android.reader.ContentProvider;
import com.nd.hy.android.reader.ReaderPlayer;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.video.doc.model.VideoDisplayMode;
import com.nd.hy.android.video.doc.plugins.video.DocPlugin;

import java.util.HashMap;
import java.util.Map;

public class VideoDocPlayer {
    /**
     * Filled only by Builder.build and emptied per appId by close, which leaves defaultAppId
     * unchanged. After close, get for that appId falls back to the default instance, or returns
     * null if the closed appId was the default.
     */
    private static Map<String, VideoDocPlayer> instances = new HashMap<>();

    private static String defaultAppId;
    private String appId;
    private boolean hasDocument = false;
    private Document document;
    private boolean autoTurnPageEnabled = true;
    private VideoDisplayMode displayMode = VideoDisplayMode.VIDEO;

    private VideoDocPlayer(String appId) {
        this.appId = appId;
    }

    public static VideoDocPlayer get(String appId) {
        return instances.containsKey(appId) ? instances.get(appId) : instances.get(defaultAppId);
    }

    /**
     * Looks the plugin up by its registered id string on every call; the result is not cached.
     */
    public DocPlugin getDocPlugin() {
        PluginApplication pluginApplication = PluginServices.getInstance().getPluginApplication(appId);
        return (DocPlugin) pluginApplication.getPluginManager().getPlugin("@+id/video_doc");
    }

    public boolean hasDocument() {
        return hasDocument;
    }

    public void setHasDocument(boolean hasDocument) {
        this.hasDocument = hasDocument;
    }

    public void setDocument(Document document) {
        this.document = document;
    }

    public Document getDocument() {
        return document;
    }

    /**
     * The page methods go through get(appId), so they act on the registered instance or the
     * fallback. They report 0, or do nothing, while the reader player is null.
     */
    public int getPageCount() {
        int pageCount = 0;
        ReaderPlayer readerPlayer = this.get(appId).getDocPlugin().getReaderPlayer();
        if (readerPlayer != null) {
            pageCount = readerPlayer.getPageCount();
        }
        return pageCount;
    }

    public void gotoPageNumber(int pageNumber) {
        ReaderPlayer readerPlayer = this.get(appId).getDocPlugin().getReaderPlayer();
        if (readerPlayer != null) {
            readerPlayer.gotoPageNumber(pageNumber);
        }
    }

    public int getPageNumber() {
        int pageNumber = 0;
        ReaderPlayer readerPlayer = this.get(appId).getDocPlugin().getReaderPlayer();
        if (readerPlayer != null) {
            pageNumber = readerPlayer.getCurrentPageNumber();
        }
        return pageNumber;
    }

    public VideoDisplayMode getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(VideoDisplayMode displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * The mode is set on the field directly, as setDisplayMode does, so no display-mode listener
     * is told of the switch here.
     */
    public void open(ContentProvider contentProvider) {
        setHasDocument(true);
        displayMode = VideoDisplayMode.VIDEO_AND_DOC;
        getDocPlugin().open(contentProvider);
    }

    public void close() {
        instances.remove(appId);
    }

    public long getTime() {
        return getDocPlugin().getTime();
    }

    public boolean isAutoTurnPageEnabled() {
        return autoTurnPageEnabled;
    }

    public void setIsAutoTurnPageEnabled(boolean isAutoTurnPageEnabled) {
        this.autoTurnPageEnabled = isAutoTurnPageEnabled;
    }

    public static class Builder {

        private String appId;

        public Builder(String appId) {
            this.appId = appId;
        }

        /**
         * Rebuilding for an existing appId replaces its instance, dropping its document, mode and
         * auto-turn settings.
         */
        public VideoDocPlayer build() {
            defaultAppId = appId;
            instances.put(appId, new VideoDocPlayer(appId));
            return instances.get(appId);
        }
    }


}
