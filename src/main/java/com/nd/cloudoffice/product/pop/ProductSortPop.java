/*
 * Drop-down popup offering three sort choices: newest update, price and my follows. The
 * constructor highlights the choice whose label text equals currentSort. Each tap goes through
 * setSortSel, which recolors the labels, updates the indicator icons and the price direction, and
 * dismisses, before the caption is sent to OnSortSelListener. The price direction is kept in
 * priceSortStatus rather than passed to the listener.
 */
package com.nd.cloudoffice.product.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.cloudoffice.product.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Desc: 产品排序PopView
 */
public class ProductSortPop extends PopupWindow implements View.OnClickListener {
    private TextView mTvNewestUpdate, mTvProductPrice, mTvMyFollow;
    private ImageView mIvNewestUpdate, mIvProductPrice, mIvMyFollow;
    private Context mContext;
    private View targetView;
    private OnSortSelListener onSortSelListener;
    private View rootView;
    public Boolean priceSortStatus = null;//null不排序 true正序 false逆序

    public ProductSortPop(Context context, View targetView, String currentSort) {
        super(context);
        mContext = context;
        this.targetView = targetView;

        rootView = View.inflate(mContext, R.layout.layout_pop_product_sort, null);
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setContentView(rootView);
        setBackgroundDrawable(new BitmapDrawable());

        findComponent();
        initComponent();

        //默认选项
        int iCheck = 0;
        // currentSort must be non-null; matching it against the label texts gives 1, 2 or 3, or 0
        // when nothing matches, so no choice is highlighted and the price icon stays neutral.
        if (currentSort.equals(mTvNewestUpdate.getText().toString())) iCheck = 1;
        else if (currentSort.equals(mTvProductPrice.getText().toString())) iCheck = 2;
        else if (currentSort.equals(mTvMyFollow.getText().toString())) iCheck = 3;

        setSortSel(iCheck);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void findComponent() {
        mTvNewestUpdate = (TextView) rootView.findViewById(R.id.tv_newest_update);
        mTvProductPrice = (TextView) rootView.findViewById(R.id.tv_product_price);
        mTvMyFollow = (TextView) rootView.findViewById(R.id.tv_my_follow);

        mIvNewestUpdate = (ImageView) rootView.findViewById(R.id.iv_newest_update);
        mIvProductPrice = (ImageView) rootView.findViewById(R.id.iv_product_price);
        mIvMyFollow = (ImageView) rootView.findViewById(R.id.iv_my_follow);
    }

    private void initComponent() {
        mTvNewestUpdate.setOnClickListener(this);
        mTvProductPrice.setOnClickListener(this);
        mTvMyFollow.setOnClickListener(this);
    }

    //选定排序方式
    private void setSortSel(int iCheck) {
        mTvNewestUpdate.setTextColor(Color.parseColor(1 == iCheck ? "#2d9ae5" : "#666666"));
        mTvProductPrice.setTextColor(Color.parseColor(2 == iCheck ? "#2d9ae5" : "#666666"));
        mTvMyFollow.setTextColor(Color.parseColor(3 == iCheck ? "#2d9ae5" : "#666666"));

        mIvNewestUpdate.setVisibility(1 == iCheck ? View.VISIBLE: View.GONE);
        mIvMyFollow.setVisibility(3 == iCheck ? View.VISIBLE: View.GONE);

        // Price toggles direction: the first selection sets ascending, each repeat flips it, and
        // choosing another option clears it. Opening with price as currentSort already sets
        // ascending, so the first tap on price switches to descending.
        if (2 == iCheck){//价格排序
            if (null == priceSortStatus) priceSortStatus = true;
            else priceSortStatus = !priceSortStatus;
        }else priceSortStatus = null;

        // Three-way icon choice: neutral when unsorted, ascending for true, descending for false.
        mIvProductPrice.setImageResource(null == priceSortStatus ? R.drawable.product_price_sort_normal : (priceSortStatus ? R.drawable.product_price_sort_asc : R.drawable.product_price_sort_desc));

        // Every selection closes the popup, including the initial call from the constructor before
        // it is shown.
        dismiss();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // A listener must be set before any tap, since the callback is invoked without a null
        // check; because setSortSel runs first, priceSortStatus is already updated when the
        // callback runs.
        if (i == R.id.tv_newest_update) {
            setSortSel(1);
            onSortSelListener.onSortBtnClicked(mTvNewestUpdate.getText().toString());


        } else if (i == R.id.tv_product_price) {
            setSortSel(2);
            onSortSelListener.onSortBtnClicked(mTvProductPrice.getText().toString());


        } else if (i == R.id.tv_my_follow) {
            setSortSel(3);
            onSortSelListener.onSortBtnClicked(mTvMyFollow.getText().toString());
        }
    }

    /**
     * 接口：排序选定后的回调
     */
    public interface OnSortSelListener {
        void onSortBtnClicked(String strBtnCaption);
    }

    public void setOnSortSelListener(OnSortSelListener onSortSelListener) {
        this.onSortSelListener = onSortSelListener;
    }

    /**
     * 显示产品排序Pop
     */
    public void show() {
        showAsDropDown(targetView);
    }
}
