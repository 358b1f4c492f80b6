/*
 * Presents a named category and its field items as one flat, position-indexed sequence, with
 * position 0 standing for the category name and positions 1 to n for the items. getItemCount,
 * getItem and get all share this offset of one, so a header row can be followed by one row per
 * item.
 */
package com.nd.cloudoffice.hrprofile.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *  自定义分类列表实体类
 */
public class CategoryProperty implements Serializable {
    private String mCategoryName;
    private List<FieldsItem> mCategoryItem = new ArrayList<>();

    public CategoryProperty(String name) {
        this.mCategoryName = name;
        // Never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void addItem(FieldsItem item) {
        mCategoryItem.add(item);
    }

    /**
     * Returns null for position 0 and below; position 2 returns the item at list index 1.
     */
    public FieldsItem get(int position) {
        if (position > 0) {
            return mCategoryItem.get(position - 1);
        } else {
            return null;
        }
    }

    public List<FieldsItem> getCategoryItem() {
        return mCategoryItem;
    }

    /**
     * With two items, positions 0, 1 and 2 give the name and the two field names. A negative
     * position reaches List.get with a negative index, which throws IndexOutOfBoundsException.
     */
    public String getItem(int position) {
        if (position == 0) {
            return mCategoryName;
        } else {
            return mCategoryItem.get(position - 1).getFieldName();
        }
    }

    /**
     * Adds one for the name at position 0, so an empty category still counts 1.
     */
    public int getItemCount() {
        return mCategoryItem.size() + 1;
    }

    public String getmCategoryName() {
        return mCategoryName;
    }

    /**
     * Replaces the list reference without copying; a null list makes getItemCount and the lookups
     * throw NullPointerException.
     */
    public void setCategoryItem(List<FieldsItem> list) {
        mCategoryItem = list;
    }
}
