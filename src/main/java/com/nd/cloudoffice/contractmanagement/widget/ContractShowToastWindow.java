/*
 * Shows a fixed layout as a wrap-content popup with a transparent background and a custom
 * animation style, acting as a toast-like hint. It has no click handling and no way to change its
 * content after construction.
 */
package com.nd.cloudoffice.contractmanagement.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.nd.cloudoffice.contractmanagement.R;
import com.nd.sdp.imapp.fix.Hack;

public class ContractShowToastWindow extends PopupWindow {

    private Context          mContext;

    private LinearLayout     mContainerLayout;

    /**
     * Uses PopupWindow's no-argument constructor, so the passed context is kept only for inflating
     * the layout.
     */
    public ContractShowToastWindow(Context context) {
        initParams(context);
        initViews();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void initParams(Context context) {
        mContext = context;
    }

    /**
     * The transparent ColorDrawable lets only the inflated layout's own drawing show. The
     * animation style applies the next time the popup is shown, so it is set here before any show
     * call.
     */
    @SuppressWarnings("deprecation")
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContainerLayout = (LinearLayout)inflater.inflate(R.layout.item_contract_state_toast, null);

        this.setContentView(mContainerLayout);
        this.setWidth(LayoutParams.WRAP_CONTENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.show_toast_hint_anim);
    }

}
