package com.nd.android.mycontact.tree;

import com.nd.smartcan.accountclient.core.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门节点数据结构
 */
public class Node {
	
	/**
	 * 当前的级别
	 */
	private int level;
	/**
	 * 是否展开
	 */
	private boolean expand = false;
	private int icon;
	private long id;
	/**
	 * 根节点pId为0
	 */
	private long pId = 0;

	private String name;

	/**
	 * 下一级的子Node
	 */
	private List<Node> children = new ArrayList<Node>();
	/**
	 * 父Node
	 */
	private Node parent;
	/**
	 * 绑定的数据实体
	 */
	private Object objData;
	/**
	 * Node的选择状态
	 */	
	private boolean checked;
	
	/**
	 * 是否有子部门
	 */
	private boolean hasSonOrg = true;	
	
	/**
	 * 人员数量
	 */
	private long userCount;

	public Node() {
	}

	public Node(long id, long pId, String label) {
		this.id = id;
		this.pId = pId;
		this.name = label;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getpId() {
		return pId;
	}

	public void setpId(long pId) {
		this.pId = pId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLevel(int level) {
		this.level = level;
	}


	public boolean isExpand() {
		return expand;
	}


	public List<Node> getChildren() {
		return children;
	}

	public void setChildren(List<Node> children) {
		this.children = children;
	}

	public Node getParent() {
		return parent;
	}

	public void setParent(Node parent) {
		this.parent = parent;
	}


	/**
	 * 
	 * 是否是根节点（没有父Node）
	 * 
	 * @return whether this node has no parent
	 */
	public boolean isRoot() {
		return parent == null;
	}

	/**
	 * 
	 * 判断父Node是否是展开状态
	 * 
	 * @return
	 * 
	 */
	public boolean isParentExpand() {
		// A node without a parent counts as having a collapsed parent.
		if (parent == null) {
			return false;
		}
		return parent.isExpand();
	}

	/**
	 * 
	 * 是否是叶子界点
	 * 
	 * @return
	 * 
	 */
	public boolean isLeaf() {
		// Leaf status depends only on the children loaded so far. A node with hasSonOrg true but
		// an empty child list is still a leaf.
		return children.size() == 0;
	}


	/**
	 * 计算等级
	 * 
	 * @return
	 * 
	 */
	public int getLevel() {
		// Level is recomputed from the parent chain on every call: a root is 0, its child 1, a
		// grandchild 2. The cost grows with depth.
		return parent == null ? 0 : parent.getLevel() + 1;
		
	}

	/**
	 * 设置展开与否
	 * 
	 * @param isExpand
	 * 
	 */
	public void setExpand(boolean isExpand) {
		this.expand = isExpand;
		// Collapsing cascades to every descendant, so reopening a node later shows only its direct
		// children. Expanding changes this node alone.
		if (!isExpand) {
			for (Node node : children) {
				node.setExpand(isExpand);
			}
		} 
	}
	
	public boolean isUser() {
		// Only bound User data counts as a person. Department data, other objects and no data all
		// give false.
		if (objData == null) {
			return false;
		}
		
		return objData instanceof User;
	}
	
	public Object getObjData() {
		return objData;
	}

	public void setObjData(Object objData) {
		this.objData = objData;
	}

	/**
	 * getter method
	 * 
	 * @return the checked state
	 */
	public boolean isChecked() {
		return checked;
	}


	/**
	 * setter method
	 * 
	 * @param isChecked
	 *            the checked state to set
	 */
	public void setChecked(boolean isChecked) {
		this.checked = isChecked;
	}

	/**
	 * getter method
	 * 
	 * @return whether the node has sub-organizations
	 */
	public boolean getHasSonOrg() {
		return hasSonOrg;
	}

	/**
	 * setter method
	 * 
	 * @param hasSon
	 *            whether the node has sub-organizations
	 */
	public void setHasSonOrg(boolean hasSon) {
		this.hasSonOrg = hasSon;
	}

	/**
	 * getter method
	 * 
	 * @return the user count
	 */
	public long getUserCount() {
		return userCount;
	}

	/**
	 * setter method
	 * 
	 * @param mUserCount
	 *            the user count to set
	 */
	public void setUserCount(long mUserCount) {
		this.userCount = mUserCount;
	}	


}
