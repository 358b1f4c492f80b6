/*
 * Horizontal row of indicator dots. createView adds one fixed-size child per dot, each with an 8dp
 * right margin and the unselected drawable, then marks the first dot as selected. setCurPoint and
 * setImageViewSelected move the highlight by resetting every dot and painting one with the
 * selected drawable. The XML constructor builds no dots and leaves both drawable ids at zero, so
 * dots appear only after createView runs.
 */
package com.nd.hy.android.elearning.compulsory.view.widget;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.hy.android.commons.util.device.ResourceUtils;

public class DotView extends LinearLayout {

    private int dotCount = 0;
    private int selectedIndex;
    protected int unselectDrawable;
    protected int selectDrawable;
    private Context context;
    protected Message mCallContext;
    /**
     * This stays null until createView builds at least two dots; the selection methods return
     * early while it is null.
     */
    private View[] dotViews;
    protected int mDotWidth;
    protected int mDotHeight;

    public DotView(Context context, int p_count, int unselect_drawable, int select_drawable) {
        super(context);

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);

        this.context = context;
        this.dotCount = p_count;
        this.unselectDrawable = unselect_drawable;
        this.selectDrawable = select_drawable;
        // The default dot size is 6dp square, converted to pixels for the device density.
        this.mDotWidth = ResourceUtils.dpToPx(context, 6);
        this.mDotHeight = ResourceUtils.dpToPx(context, 6);
        createView(dotCount);
    }

    public DotView(Context context, int p_count, int unselect_drawable, int select_drawable, int width, int height) {
        super(context);

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        this.context = context;
        this.dotCount = p_count;
        this.unselectDrawable = unselect_drawable;
        this.selectDrawable = select_drawable;
        this.mDotWidth = width;
        this.mDotHeight = height;
        createView(dotCount);
    }

    public DotView(Context context, AttributeSet attr) {
        super(context, attr);

        setOrientation(LinearLayout.HORIZONTAL);
        this.context = context;
        this.mDotWidth = ResourceUtils.dpToPx(context, 6);
        this.mDotHeight = ResourceUtils.dpToPx(context, 6);
    }

    public void setDotCount(int p_count) {
        this.dotCount = p_count;
    }

    public void createView(int p_count) {
        // A count of 0 or 1 adds no dots and leaves dotViews and dotCount unchanged.
        if (p_count <= 1) {
            return;
        }
        this.dotCount = p_count;

        // Children are appended without removing existing ones, and dotViews then maps the first
        // dotCount children.
        for (int i = 0; i < dotCount; i++) {
            View iv = new View(context);
            iv.setBackgroundResource(unselectDrawable);
            iv.setClickable(true);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mDotWidth, mDotHeight);
            lp.setMargins(0, 0, ResourceUtils.dpToPx(context, 8), 0);
            lp.gravity = Gravity.CENTER;
            addView(iv, lp);
        }
        dotViews = new View[dotCount];

        for (int i = 0; i < dotCount; i++) {
            dotViews[i] = getChildAt(i);
            dotViews[i].setPressed(false);
            dotViews[i].setTag(i);
        }
        selectedIndex = 0;
        dotViews[selectedIndex].setBackgroundResource(selectDrawable);
    }

    public void setCurPoint(int index) {
        // Out-of-range indices and the already selected index change nothing. For example, with 3
        // dots an index of -1 or 3 returns at once.
        if (null == dotViews || index < 0 || index > dotCount - 1 || selectedIndex == index) {
            return;
        }

        for (int i = 0; i < dotCount; i++) {
            dotViews[i].setBackgroundResource(unselectDrawable);
        }
        dotViews[index].setBackgroundResource(selectDrawable);
        selectedIndex = index;
    }

    public int getCurSel() {
        return selectedIndex;
    }

    /**
     * Unlike setCurPoint, this does not update selectedIndex, so getCurSel keeps returning the
     * earlier value. An index at or past the array length leaves every dot unselected.
     */
    public void setImageViewSelected(int select) {
        if (null == dotViews || dotViews.length <= 0)
            return;
        for (int i = 0; i < dotCount; i++) {
            dotViews[i].setBackgroundResource(unselectDrawable);
        }
        if (select < dotViews.length)
            dotViews[select].setBackgroundResource(selectDrawable);
    }
}
