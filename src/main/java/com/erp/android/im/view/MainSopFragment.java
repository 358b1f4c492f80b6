package com.erp.android.im.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import com.erp.android.R;
import com.nd.erp.todo.common.GroupView;
import com.erp.android.im.adapter.ApproveExpandListAdapter;
import com.erp.android.im.bz.BzToDoList;
import com.erp.android.im.entity.EnToDoListItem;
import com.erp.android.im.entity.EnTodoAndTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import nd.erp.android.app.NDApp;
import nd.erp.sdk.ErpUserConfig;
import nd.erp.sdk.util.BaseHelper;
import nd.erp.sdk.util.ToastHelper;

/**
 * Approve fragment
 */
public class MainSopFragment extends MainAbsFragment {

    void findView(){
		
    	expand_group = (GroupView) mRootView.findViewById(R.id.expand_group);
    	todolistView = (ExpandableListView) mRootView.findViewById(R.id.im_listview);    	
	}
    
    void initView(){
    	
		// The list reports scrolling to expand_group. mScrollListener is attached to expand_group
		// only in updateListData, so paging cannot start before the first successful load.
		todolistView.setOnScrollListener(expand_group);
		
	}

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is wrapped in a new FrameLayout, which inflate attaches it to and returns as
        // mRootView.
        mRootView = inflater.inflate(R.layout.erp_activity_main2_todo_sop_fragment, new FrameLayout(inflater.getContext()));
        findView();
        initView();
        return mRootView;
    }
    
    @Override
    public void onStart(){
    	
    	super.onStart();
 		getSopListFromServer();  		
 	}
    
    @Override
    protected void refresh(boolean force) {
        if (!isResumed())
            return;
        getSopListFromServer();
    }

    private ApproveExpandListAdapter approve_adapter; // Adapter    
    private GroupView expand_group;
    private ExpandableListView todolistView;
    
    /**
     * Starts empty but non-null; a full load replaces it with whatever list the server response
     * holds.
     */
    private List<EnToDoListItem> todolist = new ArrayList<EnToDoListItem>();
    
    private View mRootView;
    
	private int maxTodoCode;
	private int maxTaskCode;
	private int pageIndex=1;
	private int pageSize=10;
	private boolean isLoading;
	private final Object loadLock = new Object();

	public void getSopListFromServer(){	
		todolistView.setVisibility(View.VISIBLE);
		// Blocks scroll paging during a reload. It is cleared after the result is shown or the
		// request fails, and it stays set when there is no network.
		isLoading = true;
		if(BaseHelper.hasInternet(getActivity())){
			displayNetworkError(false);
			displayLoading(true);
			NDApp.threadPool.submit(new Runnable(){
				
				@Override
				public void run() {
					synchronized (loadLock) {
					pageIndex = 1;
					// Same request shape as for kind 3, but for kind 2, page 1, with zero max
					// codes.
					EnTodoAndTask todoAndTask = BzToDoList.getToDoListV2(ErpUserConfig.getInstance().getUserCode(), 2, pageSize, pageIndex, null, 0, 0);
					if(todoAndTask != null){
					    maxTodoCode = todoAndTask.getMaxToDoCode();
					    maxTaskCode = todoAndTask.getMaxTaskCode();
					    todolist = todoAndTask.getToDoListItems();	
					    
					    android.app.Activity activity = getActivity();
					    if(activity == null){
					        return;
					    }
					    activity.runOnUiThread(new Runnable(){
							@Override
							public void run() {
								isLoading = false;
								if(todolist == null || todolist.size() == 0){
									displayListEmpty(true);
								}else{
									displayListEmpty(false);
									mTodoMapList = convertEntitiesToMapList(todolist);
								
								updateListData();
							}
								displayLoading(false);	
							}
						});
					}else{
						// On failure the loading view is hidden and paging is re-enabled, but the
						// previous list stays on screen.
						displayLoading(false);	
						ToastHelper.displayToastWithQuickClose(getActivity(), getString(R.string.erp_immain_hint_getdata_from_network_fail));
						isLoading = false;
					}					
					}
						
				}				
			});			
			
		}else{
			// Without a connection the error view replaces the list.
			displayNetworkError(true);	
			todolistView.setVisibility(View.GONE); 
		}
		
	}
    
    public void updateListData(){
    	todolistView.setVisibility(View.VISIBLE);
        approve_adapter = new ApproveExpandListAdapter(todolistView, getActivity(), mTodoMapList);
        // The adapter also supplies group resources to the GroupView header.
        expand_group.setGroupResGenerater(approve_adapter);
        todolistView.setAdapter(approve_adapter);
        expand_group.setOnScrollListener(mScrollListener);
    }

    AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener(){

		@Override
		public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, final int totalItemCount) {
			
			/* *
			* 滚动到底部的判断方法：
			* 		absListView.getLastVisiblePosition()>=totalItemCount-1
			*/
			if (absListView.getLastVisiblePosition() != -1 && absListView.getLastVisiblePosition()>=totalItemCount-1&&!isLoading){
				isLoading = true;
				NDApp.threadPool.submit(new Runnable(){
					
					@Override
					public void run() {
						synchronized (loadLock) {
						// Advanced before the request and rolled back on a null result. For
						// example, 1 becomes 2, and on failure returns to 1, so a retry asks for
						// the same page.
						pageIndex+=1;
						EnTodoAndTask pageResult = BzToDoList.getToDoListV2(ErpUserConfig.getInstance().getUserCode(), 2, pageSize, pageIndex, null, maxTodoCode, maxTaskCode);
						if(pageResult == null){
							pageIndex-=1;
							isLoading = false;
							return;
						}
						List<EnToDoListItem> todoItemList = pageResult.getToDoListItems();
						if(todoItemList != null&&!todoItemList.isEmpty()&&todolist != null){
							// Appended on the worker thread while loadLock is held; only the map
							// conversion is done on the UI thread.
							todolist.addAll(todoItemList);
							android.app.Activity activity = getActivity();
							if(activity == null){
								return;
							}
							activity.runOnUiThread(new Runnable(){

								@Override
								public void run() {
									mTodoMapList = convertEntitiesToMapList(todolist);
									// Creates an adapter if no full load has installed one yet, so
									// refreshList always has a target.
									if(approve_adapter == null){
										approve_adapter = new ApproveExpandListAdapter(todolistView, getActivity(), mTodoMapList);
									}
									approve_adapter.refreshList(mTodoMapList);
									approve_adapter.notifyDataSetChanged();
									isLoading = false;
								}
								
							});
						}else{
							// An empty or missing item list keeps paging stopped until the next
							// full load.
							isLoading = true;
						}						
						}
					}				
				});				
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView absListView, int i) {
			
		}	
    };
    
    private TreeMap<String,ArrayList<Map<String, Object>>> convertEntitiesToMapList(List<EnToDoListItem> list){
    	 // Converts the items by calling the two-argument overload with kind 2, matching the kind
    	 // used in the requests.
    	 return convertEntitiesToMapList(2, list);
    }
}
