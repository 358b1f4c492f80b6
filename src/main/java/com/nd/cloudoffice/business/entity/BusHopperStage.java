/*
 * Describes one stage: its id and name, two long sums, an int count and an int time, a win percent
 * kept as a String, a color string and an int exceptional marker. Each getter and setter pair
 * carries a fastjson JSONField name equal to the property, which fixes the JSON keys to these
 * exact spellings. The class does no arithmetic; every value is stored and returned exactly as
 * given.
 */
package com.nd.cloudoffice.business.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class BusHopperStage {
    private long bussStageId;
    private String sbussStageName;
    /**
     * Kept apart from bussStageSum; nothing here relates the two, so any difference between them
     * comes from whoever sets them.
     */
    private long bussPreStageSum;
    private long bussStageSum;
    private int bussStageCnt;
    private int bussStageTime;
    /**
     * A String rather than a number, so any formatting, such as a percent sign, is kept exactly as
     * received, and callers must parse it themselves.
     */
    private String bussWinPercent;
    /**
     * Stored as plain text; no color format is checked here.
     */
    private String scolor;
    /**
     * An int rather than a boolean, so values other than 0 and 1 pass through unchecked.
     */
    private int isExceptional;

    public BusHopperStage() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "bussPreStageSum")
    public long getBussPreStageSum() {
        return bussPreStageSum;
    }

    @JSONField(name = "bussStageCnt")
    public int getBussStageCnt() {
        return bussStageCnt;
    }

    @JSONField(name = "bussStageId")
    public long getBussStageId() {
        return bussStageId;
    }

    @JSONField(name = "bussStageSum")
    public long getBussStageSum() {
        return bussStageSum;
    }

    @JSONField(name = "bussStageTime")
    public int getBussStageTime() {
        return bussStageTime;
    }

    @JSONField(name = "bussWinPercent")
    public String getBussWinPercent() {
        return bussWinPercent;
    }

    @JSONField(name = "isExceptional")
    public int getIsExceptional() {
        return isExceptional;
    }

    @JSONField(name = "sbussStageName")
    public String getSbussStageName() {
        return sbussStageName;
    }

    @JSONField(name = "scolor")
    public String getScolor() {
        return scolor;
    }

    /**
     * The setters use the same key names as the getters, so one JSON object round-trips through
     * this class without renamed keys.
     */
    @JSONField(name = "bussPreStageSum")
    public void setBussPreStageSum(long bussPreStageSum) {
        this.bussPreStageSum = bussPreStageSum;
    }

    @JSONField(name = "bussStageCnt")
    public void setBussStageCnt(int bussStageCnt) {
        this.bussStageCnt = bussStageCnt;
    }

    @JSONField(name = "bussStageId")
    public void setBussStageId(long bussStageId) {
        this.bussStageId = bussStageId;
    }

    @JSONField(name = "bussStageSum")
    public void setBussStageSum(long bussStageSum) {
        this.bussStageSum = bussStageSum;
    }

    @JSONField(name = "bussStageTime")
    public void setBussStageTime(int bussStageTime) {
        this.bussStageTime = bussStageTime;
    }

    @JSONField(name = "bussWinPercent")
    public void setBussWinPercent(String bussWinPercent) {
        this.bussWinPercent = bussWinPercent;
    }

    @JSONField(name = "isExceptional")
    public void setIsExceptional(int isExceptional) {
        this.isExceptional = isExceptional;
    }

    @JSONField(name = "sbussStageName")
    public void setSbussStageName(String sbussStageName) {
        this.sbussStageName = sbussStageName;
    }

    @JSONField(name = "scolor")
    public void setScolor(String scolor) {
        this.scolor = scolor;
    }
}
