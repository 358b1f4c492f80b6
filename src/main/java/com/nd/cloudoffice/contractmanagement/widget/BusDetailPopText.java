/*
 * Popup window whose content is inflated from a fixed layout and sized to wrap that content. It
 * takes focus and accepts outside touches, with a fully transparent background so only the
 * inflated layout is visible.
 */
package com.nd.cloudoffice.contractmanagement.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.nd.cloudoffice.contractmanagement.R;
import com.nd.sdp.imapp.fix.Hack;

public class BusDetailPopText extends PopupWindow {

    private Context mContext;
    private LinearLayout mContainerLayout;

    public BusDetailPopText(Context context) {
        initParams(context);
        initViews();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void initParams(Context context) {
        this.mContext = context;
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContainerLayout = (LinearLayout) inflater.inflate(R.layout.item_contract_pop_text, null);
        setContentView(mContainerLayout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable together with outside touchable lets a tap outside or the back key close the
        // popup.
        setFocusable(true);
        setOutsideTouchable(true);
        // Color value 0 is fully transparent, so the popup adds no background of its own.
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);
    }

}
