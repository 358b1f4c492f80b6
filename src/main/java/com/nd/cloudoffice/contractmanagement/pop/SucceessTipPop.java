/*
 * Shows a full-screen success notice with an icon and message, and closes it three seconds after
 * each show. Views are looked up once in the constructor. show fills them, stores the contract id
 * and schedules the dismiss on mHandler. Tapping tv_Look opens ContractDetailInfoActivity for the
 * stored id, and tapping rlyt_all dismisses.
 */
package com.nd.cloudoffice.contractmanagement.pop;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.android.cloudoffice.helper.Helper;
import com.nd.cloudoffice.contractmanagement.R;
import com.nd.cloudoffice.contractmanagement.activity.ContractDetailInfoActivity;

/**
 * 成功提示控件
 */
public class SucceessTipPop extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the popup; show's delayed dismiss runs there.
     */
    private final Handler mHandler = new Handler();

    //根布局
    private View rootView;

    private ImageView mIvIcon;
    private TextView mTvTip;
    private TextView mTvLook;

    /**
     * Set by each show and read when tv_Look is tapped, so the link always targets the contract
     * from the most recent show.
     */
    private long contractId;

    public SucceessTipPop(Context context){
        super(context);

        this.mContext = context;
        rootView = View.inflate(mContext, R.layout.pop_contract_add_success, null);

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
        mTvLook = (TextView) rootView.findViewById(R.id.tv_Look);

        mTvLook.setOnClickListener(this);

        rootView.findViewById(R.id.rlyt_all).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_Look) {

            // Starts the detail screen only when Helper.isNotEmpty accepts the id. The popup
            // itself stays up and still closes on its timer.
            if(Helper.isNotEmpty(contractId)){
                Intent intent = new Intent(mContext, ContractDetailInfoActivity.class);
                intent.putExtra("contractId", contractId);
                mContext.startActivity(intent);
            }

        } else if (id == R.id.rlyt_all) {
            dismiss();

        }

    }

    /**
     * 显示提示，3秒后自动关闭
     */
    public void show(View model, String msg, int resId, long contractId) {
        mIvIcon.setImageResource(resId);
        mTvTip.setText(msg);

        // Stored before showing, so a tap arriving right after display already uses the new id.
        this.contractId = contractId;

        showAtLocation(model, Gravity.CENTER,0,0);

        // Closes after 3000 ms; a new show drops the dismiss still pending from an earlier one.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 3000);
    }

}
