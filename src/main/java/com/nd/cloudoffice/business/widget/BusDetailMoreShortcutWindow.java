/*
 * Popup menu for a detail page offering two shortcuts: add a talk record and associate with a
 * contact. Both constructors store the context, inflate the menu layout as the popup's content and
 * attach this window as the click handler of both items. onClick passes the clicked item's view id
 * to the listener and closes the popup.
 */
package com.nd.cloudoffice.business.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.cloudoffice.riverlilibrary.widget.BasePopupWindow;
import com.nd.cloudoffice.business.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 为详情页更多快捷操作
 */
public class BusDetailMoreShortcutWindow extends BasePopupWindow implements View.OnClickListener{
	
	/**
	 * 快捷菜单点击事件
	 */
	public interface OnItemClickListener{
		/**
		 * 快捷菜单点击
		 * @param resId
		 */
		public void onMoreShortcutItemClick(int resId);
	}
	
	/** 快捷菜单点击监听 */
	private OnItemClickListener mOnItemClickListener;
	
	/** 添加聊天记录 */
	private TextView mAddTalkRecordText;
	
	/** 关联到联系人 */
	private TextView mAssociateToContactText;
	
	/** 容器布局 */
	private LinearLayout mContainerLayout;
	
	/** 上下文 */
	private Context mContext;

	public BusDetailMoreShortcutWindow(Context context, Window window) {
		super(context, window);
		// initParams must run before initViews, which inflates through the stored context.
		initParams(context);
		initViews();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public BusDetailMoreShortcutWindow(Context context, Window window,boolean isDark) {
		super(context, window,isDark);
		initParams(context);
		initViews();
	}
	
	/** 初始化事件*/
	private void initEvents() {
		mAddTalkRecordText.setOnClickListener(this);
		mAssociateToContactText.setOnClickListener(this);
	}

	/**
	 * 初始化变量
	 * @param context
	 */
	private void initParams(Context context) {
		mContext = context;
	}
	
	/**
	 * 初始化自身布局
	 */
	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContainerLayout = (LinearLayout) inflater.inflate(R.layout.item_bus_detail_more_shorcut, null);
		// Measuring with zero specs (unspecified) gives the content its natural size before it is
		// shown.
		mContainerLayout.measure(0, 0);
		setContentView(mContainerLayout);
		setWidth(RelativeLayout.LayoutParams.WRAP_CONTENT);
		setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
		// A zero color is fully transparent, so only the inflated layout's own background shows.
		setBackgroundDrawable(new ColorDrawable(0));
		mAddTalkRecordText = (TextView) mContainerLayout.findViewById(R.id.tv_shortcut_add_talk_record);
		mAssociateToContactText = (TextView) mContainerLayout.findViewById(R.id.tv_shortcut_associate_to_contact);
		initEvents();
	}

	@Override
	public void onClick(View v) {
		// Only the two shortcut ids are handled. The listener from setOnItemClickListener is
		// called without a null check, so it must be set before the popup is clicked; the popup
		// dismisses after the callback.
		int viewId = v.getId();
		if (viewId == R.id.tv_shortcut_add_talk_record) {
			mOnItemClickListener.onMoreShortcutItemClick(R.id.tv_shortcut_add_talk_record);
			dismiss();
		} else if (viewId == R.id.tv_shortcut_associate_to_contact) {
			mOnItemClickListener.onMoreShortcutItemClick(R.id.tv_shortcut_associate_to_contact);
			dismiss();
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}
	
}
