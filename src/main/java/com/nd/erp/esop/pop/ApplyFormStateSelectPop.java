/*
 * Full-screen popup that lets the user pick one of five application states as a list filter and
 * reports the choice as an integer code. The constructor inflates the layout, configures the
 * window, then finds the five rows and makes this class their click handler. Each click marks
 * exactly one row as selected, passes that row's code to the listener if one was given, and
 * dismisses the popup. The instance keeps its views, so the highlighted row is still highlighted
 * the next time the same popup is shown.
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
 * Title 我的申请——筛选的状态类型选择面板
 */
public class ApplyFormStateSelectPop extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private View rootView;

    /**全部*/
    private RelativeLayout mRlytAll;
    /**审批中*/
    private RelativeLayout mRlytApproval;
    /**已通过*/
    private RelativeLayout mRlytHasPass;
    /**未通过*/
    private RelativeLayout mRlytNoPass;
    /**已取消*/
    private RelativeLayout mRlytHasCancel;
    /**界面消失时，获取点击事件的接口*/
    private OnStateSelListener mOnStateSelListener;

    /**
     * The listener may be null; clicks then only update the highlight and dismiss.
     */
    public ApplyFormStateSelectPop(Context context, OnStateSelListener listener) {
        super(context);
        this.mContext = context;
        this.mOnStateSelListener = listener;
        this.rootView = View.inflate(mContext, R.layout.layout_pop_apply_form_state_select, null);

        // Focusable plus outside-touchable lets a tap outside the content or the back key close
        // the window.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // Match-parent width and height make the content cover the whole parent window.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setContentView(rootView);
        // On older platform versions PopupWindow only reacts to outside touches and the back key
        // when a background is set, so an empty drawable is supplied.
        this.setBackgroundDrawable(new BitmapDrawable());


        // findComponent must run before initComponent, which dereferences the row fields that
        // findComponent fills.
        findComponent();
        initComponent();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 实例化界面组件
     */
    private void findComponent(){
        // Each id is cast to RelativeLayout; an id missing from the layout leaves its field null,
        // and initComponent then throws.
        mRlytAll = (RelativeLayout)rootView.findViewById(R.id.rlyt_all);
        mRlytApproval = (RelativeLayout)rootView.findViewById(R.id.rlyt_approval);
        mRlytHasPass = (RelativeLayout)rootView.findViewById(R.id.rlyt_hasPass);
        mRlytNoPass = (RelativeLayout)rootView.findViewById(R.id.rlyt_noPass);
        mRlytHasCancel = (RelativeLayout)rootView.findViewById(R.id.rlyt_hasCancel);
    }

    /**
     * 初始化界面组件
     */
    private void initComponent(){
        mRlytApproval.setOnClickListener(this);
        mRlytNoPass.setOnClickListener(this);
        mRlytHasPass.setOnClickListener(this);
        mRlytAll.setOnClickListener(this);
        mRlytHasCancel.setOnClickListener(this);

        // The all row is highlighted by default, which matches code 0.
        mRlytAll.setSelected(true);
    }
    @Override
    public void onClick(View v) {
        // Codes sent: all 0, approval 1, hasPass 2, noPass 3, hasCancel 4; the branch order
        // differs from the code order. A view with any other id is ignored and the popup stays
        // open.
        int id = v.getId();
        if ( id == R.id.rlyt_all) {
            // Each branch writes all five flags so only one row stays selected; for example,
            // tapping hasPass after all clears all and sets hasPass.
            mRlytAll.setSelected(true);
            mRlytApproval.setSelected(false);
            mRlytHasPass.setSelected(false);
            mRlytNoPass.setSelected(false);
            mRlytHasCancel.setSelected(false);

            if (mOnStateSelListener != null) {
                mOnStateSelListener.onStateSelected(0);
            }
            // Dismiss runs after the callback, so the listener runs while the popup is still
            // showing.
            this.dismiss();
        }else if( id == R.id.rlyt_hasPass) {
            mRlytAll.setSelected(false);
            mRlytApproval.setSelected(false);
            mRlytHasPass.setSelected(true);
            mRlytNoPass.setSelected(false);
            mRlytHasCancel.setSelected(false);

            if (mOnStateSelListener != null) {
                mOnStateSelListener.onStateSelected(2);
            }
            this.dismiss();
        }else if( id == R.id.rlyt_noPass) {
            mRlytAll.setSelected(false);
            mRlytApproval.setSelected(false);
            mRlytHasPass.setSelected(false);
            mRlytNoPass.setSelected(true);
            mRlytHasCancel.setSelected(false);

            if (mOnStateSelListener != null) {
                mOnStateSelListener.onStateSelected(3);
            }
            this.dismiss();
        }else if( id == R.id.rlyt_approval) {
            mRlytAll.setSelected(false);
            mRlytApproval.setSelected(true);
            mRlytHasPass.setSelected(false);
            mRlytNoPass.setSelected(false);
            mRlytHasCancel.setSelected(false);

            if (mOnStateSelListener != null) {
                mOnStateSelListener.onStateSelected(1);
            }
            this.dismiss();
        }else if (id == R.id.rlyt_hasCancel){
            mRlytAll.setSelected(false);
            mRlytApproval.setSelected(false);
            mRlytHasPass.setSelected(false);
            mRlytNoPass.setSelected(false);
            mRlytHasCancel.setSelected(true);

            if (mOnStateSelListener != null) {
                mOnStateSelListener.onStateSelected(4);
            }
            this.dismiss();
        }
    }
}
