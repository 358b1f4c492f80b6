/*
 * Shows the current user's schedule affairs in two lists, today's and those of the following days,
 * loaded from the local store on a background pool thread each time the fragment starts or refresh
 * is called. onCreateView keeps the inflater, and onStart looks up the views and then loads, so
 * the view fields are usable only after the first onStart. The loader splits the affairs, then
 * posts to the UI thread to fill the adapters, switch between each list and its empty text, and
 * hide the loading indicator. Tapping a row in either list opens EventView with that affair's
 * code.
 */
package com.nd.erp.schedule.messageCenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.erp.schedule.R;
import com.nd.erp.schedule.bz.BzAffair;
import com.nd.erp.schedule.entity.EnAffair;
import com.nd.erp.schedule.view.tm.EventView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import nd.erp.android.app.NDApp;
import nd.erp.android.common.AsyncRunner;
import nd.erp.android.handler.ExceptionHandler;
import nd.erp.sdk.ErpUserConfig;
import nd.erp.sdk.ui.NDListView;
import nd.erp.sdk.util.DateHelper;

public class ScheduleMessage extends Fragment {
	
	private NDListView todayList, moreList;              // 弹出提醒列表
	/**
	 * Saved in onCreateView and used by myListAdapt.getView to inflate each row, so rows can only
	 * be built after the view has been created.
	 */
	private LayoutInflater myInflater;                   // listAdapter专用
	private LinearLayout lytLoading;                     // 提醒信息获取时显示
	private TextView todayEmpty, moreEmpty;
	private ScrollView parentScroll;                     //本Fragment具有滑动效果

     /**
      * 系统启动后首次显示提醒页面
      */
     @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {	    
	    myInflater = inflater;
		return inflater.inflate(R.layout.erp_remind_fragment_message_schedule, container, false);
	}
	
	@Override
	public void onStart(){
		super.onStart();
	    // Views are looked up again and data reloaded on every start, so coming back to the
	    // fragment always shows a freshly read list.
	    findUIControl();
	    initUIControl();  
	}
	@Override
	public void onCreate(Bundle savedInstanceState){
		// The handler is created and registered before super.onCreate, with the hosting activity
		// as its context.
		ExceptionHandler eh = new ExceptionHandler(this.getActivity());
		eh.registerHandler();
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 取得界面控制对象实例
	 */
	private void findUIControl() {
	    // getView() returns the layout here only because this runs from onStart, after
	    // onCreateView has returned it.
	    todayList = (NDListView) getView().findViewById(R.id.list_today);
	    parentScroll = (ScrollView)getView().findViewById(R.id.msg_scrollParent);
	    moreList = (NDListView) getView().findViewById(R.id.list_more);  
	    todayEmpty = (TextView) getView().findViewById(R.id.today_empty);
	    moreEmpty = (TextView) getView().findViewById(R.id.more_empty);
	    lytLoading = (LinearLayout) getView().findViewById(R.id.fullscreen_loading_indicator);	        	    
	}
	
	/**
	 * 初始化提醒界面控件数据，获取提醒数据
	 */
	private void initUIControl(){             
		todayList.setOnItemClickListener(listViewItemClick);
		moreList.setOnItemClickListener(listViewItemClick);
                
		getReminderData();
	}
    
    /**
     * 每条事务的MessageCenter里的列表项的点击响应
     */
    private AdapterView.OnItemClickListener listViewItemClick = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {			
			Intent intent = new Intent(getActivity(), EventView.class);
			// The row is resolved through the clicked list's own adapter, so one listener serves
			// both lists; each item must be an EnAffair.
			intent.putExtra("affairCode", ((EnAffair)parent.getAdapter().getItem(position)).getAffairCode());
			startActivity(intent);
		}
	};
    
