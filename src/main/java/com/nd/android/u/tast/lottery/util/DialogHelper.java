/*
 * Tracks two progress dialogs for one activity, one for whole-page loading and one for paged
 * loading, each with its own counter.
 */
package com.nd.android.u.tast.lottery.util;

import android.app.Activity;
import android.app.ProgressDialog;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 加载对话框辅助类
 * 
 */
public class DialogHelper {
	
	/** 整页加载对话框的计数 **/
	private int requestCount = 0;
	
	/** 分页加载对话框的计数 **/
	private int pageCount = 0;
	
	/** ProcessDialog，整个页面加载 **/
	private ProgressDialog progressDialog;
	
	/** 分页中加载数据 dialog **/
	private ProgressDialog pageDialog;
	
	private Activity activity;
	
	public DialogHelper(Activity activity) {
		this.activity = activity;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 取消对话框
	 * 
	 * @param isTip true取消分页加载对话框，false取消整页加载对话框
	 */
	public void dismissDialog(boolean isTip) {
		// Either branch resets its counter to 0 even when no dialog is showing. The dialog is
		// dismissed and dropped only while the activity is not finishing; otherwise the reference
		// is kept.
		if (isTip) {
			pageCount = 0;
			if (pageDialog != null && !activity.isFinishing()) {
				pageDialog.dismiss();
				pageDialog = null;
			}
		} else {
			requestCount = 0;
			if (progressDialog != null && !activity.isFinishing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	}

}
