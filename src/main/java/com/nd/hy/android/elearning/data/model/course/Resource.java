/*
 * Carries one course resource read from JSON and turns it into a PlatformResource, which
 * Catalog.convertPlatform does for each resource of a node. Type codes map to platform types (1
 * video, 2 document, 3 and 5 exercise, 4 paper, anything else unknown) and status codes map to a
 * study status. The catalog context goes into the resource's extended data.
 */
package com.nd.hy.android.elearning.data.model.course;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.platform.course.view.model.ExtendData;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.platform.course.view.model.ResourceStatus;
import com.nd.hy.android.platform.course.view.model.ResourceType;

public class Resource {

    public final static String DURATION = "duration";

    public final static String KEY_ENROLLSTATUS = "key_EnrollStatus";

    @JsonProperty("type")
    private Integer mType;

    @JsonProperty("status")
    private Integer mStatus;

    @JsonProperty("duration")
    private Integer mDuration;

    @JsonProperty("id")
    private String  mId;

    @JsonProperty("size")
    private Long    mSize;

    @JsonProperty("title")
    private String  mTitle;

    @JsonProperty("ratedSeconds")
    private Integer mRatedSeconds;

    public final static String UNIT_ID = "unit_id";

    public Integer getStatus() {
        return mStatus;
    }

    public Integer getType() {
        return mType;
    }

    public Long getSize() {
        return mSize;
    }

    public String getTitle() {
        return mTitle;
    }

    public Integer getDuration() {
        return mDuration;
    }

    public Integer getRatedSeconds() {
        return mRatedSeconds;
    }

    public String getId() {
        return mId;
    }

    /**
     * mType and mStatus are unboxed into a switch and into int parameters, so both must be
     * present.
     */
    PlatformResource toPlatformResource(String catalogId, String cataLogTitle, String unit_id, String targetId,Integer enrollstatus, Integer jumpFrom, String channelType) {
        PlatformResource res = new PlatformResource();
        res.setResourceId(getId());
        res.setStatus(convertStatus(mStatus));
        res.setTitle(mTitle);
        res.setType(convertType(mType));
        res.setSubTitle(genSubTitle());
        res.setCatalogId(catalogId);
        res.setParentTitle(cataLogTitle);
        // The length depends on the type code. A video gets its duration times 1000 (90 gives
        // 90000), a document gets its duration as is, and codes 4 and 5 get the size. Code 3 and
        // all others leave the length unset.
        switch (mType) {
            case 1:
                res.setLength(getDuration() * 1000);
                break;
            case 2:
                res.setLength(getDuration());
                break;
            case 4:
            case 5:
                res.setLength(getSize());
                break;
        }
        ExtendData extendData = res.getExData();
        extendData.put("targetId", targetId, true);
        extendData.put(UNIT_ID, unit_id, true);
        // Holds getTotalLength, so for exercise, paper and unknown types this key carries the size
        // rather than the duration.
        extendData.put(DURATION, String.valueOf(getTotalLength()), true);
        // A missing jump-from becomes -1 and a missing channel type becomes an empty string. The
        // enroll status is added only when one is given.
        extendData.put("jump_from", Integer.valueOf(jumpFrom == null ? -1 : jumpFrom), true);
        extendData.put("channel_type", channelType == null ? "" : channelType, true);
        if (null != enrollstatus)
        {
            extendData.put(KEY_ENROLLSTATUS, enrollstatus, true);
        }

        return res;
    }

    /**
     * Picks the size when the mapped type's level equals that of UNKNOWN, EXERCISE or PAPER, and
     * the duration otherwise. The chosen field is unboxed, so it must be present for this
     * resource.
     */
    public long getTotalLength() {
        int level = convertType(mType).getResLevel();
        Long length;
        if (level == ResourceType.UNKNOWN.getResLevel() || level == ResourceType.EXERCISE.getResLevel() || level == ResourceType.PAPER.getResLevel()) {
            length = getSize();
        } else {
            length = Long.valueOf(getDuration());
        }
        return length;
    }

    public String genSubTitle() {
        return String.valueOf(mDuration);
    }

    public ResourceType convertType(int type) {
        ResourceType resourceType = ResourceType.UNKNOWN;
        switch (type) {
            case 1:
                resourceType = ResourceType.VIDEO;
                break;
            case 2:
                resourceType = ResourceType.DOCUMENT;
                break;
            case 3:
            case 5:
                resourceType = ResourceType.EXERCISE;
                break;
            case 4:
                resourceType = ResourceType.PAPER;
                break;
            default:
                resourceType = ResourceType.UNKNOWN;
                break;
        }
        return resourceType;
    }

    /**
     * Any code other than 2 or 3 falls back to UNDO, since that is the starting value.
     */
    ResourceStatus convertStatus(int status) {
        ResourceStatus res = ResourceStatus.UNDO;
        switch (status) {
            case 1:
                res = ResourceStatus.UNDO;
                break;
            case 2:
                res = ResourceStatus.STUDYING;
                break;
            case 3:
                res = ResourceStatus.FINISH;
                break;
        }
        return res;
    }
}
