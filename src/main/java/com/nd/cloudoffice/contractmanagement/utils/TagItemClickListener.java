package com.nd.cloudoffice.contractmanagement.utils;

/**
 * item点击事件
 */
public interface TagItemClickListener {
    /**
     * item点击监听
     *
     * @param position
     */
    void itemClick(int position);
}
