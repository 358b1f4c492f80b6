/*
 * Shows one CRM customer's details in a fragment and routes taps on those details to follow-up
 * actions. onCreateView binds the views, then initComponent reads the "customer" argument and
 * calls initCustomer. initCustomer fills each row, hiding rows whose value is empty, zero or the
 * "请选择" text returned by CrmConfig lookups. It ends by fetching the customer's join and track
 * persons on a worker thread and handing them to the grid adapter on the UI thread. setCustomer
 * lets the host swap the customer and repeat the fill, and onClick dispatches taps by view id.
 */
package com.nd.cloudoffice.crm.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.erp.common.util.SmsUtil;
import com.erp.common.widget.RoundImageView;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloudoffice.crm.adapter.CrmGroupPersonAdapter;
import com.nd.cloudoffice.crm.bz.CustomerGetBz;
import com.nd.cloudoffice.crm.common.CrmConfig;
import com.nd.cloudoffice.crm.common.IntentHelp;
import com.nd.cloudoffice.crm.entity.response.Customer;
import com.nd.cloudoffice.crm.entity.response.FollowAndPartInCustomResponse;
import com.nd.cloudoffice.crm.pop.CustomerPhoneMsgPop;
import com.nd.cloudoffice.crm.view.CrmWebViewActivity;
import com.nd.cloudoffice.crm.view.R;

import http.HTTPException;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * A single onClick serves all views registered in initComponent, so each registered view id needs
 * a matching branch there.
 */
public class DetailFragment extends Fragment implements View.OnClickListener {
    private CrmGroupPersonAdapter mCrmGroupPersonAdapter;
    private GridView mGvPersons;
    private RoundImageView mRivCreate, mRivUpdate;
    private CustomerPhoneMsgPop mCustomerPhoneMsgPop;

	private RoundImageView mIvHead;
	private LinearLayout mLlytCusOwner; //客户负责人
	private TextView mTvOwnerName;
	private LinearLayout mLlytParentCus; //上级客户
	private TextView mTvParentCus;
	private LinearLayout mLlytCusSource; //客户来源
	private TextView mTvCusSource;
	private LinearLayout mLlytIndustry; //所属行业
	private TextView mTvIndustry;
	private LinearLayout mLlytMobile; //电话
	private TextView mTvMobile;
	private LinearLayout mLlytFax; //传真:
	private TextView mTvFax;
	private LinearLayout mLlytAddress; //地址
	private TextView mTvAddress;
	private LinearLayout mLlytDetailAddress; //详细地址
	private TextView mTvDetailAddress;
	private LinearLayout mLlytZipCode; //邮政编码
	private TextView mTvZipCode;
	private LinearLayout mLlytComWebSite; //公司网址
	private TextView mTvComWebSite;
	private LinearLayout mLlytTotalCount; //公司员工总人数
	private TextView mTvTotalCount;
	private LinearLayout mLlytRemark; //备注
	private TextView mTvRemark;
	private LinearLayout mLlytCreatePerson;
	private TextView mTvCreatePerson;
	private LinearLayout mLlytCreateTime;
	private TextView mTvCreateTime;
	private LinearLayout mLlytUpdatePerson;
	private TextView mTvUpdatePerson;
	private LinearLayout mLlytUpdateTime;
	private TextView mTvUpdateTime;
	private LinearLayout mLlytCusLever; //客户级别
	private TextView mTvCusLever;
	private LinearLayout mLlytDemandType;//需求类别
	private TextView mTvDemandType;
	private LinearLayout mLlytCusState;//客户状态
	private TextView mTvCusState;
	private LinearLayout mLlytEmail;//邮件
	private TextView mTvEmail;
	
	private LinearLayout mLlytCusOwnerPerson;//客户负责人(人员)
	private LinearLayout mLlytFirstCreatePerson;//首次创建人(人员)
	private LinearLayout mLlytLastModifyPerson;//最后一次修改人(人员)
	
	private RelativeLayout mRlytEdit;

    /**
     * Holds the customer being shown; it may be null, and then initCustomer leaves the views
     * untouched.
     */
    private Customer customer;

