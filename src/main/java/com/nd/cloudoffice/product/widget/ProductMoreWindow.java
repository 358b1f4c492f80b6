/*
 * Shows a popup menu built from the children of the item_product_detail_more_window layout;
 * tapping one passes its child index to the registered listener and dismisses the popup. It
 * follows the same pattern as ProductAddWindow with its own layout and listener interface.
 * Construction must store the context before initViews inflates through it, and inflate before
 * initEvents attaches one click listener per child.
 */
package com.nd.cloudoffice.product.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.nd.android.cloudoffice.riverlilibrary.widget.BasePopupWindow;
import com.nd.cloudoffice.product.R;
import com.nd.sdp.imapp.fix.Hack;

public class ProductMoreWindow extends BasePopupWindow {
    private Context mContext;
    private LinearLayout mContainerLayout;
    private OnItemClickListener mOnItemClickListener;

    public ProductMoreWindow(Context context, Window parentWindow) {
        // Defaults isCanceledOnTouchOutside to true.
        this(context, parentWindow, true);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ProductMoreWindow(Context context, Window parentWindow, boolean isCanceledOnTouchOutside) {
        super(context, parentWindow, isCanceledOnTouchOutside);
        initParams(context);
        initViews();
        initEvents();
    }

    private void initEvents() {
        int childCount = mContainerLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Each anonymous listener captures its own final copy of i, so the third child reports
            // index 2.
            final int finalI = i;
            mContainerLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View view) {
                    // No null check: a listener has to be registered before the first tap.
                    mOnItemClickListener.onMoreWindowClick(finalI);
                    dismiss();
                }
            });
        }
    }

    private void initParams(Context context) {
        mContext = context;
    }

    private void initViews() {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContainerLayout = (LinearLayout) layoutInflater.inflate(R.layout.item_product_detail_more_window, null);
        // A measure pass with UNSPECIFIED zero specs lets the content report its natural width and
        // height before the popup is shown.
        mContainerLayout.measure(0, 0);
        setContentView(mContainerLayout);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onMoreWindowClick(int index);
    }
}
