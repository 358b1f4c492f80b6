/*
 * Shows a full-screen warning made of an icon and a line of text. It closes when the backdrop is
 * tapped or 2000 ms after show(). Each call posts a new delayed dismiss and keeps no reference to
 * it, so earlier timers keep running. Calling show() at 0 s and again at 1.5 s therefore closes
 * the second message at 2 s.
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

public class WarnPop extends PopupWindow{
    private Context mContext;

    private View rootView;

    private ImageView mIvIcon;
    private TextView mTvTip;

    public WarnPop(Context context) {
        super(context);

        this.mContext = context;

        rootView = View.inflate(mContext, R.layout.layout_pop_warm, null);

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

        // A fresh Handler bound to the calling thread's Looper is made on every call, so show()
        // needs a thread with a Looper, normally the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 2000);
    }
}
