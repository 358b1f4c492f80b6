/*
 * Static helpers that build the app's standard dialogs: two date pickers that write the chosen
 * date back into the caller's Calendar, and a reminder dialog drawn from a custom layout with an
 * optional title, message and two buttons. The shorter showAlertDialog overloads pass their
 * arguments on to the seven-argument version. That version returns null, and shows nothing, when
 * the activity is null or finishing. The Callback overload wraps it, maps the two buttons to
 * YES_OR_NO_YES and YES_OR_NO_NO, and then narrows the dialog. A reflection helper writes a
 * dialog's mShowing field.
 */
package com.nd.cloudoffice.business.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.nd.cloudoffice.business.MEApplication;
import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.base.Callback;
import com.nd.cloudoffice.business.widget.datepicker.CustDatePickerView;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;

import modify.z.com.bigkoo.pickerview.TimePickerView;

@SuppressLint("NewApi")
public class MDialog {
	
	/**
	 * 确认消息：取消
	 */
	public static final int YES_OR_NO_NO = 0;
	/**
	 * 确认消息：确认
	 */
	public static final int YES_OR_NO_YES = 1;
	
	/**
	 * 设置Dialog关闭
	 * @param dialog
	 * @param isExit 是否关闭
	 */
    public static void setAlertDialogExit(DialogInterface dialog, boolean isExit) {  
        try {  
            // Looks up mShowing on the direct superclass of the dialog's runtime class, so this
            // works only when that class declares the field. Any failure is printed and otherwise
            // ignored.
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, isExit);
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
    }  
    
