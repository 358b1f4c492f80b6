package com.nd.hy.android.elearning.view.recommend;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/** The layout of a recommendation group's row of items. */
public class CustomLinearLayoutManager extends LinearLayoutManager {
    public CustomLinearLayoutManager(Context context) {
        super(context);
    }
}
