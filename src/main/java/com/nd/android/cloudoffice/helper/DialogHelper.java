package com.nd.android.cloudoffice.helper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;

import com.erp.common.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 对话框生成帮助类
 * 
 */
public class DialogHelper {

	/**
	 * Boolean.FALSE unboxes to false, so the print never runs; only the reference to Hack remains.
	 */
	public DialogHelper() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 创建对话框Builder实例
	 * 
	 * @param context
	 *            上下文参数
	 * @param iconId
	 *            标题图标ID，如果传入0，则表示没有图标
	 * @param title
	 *            标题
	 * @param msg
	 *            消息内容
	 * @param cancelable
	 *            是否可back取消
	 * @return
	 */
	public static AlertDialog.Builder createDialogBuilder(Context context, int iconId,
			int title, int msg, boolean cancelable) {

		// Title and message are resource IDs here. A message ID of 0 leaves the dialog without a
		// message.
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title)
				.setCancelable(cancelable);
		if (iconId != 0) {
			builder.setIcon(iconId);
		}
		if (msg != 0) {
			builder.setMessage(msg);
		}
		return builder;
	}

	/**
	 * 创建对话框Builder实例
	 * 
	 * @param context
	 *            上下文参数
	 * @param iconId
	 *            标题图标ID，如果传入0，则表示没有图标
	 * @param title
	 *            标题
	 * @param msg
	 *            消息内容
	 * @param cancelable
	 *            是否可back取消
	 * @return
	 */
	public static AlertDialog.Builder createDialogBuilder(Context context, int iconId,
			String title, String msg, boolean cancelable) {

		// An empty or null message leaves the dialog without a message; the title is set as given.
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title)
				.setCancelable(cancelable);
		if (iconId != 0) {
			builder.setIcon(iconId);
		}
		if (Helper.isNotEmpty(msg)) {
			builder.setMessage(msg);
		}
		return builder;
	}

	/**
	 * 创建对话框Builder实例
	 * 
	 * @param context
	 *            上下文参数
	 * @param iconId
	 *            标题图标ID，如果传入0，则表示没有图标
	 * @param title
	 *            标题
	 * @param msg
	 *            消息内容
	 * @param cancelable
	 *            是否可back取消
	 * @param positiveText
	 *            确定按钮的文本，如果为null，则使用Android默认字样
	 * @param positiveListener
	 *            确定按钮的点击事件处理句柄，如果为null，则点击后关闭对话框
	 * @param negativeText
	 *            取消按钮的文本，如果为null，则使用Android默认字样
	 * @param negativeListener
	 *            取消按钮的点击事件处理句柄，如果为null，则点击后关闭对话框
	 * @param neutralText
	 *            中立按钮的文本，可以为null，如果为null，则没有中立按钮
	 * @param neutralListener
	 *            中立按钮的点击事件处理句柄，可以为null
	 * @return
	 */
	public static AlertDialog.Builder createDialogBuilder(Context context, int iconId,
			String title, String msg, boolean cancelable, String positiveText,
			DialogInterface.OnClickListener positiveListener, String negativeText,
			DialogInterface.OnClickListener negativeListener, String neutralText,
			DialogInterface.OnClickListener neutralListener) {
		// Empty button text falls back to the platform OK/Cancel strings. A null listener is
		// replaced by one that only dismisses, so both buttons are always present.
		AlertDialog.Builder builder = createDialogBuilder(context, iconId, title, msg,
				cancelable);
		builder.setPositiveButton(Helper.isEmpty(positiveText) ? context
				.getString(android.R.string.ok) : positiveText,
				Helper.isNull(positiveListener) ? (new DialogInterface.OnClickListener() {
					{
						// This initializer is the same never-run reference to Hack; every
						// dismiss-only listener below repeats it.
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}) : positiveListener);
		builder.setNegativeButton(Helper.isEmpty(negativeText) ? context
				.getString(android.R.string.cancel) : negativeText,
				Helper.isNull(negativeListener) ? (new DialogInterface.OnClickListener() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}) : negativeListener);
		// The neutral button is added only for non-empty text; its listener is optional.
		if (Helper.isNotEmpty(neutralText)) {
			builder.setNeutralButton(neutralText, Helper.isNull(neutralListener) ? (new DialogInterface.OnClickListener() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}) : neutralListener);
		}
		return builder;
	}

	/**
	 * 创建对话框Builder实例
	 * 
	 * @param context
	 *            上下文参数
	 * @param iconDrawable
	 *            标题图标Drawable，如果传入null，则表示没有图标
	 * @param title
	 *            标题
	 * @param msg
	 *            消息内容
	 * @param cancelable
	 *            是否可back取消
	 * @return
	 */
	public static AlertDialog.Builder createDialogBuilder(Context context,
			Drawable iconDrawable, String title, String msg, boolean cancelable) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title)
				.setCancelable(cancelable);
		// A null drawable means no icon, matching iconId 0 in the other overloads.
		if (Helper.isNotNull(iconDrawable)) {
			builder.setIcon(iconDrawable);
		}
		if (Helper.isNotEmpty(msg)) {
			builder.setMessage(msg);
		}
		return builder;
	}

	/**
	 * 弹出确认对话框
	 * 
	 * @param context
	 *            上下文参数
	 * @param iconId
	 *            标题图标ID，如果传入0，则表示没有图标
	 * @param title
	 *            标题
	 * @param msg
	 *            消息内容
	 * @param cancelable
	 *            是否可back取消
	 * @param listener
	 *            点击事件处理方法，可以为null，如果为null，则直接关闭对话框
	 */
	public static void showAlertDialog(Context context, int iconId,
			String title, String msg, boolean cancelable,
			DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = createDialogBuilder(context, iconId, title, msg,
				cancelable);
		// Exactly one OK button is added; a null listener gets a dismiss-only handler.
		if (Helper.isNull(listener)) {
			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		} else {
			builder.setPositiveButton(android.R.string.ok, listener);
		}
		// Exceptions from create() or show() reach the caller; unlike showConfirmDialog, nothing
		// is caught here.
		builder.create().show();
	}

	/**
	 * 弹出确认对话框，弹框没有图标显示
	 * 
	 * @param context
	 *            上下文参数
	 * @param title
	 *            标题
	 * @param msg
	 *            消息内容
	 * @param cancelable
	 *            是否可back取消
	 */
	public static void showAlertDialog(Context context, String title,
			String msg, boolean cancelable) {
		// Icon 0 and a null listener give an icon-less dialog with a dismiss-only OK button.
		showAlertDialog(context, 0, title, msg, cancelable, null);
	}

	/**
	 * 弹出带确定和取消按钮的对话框，取消按钮使用Android默认字样
	 * 
	 * @param context
	 *            上下文参数
	 * @param iconId
	 *            标题图标ID，如果传入0，则表示没有图标
	 * @param title
	 *            标题
	 * @param msg
	 *            消息内容
	 * @param cancelable
	 *            是否可back取消
	 * @param positiveText
	 *            确定按钮的文本资源ID，如果为0，则使用Android默认字样
	 * @param positiveListener
	 *            确定按钮的点击事件处理句柄，如果为null，则点击后关闭对话框
	 */
	public static void showConfirmDialog(Context context, int iconId,
			String title, String msg, boolean cancelable, int positiveText,
			DialogInterface.OnClickListener positiveListener) {
		// Zero negative and neutral IDs give a default Cancel button and no neutral button.
		showConfirmDialog(context, iconId, title, msg, cancelable,
				positiveText, positiveListener, 0, null, 0, null);
	}

	/**
	 * 弹出带确定、中立和取消按钮的对话框
	 * 
	 * @param context
	 *            上下文参数
	 * @param iconId
	 *            标题图标ID，如果传入0，则表示没有图标
	 * @param title
	 *            标题
	 * @param msg
	 *            消息内容
	 * @param cancelable
	 *            是否可back取消
	 * @param positiveText
	 *            确定按钮的文本资源ID，如果为0，则使用Android默认字样
	 * @param positiveListener
	 *            确定按钮的点击事件处理句柄，如果为null，则点击后关闭对话框
	 * @param negativeText
	 *            取消按钮的文本资源ID，如果为0，则使用Android默认字样
	 * @param negativeListener
	 *            取消按钮的点击事件处理句柄，如果为null，则点击后关闭对话框
	 * @param neutralText
	 *            中立按钮的文本资源ID，可以为0，如果为0，则没有中立按钮
	 * @param neutralListener
	 *            中立按钮的点击事件处理句柄，可以为null
	 */
	public static void showConfirmDialog(Context context, int iconId,
			String title, String msg, boolean cancelable, int positiveText,
			DialogInterface.OnClickListener positiveListener, int negativeText,
			DialogInterface.OnClickListener negativeListener, int neutralText,
			DialogInterface.OnClickListener neutralListener) {
		// A resource ID of 0 becomes null, so the String overload picks the platform default text,
		// or no neutral button.
		showConfirmDialog(context, iconId, title, msg, cancelable,
				positiveText == 0 ? null : context.getString(positiveText),
				positiveListener,
				negativeText == 0 ? null : context.getString(negativeText),
				negativeListener,
				neutralText == 0 ? null : context.getString(neutralText),
				neutralListener);
	}

	/**
	 * 弹出带确定、中立和取消按钮的对话框
	 * 
	 * @param context
	 *            上下文参数
	 * @param iconId
	 *            标题图标ID，如果传入0，则表示没有图标
	 * @param title
	 *            标题
	 * @param msg
	 *            消息内容
	 * @param cancelable
	 *            是否可back取消
	 * @param positiveText
	 *            确定按钮的文本，如果为null，则使用Android默认字样
	 * @param positiveListener
	 *            确定按钮的点击事件处理句柄，如果为null，则点击后关闭对话框
	 * @param negativeText
	 *            取消按钮的文本，如果为null，则使用Android默认字样
	 * @param negativeListener
	 *            取消按钮的点击事件处理句柄，如果为null，则点击后关闭对话框
	 * @param neutralText
	 *            中立按钮的文本，可以为null，如果为null，则没有中立按钮
	 * @param neutralListener
	 *            中立按钮的点击事件处理句柄，可以为null
	 */
	public static void showConfirmDialog(Context context, int iconId,
			String title, String msg, boolean cancelable, String positiveText,
			DialogInterface.OnClickListener positiveListener, String negativeText,
			DialogInterface.OnClickListener negativeListener, String neutralText,
			DialogInterface.OnClickListener neutralListener) {
		// Any exception while building or showing is printed and swallowed; the dialog is not
		// shown and the caller is not told.
		try {
			AlertDialog.Builder builder = createDialogBuilder(context, iconId, title, msg,
					cancelable, positiveText, positiveListener, negativeText,
					negativeListener, neutralText, neutralListener);
			builder.create().show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 弹出带确定和取消按钮的对话框，弹框没有图标显示
	 * 
	 * @param context
	 *            上下文参数
	 * @param title
	 *            标题
	 * @param msg
	 *            消息内容
	 * @param cancelable
	 *            是否可back取消
	 * @param positiveText
	 *            确定按钮的文本资源ID，如果为0，则使用Android默认字样
	 * @param positiveListener
	 *            确定按钮的点击事件处理句柄，如果为null，则点击后关闭对话框
	 * @param negativeText
	 *            取消按钮的文本资源ID，如果为0，则使用Android默认字样
	 * @param negativeListener
	 *            取消按钮的点击事件处理句柄，如果为null，则点击后关闭对话框
	 */
	public static void showConfirmDialog(Context context, String title,
			String msg, boolean cancelable, int positiveText,
			DialogInterface.OnClickListener positiveListener, int negativeText,
			DialogInterface.OnClickListener negativeListener) {
		showConfirmDialog(context, 0, title, msg, cancelable, positiveText,
				positiveListener, negativeText, negativeListener, 0, null);
	}

	/**
	 * 弹出自定义Dialog
	 * 
	 * @param context
	 *            上下文
	 * @param themeId
	 *            对话框的theme id
	 * @param contentView
	 *            对话框布局内容，如传入null，则不作处理
	 * @param windowLayoutGravity
	 *            若要将对话框显示在屏幕的左上角，传入Gravity.LEFT | Gravity.TOP，参考
	 *            Window.setGravity
	 * @param windowWidthRatio
	 *            若要将对话框的宽度设置为屏幕宽度的80%，则传入0.8
	 * @param canceledOnTouchOutside
	 *            是否可以点击对话框区域之外取消Dialog，{@link Dialog#setCanceledOnTouchOutside(boolean)}
	 * @param cancelable
	 *            此Dialog是否可以通过返回键取消，{@link Dialog#setCancelable(boolean)}
	 * 
	 * @return Dialog
	 */
	public static Dialog showCustomDialog(Context context, int themeId,
			View contentView, int windowLayoutGravity, float windowWidthRatio,
			boolean canceledOnTouchOutside, boolean cancelable) {
		// themeId is passed straight to Dialog and must be a valid style resource.
		Dialog dialog = new Dialog(context, themeId);
		// With a null contentView, the dialog keeps its theme's default content.
		if (contentView != null) {
			dialog.setContentView(contentView);
		}
		dialog.getWindow().setGravity(windowLayoutGravity);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		dialog.setCancelable(cancelable);
		// Width comes from the display metrics at call time. Example: 1080 px wide with ratio 0.8
		// gives 864; the int cast truncates any fraction.
		DisplayMetrics dm = new DisplayMetrics();
		dialog.getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// The attributes object is changed before show(), so the width applies when the window is
		// first laid out; height is left to the theme.
		dialog.getWindow().getAttributes().width = (int) (dm.widthPixels * windowWidthRatio);
		dialog.show();
		return dialog;
	}

	/**
	 * 弹出自定义Dialog，默认居中，宽为屏幕的80%
	 * 
	 * @param context
	 *            上下文
	 * @param contentView
	 *            对话框布局内容，如传入null，则不作处理
	 * @return Dialog
	 */
	public static Dialog showCustomDialog(Context context, View contentView) {
		// Defaults to centered with a width of 80% of the screen.
		return showCustomDialog(context, contentView, Gravity.CENTER, 0.8f);
	}

	/**
	 * 弹出自定义Dialog
	 * 
	 * @param context
	 *            上下文
	 * @param contentView
	 *            对话框布局内容，如传入null，则不作处理
	 * @param windowLayoutGravity
	 *            若要将对话框显示在屏幕的左上角，传入Gravity.LEFT | Gravity.TOP，参考
	 *            Window.setGravity
	 * @param windowWidthRatio
	 *            若要将对话框的宽度设置为屏幕宽度的80%，则传入0.8
	 * @return
	 */
	public static Dialog showCustomDialog(Context context, View contentView,
			int windowLayoutGravity, float windowWidthRatio) {
		// Uses the FW2_Custom_Dialog style and allows cancelling both by outside touch and by
		// back.
		return showCustomDialog(context, R.style.FW2_Custom_Dialog,
				contentView, windowLayoutGravity, windowWidthRatio, true, true);
	}
}
