/*
 * Shows one month of schedule events as a single scrolling list: a header row for every day,
 * followed by that day's events. getAffairData starts a background thread that calls
 * AffairList2MapList. That method first calls getMonthAffairs to group the month's affairs by day
 * into montList, then builds the row maps. uiHandler hands the rows to a new MonthListAdapter on
 * the switcher's current ListView. Month navigation sets viewDate to the first day of the next or
 * previous month. For the logged-in user's own schedule, when that date falls outside the cached
 * range from BzLoginUser.getTimes and a network is available, more data is fetched on
 * NDApp.threadPool before the reload.
 */
package com.nd.erp.schedule.view.tm.month;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.erp.schedule.R;
import com.nd.erp.schedule.bz.BzAffair;
import com.nd.erp.schedule.common.ListViewFactory;
import com.nd.erp.schedule.entity.EnAffairLayout;
import com.nd.erp.schedule.view.tm.TMFrameActivity;
import com.nd.erp.schedule.view.tm.week.WeekEventListView;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.erp.android.app.NDApp;
import nd.erp.android.bz.BzLoginUser;
import nd.erp.android.common.AsyncRunner;
import nd.erp.android.common.ListViewGestureListener;
import nd.erp.sdk.ErpUserConfig;
import nd.erp.sdk.util.BaseHelper;
import nd.erp.sdk.util.DateHelper;

public class MonthEventListView extends WeekEventListView {
	/**
	 * Affairs grouped by day of the month: index n holds the events for day n+1. It is rebuilt on
	 * each load and read again by scrollToNow.
	 */
	List<List<EnAffairLayout>> montList;
	/**
	 * Day count of the month last loaded. It is static, so every instance of this view shares it.
	 */
	public static int curDays=0;
	/**
	 * Incremented for each load request. A load result is applied only if its number still
	 * matches, so only the latest request updates the list.
	 */
	private volatile int loadSeq=0;
	@Override
	protected void onBaseCreate(Bundle savedInstanceState) {
		super.onBaseCreate(savedInstanceState);
	}

