/*
 * Full-screen popup for choosing a recent time range filter, which it reports to the listener as a
 * number of days. The constructor inflates and configures the window, finds the four rows,
 * registers this class as their click handler and highlights the all row. A click highlights only
 * the tapped row, sends that row's day count if a listener exists, and closes the popup.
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
 * Title 时间筛选面板
 */
public class ApprovalFormDateSelectPop extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    private View rootView;

    /**全部*/
    private RelativeLayout mRlytAll;
    /**3天*/
    private RelativeLayout mRlytThreeDays;
    /**一周*/
    private RelativeLayout mRlytOneWeek;
    /**一个月*/
    private RelativeLayout mRlytOneMonth;
    /**界面消失时，获取点击事件的接口*/
    private OnDateSelListener mOnDateSelListener;

    public ApprovalFormDateSelectPop(Context context, OnDateSelListener listener) {
        super(context);
        this.mContext = context;
        this.mOnDateSelListener = listener;
        this.rootView = View.inflate(mContext, R.layout.layout_pop_approvalform_date_select, null);

        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setContentView(rootView);
        // An empty background drawable is what lets the window respond to outside touches and the
        // back key on older platform versions.
        this.setBackgroundDrawable(new BitmapDrawable());

        findComponent();
        initComponent();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Fills the row fields from the inflated layout; initComponent depends on them being non-null.
     */
    private void findComponent(){
        mRlytAll = (RelativeLayout)rootView.findViewById(R.id.rlyt_all);
        mRlytThreeDays = (RelativeLayout)rootView.findViewById(R.id.rlyt_threeDays);
        mRlytOneWeek = (RelativeLayout)rootView.findViewById(R.id.rlyt_oneWeek);
        mRlytOneMonth = (RelativeLayout)rootView.findViewById(R.id.rlyt_oneMonth);
    }

    private void initComponent(){
        mRlytThreeDays.setOnClickListener(this);
        mRlytOneWeek.setOnClickListener(this);
        mRlytOneMonth.setOnClickListener(this);
        mRlytAll.setOnClickListener(this);

        // Starts with all selected; the views live as long as this instance, so a later selection
        // survives dismiss and reshow.
        mRlytAll.setSelected(true);
    }
    @Override
    public void onClick(View v) {
        // Day counts: all 0, threeDays 3, oneWeek 7, oneMonth 30. Other ids fall through without
        // dismissing.
        int id = v.getId();
        if ( id == R.id.rlyt_all) {
            // Each branch writes all four flags so exactly one row is highlighted.
            mRlytAll.setSelected(true);
            mRlytThreeDays.setSelected(false);
            mRlytOneWeek.setSelected(false);
            mRlytOneMonth.setSelected(false);

            if (mOnDateSelListener != null) {
                mOnDateSelListener.onNearDaysSel(0);
            }
            // Closing follows the callback, so the popup is still visible while the listener
            // handles the value.
            this.dismiss();
        }else if( id == R.id.rlyt_threeDays) {
            mRlytAll.setSelected(false);
            mRlytThreeDays.setSelected(true);
            mRlytOneWeek.setSelected(false);
            mRlytOneMonth.setSelected(false);

            if (mOnDateSelListener != null){
                mOnDateSelListener.onNearDaysSel(3);
            }
            this.dismiss();
        }else if( id == R.id.rlyt_oneWeek) {
            mRlytAll.setSelected(false);
            mRlytThreeDays.setSelected(false);
            mRlytOneWeek.setSelected(true);
            mRlytOneMonth.setSelected(false);

            if (mOnDateSelListener != null){
                mOnDateSelListener.onNearDaysSel(7);
            }
            this.dismiss();
        }else if( id == R.id.rlyt_oneMonth) {
            mRlytAll.setSelected(false);
            mRlytThreeDays.setSelected(false);
            mRlytOneWeek.setSelected(false);
            mRlytOneMonth.setSelected(true);

            if (mOnDateSelListener != null){
                mOnDateSelListener.onNearDaysSel(30);
            }
            this.dismiss();
        }
    }
}
