/*
 * Groups three tag lists, business sources, sales stages and general tags, as the payload carried
 * by ExtraDataResp.
 */
package com.nd.cloudoffice.business.entity;

import com.nd.cloudoffice.business.widget.Tag.TagEntity;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class ExtraData {
    /**
     * All three lists stay null until set, so callers must check before iterating.
     */
    private List<TagEntity> bussSourceList;
    private List<TagEntity> salesStageList;
    private List<TagEntity> tagList;

    public ExtraData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object.
     */
    public List<TagEntity> getBussSourceList() {
        return bussSourceList;
    }

    public List<TagEntity> getSalesStageList() {
        return salesStageList;
    }

    public List<TagEntity> getTagList() {
        return tagList;
    }

    public void setBussSourceList(List<TagEntity> bussSourceList) {
        this.bussSourceList = bussSourceList;
    }

    public void setSalesStageList(List<TagEntity> salesStageList) {
        this.salesStageList = salesStageList;
    }

    public void setTagList(List<TagEntity> tagList) {
        this.tagList = tagList;
    }
}
