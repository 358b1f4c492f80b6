/*
 * Shows the details of one company customer in a pull-to-refresh XListView whose only content is
 * an inflated header and a blank footer. onCreate reads customerId from the intent, and when it is
 * non-zero and the device is online, getCusCompanyDetails fetches the record on NDApp.threadPool
 * and fills every section on the UI thread. Pull-to-refresh and several broadcasts on
 * com.crm.customerChangeAction rerun that same load. The loaded customerInfo is shared state: its
 * role string gates communication, avatar editing and operation records, and onClick reads it for
 * names, contacts and coordinates. Scroll and touch listeners slide the add-communication button
 * out and back, while follow changes and avatar uploads run on the pool and report through
 * broadcasts on the same action.
 */
package com.nd.cloudoffice.crm.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.common.util.ViewControlUtil;
import com.erp.common.widget.RoundImageView;
import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloudoffice.crm.bz.CustomerBz;
import com.nd.cloudoffice.crm.common.CrmConfig;
import com.nd.cloudoffice.crm.common.IntentHelp;
import com.nd.cloudoffice.crm.entity.CusCompanyDetails;
import com.nd.cloudoffice.crm.entity.CusCompanyInfo;
import com.nd.cloudoffice.crm.entity.request.CusContactParams;
import com.nd.cloudoffice.crm.entity.response.JoinPerson;
import com.nd.cloudoffice.crm.pop.CustomerDetailAddPop;
import com.nd.cloudoffice.crm.pop.CustomerEmailListPop;
import com.nd.cloudoffice.crm.pop.CustomerFullCusNamePop;
import com.nd.cloudoffice.crm.pop.CustomerPhoneListPop;
import com.nd.cloudoffice.crm.pop.CustomerSelAvatarPop;
import com.nd.cloudoffice.crm.pop.CustomerTipLookPop;
import com.nd.cloudoffice.crm.util.FileUploadTask;
import com.nd.cloudoffice.crm.util.ImageUtils;
import com.nd.cloudoffice.selectlist.utils.PictureUtil;
import com.nd.cloudoffice.crm.util.Utils;
import com.nd.cloudoffice.crm.widget.AutoChangeLinearlayout;
import com.nd.cloudoffice.crm.xlistview.XListView;
import com.nd.smartcan.appfactory.AppFactory;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 企业客户详情
 */
public class CrmCusDetailCompanyActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener {

	/**
	 * Whole response of the last detail load, written on a pool thread and read in the UI runnable
	 * posted right after it.
	 */
	private CusCompanyDetails cusCompanyDetails;
	/**
	 * Basic-info part of the response; it stays null until a load returns one, and the scroll and
	 * touch listeners and hasEditRole test it for null before reading the role string.
	 */
	private CusCompanyInfo customerInfo;
	/**
	 * Team part of the response (owner and joiners); its join list is passed on to the team
	 * screen.
	 */
	private CusCompanyDetails.CrmCustomerperson customerPerson;

	private XListView cusListView;
	/**
	 * Created and registered only when the first load starts, so it stays null on both failure
	 * paths in onCreate.
	 */
	private CustomerListChangeReceiver mCustomerListChangeReceiver;
	private LinearLayout llytState, llytInfo, llytTeam, llytAdd, llytOperRecord, llytAttachment,
		llytCommunicate, llytOpportunity, llytContacts, llytContract, llytJoiner, llytContactsBar, llytCommunicateBar,
		llytOpportunityBar, llytContractBar, llytLoading, llytRelationBusinessEmpty, llytFail;
	private ImageView ivBack, ivAdd, ivCusPhone, ivCusMessage, ivCusEmail, ivCusAddress, ivJoinerMore, ivDuplicateName;
	private RelativeLayout headBar;
	private RoundImageView rivOwnerAvatar, rivCusAvatar;
	private TextView mTvCusName, mTvCusImportantLevel, mTvCusState, mTvCusUnfollow, mTvCusFollowed, mTvAddCommunication,
					mTvCommuCount, mTvOpportCount, mTvCurrentMonthAmount, mTvTrackingCount, mTvNextMonthAmount,
					mTvCommuName, mTvCommuDate, mTvCommuContent, mTvMeetCount, mTvCommuRate, mTvContractCount,
					mTvMonthSum, mTvHistory, mTvContactsCount, mTvContactsName1, mTvContactsPhone1,
					mTvContactsName2, mTvContactsPhone2, mTvInfoEmpty, mTvInfo1, mTvInfo2, mTvInfo3, mTvInfo4, mTvOwnerName,
					mTvTeamCount, mTvJoinerEmpty, mTvOperRecordCount, mTvAttachmentCount, mTvFailMsg, mTvTagsOper,
					mTvTagEmpty, mTvTitle;
	private AutoChangeLinearlayout tagContainer;
	/**
	 * Updated by each load from whether an importance level or state exists; the scroll listener
	 * uses it to pick 146 or 118 dp.
	 */
	private boolean hasStatus = true; // 是否有客户状态行
	/**
	 * Pattern M-dd HH:mm prints the month unpadded, the day with two digits and a 24-hour clock;
	 * it formats the last communication time.
	 */
	SimpleDateFormat mddhhmm = new SimpleDateFormat("M-dd HH:mm");
	private View vLine1, vLine2;
	private long customerId; // 客户id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_crm_cus_detail_company);

		// A missing extra yields 0, which the check below treats as having no customer.
		customerId = getIntent().getLongExtra("customerId",0);

		// Views and listeners are set up first so the fail panel exists for both error messages.
		initViews();
		initEvent();

