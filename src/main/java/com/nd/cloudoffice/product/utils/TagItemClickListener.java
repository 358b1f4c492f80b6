/*
 * Callback receiving the position of a clicked tag item.
 */
package com.nd.cloudoffice.product.utils;

public interface TagItemClickListener {
    public void itemClick(int position);
}
