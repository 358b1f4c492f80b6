/*
 * Shows a team or department report from the data bean of the hosting CusReportGroupActivity: a
 * list of departments, a histogram of new and tracked customers per department, a line chart of
 * contacts and a ring chart of each department's contact share. onViewCreated binds the views,
 * then getReport checks the network and passes the bean to initData. The public fields from and
 * isDept must be set before the view is created, because they are read only during setup. Clicks
 * only toggle chart series.
 */
package com.nd.cloudoffice.crm.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.nd.cloudoffice.crm.adapter.ReportTeamAdapter;
import com.nd.cloudoffice.crm.adapter.ReportTeamRingAdpter;
import com.nd.cloudoffice.crm.entity.ReportResp;
import com.nd.cloudoffice.crm.util.ProjectHelper;
import com.nd.cloudoffice.crm.util.Utils;
import com.nd.cloudoffice.crm.view.CusReportGroupActivity;
import com.nd.cloudoffice.crm.view.R;
import com.nd.cloudoffice.library.ui.CustomerBrokenView;
import com.nd.cloudoffice.library.ui.CustomerHistogramView;
import com.nd.cloudoffice.library.ui.CustomerRingView;
import com.nd.sdp.imapp.fix.Hack;

public class ReportTeamFragment extends Fragment implements View.OnClickListener {
	private ListView lvReportData;
	private TextView tvTitle1;
	private TextView tvTitle2;
	private CustomerBrokenView brokenView;
	private CustomerHistogramView histogramView;
	private CustomerRingView ringView;
	private GridView ringGrid;
	private ReportTeamRingAdpter ringAdapter;
	private ReportTeamAdapter adapter;
	/**
	 * Passed to ReportTeamAdapter when initData builds the list.
	 */
	public String from;
	private boolean isNewVisible = true;
	private boolean isTrackVisible = true;
	private boolean isContactVisible = true;
	/**
	 * Read only in findViews to choose the wording of the two titles, so a change after view
	 * creation does not update them.
	 */
	public boolean isDept = false;

