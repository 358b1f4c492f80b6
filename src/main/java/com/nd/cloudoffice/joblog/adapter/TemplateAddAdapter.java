/*
 * Lists templates that can be added, each row showing a name, an icon and an add button. The add
 * button submits MSaveTmpCfg to NDApp.threadPool, which saves a new entity holding only the row's
 * ctmId and sName. On code 1 it posts a success toast, broadcasts REFRESH_HOME_TEMP_LIST and
 * finishes the hosting activity. Any other outcome only shows a toast.
 */
package com.nd.cloudoffice.joblog.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloudoffice.joblog.R;
import com.nd.cloudoffice.joblog.bz.BzJobLog;
import com.nd.cloudoffice.joblog.common.SysContext;
import com.nd.cloudoffice.joblog.entity.ResultData;
import com.nd.cloudoffice.joblog.entity.TemplateEntity;

import java.util.ArrayList;
import java.util.List;

public class TemplateAddAdapter extends BaseAdapter{

	private Activity activity;
	private List<TemplateEntity> dataList = new ArrayList<>();
	
	public TemplateAddAdapter(Activity activity, List<TemplateEntity> listValue) {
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
		if (convertView == null){
			item = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(activity);
			convertView = inflater.inflate(R.layout.cloudjoblog_item_template_add, null);
			
			item.item_image = (ImageView) convertView.findViewById(R.id.item_image);
			item.item_text = (TextView) convertView.findViewById(R.id.item_text);
			item.btn_template_add = (TextView)convertView.findViewById(R.id.btn_template_add);
			
			convertView.setTag(item);
		} else {
			item = (ViewHolder) convertView.getTag();
		} 
		final TemplateEntity entity = (TemplateEntity) getItem(position);
		
		item.item_text.setText(entity.getSName());
		
		// An empty sIcon picks a drawable by lType (1 daily, 2 weekly, 3 monthly, anything else
		// custom); otherwise ImagesLoader loads the URL.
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
		
		//添加模板
		item.btn_template_add.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				NDApp.threadPool.submit(MSaveTmpCfg);
			}
			
			// Created on each bind and holding that bind's entity, so a recycled row's button
			// saves the template it now shows.
			private Runnable MSaveTmpCfg = new Runnable() {
				@Override
				public void run() {
					// Only ctmId and sName are copied; the new entity's other fields keep their
					// defaults, and the one-item list goes to MSaveTmpCfg with false as the second
					// argument.
					TemplateEntity templateEntity=new TemplateEntity();
					templateEntity.setCtmId(entity.getCtmId());
					templateEntity.setSName(entity.getSName());
					List <TemplateEntity> listTemplate=new ArrayList<>();
					listTemplate.add(templateEntity);
					ResultData result = BzJobLog.MSaveTmpCfg(listTemplate,false);
					if( result != null)
					{
						if (1 == result.getCode())
						{
							activity.runOnUiThread(new Runnable(){
								@Override
								public void run() {
								ToastHelper.displayToastShort(activity, activity.getResources().getString(R.string.cloudLog_common_alert_title_addSuc));
								}
							});
							// These two calls run on the worker thread right after the toast is
							// posted, so a successful save closes this screen.
							LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(SysContext.REFRESH_HOME_TEMP_LIST));
							activity.finish();
						}
						else
						{ 
							// Held in a final local so the UI-thread runnable can read it; a null
							// message reaches the toast as it is.
							final String msg=result.getMessage();
							activity.runOnUiThread(new Runnable(){
								@Override
								public void run() {
								ToastHelper.displayToastShort(activity, msg);
								}
							});
						}
					}
					else
					{
						activity.runOnUiThread(new Runnable(){
							@Override
							public void run() {
						// A null result carries no code or message, so the generic add-failure
						// text is shown.
						ToastHelper.displayToastShort(activity, activity.getResources().getString(R.string.cloudLog_common_alert_title_addFail));
							}
						});

					}
				}
			};
		});
		
		return convertView;
	}
	
	public void updateListView(List<TemplateEntity> listNew) {
		dataList = listNew;
		this.notifyDataSetChanged();
	}

	static class ViewHolder {
		ImageView item_image;
		TextView item_text;
		TextView btn_template_add;
	}

}
