/*
 * Popup window that shows the contact phone list layout at full width and content height over a
 * transparent background, with a cancel text that dismisses it. Both constructors store the
 * context before inflating. The click listener is attached only after the cancel view has been
 * found.
 */
package com.nd.cloudoffice.business.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.cloudoffice.riverlilibrary.widget.BasePopupWindow;
import com.nd.cloudoffice.business.R;

public class PhoneCallListWindow extends BasePopupWindow implements View.OnClickListener {

    private Context mContext;
    private LinearLayout mContainerLayout;
    private TextView mPopCancelText;

    public PhoneCallListWindow(Context context, Window window, boolean isChangePara) {
        super(context, window, isChangePara);
        // initParams must run before initViews because inflation uses mContext.
        initParams(context);
        initViews();
    }

    public PhoneCallListWindow(Context context, Window window) {
        super(context, window);
        initParams(context);
        initViews();

    }

    private void initEvents() {
        mPopCancelText.setOnClickListener(this);
    }

    private void initParams(Context context) {
        mContext = context;
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContainerLayout = (LinearLayout) inflater.inflate(
                R.layout.item_bus_detail_contact_phone_list, null);
        setContentView(mContainerLayout);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mPopCancelText = (TextView)mContainerLayout.findViewById(R.id.tv_pop_cancel);
        // Called here rather than in the constructor so that mPopCancelText is already assigned.
        initEvents();
    }

    @Override
    public void onClick(View v) {
        // Only the cancel text is registered with this listener in this class, so other ids fall
        // through.
        if (v.getId() == R.id.tv_pop_cancel) {
            dismiss();
        }
    }
}
