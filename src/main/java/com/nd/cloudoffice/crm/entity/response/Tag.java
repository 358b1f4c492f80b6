/*
 * Holds one tag: id, name, type, order, owner id, add time and a selected flag. No accessor has
 * @JSONField, so any JSON mapping falls back to names derived from the getters and setters. Some
 * of those derived names differ from the field names.
 */
package com.nd.cloudoffice.crm.entity.response;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class Tag implements Serializable
{
    private String addTime;// 0时间
    private long agreeId;// 1归属ID
    /**
     * The boolean getter is isSelected and the setter is setSelected, so bean-style mapping sees a
     * property named selected, not isSelected.
     */
    private boolean isSelected;// 2是否选中
    private long order;// 3标签顺序
    private long tagId;// 4标签id
    private String tagName;// 5标签名称
    /**
     * The field and both accessors use the spelling tageType, so the derived property name is
     * tageType as well.
     */
    private int tageType;// 6类型

    public Tag()
    {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    public String getAddTime()
    {
        return addTime;
    }

    public long getAgreeId()
    {
        return agreeId;
    }

    public long getOrder()
    {
        return order;
    }

    public long getTagId()
    {
        return tagId;
    }

    public String getTagName()
    {
        return tagName;
    }

    public int getTageType()
    {
        return tageType;
    }

    public boolean isSelected()
    {
        return isSelected;
    }

    public void setAddTime(String addTime)
    {
        this.addTime = addTime;
    }

    public void setAgreeId(long agreeId)
    {
        this.agreeId = agreeId;
    }

    public void setOrder(long order)
    {
        this.order = order;
    }

    public void setSelected(boolean isSelected)
    {
        this.isSelected = isSelected;
    }

    public void setTagId(long tagId)
    {
        this.tagId = tagId;
    }

    public void setTagName(String tagName)
    {
        this.tagName = tagName;
    }

    public void setTageType(int tageType)
    {
        this.tageType = tageType;
    }

}
