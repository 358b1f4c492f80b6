package com.nd.cloud.base.adapter.tree;

import java.util.ArrayList;

/**
 * The top-level items of a tree, or the children of one item.
 */
public class TreeList extends ArrayList<TreeItem> {
}
