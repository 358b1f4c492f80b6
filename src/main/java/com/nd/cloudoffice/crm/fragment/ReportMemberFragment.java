/*
 * Shows the customer team section of a report, taking its data from the hosting
 * CusReportGroupActivity instead of making a request. Once the view exists, it reads the
 * activity's data bean and fills either the member list or the empty layout. The two header
 * layouts toggle the adapter's add and visit progress flags and redraw the list.
 */
package com.nd.cloudoffice.crm.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.nd.cloudoffice.crm.adapter.ReportMemberAdapter;
import com.nd.cloudoffice.crm.entity.ReportResp;
import com.nd.cloudoffice.crm.util.Utils;
import com.nd.cloudoffice.crm.view.CusReportGroupActivity;
import com.nd.cloudoffice.crm.view.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 客户团队
 */
public class ReportMemberFragment extends Fragment implements View.OnClickListener {
    private ListView lvReportData;
    /**
     * Null until initData finds members. onClick returns early while it is null.
     */
    private ReportMemberAdapter adapter;
    private LinearLayout llytEmpty;

    public ReportMemberFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cus_report_member, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //获取控件
        findViews(view);
        //获取报表
        getReport();
    }

    private void findViews(View view) {
        lvReportData = (ListView) view.findViewById(R.id.lv_report_data);
        llytEmpty = (LinearLayout) view.findViewById(R.id.llyt_empty);
        view.findViewById(R.id.llyt_add_cus).setOnClickListener(this);
        view.findViewById(R.id.llyt_visit_cus).setOnClickListener(this);
    }

    private void getReport() {
        // Without a network only a toast is shown, and neither the list nor the empty layout is
        // filled.
        if (!BaseHelper.hasInternet(getActivity())) {
            ToastHelper.displayToastShort(getActivity(), "无网络");
        } else {
            // The cast requires this fragment to be hosted by CusReportGroupActivity.
            ReportResp.DataBean dataBean = ((CusReportGroupActivity) getActivity()).getDataBean();
            if (dataBean != null && Utils.notEmpty(dataBean.getCustomerMemberDto())) {
                initData(dataBean);
            } else {
                // Shown when the activity has no data bean or the member list is empty.
                llytEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initData(ReportResp.DataBean dataBean) {
        List<ReportResp.DataBean.CustomerMemberDto> memberDtos = dataBean.getCustomerMemberDto();
        if (Utils.notEmpty(memberDtos)) {
            adapter = new ReportMemberAdapter(getActivity(), memberDtos);
            lvReportData.setAdapter(adapter);
        }
    }


    @Override
    public void onClick(View view) {
        // no data loaded yet, nothing to toggle
        if (adapter == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.llyt_add_cus) {
            // Each tap flips the flag. notifyDataSetChanged makes the list rebind its rows so the
            // change shows.
            adapter.showAddProgress = !adapter.showAddProgress;
            adapter.notifyDataSetChanged();
        } else if (id == R.id.llyt_visit_cus) {
            adapter.showVisitProgress = !adapter.showVisitProgress;
            adapter.notifyDataSetChanged();
        }
    }
}
