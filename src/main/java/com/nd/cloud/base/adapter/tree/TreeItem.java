package com.nd.cloud.base.adapter.tree;

/**
 * A node of a tree that a TreeAdapter shows: its children appear under it while it is not hidden.
 */
public interface TreeItem {
    /** The children; null when it has none. */
    TreeList getChildren();

    /** True while the children are folded away. */
    boolean hide();

    /** The kind of row, 0 to 3, as the adapter's view type. */
    int getType();
}
