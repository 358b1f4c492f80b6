/*
 * Keeps one loading AlertDialog for the whole process, reached through getInstance with
 * double-checked locking. showLoading creates the dialog lazily from the context it receives and
 * does nothing if the dialog is already showing. Otherwise it shows the dialog as non-cancelable,
 * with the loading layout, the chosen focus and dim settings, and a looping animation. dismiss
 * hides the dialog but keeps the instance, while unregisterLoading also drops it, so the next
 * showLoading builds a new one from a fresh context.
 */
package com.nd.cloudoffice.library.ui.window;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.erp.common.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * @Description 加载框
 *（通用页面弹出加载框只允许弹出一个实例，通过showLoading()设置是否显示）
 *
 */
public class LoadingDialog {
	/**
	 * Bound to the context it was built with, and reused by later calls until unregisterLoading
	 * clears it.
	 */
	private AlertDialog mLoadingDialog;

	private static LoadingDialog mLoadingView;

	private LoadingDialog() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 获取实例
	 * 
	 * @return mLoadingView(实例对象)
	 */
	public static LoadingDialog getInstance() {
		if (mLoadingView == null) {
			synchronized (LoadingDialog.class) {
				if (mLoadingView == null) {
					mLoadingView = new LoadingDialog();
				}
			}
		}
		return mLoadingView;
	}
	
	/**
	 * 销毁Dialog
	 */
	public void dismiss() {
		// Does nothing when no dialog exists or the dialog is already hidden.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
			mLoadingDialog.cancel();
		}
	}
	
	/**
	 * 判断加载框是否正在显示
	 */
	public boolean isShowing() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			return true;
		}
		return false;
	}

	/**
	 * 使用上下文对象创建加载框
	 * 
	 * @param context
	 *            上下文对象
	 */
	public void registerLoading(Context context) {
		if (mLoadingDialog == null) {
			// Only the first call creates the dialog; later calls with another context keep the
			// first dialog.
			mLoadingDialog = new AlertDialog.Builder(context, R.style.AlertDialogStyle).create();
		}
	}

	/**
	 * 弹出对话框
	 * 
	 * @param context
	 *            上下文
	 */
	public void showLoading(Context context) {
		// 默认不可获取焦点 并且弹出背景暗色
		showLoading(context, false, true);
	}

	/**
	 * 弹出对话框
	 * 
	 * @param context 上下文
	 * @param focusable 是否可获取焦点
	 * @param dimBackground 是否背景暗色
	 */
	public void showLoading(Context context, boolean focusable, boolean dimBackground) {

		// 为对象是否已经实例化
		if (mLoadingDialog != null) {
			// 判断是否显示加载框
			if (mLoadingDialog.isShowing()) {
				// A visible dialog is left as it is, including the focus and dim settings from the
				// earlier call.
				return;
			}
		} else { // 为null实例化
			// The dialog keeps the context from this call until unregisterLoading.
			mLoadingDialog = new AlertDialog.Builder(context, R.style.AlertDialogStyle).create();
		}
		// 设置不可取消
		mLoadingDialog.setCancelable(false);
		// 显示加载框
		mLoadingDialog.show();
		// 获取加载框窗口
		Window mDialogWindow = mLoadingDialog.getWindow();
		// 加载布局
		mDialogWindow.setContentView(R.layout.erp_com_dialog_loading);

		// While the flag is set, the dialog window takes no key focus, so key input goes to the
		// window behind it.
		if (!focusable) {
			// 设置焦点不可获取
			mDialogWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		} else {
			mDialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		}
		// 获取LayoutParams(布局设置属性)
		WindowManager.LayoutParams params = mDialogWindow.getAttributes();

		if (dimBackground) {
			// 0.3 darkens the content behind by 30 percent; 0.0 leaves it undimmed.
			params.dimAmount = 0.3f;
		} else {
			params.dimAmount = 0.0f;
		}
		// The changed focus and dim values take effect only once they are written back to the
		// window.
		mDialogWindow.setAttributes(params);
		// 加载动画
		final Animation animation = AnimationUtils.loadAnimation(context, R.anim.erp_com_common_loading);
		// 获取imageView
		final View imageView = mDialogWindow.findViewById(R.id.iv_loading);
		// 开始动画
		imageView.post(new Runnable() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			// Posted to the view's queue so the animation starts after the new layout is attached.
			public void run() {
				imageView.startAnimation(animation);
			}
		});

	}

	/**
	 * 释放加载框
	 */
	public void unregisterLoading() {
		// 取消Dialog
		dismiss();
		// 为null
		mLoadingDialog = null;
	}
}