    /**
     * 显示时间选择器
     * @param context
     * @param mDate
     * @param title
     * @param callback
     */
	public static DatePickerDialog showDatePickerDialog(Context context, final Calendar mDate, String title, final Callback<DatePicker> callback) {
		// The picker opens at mDate's year, month and day. The month is zero-based, as Calendar
		// stores it.
		DatePickerDialog mDatePickerDlg = new DatePickerDialog(context, new android.app.DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // mDate is changed in place, with its hour, minute and second set to zero. The
                // callback then receives the DatePicker, not the Calendar.
                mDate.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
                if(callback != null) {
                	callback.onResult(view);
                }
            }
        }, mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH), mDate.get(Calendar.DAY_OF_MONTH));
		mDatePickerDlg.setTitle(title);
		
		// The dialog is returned without being shown; the caller must call show().
		return mDatePickerDlg;
	}
	
	/**
	 * 显示时间选择器
	 * @param context
	 * @param mDate
	 * @param title
	 * @param callback
	 */
	public static CustDatePickerView showDatePicker(Context context, final Calendar mDate, String title, final Callback<Calendar> callback) {
		CustDatePickerView pvTime = new CustDatePickerView(context, TimePickerView.Type.YEAR_MONTH_DAY);
		// 设置当前选中时间
		pvTime.setTime(mDate.getTime());
		// 不循环
		pvTime.setCyclic(false);
		pvTime.setCancelable(true);
		pvTime.setTitle(title);
		// 时间选择后回调
		pvTime.setOnTimeSelectListener(new CustDatePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				// The caller's Calendar is overwritten with the picked date, and that same object
				// is handed to the callback.
				mDate.setTime(date);
				if(callback != null) {
					callback.onResult(mDate);
				}
			}
		});
		// Unlike showDatePickerDialog, this picker is shown before it is returned.
		pvTime.show();
		
		return pvTime;
	}
	
	
	
	/*******************************************************************
	 *  提醒Dialog
	 *******************************************************************/
	
	/**
	 * 显示提醒Dialog
	 * @param activity
	 * @param title
	 * @param content
	 */
	public static AlertDialog showAlertDialog(Activity activity, CharSequence title, CharSequence content) {
		// A single OK button with no listener, so pressing it only closes the dialog.
		return showAlertDialog(activity, title, content, MEApplication.getContext().getResources().getString(R.string.busopt_common_dialog_ok_btn_text), null, null, null);
	}
	
	/**
	 * 显示提醒Dialog
	 * @param activity
	 * @param title
	 * @param content
	 * @param buttonText
	 * @param listener
	 */
	public static AlertDialog showAlertDialog(Activity activity, CharSequence title, CharSequence content, String buttonText, final DialogInterface.OnClickListener listener) {
		return showAlertDialog(activity, title, content, buttonText, listener, null, null);
	}
	
	/**
	 * 显示提醒Dialog（自定义按钮）
	 * @param activity
	 * @param title
	 * @param content
	 * @param okButtonText
	 * @param okListener
	 * @param cancelButtonText
	 * @param cancelListener
	 */
	public static AlertDialog showAlertDialog(Activity activity, CharSequence title, CharSequence content, String okButtonText, 
			final DialogInterface.OnClickListener okListener, String cancelButtonText, final DialogInterface.OnClickListener cancelListener) {
		AlertDialog dialog = null;
		// Nothing is built for a null or finishing activity; the method then returns null, so
		// callers must check the result.
		if (activity != null && !activity.isFinishing()) {
			dialog = new AlertDialog.Builder(activity).create();
			// Not cancelable, so the back key does not close it; only the buttons do.
			dialog.setCancelable(false);
			// Shown first; then its window content is replaced with dialog_common in place of the
			// default AlertDialog layout.
			dialog.show();
			dialog.getWindow().setContentView(R.layout.dialog_common);
			
			WindowManager.LayoutParams lp=dialog.getWindow().getAttributes();
			DisplayMetrics dm = MEApplication.getContext().getResources().getDisplayMetrics();
			// The width is the screen width minus 76 dp. At 1080 px and density 3 this gives 1080
			// - 228 = 852 px.
			lp.width = (int) (dm.widthPixels - (dm.density * 76));
			dialog.getWindow().setAttributes(lp);

			TextView titleTv = (TextView) dialog.getWindow().findViewById(R.id.titleTv);
			// A null title, message or button text hides that view. Non-null text is parsed as
			// HTML, so markup such as bold tags is rendered.
			if(title == null) {
				titleTv.setVisibility(View.GONE);
			}else {
				titleTv.setText(Html.fromHtml(title.toString()));
			}
			TextView contentTv = (TextView) dialog.getWindow().findViewById(R.id.contentTv);
			if(content == null) {
				contentTv.setVisibility(View.GONE);
			}else {
				contentTv.setText(Html.fromHtml(content.toString()));
			}
			
			Button okBtn = (Button) dialog.getWindow().findViewById(R.id.okBtn);
			if(okButtonText == null) {
				okBtn.setVisibility(View.GONE);
			}else {
				okBtn.setText(okButtonText);
				final AlertDialog dialog1 = dialog;
				okBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(okListener != null) {
							// The listener runs before the dismiss and receives BUTTON_POSITIVE as
							// which; the cancel button below passes BUTTON_NEGATIVE.
							okListener.onClick(dialog1, DialogInterface.BUTTON_POSITIVE);
						}
						dialog1.dismiss();
					}
				});
			}
			
			Button cancelBtn = (Button) dialog.getWindow().findViewById(R.id.noBtn);
			if(cancelButtonText == null) {
				cancelBtn.setVisibility(View.GONE);
			}else {
				cancelBtn.setText(cancelButtonText);
				final AlertDialog dialog1 = dialog;
				cancelBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(cancelListener != null) {
							cancelListener.onClick(dialog1, DialogInterface.BUTTON_NEGATIVE);
						}
						dialog1.dismiss();
					}
				});
			}
		}
		return dialog;
	}
	
	/**
	 * 显示提醒Dialog（只含确定和取消按钮）
	 * @param activity
	 * @param title
	 * @param content
	 * @param callback
	 * 1：确定
	 * 0：取消
	 */
	public static AlertDialog showAlertDialog(Activity activity, CharSequence title, CharSequence content, final Callback<Integer> callback) {
		AlertDialog dialog = null;
		if (activity != null && !activity.isFinishing()) {
			dialog = MDialog.showAlertDialog(activity, title, content, 
					MEApplication.getContext().getResources().getString(R.string.busopt_common_dialog_ok_btn_text), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// callback is invoked without a null check, so it must be supplied.
							callback.onResult(YES_OR_NO_YES);
							dialog.dismiss();
						}
					}, MEApplication.getContext().getResources().getString(R.string.busopt_common_dialog_cancel_btn_text), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							callback.onResult(YES_OR_NO_NO);
							dialog.dismiss();
						}
					});
			
			// Replaces the width set inside the seven-argument call with 72% of the screen width;
			// 1080 px gives 777.6, truncated to 777 px.
			WindowManager.LayoutParams lp=dialog.getWindow().getAttributes();
			DisplayMetrics dm = MEApplication.getContext().getResources().getDisplayMetrics();
			lp.width = (int) (dm.widthPixels * 0.72);
			dialog.getWindow().setAttributes(lp);
			
		}
		return dialog;
	}
	
}
