package com.nd.cloudoffice.joblog.view.draggridview;

import android.content.Context;
import android.util.AttributeSet;

import com.nd.cloud.org.view.DragGridView;
import com.nd.cloudoffice.joblog.activity.JbHomeActvity;

/**
 * The grid of the log home's templates. A long press on a template enters edit mode (the home's
 * isMove; its cells may shake, isItemShake) and drags it; a drop moves it in the DragAdapter. The
 * last cell (add, or finish in edit mode) stays last; the home ends edit mode when it saves the
 * order.
 */
public class DragGrid extends DragGridView implements DragGridView.OnDragListener {

    private boolean mEditMode;
    private boolean mWobbleInEditMode = true;

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnDragListener(this);
    }

    public void stopEditMode() {
        mEditMode = false;
        JbHomeActvity.isMove = false;
        ((DragAdapter) getAdapter()).setIsCancel(false);
        invalidateViews();
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    public void setWobbleInEditMode(boolean wobble) {
        mWobbleInEditMode = wobble;
    }

    @Override
    public boolean dragAble(int position) {
        return position < getCount() - 1;
    }

    @Override
    public void beginDrag() {
        mEditMode = true;
        JbHomeActvity.isMove = true;
        JbHomeActvity.isItemShake = true;
        ((DragAdapter) getAdapter()).setIsCancel(true);
    }

    /** A template dragged over the last cell lands just before it. */
    @Override
    public void exchange(int startPosition, int endPosition) {
        int last = getCount() - 2;
        if (Math.min(startPosition, last) != Math.min(endPosition, last)) {
            ((DragAdapter) getAdapter()).exchange(Math.min(startPosition, last), Math.min(endPosition, last));
        }
    }

    @Override
    public void showDropItem(boolean visibility) {
        ((DragAdapter) getAdapter()).setShowDropItem(visibility);
    }

    @Override
    public void setHidePosition(int position) {
    }

    @Override
    public void finishDrag() {
        ((DragAdapter) getAdapter()).notifyDataSetChanged();
    }
}
