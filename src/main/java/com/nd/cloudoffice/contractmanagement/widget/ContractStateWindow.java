/*
 * Presents a full-width, wrap-height popup built from a fixed layout. Its only wired action is a
 * cancel view that dismisses the window. The constructor stores the context before initViews,
 * which inflates through it, finds the cancel view and then registers this window as its click
 * listener.
 */
package com.nd.cloudoffice.contractmanagement.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.cloudoffice.riverlilibrary.widget.BasePopupWindow;
import com.nd.cloudoffice.contractmanagement.R;
import com.nd.sdp.imapp.fix.Hack;

public class ContractStateWindow extends BasePopupWindow implements View.OnClickListener {
    private Context          mContext;

    private LinearLayout     mContainerLayout;

    private TextView mPopCancelText;

    public ContractStateWindow(Context context, Window window) {
        super(context, window);
        initParams(context);
        initViews();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ContractStateWindow(Context context, Window window, boolean isTitle) {
        super(context, window, isTitle);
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
        mContainerLayout = (LinearLayout) inflater.inflate(R.layout.item_contract_state, null);

        this.setContentView(mContainerLayout);
        // MATCH_PARENT stretches the popup across the available width, unlike the wrap-content
        // shortcut and toast popups.
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // No other view in the layout gets a listener from this class, so their clicks never reach
        // onClick.
        mPopCancelText = (TextView) mContainerLayout.findViewById(R.id.tv_pop_cancel);
        initEvents();
    }


    @Override
    public void onClick(View v) {
        // Only the cancel view is registered, so this check passes for every click routed here.
        // Nothing is reported to the caller before dismissal.
        if (v.getId() == R.id.tv_pop_cancel) {
            this.dismiss();
        }
    }

}
