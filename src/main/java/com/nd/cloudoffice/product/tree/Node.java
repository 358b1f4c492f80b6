/*
 * Tree of labelled nodes where each node links itself into its parent when it is built. The
 * parent's child list is created only when its first child is added, so a leaf keeps a null list
 * and getChildCount returns 0 for it. A root has depth 0, and a child is one deeper than its
 * parent.
 */
package com.nd.cloudoffice.product.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * node
 * 
 */
public class Node{
	private Node parentNode;
	private List<Node> childList;
	private int deepLevel;
	private boolean isExpand;
	private String label;

	public Node(Node parentNode, String label) {
		this.parentNode = parentNode;
		this.label = label;
		if (parentNode != null) {
			if (parentNode.childList == null) {
				parentNode.childList = new ArrayList<Node>();
			}
			parentNode.childList.add(this);
			deepLevel = parentNode.deepLevel + 1;
		}
	}

	public int getChildCount() {
		return childList == null ? 0 : childList.size();
	}

	public List<Node> getChildList() {
		return childList;
	}

	public int getDeepLevel() {
		return deepLevel;
	}

	public String getLabel() {
		return label;
	}

	public Node getParentNode() {
		return parentNode;
	}

	public boolean isExpand() {
		return isExpand;
	}
	
	public void setDeepLevel(int deepLevel) {
		this.deepLevel = deepLevel;
	}

	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Only the reference changes here. The node stays in its old parent's child list, and its
	 * depth is not recomputed.
	 */
	public void setParentNode(Node parentNode) {
		this.parentNode = parentNode;
	}
}
