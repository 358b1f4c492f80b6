/*
 * Plain serializable record for one tag: id, type, display name, order, add time as a string, an
 * agree id and a selection flag. LabelMultiSelAdapter shows tagName and flips isSelected in place
 * to record the user's choices. LabelSingleSelAdapter keeps its selection in its own index and
 * leaves this flag alone.
 */
package com.nd.cloudoffice.business.widget.Label;

import java.io.Serializable;

public class Label implements Serializable {
    private long tagId;
    private int tageType;
    private String tagName;
    private long order;
    private String addTime;
    private long agreeId;
    /**
     * Selection flag, false until set; only the multi-select adapter changes it.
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
