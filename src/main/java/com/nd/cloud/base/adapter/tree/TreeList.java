package com.nd.cloud.base.adapter.tree;

import java.util.ArrayList;

/**
 * The top nodes of a tree; their children hang under them.
 */
public class TreeList extends ArrayList<TreeItem> {
}
