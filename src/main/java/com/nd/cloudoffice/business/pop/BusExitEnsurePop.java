/*
 * Asks the user to confirm or cancel in a full-screen popup centred over a given view. show sets
 * the title and remembers a caller object; either button then reports its label and that object to
 * the listener, if one is set, and dismisses. The listener can be given in the constructor or
 * replaced later through the setter.
 */
package com.nd.cloudoffice.business.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.cloudoffice.business.R;
import com.nd.sdp.imapp.fix.Hack;

public class BusExitEnsurePop extends PopupWindow implements OnClickListener {
    private Context mContext;
    private TextView mTvEnsure;
    private TextView mTvCancel;
    private OnBtnClickListener onBtnClickListener;
    /**
     * Kept from the last show and passed back unchanged; null until show is called.
     */
    private Object mObject;
    private TextView mTvTitle;
    
    private View rootView;
    public BusExitEnsurePop(Context context, OnBtnClickListener clickListener) {
        super(context);
        this.mContext = context;
        this.onBtnClickListener = clickListener;
        rootView = View.inflate(mContext, R.layout.layout_pop_bus_exit_ensure, null);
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
        mTvEnsure = (TextView) rootView.findViewById(R.id.tv_ensure);
        mTvCancel = (TextView) rootView.findViewById(R.id.tv_cancel);
        mTvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        
        mTvCancel.setOnClickListener(this);
        mTvEnsure.setOnClickListener(this);
    }
    public OnBtnClickListener getOnBtnClickListener() {
		return onBtnClickListener;
	}
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_ensure) {
            if (onBtnClickListener != null) {
                // The listener runs before dismiss, so it sees the popup still showing.
                onBtnClickListener.onBtnClicked("确定", mObject);
            }
            dismiss();
        } else if (i == R.id.tv_cancel) {
            if (onBtnClickListener != null) {
                onBtnClickListener.onBtnClicked("取消", mObject);
            }
            dismiss();
        }
    }
    public void setOnBtnClickListener(
			OnBtnClickListener onBtnClickListener) {
		this.onBtnClickListener = onBtnClickListener;
	}
    public void show(View v, String title, Object obj) {
        this.mObject = obj;
        mTvTitle.setText(title);
        showAtLocation(v, Gravity.CENTER, 0, 0);  
    }
    
    /**
     * clickContent is the literal label "确定" or "取消", not a view id, so implementations tell the
     * buttons apart by comparing these strings.
     */
    public interface OnBtnClickListener {
    	void onBtnClicked(String clickContent, Object o);
    }
    
}
