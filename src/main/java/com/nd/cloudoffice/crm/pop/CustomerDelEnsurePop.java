/*
 * Shows a centered confirmation popup whose title and attached object are set on each show call.
 * Pressing delete or cancel reports the fixed label "确认" or "取消", together with that object, to
 * the OnBtnClickListener type declared in CustomerOperationPop, then dismisses.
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

public class CustomerDelEnsurePop extends PopupWindow implements View.OnClickListener {


    private Context mContext;
    private View rootView;

    private TextView mTvDelete;
    private TextView mTvCancel;
    private TextView mTvTitle;

    private CustomerOperationPop.OnBtnClickListener onBtnClickListener;

    /**
     * Payload from the latest show call, handed back untouched in the callback; null until show is
     * called.
     */
    private Object mObject;

    public CustomerDelEnsurePop(Context context, CustomerOperationPop.OnBtnClickListener onBtnClickListener) {
        super(context);

        this.mContext = context;
        this.onBtnClickListener = onBtnClickListener;

        rootView = View.inflate(mContext, R.layout.layout_pop_cus_del_ensure, null);

        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(rootView);
        setBackgroundDrawable(new BitmapDrawable());

        findComponent();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void findComponent() {
        mTvDelete = (TextView) rootView.findViewById(R.id.tv_delete);
        mTvCancel = (TextView) rootView.findViewById(R.id.tv_cancel);
        mTvTitle = (TextView) rootView.findViewById(R.id.tv_title);

        // Only the two buttons get this listener; the title is display-only.
        mTvCancel.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_delete) {

            // The listener runs before dismiss, so the popup is still showing when it is called.
            if (onBtnClickListener != null) {
                onBtnClickListener.onBtnClicked("确认", mObject);
            }

            dismiss();
        } else if (id == R.id.tv_cancel) {

            if (onBtnClickListener != null) {
                onBtnClickListener.onBtnClicked("取消", mObject);
            }

            dismiss();
        }
    }

    /**
     * mTvTitle was looked up in the constructor, so it is ready here; each call replaces the
     * object from the previous one.
     */
    public void show(View parent, String Title, Object object) {

        mObject = object;
        mTvTitle.setText(Title);
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
}
