/*
 * Serializable data holder for one label: its ids, name, type, add time and order, plus a
 * selection flag. LabelMultiSelAdapter reads and toggles that flag to style rows, while
 * LabelSingleSelAdapter tracks selection by position and leaves the flag alone.
 */
package com.nd.cloudoffice.enterprise.file.widget.label;

import java.io.Serializable;

public class Label implements Serializable
{
    private long agreeId;
    private String addTime;
    private long order;
    private long tagId;
    private String tagName;
    private int tageType;
    /**
     * Selection state for the list UI, not label data from the server side; false for a new
     * instance.
     */
    private boolean isSelected;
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
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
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
