package com.nd.cloudoffice.joblog.view.draggridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of the log home's templates. In edit mode its cells may shake (wobble); the home ends
 * edit mode when it saves the order.
 */
public class DragGrid extends GridView {

    private boolean mEditMode;
    private boolean mWobbleInEditMode = true;

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void stopEditMode() {
        mEditMode = false;
        invalidateViews();
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    public void setWobbleInEditMode(boolean wobble) {
        mWobbleInEditMode = wobble;
    }
}
