package com.nd.cloud.org.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.cloud.base.adapter.tree.TreeItem;
import com.nd.cloud.base.adapter.tree.TreeList;

import java.io.Serializable;
import java.util.List;

/**
 * A node of the organisation tree (a department, a person, a letter heading or a spacer): its
 * depth, whether its children are folded away, and the children shown under it.
 */
public abstract class AbstractOrg implements TreeItem, Serializable {

    /** Whether the children are folded away. */
    public boolean hide = true;

    private int mLevel;

    private TreeList mChildren;

    public int level() {
        return mLevel;
    }

    public void level(int level) {
        mLevel = level;
    }

    @Override
    public boolean hide() {
        return hide;
    }

    public void hide(boolean hide) {
        this.hide = hide;
    }

    public void toggleHide() {
        hide = !hide;
    }

    @Override
    @JSONField(serialize = false)
    public TreeList getChildren() {
        return mChildren;
    }

    public void addChild(TreeItem child) {
        addChild(mChildren == null ? 0 : mChildren.size(), child);
    }

    public void addChild(int index, TreeItem child) {
        if (mChildren == null) {
            mChildren = new TreeList();
        }
        mChildren.add(index, child);
    }

    public void addChildren(List<? extends TreeItem> children) {
        if (children != null) {
            for (TreeItem child : children) {
                addChild(child);
            }
        }
    }

    public void clear() {
        if (mChildren != null) {
            mChildren.clear();
        }
    }
}
