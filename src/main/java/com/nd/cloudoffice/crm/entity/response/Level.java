/*
 * Serializable level option whose JSON keys are fixed as levelId and sName by the annotations on
 * each getter and setter, so serialising and parsing use the same names.
 */
package com.nd.cloudoffice.crm.entity.response;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A customer's importance level.
 */
public class Level implements Serializable {
    private int levelId;
    private String sName;

    @JSONField(name = "levelId")
    public int getLevelId() {
        return levelId;
    }

    @JSONField(name = "levelId")
    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    @JSONField(name = "sName")
    public String getsName() {
        return sName;
    }

    @JSONField(name = "sName")
    public void setsName(String sName) {
        this.sName = sName;
    }
}
