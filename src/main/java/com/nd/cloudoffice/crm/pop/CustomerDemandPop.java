/*
 * Shows a full-screen popup offering three customer-size choices mapped to codes 1, 2 and 3.
 * Tapping one reports its code to the listener set through setOnDemandSelListener and closes the
 * popup, while tapping the backdrop only closes it. The listener is optional and can be set or
 * replaced at any time before a tap.
 */
package com.nd.cloudoffice.crm.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.cloudoffice.crm.view.R;
import com.nd.sdp.imapp.fix.Hack;

public class CustomerDemandPop extends PopupWindow implements View.OnClickListener {


    private TextView mTvBig;
    private TextView mTvMiddle;
    private TextView mTvSmall;


    private Context mContext;
    private View rootView;


    /**
     * Null until setOnDemandSelListener is called; a choice made before then only dismisses.
     */
    private OnDemandSelListener onDemandSelListener;

    public CustomerDemandPop(Context context) {
        super(context);

        mContext = context;
        rootView = View.inflate(mContext, R.layout.layout_pop_custom_demand, null);

        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(rootView);
        setBackgroundDrawable(new BitmapDrawable());

        findComponent();
        initComponent();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void findComponent() {
        mTvBig = (TextView) rootView.findViewById(R.id.tv_Big);
        mTvMiddle = (TextView) rootView.findViewById(R.id.tv_Middle);
        mTvSmall = (TextView) rootView.findViewById(R.id.tv_Small);
    }

    /**
     * Runs after findComponent, which fills the three text views used here.
     */
    private void initComponent(){
        mTvBig.setOnClickListener(this);
        mTvMiddle.setOnClickListener(this);
        mTvSmall.setOnClickListener(this);

        rootView.findViewById(R.id.rlyt_all).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_Big) {
            //大客户

            if (onDemandSelListener != null) {
                // The int code is widened to the long parameter; 2 and 3 below follow the same
                // pattern.
                onDemandSelListener.onDemandSelected(1);
            }

            dismiss();
        } else if (id == R.id.tv_Middle) {
            //中客户

            if (onDemandSelListener != null) {
                onDemandSelListener.onDemandSelected(2);
            }

            dismiss();
        } else if (id == R.id.tv_Small) {
            //小客户

            if (onDemandSelListener != null) {
                onDemandSelListener.onDemandSelected(3);
            }

            dismiss();
        } else if (id == R.id.rlyt_all) {
            // Closing from the backdrop sends no callback, so the listener hears nothing when no
            // choice is made.
            dismiss();
        }
    }

    public void setOnDemandSelListener(OnDemandSelListener onDemandSelListener) {
        this.onDemandSelListener = onDemandSelListener;
    }

    public void show(View parent) {
        showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Called on the UI thread from the click handler, just before the popup is dismissed.
     */
    public interface OnDemandSelListener {
        /**
         * 需求删选事件
         *
         * @param demand 1表示大客户，2表示中客户，3表示小客户
         */
        void onDemandSelected(long demand);
    }
}
