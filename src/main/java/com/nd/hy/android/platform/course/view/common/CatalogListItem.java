/*
 * Holds one row of the study catalog list: its item type, payload and display title, plus, for a
 * row that can collapse, the child rows hidden under it and whether it is expanded, which starts
 * as true.
 */
package com.nd.hy.android.platform.course.view.common;

import android.util.Log;

import java.util.List;

/**
 * 目录列表项
 */
public class CatalogListItem<T> {

    ItemType itemType;
    T data;

    /** 标题 **/
    String title;

    /** 章折叠的节列表 **/
    List<CatalogListItem> collapsedChildren;

    /** 折叠的Item是否展开 **/
    boolean expanded = true;

    public CatalogListItem(ItemType itemType, T data, String title) {
        this.itemType = itemType;
        this.data = data;
        this.title = title;
        // itemType.name() throws a NullPointerException when itemType is null, so a row can never
        // be built without a type.
        Log.d("CatalogListItem", title + " - " + itemType.name());
    }

    public ItemType getItemType() {
        return itemType;
    }

    public T getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }

    public void setCollapsedChildren(List<CatalogListItem> collapsedChildren) {
        this.collapsedChildren = collapsedChildren;
    }

    public List<CatalogListItem> getCollapsedChildren() {
        return collapsedChildren;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isExpanded() {
        return this.expanded;
    }
}
