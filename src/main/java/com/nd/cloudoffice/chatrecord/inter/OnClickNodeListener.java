package com.nd.cloudoffice.chatrecord.inter;

/**
 * 点击节点回调
 * 
 */
public interface OnClickNodeListener {

	/**
	 * 点击
	 * @param id 点击id
	 */
	void onClickNode(int id);
}
