/*
 * Shows a centred, full-screen sheet for one phone number with call, text and cancel actions.
 * show() writes the number into a text view, and the call and text buttons read it back from that
 * view, so show() must run first for them to act on a number. Calling goes through
 * ContactUtil.startPhone and texting through SmsUtil.sendSMSUI with an empty message body. Neither
 * of those dismisses the sheet, while cancel and the backdrop do.
 */
package com.nd.cloudoffice.crm.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.erp.common.util.ContactUtil;
import com.erp.common.util.SmsUtil;
import com.nd.cloudoffice.crm.view.R;

/**
 * Description :客户电话操作pop
 */
public class CustomerPhoneMsgPop extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private View rootView;

    /**
     * The number passed to show() is kept only in this view's text.
     */
    private TextView mTvPhoneNub;

    public CustomerPhoneMsgPop(Context context) {
        super(context);
        this.mContext = context;
        rootView = View.inflate(this.mContext, R.layout.layout_pop_cus_phone_msg, null);
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(rootView);
        setBackgroundDrawable(new BitmapDrawable());
        findComponent();
        initComponent();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_phone) {
            ContactUtil.startPhone(mTvPhoneNub.getText().toString(), mContext);
        } else if (id == R.id.iv_message) {
            // A new SmsUtil is built on each tap, and the body argument is an empty string.
            SmsUtil smsUtil = new SmsUtil(mContext);
            smsUtil.sendSMSUI(mTvPhoneNub.getText().toString(), "");
        } else if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.rlyt_all) {
            dismiss();
        }
    }

    private void findComponent() {
        mTvPhoneNub = (TextView) rootView.findViewById(R.id.tv_phone);
    }

    private void initComponent() {
        rootView.findViewById(R.id.iv_phone).setOnClickListener(this);
        rootView.findViewById(R.id.iv_message).setOnClickListener(this);
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.rlyt_all).setOnClickListener(this);
    }

    public void show(View anchor, String nub) {
        mTvPhoneNub.setText(nub);
        showAtLocation(anchor, Gravity.CENTER, 0,0);
    }
}
