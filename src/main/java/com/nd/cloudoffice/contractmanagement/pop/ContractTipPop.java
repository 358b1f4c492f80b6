/*
 * Full-screen tip showing an icon and a message in the centre of the screen. The tip closes when
 * the background is tapped, or on its own two seconds after the most recent show.
 */
package com.nd.cloudoffice.contractmanagement.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.cloudoffice.contractmanagement.R;

/**
 *@desp 提示公共界面PopupWindow
 */
public class ContractTipPop extends PopupWindow {
    private Context mContext;
    /**
     * A Handler built with no arguments binds to the Looper of the constructing thread, so the
     * popup must be created on a thread that has one, normally the UI thread.
     */
    private final Handler mHandler = new Handler();
    private View rootView;
    private ImageView mIvIcon;
    private TextView mTvTip;


    public ContractTipPop(Context context){
        super(context);
        this.mContext=context;
        rootView= View.inflate(mContext, R.layout.layout_pop_contract_tip,null);
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(-1);
        setHeight(-1);
        setContentView(rootView);
        setBackgroundDrawable(new BitmapDrawable());
        findComponent();
    }


    private void findComponent(){
        mIvIcon=(ImageView)rootView.findViewById(R.id.iv_Icon);
        mTvTip=(TextView)rootView.findViewById(R.id.tv_Tip);
        // rlyt_all fills the screen, so a tap anywhere on the tip closes it early.
        rootView.findViewById(R.id.rlyt_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }




    public void show(View parent,String tip,int iconId){
        mIvIcon.setImageResource(iconId);
        mTvTip.setText(tip);
        showAtLocation(parent, Gravity.CENTER, 0, 0);

        /**
         * 2秒后自动消失
         */
        mHandler.removeCallbacksAndMessages(null);
        // Pending dismissals from an earlier show are cleared first, so two calls within two
        // seconds keep the tip up for a full 2000 ms after the second call.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        },2000);
    }
}