	public ReportTeamFragment() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_cus_report_team, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		findViews(view);
		getReport();
	}

	private void findViews(View view) {
		lvReportData = (ListView) view.findViewById(R.id.lv_report_data);
		// The header is inflated with no parent and added before any adapter is set. Older Android
		// versions require addHeaderView before setAdapter.
		View headView = View.inflate(getActivity(), R.layout.cus_report_team_head, null);
		lvReportData.addHeaderView(headView);
		tvTitle1 = (TextView) view.findViewById(R.id.tv_title1);
		tvTitle2 = (TextView) view.findViewById(R.id.tv_title2);
		brokenView = (CustomerBrokenView) view.findViewById(R.id.brokenView);
		histogramView = (CustomerHistogramView) view.findViewById(R.id.histogramView);
		ringView = (CustomerRingView) view.findViewById(R.id.ringView);
		ringGrid = (GridView) view.findViewById(R.id.ringGrid);
		ringAdapter = new ReportTeamRingAdpter(getActivity());
		ringGrid.setAdapter(ringAdapter);
		view.findViewById(R.id.btnCusNew).setOnClickListener(this);
		view.findViewById(R.id.btnCusTrack).setOnClickListener(this);
		view.findViewById(R.id.btnCusContact).setOnClickListener(this);
		// The titles name either departments or groups, depending on isDept.
		tvTitle1.setText("各" + (isDept ? "部门" : "组") + "成交客户占比");
		tvTitle2.setText("各" + (isDept ? "部门" : "组") + "客户拓展情况");
	}

	private void getReport() {
		// The data already sits in the host activity; the network check only decides whether it is
		// shown or a "no network" toast appears instead.
		if (BaseHelper.hasInternet(getActivity())) {
			ReportResp.DataBean dataBean = ((CusReportGroupActivity) getActivity()).getDataBean();
			// A null bean leaves every view empty and shows no message.
			if (dataBean != null) {
				initData(dataBean);
			}
		} else {
			ToastHelper.displayToastShort(getActivity(), "无网络");
		}
	}

	private void initData(ReportResp.DataBean dataBean) {
		try {
			//人员列表
			if (Utils.notEmpty(dataBean.getCustomerDeptsDto())) {
				adapter = new ReportTeamAdapter(getActivity(), dataBean.getCustomerDeptsDto(),from);
				lvReportData.setAdapter(adapter);
			}
			// Each entry is one bar group, labelled by department name, with counts that parseInt
			// turns into ints.
			if (!Utils.isEmpty(dataBean.getCustomerExpandAllDepDto())) {
				int length = dataBean.getCustomerExpandAllDepDto().size();
				int[] mNewArray = new int[length];//新增客户数
				int[] mTrackArray = new int[length];//有效跟进数
				int[] mContactArray = new int[length];//客户联系人数
				String[] mXArry = new String[length];//x轴内容
				for (int i = 0; i < length; i++) {
					ReportResp.DataBean.CustomerExpandAllDepDtoBean item = dataBean.getCustomerExpandAllDepDto().get(i);
					mXArry[i] = item.getDeptName();
					mNewArray[i] = Integer.parseInt(item.getNewAddCustomerCount());
					mTrackArray[i] = Integer.parseInt(item.getTrackingCustomerCount());
					mContactArray[i] = Integer.parseInt(item.getContactCustomerCount());
				}

				// The width grows as in the person report, by a sixth of the screen per department
				// past five, but the height is fixed at 130dp. Width 720 and length 7 give 720 + 2
				// * 120 = 960.
				if (length > 5) {
					WindowManager wm = (WindowManager) this.getActivity().getSystemService(Context.WINDOW_SERVICE);
					int width = wm.getDefaultDisplay().getWidth();
					DisplayMetrics dm = new DisplayMetrics();
					getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
					int needWidth = width + ((length - 5) * (width / 6));
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(needWidth, Utils.dip2px(getActivity(), 130));
					histogramView.setLayoutParams(lp);
				}
				// Both bar series share the larger maximum as their scale.
				int leftMax = 0;
				if (ProjectHelper.getMax(mNewArray) > ProjectHelper.getMax(mTrackArray)) {
					leftMax = ProjectHelper.getMax(mNewArray);
				} else {
					leftMax = ProjectHelper.getMax(mTrackArray);
				}
				//设置柱状图的数据
				histogramView.setData(mNewArray, mTrackArray, mXArry, new int[]{Color.parseColor("#8DC7FD"), Color.parseColor("#BEDFFE")},
						new int[]{Color.parseColor("#F8A455"), Color.parseColor("#FFDD83")},
						new float[]{0.5f, 1f}, new float[]{0.5f, 1f}, leftMax, -1);
				//折线图
				int max = ProjectHelper.getMax(mContactArray);
				int min = ProjectHelper.getMin(mContactArray);
				// The midpoint is rounded up from half the range. Contacts [2, 5] give 2 +
				// ceil(1.5) = 4, with range 3.
				int topMiddle = (int) (min + Math.ceil((max - min) / 2d));//向上取整数
				brokenView.setData(mContactArray, max - min, topMiddle, ProjectHelper.getMax(mContactArray), Color.parseColor("#3dab14"), 10f);
			}
			//轮盘图
			if (!Utils.isEmpty(dataBean.getCustomerContactAllDepDepDto())) {
				int length = dataBean.getCustomerContactAllDepDepDto().size();
				int[] lfArray = new int[length];//轮盘显示数量
				int[] lfColor = new int[length];
				String[] mXArry = new String[length];//轮盘下显示内容
				for (int i = 0; i < length; i++) {
					ReportResp.DataBean.CustomerContactAllDepDepDtoBean item = dataBean.getCustomerContactAllDepDepDto().get(i);
					lfArray[i] = Integer.parseInt(item.getContactCustomerCount());
					mXArry[i] = ProjectHelper.getPercentage(item.getContactPercentage());
					lfColor[i] = ProjectHelper.getColorValue("#" + item.getScolor());
				}
				ringAdapter.addList(dataBean.getCustomerContactAllDepDepDto());
				ringView.setData(lfColor, mXArry, lfArray);
			}
		} catch (Exception e) {
			// Any parse or cast failure skips the remaining charts and shows the exception
			// message.
			e.printStackTrace();
			ToastHelper.displayToastShort(getActivity(), e.getMessage());
		}
	}

	@Override
	public void onClick(View v) {
		// Unlike the person report, there are no navigation targets here; each of the three
		// buttons only flips its series.
		int id = v.getId();
		if (id == R.id.btnCusNew) {
			isNewVisible = !isNewVisible;
			histogramView.setFirstVisible(isNewVisible);
		} else if (id == R.id.btnCusTrack) {
			isTrackVisible = !isTrackVisible;
			histogramView.setSecondVisible(isTrackVisible);
		} else if (id == R.id.btnCusContact) {
			isContactVisible = !isContactVisible;
			brokenView.setVisibility(isContactVisible ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
