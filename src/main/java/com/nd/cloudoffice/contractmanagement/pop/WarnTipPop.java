/*
 * Shows a full-screen warning notice with an icon and message. It closes itself two seconds after
 * the latest show, or at once when rlyt_all is tapped.
 */
package com.nd.cloudoffice.contractmanagement.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.cloudoffice.contractmanagement.R;

/**
 * 警告提示控件
 */
public class WarnTipPop extends PopupWindow {
    private Context mContext;

    //根布局
    private View rootView;

    private ImageView mIvIcon;
    private TextView mTvTip;

    /**
     * Bound to the looper of the thread that constructs the popup; mDismissTask runs there.
     */
    private final Handler mHandler = new Handler();
    /**
     * One shared Runnable instance, so removeCallbacks in show can find and cancel the dismiss
     * posted by an earlier show.
     */
    private final Runnable mDismissTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public WarnTipPop(Context context){
        super(context);

        this.mContext = context;
        rootView = View.inflate(mContext, R.layout.pop_contract_warn, null);

        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setWidth(WindowManager.LayoutParams.FILL_PARENT);
        this.setHeight(WindowManager.LayoutParams.FILL_PARENT);
        this.setContentView(rootView);
        this.setBackgroundDrawable(new BitmapDrawable());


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

    /**
     * 显示提示，2秒后自动关闭
     */
    public void show(View model, String msg, int resId) {
        mIvIcon.setImageResource(resId);
        mTvTip.setText(msg);


        showAtLocation(model, Gravity.CENTER,0,0);

        // Restarts the timer: a show at 0 ms followed by another at 1500 ms cancels the first
        // dismiss, so the notice closes at 3500 ms rather than 2000 ms.
        mHandler.removeCallbacks(mDismissTask);
        mHandler.postDelayed(mDismissTask, 2000);
    }
}
