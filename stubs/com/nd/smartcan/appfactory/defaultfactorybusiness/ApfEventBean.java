package com.nd.smartcan.appfactory.defaultfactorybusiness;

/**
 * Stand-in for the host framework's recorded performance event: one row of
 * ApfDataCollectionTable. A start-up (ua "appfactory_per@@<start time>") is a "startApp" row,
 * the phases with their cost in milliseconds, and "app_life_timeend_provider" at its end.
 */
public class ApfEventBean {

    private long saveId;
    private String ua;
    private String eventType;
    private String eventName;
    private long costTime;
    private long time;
    private long uploadTime;

    public ApfEventBean() {
    }

    public ApfEventBean(String ua, String eventType, String eventName, long costTime, long time) {
        this.ua = ua;
        this.eventType = eventType;
        this.eventName = eventName;
        this.costTime = costTime;
        this.time = time;
    }

    public long getSaveId() {
        return saveId;
    }

    void setSaveId(long saveId) {
        this.saveId = saveId;
    }

    public String getUa() {
        return ua;
    }

    public String getEventType() {
        return eventType;
    }

    public String getEventName() {
        return eventName;
    }

    public long getCostTime() {
        return costTime;
    }

    public long getTime() {
        return time;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }
}
