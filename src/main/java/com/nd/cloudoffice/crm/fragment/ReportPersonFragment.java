/*
 * Fills a customer report page for one subject (a person, a group or a company, by person type
 * "1", "2" or "3") from the data bean held by the hosting CusReportGroupActivity. onViewCreated
 * binds the views and grid adapters first, then initData copies the bean into avatars, a title,
 * three totals and four charts. onClick reads the same bean, kept in entity, either to toggle a
 * chart series or to open a filtered customer list through IntentHelp. The host activity must be
 * CusReportGroupActivity, because both initData and onClick cast getActivity() to it.
 */
package com.nd.cloudoffice.crm.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.common.util.ToastHelper;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloudoffice.crm.adapter.ReportStateAdpter;
import com.nd.cloudoffice.crm.adapter.ReportTagAdpter;
import com.nd.cloudoffice.crm.common.IntentHelp;
import com.nd.cloudoffice.crm.entity.ReportResp;
import com.nd.cloudoffice.crm.util.ImageUtils;
import com.nd.cloudoffice.crm.util.ProjectHelper;
import com.nd.cloudoffice.crm.util.Utils;
import com.nd.cloudoffice.crm.view.CusReportGroupActivity;
import com.nd.cloudoffice.crm.view.R;
import com.nd.cloudoffice.library.ui.CustomerBrokenView;
import com.nd.cloudoffice.library.ui.CustomerCircleView;
import com.nd.cloudoffice.library.ui.CustomerHistogramView;
import com.nd.cloudoffice.library.ui.CustomerRingView;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

public class ReportPersonFragment extends Fragment implements View.OnClickListener {
	private ImageView cus_avatar_one;
	private ImageView cus_avatar_two;
	private ImageView cus_avatar_three;
	private TextView cusName;
	private TextView cusNewCount;
	private TextView cusTrackCount;
	private TextView cusContactCount;
	private CustomerBrokenView brokenView;
	private CustomerHistogramView histogramView;
	private CustomerRingView ringView;
	private CustomerCircleView circleView;
	private GridView ringGrid;
	private GridView circleGrid;
	private ReportStateAdpter ringAdapter;
	private ReportTagAdpter circleAdapter;
	/**
	 * Each flag starts true, matching series that are shown at first, and is flipped by its toggle
	 * button in onClick.
	 */
	private boolean isNewVisible = true;
	private boolean isTrackVisible = true;
	private boolean isContactVisible = true;
	/**
	 * Stays null until initData reads it from the host, and stays null if the host has no data.
	 */
	private ReportResp.DataBean entity;

