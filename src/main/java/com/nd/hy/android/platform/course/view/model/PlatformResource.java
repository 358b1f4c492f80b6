/*
 * Describes one catalogue resource as a serializable Jackson bean: ids, titles, its kind, progress
 * status, size and length figures, and extra values. The player dialog reads it from its arguments
 * and uses its type to set up the player. formatLength turns the length into the catalogue's text.
 */
package com.nd.hy.android.platform.course.view.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Locale;

/** A resource of a course catalogue: a video, a document, an exercise... */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlatformResource implements Serializable {
    private String resourceId;
    private String catalogId;
    private String uuid;
    private String title;
    private String subTitle;
    private String parentTitle;
    /**
     * Defaults to UNKNOWN and UNDO, so a resource read from JSON without these fields still has a
     * kind and a status.
     */
    private ResourceType type = ResourceType.UNKNOWN;
    private String originalType;
    private ResourceStatus status = ResourceStatus.UNDO;
    /** Seconds for a video, pages for a document. */
    private long length;
    private long duration;
    private long fileSize;
    private int count;
    private boolean hasNextResource;
    /**
     * Starts empty. Only the values ExtendData keeps as persistent survive serialization, since
     * its memory map is transient.
     */
    private ExtendData exData = new ExtendData();

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getParentTitle() {
        return parentTitle;
    }

    public void setParentTitle(String parentTitle) {
        this.parentTitle = parentTitle;
    }

    public ResourceType getType() {
        return type;
    }

    public void setType(ResourceType type) {
        this.type = type;
    }

    public String getOriginalType() {
        return originalType;
    }

    public void setOriginalType(String originalType) {
        this.originalType = originalType;
    }

    public ResourceStatus getStatus() {
        return status;
    }

    public void setStatus(ResourceStatus status) {
        this.status = status;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isHasNextResource() {
        return hasNextResource;
    }

    public void setHasNextResource(boolean hasNextResource) {
        this.hasNextResource = hasNextResource;
    }

    public ExtendData getExData() {
        return exData;
    }

    public void setExData(ExtendData exData) {
        this.exData = exData;
    }

    /** The length as the catalogue shows it: mm:ss for a video, the page count for a document. */
    public String formatLength() {
        // Only VIDEO takes this branch; NDR_VIDEO, though it shares VIDEO's icon level, falls
        // through to the plain number. 125 seconds gives 02:05, and minutes are not capped at 59,
        // so 3725 gives 62:05. Locale.US keeps the digits ASCII.
        if (type == ResourceType.VIDEO) {
            return String.format(Locale.US, "%02d:%02d", length / 60, length % 60);
        }
        // Any other kind shows the number itself, or an empty text when it is 0 or negative.
        return length > 0 ? String.valueOf(length) : "";
    }
}
