/*
 * Builds a focusable popup whose content is the company action layout, sized to that layout's
 * natural measured size. It exposes the leave button so the caller can attach a click handler
 * before showing the popup.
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

public class CoOrgCompanyActionPopupWindow extends PopupWindow {

    private Button mLeaveButton;
    private View mRootView;

    public CoOrgCompanyActionPopupWindow(Activity context) {
        super();
        // Color 0 is fully transparent ARGB, so the popup has a background drawable that draws
        // nothing.
        this.setBackgroundDrawable(new ColorDrawable(0));
        mRootView = (ViewGroup) (LayoutInflater.from(context).inflate(R.layout.co_org_dlg_company_action, null));
        this.setContentView(mRootView);
        this.setFocusable(true);
        updateLayout();
        mLeaveButton = (Button) ((ViewGroup) (mRootView)).findViewById(R.id.btn_leave);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Button getLeaveButton() {
        return mLeaveButton;
    }

    void updateLayout() {
        // Passing 0 for both specs means UNSPECIFIED, so the root reports its natural size, which
        // then becomes the popup's fixed width and height.
        mRootView.measure(0, 0);
        this.setWidth(mRootView.getMeasuredWidth());
        this.setHeight(mRootView.getMeasuredHeight());
    }

}
