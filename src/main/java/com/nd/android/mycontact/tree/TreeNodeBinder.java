/*
 * Keeps two node lists: mAllNodes, built by setData from the data objects, and mNodes, the visible
 * list that filterVisibleNode rebuilds from mAllNodes whenever expansion changes. Position-based
 * calls index into mNodes, while addNode splices new nodes into mAllNodes, so setData must run
 * first.
 */
package com.nd.android.mycontact.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * 要求数据绑定类
 *
 */
public class TreeNodeBinder<T>  {
	protected List<Node> mAllNodes;	
	/**
	 * Positions given to expandOrCollapse, expandNode(int), getCount and getItem all refer to this
	 * list, not to mAllNodes.
	 */
	protected List<Node> mNodes;

	/**
	 * 
	 * 设置数据源
	 * 
	 * @param objectDatas	数据源
	 * @param defaultExpandLevel	默认展开级数
	 * @throws IllegalAccessException 
	 * @throws IllegalArgumentException 
	 * 
	 */
	public void setData(List<T> objectDatas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
		mAllNodes = TreeHelper.getSortedNodes(objectDatas, defaultExpandLevel);
		mNodes = TreeHelper.filterVisibleNode(mAllNodes);		
	}

	public void addNode(Node parentNode, T objData) {
		synchronized(mAllNodes) {
			try {
				List<Node> childNodes = parentNode.getChildren();
				if (childNodes == null) {
					childNodes = new ArrayList<Node>();
				}
				Node childNode = TreeHelper.convetData2Node(objData);
				childNodes.add(childNode);
				parentNode.setChildren(childNodes);
				// The parent is linked before insertChild because Node.getLevel walks the parent
				// chain; without it the child would report level 0.
				childNode.setParent(parentNode);
				insertChild(parentNode, childNode);			
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}			
		}

	}

	private void insertChild(Node parentNode, Node childNode) {
		int postiion = 0;
		// Matches on id and takes the first hit; if the parent is absent, postiion stays 0.
		for (int i = 0; i < mAllNodes.size(); i++) {
			Node node = mAllNodes.get(i);
			if (node.getId() == parentNode.getId()) {
				postiion = i;
				break;
			}
		}

		// The child goes in after the parent's whole subtree, that is, after the run of deeper
		// nodes that follows the parent.
		int end = postiion + 1;
		// Example: parent at index 2 with level 1, indices 3 and 4 at level 2, index 5 at level 1,
		// so end stops at 5.
		while (end < mAllNodes.size() && mAllNodes.get(end).getLevel() > parentNode.getLevel()) {
			end++;
		}
		TreeHelper.addNode(mAllNodes, childNode, 0, parentNode.getLevel() + 1, end);		
	}	

	/**
	 * 
	 * 点击的回调
	 * 
	 * @param position	所点的位置
	 * 
	 */
	public boolean expandOrCollapse(int position) {
		
		boolean expanded = false;

		synchronized(mAllNodes) {
			// Unlike expandNode(int), there is no range check here, so a position outside mNodes
			// throws.
			Node node = mNodes.get(position);
			if (node != null) {
				if (!node.isLeaf()) {
					boolean currentExpand = node.isExpand(); 
					// Collapsing also collapses every descendant through Node.setExpand, so
					// reopening shows only one level.
					node.setExpand(!currentExpand);
					mNodes = TreeHelper.filterVisibleNode(mAllNodes);
					expanded = true;
				} else {
					expanded = false;
				}
			}
		}

		return expanded;
	}
	
	public void expandNode(int position) {
		synchronized(mAllNodes) {
			if (position < mNodes.size()) {
				Node node = mNodes.get(position);
				if (node != null) {
					if (!node.isLeaf()) {
						node.setExpand(true);
						mNodes = TreeHelper.filterVisibleNode(mAllNodes);
					} 
				}			
			}
		}		
	}
	
	public int expandNode(Node n) {
		int position = -1;
		
		synchronized(mAllNodes) {
			if (n != null) {
				if (n != null) {
					if (!n.isLeaf()) {
						n.setExpand(true);
						mNodes = TreeHelper.filterVisibleNode(mAllNodes);
						// Stays -1 if n is null, a leaf, or not in the refreshed visible list.
						position = mNodes.indexOf(n);
					} 
				}			
			}		
		}
		
		return position;
	}
	
	public int getCount() {
		return mNodes.size();
	}
	
	public Node getItem(int position) {
		return mNodes.get(position);
	}
	

}