    /**
     * Set in onAttach and used as the Context for lookups, popups and image loading, and for
     * runOnUiThread in the background fetch.
     */
    private Activity mActivity;
    /**
     * Output format only: server timestamps are parsed with CrmConfig.responseFormat and
     * re-rendered as year-month-day with dashes.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_crm_detail, container, false);

        // findViews must run before initComponent, because initCustomer writes to every bound view
        // field.
        findViews(rootView);

        initComponent();
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        mActivity = activity;
        super.onAttach(activity);
    }

    private void initComponent() {
        // Requires arguments to have been set on the fragment; a missing "customer" entry gives
        // null, and then no rows are filled but the listeners are still attached.
        customer = (Customer) getArguments().getSerializable("customer");
        // Created once per view creation and reused for every tap on the phone number.
        mCustomerPhoneMsgPop = new CustomerPhoneMsgPop(mActivity);
        initCustomer();
        mTvComWebSite.setOnClickListener(this);
        mTvMobile.setOnClickListener(this);
        mTvEmail.setOnClickListener(this);
        mRlytEdit.setOnClickListener(this);

        // These rows open a person profile; onClick checks that the matching person id is present
        // before navigating.
        mLlytFirstCreatePerson.setOnClickListener(this);
        mLlytLastModifyPerson.setOnClickListener(this);
        mLlytCusOwnerPerson.setOnClickListener(this);
    }

    /**
     * Call only after onCreateView, since initCustomer writes to the bound views; each call also
     * builds a new grid adapter and submits a new person fetch.
     */
    public void setCustomer(Customer customer) {
        this.customer = customer;

        initCustomer();
    }

