/*
 * A serializable description of one video for the player: its id, title, address, container type,
 * quality, hardware decoding choice and resume position. Extra yes/no options travel in a
 * string-keyed map of flags, which reads back as false when a key is absent.
 */
package com.nd.hy.android.video.core.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** A video to play: one address at one quality, with flags for the player. */
public class Video implements Serializable {
    public enum Type {
        /**
         * Each constant carries the lower-case extension name that getTypeName returns.
         */
        Mp4("mp4"), f4v("f4v"), flv("flv"), mp3("mp3");

        private final String typeName;

        Type(String typeName) {
            this.typeName = typeName;
        }

        public String getTypeName() {
            return typeName;
        }
    }

    /** Where a video starts again: from the saved position, or from one the player set. */
    public enum LastPositionType { Auto, Manual }

    private String videoId;
    private String title;
    private String videoUrl;
    private Type type;
    /**
     * Null until set; Quality.map turns a server code into a value and falls back to Standard.
     */
    private Quality quality;
    private HwAcceleration hwAcceleration;
    /**
     * The resume position, paired with lastPositionType, which defaults to Auto.
     */
    private long lastPosition;
    private LastPositionType lastPositionType = LastPositionType.Auto;
    /**
     * Final and never exposed, so flags change only through putBoolean.
     */
    private final Map<String, Boolean> flags = new HashMap<String, Boolean>();

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public Quality getQuality() {
        return quality;
    }

    public void setQuality(Quality quality) {
        this.quality = quality;
    }

    public HwAcceleration getHwAcceleration() {
        return hwAcceleration;
    }

    public void setHwAcceleration(HwAcceleration hwAcceleration) {
        this.hwAcceleration = hwAcceleration;
    }

    public long getLastPosition() {
        return lastPosition;
    }

    public void setLastPosition(long lastPosition) {
        this.lastPosition = lastPosition;
    }

    public LastPositionType getLastPositionType() {
        return lastPositionType;
    }

    public void setLastPositionType(LastPositionType lastPositionType) {
        this.lastPositionType = lastPositionType;
    }

    public void putBoolean(String key, boolean value) {
        flags.put(key, value);
    }

    public boolean getBoolean(String key) {
        Boolean b = flags.get(key);
        // A missing key reads as false, the same as a stored false, so callers cannot tell the two
        // apart.
        return b != null && b;
    }
}
