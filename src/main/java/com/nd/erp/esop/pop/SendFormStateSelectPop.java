/*
 * Full-screen popup for filtering a form list by one of four states, which it reports as an
 * integer code. The constructor inflates the layout, configures the window, finds the four rows
 * and registers this class for their clicks. A tap highlights only that row, passes its code to
 * the listener when one was supplied, then dismisses. The highlight stays on the reused instance.
 */
package com.nd.erp.esop.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.nd.erp.esop.view.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Title 单据序列（我发起的、工作圈的）——筛选的状态类型选择面板
 */
public class SendFormStateSelectPop extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private View rootView;

    /**全部列表*/
    private RelativeLayout mRlytAll;
    /**审批中的列表*/
    private RelativeLayout mRlytApproval;
    /**已通过的列表*/
    private RelativeLayout mRlytHasPass;
    /**未通过的列表*/
    private RelativeLayout mRlytNoPass;
    /**界面消失时，获取点击事件的接口*/
    private OnStateSelListener mOnStateSelListener;

    /**
     * The listener may be null; clicks then only move the highlight and close the popup.
     */
    public SendFormStateSelectPop(Context context, OnStateSelListener listener) {
        super(context);
        this.mContext = context;
        this.mOnStateSelListener = listener;
        this.rootView = View.inflate(mContext, R.layout.layout_pop_send_form_state_select, null);

        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setContentView(rootView);
        // On older platform versions a background must be set, even an empty one, for outside
        // touches and the back key to close the window.
        this.setBackgroundDrawable(new BitmapDrawable());

        findComponent();


        initComponent();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    /**
     * Looks up the four rows; initComponent runs after this and would throw on a null row.
     */
    private void findComponent(){
        mRlytAll = (RelativeLayout)rootView.findViewById(R.id.rlyt_all);
        mRlytApproval = (RelativeLayout)rootView.findViewById(R.id.rlyt_approval);
        mRlytHasPass = (RelativeLayout)rootView.findViewById(R.id.rlyt_hasPass);
        mRlytNoPass = (RelativeLayout)rootView.findViewById(R.id.rlyt_noPass);
    }
    /**
     * 初始化界面
     */
    private void initComponent(){
        mRlytApproval.setOnClickListener(this);
        mRlytNoPass.setOnClickListener(this);
        mRlytHasPass.setOnClickListener(this);
        mRlytAll.setOnClickListener(this);

        // The all row is highlighted initially, which matches code 0.
        mRlytAll.setSelected(true);
    }
    @Override
    public void onClick(View v) {
        // Codes: all 0, approval 1, hasPass 2, noPass 3. There is no cancelled row, so code 4
        // never comes from this panel. Other ids leave the popup open.
        int id = v.getId();
        if ( id == R.id.rlyt_all) {
            // Every branch rewrites all four flags, leaving only the tapped row selected.
            mRlytAll.setSelected(true);
            mRlytApproval.setSelected(false);
            mRlytHasPass.setSelected(false);
            mRlytNoPass.setSelected(false);

            if (mOnStateSelListener != null) {
                mOnStateSelListener.onStateSelected(0);
            }
            // Dismiss comes after the callback, so the callback runs with the popup still showing.
            this.dismiss();
        }else if( id == R.id.rlyt_hasPass) {
            mRlytAll.setSelected(false);
            mRlytApproval.setSelected(false);
            mRlytHasPass.setSelected(true);
            mRlytNoPass.setSelected(false);

            if (mOnStateSelListener != null) {
                mOnStateSelListener.onStateSelected(2);
            }
            this.dismiss();
        }else if( id == R.id.rlyt_noPass) {
            mRlytAll.setSelected(false);
            mRlytApproval.setSelected(false);
            mRlytHasPass.setSelected(false);
            mRlytNoPass.setSelected(true);

            if (mOnStateSelListener != null) {
                mOnStateSelListener.onStateSelected(3);
            }
            this.dismiss();
        }else if( id == R.id.rlyt_approval) {
            mRlytAll.setSelected(false);
            mRlytApproval.setSelected(true);
            mRlytHasPass.setSelected(false);
            mRlytNoPass.setSelected(false);

            if (mOnStateSelListener != null) {
                mOnStateSelListener.onStateSelected(1);
            }
            this.dismiss();
        }
    }
}
