/*
 * Base for the actions offered when a plain number in a message is tapped. doNumClick opens a
 * MaterialDialog titled with the stored number text and listing the subclass's getItems strings.
 * Selecting row i calls the i-th listener from getListners, so subclasses return both arrays in
 * the same order and with the same length. getLayout builds a separate row view that runs its
 * listener and then dismisses the dialog field set by showMenuDialog.
 */
package com.nd.module_im.im.widget.msg_num_click;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.R;

/**
 * 纯数字点击效果基类
 * 
 */
public abstract class AbstractMsgNumClick implements IMsgNumClick {

	protected Context context;
	protected String text;
	/**
	 * Set each time showMenuDialog builds a dialog; rows from getLayout dismiss whichever dialog
	 * was built last.
	 */
	private MaterialDialog dialog;

	/***
	 * 构造方法
	 * 
	 * @param context
	 * @param num
	 */
	public AbstractMsgNumClick(Context context, String num) {
		this.context = context;
		this.text = num;
	}

	/**
	 * 执行点击效果
	 */
	@Override
	public void doNumClick() {
		showMenuDialog(context, text, getItems(), getListners());
	}

	/***
	 * 显示菜单对话框
	 */
	protected void showMenuDialog(Context context,String title, String[] items,
			final View.OnClickListener[] listners) {

		// No items means no dialog. A listener array whose length differs from the items also
		// shows nothing, while a null listener array shows the list with no actions.
		if (items == null || items.length == 0) {
			return;
		}
		if (listners != null && items.length != listners.length) {
			return;
		}

		dialog = new MaterialDialog.Builder(context)
				.title(title)
				.items(items)
				.itemsCallback(new MaterialDialog.ListCallback() {
					@Override
					public void onSelection(MaterialDialog dialog, View itemView,
											int which, CharSequence text) {

						View.OnClickListener listener = null;
						// which is the zero-based row index; a null entry at that index makes the
						// row do nothing.
						if (listners != null && listners.length > which) {

							listener = listners[which];

							if (listener != null) {
								listener.onClick(itemView);
							}
						}

					}
				}).build();

		dialog.show();
	}

	/**
	 * 获取标准布局
	 * 
	 * @param context
	 * @param text
	 * @param listener
	 * @return
	 */
	protected View getLayout(Context context, String text, OnClickListener listener) {
		final OnClickListener lis = listener;
		LinearLayout linearLayout = new LinearLayout(context);

		// Row height comes from a dimension resource, and FILL_PARENT makes the row as wide as its
		// parent.
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
				context.getResources().getDimensionPixelSize(R.dimen.chat_like_account_item_height));
		lp.gravity = Gravity.CENTER;

		linearLayout.setOrientation(LinearLayout.VERTICAL);

		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setTextColor(context.getResources().getColor(R.color.im_chat_like_account_btn_text_color));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				context.getResources().getDimensionPixelSize(R.dimen.chat_like_account_btn_text_size));
		textView.setGravity(Gravity.CENTER);

		LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.FILL_PARENT);
		lp2.gravity = Gravity.CENTER;
		linearLayout.addView(textView, lp2);

		linearLayout.setLayoutParams(lp);

		linearLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if (lis != null) {
					lis.onClick(view);
				}
				dialog.dismiss();
			}
		});
		return linearLayout;
	}

	/***
	 * 获取标题
	 * 
	 * @param num
	 *            -纯数字文本
	 * @return
	 */
	abstract public String getTitle(String num);

	/***
	 * 获取所有显示项文本
	 * 
	 * @return
	 */
	abstract public String[] getItems();

	/***
	 * 获取所有点击监听器
	 * 
	 * @return
	 */
	abstract public OnClickListener[] getListners();

}
