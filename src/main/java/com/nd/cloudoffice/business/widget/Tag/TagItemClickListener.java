package com.nd.cloudoffice.business.widget.Tag;

/**
 * 标签点击事件
 */
public interface TagItemClickListener {
	/**
	 * 可注册点击事件
	 */
	public void itemClick(int position);
}
