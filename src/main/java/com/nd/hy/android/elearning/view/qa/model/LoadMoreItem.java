package com.nd.hy.android.elearning.view.qa.model;

import java.io.Serializable;

/** The "load more" row at the end of a list, with its state (loading, no more, tap to load). */
public class LoadMoreItem implements Serializable {
    private int bottomState;

    public int getBottomState() {
        return bottomState;
    }

    public void setBottomState(int bottomState) {
        this.bottomState = bottomState;
    }
}