    /**
     * Each row sets its visibility in both branches, so calling this again for another customer
     * correctly hides rows that no longer have data.
     */
    private void initCustomer() {
        if (customer != null) {
            if(!TextUtils.isEmpty(customer.getsOwnerPesonName())){
                mTvOwnerName.setText(customer.getsOwnerPesonName());
                mLlytCusOwner.setVisibility(View.VISIBLE);
            }else {
                mLlytCusOwner.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(customer.getsCustomHigherName())){
                mTvParentCus.setText(customer.getsCustomHigherName());
                mLlytParentCus.setVisibility(View.VISIBLE);
            }else {
                mLlytParentCus.setVisibility(View.GONE);
            }
            // Source name is looked up by fromId, and the row is shown only if the name is
            // non-empty and not the "请选择" text.
            String source = CrmConfig.getSource(mActivity, customer.getFromId());
            if(!TextUtils.isEmpty(source) && !source.equals("请选择")){
                mTvCusSource.setText(source);
				mLlytCusSource.setVisibility(View.VISIBLE);
			}else{
				mLlytCusSource.setVisibility(View.GONE);
			}
			String industry = CrmConfig.getIndustry(mActivity, customer.getIndPId());
			if(!TextUtils.isEmpty(industry) && !industry.equals("请选择")){
				mTvIndustry.setText(CrmConfig.getIndustry(mActivity, customer.getIndPId()));
				mLlytIndustry.setVisibility(View.VISIBLE);
			}else{
				mLlytIndustry.setVisibility(View.GONE);
			}
			if(!TextUtils.isEmpty(customer.getsTel())){
				mTvMobile.setText(customer.getsTel());
				mLlytMobile.setVisibility(View.VISIBLE);
			}else{
				mLlytMobile.setVisibility(View.GONE);
			}
			if(!TextUtils.isEmpty(customer.getsFax())){
				mTvFax.setText(customer.getsFax());
				mLlytFax.setVisibility(View.VISIBLE);
			}else{
				mLlytFax.setVisibility(View.GONE);
			}
			// The row is hidden only when province, city and county are all empty; otherwise the
			// non-empty parts are joined with no separator, e.g. province "A", empty city, county
			// "C" gives "AC".
			if(TextUtils.isEmpty(customer.getsProvince()) &&
                    TextUtils.isEmpty(customer.getsCity()) &&
                    TextUtils.isEmpty(customer.getsCounty())){
				mLlytAddress.setVisibility(View.GONE);
			}else{     //只要有一个不为空就显示
				mTvAddress.setText((TextUtils.isEmpty(customer.getsProvince()) ? "" : customer.getsProvince())
						+ (TextUtils.isEmpty(customer.getsCity()) ? "" : customer.getsCity())
						+ (TextUtils.isEmpty(customer.getsCounty()) ? "" : customer.getsCounty()));
				mLlytAddress.setVisibility(View.VISIBLE);
			}
			if(!TextUtils.isEmpty(customer.getsAddress())){
				mTvDetailAddress.setText(customer.getsAddress());
				mLlytDetailAddress.setVisibility(View.VISIBLE);
			}else{
				mLlytDetailAddress.setVisibility(View.GONE);
			}
			if(!TextUtils.isEmpty(customer.getsWebUrl())){
				mTvComWebSite.setText(customer.getsWebUrl());
				mLlytComWebSite.setVisibility(View.VISIBLE);
			}else{
				mLlytComWebSite.setVisibility(View.GONE);
			}
			if(!TextUtils.isEmpty(customer.getlOverAll())){
				mTvTotalCount.setText(customer.getlOverAll());
				mLlytTotalCount.setVisibility(View.VISIBLE);
			}else{
				mLlytTotalCount.setVisibility(View.GONE);
			}
            // Only level ids 1, 2 and 3 map to fixed labels; any other id, such as 0, hides the
            // level row.
            int leverId = customer.getLevelId();
			switch (leverId){
				case 1:mTvCusLever.setText("VIP客户");
					mLlytCusLever.setVisibility(View.VISIBLE);
					break;
				case 2:mTvCusLever.setText("重要客户");
					mLlytCusLever.setVisibility(View.VISIBLE);
					break;
				case 3:
					mTvCusLever.setText("一般客户");
					mLlytCusLever.setVisibility(View.VISIBLE);
					break;
				default:
					mLlytCusLever.setVisibility(View.GONE);
					break;
			}

			//需求类别
			int demandId = customer.getTypeId();
			// The result is compared with equals directly, so this relies on CrmConfig.getDemand
			// never returning null; the row is hidden only for the "请选择" text.
			String demandStr = CrmConfig.getDemand(mActivity, demandId);
			if(!demandStr.equals("请选择")) {
				mTvDemandType.setText(demandStr);
				mLlytDemandType.setVisibility(View.VISIBLE);
			}else{
				mLlytDemandType.setVisibility(View.GONE);
			}

			//客户状态
			int stateId = customer.getStateId();
			// Same rule as the demand type: the looked-up state text must be non-null, and "请选择"
			// hides the row.
			String stateStr = CrmConfig.getCustomerState(mActivity, stateId);
			if(!stateStr.equals("请选择")) {
				mTvCusState.setText(stateStr);
				mLlytCusState.setVisibility(View.VISIBLE);
			}else{
				mLlytCusState.setVisibility(View.GONE);
			}

			//客户电子邮件
			if(!TextUtils.isEmpty(customer.getsEmail())){
				mTvEmail.setText(customer.getsEmail());
				mLlytEmail.setVisibility(View.VISIBLE);
			}else{
				mLlytEmail.setVisibility(View.GONE);
			}

			if(!TextUtils.isEmpty(customer.getsRemark())){
				mTvRemark.setText(customer.getsRemark());
				mLlytRemark.setVisibility(View.VISIBLE);
			}else{     //没有备注时就隐藏备注
				mLlytRemark.setVisibility(View.GONE);
			}
			if(!TextUtils.isEmpty(customer.getsAddPesonName())){
				mTvCreatePerson.setText(customer.getsAddPesonName());
				mLlytCreatePerson.setVisibility(View.VISIBLE);
			}else{     //没有创建人时就隐藏创建人
				mLlytCreatePerson.setVisibility(View.GONE);
			}

			// A zip code of "0" counts as absent, so the row is hidden for it as well as for empty
			// text.
			if(!TextUtils.isEmpty(customer.getlZipCode()) && !customer.getlZipCode().equals("0")){
				mTvZipCode.setText(customer.getlZipCode());
				mLlytZipCode.setVisibility(View.VISIBLE);
			}else{
				mLlytZipCode.setVisibility(View.GONE);
			}

			// The time row stays visible even when parsing fails; in that case its text is cleared
			// rather than showing the raw server value.
			if (!TextUtils.isEmpty(customer.getdAddTime())) {
				try {
					mTvCreateTime.setText(simpleDateFormat.format(
							CrmConfig.responseFormat.parse(customer
									.getdAddTime())));
				} catch (ParseException e) {
					mTvCreateTime.setText("");
					e.printStackTrace();
				}
				mLlytCreateTime.setVisibility(View.VISIBLE);
			}else{
				mLlytCreateTime.setVisibility(View.GONE);
			}
			if(!TextUtils.isEmpty(customer.getsEditPesonName())){
				mTvUpdatePerson.setText(customer.getsEditPesonName());
				mLlytUpdatePerson.setVisibility(View.VISIBLE);
			}else{
				mLlytUpdatePerson.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(customer.getdEditTime())) {
				try {
					mTvUpdateTime.setText(simpleDateFormat.format(
							CrmConfig.responseFormat.parse(customer
									.getdEditTime())));
				} catch (ParseException e) {
					mTvUpdateTime.setText("");
					e.printStackTrace();
				}
				mLlytUpdateTime.setVisibility(View.VISIBLE);
			}else{
				mLlytUpdateTime.setVisibility(View.GONE);
			}
            
			// 客户负责人头像
			if (!TextUtils.isEmpty(customer.getlOwnerPesonId())) {
				// Both the company id and the owner person id must be numeric strings, since
				// Long.parseLong throws NumberFormatException otherwise and nothing here catches
				// it; the resulting id selects the avatar.
				long uid = PeopleDao.getUcIdByPId(
						Long.parseLong(CloudPersonInfoBz
								.getComId()), Long
								.parseLong(customer
										.getlOwnerPesonId()));
				ImagesLoader.getInstance(mActivity)
						.displayAvatar(uid, mIvHead);
			}

			// 创建人头像
			if (!TextUtils.isEmpty(customer.getlAddPesonId())) {
				// Same lookup as the owner avatar, using the creator's person id to load the
				// creator avatar.
				long uid = PeopleDao.getUcIdByPId(
						Long.parseLong(CloudPersonInfoBz
								.getComId()), Long
								.parseLong(customer
										.getlAddPesonId()));
				ImagesLoader.getInstance(mActivity).displayAvatar(
						uid, mRivCreate);
			}

			// 最后修改人头像
			if (!TextUtils.isEmpty(customer.getlEditPesonId())) {
				// Same lookup again, using the last editor's person id for the last-modifier
				// avatar.
				long uid = PeopleDao.getUcIdByPId(
						Long.parseLong(CloudPersonInfoBz
								.getComId()), Long
								.parseLong(customer
										.getlEditPesonId()));
				ImagesLoader.getInstance(mActivity).displayAvatar(
						uid, mRivUpdate);
			}
            // A fresh adapter is built for each customer; its join and track lists are filled
            // later by MGetcrm_customPerson.
            mCrmGroupPersonAdapter = new CrmGroupPersonAdapter(mActivity,customer);
            mGvPersons.setAdapter(mCrmGroupPersonAdapter);

			// 判断编辑（仅仅判断编辑权限）
			String sRolePri = customer.getsRolePri();
			if (!TextUtils.isEmpty(sRolePri)) {
				boolean hasCusEditRole = CrmConfig
						.hasEditCusInfoCompetence(sRolePri);
				if (hasCusEditRole) {
					mRlytEdit.setVisibility(View.VISIBLE);
				} else {
					mRlytEdit.setVisibility(View.GONE);
				}
			}
            // Must come after the adapter is created, because the fetch captures
            // mCrmGroupPersonAdapter as it stands at this point.
            MGetcrm_customPerson();
        }
    }

