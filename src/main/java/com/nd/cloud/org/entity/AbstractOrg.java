package com.nd.cloud.org.entity;

import com.nd.cloud.base.adapter.tree.TreeItem;

/**
 * A node of the organisation tree: a department, a person, a letter heading or a spacer.
 */
public abstract class AbstractOrg extends TreeItem {
}
