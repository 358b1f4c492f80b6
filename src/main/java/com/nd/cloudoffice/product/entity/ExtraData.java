/*
 * Holds two lists of TagEntity, a status list and a tag list, as the payload of ExtraDataResp.
 * Both stay null until set, and the getters return the stored lists themselves.
 */
package com.nd.cloudoffice.product.entity;

import com.nd.cloudoffice.product.widget.Tag.TagEntity;

import java.util.List;

public class ExtraData {
    private List<TagEntity> proStatusList;
    private List<TagEntity> proTagList;

    public List<TagEntity> getProStatusList() {
        return proStatusList;
    }

    public List<TagEntity> getProTagList() {
        return proTagList;
    }

    public void setProStatusList(List<TagEntity> proStatusList) {
        this.proStatusList = proStatusList;
    }

    public void setProTagList(List<TagEntity> proTagList) {
        this.proTagList = proTagList;
    }
}
