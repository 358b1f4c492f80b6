package com.nd.cloud.base.adapter.tree;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of a tree shown by {@link TreeAdapter}: its depth, whether its children are folded away,
 * and the children shown under it.
 */
public abstract class TreeItem implements Serializable {

    /** Whether the children are folded away. */
    public boolean hide = true;

    private int mLevel;

    private List<TreeItem> mChildren;

    /** The view type of the node in the adapter. */
    public abstract int getType();

    public int level() {
        return mLevel;
    }

    public void level(int level) {
        mLevel = level;
    }

    public boolean hide() {
        return hide;
    }

    public void hide(boolean hide) {
        this.hide = hide;
    }

    public void toggleHide() {
        hide = !hide;
    }

    @JSONField(serialize = false)
    public List<TreeItem> getChildren() {
        return mChildren;
    }

    public void addChild(TreeItem child) {
        addChild(mChildren == null ? 0 : mChildren.size(), child);
    }

    public void addChild(int index, TreeItem child) {
        if (mChildren == null) {
            mChildren = new ArrayList<TreeItem>();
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
