package com.erp.android.im.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.erp.android.R;
import com.erp.android.im.adapter.ToDoListAdapter;
import com.erp.android.im.bz.BzToDoList;
import com.erp.android.im.entity.EnToDoListItem;
import com.erp.android.im.entity.EnTodoAndTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.erp.android.app.NDApp;
import nd.erp.sdk.ErpUserConfig;
import nd.erp.sdk.util.BaseHelper;
import nd.erp.sdk.util.DateHelper;
import nd.erp.sdk.util.ToastHelper;

/**
 * Message Fragment
 */
public class MainOtherFragment extends MainAbsFragment {
	
	void findView(){
		
		otherListView = (ListView) mRootView.findViewById(R.id.im_otherlistview);
	}
	
	void initView(){		
		
		otherListView.setOnItemClickListener(messageItemClickListener);
		otherListView.setOnScrollListener(mScrollListener);
	}
	
	@Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a non-null root, two-argument inflate attaches the layout to the new FrameLayout
		// and returns that FrameLayout, so mRootView is the wrapper.
		mRootView = inflater.inflate(R.layout.erp_activity_main2_other_fragment, new FrameLayout(inflater.getContext()));
		// findView must run first because initView registers listeners on the list it looks up.
		findView();
        initView();
		return mRootView;
	}	
	
	@Override
	public void onStart(){
		
		super.onStart();
		getMsgListFromServer();
	}
	
	@Override
	protected void refresh(boolean force) {
		// A refresh while the fragment is not resumed is ignored; the next onStart reloads anyway.
		if (!isResumed())
			return;
		getMsgListFromServer();
	}	
    
    private ToDoListAdapter otherlist_adapter;
    
    private List<EnToDoListItem> todolist;
    private ListView otherListView; 
    
	private View mRootView;
	
    private ArrayList<Map<String, Object>> mOtherList ;   	

	/**
	 * Saved from the page-1 response and sent unchanged with every later page request; page 1
	 * itself is requested with 0 for both.
	 */
	private int maxTodoCode;
	private int maxTaskCode;	
	private int pageIndex=1;
	private int pageSize=10;
	/**
	 * Gates scroll paging. It stays true after an empty page, so no further pages load until
	 * getMsgListFromServer resets it.
	 */
	private boolean isLoading;
	
    private AdapterView.OnItemClickListener messageItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    };
    
	public void getMsgListFromServer(){
		
		// Resets paging so a reload starts again from page 1 and scroll loading is re-enabled.
		pageIndex = 1;
		isLoading = false;
		if(BaseHelper.hasInternet(getActivity())){
			displayNetworkError(false);
			displayLoading(true);
			NDApp.threadPool.submit(new Runnable(){
				
				@Override
				public void run() {
					pageIndex = 1;
					// Requests kind 3 for this user, pageSize rows of page 1, with both max codes
					// 0.
					EnTodoAndTask todoAndTask = BzToDoList.getToDoListV2(ErpUserConfig.getInstance().getUserCode(), 3, pageSize, pageIndex, null, 0, 0);
					if(todoAndTask != null){
					    maxTodoCode = todoAndTask.getMaxToDoCode();
					    maxTaskCode = todoAndTask.getMaxTaskCode();
					    todolist = todoAndTask.getToDoListItems();
					}else{
						ToastHelper.displayToastWithQuickClose(getActivity(), getString(R.string.erp_immain_hint_getdata_from_network_fail));
						// On a failed request the previous items are cleared, so the UI step below
						// shows the empty state.
						if(todolist != null){
							todolist.clear();
						}
					}
						
					
					Activity activity = getActivity();
					if(activity == null){
						return;
					}
					// Adapter and view changes must happen on the UI thread, so the result is
					// handed over here.
					activity.runOnUiThread(new Runnable(){

						@Override
						public void run() {
							if(todolist == null || todolist.size() == 0){
								displayListEmpty(true);
							}else{
								displayListEmpty(false);
								convertEntitiesToMapList(todolist);
								updateListData();
							}
							displayLoading(false);								
						}						
					});						
				}				
			});			
			
		}else{
			// Without a connection only a toast is shown and the current list is left as it is.
			ToastHelper.displayToastLong(getActivity(),  this.getString(R.string.erp_immain_hint_invalid_network));	
		}
		
	}
		
	/**
	 * Rebuilds mOtherList from scratch and keeps only items whose type is 3, so other types never
	 * reach the adapter.
	 */
	private ArrayList<Map<String, Object>> convertEntitiesToMapList(List<EnToDoListItem> mTodoList){		
		mOtherList = new ArrayList<Map<String, Object>>();	
		if(mTodoList != null){
			for (int i = 0; i < mTodoList.size(); i++) {
				int type = mTodoList.get(i).getType();	
				if(type == 3){// message
					Map<String, Object> map = new HashMap<String, Object>();
					String head = mTodoList.get(i).getUserID();
					// An empty user ID becomes the text "null" for the avatar key only; "userID"
					// below keeps the original value.
					if(head.equals("")){
						head = "null";
					}
					map.put("head", head);  //头像	
					
					switch (type) {
	                    case 3:
	                        map.put("class", R.drawable.erp_main_tab_message_pressed);
	                        // Builds "begin - end (N小时)" from the formatted begin and end times
	                        // plus the hour difference between them.
	                        map.put("totaltime", DateHelper.TimeFormat(mTodoList.get(i).getBeginTime()) + " - "
	                                + DateHelper.TimeFormat(mTodoList.get(i).getEndTime())+" (" + DateHelper.hourDiff(mTodoList.get(i).getBeginTime(), mTodoList.get(i)
	                                .getEndTime()) + "小时)");
	                        break;
						case 2:
						case 4:
						case 5:
							if(mTodoList.get(i).getMark().equals("1")) {
								map.put("class", R.drawable.erp_main_tab_sop_focused);
							} else {
								map.put("class", R.drawable.erp_main_tab_sop_normal);
							}
	                        map.put("totaltime", "");
                        	break;
	                    case 1:
	                        map.put("class", R.drawable.erp_main_tab_task_focused);
	                        map.put("totaltime", "");
	                        break;
	                    default:
	                        break;
	                }
					
					EnToDoListItem todoItem = mTodoList.get(i);
					map.put("extend1", todoItem.getExtend1());
					map.put("extend2", todoItem.getExtend2());
					map.put("extend3", todoItem.getExtend3());
					
					map.put("Link", mTodoList.get(i).getLink());
					map.put("Title", mTodoList.get(i).getTitle());
					map.put("Code", mTodoList.get(i).getCode());
					
					map.put("OrderType", mTodoList.get(i).getOrderType());
					map.put("Mark", mTodoList.get(i).getMark());
					map.put("State", mTodoList.get(i).getState());
					map.put("lXMPercent", mTodoList.get(i).getlXmPercent());
					map.put("Type", mTodoList.get(i).getType());
					map.put("SOuPersonCode", mTodoList.get(i).getOuPersonCode());
					map.put("SInPersoncode", mTodoList.get(i).getInPersonCode());	
					map.put("InPersonName", mTodoList.get(i).getInPersonName());
					map.put("userID", mTodoList.get(i).getUserID());
					map.put("userName", mTodoList.get(i).getUserName());
					map.put("DelayTimes", mTodoList.get(i).getDelayTimes());
					map.put("userDepName", mTodoList.get(i).getUserDepName());
					
					Date date = mTodoList.get(i).getEndTime();
					// A missing end time defaults to one hour from now; Date rolls the hour over,
					// so 23:30 becomes 00:30 the next day.
					if(date == null){
						date = new Date();
						date.setHours(date.getHours()+1);
					}					
					map.put("DemDate", date);
					
					mOtherList.add(map);
					
				}
			}
		}
		
		// The same list is also kept in mOtherList; callers here read the field and ignore this
		// return value.
		return mOtherList;
	}
    public void updateListData(){
    	// A new adapter is built on every full load rather than refreshing the old one.
    	otherlist_adapter = new ToDoListAdapter(getActivity(), mOtherList);
	    otherListView.setAdapter(otherlist_adapter); 
    }
    
    AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener(){

		@Override
		public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, final int totalItemCount) {			
			// The last visible position is -1 before any row is laid out. With 10 rows, loading
			// starts once row index 9 is visible (9 >= 10-1) and no load is running.
			if (absListView.getLastVisiblePosition() != -1 && absListView.getLastVisiblePosition()>=totalItemCount-1&&!isLoading){
				
				// Set before submitting so the repeated onScroll calls while at the bottom do not
				// queue duplicate requests.
				isLoading = true;
				// Captured so the result can be matched later. With pageIndex 1 this requests page
				// 2.
				final int page = pageIndex + 1;
				NDApp.threadPool.submit(new Runnable(){
					
					@Override
					public void run() {
						EnTodoAndTask pageResult = BzToDoList.getToDoListV2(ErpUserConfig.getInstance().getUserCode(), 3, pageSize, page, null, maxTodoCode, maxTaskCode);
						final List<EnToDoListItem> todoItemList = pageResult == null ? null : pageResult.getToDoListItems();
						if(todoItemList != null && !todoItemList.isEmpty()){
							Activity activity = getActivity();
							if(activity == null){
								return;
							}
							activity.runOnUiThread(new Runnable(){
								@Override
								public void run() {
									// The page is applied only if pageIndex is still one below it
									// and a list exists; otherwise the result is dropped.
									if(page != pageIndex + 1 || todolist == null){
										return;
									}
									pageIndex = page;
									todolist.addAll(todoItemList);
									convertEntitiesToMapList(todolist);
									otherlist_adapter.refreshList(mOtherList);
									otherlist_adapter.notifyDataSetChanged();
									isLoading = false;
								}
							});	
						}else if(pageResult == null){
							isLoading = false;
						}else{
							// An empty page keeps paging stopped, which marks the end of the data.
							isLoading = true;
						}
										
					}				
				});				
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView absListView, int i) {
			
		}	
    };     
}
