package com.nd.cloudoffice.library.ui.window;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.erp.common.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description Toast通用提示类
 */
public class CenterToast {

	private static CenterToast mCenterToast;

	private CenterToast() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * This is a lazy singleton. It keeps no state between calls.
	 */
	public static CenterToast getInstance() {
		if (mCenterToast == null) {
			synchronized (LoadingDialog.class) {
				if (mCenterToast == null) {
					mCenterToast = new CenterToast();
				}
			}
		}
		return mCenterToast;
	}

	/**
	 * 封装Toast
	 * 
	 * @param context
	 *            上下文
	 * @param resId
	 *            图标地址
	 * @param msg
	 *            提示消息
	 * @return toast对象
	 */
	private Toast make(Context context, int resId, String msg) {
		// 填充布局
		View toastCustomView = LayoutInflater.from(context).inflate(R.layout.erp_com_toast_center, null);
		// 设置透明度
		toastCustomView.setAlpha(.6f);

		LinearLayout layout = (LinearLayout) toastCustomView.findViewById(R.id.layout_toast_hint);
		// The cast requires the parent of layout_toast_hint in erp_com_toast_center to be a
		// FrameLayout.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
		// 设置左右外边距
		layoutParams.leftMargin = (int) context.getResources().getDimension(R.dimen.center_toast_left_right_margin);
		layoutParams.rightMargin = (int) context.getResources().getDimension(R.dimen.center_toast_left_right_margin);
		layout.setLayoutParams(layoutParams);

		// 获取控件
		ImageView leftHintIcon = (ImageView) toastCustomView.findViewById(R.id.iv_left_drawable);
		TextView centerHintText = (TextView) toastCustomView.findViewById(R.id.tv_toast_hint);
		// 设置显示的内容
		leftHintIcon.setImageResource(resId);
		centerHintText.setText(msg);
		// 封装根据要求Toast
		Toast getToast = new Toast(context);
		// 设置居中显示
		getToast.setGravity(Gravity.CENTER, 0, 0);
		// 设置布局
		getToast.setView(toastCustomView);
		return getToast;
	}

	/**
	 * 设置一个长时间Toast显示
	 * 
	 * @param context
	 *            上下文
	 * @param resId
	 *            图标地址
	 * @param msg
	 *            提示消息
	 * @param allTime
	 *            显示总时长
	 */
	public void showCustomTimeToast(final Context context, int resId, String msg, final long allTime) {
		// 封装Toast
		final Toast toast = make(context, resId, msg);
		// 设置显示的时长
		toast.setDuration(Toast.LENGTH_LONG);
		// Re-showing every 3000 ms keeps the toast up past a single LENGTH_LONG period. For
		// example, allTime 10000 shows it at 0, 3000, 6000 and 9000, then cancels it at 10000.
		final Timer toastCountTimer = new Timer();
		// 每3秒重复显示一次
		toastCountTimer.schedule(new TimerTask() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			// 任务
			public void run() {
				toast.show();
			}
			// 从现在开始 0 毫秒，所指定的延迟周期为 3 秒
		}, 0, 3000);

		// This one-shot timer ends both the toast and the repeating timer after allTime
		// milliseconds.
		new Timer().schedule(new TimerTask() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void run() {
				// 取消Toast
				toast.cancel();
				// 停止循环显示
				toastCountTimer.cancel();
			}
			// 任务延时操作
		}, allTime);
	}

	/**
	 * 自定义长时间Toast显示
	 * 
	 * @param context
	 *            上下文
	 * @param resId
	 *            图标地址
	 * @param msg
	 *            提示消息
	 */
	public void showLongToast(Context context, int resId, String msg) {
		// 封装Toast
		Toast toast = make(context, resId, msg);
		// 设置显示的时长
		toast.setDuration(Toast.LENGTH_LONG);
		// 显示Toast
		toast.show();
	}

	/**
	 * 自定义显示短时间Toast显示
	 * 
	 * @param context
	 *            上下文
	 * @param resId
	 *            图标地址
	 * @param msg
	 *            提示消息
	 */
	public void showShortToast(Context context, int resId, String msg) {
		// 封装Toast
		Toast toast = make(context, resId, msg);
		// 设置显示的时长
		toast.setDuration(Toast.LENGTH_SHORT);
		// 显示Toast
		toast.show();
	}
}
