/*
 * Centered full-screen notice with an icon, a message and a "look" action that opens the detail
 * screen of the item just mentioned. cusType selects the target in onClick: 1 opens company detail
 * with customId, 2 personal detail with customId, 3 business detail with busId. Each show cancels
 * any pending auto-dismiss and schedules a new one 1500 ms later, so the popup closes 1.5 s after
 * the most recent show.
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

import com.nd.cloudoffice.crm.common.IntentHelp;
import com.nd.cloudoffice.crm.view.R;
import com.nd.sdp.imapp.fix.Hack;

public class CustomerTipLookPop extends PopupWindow implements android.view.View.OnClickListener {
	
	private Context mContext;
	/**
	 * A no-argument Handler binds to the Looper of the thread that constructs the popup, so the
	 * delayed dismiss runs on that thread.
	 */
	private final Handler mHandler = new Handler();
	private View rootView;
	private ImageView mIvIcon;
	private TextView mTvTip, mTvLook;
	private int cusType;//1 - 公司客户, 2 - 个人客户, 3 - 商机
	/**
	 * customId is read for types 1 and 2 and busId for type 3; each show overload sets only one of
	 * them.
	 */
	private int customId;
	private long busId;

	public CustomerTipLookPop(Context context) {
		super(context);
		this.mContext = context;
		rootView = View.inflate(mContext, R.layout.layout_pop_look_tip, null);
		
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
		mTvLook = (TextView) rootView.findViewById(R.id.tv_Look);
		mTvLook.setOnClickListener(this);
		
		rootView.findViewById(R.id.rlyt_all).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		// Any cusType other than 1, 2 or 3 makes this tap do nothing; this branch does not
		// dismiss, so the popup still closes on its timer.
		if (vId == R.id.tv_Look) {
			if (1 == cusType) {
				IntentHelp.toDetailCompanyActivity(mContext, customId, null);
			} else if (2 == cusType) {
				IntentHelp.toDetailPersonalActivity(mContext, customId, null);
			} else if (3 == cusType) {
				IntentHelp.toBusinessDetail(mContext, busId);
			}
		} else if (vId == R.id.rlyt_all) {
			dismiss();
		}
	}
	
	/**
	 * Overload for company and personal customers, chosen when the id argument is an int.
	 */
	public void show(View targetView, String tipStr, int iconSRC, int customId, int cusType) {
		mIvIcon.setImageResource(iconSRC);
		mTvTip.setText(tipStr);
		this.customId = customId;
		this.cusType = cusType;
		showAtLocation(targetView, Gravity.CENTER, 0, 0);
		// Removing all pending callbacks cancels an earlier timer: a show at 0 ms followed by one
		// at 1000 ms closes the popup at 2500 ms, not 1500 ms.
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
		}, 1500);
	}
	
	/**
	 * Overload for business records; it is picked only when the id argument is a long, so an int
	 * id goes to the customer overload instead.
	 */
	public void show(View targetView, String tipStr, int iconSRC, long busId, int cusType) {
		mIvIcon.setImageResource(iconSRC);
		mTvTip.setText(tipStr);
		this.busId = busId;
		this.cusType = cusType;
		showAtLocation(targetView, Gravity.CENTER, 0, 0);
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
		}, 1500);
	}
}