	/**
	 * Casts must match the layout's view types; the website row uses the CompanyAddress ids, and
	 * onClick matches the same tv_CompanyAddress id.
	 */
	private void findViews(View rootView) {
		mIvHead = (RoundImageView) rootView.findViewById(R.id.rIv_Head);
		mRivCreate = (RoundImageView) rootView.findViewById(R.id.rIv_Create);
		mRivUpdate = (RoundImageView) rootView
				.findViewById(R.id.rIv_lastModifyPerson);

		mLlytCusOwner = (LinearLayout) rootView.findViewById(R.id.llyt_cusOwner);
		mTvOwnerName = (TextView) rootView.findViewById(R.id.tv_OwnerName);
		mLlytParentCus = (LinearLayout) rootView.findViewById(R.id.llyt_ParentCus);
		mTvParentCus = (TextView) rootView.findViewById(R.id.tv_parentCus);
		mLlytCusSource = (LinearLayout) rootView.findViewById(R.id.llyt_CustomerSource);
		mTvCusSource = (TextView) rootView.findViewById(R.id.tv_CustomerSource);
		mLlytIndustry = (LinearLayout) rootView.findViewById(R.id.llyt_Industry);
		mTvIndustry = (TextView) rootView.findViewById(R.id.tv_Industry);
		mLlytMobile = (LinearLayout) rootView.findViewById(R.id.llyt_Mobile);
		mTvMobile = (TextView) rootView.findViewById(R.id.tv_Mobile);
		mLlytFax = (LinearLayout) rootView.findViewById(R.id.llyt_Fax);
		mTvFax = (TextView) rootView.findViewById(R.id.tv_Fax);
		mLlytAddress = (LinearLayout) rootView.findViewById(R.id.llyt_Address);
		mTvAddress = (TextView) rootView.findViewById(R.id.tv_Address);
		mLlytDetailAddress = (LinearLayout) rootView.findViewById(R.id.llyt_DetailAddress);
		mTvDetailAddress = (TextView) rootView.findViewById(R.id.tv_DetailAddress);
		mLlytZipCode = (LinearLayout) rootView.findViewById(R.id.llyt_ZipCode);
		mTvZipCode = (TextView) rootView.findViewById(R.id.tv_zipCode);
		mLlytComWebSite = (LinearLayout) rootView.findViewById(R.id.llyt_CompanyAddress);
		mTvComWebSite = (TextView) rootView.findViewById(R.id.tv_CompanyAddress);
		mLlytTotalCount = (LinearLayout) rootView.findViewById(R.id.llyt_PersonCount);
		mTvTotalCount = (TextView) rootView.findViewById(R.id.tv_PersonCount);
		mLlytRemark = (LinearLayout) rootView.findViewById(R.id.llyt_Remark);
		mTvRemark = (TextView) rootView.findViewById(R.id.tv_Remark);
		mGvPersons = (GridView) rootView.findViewById(R.id.gv_persons);
		mLlytCreatePerson = (LinearLayout) rootView.findViewById(R.id.llyt_CreatePerson);
		mTvCreatePerson = (TextView) rootView.findViewById(R.id.tv_CreateName);
		mLlytCreateTime = (LinearLayout) rootView.findViewById(R.id.llyt_CreateTime);
		mTvCreateTime = (TextView) rootView.findViewById(R.id.tv_CreateTime);
		mLlytUpdatePerson = (LinearLayout) rootView.findViewById(R.id.llyt_LastModify);
		mTvUpdatePerson = (TextView) rootView.findViewById(R.id.tv_lastModifyPerson);
		mLlytUpdateTime = (LinearLayout) rootView.findViewById(R.id.llyt_UpdateTime);
		mTvUpdateTime = (TextView) rootView.findViewById(R.id.tv_UpdateTime);
		mLlytCusLever = (LinearLayout) rootView.findViewById(R.id.llyt_cusLever);
		mTvCusLever = (TextView) rootView.findViewById(R.id.tv_cusLever);
		mLlytDemandType = (LinearLayout) rootView.findViewById(R.id.llyt_DemandType);
		mTvDemandType = (TextView) rootView.findViewById(R.id.tv_DemandType);
		mLlytCusState = (LinearLayout) rootView.findViewById(R.id.llyt_CustomerState);
		mTvCusState = (TextView) rootView.findViewById(R.id.tv_CustomerState);
		mLlytEmail = (LinearLayout) rootView.findViewById(R.id.llyt_Email);
		mTvEmail = (TextView) rootView.findViewById(R.id.tv_Email);
		mRlytEdit = (RelativeLayout) rootView.findViewById(R.id.rlyt_edit);
		mLlytCusOwnerPerson = (LinearLayout) rootView.findViewById(R.id.llyt_cusOwnerPerson);
		mLlytFirstCreatePerson = (LinearLayout) rootView.findViewById(R.id.llyt_FirstCreatePerson);
		mLlytLastModifyPerson = (LinearLayout) rootView.findViewById(R.id.llyt_lastModifyPerson);
	}

