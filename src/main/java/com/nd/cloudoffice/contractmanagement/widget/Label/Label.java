/*
 * Serializable record for one tag: its name, id, type, order, time added, an associated agree id
 * and a selected flag. It holds getters and setters only and makes no checks on any value.
 */
package com.nd.cloudoffice.contractmanagement.widget.Label;

import java.io.Serializable;

public class Label implements Serializable {

    private String addTime;

    private long agreeId;

    /**
     * LabelMultiSelAdapter uses this flag to mark and draw selected labels. LabelSingleSelAdapter
     * ignores it and tracks selection by position.
     */
    private boolean isSelected;

    private long order;

    private long tagId;

    private String tagName;

    private int tageType;

    public String getAddTime() {
        return addTime;
    }

    public long getAgreeId() {
        return agreeId;
    }

    public long getOrder() {
        return order;
    }

    public long getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public int getTageType() {
        return tageType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setAgreeId(long agreeId) {
        this.agreeId = agreeId;
    }

    public void setOrder(long order) {
        this.order = order;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTageType(int tageType) {
        this.tageType = tageType;
    }
}
