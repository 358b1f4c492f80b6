/*
 * Builds a focusable popup from the people action layout, whose root children are taken by
 * position as edit button, divider, delete button, divider and leave button. Callers fetch the
 * buttons to attach handlers and may hide the delete or leave entry together with the divider
 * above it. Each toggle re-measures the content so the popup's stored size grows or shrinks to
 * fit.
 */
package com.nd.cloud.org.dlg;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.nd.cloud.org.R;
import com.nd.sdp.imapp.fix.Hack;

public class CoOrgPeopleActionPopupWindow extends PopupWindow {

    private Button mDeleteButton;
    private Button mEditButton;
    private View mDivider1;
    private Button mLeaveButton;
    private View mDivider2;
    private View mRootView;

    public CoOrgPeopleActionPopupWindow(Activity context) {
        super();
        this.setBackgroundDrawable(new ColorDrawable(0));
        mRootView = (ViewGroup) (LayoutInflater.from(context).inflate(R.layout.co_org_dlg_people_action, null));
        this.setContentView(mRootView);
        this.setFocusable(true);
        updateLayout();
        // The layout's child order is relied on: index 0 edit, 1 first divider, 2 delete, 3 second
        // divider, 4 leave. Reordering the layout changes what these fields hold or makes the
        // Button casts fail.
        mEditButton = (Button) ((ViewGroup) (mRootView)).getChildAt(0);
        mDivider1 = ((ViewGroup) (mRootView)).getChildAt(1);
        mDeleteButton = (Button) ((ViewGroup) (mRootView)).getChildAt(2);
        mDivider2 = ((ViewGroup) (mRootView)).getChildAt(3);
        mLeaveButton = (Button) ((ViewGroup) (mRootView)).getChildAt(4);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Button getDeleteButton() {
        return mDeleteButton;
    }

    public Button getEditButton() {
        return mEditButton;
    }

    public Button getLeaveButton() {
        return mLeaveButton;
    }

    public void showDeleteBtn(boolean isShow) {
        if (isShow) {
            mDivider1.setVisibility(View.VISIBLE);
            mDeleteButton.setVisibility(View.VISIBLE);
        }
        else {
            // GONE, unlike INVISIBLE, removes the row from measurement, so the following
            // updateLayout yields a smaller height.
            mDivider1.setVisibility(View.GONE);
            mDeleteButton.setVisibility(View.GONE);
        }
        updateLayout();
    }

    public void showLeaveBtn(boolean isShow) {
        if (isShow) {
            mDivider2.setVisibility(View.VISIBLE);
            mLeaveButton.setVisibility(View.VISIBLE);
        }
        else {
            mDivider2.setVisibility(View.GONE);
            mLeaveButton.setVisibility(View.GONE);
        }
        updateLayout();
    }

    void updateLayout() {
        // Measuring with 0 specs (UNSPECIFIED) gives the content's natural size. The popup size is
        // set explicitly, so this must run after any visibility change, or the stored width and
        // height stay stale.
        mRootView.measure(0, 0);
        this.setWidth(mRootView.getMeasuredWidth());
        this.setHeight(mRootView.getMeasuredHeight());
    }

}
