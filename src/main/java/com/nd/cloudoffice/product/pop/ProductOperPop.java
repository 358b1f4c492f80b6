/*
 * Full-screen popup that shows one product's name and a follow button whose caption reflects the
 * product's follow state. show stores the product in mObject and sets the caption. A tap on the
 * follow button hands that caption and the stored product to the OnBtnClickListener, then
 * dismisses. Tapping the rlyt_all view also dismisses.
 */
package com.nd.cloudoffice.product.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.cloudoffice.product.R;
import com.nd.cloudoffice.product.entity.ProductListEnt;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Desc: 产品操作PopView
 */
public class ProductOperPop extends PopupWindow implements View.OnClickListener{
    private TextView mTvName,tvAttention,tvCancel;
    private Context mContext;
    private OnBtnClickListener onBtnClickListener;
    private View rootView;
    private Object mObject;

    public ProductOperPop(Context context) {
        super(context);
        mContext = context;
        rootView = View.inflate(mContext, R.layout.layout_pop_product_operation, null);
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);


        setContentView(rootView);
        // A non-null background is what lets outside touches and the back key dismiss the popup on
        // older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        findComponent();
        initComponent();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void findComponent(){
        mTvName = (TextView) rootView.findViewById(R.id.tv_product_name);
        tvAttention = (TextView) rootView.findViewById(R.id.tv_attention);
        tvCancel = (TextView) rootView.findViewById(R.id.tv_cancel);
    }

    private void initComponent(){
        tvAttention.setOnClickListener(this);
        rootView.findViewById(R.id.rlyt_all).setOnClickListener(this);
        mTvName.setOnClickListener(null);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.tv_attention) {
            // The listener gets the caption text rather than a flag, so it tells follow from
            // unfollow by which of the two captions show wrote; a null listener is skipped and the
            // popup still closes.
            if (null != onBtnClickListener) {onBtnClickListener.onBtnClicked(tvAttention.getText().toString(),mObject);}
            dismiss();

        } else if (i == R.id.tv_cancel) {
            dismiss();

        } else if (i == R.id.rlyt_all) {
            dismiss();

        }
    }

    /**
     * 接口：
     * 按钮点击
     */
    public interface OnBtnClickListener{
        void onBtnClicked(String strBtnCaption, Object object);
    }

    public OnBtnClickListener getOnBtnClickListener() {
        return onBtnClickListener;
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    /**
     * 显示产品操作Pop
     * @param targetView 目标View
     */
    public void show(View targetView, ProductListEnt productListEnt){
        mObject = productListEnt;
        // Any nonzero getLattention value counts as followed and shows the unfollow caption; 0
        // shows the follow caption.
        if ( productListEnt.getLattention() != 0) {
            tvAttention.setText("取消关注");
        } else tvAttention.setText("关注");

        mTvName.setText(productListEnt.getSproName());

        showAtLocation(targetView, Gravity.NO_GRAVITY,0, 0);
    }
}
