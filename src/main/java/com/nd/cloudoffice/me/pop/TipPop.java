/*
 * Centered tip popup that shows a text and an animated icon, and can dismiss itself after a delay.
 * Before show is called, setIcon must give the icon an animation drawable, because show casts the
 * icon's drawable and starts it. A Handler bound to the constructing thread's looper delivers the
 * delayed message 0 that dismisses the window.
 */
package com.nd.cloudoffice.me.pop;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.cloudoffice.me.R;

public class TipPop extends PopupWindow {

    private Context mContext;
    private View rootView;
    private TextView mTvTipContent;
    private ImageView mIvIcon;

    public TipPop(Context context) {
        super(context);
        mContext = context;
        rootView = View.inflate(mContext, R.layout.layout_me_pop_tip, null);
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(rootView);
        setBackgroundDrawable(new BitmapDrawable());// 必须设置背景
        initComponent();
    }

    private void initComponent() {
        mTvTipContent = (TextView) rootView.findViewById(R.id.tv_tipContent);
        mIvIcon = (ImageView) rootView.findViewById(R.id.iv_icon);
    }

    public void setIcon(int resId) {
        mIvIcon.setImageResource(resId);
    }

    /**
     * @param anchor  必须提供， 参考 View
     * @param content 提示内容
     * @param time    自动关闭的延时（毫秒），0 表示不自动关闭
     */
    public void show(View anchor, String content, int time) {
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
        mTvTipContent.setText(content);
        // Cancels any dismiss still pending from an earlier show. For example, if a 2000 ms tip is
        // shown again with time 0 after 1000 ms, the old timer does not close the new tip.
        handler.removeMessages(0);
        if (time != 0) {
            handler.sendEmptyMessageDelayed(0, time);
        }
        // This line throws if the icon's drawable is null or is not an AnimationDrawable.
        AnimationDrawable animationDrawable = (AnimationDrawable) mIvIcon.getDrawable();
        animationDrawable.start();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                dismiss();
            }
            super.handleMessage(msg);
        }
    };
}
