/*
 * Shows a grid of apps in the "more" category. The list is filled first from a JSON copy cached in
 * shared preferences, then from a server fetch run on NDApp.threadPool. Each fetch result is
 * cached, then filtered on the UI thread to apps whose AppFactory component exists, stored in
 * mList and handed to the adapter, so mList and the adapter's data stay the same list. Pulling the
 * grid down starts another fetch, guarded by the grid's two completion flags so only one runs at a
 * time. Tapping an item opens its page through AppFactory.
 */
package com.nd.erp.cloudoffice.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.erp.service.util.JSONHelper;
import com.nd.erp.cloudoffice.adapter.AppGridAdapter;
import com.nd.erp.cloudoffice.bz.BzGet;
import com.nd.erp.cloudoffice.entity.AppData;
import com.nd.erp.cloudoffice.entity.ApplicationData;
import com.nd.erp.cloudoffice.utils.ButtonUtils;
import com.nd.erp.cloudoffice.view.R;
import com.nd.erp.cloudoffice.widget.PullRefreshGridView;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

public class MoreAppFragment extends Fragment {
	private View fragmentView;//Fragment所应用的布局
	private PullRefreshGridView gridView;//下拉gridview
	private LinearLayout pullHeadedLayout;//下拉实现view
	/**
	 * Replaced, not edited, by each load; the click handler indexes it by grid position, so it
	 * must be the same list the adapter shows.
	 */
	private List<AppData> mList = new ArrayList<AppData>();//数据显示和存储集合
	private AppGridAdapter adapter;
	/**
	 * Written from the pool thread; the UI runnable reads its own local result instead of this
	 * field.
	 */
	private ApplicationData applicationData;//JOSN解析数据
	
	
	
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
		fragmentView = paramLayoutInflater.inflate(R.layout.cloud_home_more_app_fragment, paramViewGroup, false);
		initView();
		initEven();
		return fragmentView;
	}
	
	@Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to the fragment shows the cache again and fetches from
        // the server again.
        initData();
    }
	
	/***********初始化控件***********/
	private void initView() {
		//初始化控件
		gridView = (PullRefreshGridView) fragmentView.findViewById(R.id.gridview);
		pullHeadedLayout = (LinearLayout)fragmentView.findViewById(R.id.pullHeadedLayout);
		//将下拉view添加到gridview的顶部
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		// The grid's own header view is placed in the separate pullHeadedLayout container rather
		// than inside the grid.
		pullHeadedLayout.addView(gridView.getHeaderView(),layoutParams);
		adapter = new AppGridAdapter(getActivity(), mList);
		gridView.setAdapter(adapter);
		gridView.setOnPullToRefreshingListener(new PullRefreshGridView.PullToRefreshListener() {
			@Override
			public void onPullToRefreshing() {
				//是否允许下拉刷新
				if (gridView.isPullRefreshCompleted() && gridView.isLoadingMoreCompleted()) {
					//禁止同时下拉
					gridView.setPullRefreshCompleted(false);
					gridView.setLoadingMoreCompleted(false);
					// Both flags stay false until getAppList's UI runnable or its no-network
					// branch sets them back to true; a pull that arrives in between does nothing.
					getAppList();
				}
			}
		});
	}

	/***********注册事件***********/
	private void initEven() {
		//添加单击事件
		gridView.setOnItemClickListener(onItemClickListener);
	}
	
	/***********获取app数据***********/
	private void initData() {
		//获取本地数据
		getLocalAppList();
		//获取网络数据
		getAppList();
	}
	
	/***********单击事件***********/
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		// Opens the tapped app if its component, keyed as namespace + "." + bizName, is
		// registered, or if its cmpUrl starts with "online"; otherwise shows a not-installed
		// toast.
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			//判断是否快速点击
			if(ButtonUtils.isFastDoubleClick(R.id.gridview)){
				return;
			}
			//查看app是安装
			if(null != AppFactory.instance().getComponent(mList.get(position).getNamespace()+ "." +mList.get(position).getBizName())) {
				//如果app安装，执行跳转
				AppFactory.instance().goPage(getActivity(), mList.get(position).getCmpUrl());
			}else if (mList.get(position).getCmpUrl().startsWith("online")){//在线应用
				//继续跳转
				AppFactory.instance().goPage(getActivity(), mList.get(position).getCmpUrl());
			} else {
				//提示app没有安装
				ToastHelper.displayToastShort(getActivity(), getResources().getString(R.string.cloudhome_app_not_install));
			}
		}
	};

	/*****************获取服务器数据*******************/
	private void getAppList() {
		// 当网络不可用时泽提示用户
		if (!BaseHelper.hasInternet(getActivity())) {
			// The pull listener set both flags to false before calling here, so they must be reset
			// on this early return or every later pull would be ignored.
			gridView.setPullRefreshCompleted(true);
			gridView.setLoadingMoreCompleted(true);
			ToastHelper.displayToastShort(getActivity(), getResources().getString(R.string.cloudhome_network_error));
			return;
		}
		// Captured on the UI thread so the pool task and the UI runnable both use this Activity
		// even if the fragment is detached later.
		final Activity activity = getActivity();
		//开启线程获取数据
		NDApp.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				ApplicationData fetched = null;
				try {
					applicationData = fetched = BzGet.getAppList(2, 1);//获取的是更多类型的
					//将服务器获取的数据保存到本地
					String data = JSONHelper.serialize(fetched);
                    // The cache goes into the preferences file named by
                    // WorkAppFragment.WORK_APP_LIST under key more_list, which getLocalAppList
                    // reads on the next start.
                    SharedPreferences.Editor sharedPreferences = activity.getSharedPreferences(WorkAppFragment.WORK_APP_LIST,Activity.MODE_PRIVATE).edit();
                    sharedPreferences.putString("more_list", data);
                    sharedPreferences.commit();
				} catch (Exception e) {
					ToastHelper.displayToastShort(activity, activity.getString(R.string.cloudhome_get_error));
					// Clearing the result makes the UI runnable skip the list update but still
					// reset the refresh flags.
					applicationData = fetched = null;
					e.printStackTrace();
				}
				// The field may be overwritten by another fetch before the UI runnable runs, so
				// the UI works on this call's own result.
				final  ApplicationData result = fetched;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(result != null){
							// Only code 1 replaces the list; any other code shows the server's
							// error message and keeps the current grid.
							if(result.getCode() == 1) {
								//设置显示和存储集合
								mList = filterExits(result.getData());
								//尽心界面操作
								if (mList != null) {
									adapter.setData(mList);
								}
							} else {
								//网络错误时泽提示用户
								ToastHelper.displayToastShort(activity, result.getErrorMessage());
							}
						}
						//设置下拉完成
						gridView.setPullRefreshCompleted(true);
						gridView.setLoadingMoreCompleted(true);
					}
				});
			};
		});
	}
	
	/*****************获取本地数据*******************/
	private void getLocalAppList() {
        //获取保存的数据并进行解析
        String appListData = getActivity().getSharedPreferences(WorkAppFragment.WORK_APP_LIST,Activity.MODE_PRIVATE).getString("more_list", "");
        // An empty string, the default when nothing is cached, leaves the grid unchanged until the
        // server fetch finishes.
        if(!TextUtils.isEmpty(appListData)){
            final ApplicationData data = (ApplicationData) JSONHelper.deserialize(ApplicationData.class,appListData);
            if(data != null) {
                mList = filterExits(data.getData());
                if (mList != null) {
                    adapter.setData(mList);
                }
            }
        }
    }

	/*****************过滤注册服务*******************/
	private List<AppData> filterExits(List<AppData> list) {
        // Builds a new list, empty when list is null, keeping in order only entries whose
        // component key is registered; for example namespace "com.a" and bizName "mail" give the
        // key "com.a.mail".
        List<AppData> appDatas = new ArrayList<>();
        if(list != null){
            for(AppData data:list){
                if(null!= AppFactory.instance().getComponent(data.getNamespace()+ "." +data.getBizName())){//存在,可以显示和跳转
                    appDatas.add(data);
                }
            }
        }
        return appDatas;
    }
	
}
