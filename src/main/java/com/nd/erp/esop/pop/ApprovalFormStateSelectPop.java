/*
 * Full-screen popup offering three approval-result filters: all, agree and disagree. It uses the
 * same state listener type as the other state panels and reports codes 0, 2 and 3; it never sends
 * code 1. A click highlights one row, notifies the listener when one is present, then dismisses.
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
 * Title 待我审批的状态类型选择面板
 */
public class ApprovalFormStateSelectPop extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    private View rootView;

    /**全部*/
    private RelativeLayout mRlytAll;
    /**同意*/
    private RelativeLayout mRlytAgree;
    /**不同意*/
    private RelativeLayout mRlytDisagree;
    /**界面消失时，获取点击事件的接口*/
    private OnStateSelListener mOnStateSelListener;

    /**
     * A null listener is allowed; a selection then only changes the highlight.
     */
    public ApprovalFormStateSelectPop(Context context, OnStateSelListener listener) {
        super(context);
        this.mContext = context;
        this.mOnStateSelListener = listener;
        this.rootView = View.inflate(mContext, R.layout.layout_pop_approvalform_state_select, null);

        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setContentView(rootView);
        // Setting a background, even an empty one, keeps outside-tap and back-key dismissal
        // working on older platform versions.
        this.setBackgroundDrawable(new BitmapDrawable());


        // Order matters: the find step fills the three row fields before the init step attaches
        // listeners to them.
        findComponent();
        initComponent();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 查找界面组件
     */
    private void findComponent(){
        mRlytAll = (RelativeLayout)rootView.findViewById(R.id.rlyt_all);
        mRlytAgree = (RelativeLayout)rootView.findViewById(R.id.rlyt_agree);
        mRlytDisagree = (RelativeLayout)rootView.findViewById(R.id.rlyt_disagree);
    }

    /**
     * 初始化界面组件
     */
    private void initComponent(){
        mRlytAgree.setOnClickListener(this);
        mRlytDisagree.setOnClickListener(this);
        mRlytAll.setOnClickListener(this);

        // The all row is highlighted by default, which matches code 0.
        mRlytAll.setSelected(true);
    }
    @Override
    public void onClick(View v) {
        // agree maps to 2 and disagree to 3, the same numbers the other state panels send for
        // their hasPass and noPass rows. Unknown ids do nothing.
        int id = v.getId();
        if ( id == R.id.rlyt_all) {
            // Every branch writes all three flags so only the tapped row stays selected across
            // later shows.
            mRlytAll.setSelected(true);
            mRlytAgree.setSelected(false);
            mRlytDisagree.setSelected(false);

            if (mOnStateSelListener != null) {
                mOnStateSelListener.onStateSelected(0);
            }
            this.dismiss();
        }else if( id == R.id.rlyt_agree) {
            mRlytAll.setSelected(false);
            mRlytAgree.setSelected(true);
            mRlytDisagree.setSelected(false);

            if (mOnStateSelListener != null) {
                mOnStateSelListener.onStateSelected(2);
            }
            this.dismiss();
        }else if( id == R.id.rlyt_disagree) {
            mRlytAll.setSelected(false);
            mRlytAgree.setSelected(false);
            mRlytDisagree.setSelected(true);


            if (mOnStateSelListener != null) {
                mOnStateSelListener.onStateSelected(3);
            }
            this.dismiss();
        }
    }
}