	public ReportPersonFragment() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_cus_report_person, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// findViews must run before initData, which writes into the views and adapters that
		// findViews creates.
		findViews(view);
		initData();
	}

	private void findViews(View view) {
		cus_avatar_one = (ImageView) view.findViewById(R.id.cus_avatar_one);
		cus_avatar_two = (ImageView) view.findViewById(R.id.cus_avatar_two);
		cus_avatar_three = (ImageView) view.findViewById(R.id.cus_avatar_three);
		cusName = (TextView) view.findViewById(R.id.cusName);
		cusNewCount = (TextView) view.findViewById(R.id.cusNewCount);
		cusTrackCount = (TextView) view.findViewById(R.id.cusTrackCount);
		cusContactCount = (TextView) view.findViewById(R.id.cusContactCount);
		brokenView = (CustomerBrokenView) view.findViewById(R.id.brokenView);
		histogramView = (CustomerHistogramView) view.findViewById(R.id.histogramView);
		ringView = (CustomerRingView) view.findViewById(R.id.ringView);
		circleView = (CustomerCircleView) view.findViewById(R.id.circleView);
		ringGrid = (GridView) view.findViewById(R.id.ringGrid);
		circleGrid = (GridView) view.findViewById(R.id.circleGrid);
		// Both adapters start empty and are filled by initData with the same lists that feed the
		// ring and circle charts, so grid rows line up with chart slices by index.
		ringAdapter = new ReportStateAdpter(getActivity());
		ringGrid.setAdapter(ringAdapter);
		circleAdapter = new ReportTagAdpter(getActivity());
		circleGrid.setAdapter(circleAdapter);

		// The three btn ids toggle chart series, the three lin_ ids open customer lists and
		// fly_avatar steps back a page; all seven go to onClick.
		view.findViewById(R.id.btnCusNew).setOnClickListener(this);
		view.findViewById(R.id.btnCusTrack).setOnClickListener(this);
		view.findViewById(R.id.btnCusContact).setOnClickListener(this);
		view.findViewById(R.id.lin_cusNew).setOnClickListener(this);
		view.findViewById(R.id.lin_cusTrack).setOnClickListener(this);
		view.findViewById(R.id.lin_cusContact).setOnClickListener(this);
		view.findViewById(R.id.fly_avatar).setOnClickListener(this);
	}

	private void initData() {
		try {
			// Any exception from here on, such as a failed cast or a non-numeric id or count,
			// jumps to the catch at the bottom and skips every later step, so text and charts stay
			// empty.
			entity = (ReportResp.DataBean) ((CusReportGroupActivity) getActivity()).getDataBean();
			//图片和姓名
			if (entity != null) {
				// For a single person, only the first of the comma-separated ids is used, and its
				// avatar goes in the middle slot.
				if ("1".equals(entity.getPersonType())) {//个人
					if (!TextUtils.isEmpty(entity.getPersonIds())) {
						String[] personIds = entity.getPersonIds().split(",");
						// The person id is mapped to another id under the current company before
						// loading the avatar; a non-numeric id throws NumberFormatException.
						long pid = PeopleDao.getUcIdByPId(Long.parseLong(CloudPersonInfoBz.getComId()), Long.parseLong(personIds[0]));
						ImagesLoader.getInstance(getActivity()).displayAvatar(pid, cus_avatar_two);
					}
				} else if ("2".equals(entity.getPersonType())) {//小组
					cus_avatar_one.setVisibility(View.VISIBLE);
					cus_avatar_three.setVisibility(View.VISIBLE);
					cus_avatar_two.setVisibility(View.VISIBLE);
					cus_avatar_two.setAlpha((float) 0.6);
					cus_avatar_three.setAlpha((float) 0.3);
					String personids = entity.getPersonIds();
					if (Utils.notEmpty(personids)) {
						String[] personIds = personids.split(",");
						if (Utils.notEmpty(personIds[0])) {
							long pid = PeopleDao.getUcIdByPId(Long.parseLong(CloudPersonInfoBz.getComId()), Long.parseLong(personIds[0]));
							ImagesLoader.getInstance(getActivity()).displayAvatar(pid, cus_avatar_one);
						}
						if (personIds.length > 1 && Utils.notEmpty(personIds[1])) {
							long pid = PeopleDao.getUcIdByPId(Long.parseLong(CloudPersonInfoBz.getComId()), Long.parseLong(personIds[1]));
							ImagesLoader.getInstance(getActivity()).displayAvatar(pid, cus_avatar_two);
						}
						if (personIds.length > 2 && Utils.notEmpty(personIds[2])) {
							long pid = PeopleDao.getUcIdByPId(Long.parseLong(CloudPersonInfoBz.getComId()), Long.parseLong(personIds[2]));
							ImagesLoader.getInstance(getActivity()).displayAvatar(pid, cus_avatar_three);
						}
					}
				} else if ("3".equals(entity.getPersonType())) {
					if (Utils.notEmpty(entity.getSlogoImg())) {
						ImagesLoader.getInstance(getActivity()).displayImage(entity.getSlogoImg(), cus_avatar_two, ImageUtils.getDisplayImageOptions(R.drawable.crm_company_default_avatar));
					}else{
						cus_avatar_two.setImageResource(R.drawable.crm_company_default_avatar);
					}
				}
				cusName.setText(ProjectHelper.getCommonText(entity.getReportTitle()));
				cusNewCount.setText(ProjectHelper.getCommonText(entity.getNewAddCustomer()));
				cusTrackCount.setText(ProjectHelper.getCommonText(entity.getTrackCustomer()));
				cusContactCount.setText(ProjectHelper.getCommonText(entity.getContactCustomer()));

				// Each expand entry is one x-axis point, labelled with its time and carrying three
				// counts that parseInt turns into ints.
				if (!Utils.isEmpty(entity.getCustomerExpandDtos())) {
					int length = entity.getCustomerExpandDtos().size();
					int[] mNewArray = new int[length];//新增客户数
					int[] mTrackArray = new int[length];//有效跟进数
					int[] mContactArray = new int[length];//客户联系数
					String[] mXArry = new String[length];//X轴显示
					for (int i = 0; i < length; i++) {
						ReportResp.DataBean.CustomerExpandDtosBean item = entity.getCustomerExpandDtos().get(i);
						mXArry[i] = item.getTime();
						mNewArray[i] = Integer.parseInt(item.getNewAddCustomerCount());
						mTrackArray[i] = Integer.parseInt(item.getTrackingCustomerCount());
						mContactArray[i] = Integer.parseInt(item.getContactCustomerCount());
					}
					//柱状图
					if (length > 5) {
						WindowManager wm = (WindowManager) this.getActivity().getSystemService(Context.WINDOW_SERVICE);
						int width = wm.getDefaultDisplay().getWidth();
						DisplayMetrics dm = new DisplayMetrics();
						getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
						int needWidth = width + ((length - 5) * (width / 6));
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(needWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
						histogramView.setLayoutParams(lp);
					}
					// Both bar series share one scale, taken from the larger maximum. New max 12
					// and tracked max 9 give 12; on a tie the tracked value is used, which is the
					// same number.
					int leftMax = 0;
					if (ProjectHelper.getMax(mNewArray) > ProjectHelper.getMax(mTrackArray)) {
						leftMax = ProjectHelper.getMax(mNewArray);
					} else {
						leftMax = ProjectHelper.getMax(mTrackArray);
					}
					//设置柱状图的数据
					histogramView.setData(mNewArray, mTrackArray, mXArry, new int[]{Color.parseColor("#8DC7FD"), Color.parseColor("#BEDFFE")},
							new int[]{Color.parseColor("#F8A455"), Color.parseColor("#FFDD83")},
							new float[]{0.5f, 1f}, new float[]{0.5f, 1f}, leftMax, ProjectHelper.getRedItem(mXArry));
					//折线图
					int max = ProjectHelper.getMax(mContactArray);
					int min = ProjectHelper.getMin(mContactArray);
					// The line chart gets the range and a midpoint rounded up. Contacts [3, 8, 10]
					// give max 10, min 3, range 7 and topMiddle 3 + ceil(3.5) = 7.
					int topMiddle = (int) (min + Math.ceil((max - min) / 2d));//向上取整数
					brokenView.setData(mContactArray, max - min, topMiddle, ProjectHelper.getMax(mContactArray), Color.parseColor("#3dab14"), 10f);

				}
				//轮盘图
				if (!Utils.isEmpty(entity.getCustomerStateDto())) {
					int length = entity.getCustomerStateDto().size();
					int[] lfArray = new int[length];//轮盘显示数量
					final int[] lfColor = new int[length];
					String[] mXArry = new String[length];//轮盘下显示内容
					for (int i = 0; i < length; i++) {
						ReportResp.DataBean.CustomerStateDtoBean item = entity.getCustomerStateDto().get(i);
						lfArray[i] = Integer.parseInt(item.getCustomerCount());
						mXArry[i] = ProjectHelper.getPercentage(item.getPercentage());
						lfColor[i] = ProjectHelper.getColorValue("#" + item.getScolor());
					}
					ringAdapter.addList(entity.getCustomerStateDto());
					ringView.setData(lfColor, mXArry, lfArray);
					// The listener is called with the index of the tapped slice.
					ringView.setOnPieItemClickListener(new CustomerRingView.OnPieItemClickListener() {
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public void onClick(int pos) {
							// pos indexes the same state list the ring was built from, read again
							// from entity at click time.
							ReportResp.DataBean.CustomerStateDtoBean customerStateDto = entity.getCustomerStateDto().get(pos);
							Map<String, Object> input = new HashMap<>();
							input.put("ifNeedPush", 0);
							input.put("stateId", customerStateDto.getStateId());
							input.put("ltype", 10);
							// As in onClick, a single person filters by person ids, and any other
							// type filters by department ids.
							if ("1".equals(entity.getPersonType())) {//个人
								input.put("lOwnerPesonIds", entity.getPersonIds());
							} else {//部门或小组
								input.put("deptIds", entity.getDeptIds());
							}
							IntentHelp.toCusReportListActivity(getActivity(), input);
						}
					});
				}
				//多边形
				if (!Utils.isEmpty(entity.getCustomerStagDto())) {
					// Each stage entry gives one value and color, and the circle chart also
					// receives the smallest and largest counts.
					int length = entity.getCustomerStagDto().size();
					int[] mBbArray = new int[length];//多边形显示数量
					int[] mBbColor = new int[length];
					for (int i = 0; i < length; i++) {
						ReportResp.DataBean.CustomerStagDtoBean item = entity.getCustomerStagDto().get(i);
						mBbArray[i] = Integer.parseInt(item.getCustomerCount());
						mBbColor[i] = ProjectHelper.getColorValue("#" + item.getScolor());
					}
					circleAdapter.addList(entity.getCustomerStagDto());
					circleView.setData(mBbArray, mBbColor, ProjectHelper.getMax(mBbArray), ProjectHelper.getMin(mBbArray));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The toast shows the exception message, so the user sees why the report stopped part
			// way.
			ToastHelper.displayToastShort(getActivity(), e.getMessage());
		}
	}

	@Override
	public void onClick(View v) {
		// The query is built on every click but only used by the lin_ branches. Clicks do
		// nothing until initData has loaded entity.
		if (entity == null) {
			return;
		}
		Map<String, Object> input = new HashMap<>();
		input.put("ifNeedPush", 0);
		input.put("ltype", 10);
		// The same owner rule as the ring chart listener: person ids for type "1", department ids
		// otherwise.
		if ("1".equals(entity.getPersonType())) {//个人
			input.put("lOwnerPesonIds", entity.getPersonIds());
		} else {//部门或小组
			input.put("deptIds", entity.getDeptIds());
		}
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
		} else if (id == R.id.lin_cusNew) {
			input.put("staticType", 7);
			IntentHelp.toCusReportListActivity(getActivity(), input);
		} else if (id == R.id.lin_cusTrack) {
			input.put("staticType", 8);
			IntentHelp.toCusReportListActivity(getActivity(), input);
		} else if (id == R.id.lin_cusContact) {
			input.put("staticType", 9);
			IntentHelp.toCusReportListActivity(getActivity(), input);
		} else if (id == R.id.fly_avatar) {
			// Tapping the avatar only acts for a group, which asks the host activity to move back
			// to its last page.
			if ("2".equals(entity.getPersonType())) {
				((CusReportGroupActivity) getActivity()).setLastPage();
			}
		}
	}
}
