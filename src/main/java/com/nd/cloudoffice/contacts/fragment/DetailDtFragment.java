/*
 * Lists the dynamic entries of the contact shown by the host ContactsDetailActivity. The contact
 * ID is read from that activity, so the fragment must be hosted by a ContactsDetailActivity or the
 * cast throws. loadDynamicTask runs on NDApp.threadPool, replaces dynamicList with the result of
 * BzContacts.getDynamicList, and then on the UI thread either rebuilds the list through setupList
 * or shows a server-error toast when the list is null. The host can call refreshList to run the
 * same task again.
 */
package com.nd.cloudoffice.contacts.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.erp.service.app.NDApp;
import com.erp.common.util.ToastHelper;
import com.nd.android.cloudoffice.helper.Helper;
import com.nd.cloudoffice.contacts.R;
import com.nd.cloudoffice.contacts.activity.ContactsDetailActivity;
import com.nd.cloudoffice.contacts.adapter.DtAdapter;
import com.nd.cloudoffice.contacts.bz.BzContacts;
import com.nd.cloudoffice.contacts.entity.DynamicEntity;

import java.util.ArrayList;
import java.util.List;

public class DetailDtFragment extends Fragment {
    // 动态列表
    private ListView dtListView;

    // 动态数据列表
    private List<DynamicEntity> dynamicList = new ArrayList<DynamicEntity>();

    // 适配器
    private DtAdapter adapter;

    // 空数据视图
    private View emptyView;

    // 联系人ID
    private String contactsId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cloudcontacts_fragment_dt, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        contactsId = ((ContactsDetailActivity) getActivity()).getContactsId();
        // 提交异步任务
        NDApp.threadPool.submit(loadDynamicTask);
        // Called right after the task is submitted, so the list shows its current contents, with
        // the empty view if there are none, until the task finishes and calls setupList again.
        setupList();
    }

    /**
     * 绑定控件
     * 
     * @param view
     */
    private void bindViews(View view) {
        dtListView = (ListView) view.findViewById(R.id.dtListView);

        // The header and footer are added here, before setupList calls setAdapter; older Android
        // versions accept addHeaderView only before an adapter is set.
        TextView headerView = new TextView(getActivity());
        dtListView.addHeaderView(headerView);

        View footerView = getActivity().getLayoutInflater().inflate(
                R.layout.cloudcontacts_empty_dt, null);
        emptyView = footerView.findViewById(R.id.emptyView);
        // The footer is always attached; only emptyView inside it is shown or hidden, depending on
        // whether there are entries.
        dtListView.addFooterView(footerView);
    }

    /**
     *  装配动态列表
     */
    private void setupList() {
        // Builds a new DtAdapter over the current dynamicList on every call, because the task
        // replaces the list object instead of filling the old one.
        emptyView.setVisibility(Helper.isEmpty(dynamicList) ? View.VISIBLE : View.GONE);
        adapter = new DtAdapter(getActivity(), dynamicList);
        dtListView.setAdapter(adapter);
        adapter.updateListView(dynamicList);
    }

    /**
     * 刷新回调函数
     */
    public void refreshList() {
        NDApp.threadPool.submit(loadDynamicTask);
    }

    /** 异步任务 */
    private Runnable loadDynamicTask = new Runnable() {
        @Override
        public void run() {
            try {
                // On an exception the field keeps its previous value, so an earlier list is shown
                // again and the toast appears only when no list was ever loaded.
                dynamicList = BzContacts.getDynamicList(contactsId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Null once the user has left the screen; the list is then not shown.
            final Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            if (dynamicList != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setupList();
                    }
                });
            } else {
                // 服务器数据异常
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.displayToastShort(activity, activity.getResources().getString(R.string.cloudcontacts_hint_server_error));
                    }
                });
            }
        }
    };
}