    @Override
    public void onClick(View v) {
        // Only views registered in initComponent reach this method, so the branches below cover
        // exactly those ids.
        int id = v.getId();
        if (id == R.id.rlyt_edit) {
                // Opens the customer create screen with mode 2 and the current customer object.
                IntentHelp.toCusCreateActivity(mActivity, 2, customer);
        } else if (id == R.id.tv_CompanyAddress) {
                Intent intent = new Intent(mActivity, CrmWebViewActivity.class);
                // The URL is whatever initCustomer last wrote from getsWebUrl, read back from the
                // displayed text.
                intent.putExtra("url", mTvComWebSite.getText().toString());
                mActivity.startActivity(intent);
        } else if (id == R.id.tv_Mobile) {
                // The popup is shown only when a number is displayed, anchored to the tapped view.
                if(!TextUtils.isEmpty(mTvMobile.getText().toString())){

                    mCustomerPhoneMsgPop.show(v, mTvMobile.getText().toString());
                }
        } else if (id == R.id.tv_Email) {
                if(!TextUtils.isEmpty(mTvEmail.getText().toString())){
                    // A new SmsUtil is created per tap and sends to the displayed address.
                    new SmsUtil(mActivity).sendEmail(mActivity, mTvEmail.getText().toString());
                }
        } else if (id == R.id.llyt_lastModifyPerson) {
				// customer may be null here if setCustomer was given null, so the check covers
				// that case as well as a missing person id.
				if (customer != null && !TextUtils.isEmpty(customer
								.getlEditPesonId())) {
					IntentHelp.toViewPersonMessage(mActivity,
									customer.getlEditPesonId());
				}
        } else if (id == R.id.llyt_FirstCreatePerson) {
				if (customer != null && !TextUtils.isEmpty(customer
						.getlAddPesonId())) {
					IntentHelp.toViewPersonMessage(mActivity,
									customer.getlAddPesonId());
				}
        } else if (id == R.id.llyt_cusOwnerPerson) {
				if (customer != null && !TextUtils.isEmpty(customer
						.getlOwnerPesonId())) {
					IntentHelp.toViewPersonMessage(mActivity,
							customer.getlOwnerPesonId());
				}
        }
    }
	
