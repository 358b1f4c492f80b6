/*
 * Shows a full-screen tip made of an icon and a line of text. It closes itself 2000 ms after each
 * show(), or earlier when the backdrop is tapped. The handler and runnable are kept between calls
 * so that showing the tip again cancels the pending dismiss and restarts the timer.
 */
package com.nd.cloudoffice.business.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.cloudoffice.business.R;

public class BusinessTipPop extends PopupWindow{
    private Context mContext;

    private View rootView;

    private ImageView mIvIcon;
    private TextView mTvTip;

    /**
     * Kept in fields so the next show() can cancel this timer before it fires.
     */
    private Handler mHandler;
    private Runnable mDismissRunnable;

    public BusinessTipPop(Context context) {
        super(context);

        this.mContext = context;

        rootView = View.inflate(mContext, R.layout.layout_pop_bus_tip, null);

        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(rootView);
        setBackgroundDrawable(new BitmapDrawable());

        findComponent();
    }

    private void findComponent() {
        mIvIcon = (ImageView) rootView.findViewById(R.id.iv_Icon);
        mTvTip = (TextView) rootView.findViewById(R.id.tv_Tip);

        rootView.findViewById(R.id.rlyt_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show(View parentView, String tip, int iconId) {
        mIvIcon.setImageResource(iconId);
        mTvTip.setText(tip);

        showAtLocation(parentView, Gravity.CENTER, 0, 0);

        if (mHandler != null) {
            // If the old timer were not removed, an earlier timer could close a newer tip. With
            // show() at 0 s and again at 1.5 s, the tip closes at 3.5 s rather than at 2 s.
            mHandler.removeCallbacks(mDismissRunnable);
        }
        // new Handler() binds to the calling thread's Looper, so show() must be called on a thread
        // that has one, normally the main thread.
        mHandler = new Handler();
        mDismissRunnable = new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        };
        mHandler.postDelayed(mDismissRunnable, 2000);
    }
}
