/*
 * Callback that reports the adapter position of a clicked tag.
 */
package com.nd.cloudoffice.enterprise.file.widget.Tag;

/** item点击事件接口 */
public interface TagItemClickListener {
    void itemClick(int position);
}