	/**
	 * 消息处理: 对不同消息进行相应的处理.
	 */
	private Handler uiHandler = new Handler() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			// 处理消息
			switch (msg.what) {

			// Load-complete message posted by getAffairData. arg1 carries the request number and
			// obj carries the row maps.
			case 2012525:
				// A newer request has started since this one, so these rows are dropped.
				if (msg.arg1 != loadSeq) break;
				List<Map<String, Object>> listItem = (List<Map<String, Object>>) msg.obj;

				MonthListAdapter adapter = new MonthListAdapter(getSupportActivity(), listItem);
				((ListView) switcher.getCurrentView()).setAdapter(adapter);
				txtLoadingData.setVisibility(View.GONE);
				// 如果为空,则显示“暂时没有数据”给用户.
				if (listItem == null || listItem.size() == 0) {
					txtNoRecord.setVisibility(View.VISIBLE);
					txtAddRecord.setVisibility(View.VISIBLE);
				} else {
					txtNoRecord.setVisibility(View.GONE);
					txtAddRecord.setVisibility(View.GONE);
				}
				// Only the current month jumps to today's row; other months keep the list at the
				// top.
				if(DateHelper.isThisMonth(viewDate)){
					scrollToNow();
				}
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

	public MonthEventListView() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * 取出本月的所有 EnAffairLayout 信息，按天分组保存在 montList 中
	 */
	private void getMonthAffairs() { 
		// Date stores the month as 0-based and the year as an offset from 1900, so both are
		// converted before the lookup.
		curDays=DateHelper.getMaxDaysOfMonth(this.viewDate.getMonth()+1,this.viewDate.getYear()+1900);
		Date curdate = (Date) viewDate.clone();
		curdate.setDate(1);
		Date maxDate=(Date) viewDate.clone();
		maxDate.setDate(1);
		// Date normalises an out-of-range month, so for December month 12 becomes January of the
		// next year. The query range runs from the 1st of this month to the 1st of the next.
		maxDate.setMonth(curdate.getMonth()+1);
		List<EnAffairLayout> affairs = BzAffair.getAffairLayoutList(userID, curdate,maxDate); // 当前月的EnAffairList
		this.datas = affairs; 
		// 按天分组: montList 的第 n 个元素为该月第 n+1 天的事件
		montList = new ArrayList<List<EnAffairLayout>>();
		List<EnAffairLayout> dayobjs = new ArrayList<EnAffairLayout>();
		// The loop closes a day's bucket when the begin date changes between neighbouring affairs.
		// Example: affairs on days 3, 3 and 5 give two empty slots, then the day-3 bucket at index
		// 2, one empty slot, and the day-5 bucket at index 4. It is then padded to 7 entries.
		if(affairs != null && affairs.size() != 0){//判断有数据
			int day = affairs.get(0).getShowBeginTime().getDate();
			if(this.montList.size() < day){//如果当前List集合的长度,小于当前天的数字，则在当前位置填充当前数字个空数据
				int todayLeng = montList.size();
				List<EnAffairLayout> empty = new ArrayList<EnAffairLayout>();
				// Pads up to index day-2 so the next bucket lands at index day-1. Each padding
				// step reuses a single empty list instance.
				for(int i = 0; i < day-todayLeng-1; i++){
					montList.add(empty);
				}
			}
			
			for(int i=0;i<affairs.size();i++){
				EnAffairLayout layout = affairs.get(i);
				if(i != 0){
					Date beginTime = affairs.get(i-1).getShowBeginTime();
					// The day has changed, so the events gathered so far belong to the previous
					// affair's day. That day is the bucket being closed.
					if(layout.getShowBeginTime().getDate() != beginTime.getDate()){
						day = beginTime.getDate();
						if(this.montList.size() < day){//如果当前List集合的长度,小于当前天的数字，则在当前位置填充当前数字个空数据
							int todayLeng = montList.size();
							List<EnAffairLayout> empty = new ArrayList<EnAffairLayout>();
							for(int j = 0; j < day-todayLeng-1; j++){
								montList.add(empty);
							}
							//在指定的位置添加集合，day-1,是因为dayobjs长度总是比当前的天数小
							this.montList.add(day-1, dayobjs); 
							dayobjs = new ArrayList<EnAffairLayout>();
						}
					}
				} 
				dayobjs.add(layout);//存储同一天的事件
				if(i == affairs.size()-1){
					day = layout.getShowBeginTime().getDate();
					if(this.montList.size() < day){
						int todayLeng = montList.size();
						List<EnAffairLayout> empty = new ArrayList<EnAffairLayout>();
						for(int j = 0; j < day-todayLeng-1; j++){
							montList.add(empty);
						}
					}
					this.montList.add(dayobjs);
					// The padding loop runs only while the size is below 7; a longer list is left
					// as it is.
					if(this.montList.size() != 7){//长度不足 7 时用空数据补齐
						int todayLeng = montList.size();
						List<EnAffairLayout> empty = new ArrayList<EnAffairLayout>();
						for(int j = 0; j < 7-todayLeng; j++){
							montList.add(empty);
						}
					}
				}
			}
		}

	}
	private void showNext( TMFrameActivity frm ) {
		txtNoRecord.setVisibility(View.GONE);
		txtAddRecord.setVisibility(View.GONE);
		switcher.showNextScreen();
		// 重新填充数据
		viewDate = (Date) comViewDate.clone();
		getAffairData();
		frm.setMonthText(viewDate);
	}
	private void showPrevious( TMFrameActivity frm ) {
		txtNoRecord.setVisibility(View.GONE);
		txtAddRecord.setVisibility(View.GONE);
		switcher.showPreviousScreen();
		// viewDate was already moved by showPreviousView before this runs.
		getAffairData();
		frm.setMonthText(viewDate);
	}	
	/*
	 * 生成本月每天的日期行及其事件行, 供 listview 使用
	 */
	@Override
	protected List<Map<String, Object>> AffairList2MapList(Date date) {
		getMonthAffairs(); // 获取Layout的信息， list中的每天的Layout为List<EnAffairLayout>	
		List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
		Map<String, Object> mapItem = null;
		int len= (montList!=null&&montList.size()>0)?montList.size():0;
		// Each day gets a header row, even when montList is shorter. The len guard leaves days
		// without a bucket with an empty event list.
		for (int i = 0; i < curDays; i++) {
			Date _date = (Date) viewDate.clone();
			_date.setDate(i + 1);
			mapItem = new HashMap<String, Object>();
			// 当天的日期行
			mapItem.put("affairCode", -1);
			mapItem.put("date", _date);
			// Date.getDay counts from Sunday as 0. This remaps the week so Monday is 0 and Sunday
			// is 6. Example: Sunday 0 becomes 7 and then 6; Monday 1 becomes 0.
			int dayofWeek = _date.getDay(); // 0-6
			if (dayofWeek == 0) {
				dayofWeek = 7;
			}
			dayofWeek = dayofWeek - 1; // 0-6
			mapItem.put("week", dayofWeek);
			listItem.add(mapItem); // 把当天的日期 加入数据中

			/*
			 * 转换为Map并添加到List中.
			 */
			List<EnAffairLayout> list = new ArrayList<EnAffairLayout>();
			if (len> i)
				list = montList.get(i);

			EnAffairLayout curAffairInfo; 
			for(int j = 0; j < list.size(); j++){
				curAffairInfo = list.get(j);
				Date dt = new Date();
				String title="";
				// A type-6 affair whose memo flag is 0 gets an unconfirmed prefix.
				if( BzAffair.checkIsType( curAffairInfo.getTypeCode(),6) ){
					 if( curAffairInfo.getIsMemoAvailability()==0) title=  "[未确认]";
				}
				// A zero server code on the logged-in user's own schedule marks an affair not yet
				// synced. Both prefixes can appear together.
				if (curAffairInfo.getsAffairCode()==0 && userID.equals(ErpUserConfig.getInstance().getUserCode())){ 
					 title += "[未同步]";
				}
				
				mapItem = new HashMap<String, Object>();
				mapItem.put("affairCode", curAffairInfo.getAffairCode());
				mapItem.put("title", title+curAffairInfo.getTitle());
				mapItem.put("isRepeat", curAffairInfo.getIsRepeat());
				mapItem.put("isAffairType", curAffairInfo.getIsAffairType());
				mapItem.put("typeCode", curAffairInfo.getTypeCode());
				mapItem.put("isMemoAvailability", curAffairInfo.getIsMemoAvailability());
				mapItem.put("showBeginTime", curAffairInfo.getShowBeginTime());
				String time ="";
				// Compares the calendar dates. When the end is on a later day, both ends show the
				// full date; otherwise only HH:mm is shown.
				if (DateHelper.getDate(curAffairInfo.getEndTime()).after(DateHelper.getDate(curAffairInfo.getBeginTime())))
					time = DateHelper.format("yyyy-MM-dd HH:mm", curAffairInfo.getBeginTime()) + " - " + DateHelper.format("yyyy-MM-dd HH:mm", curAffairInfo.getEndTime());	
				else time=DateHelper.format("HH:mm", curAffairInfo.getBeginTime()) + " - " + DateHelper.format("HH:mm", curAffairInfo.getEndTime());
				// The duration in hours from DateHelper.hourDiff is appended, for example "09:00 -
				// 11:30 (…小时)".
				time = time+" ("+DateHelper.hourDiff( curAffairInfo.getBeginTime(), curAffairInfo.getEndTime())+"小时)";
				mapItem.put("time", time);
				// The state icon compares against the current time: red while in progress, green
				// for upcoming, gray for finished.
				if (curAffairInfo.getBeginTime().before(dt)&&curAffairInfo.getEndTime().after(dt)){					
					mapItem.put("img", R.drawable.erp_tm_state_red);
				}else if(curAffairInfo.getBeginTime().after(dt)){					
					mapItem.put("img", R.drawable.erp_tm_state_green);
				}else if (curAffairInfo.getEndTime().before(dt)){					
					mapItem.put("img", R.drawable.erp_tm_state_gray);
				}
				listItem.add(mapItem);
			}	
		}
		return listItem;
	}
	@Override
	protected void getAffairData() {
		// Captured before the thread starts. A later call raises loadSeq, and this run then exits
		// or its message is ignored.
		final int seq = ++loadSeq;
		new Thread(new Runnable() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void run() {
				List<Map<String, Object>> listItem;
				// Locking on the class serialises month builds across threads, because they all
				// write the shared montList, datas and curDays.
				synchronized (MonthEventListView.class) {
					if (seq != loadSeq) return;
					listItem = AffairList2MapList(viewDate);
				}
				if (listItem == null) {
					listItem = new ArrayList<Map<String, Object>>();
				}
				// 消息中加入数据.
				Message msg = new Message();
				msg.what = 2012525;
				msg.arg1 = seq;
				msg.obj = listItem;
				// 向消息队列发送数据: 异步的.无依赖.
				uiHandler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	protected void initUIControl() {
		listener = new ListViewGestureListener(this.getSupportActivity(), this.mainHandler); // 手势控制器类的对象
		ListViewFactory viewFactory = 
		new ListViewFactory(this.getSupportActivity(), R.layout.erp_tm_activity_dayeventlist, this.listener);
		viewFactory.setOnCreateContextMenuListener(this.contextMenuListener); // 弹出菜单
		
		// The key array and the view-id array are matched by position, so "title" fills lblTitle
		// and "time" fills lblTime.
		switcher.initSwitcher(viewFactory, R.layout.erp_tm_item_eventlist,
			new String[] { "title", "time", "img" ,"rytParent" ,"addButton" }, 
			new int[] { R.id.lblTitle, R.id.lblTime, R.id.imgState, R.id.ryt_affair_view,R.id.txv_add_affair}, 
			new int[] { R.anim.erp_main_push_left_in, R.anim.erp_main_push_left_out, R.anim.erp_main_push_right_in, R.anim.erp_main_push_right_out }, 
			new ArrayList<>());// 动画 // 节假日.

		// 填充数据: 异步获取 datas
		txtLoadingData.setVisibility(View.VISIBLE);

		this.getAffairData();

	}
 
	/**
	 * 月视图列表的适配器: 日期行与事件行.
	 */
	class MonthListAdapter extends BaseAdapter{

		Context mcontext;
		LayoutInflater listContainer;           //视图容器    
		List<Map<String, Object>> data;
		public MonthListAdapter(Context mcontext, List<Map<String, Object>> data) {
			super();
			this.mcontext = mcontext;
			this.listContainer = LayoutInflater.from(mcontext);
			this.data = data;
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
		
		public int getCount() {
			
			return data.size();
		}
	
		public Object getItem(int arg0) {
			
			return data.get(arg0);
		}
	
		public long getItemId(int arg0) {
			
			return arg0;
		}
	
		public View getView(int arg0, View convertView, ViewGroup arg2) {
			// Inflates a new row on every call and does not reuse convertView.
			View view = listContainer.inflate(R.layout.erp_tm_item_eventlist, null);	
			ImageView imageView = (ImageView) view.findViewById(R.id.imgState);
			TextView lblTitle = (TextView) view.findViewById(R.id.lblTitle);
			TextView lblTime = (TextView) view.findViewById(R.id.lblTime);
			int affairCode=(Integer) data.get(arg0).get("affairCode");
			// -1 marks a day header row. Rows with -2 are left as the bare inflated layout.
			if(!(affairCode== -1 || affairCode == -2 )){
				imageView.setBackgroundResource((Integer) data.get(arg0).get("img"));
				lblTitle.setText((String) data.get(arg0).get("title"));
				lblTime.setText((String) data.get(arg0).get("time"));
			}else{//设置日期的颜色
				if(affairCode== -1){
					Date date=(Date)data.get(arg0).get("date");
					// Even and odd days get alternating translucent backgrounds so the day blocks
					// stand apart.
					if((date.getDate())%2==0){
						view.setBackgroundColor(Color.argb(100,191,191,191));
					}else{
						view.setBackgroundColor(Color.argb(100,66,99,255));
					}
					int j=(Integer) data.get(arg0).get("week");
					imageView.setVisibility(View.GONE);
					lblTitle.setText( week[j]);
					lblTitle.setTextSize(15);
					lblTime.setVisibility(View.GONE);
					TextView lblDate = (TextView) view.findViewById(R.id.lblDate);
					lblDate.setVisibility(View.VISIBLE);
					lblDate.setText(sdf.format( date));
					lblDate.setTextSize(15);
					if(DateHelper.isToday( date )){
						lblTitle.setTextColor(Color.BLUE);
						lblDate.setTextColor(Color.BLUE);
					}
				}
			} 
			
			return view;
		}	    	
	}
	 
	@Override
	public void scrollToNow() {
		int today = new Date().getDate(); // 即当前的天数
		int pos=-1; //当前用户的位置。
		//看是现在还 空了的 日期要多少个 pos.
		if(montList!=null&&montList.size()>0)
		 for (int i=0;i<today-1&&montList.size()>i;i++){		
			 if(montList.get(i)==null|| montList.get(i).size()==0) continue ;
			 int len=montList.get(i).size();
			 pos=len==0?(pos+1):(len+pos);			 
		 }
		 
		// The header rows of days 1 to today are added; the initial -1 makes the result 0-based.
		pos=today+pos	;	
		((ListView) this.switcher.getCurrentView()).setSelection(pos ); 
	}
	@Override
	public void showNextView() {
		final TMFrameActivity frm = (TMFrameActivity) getSupportActivity();
		String id = ErpUserConfig.getInstance().getUserCode();
		// Target is the 1st of the next month; Date rolls December over into January.
		comViewDate = (Date) viewDate.clone();
		comViewDate.setDate(1);
		// 根据当前显示的月份的 1 号和人员的标识取出相关的数据
		comViewDate.setMonth( comViewDate.getMonth() + 1); // 截至为哪天各取前两周
		comDates = BzLoginUser.getTimes(id);
		// With no cached range, both bounds are set to the target, so the range test below is
		// false and no fetch happens.
		if (comDates[0] == null) {// 若不存在取相应数据的起止时间;
			comDates[0] = comDates[1] = comViewDate;
		}
		viewDate = (Date) comViewDate.clone();
		// A fetch is attempted only when viewing one's own schedule and the target lies before or
		// after the cached range.
		if (userID.equals(id)	&& (comViewDate.compareTo(comDates[0]) < 0 || comViewDate.compareTo(comDates[1]) > 0)) { // 表示为自己的
			if ( BaseHelper.hasInternet( this.getSupportActivity() ) ) {
				if (comViewDate.compareTo(comDates[1]) > 0) { // 新到的面跟底面接近情况，往底面后算
					// The fetch runs off the UI thread; showNext is then posted back to it, so the
					// list switches only after new data is stored.
					NDApp.threadPool.submit(new AsyncRunner(
							new HashMap<String, Object>()) {
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public void run() {
							comDates = BzAffair.addERPTwoWeekAffairs(ErpUserConfig
									.getInstance().getUserCode(),comViewDate, false);
							runOnUiThread(new Runnable() {
								{
									if (Boolean.FALSE) {
										System.out.println(Hack.class);
									}
								}

								@Override
								public void run() {
									showNext( frm );
								}
							});
						}
					});

				} else {// 新到的面跟起面接近情况,往前算相应的数据
					NDApp.threadPool.submit(new AsyncRunner(
							new HashMap<String, Object>()) {
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public void run() {
							comDates = BzAffair.addERPTwoWeekAffairs(ErpUserConfig
									.getInstance().getUserCode(),comViewDate, false);
							runOnUiThread(new Runnable() {
								{
									if (Boolean.FALSE) {
										System.out.println(Hack.class);
									}
								}

								@Override
								public void run() {
									showNext( frm );
								}
							});
						}
					});
				}
			} else {// 无网络显示本地存在的数据。
				showNext( frm );
			}
		} else {
			showNext( frm );
		}
		// Runs right away, before any pending fetch finishes, because viewDate was already set
		// above.
		TMFrameActivity.weekDate = (Date) viewDate.clone();
	}

	/**
	 * 上一个月.
	 */
	@Override
	public void showPreviousView() {
		final TMFrameActivity frm = (TMFrameActivity) getSupportActivity();
		String id = ErpUserConfig.getInstance().getUserCode();
		comViewDate = (Date) viewDate.clone();
		comViewDate.setDate(1);
		// 根据当前显示的月份的 1 号和人员的标识取出相关的数据
		comViewDate.setMonth( comViewDate.getMonth() - 1); // 截至为哪天各取前两周
		comDates = BzLoginUser.getTimes(id);
		if (comDates[0] == null) {// 若不存在取相应数据的起止时间;
			comDates[0] = comDates[1] = comViewDate;
		}
		viewDate = (Date) comViewDate.clone();
		if (userID.equals(id)	&& (comViewDate.compareTo(comDates[0]) < 0 || comViewDate.compareTo(comDates[1]) > 0)) { // 表示为自己的
			if ( BaseHelper.hasInternet( this.getSupportActivity() ) ) {
				if (comViewDate.compareTo(comDates[1]) > 0) { // 新到的面跟底面接近情况，往底面后算
					NDApp.threadPool.submit(new AsyncRunner(
							new HashMap<String, Object>()) {
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public void run() {
							comDates = BzAffair.addERPTwoWeekAffairs(ErpUserConfig
									.getInstance().getUserCode(),comViewDate, false);
							runOnUiThread(new Runnable() {
								{
									if (Boolean.FALSE) {
										System.out.println(Hack.class);
									}
								}

								@Override
								public void run() {
									showPrevious( frm );
								}
							});
						}
					});

				} else {// 新到的面跟起面接近情况,往前算相应的数据
					NDApp.threadPool.submit(new AsyncRunner(
							new HashMap<String, Object>()) {
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public void run() {
							comDates = BzAffair.addERPTwoWeekAffairs(ErpUserConfig
									.getInstance().getUserCode(),comViewDate, false);
							runOnUiThread(new Runnable() {
								{
									if (Boolean.FALSE) {
										System.out.println(Hack.class);
									}
								}

								@Override
								public void run() {
									showPrevious( frm );
								}
							});
						}
					});
				}
			} else {// 无网络显示本地存在的数据。
				showPrevious( frm );
			}
		} else {
			showPrevious( frm );
		}
		TMFrameActivity.weekDate = (Date) viewDate.clone();
	}
	@Override
	 public void showTodayView() {
		txtNoRecord.setVisibility(View.GONE);
		txtAddRecord.setVisibility(View.GONE);
		// Returns to the switcher's first screen and reloads the month that contains today.
		switcher.showScreenByIndex(0);
		viewDate = DateHelper.getDate(new Date());
		getAffairData();
		((TMFrameActivity)getSupportActivity()).setMonthText(this.viewDate);   
		TMFrameActivity.weekDate = (Date) viewDate.clone();
	}

}
