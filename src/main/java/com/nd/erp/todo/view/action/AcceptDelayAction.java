/*
 * Shows a popup with a task's title, formatted end date and content, with confirm and cancel
 * buttons. Each button closes the popup and reports back through the listener kept by Action. If
 * filling the views throws, a toast is shown and no popup opens.
 */
package com.nd.erp.todo.view.action;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.erp.todo.R;

import java.util.Date;

import nd.erp.sdk.util.ToastHelper;

public class AcceptDelayAction extends Action {


	public AcceptDelayAction(ActionListener listener) {
		super(listener);
	}

	public void showAcceptDelay(String title,final String content,Date endDate,View parent,Context context){
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.erp_todo_popup_accept_delay, null);
		// Any exception here, such as a null endDate reaching the formatter, returns before
		// showPopup, so neither callback ever fires.
		try {
			((TextView)v.findViewById(R.id.txtName)).setText(title);
			((TextView)v.findViewById(R.id.endDate)).setText(sFormat.format(endDate));
			((TextView)v.findViewById(R.id.txtContent)).setText(content);
		}catch(Exception e) {
			ToastHelper.displayToastWithQuickClose(context, "收到非申请延单的反馈内容");
			return;
		}
		
		final PopupWindow popup = showPopup(v, parent);
		
		v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popup.dismiss();
				notifyCancel();}});
		v.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Confirm carries no data, so listeners receive null as the result.
				notifyDone(null);
				popup.dismiss();
		}});
	}
}
