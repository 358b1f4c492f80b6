/*
 * Displays the basic fields of one business record in a scroll view. onInit loads three string
 * arrays that turn 1-based codes into labels, reads "data" and "permission" from the arguments and
 * calls setData. The permission must be set before setData runs, because setData reads it to
 * choose the client-name colour and to show the edit button. setData fills the summary fields and
 * hides the remark, type and source rows that have no value.
 */
package com.nd.cloudoffice.business.module.detail;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cpoopc.scrollablelayoutlib.ScrollableHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.base.BaseFragment;
import com.nd.cloudoffice.business.base.core.ioc.InjectView;
import com.nd.cloudoffice.business.pojo.VBusinessDetailInfo;
import com.nd.cloudoffice.business.pojo.VPermission;
import com.nd.cloudoffice.business.utils.DateUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 业务详情-基本信息
 */
public class BusinessInfoFragment extends BaseFragment implements ScrollableHelper.ScrollableContainer {

	@InjectView(value = "image_owner", clickEvent = "gotoOwnerInfoPage")
	SimpleDraweeView imageOwner;
	@InjectView(value = "tv_client_name", clickEvent = "gotoClinetPage")
	TextView tvClientName;
	@InjectView(value = "ll_edit_info", clickEvent = "editInfoClick")
	LinearLayout llEditInfo;
	@InjectView("sv_top")
	ScrollView scrollView;
	@InjectView("rl_is_owner")
	RelativeLayout rlIsOwner;
	private int isMyself;
	List<String> marketListData;
	List<String> businessTypeData;

	List<String> businessResourceData;
	@InjectView("rt_business_remark")
	RelativeLayout rtBusinessRemark;
	@InjectView(value = "tv_business_name")
	TextView tvBusinessName;
	@InjectView("tv_business_owner")
	TextView tvBusinessOwner;
	@InjectView("tv_money")
	TextView tvMoney;
	@InjectView("tv_market_stage")
	TextView tvMarketStage;
	@InjectView("tv_deal_time")
	TextView tvDealTime;
	@InjectView("tv_business_type")
	TextView tvBusinessType;
	@InjectView("tv_business_source")
	TextView tvBusinessSource;
	@InjectView("tv_remark")
	TextView tvRemark;
	@InjectView("rt_business_type")
	RelativeLayout rtBusinessType;
	@InjectView("rt_business_resource")
	RelativeLayout rtBusinessResource;
	@InjectView("tv_other")
	TextView tvOther;
	VBusinessDetailInfo vBussInfo;
	/**
	 * Lets callers tell whether onInit has run.
	 */
	private boolean isInit = false;

	VPermission vPermission;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_business_info;
	}

	@Override
	protected void onInit() {
		super.onInit();
		// Array order must match the numeric codes, since code 1 maps to index 0.
		marketListData = new ArrayList(Arrays.asList(getActionController().getResources().getStringArray(R.array.busopt_market_stage_list)));

		businessTypeData = new ArrayList(Arrays.asList(getActionController().getResources().getStringArray(R.array.busopt_clinet_type_list)));
		businessResourceData = new ArrayList(Arrays.asList(getActionController().getResources().getStringArray(R.array.busopt_business_source_list)));
		if (getArguments() != null) {
			VBusinessDetailInfo vBussInfo = (VBusinessDetailInfo) getArguments().getSerializable("data");
			VPermission permission = (VPermission) getArguments().getSerializable("permission");
			setvPermission(permission);
			setData(vBussInfo);
		}
		isInit = true;
	}

	public boolean getIsInit() {
		return isInit;
	}

	public void setvPermission(VPermission vPermission) {
		this.vPermission = vPermission;
	}

	/**
	 * A null record is ignored and the previous display stays. An empty name, client or avatar
	 * field also leaves the earlier text or image in place.
	 */
	public void setData(VBusinessDetailInfo vBussInfo) {
		if (vBussInfo != null) {
			this.vBussInfo = vBussInfo;
			//设置业务详情
			if (!TextUtils.isEmpty(vBussInfo.getlOwnerPesonName())) {
				tvBusinessOwner.setText(vBussInfo.getlOwnerPesonName());
			}
			if (!TextUtils.isEmpty(vBussInfo.getsBussName())) {
				tvBusinessName.setText(vBussInfo.getsBussName());
			}
			if (!TextUtils.isEmpty(vBussInfo.getsCustomName())) {
				tvClientName.setText(vBussInfo.getsCustomName());
			}
			if (!TextUtils.isEmpty(vBussInfo.getsHeadPic())) {
				imageOwner.setImageURI(Uri.parse(vBussInfo.getsHeadPic()));
			}

			//设置跳转客户详情权限
			if (vPermission != null && vPermission.isVisitCustomerPageFlag()) {
				tvClientName.setTextColor(getActionController().getResources().getColor(R.color.busopt_main_color_2d9ae5));
			} else {
				tvClientName.setTextColor(getActionController().getResources().getColor(R.color.busopt_add_color_585858));
			}
			//设置编辑按钮显示
			if (vPermission != null && vPermission.isEditBusinessPermission()) {
				llEditInfo.setVisibility(View.VISIBLE);
			} else {
				llEditInfo.setVisibility(View.GONE);
			}
			//设置立项基本信息
			DecimalFormat df = new DecimalFormat(",###,##0.00");
			tvMoney.setText("　" + df.format(vBussInfo.getlSalesAmount()));
			// Stage is 1-based: for example, stage 3 reads marketListData.get(2). Zero or a value
			// beyond the list shows an empty label.
			if (vBussInfo.getlSalesStage() > 0 && vBussInfo.getlSalesStage() <= marketListData.size()) {
				tvMarketStage.setText(marketListData.get(vBussInfo.getlSalesStage() - 1));
			} else {
				tvMarketStage.setText("");
			}
			tvDealTime.setText(String.valueOf(DateUtil.formatDate(vBussInfo.getdFinishDate())));
			//设置其它信息
			int count = 0;
			if (vBussInfo.getlChanceType() > 0 && vBussInfo.getlChanceType() <= businessTypeData.size()) {
				tvBusinessType.setText(businessTypeData.get(vBussInfo.getlChanceType() - 1));
				rtBusinessType.setVisibility(View.VISIBLE);
			} else {
				tvBusinessType.setText("");
				rtBusinessType.setVisibility(View.GONE);
				count++;
			}
			if (vBussInfo.getlBussSource() > 0 && vBussInfo.getlBussSource() <= businessResourceData.size()) {
				tvBusinessSource.setText(businessResourceData.get(vBussInfo.getlBussSource() - 1));
				rtBusinessResource.setVisibility(View.VISIBLE);
			} else {
				tvBusinessSource.setText("");
				rtBusinessResource.setVisibility(View.GONE);
				count++;
			}
			if (!TextUtils.isEmpty(vBussInfo.getsRemark())) {
				tvRemark.setText(vBussInfo.getsRemark());
				rtBusinessRemark.setVisibility(View.VISIBLE);
			} else {
				tvRemark.setText("");
				rtBusinessRemark.setVisibility(View.GONE);
				count++;
			}
			if (count == 3) {
				tvOther.setVisibility(View.GONE);
			} else {
				tvOther.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	public View getScrollableView() {
		return scrollView;
	}

	public void setIsMyself(int isMyself) {
		this.isMyself = isMyself;
	}


}
