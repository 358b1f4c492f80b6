/*
 * A popup window holding an inflated container layout that sizes itself to its content. It takes
 * focus, closes on outside touches and has a transparent background.
 */
package com.nd.cloudoffice.product.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.nd.cloudoffice.product.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 文字点击后，弹出完整文字的弹框
 *
 */
public class EllipsisTextWindow extends PopupWindow {
    private Context mContext;
    private LinearLayout mContainerLayout;

    public EllipsisTextWindow(Context cont) {
        super();
        initParams(cont);
        initViews();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void initParams(Context cont) {
        mContext = cont;
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's XML layout params are not applied; the window's
        // wrap-content size set below is used instead.
        mContainerLayout = (LinearLayout)inflater.inflate(R.layout.item_product_ellipsis_text_pop, null);
        setContentView(mContainerLayout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Together with the background below, outside touches close the popup; focusable lets it
        // take key events such as back.
        setOutsideTouchable(true);
        // 设置弹出窗口的背景
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
