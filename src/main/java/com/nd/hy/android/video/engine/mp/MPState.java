/*
 * Tracks one player's lifecycle as an int code and says, for each operation, whether that
 * operation is allowed from the current code. SafeMediaPlayer calls an enable method before each
 * platform call and writes the new code after it, so the value only changes through
 * setCurrentState. The class also caches the last position and duration that were read. It holds
 * the flag that blocks position reads until the first info event arrives.
 */
package com.nd.hy.android.video.engine.mp;

/**
 * Description : 播放器状态相关信息
 */
public class MPState {
    /**
     * MP_UNKNOWN is the initial value of currentState.
     */
    public static final int MP_UNKNOWN=-1;
    public static final int MP_UNUSED=-2;

    public static final int MP_IDLE = 0;
    public static final int MP_INITIALIZED = 1;
    public static final int MP_PREPARING = 2;
    public static final int MP_PREPARED = 3;
    public static final int MP_STARTED = 4;
    public static final int MP_PAUSED = 5;
    public static final int MP_STOPPED = 6;
    public static final int MP_PLAYBACK_COMPLETED = 7;
    public static final int MP_END = 8;
    public static final int MP_ERROR = 9;
    public static final int MP_NEED_RESET=10;

    /**
     * Starts at MP_UNKNOWN, which enableSetDataSource rejects. A new holder must go through reset
     * first to reach MP_IDLE; reset is allowed from every state except MP_END.
     */
    private int currentState = MP_UNKNOWN;

    /**
     * SafeMediaPlayer sets this to true on any info callback. Until then, enableGetCurrentPosition
     * returns false even while playback is started, and nothing in this class clears it.
     */
    private boolean startedPlayed=false;

    /**
     * Codes 11 to 13 come after MP_NEED_RESET, so they do not overlap the state codes.
     */
    public class MPInfo{
        public static final int MP_STARTED_BUFFERING_START = 11;
        public static final int MP_STARTED_BUFFERING_END = 12;
        public static final int MP_STARTED_VIDEO_OUTPUT=13;
    }

    /**
     * Last values read from the player, stored by SafeMediaPlayer when its gates allow a live
     * read. Both start at 0.
     */
    private int currentTime;
    private int totalTime;

    public MPState() {
    }

    public int getCurrentState() {
        return currentState;
    }

    public void setCurrentState(int currentState) {
        this.currentState = currentState;
    }

    /**
     * Only MP_END refuses, since the player has been released by then.
     */
    public boolean enableReset() {
        return currentState != MP_END;
    }

    public boolean enableSetDataSource() {
        return currentState == MP_IDLE;
    }

    public boolean enableGetCurrentPosition() {
        // Needs both a playing-type state and the info flag. For example, MP_PAUSED with
        // startedPlayed false gives false, so the caller falls back to its cached position.
        return (currentState==MP_STARTED||currentState==MPState.MP_PAUSED||currentState==MP_PLAYBACK_COMPLETED)
                &startedPlayed;
    }

    public boolean enableGetDuration() {
        // Stricter than the position check: MP_PREPARED and MP_PLAYBACK_COMPLETED are excluded, so
        // duration is read live only while started or paused.
        return currentState==MP_STARTED||currentState==MP_PAUSED;
    }

    public boolean enableGetVideoHeight() {
        return true;
    }

    public boolean enableGetVideoWidth() {
        return true;
    }

    public boolean enableSetAudioStreamType(int streamtype) {
        return true;
    }

    public boolean enablePause() {
        return currentState == MP_STARTED;
    }

    public boolean enableStart() {
        return currentState == MP_PREPARED || currentState == MP_PLAYBACK_COMPLETED||currentState==MP_PAUSED;
    }

    public boolean enableStop() {
        return currentState == MP_STARTED || currentState == MP_PAUSED || currentState == MP_PREPARED|| currentState == MP_PLAYBACK_COMPLETED;
    }

    public boolean enableSeekTo() {
        return currentState == MP_PREPARED || currentState == MP_STARTED
                || currentState == MP_PAUSED || currentState == MP_PLAYBACK_COMPLETED;
    }

    public boolean enablePrepare(){
        // Allowed after a data source is set or after stop. MP_PREPARING itself is rejected, so a
        // second prepareAsync before the prepared callback throws.
        return currentState==MP_INITIALIZED||currentState==MP_STOPPED;
    }

    public boolean enableRelease(){
        return true;
    }

    public boolean isStartPlayed() {
        return startedPlayed;
    }

    public void setStartPlayed(boolean startPlayed) {
        this.startedPlayed = startPlayed;
    }

    public int getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(int courrentTime) {
        this.currentTime = courrentTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    @Override
    public String toString() {
        return "当前状态 --> "+getCurrentStateDesc();
    }

    public String getCurrentStateDesc(){
        // Maps each state code to a fixed label used by toString and by error messages. Any code
        // outside the listed cases, such as the MPInfo values, yields an empty string.
        String desc="";
        switch (currentState){
            case MP_UNKNOWN:
                desc+="未知";
                break;
            case MP_UNUSED:
                desc+="未使用";
                break;
            case MP_IDLE:
                desc+="空闲";
                break;
            case MP_INITIALIZED:
                desc+="已始化";
                break;
            case MP_PREPARING:
                desc+="准备中";
                break;
            case MP_PREPARED:
                desc+="已准备";
                break;
            case MP_STARTED:
                desc+="已开始";
                break;
            case MP_PAUSED:
                desc+="已暂停";
                break;
            case MP_STOPPED:
                desc+="已停止";
                break;
            case MP_PLAYBACK_COMPLETED:
                desc+="已播放完成";
                break;
            case MP_END:
                desc+="结束";
                break;
            case MP_ERROR:
                desc+="出错";
                break;
            case MP_NEED_RESET:
                desc+="重置";
                break;
        }

        return desc;
    }
}