	/**
	 * 从本地库获取全部的提醒数据
	 */
	public void getReminderData() {
		// The indicator is hidden again only in the UI callback; if the fragment has lost its
		// activity by then, it stays visible.
		lytLoading.setVisibility(View.VISIBLE);
		NDApp.threadPool.submit(new AsyncRunner(new HashMap<String,Object>()){
			public void run(){
				Date date1 = new Date();     //开始日期
                // Only hours and minutes are cleared; the seconds and milliseconds of the current
                // time remain, so the window starts just after midnight, e.g. at 00:00:37.
                date1.setHours(0);           //date1的时分均为 0
                date1.setMinutes(0);
				
				// Queries an eight-day window, e.g. from Monday 00:00 to the following Tuesday
				// 00:00.
				List<EnAffair> affairList = BzAffair.getAffairList( 
						ErpUserConfig.getInstance().getUserCode(), date1,
						DateHelper.Add(date1,Calendar.DATE, 8));
				final List<EnAffair> todayItems = new ArrayList<EnAffair>();       //当天的事务 
				final List<EnAffair> tomorrowItems = new ArrayList<EnAffair>();    //当天之外的未来几天的事务
				EnAffair lastAffair = null;
				for (EnAffair affair : affairList) {
					// An affair is skipped only when it equals the one just before it, so
					// duplicates are dropped only when the query returns them next to each other.
					if (lastAffair != null && lastAffair.equals(affair)) continue;
					// Compares day-of-month only, e.g. 5 against 5; this separates today from the
					// other days because the eight-day window is shorter than any month.
					if(affair.getBeginTime().getDate()==date1.getDate()){    //判断是否当天
						todayItems.add(affair);
					}else{
						tomorrowItems.add(affair);
					}				
					lastAffair = affair;
				};
				final Activity activity = getActivity();
				// If the fragment was detached while loading, the results are dropped and no view
				// is touched.
				if (activity == null) return;
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if(todayItems.size() == 0){                   //当天无事务则隐藏ListView显示TextView	
	                		todayList.setVisibility(View.GONE);
	                    	todayEmpty.setVisibility(View.VISIBLE);	                	
	                	} else{                                       //当天有事务则显示ListView隐藏TextView	                		
	                	 	todayList.setVisibility(View.VISIBLE);
	                		todayEmpty.setVisibility(View.GONE);
	    				todayList.setAdapter(new myListAdapt(getActivity(),todayItems));
	                	}
	                	if(tomorrowItems.size() == 0){                //当天之外无事务则隐藏ListView显示TextView
	                		moreList.setVisibility(View.GONE);
	                    	moreEmpty.setVisibility(View.VISIBLE);
	                	} else{     
	                		moreList.setVisibility(View.VISIBLE);
	                    	moreEmpty.setVisibility(View.GONE);
	                		moreList.setAdapter(new myListAdapt(getActivity(),tomorrowItems));
	                	}                	
	                	// Each reload leaves the page scrolled back to the top, after both lists
	                	// have been rebuilt.
	                	parentScroll.scrollTo(0, 0);
	                	lytLoading.setVisibility(View.GONE);
					}
				});  
				
			}
		});
		
	}
	 
	/**
	 * 新建list控件时为其创建一个MyListAdapt实例以显示内容
	 *
	 */
	private class myListAdapt extends BaseAdapter {
		/**
		 * Never null: a null list given to the constructor becomes an empty list, so getCount
		 * returns 0.
		 */
		private List<EnAffair> enAffairs;
		
		public myListAdapt(Context context, List<EnAffair> msgs) {
			this.enAffairs = msgs == null ? new ArrayList<EnAffair>() : msgs;
		}
		
		@Override
		public int getCount() {
			return enAffairs.size();
		}

		@Override
		public Object getItem(int position) {
			return enAffairs.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids shift whenever the list is rebuilt.
			return position;
		}
       
		/**
		 * 取得每项的布局和显示数据
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused.
			LinearLayout lytItem = (LinearLayout)myInflater.inflate(R.layout.erp_remind_item_message_center_list, null);
			ImageView msgType = (ImageView)lytItem.findViewById(R.id.msg_Type); 
			TextView msgTitle = (TextView)lytItem.findViewById(R.id.msg_Title);
			TextView msgTime = (TextView)lytItem.findViewById(R.id.msg_Time);   

			msgType.setImageResource(R.drawable.erp_remind_icon_event_time);
			msgTitle.setText(enAffairs.get(position).getTitle());
			// Shows the start as month, day and time, e.g. 03月05日 14:30.
			msgTime.setText(DateHelper.format("MM月dd日 HH:mm",enAffairs.get(position).getBeginTime()));    	  	
			return lytItem;
		}
		
	} 
	
	/**
	 * Reloads the same way onStart does, so it needs the views that onStart looked up.
	 */
	public void refresh(){
		getReminderData();		
	}
	
}
