/*
 * Shows a grid of apps in the work category, loaded the same way as the more list. A cached JSON
 * copy from shared preferences is shown first. Then a server fetch runs on NDApp.threadPool; its
 * result is cached and, on the UI thread, filtered to apps with a registered AppFactory component
 * before being stored in mList and given to the adapter. There is no pull to refresh: a load runs
 * each time the fragment starts. Tapping an item opens its page only when its component is
 * registered.
 */
package com.nd.erp.cloudoffice.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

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
import com.nd.erp.cloudoffice.widget.CustomerGridView;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

public class WorkAppFragment extends Fragment {
	private View fragmentView;//Fragment所显示的view
	private CustomerGridView gridView;//数据显示
	private List<AppData> mList = new ArrayList<AppData>();//数据存储集合
	private AppGridAdapter adapter;//适配器
	private ApplicationData applicationData;//JSON解析数据
	/**
	 * Public because MoreAppFragment reuses it as its preferences file name; the two fragments
	 * stay apart by key, work_list here and more_list there.
	 */
	public static String WORK_APP_LIST = "cloudhome_work_app_list";//工作类型的名称
	
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
		fragmentView = paramLayoutInflater.inflate(R.layout.cloud_home_work_app_fragment, paramViewGroup, false);
		initView();
		initEven();
		return fragmentView;
	}
	
	@Override
    public void onResume() {
        super.onResume();
    }
	
	@Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so each return to the fragment reloads the cache and fetches again.
        initData();
    }

	/***********初始化控件***********/
	private void initView() {
		gridView = (CustomerGridView) fragmentView.findViewById(R.id.gridview);
		adapter = new AppGridAdapter(getActivity(), mList);
		// The adapter starts on the empty mList; each later load replaces mList and passes the new
		// list to setData.
		gridView.setAdapter(adapter);
	}

	/***********注册事件***********/
	private void initEven() {
		gridView.setOnItemClickListener(onItemClickListener);
	}
	
	
	/***********获取app数据***********/
	private void initData() {
		getLocalAppList();
		getAppList();
	}
	
	/*********单击事件*******/
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		// The position indexes mList, which must be the list last given to the adapter; only apps
		// with a registered component open, others get a not-installed toast.
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			//是否快速单击
			if(ButtonUtils.isFastDoubleClick(R.id.gridview)){
				return;
			}
			//查看app是否安装
			if(null != AppFactory.instance().getComponent(mList.get(position).getNamespace()+ "." +mList.get(position).getBizName())) {
				//如果已安装，直接跳转
				AppFactory.instance().goPage(getActivity(), mList.get(position).getCmpUrl());
			} else {
				// 只有已安装的才能继续使用，否则提醒用户
				ToastHelper.displayToastShort(getActivity(), getResources().getString(R.string.cloudhome_app_not_install));
			}
		}
	};

	/****************获取网络工作app数据信息********************/
	private void getAppList() {
		//如果网络连接失败
		if (!BaseHelper.hasInternet(getActivity())) {
			// Without a connection the cached list stays as shown and no message appears.
			return;
		}
		// Captured on the UI thread so the pool task and the UI runnable use this Activity even if
		// the fragment is detached later.
		final Activity activity = getActivity();
		//开启线程获取数据
		NDApp.threadPool.submit(new Runnable() {
			
			@Override
			public void run() {
				try {
					//获取获取的是工作类型的
					applicationData = BzGet.getAppList(1, 1);
					//保存到本地
					String data = JSONHelper.serialize(applicationData);
                    // The cache goes under key work_list, which getLocalAppList reads back on the
                    // next start.
                    SharedPreferences.Editor sharedPreferences = activity.getSharedPreferences(WORK_APP_LIST,Activity.MODE_PRIVATE).edit();
                    sharedPreferences.putString("work_list", data);
                    sharedPreferences.commit();
				} catch (Exception e) {
					ToastHelper.displayToastShort(activity, activity.getString(R.string.cloudhome_get_error));
					// With the result null, the UI runnable does nothing and the cached list stays
					// on screen.
					applicationData = null;
					e.printStackTrace();
				}
				// Copied into a final local so the UI runnable can use it.
				final  ApplicationData result = applicationData;
				//在ui线程中操作界面
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(result != null){
							// Only code 1 replaces the list; any other code shows the server's
							// error message and keeps the current grid.
							if(result.getCode() == 1) {
								//生成用于存储和显示的集合
								mList = filterExits(result.getData());
								if (mList != null) {
									adapter.setData(mList);
								}
							} else {
								//显示错误信息
								ToastHelper.displayToastShort(activity, result.getErrorMessage());
							}
						}
					}
				});
			};
		});
	}
	
	/****************获取本地工作app数据信息********************/
	private void getLocalAppList() {
		//获取本地数据
        String appListData = getActivity().getSharedPreferences(WORK_APP_LIST,Activity.MODE_PRIVATE).getString("work_list", "");
        // An empty string, the default when nothing is cached, leaves the grid empty until the
        // server fetch finishes.
        if(!TextUtils.isEmpty(appListData)){
        	//有数据时进行解析
            final ApplicationData data = (ApplicationData) JSONHelper.deserialize(ApplicationData.class,appListData);
            if(data != null) {
                mList = filterExits(data.getData());//返回用于存储和显示的集合
                if (mList != null) {
                    adapter.setData(mList);//显示信息
                }
            }
        }
    }
	
	/****************过滤已注册的组件********************/
	private List<AppData> filterExits(List<AppData> list) {
        // Returns a new list, empty when list is null, keeping in order only entries whose
        // namespace + "." + bizName is registered in AppFactory.
        List<AppData> appDatas = new ArrayList<>();
        if(list != null){
        	//遍历数据
            for(AppData data:list){
                //获取component
                if(null!= AppFactory.instance().getComponent(data.getNamespace()+ "." +data.getBizName())){//存在
                	//增加数据
                    appDatas.add(data);
                }
            }
        }
        return appDatas;
    }
	
}
