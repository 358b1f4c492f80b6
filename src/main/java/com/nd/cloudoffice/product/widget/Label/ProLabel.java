/*
 * Holds one selectable tag: its id, name, ordering value, type, content, a related id and an add
 * time, plus a selection flag used by the list adapters. Every field is read and written through
 * plain accessors with no checks, so a label made with the no-argument constructor carries zeros
 * and nulls until its setters run.
 */
package com.nd.cloudoffice.product.widget.Label;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class ProLabel implements Serializable {

    private long tagId;
    private String tagName;
    private long order;
    private int  tageType;
    private String tagContent;
    private long agreeId;
    private String addTime;

    /**
     * Mutable view state rather than tag data: ProLabelMultiSelAdapter reads and flips it, while
     * ProLabelSingleSelAdapter keeps its own selected index instead.
     */
    private boolean isSelected;

    public ProLabel() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getAddTime() {
        return addTime;
    }

    public long getAgreeId() {
        return agreeId;
    }

    public long getOrder() {
        return order;
    }

    public String getTagContent() {
        return tagContent;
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

    public void setTagContent(String tagContent) {
        this.tagContent = tagContent;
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
