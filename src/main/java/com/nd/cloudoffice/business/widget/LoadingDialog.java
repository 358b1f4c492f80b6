/*
 * Shows one loading spinner over the screen and takes it down when the caller asks or when the
 * spinner's animation ends. A single shared instance holds the current dialog in dlg. showLoading
 * builds and shows a new dialog only while none is showing. disLoading dismisses it and clears the
 * field, so the next showLoading starts over.
 */
package com.nd.cloudoffice.business.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.nd.cloudoffice.business.R;

/**
 * 加载Dialog
 */
public class LoadingDialog {
	private static LoadingDialog mLoadingView = null;
	private AlertDialog dlg;
	
	/**
	 * Creates the shared instance on the first call; every later call returns that same object.
	 */
	public static LoadingDialog getInstance(){
		if(mLoadingView == null){
			mLoadingView = new LoadingDialog();
		}
		
		return mLoadingView;
	}
	
	private LoadingDialog(){
		
	}
	
	/**
	 * 显示加载动画，默认对话框不获取焦点
	 * @param context
	 */
	public void showLoading(Context context) {
		showLoading(context, true);
	}
	
	/**
	 * 显示加载动画
	 * @param context
	 * @param isProhibitClick 是否设置对话框不获取焦点(true=不获取)
	 */
	public void showLoading(Context context,boolean isProhibitClick) {
		// A call made while a dialog is already up does nothing, so overlapping requests share one
		// spinner.
		if(dlg==null || !dlg.isShowing()){
			try {
				dlg = new AlertDialog.Builder(context,R.style.loading_dialog).create();
				dlg.setCanceledOnTouchOutside(false);
				if(isProhibitClick){
					// With FLAG_NOT_FOCUSABLE the dialog window does not take input focus.
					dlg.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE , WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
				}
			    // The dialog is shown first; only then is its window content replaced with
			    // dialog_loading and its dim removed.
			    dlg.show();
				Window window = dlg.getWindow(); 
				window.setContentView(R.layout.dialog_loading);
				WindowManager.LayoutParams lp=window.getAttributes();
				lp.dimAmount=0f;
			    window.setAttributes(lp);
			    
				Animation ani = AnimationUtils.loadAnimation(context, R.anim.busopt_loading);
				ani.setAnimationListener(new Animation.AnimationListener(){
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						// When the animation runs to its end, the dialog closes itself through
						// disLoading.
						disLoading();
					}
				});
				// The animation starts 50 ms after the layout is set, and loadingImg is looked up
				// only at that point.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						View imageView = window.findViewById(R.id.loadingImg);
						imageView.startAnimation(ani);
					}
				}, 50);
			}catch (Exception e) {
				
			}
		}
	}
	
	/**
	 * 关闭加载动画
	 */
	public void disLoading(){
		try {
			if(dlg != null){
				dlg.dismiss();
				dlg.cancel();
				dlg = null;
			}
		}catch (Exception e) {
		}
	}
}
