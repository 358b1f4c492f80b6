/*
 * Backs a list of templates, each row showing a name, an icon, a delete button and an edit button.
 * getView binds a row from dataList, using a remote icon when sIcon is set and otherwise a
 * drawable picked by lType. Edit opens JbEditTemplateActivity with the row's entity. Delete asks
 * for confirmation, then calls BzJobLog on NDApp.threadPool; on success it removes the entry on
 * the UI thread, rebinds the list and broadcasts REFRESH_HOME_TEMP_LIST.
 */
package com.nd.cloudoffice.joblog.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.android.cloudoffice.view.AlertDialog;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloudoffice.joblog.R;
import com.nd.cloudoffice.joblog.activity.JbEditTemplateActivity;
import com.nd.cloudoffice.joblog.bz.BzJobLog;
import com.nd.cloudoffice.joblog.common.SysContext;
import com.nd.cloudoffice.joblog.entity.TemplateEntity;

import java.util.ArrayList;
import java.util.List;

public class RepComAdapter extends BaseAdapter{

	private Activity activity;
	/**
	 * After construction this is the caller's own list, so the argument must not be null, and
	 * removals made here also change the caller's list.
	 */
	private List<TemplateEntity> dataList = new ArrayList<>();
	
	public RepComAdapter(Activity activity, List<TemplateEntity> listValue) {
		this.activity = activity;
		this.dataList = listValue;
	}
	
	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder item;
		// Only new rows are inflated; recycled rows reuse the ViewHolder kept in the tag, so each
		// value set below must be set again on every bind.
		if (convertView == null){
			item = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(activity);
			convertView = inflater.inflate(R.layout.cloudjoblog_item_template_manager, null);
			
			item.item_image = (ImageView) convertView.findViewById(R.id.item_image);
			item.item_text = (TextView) convertView.findViewById(R.id.item_text);
			item.btn_template_delete = (TextView)convertView.findViewById(R.id.btn_template_delete);
			item.btn_template_edit = (TextView)convertView.findViewById(R.id.btn_template_edit);
			
			convertView.setTag(item);
		} else {
			item = (ViewHolder) convertView.getTag();
		} 
		final TemplateEntity entity = (TemplateEntity) getItem(position);
		
		item.item_text.setText(entity.getSName());
		
		// With no icon URL the drawable follows lType: 1 daily, 2 weekly, 3 monthly, and any other
		// value custom, so lType 4 shows the custom image.
		if(TextUtils.isEmpty(entity.getSIcon())){
			if(entity.getLType()==1){
				item.item_image.setImageResource(R.drawable.cloudjoblog_daily);
			}else if(entity.getLType()==2){
				item.item_image.setImageResource(R.drawable.cloudjoblog_weekly);
			}else if(entity.getLType()==3){
				item.item_image.setImageResource(R.drawable.cloudjoblog_monthly);
			}else{
				item.item_image.setImageResource(R.drawable.cloudjoblog_custom);
			}
		}else{
			ImagesLoader.getInstance(activity).displayImage(entity.getSIcon(), item.item_image);
		}
		// The listener captures this bind's entity, so a recycled row edits the template it shows
		// now.
		item.btn_template_edit.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(activity, JbEditTemplateActivity.class);
				it.putExtra("Template", entity);
				activity.startActivity(it);
			}
			
		});
		
		//不是默认模版 显示编辑按钮
		if(entity.getLType()==1|| 
			entity.getLType()==2|| entity.getLType()==3){
			// Both branches set visibility because a recycled row may carry the other state.
			item.btn_template_edit.setVisibility(View.GONE);
		}else{
			item.btn_template_edit.setVisibility(View.VISIBLE);
		}
		//删除按钮
		item.btn_template_delete.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				String strTitle = activity.getString(R.string.cloudLog_common_alert_delte)+entity.getSName()+activity.getResources().getString(R.string.cloudLog_common_alert_delte_temp);
				SpannableString spannable = new SpannableString(strTitle);
				// Colours characters 4 through 4 plus the name length, so only with a
				// four-character prefix does it cover exactly the name; for the name "Daily" the
				// span is [4, 9).
				spannable.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.blue_light)), 4, entity.getSName().length()+4,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				new AlertDialog(activity).builder() 
				.setMsgSpannable(spannable)
				.setPositiveButton(activity.getResources().getString(R.string.cloudLog_common_button_title_confirm), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NDApp.threadPool.submit(wRemoveComTemplate);
					}
				}).setNegativeButton(activity.getResources().getString(R.string.cloudLog_common_button_title_cancel), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						 
					}
				}).show();
				
			}
			
			// Sends ctmId as a string. A result whose first element is "1" is success; otherwise a
			// non-null second element is shown as the message, and any other result gets the
			// generic failure toast. Exceptions are only printed, so no toast appears for them.
			Runnable wRemoveComTemplate = new Runnable() {
				@Override
				public void run() {
					
					try {
						//  删除数据
						Object[] finalRs =BzJobLog.wRemoveComTemplate(entity.getCtmId()+"");
						if( finalRs != null && "1".equals(finalRs[0].toString()))
						{
							activity.runOnUiThread(new Runnable(){
								@Override
								public void run() {
									// dataList is changed and notifyDataSetChanged called on the
									// UI thread, where getCount and getView read the list.
									dataList.remove(entity);
									notifyDataSetChanged();
			                        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(SysContext.REFRESH_HOME_TEMP_LIST));
			                       
									ToastHelper.displayToastShort(activity, activity.getResources().getString(R.string.cloudLog_delete_success));
								}
							});
							
						}else if(finalRs != null &&  finalRs[1] != null){
							activity.runOnUiThread(new Runnable(){
								@Override
								public void run() {
									ToastHelper.displayToastShort(activity, finalRs[1].toString());
								}
							});
						}else{
							activity.runOnUiThread(new Runnable(){
								@Override
								public void run() {
									ToastHelper.displayToastShort(activity, activity.getResources().getString(R.string.cloudLog_delete_failure));
								}
							});
							
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			};
			
		});
		return convertView;
	}
	
	/**
	 * Swaps the reference without copying, so later deletes change listNew.
	 */
	public void updateListView(List<TemplateEntity> listNew) {
		dataList = listNew;
		this.notifyDataSetChanged();
	}

	static class ViewHolder {
		ImageView item_image;
		TextView item_text;
		TextView btn_template_delete;
		TextView btn_template_edit;
	}

}
