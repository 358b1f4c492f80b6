/*
 * Wraps an item view without caching any of its child views.
 */
package com.nd.cloudoffice.business.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BusinessHomeHolder extends RecyclerView.ViewHolder {

    public BusinessHomeHolder(View itemView) {
        super(itemView);
    }
}
