/*
 * Centered full-screen message with an icon that closes itself 2000 ms after each show, or earlier
 * when the rlyt_all view is tapped. Every show cancels the previous timer before scheduling a new
 * one, so repeated calls extend the display rather than stacking dismissals.
 */
package com.nd.cloudoffice.crm.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.cloudoffice.crm.view.R;
import com.nd.sdp.imapp.fix.Hack;

public class CustomerTipPop extends PopupWindow {
	
	private Context mContext;
	/**
	 * Bound to the Looper of the constructing thread, where the delayed dismiss will run.
	 */
	private final Handler mHandler = new Handler();
	private View rootView;
	private ImageView mIvIcon;
	private TextView mTvTip;

	public CustomerTipPop(Context context) {
		super(context);
		this.mContext = context;
		rootView = View.inflate(mContext, R.layout.layout_pop_cus_tip, null);
		
		setFocusable(true);
		setOutsideTouchable(true);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setContentView(rootView);
		setBackgroundDrawable(new BitmapDrawable());
		
		findComponent();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	private void findComponent() {
		mIvIcon = (ImageView) rootView.findViewById(R.id.iv_Icon);
		mTvTip = (TextView) rootView.findViewById(R.id.tv_Tip);
		
		// An anonymous listener is used because this class does not implement
		// View.OnClickListener.
		rootView.findViewById(R.id.rlyt_all).setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	public void show(View targetView, String tipStr, int iconSRC) {
		mIvIcon.setImageResource(iconSRC);
		mTvTip.setText(tipStr);
		showAtLocation(targetView, Gravity.CENTER, 0, 0);
		// Cancels the previous pending dismiss, so a second show at 1500 ms moves the close from
		// 2000 ms to 3500 ms.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void run() {
				dismiss();
			}
		}, 2000);
	}
}
