/*
 * Holds one communication record: a date string, content, interval text, three name strings and
 * the long values loperator, themeId and wayId. It has only paired accessors with no checks, and
 * one instance is stored as the lastComm field of ContractTalkRecordContent.
 */
package com.nd.cloudoffice.contractmanagement.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so Java serialization covers the whole record.
 * ContractTalkRecordContent relies on this because it is also Serializable and holds one of these
 * records.
 */
public class ContractLatestTalkRecord implements Serializable{

    private String dcommDate;
    private long loperator;
    private String scommContent;
    private String scommInterval;
    private String soperatorName;
    private String sthemeName;
    private String swayName;
    private long themeId;
    private long wayId;

    public ContractLatestTalkRecord() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The date comes back as the String that was set. Nothing here parses it, so its format is
     * whatever the sender used.
     */
    public String getDcommDate() {
        return dcommDate;
    }

    public long getLoperator() {
        return loperator;
    }

    public String getScommContent() {
        return scommContent;
    }

    public String getScommInterval() {
        return scommInterval;
    }

    public String getSoperatorName() {
        return soperatorName;
    }

    public String getSthemeName() {
        return sthemeName;
    }

    public String getSwayName() {
        return swayName;
    }

    public long getThemeId() {
        return themeId;
    }

    public long getWayId() {
        return wayId;
    }

    public void setDcommDate(String dcommDate) {
        this.dcommDate = dcommDate;
    }

    public void setLoperator(long loperator) {
        this.loperator = loperator;
    }

    public void setScommContent(String scommContent) {
        this.scommContent = scommContent;
    }

    public void setScommInterval(String scommInterval) {
        this.scommInterval = scommInterval;
    }

    public void setSoperatorName(String soperatorName) {
        this.soperatorName = soperatorName;
    }

    public void setSthemeName(String sthemeName) {
        this.sthemeName = sthemeName;
    }

    public void setSwayName(String swayName) {
        this.swayName = swayName;
    }

    public void setThemeId(long themeId) {
        this.themeId = themeId;
    }

    public void setWayId(long wayId) {
        this.wayId = wayId;
    }
}
