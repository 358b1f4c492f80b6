/*
 * Shows one customer's attached documents as a paged list, ten per page, with pull-to-refresh,
 * loading on scroll, deletion and download progress. initComponent reads the arguments, builds the
 * adapter and starts the first load, then registers a broadcast receiver for download state and
 * binds the download service. onDestroy undoes the receiver and the binding.
 * MGetcrm_customerattachList fetches on the thread pool and dealResult applies the reply on the UI
 * thread; the scroll listener shares the page and loading flags with them. Deletion arrives
 * through onBtnClicked, and the receiver forwards download state changes to the adapter by task
 * id.
 */
package com.nd.cloudoffice.crm.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.common.widget.RefreshableView;
import com.erp.service.app.NDApp;
import com.nd.cloudoffice.crm.adapter.FileListAdapter;
import com.nd.cloudoffice.crm.bz.CustomerGetBz;
import com.nd.cloudoffice.crm.entity.response.CusBaseResponse;
import com.nd.cloudoffice.crm.entity.response.CusFile;
import com.nd.cloudoffice.crm.entity.response.CusFileResponse;
import com.nd.cloudoffice.crm.pop.CustomerOperationPop;
import com.nd.cloudoffice.crm.service.FileDownLoadService;
import com.nd.cloudoffice.crm.view.R;
import com.nd.sdp.imapp.fix.Hack;

import http.HTTPException;

/**
 * 客户文档
 */
public class FileFragment extends Fragment implements View.OnClickListener, CustomerOperationPop.OnBtnClickListener {
    private Activity mActivity;
    private int mPageIndex = 1;
    private ListView mLvFile;
    private FileListAdapter fileListAdapter;
    /**
     * Customer id from the arguments. Bundle.getLong gives 0 when the key is missing.
     */
    private Long customId;
    private boolean isLoadingMore = false;
    private boolean hasMoreData = false;
    private boolean hasTipNoNet = false;
    /**
     * Read from the arguments and handed to the adapter; false when absent.
     */
    private boolean hasDelFileRole = false;
    private RefreshableView refreshableView;
    private RelativeLayout rlytNoData;
    /**
     * Null until the binding connects. The adapter gets it from onServiceConnected, or from
     * initComponent if the service is already set.
     */
    private FileDownLoadService mFileDownLoadService;
    private DownLoadProcessReceiver mDownLoadProcessReceiver;