	/**
	 * 查看相关联系人与跟进人
	 */
	private void MGetcrm_customPerson() {
		// The adapter and id are copied into finals before going off-thread, so the result always
		// lands in the adapter that existed when this fetch was requested, even if setCustomer
		// later replaces the field.
		final CrmGroupPersonAdapter adapter = mCrmGroupPersonAdapter;
		// Converts the numeric customer id to the string form that CustomerGetBz expects.
		final String customId = customer.getCustomId() + "";
		// The network call runs on the shared app thread pool, so it never blocks the UI thread.
		NDApp.threadPool.submit(new Runnable() {
			@Override
			public void run() {
                FollowAndPartInCustomResponse response = null;
                // An HTTPException is only logged; response stays null and the grid keeps its
                // current lists.
                try {
                    response = CustomerGetBz
                            .MGetcrm_customPerson(customId);
                } catch (HTTPException e) {
                    e.printStackTrace();
                } finally{
					// The UI post in finally runs on both success and failure; a null result
					// simply skips the adapter update.
					final FollowAndPartInCustomResponse finalResponse = response;
                    mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
                            // The adapter is updated only when both the response and its person
                            // container are present; the join and track lists are always passed
                            // together.
                            if(finalResponse!=null && finalResponse.getJoinAndTrackPersons() != null)
                                adapter.setJoinAndTrackPersons(finalResponse.getJoinAndTrackPersons().getJoin(),
                                        finalResponse.getJoinAndTrackPersons().getTrack());
						}
					});
				}
            }
		});
		
	}
}
