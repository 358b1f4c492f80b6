/*
 * Drives a grid of templates in which the last entry is an add tile and each other entry opens a
 * new log from its template. A single isShowDelete flag decides whether delete badges show. A long
 * press, hideDelete or setIsShowDelete changes the flag, and each change calls
 * notifyDataSetChanged so every visible cell rebinds. A confirmed delete runs
 * BzJobLog.MRemoveTempCfg on NDApp.threadPool and removes the entry on the UI thread only when the
 * call returns "1".
 */
package com.nd.cloudoffice.joblog.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.nd.cloudoffice.joblog.activity.JbAddActivity;
import com.nd.cloudoffice.joblog.activity.JbAddTemplateActivity;
import com.nd.cloudoffice.joblog.bz.BzJobLog;
import com.nd.cloudoffice.joblog.entity.TemplateEntity;

import java.util.ArrayList;
import java.util.List;

public class TemplateAdapter extends BaseAdapter{

	private Activity activity;
	private List<TemplateEntity> dataList = new ArrayList<TemplateEntity>();
	/**
	 * Shared by all cells: false until the first long press, and cleared by any cell click or by
	 * hideDelete.
	 */
	private boolean isShowDelete;
	
	public TemplateAdapter(Activity activity, List<TemplateEntity> listValue) {
		this.activity = activity;
		this.dataList = listValue;
	}
	
	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public TemplateEntity getItem(int i) {
		return dataList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder item;
		if (convertView == null){
			item = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(activity);
			convertView = inflater.inflate(R.layout.cloudjoblog_item_drag_grid, null);
			
			item.item_image = (ImageView) convertView.findViewById(R.id.item_image);
			item.item_text = (TextView) convertView.findViewById(R.id.item_text);
			item.item_delete = (ImageView) convertView.findViewById(R.id.item_delete);
			
			convertView.setTag(item);
		} else {
			item = (ViewHolder) convertView.getTag();
		} 
		final TemplateEntity entity = (TemplateEntity) getItem(position);
		
		item.item_text.setText(entity.getSName());
		
		// The last position always gets the add icon whatever its entity holds, so with 4 entries
		// position 3 shows it. Other cells fall back to the daily drawable when sIcon is empty.
		if(position==dataList.size()-1){//最后一个
			item.item_image.setImageResource(R.drawable.cloudjoblog_add);
		}else{
			if(TextUtils.isEmpty(entity.getSIcon())){
				item.item_image.setImageResource(R.drawable.cloudjoblog_daily);
			}else{
				ImagesLoader.getInstance(activity).displayImage(entity.getSIcon(), item.item_image);
			}
		}
		
		
		// Set on every bind so a recycled cell keeps no stale badge; the check below then hides it
		// on the add tile even in delete mode.
		if(isShowDelete){
			item.item_delete.setVisibility(View.VISIBLE);
		}else{
			item.item_delete.setVisibility(View.GONE);
		}
		//最后一个Item不显示删除按钮
		if(position==dataList.size()-1){//最后一个
			item.item_delete.setVisibility(View.GONE);
		}
		
		item.item_delete.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				String strTitle = activity.getString(R.string.cloudLog_common_alert_delte)+entity.getSName()+activity.getResources().getString(R.string.cloudLog_common_alert_delte_temp);
				SpannableString spannable = new SpannableString(strTitle);
				// Highlights characters 4 through 4 plus the name length, which covers exactly the
				// name only when the prefix string has four characters.
				spannable.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.blue_light)), 4, entity.getSName().length()+4,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				new AlertDialog(activity).builder() 
				.setMsgSpannable(spannable)
				.setPositiveButton(activity.getResources().getString(R.string.cloudLog_common_button_title_confirm), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NDApp.threadPool.submit(MRemoveTempCfg);
					}
				}).setNegativeButton(activity.getResources().getString(R.string.cloudLog_common_button_title_cancel), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						 
					}
				}).setPosTextColor(activity.getResources().getColor(R.color.joblog_red)).show();
			}
			
			// Removal is keyed by tpcId as a string. Success needs a non-null result whose first
			// element is "1". Otherwise a non-null second element is shown as the message, and
			// anything else gets the failure toast. Unlike RepComAdapter, a thrown exception also
			// shows that toast.
			Runnable MRemoveTempCfg = new Runnable() {
				@Override
				public void run() {
					
					try {
						//  删除数据
						Object[] finalRs =BzJobLog.MRemoveTempCfg(entity.getTpcId()+"");
						if( finalRs != null && "1".equals(finalRs[0].toString()))
						{
							activity.runOnUiThread(new Runnable(){
								@Override
								public void run() {
									dataList.remove(entity);
									notifyDataSetChanged();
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
						activity.runOnUiThread(new Runnable(){
							@Override
							public void run() {
								ToastHelper.displayToastShort(activity, activity.getResources().getString(R.string.cloudLog_delete_failure));
							}
						});
					}
				}
				
			};
			
		});
		
		
		
		convertView.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				
				// A click in delete mode leaves it and still goes on to the normal action below.
				if(isShowDelete){
					isShowDelete = false;
					notifyDataSetChanged();
				}
				// The add tile is found by its name matching the addMoule string, not by position,
				// so any entry with that name opens JbAddTemplateActivity.
				TemplateEntity entity = dataList.get(position);
				if(activity.getResources().getString(R.string.cloudLog_mmamager_addMoule).equals(entity.getSName())){
					Intent intent=new Intent(activity,JbAddTemplateActivity.class);
					activity.startActivity(intent);

				}else{
					Intent intent=new Intent(activity,JbAddActivity.class);
					intent.putExtra("JB_ENTIY", entity);
					// Started for a result, so the hosting activity gets the outcome under request
					// code 2.
					activity.startActivityForResult(intent, 2);

				}
		
			}
		});
		// 长按切换删除按钮的显示
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
		
			@Override
			public boolean onLongClick(View v) {
				setIsShowDelete();
				// Returning true consumes the long press so no click follows it.
				return true;
			}
		});

		return convertView;
	}
	
	public void hideDelete(){
		isShowDelete = false;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Flips the flag and rebinds every cell; the long-press handler calls this, so each long press
	 * turns delete mode on or off.
	 */
	public void setIsShowDelete(){
		if(isShowDelete){
			isShowDelete = false;
		}else{
			isShowDelete = true;
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Swaps the reference without copying; later deletes change listNew, and the new list's last
	 * entry becomes the add tile.
	 */
	public void updateListView(List<TemplateEntity> listNew) {
		dataList = listNew;
		this.notifyDataSetChanged();
	}

	static class ViewHolder {
		ImageView item_image;
		ImageView item_delete;
		TextView item_text;
	}

}