    /**
     * Connection used by bindService in initComponent. The same object must be passed to
     * unbindService in onDestroy.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mFileDownLoadService = ((FileDownLoadService.FileDownLoadBinder)service).getService();
            // The service is started as well as bound, so it keeps running after onDestroy unbinds
            // it. Android keeps a started service alive until it is stopped.
            if(!mFileDownLoadService.isStarted()){
                mActivity.startService(new Intent(mActivity,FileDownLoadService.class));
            }
            // fileListAdapter exists by now, because bindService is the last step of initComponent
            // and runs after the adapter is built.
            fileListAdapter.setFileDownLoadService(mFileDownLoadService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    public FileFragment() {
        // Required empty public constructor
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Receives the download state broadcasts registered in initReceiver and updates the adapter
     * row matching the intent's taskId.
     */
    private class DownLoadProcessReceiver extends BroadcastReceiver {
        private DownLoadProcessReceiver() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if("com.crm.downloadStateChangeAction".equals(intent.getAction())){
                // A missing type extra counts as 3, the only state that carries a progress value.
                // Codes other than 1, 2, 3 and 5 fall through the switch unchanged.
                int type= intent.getIntExtra("type", 3);
                String taskId = intent.getStringExtra("taskId");
                switch(type){
                    case 3:
                        long process=intent.getLongExtra("process", 0L);
                        // The long progress extra is narrowed to int. A missing extra gives 0.
                        fileListAdapter.setItemState(taskId, 3, (int) process);

                        break;
                    case 5:
                        fileListAdapter.setItemState(taskId, 5,0);

                        break;
                    case 1:
                        fileListAdapter.setItemState(taskId, 1, 0);
                        break;
                    case 2:
                        fileListAdapter.setItemState(taskId, 2, 0);
                        break;
                }
            }
        }
    }

    /**
     * Deletes the attachments named by the ids string on the thread pool, then reports on the UI
     * thread. On success the row is removed locally, with no reload.
     */
    private void MDeletecrm_customerattach(final String ids) {
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                CusBaseResponse cusBaseResponse = null;
                try {
                    // customId is turned into text for the request. A null reply or an
                    // HTTPException leads to the failure toast.
                    cusBaseResponse = CustomerGetBz.MDeletecrm_customerattach("" + String.valueOf(customId), ids);
                } catch (HTTPException e) {
                    e.printStackTrace();
                } finally {
                    final CusBaseResponse finalCusBaseResponse = cusBaseResponse;
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Result codes 1 and 101 both count as success.
                            if (finalCusBaseResponse != null && (finalCusBaseResponse.getCode() == 1 || finalCusBaseResponse.getCode() == 101)) {
                                ToastHelper.displayToastShort(mActivity, "文档删除成功");
                                // Removes the row using the same ids string that was sent.
                                fileListAdapter.deleteItem(ids);

                            } else {
                                ToastHelper.displayToastShort(mActivity, "文档删除失败");
                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * Fetches page mPageIndex. clearData replaces the rows, and isStopRefresh ends the
     * pull-refresh indicator when the reply arrives.
     */
    private void MGetcrm_customerattachList(final boolean clearData, final boolean isStopRefresh) {
        mLvFile.setEmptyView(null);
        if (!BaseHelper.hasInternet(mActivity)) {
            if (!hasTipNoNet) {
                hasTipNoNet = true;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.displayToastShort(mActivity, "无网络");
                    }
                });
            }
            // No request is made without a network. Passing null runs the failure path, which
            // undoes the page step and ends a refresh.
            dealResult(clearData, null, isStopRefresh);
        } else {
            NDApp.threadPool.submit(new Runnable() {
                @Override
                public void run() {
                    CusFileResponse cusFileResponse = null;
                    try {
                        // A thrown HTTPException leaves the reply null. The finally block still
                        // posts it, so dealResult always runs and clears isLoadingMore.
                        cusFileResponse = CustomerGetBz.MGetcrm_customerattachList(customId, mPageIndex, 10, "");
                    } catch (HTTPException e) {
                        e.printStackTrace();
                    } finally {
                        final CusFileResponse finalCusFileResponse = cusFileResponse;
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dealResult(clearData, finalCusFileResponse, isStopRefresh);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * A null response comes from the no-network path or a failed request. It steps back the page
     * raised in onScroll, never below 1.
     */
    private void dealResult(boolean clearData, CusFileResponse cusFileResponse, boolean isStopRefresh) {
        if (cusFileResponse != null) {
            hasTipNoNet = false;
            if (cusFileResponse.getCusFiles() != null) {
                if (clearData) {
                    if (isStopRefresh) refreshableView.finishRefreshing();
                    fileListAdapter.clear();
                }
                fileListAdapter.addmFileList(cusFileResponse.getCusFiles());
            }
            // The placeholder becomes the empty view only after a successful reply, so a failed
            // load leaves the list blank instead of showing the no-documents text.
            mLvFile.setEmptyView(rlytNoData);
            // Example: with a total of 12, page 1 gives 10 rows, so more load on scroll. Page 2
            // brings the count to 12 and scroll loading stops.
            hasMoreData = fileListAdapter.getCount() >= cusFileResponse.getTotal() ? false : true;
        } else {
            mPageIndex = Math.max(1, mPageIndex - 1);
            if (!hasTipNoNet) {
                ToastHelper.displayToastShort(mActivity, "请求异常");
            }
            mLvFile.setEmptyView(null);
            if (isStopRefresh) refreshableView.finishRefreshing();
        }
        isLoadingMore = false;
        hasTipNoNet = false;
    }

    private void findViews(View view) {
        mLvFile = (ListView) view.findViewById(R.id.lv_File);
        refreshableView = (RefreshableView) view.findViewById(R.id.refreshView);
    }

    private void initComponent(View view) {
        customId = getArguments().getLong("customerId");
        hasDelFileRole = getArguments().getBoolean("hasDelFileRole");
        fileListAdapter = new FileListAdapter(mActivity, this, customId, hasDelFileRole);
        mLvFile.setAdapter(fileListAdapter);
        // Covers a service that connected before this view was built, so the new adapter still
        // receives it.
        if(mFileDownLoadService != null){
            fileListAdapter.setFileDownLoadService(mFileDownLoadService);
        }
        rlytNoData = (RelativeLayout) view.findViewById(R.id.rlyt_nodata);
        ((TextView) rlytNoData.findViewById(R.id.tv_descrip)).setText("暂无文档");
        rlytNoData.setOnClickListener(this);
        refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                resetFiles();
                MGetcrm_customerattachList(true, true);
            }
        }, 0);
        mLvFile.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last row is visible. An empty list also matches, so hasMoreData,
                // false until the first reply, blocks loads before then.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    if (hasMoreData) {
                        if (!isLoadingMore) {
                            isLoadingMore = true;
                            // Raised before the request. dealResult lowers it again if the request
                            // fails.
                            ++mPageIndex;
                            MGetcrm_customerattachList(false, false);
                        }
                    }
                }
            }
        });
        // The initial load comes after the adapter and listeners are set, because the reply is
        // applied to them.
        MGetcrm_customerattachList(true, false);
        initReceiver();
        Intent intent = new Intent(mActivity, FileDownLoadService.class);
        // BIND_AUTO_CREATE creates the service if needed. The result arrives later in
        // onServiceConnected.
        mActivity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void initReceiver(){
        mDownLoadProcessReceiver = new DownLoadProcessReceiver();
        mActivity.registerReceiver(mDownLoadProcessReceiver,new IntentFilter("com.crm.downloadStateChangeAction"));
    }

    private void resetFiles() {
        hasMoreData = false;
        mPageIndex = 1;
    }

    @Override
    public void onAttach(Activity activity) {
        this.mActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onBtnClicked(String action, Object data) {
        if (action.equals("删除")) {
            // data is cast to CusFile, so the popup must pass the clicked file. Its attachment id
            // becomes the ids string.
            MDeletecrm_customerattach("" + ((CusFile) data).getAttachId());
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_crm_file, container, false);
        findViews(view);
        initComponent(view);
        return view;
    }

    @Override
    public void onDestroy() {
        // Pairs with initReceiver and bindService in initComponent, so it relies on onCreateView
        // having run.
        mActivity.unregisterReceiver(mDownLoadProcessReceiver);
        mActivity.unbindService(serviceConnection);
        super.onDestroy();
    }
}