		if(0 == customerId){
			llytFail.setVisibility(View.VISIBLE);
			mTvFailMsg.setText("客户ID不能为空");
		}else if(!BaseHelper.hasInternet(this)){
			llytFail.setVisibility(View.VISIBLE);
			mTvFailMsg.setText("当前网络有问题");
		}else{
			// The receiver is registered only on this path, which is why onDestroy checks it for
			// null.
			getCusCompanyDetails();

			//注册广播
			mCustomerListChangeReceiver = new CustomerListChangeReceiver();
			registerReceiver(mCustomerListChangeReceiver, new IntentFilter("com.crm.customerChangeAction"));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Unregister only if onCreate got far enough to register.
		if(null != mCustomerListChangeReceiver){
			unregisterReceiver(mCustomerListChangeReceiver);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled pickers return here, so data is only read for RESULT_OK.
		if (Activity.RESULT_OK != resultCode) {
			return;
		}

		String avatarPath = null;
		if (CrmConfig.TYPE_ALBUM == requestCode) {
			// The album picker returns a list under the key result; only its first path is used.
			List<String> photos = data.getStringArrayListExtra("result");
			if(Utils.notEmpty(photos)){
				avatarPath = photos.get(0);
			}
		} else if (CrmConfig.TYPE_PHOTOGRAPH == requestCode) {
			// For the camera request the path comes from CrmConfig.mPhotoStorePath, not from data.
			String path = CrmConfig.mPhotoStorePath;
			if(Utils.notEmpty(path)){
				avatarPath = path;
			}
		}
		if (Utils.notEmpty(avatarPath)) {
			String fileName = avatarPath.substring(avatarPath.lastIndexOf(File.separator) + 1);

			File file = new File(avatarPath);
			// Size in whole kilobytes by integer division: a 102,400-byte file gives 100 and is
			// uploaded as is, while 103,424 bytes gives 101 and goes through compression.
			long length = file.length() / 1024;
			if (length > 100) {
				// The compressed copy is taken from CrmConfig.imgPath under small_ plus the
				// original name, the same name handed to PictureUtil.imgCompress, and both the
				// path and the upload name switch to it.
				String _fileName = "small_" + fileName;
				String _filePath = CrmConfig.imgPath + File.separator + _fileName;
				PictureUtil.imgCompress(_fileName, file.getAbsolutePath());
				avatarPath = _filePath;
				fileName = _fileName;
			}
			// The local file is shown at once as a preview; updateCusAvatar puts back the stored
			// head picture if saving fails.
			ImagesLoader.getInstance(this).displayImage("file://" + avatarPath, rivCusAvatar);

			// FileUploadTask uploads the file and hands the resulting URL to updateCusAvatar,
			// which saves it on the customer.
			new FileUploadTask(this, avatarPath, fileName, new FileUploadTask.UpdateListener() {
				@Override
				public void doUpdate(String avatarUrl) {
					updateCusAvatar(avatarUrl);
				}
			}).execute();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initViews() {
		cusListView = (XListView)findViewById(R.id.xlv_cus_listview);

		// Inflated without a parent and added as the list header; with a null adapter the list
		// holds just this header and the footer below.
		View header = getLayoutInflater().inflate(R.layout.include_cus_detail_company, null);

		cusListView.setAdapter(null);
		cusListView.addHeaderView(header);

		View view = new View(this);
		// A transparent 43 dp footer adds blank space after the header content.
		view.setLayoutParams(new AbsListView.LayoutParams(-1, Utils.dip2px(this, 43)));
		view.setBackgroundColor(Color.parseColor("#00000000"));
		cusListView.addFooterView(view);

		// These lookups go through the activity, including ids that belong to the header layout.
		vLine1 = findViewById(R.id.v_line1);
		vLine2 = findViewById(R.id.v_line2);

		ivBack = (ImageView)findViewById(R.id.iv_back);
		ivAdd = (ImageView)findViewById(R.id.iv_add);
		rivCusAvatar = (RoundImageView)findViewById(R.id.riv_cus_avatar);
		ivDuplicateName = (ImageView)findViewById(R.id.iv_duplicate_name);
		ivCusPhone = (ImageView)findViewById(R.id.iv_cus_phone);
		ivCusMessage = (ImageView)findViewById(R.id.iv_cus_message);
		ivCusEmail = (ImageView)findViewById(R.id.iv_cus_email);
		ivCusAddress = (ImageView)findViewById(R.id.iv_cus_address);
		ivJoinerMore = (ImageView)findViewById(R.id.iv_joiner_more);
		llytState = (LinearLayout)findViewById(R.id.llyt_state);
		llytInfo = (LinearLayout)findViewById(R.id.llyt_info);
		llytTeam = (LinearLayout)findViewById(R.id.llyt_team);
		llytAdd = (LinearLayout)findViewById(R.id.llyt_add);
		llytOperRecord = (LinearLayout)findViewById(R.id.llyt_oper_record);
		llytAttachment = (LinearLayout)findViewById(R.id.llyt_attachment);
		llytCommunicate = (LinearLayout)findViewById(R.id.llyt_communicate);
		llytOpportunity = (LinearLayout)findViewById(R.id.llyt_opportunity);
		llytContacts = (LinearLayout)findViewById(R.id.llyt_contacts);
		llytContract = (LinearLayout)findViewById(R.id.llyt_contract);
		llytJoiner = (LinearLayout)findViewById(R.id.llyt_joiner);
		llytLoading = (LinearLayout)findViewById(R.id.llyt_loading);
		llytRelationBusinessEmpty = (LinearLayout)findViewById(R.id.llty_relation_business_empty);
		llytContactsBar = (LinearLayout)findViewById(R.id.llyt_contacts_bar);
		llytCommunicateBar = (LinearLayout)findViewById(R.id.llyt_communicate_bar);
		llytOpportunityBar = (LinearLayout)findViewById(R.id.llyt_opportunity_bar);
		llytContractBar = (LinearLayout)findViewById(R.id.llyt_contract_bar);
		llytFail = (LinearLayout)findViewById(R.id.llyt_fail);
		mTvAddCommunication = (TextView)findViewById(R.id.tv_add_communication);
		mTvTagsOper = (TextView)findViewById(R.id.tv_tags_oper);
		mTvCusName = (TextView)findViewById(R.id.tv_cus_name);
		mTvCusImportantLevel = (TextView)findViewById(R.id.tv_cus_important_level);
		mTvCusState = (TextView)findViewById(R.id.tv_cus_state);
		mTvCusUnfollow = (TextView)findViewById(R.id.tv_cus_unfollow);
		mTvCusFollowed = (TextView)findViewById(R.id.tv_cus_followed);
		mTvCommuCount = (TextView)findViewById(R.id.tv_commu_count);
		mTvCommuName = (TextView)findViewById(R.id.tv_commu_name);
		mTvCommuDate = (TextView)findViewById(R.id.tv_commu_date);
		mTvCommuContent = (TextView)findViewById(R.id.tv_commu_content);
		mTvMeetCount = (TextView)findViewById(R.id.tv_meet_count);
		mTvCommuRate = (TextView)findViewById(R.id.tv_commu_rate);
		mTvOpportCount = (TextView)findViewById(R.id.tv_opport_count);
		mTvContractCount = (TextView)findViewById(R.id.tv_contract_count);
		mTvMonthSum = (TextView)findViewById(R.id.tv_month_sum);
		mTvHistory = (TextView)findViewById(R.id.tv_history_sum);
		mTvCurrentMonthAmount = (TextView)findViewById(R.id.tv_current_month_amount);
		mTvTrackingCount = (TextView)findViewById(R.id.tv_tracking_count);
		mTvNextMonthAmount = (TextView)findViewById(R.id.tv_next_month_amount);
		mTvContactsCount = (TextView)findViewById(R.id.tv_contacts_count);
		mTvContactsName1 = (TextView)findViewById(R.id.tv_contacts_name1);
		mTvContactsPhone1 = (TextView)findViewById(R.id.tv_contacts_phone1);
		mTvContactsName2 = (TextView)findViewById(R.id.tv_contacts_name2);
		mTvContactsPhone2 = (TextView)findViewById(R.id.tv_contacts_phone2);
		mTvInfoEmpty = (TextView)findViewById(R.id.tv_info_empty);
		mTvInfo1 = (TextView)findViewById(R.id.tv_info1);
		mTvInfo2 = (TextView)findViewById(R.id.tv_info2);
		mTvInfo3 = (TextView)findViewById(R.id.tv_info3);
		mTvInfo4 = (TextView)findViewById(R.id.tv_info4);
		mTvTagEmpty = (TextView)findViewById(R.id.tv_tag_empty);
		mTvTeamCount = (TextView)findViewById(R.id.tv_team_count);
		mTvOwnerName = (TextView)findViewById(R.id.tv_owner_name);
		mTvJoinerEmpty = (TextView)findViewById(R.id.tv_joiner_empty);
		mTvOperRecordCount = (TextView)findViewById(R.id.tv_oper_record_count);
		mTvAttachmentCount = (TextView)findViewById(R.id.tv_attachment_count);
		mTvFailMsg = (TextView)findViewById(R.id.tv_fail_message);
		mTvTitle = (TextView)findViewById(R.id.tv_title);

		headBar = (RelativeLayout)findViewById(R.id.head_bar);
		tagContainer = (AutoChangeLinearlayout)findViewById(R.id.tag_container);
		rivOwnerAvatar = (RoundImageView)findViewById(R.id.riv_owner_avatar);

		// Only pull-to-refresh is enabled; onLoadMore is empty.
		cusListView.setXListViewListener(this);
		cusListView.setPullLoadEnable(false);
	}

	private void initEvent() {
		ivBack.setOnClickListener(this);
		ivCusPhone.setOnClickListener(this);
		ivCusEmail.setOnClickListener(this);
		ivCusMessage.setOnClickListener(this);
		ivCusAddress.setOnClickListener(this);
		llytInfo.setOnClickListener(this);
		llytTeam.setOnClickListener(this);
		mTvTagsOper.setOnClickListener(this);
		mTvCusName.setOnClickListener(this);
		mTvCusUnfollow.setOnClickListener(this);
		mTvCusFollowed.setOnClickListener(this);
		mTvAddCommunication.setOnClickListener(this);
		llytOperRecord.setOnClickListener(this);
		llytAttachment.setOnClickListener(this);
		llytContactsBar.setOnClickListener(this);
		llytCommunicateBar.setOnClickListener(this);
		llytOpportunityBar.setOnClickListener(this);
		llytContractBar.setOnClickListener(this);
		rivCusAvatar.setOnClickListener(this);

		cusListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
				// The header's avatar-and-name block is 146 dp tall with the status row and 118 dp
				// without it, so hasStatus must be current when scrolling happens.
				final int baseHeight = Utils.dip2px(CrmCusDetailCompanyActivity.this, hasStatus ? 146 : 118);// 头像和名称所占高度(dp)
				final View c = cusListView.getChildAt(0);
				if(null != c){
					// Posted to the name view's queue so the comparison runs after the current
					// scroll callback.
					mTvCusName.post(new Runnable() {
						@Override
						public void run() {
							// Once the header's top has moved up past the name height plus
							// baseHeight, the title shows the customer name, otherwise the generic
							// title; if baseHeight comes out as 292 px and the name is 40 px tall,
							// the switch happens when getTop() drops below -332.
							if(-c.getTop() > mTvCusName.getHeight() + baseHeight){
								mTvTitle.setText(mTvCusName.getText());
							}else{
								mTvTitle.setText("客户详情");
							}
						}
					});
				}
			}
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Reaching the bottom while idle brings the add-communication button back, but
				// only for role strings that pass the same check as hasCreateCommRole.
				String rolePower = null == customerInfo ? null : customerInfo.getSRolePri();
				if (Utils.notEmpty(rolePower) && rolePower.contains("2101")) { // 有沟通权限可以添加沟通记录
					switch (scrollState) {
						case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
							// getCount includes the header and the footer, so the last position
							// here is the footer.
							if (view.getLastVisiblePosition() == view.getCount() - 1) { // 已经滚动到底部
								showTool();
							}
							break;
					}
				}
			}
		});

		cusListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Same role gate as the scroll listener; without it the touch state is not tracked
				// at all.
				String rolePower = null == customerInfo ? null : customerInfo.getSRolePri();
				if (Utils.notEmpty(rolePower) && rolePower.contains("2101")) { // 有沟通权限可以添加沟通记录
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							// Each gesture starts from a fresh reference point with no direction.
							lastY = event.getY();
							currentY = event.getY();
							currentDirection = 0;
							break;
						case MotionEvent.ACTION_MOVE:
							// Hiding and showing only react once the header's position has
							// scrolled out of view.
							if(cusListView.getFirstVisiblePosition() > 0){ // 第一个item不可见才显示
								float endY = event.getY();
								// Moves within touchSlop (10 raw pixels) are ignored. From lastY
								// 500, a move to 485 gives -15, so the finger went up and the
								// button hides; a move to 515 gives 15 and shows it.
								if(Math.abs(endY - lastY) > touchSlop){
									currentY = endY;
									currentDirection = (int) (currentY - lastY);

									if (lastDirection != currentDirection) {
										if (currentDirection < 0) {
											hideTool();
										} else {
											showTool();
										}
									}
									// The reference point advances only after a move passes the
									// slop, so slow drags add up until they exceed it.
									lastY = currentY;
								}
							}
							break;
						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_CANCEL:
							currentDirection = 0;
							break;
					}
				}
				// Returning false leaves the event to the list, so scrolling and pull-to-refresh
				// still work.
				return false;
			}
		});
	}

	/**
	 * Touch state for the add-communication button; distances are raw pixels, not dp.
	 */
	float lastY = 0;
	float currentY = 0;
	int lastDirection = 0, currentDirection = 0;
	int touchSlop = 10;

	/**
	 * Both sets are kept so each direction can cancel the other's running animation.
	 */
	AnimatorSet backAnimatorSet;
	AnimatorSet hideAnimatorSet;

	private void hideTool() {
		Log.d("TAG", "------------hideTool-----------");
		// A running show animation is cancelled first so the two never compete over translationY.
		if (null != backAnimatorSet && backAnimatorSet.isRunning()) {
			backAnimatorSet.cancel();
		}
		// A hide already in progress is left alone instead of being restarted.
		if (null == hideAnimatorSet || !hideAnimatorSet.isRunning()) {

			hideAnimatorSet = new AnimatorSet();
			// Slides from the current offset down to the button's own height over 200 ms, so a
			// half-shown button continues from where it is.
			ObjectAnimator hideTransation = ObjectAnimator.ofFloat(
				mTvAddCommunication, "translationY",
				mTvAddCommunication.getTranslationY(),
				mTvAddCommunication.getHeight());

			ArrayList<Animator> animators = new ArrayList<Animator>();

			animators.add(hideTransation);

			hideAnimatorSet.setDuration(200);
			hideAnimatorSet.playTogether(animators);
			hideAnimatorSet.start();
		}

	}

	private void showTool() {
		Log.d("TAG", "------------showTool-----------");
		// Mirror of hideTool: it cancels a running hide, then over 300 ms moves translationY from
		// its current value back to 0.
		if (null != hideAnimatorSet && hideAnimatorSet.isRunning()) {
			hideAnimatorSet.cancel();
		}
		if (null == backAnimatorSet || !backAnimatorSet.isRunning()) {

			backAnimatorSet = new AnimatorSet();

			ObjectAnimator backTransation = ObjectAnimator.ofFloat(
				mTvAddCommunication, "translationY",
				mTvAddCommunication.getTranslationY(), 0);

			ArrayList<Animator> animators = new ArrayList<Animator>();

			animators.add(backTransation);

			backAnimatorSet.setDuration(300);
			backAnimatorSet.playTogether(animators);
			backAnimatorSet.start();
		}
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh reloads the whole detail; onLoad stops the refresh indicator when the
		// result arrives.
		getCusCompanyDetails();
	}

	@Override
	public void onLoadMore() {}

	private void onLoad() {
		cusListView.stopRefresh();
	}


	private void getCusCompanyDetails(){

		// The network call runs on NDApp.threadPool; every view change is posted with
		// runOnUiThread.
		NDApp.threadPool.submit(new Runnable() {

			@Override
			public void run() {
				try {
					cusCompanyDetails = CustomerBz.getCusCompanyDetails(customerId);
					runOnUiThread(new Runnable() {
						public void run() {
							// Any returned response, even null, hides the loading view, shows the
							// add-communication button and ends the refresh.
							llytLoading.setVisibility(View.GONE);
							mTvAddCommunication.setVisibility(View.VISIBLE);
							onLoad();

							if(null != cusCompanyDetails){
								llytFail.setVisibility(View.GONE);
								customerInfo = cusCompanyDetails.getCustomerInfo(); // 基本信息、联系方式、标签、状态
								CusCompanyDetails.BussinessStatisticInfo bussinessStatisticInfo = cusCompanyDetails.getBussinessStatisticInfo(); // 商机跟踪
								CusCompanyDetails.ContrCusCard contrCusCard = cusCompanyDetails.getContrCusCard(); // 合同
								CusCompanyDetails.LinkManResult linkManResult = cusCompanyDetails.getLinkManResult(); // 联系人
								CusCompanyDetails.CommStat commStat = cusCompanyDetails.getCommStat(); // 沟通情况
								customerPerson = cusCompanyDetails.getCrm_customerperson(); // 团队
								CusCompanyDetails.CustomerOtherStatiInfo customerOtherStatiInfo = cusCompanyDetails.getCustomerOtherStatiInfo();

								// The add button is wired only here, so it does nothing until a
								// non-null response has arrived.
								ivAdd.setOnClickListener(CrmCusDetailCompanyActivity.this);
								if(null != customerInfo){

									ImagesLoader.getInstance(CrmCusDetailCompanyActivity.this).displayImage(customerInfo.getSHeadPic(), rivCusAvatar, ImageUtils.companyImageOption);
									Integer IsDuplicationName = customerInfo.getLDuplicationName(); //0：不重名  1：重名
									// Boxed flag: the duplicate-name icon appears only for a
									// non-null value of exactly 1.
									ivDuplicateName.setVisibility(null != IsDuplicationName && 1 == IsDuplicationName ? View.VISIBLE : View.GONE);
									mTvCusName.setText(customerInfo.getSCustomName());
									// A value of 1 shows the followed label and hides the follow
									// action; any other value gives the reverse.
									mTvCusUnfollow.setVisibility(1 == customerInfo.getLIsFollow() ? View.GONE : View.VISIBLE);
									mTvCusFollowed.setVisibility(1 == customerInfo.getLIsFollow() ? View.VISIBLE : View.GONE);
									if(Utils.notEmpty(customerInfo.getSImportantLevel())){
										mTvCusImportantLevel.setVisibility(View.VISIBLE);
										mTvCusImportantLevel.setText(customerInfo.getSImportantLevel());
									}else{
										// INVISIBLE rather than GONE keeps the row's layout when
										// only one of the two values exists.
										mTvCusImportantLevel.setVisibility(View.INVISIBLE);
									}
									if(Utils.notEmpty(customerInfo.getSState())){
										mTvCusState.setVisibility(View.VISIBLE);
										mTvCusState.setText(customerInfo.getSState());
									}else{
										mTvCusState.setVisibility(View.INVISIBLE);
									}
									// The divider belongs between two values, so it shows only
									// when both exist.
									if(!Utils.isEmpty(customerInfo.getSImportantLevel()) && !Utils.isEmpty(customerInfo.getSState())){
										vLine1.setVisibility(View.VISIBLE);
									}else{
										vLine1.setVisibility(View.INVISIBLE);
									}
									// With both empty the row is removed, and hasStatus switches
									// the scroll threshold from 146 to 118 dp.
									if(Utils.isEmpty(customerInfo.getSImportantLevel()) && Utils.isEmpty(customerInfo.getSState())){
										llytState.setVisibility(View.GONE);
										hasStatus = false;
									}else{
										llytState.setVisibility(View.VISIBLE);
										hasStatus = true;
									}

									// Missing contact data greys the icon and drops its listener;
									// a later load with data restores the listener that initEvent
									// first set.
									if(!customerInfo.hasPhone()){ // 没有手机号
										ivCusPhone.setBackgroundResource(R.drawable.crm_cus_detail_phone_gray);
										ivCusMessage.setBackgroundResource(R.drawable.crm_cus_detail_message_gray);
										ivCusPhone.setOnClickListener(null);
										ivCusMessage.setOnClickListener(null);
									}else{
										ivCusPhone.setBackgroundResource(R.drawable.crm_cus_detail_phone);
										ivCusMessage.setBackgroundResource(R.drawable.crm_cus_detail_message);
										ivCusPhone.setOnClickListener(CrmCusDetailCompanyActivity.this);
										ivCusMessage.setOnClickListener(CrmCusDetailCompanyActivity.this);
									}
									if(!customerInfo.hasEmail()){ // 没有邮箱
										ivCusEmail.setBackgroundResource(R.drawable.crm_cus_detail_email_gray);
										ivCusEmail.setOnClickListener(null);
									}else{
										ivCusEmail.setBackgroundResource(R.drawable.crm_cus_detail_email);
										ivCusEmail.setOnClickListener(CrmCusDetailCompanyActivity.this);
									}

									// The map button needs both a point and an address text.
									if(Utils.isEmpty(customerInfo.getSPoint())
										|| Utils.isEmpty(customerInfo.getSAddress())){  // 没有经纬度或地址
										ivCusAddress.setBackgroundResource(R.drawable.crm_cus_detail_address_gray);
										ivCusAddress.setOnClickListener(null);
									}else{
										ivCusAddress.setBackgroundResource(R.drawable.crm_cus_detail_address);
										ivCusAddress.setOnClickListener(CrmCusDetailCompanyActivity.this);
									}

									// 基本信息
									String sLinkTel = customerInfo.getLatestPhone();
									String sEmail = customerInfo.getEmail();
									String sCustomHigherName = customerInfo.getSCustomHigherName();
									String sFromName = customerInfo.getSFromName();
									// The empty hint stays visible unless all four fields are
									// filled; the four texts are set either way.
									if (Utils.notEmpty(sLinkTel) && Utils.notEmpty(sEmail)
										&& Utils.notEmpty(sCustomHigherName) && Utils.notEmpty(sFromName)) {
										mTvInfoEmpty.setVisibility(View.INVISIBLE);
									} else {
										mTvInfoEmpty.setVisibility(View.VISIBLE);
									}
									mTvInfo1.setText(sLinkTel);
									mTvInfo2.setText(sCustomHigherName);
									mTvInfo3.setText(sEmail);
									mTvInfo4.setText(sFromName);

									String tags = customerInfo.getSTag();// 标签
									// Cleared and the line index reset first, so a refresh
									// replaces the tags instead of adding to them. A value such as
									// A,B,C becomes three tags.
									tagContainer.removeAllViews();
									tagContainer.lineIndex = 0;
									if (Utils.notEmpty(tags)) { // 标签不为空
										mTvTagEmpty.setVisibility(View.GONE);
										List<String> tagList = Arrays.asList(tags.split(","));
										tagContainer.setContentList(tagList, new AutoChangeLinearlayout.LineGetListener() {
											@Override
											public void lineGet() {}
										}, 1);
									} else {
										mTvTagEmpty.setVisibility(View.VISIBLE);
									}
								}

								// The shared empty panel appears only when every related section
								// has nothing; each section below then sets its own visibility
								// again.
								if((null == bussinessStatisticInfo || 0 == bussinessStatisticInfo.getLBussinessCount())
									&& (null == linkManResult || 0 == linkManResult.getSize()) // 关联业务都为空
									&& (null == commStat || 0 == commStat.getCommCnt())
									&& (null == contrCusCard || 0 == contrCusCard.getContrCount())){
									llytRelationBusinessEmpty.setVisibility(View.VISIBLE);
									llytCommunicate.setVisibility(View.GONE);
									llytOpportunity.setVisibility(View.GONE);
									llytContacts.setVisibility(View.GONE);
									llytContract.setVisibility(View.GONE);
								}else{
									llytRelationBusinessEmpty.setVisibility(View.GONE);
								}

								if(null == commStat || 0 == commStat.getCommCnt()){ // 无沟通记录不显示
									llytCommunicate.setVisibility(View.GONE);
								}else{
									llytCommunicate.setVisibility(View.VISIBLE);
									// Counts get unit suffixes, so 12 records read 12条 and a rate
									// of 7 reads 7天1次.
									mTvCommuCount.setText(commStat.getCommCnt() + "条");
									CusCompanyDetails.CommStat.LastComm lastComm = commStat.getLastComm();
									mTvCommuName.setText(lastComm.getSoperatorName());
									mTvCommuDate.setText(mddhhmm.format(lastComm.getDaddTime()));
									mTvCommuContent.setText(lastComm.getSthemeName() + "：" + lastComm.getScommContent());
									mTvMeetCount.setText(commStat.getMeetCnt() + "");
									mTvCommuRate.setText(commStat.getCommRate() + "天1次");// 沟通频率
								}
								if(null == bussinessStatisticInfo || 0 == bussinessStatisticInfo.getLBussinessCount()){ // 无商机不显示
									llytOpportunity.setVisibility(View.GONE);
								}else{
									llytOpportunity.setVisibility(View.VISIBLE);
									mTvOpportCount.setText(bussinessStatisticInfo.getLBussinessCount() + "条");
									mTvCurrentMonthAmount.setText("¥" + bussinessStatisticInfo.getLCurrentMonthSalesAmount());
									mTvTrackingCount.setText(bussinessStatisticInfo.getLTrackingCount() + "条");
									mTvNextMonthAmount.setText("¥" + bussinessStatisticInfo.getLNextMonthSalesAmount());
								}
								// The contract section also needs the contract component
								// registered in AppFactory; without it the section stays hidden
								// whatever the count.
								boolean isExitContract = (null != AppFactory.instance().getComponent("com.nd.cloudoffice.contractmanagement"));
								if(!isExitContract || null == contrCusCard || 0 == contrCusCard.getContrCount()){ // 无合同或无合同组件时不显示
									llytContract.setVisibility(View.GONE);
								}else{
									llytContract.setVisibility(View.VISIBLE);
									mTvContractCount.setText(contrCusCard.getContrCount() + "条");
									mTvMonthSum.setText("¥" + contrCusCard.getMonthSum());
									mTvHistory.setText("¥" + contrCusCard.getHistorySum());
								}
								if(null == linkManResult || 0 == linkManResult.getSize()){ // 无联系人不显示
									llytContacts.setVisibility(View.GONE);
								}else{
									llytContacts.setVisibility(View.VISIBLE);
									mTvContactsCount.setText(linkManResult.getSize() + "人");
									List<CusCompanyDetails.LinkManResult.LinkMan> list = linkManResult.getData();
									if (null != list) {
										// At most two contacts are filled in. Each reads the name,
										// then a dash and the post when a post exists. With one
										// entry the second row and its divider are hidden.
										if (list.size() == 1) {
											mTvContactsName1.setText(list.get(0).getSlinkName() + (Utils.isEmpty(list.get(0).getSpost()) ? "" : ("-" + list.get(0).getSpost())));
											mTvContactsPhone1.setText(list.get(0).getSmainMobPhone());
											mTvContactsName2.setVisibility(View.GONE);
											mTvContactsPhone2.setVisibility(View.GONE);
											vLine2.setVisibility(View.GONE);
										} else if (list.size() == 2) {
											mTvContactsName2.setVisibility(View.VISIBLE);
											mTvContactsPhone2.setVisibility(View.VISIBLE);
											vLine2.setVisibility(View.VISIBLE);
											mTvContactsName1.setText(list.get(0).getSlinkName() + (Utils.isEmpty(list.get(0).getSpost()) ? "" : ("-" + list.get(0).getSpost())));
											mTvContactsPhone1.setText(list.get(0).getSmainMobPhone());
											mTvContactsName2.setText(list.get(1).getSlinkName() + (Utils.isEmpty(list.get(1).getSpost()) ? "" : ("-" + list.get(1).getSpost())));
											mTvContactsPhone2.setText(list.get(1).getSmainMobPhone());
										}
									}
								}
								if (null != customerPerson) {
									mTvTeamCount.setText(customerPerson.getTeamcnt()+"人");
									ImageUtils.displayAvatar(CrmCusDetailCompanyActivity.this, rivOwnerAvatar, CloudPersonInfoBz.getComId(), "" + customerPerson.getOwner().getPesonId());
									mTvOwnerName.setText(customerPerson.getOwner().getSPesonName());

									List<JoinPerson> joinPersons = customerPerson.getJoin();
									if (Utils.notEmpty(joinPersons)) {
										// Rebuilt from scratch on each load so joiners do not pile
										// up across refreshes.
										llytJoiner.removeAllViews();
										int index = 0;
										for (JoinPerson joinPerson : joinPersons) {
											// Only the first three joiners get a row; with five
											// joiners, three rows appear and the more icon shows
											// because 5 > 3.
											if (index == 3) break;
											View joinerView = getLayoutInflater().inflate(R.layout.item_cus_joiner, null);
											RoundImageView rivJoinerAvatar = (RoundImageView)joinerView.findViewById(R.id.riv_joiner_avatar);
											TextView tvJoinerName = (TextView)joinerView.findViewById(R.id.tv_joiner_name);
											ImageUtils.displayAvatar(CrmCusDetailCompanyActivity.this, rivJoinerAvatar, CloudPersonInfoBz.getComId(), "" + joinPerson.getPesonId());
											tvJoinerName.setText(joinPerson.getsPesonName());
											llytJoiner.addView(joinerView);
											index++;
										}
										ivJoinerMore.setVisibility(joinPersons.size() > 3 ? View.VISIBLE : View.GONE);
										llytJoiner.setVisibility(View.VISIBLE);
										mTvJoinerEmpty.setVisibility(View.GONE);
									} else {
										llytJoiner.setVisibility(View.GONE);
										mTvJoinerEmpty.setVisibility(View.VISIBLE);
										ivJoinerMore.setVisibility(View.GONE);
									}
								}
								if (null != customerOtherStatiInfo) {
									mTvOperRecordCount.setText(customerOtherStatiInfo.getLCustomerTrendCount() + "");
									mTvAttachmentCount.setText(customerOtherStatiInfo.getLCustomerAttachCount() + "");
								}
							}else{
								// A null response and an exception both end on the same fail
								// message.
								llytFail.setVisibility(View.VISIBLE);
								mTvFailMsg.setText("获取详情失败");
							}
						}
					});
				} catch (Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							onLoad();
							llytFail.setVisibility(View.VISIBLE);
							mTvFailMsg.setText("获取详情失败");
						}
					});
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The synchronized modifier and the followStatus flag let only one follow request run at a
	 * time; a click while one is pending returns with no effect.
	 */
	private synchronized void followCusOper(final boolean isFollow){
		if(!followStatus){
			return;
		}
		// Cleared before submitting and set back once the result is handled, on the UI thread
		// after a response or in the catch block after an exception.
		followStatus = false;
		NDApp.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				try{
					final boolean success = CustomerBz.followCusCompany("" + customerId, isFollow);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(success){
								// The labels switch only on success; a failed call leaves them as
								// they were.
								mTvCusUnfollow.setVisibility(isFollow ? View.GONE : View.VISIBLE);
								mTvCusFollowed.setVisibility(isFollow ? View.VISIBLE : View.GONE);
								// Type 3 carries the id and the new follow state for listeners of
								// this action; this activity's own receiver has no case for 3.
								Intent intent = new Intent("com.crm.customerChangeAction");
								intent.putExtra("type", 3);
								intent.putExtra("customerId", customerId);
								intent.putExtra("isAttention", isFollow);
								sendBroadcast(intent);
								ToastHelper.displayToastShort(CrmCusDetailCompanyActivity.this, isFollow ? "关注成功" : "取消关注成功");
							}
							followStatus = true;
						}
					});
				}catch(Exception e){
					followStatus = true;
					e.printStackTrace();
				}
			}
		});
	}

	private void updateCusAvatar(final String avatarPath){
		NDApp.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				try{
					// avatarPath here is the URL that FileUploadTask produced, not a local file.
					final boolean success = CustomerBz.updateCusCompanyAvatar(customerId,avatarPath);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Type 4 is broadcast whether or not the save succeeded; this
							// activity's own receiver also handles type 4, showing its tip popup
							// and reloading the details.
							Intent intent = new Intent("com.crm.customerChangeAction");
							intent.putExtra("type", 4);
							sendBroadcast(intent);
							// On failure the preview is replaced by the stored head picture when
							// customer info was loaded.
							if (!success && null != customerInfo) {
								ImagesLoader.getInstance(CrmCusDetailCompanyActivity.this).displayImage(customerInfo.getSHeadPic(), rivCusAvatar, ImageUtils.companyImageOption);
							}
							ToastHelper.displayToastShort(CrmCusDetailCompanyActivity.this, success ? "修改成功" : "修改失败");
						}
					});
				}catch(Exception e){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (null != customerInfo) {
								ImagesLoader.getInstance(CrmCusDetailCompanyActivity.this).displayImage(customerInfo.getSHeadPic(), rivCusAvatar, ImageUtils.companyImageOption);
							}
							ToastHelper.displayToastShort(CrmCusDetailCompanyActivity.this, "修改失败");
						}
					});
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * True while no follow request is in flight; see followCusOper.
	 */
	boolean followStatus = true;

	@Override
	public void onClick(View v) {
		// Two if-chains test the id one after the other; the ids are distinct, so at most one
		// branch runs per click.
		int id = v.getId();
		if (id == R.id.iv_back) {
			finish();
		} else if (id == R.id.iv_add) {
			// The add popup opens only when online and takes its id, name, owner and role string
			// from customerInfo.
			if(!BaseHelper.hasInternet(this)){
				ToastHelper.displayToastShort(this, "当前网络有问题");
			}else{
				new CustomerDetailAddPop(this,llytAdd,customerInfo.getCustomId(),customerInfo.getSCustomName(),customerInfo.getLOwnerPesonId(),1,customerInfo.getSRolePri())
					.show();
			}
		} else if (id == R.id.tv_cus_unfollow) {
			followCusOper(true);
			// ViewControlUtil also disables the label briefly, on top of the followStatus guard.
			ViewControlUtil.disableViewForSeconds(mTvCusUnfollow);
		} else if (id == R.id.tv_cus_followed) {
			followCusOper(false);
			ViewControlUtil.disableViewForSeconds(mTvCusFollowed);
		} else if (id == R.id.llyt_info) {
			if (null != customerInfo) {
				IntentHelp.toCompanyDetailInfoActivity(this, customerId, customerInfo.getSCustomName());
			}
		} else if (id == R.id.llyt_attachment) {
			IntentHelp.toAttachmentActivity(this, customerId);
		} else if (id == R.id.llyt_team) {
			// Each argument falls back to null when its part of the response is absent.
			IntentHelp.toTeamActivity(this, customerId, null == customerInfo ? null : ("" + customerInfo.getLOwnerPesonId()),
					null == customerInfo ? null : customerInfo.getSOwnerPesonName(), null == customerInfo ? null : customerInfo.getSRolePri(),
					null == customerPerson ? null : customerPerson.getJoin(), 0);
		} else if (id == R.id.tv_cus_name) {
			Integer IsDuplicationName = customerInfo.getLDuplicationName(); //0：不重名  1：重名
			// The duplicate flag is tested as in the header: true only for exactly 1.
			new CustomerFullCusNamePop(CrmCusDetailCompanyActivity.this, customerInfo, customerInfo.getSCustomName(), null != IsDuplicationName && 1 == IsDuplicationName).show(v);
		} else if (id == R.id.iv_cus_phone) {
			// Entries with dimid 5 are collected for both the phone and message buttons, which
			// open the same phone list popup.
			List<String> phoneList1 = new ArrayList<String>();
			for (CusContactParams item : customerInfo.getContactInfoList()) {
				if (5L == item.getDimid()) {
					phoneList1.add(item.getSDimValue());
				}
			}
			new CustomerPhoneListPop(this, phoneList1).show(v);
		} else if (id == R.id.iv_cus_message) {
			List<String> phoneList = new ArrayList<String>();
			for (CusContactParams item : customerInfo.getContactInfoList()) {
				if (5L == item.getDimid()) {
					phoneList.add(item.getSDimValue());
				}
			}
			new CustomerPhoneListPop(this, phoneList).show(v);
		} else if (id == R.id.iv_cus_email) {
			// Entries with dimid 7 feed the email popup.
			List<String> emailList = new ArrayList<String>();
			for (CusContactParams item : customerInfo.getContactInfoList()) {
				if (7L == item.getDimid()) {
					emailList.add(item.getSDimValue());
				}
			}
			new CustomerEmailListPop(this, emailList).show(v);
		} else if (id == R.id.iv_cus_address) {
			// The point must split into exactly two non-empty parts, neither the text null, before
			// both are parsed as doubles; 1.5,2.5 passes, while 1.5, splits into one part and
			// opens nothing.
			String strPoint = customerInfo.getSPoint();
			if (!TextUtils.isEmpty(strPoint)) {
				String[] point = strPoint.split(",");
				if (point.length == 2 && !TextUtils.isEmpty(point[0]) && !TextUtils.isEmpty(point[1]) && !point[0].equals("null") && !point[1].equals("null")) {
					IntentHelp.toAddressShowActivity(this, Double.parseDouble(point[0]), Double.parseDouble(point[1]), customerInfo.getSCustomName(), customerInfo.getSAddress());
				}
			}
		}
		// 标签操作
		if (id == R.id.tv_tags_oper) {
			// The label names the next action: 展开 means the tags are folded now, so the click
			// unfolds them and the label becomes 收起, and the reverse on the next click.
			String operType = mTvTagsOper.getText().toString();
			boolean isUnfold = ("展开").equals(operType);
			mTvTagsOper.setText(isUnfold ? "收起" : "展开");
			tagContainer.setLinesOpenOrHide(isUnfold);
		// 联系人
		} else if (id == R.id.llyt_contacts_bar) {
			Intent intent = new Intent(this, CrmContactsActivity.class);
			intent.putExtra("customerId", customerId);
			startActivity(intent);
		} else if (id == R.id.llyt_communicate_bar) {
			IntentHelp.toCommunicationList(this, customerId, 1);
		} else if (id == R.id.llyt_opportunity_bar) {
			IntentHelp.toBusinessList(this, customerId);
		} else if (id == R.id.llyt_contract_bar) {
			if (null != customerInfo) {
				IntentHelp.toContractList(this, customerId, customerInfo.getSCustomName());
			}
		// 操作记录
		} else if (id == R.id.llyt_oper_record) {
			// The operation record screen opens only for role strings containing 2205.
			if (!hasSeeOperRecordRole()) {
				// 没有权限
				ToastHelper.displayToastShort(this, "您没有权限查看操作记录");
			} else {
				IntentHelp.toCompanyOperRecordActivity(this, customerId);
			}
		} else if (id == R.id.riv_cus_avatar) {
			// The avatar picker opens only for role strings containing 2301; its result comes back
			// through onActivityResult.
			if (!hasEditRole()) {
				ToastHelper.displayToastShort(this, "您没有权限修改头像");
			}else{
				new CustomerSelAvatarPop(this).show(v);
			}
		} else if (id == R.id.tv_add_communication) {
			if (!hasCreateCommRole()) {
				ToastHelper.displayToastShort(this, "您没有权限创建沟通记录");
			}else{
				// customerInfo must be loaded here, because hasCreateCommRole reads it directly.
				IntentHelp.toCommunicationCreate(this, "" + customerId, customerInfo.getSCustomName(), customerInfo.getLOwnerPesonId() + "", "1");
			}
		}
	}

	/**
	 * 是否有编辑详情的权限
	 * @return true:有权限，false:没权限
	 */
	private boolean hasEditRole() {
		// Role strings are matched by substring; a null customerInfo or an empty string gives
		// false.
		String rolePower = null == customerInfo ? null : customerInfo.getSRolePri();
		if (Utils.notEmpty(rolePower)) {
			return rolePower.contains("2301");
		} else {
			return false;
		}
	}

	/**
	 * 是否有创建沟通联系的权限
	 * @return true:有权限，false:没权限
	 */
	private boolean hasCreateCommRole() {
		// Substring check for 2101; unlike hasEditRole it reads customerInfo without a null test,
		// so it needs a loaded customer.
		String rolePower = customerInfo.getSRolePri();
		if (Utils.notEmpty(rolePower)) {
			return rolePower.contains("2101");
		} else {
			return false;
		}
	}

	/**
	 * 是否有查看操作记录的权限
	 * @return true:有权限，false:没权限
	 */
	private boolean hasSeeOperRecordRole() {
		// Substring check for 2205, also reading customerInfo without a null test.
		String rolePower = customerInfo.getSRolePri();
		if (Utils.notEmpty(rolePower)) {
			return rolePower.contains("2205");
		} else {
			return false;
		}
	}

	/**
	 * Listens on the same action that the follow and avatar code broadcast; each type selects one
	 * reaction, and types not listed are ignored.
	 */
	class CustomerListChangeReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.crm.customerChangeAction")) {
				// A missing type defaults to 1, the new-contact toast.
				int type = intent.getIntExtra("type",1);
				if(intent.getAction().equals("com.crm.customerChangeAction")) {
					switch (type) {
						case 2:
							//获取基本信息
							String personType = intent.getStringExtra("pType");
							// A pType of company closes this screen and personal reloads the
							// details; other values do nothing.
							if ("company".equals(personType)) {
								//企业客户
								finish();
							} else if ("personal".equals(personType)) {
								//个人客户
								getCusCompanyDetails();
							}
							break;
						case 1:
							//联系人
							ToastHelper.displayToastShort(CrmCusDetailCompanyActivity.this,"新建联系人成功");
							break;
						case 4:
							// busId defaults to 0 when absent; the tip popup anchors to the back
							// button, and the details reload so the counts update.
							long oppId = intent.getLongExtra("busId", 0);
							new CustomerTipLookPop(CrmCusDetailCompanyActivity.this).show(ivBack, "新建商机成功！", R.drawable.icon_yes, oppId,
								3);
							getCusCompanyDetails();
							break;
						case 5:
							// Type 5 closes the screen.
							finish();
							break;
					}
				}
			}
		}
	}


}
