/*
 * Holds one subtitle cue, with its start time, end time and the text to show. toString joins them
 * with colons, so 1000, 2500 and "Hi" print as 1000:2500:Hi.
 */
package com.nd.hy.android.video.plugins.subtitle.model;

public class SubtitleEntry {
    private int beginTime;
    private int endTime;
    private String srtBody;

    public int getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public String getSrtBody() {
        return srtBody;
    }

    public void setSrtBody(String srtBody) {
        this.srtBody = srtBody;
    }


    @Override
    public String toString() {
        return beginTime + ":" + endTime + ":" + srtBody;
    }

}
