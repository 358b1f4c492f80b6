/*
 * Shows the details of one personal customer, whose id comes from the launching intent, as a
 * pull-to-refresh XListView: one inflated header holds every section, and a transparent footer
 * adds spacing at the end. getCusPersonalDetails fetches CusPersonalDetails on NDApp.threadPool
 * and fills the header on the UI thread; the result is kept in fields that click handlers,
 * privilege checks and scroll listeners read later. Follow toggles, avatar changes and a
 * "com.crm.customerChangeAction" receiver keep this screen and other screens in step through
 * broadcasts that carry a numeric "type" extra. Touch and scroll listeners slide the
 * add-communication bar out of view and back in, but only when the privilege string contains
 * "1002".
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
import com.nd.cloudoffice.crm.bz.CustomerPostBz;
import com.nd.cloudoffice.crm.common.CrmConfig;
import com.nd.cloudoffice.crm.common.IntentHelp;
import com.nd.cloudoffice.crm.entity.CusPersonalDetails;
import com.nd.cloudoffice.crm.entity.CusPersonalInfo;
import com.nd.cloudoffice.crm.entity.request.PerContactParams;
import com.nd.cloudoffice.crm.entity.response.CreateContactsResponse;
import com.nd.cloudoffice.crm.entity.response.JoinPerson;
import com.nd.cloudoffice.crm.pop.CustomerDetailAddPop;
import com.nd.cloudoffice.crm.pop.CustomerEmailListPop;
import com.nd.cloudoffice.crm.pop.CustomerFullCusNamePop;
import com.nd.cloudoffice.crm.pop.CustomerPhoneListPop;
import com.nd.cloudoffice.crm.pop.CustomerSelAvatarPop;
import com.nd.cloudoffice.crm.util.FileUploadTask;
import com.nd.cloudoffice.crm.util.ImageUtils;
import com.nd.cloudoffice.selectlist.utils.PictureUtil;
import com.nd.cloudoffice.crm.util.Utils;
import com.nd.cloudoffice.crm.widget.AutoChangeLinearlayout;
import com.nd.cloudoffice.crm.xlistview.XListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener for every tappable view and its own XListView listener,
 * so onClick and onRefresh are the entry points for user actions.
 */
public class CrmCusDetailPersonalActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener{
	
	private XListView cusListView;
	private ImageView ivBack, ivAdd, ivSex, ivCusPhone, ivCusMessage, ivCusEmail, ivCusAddress, ivJoinerMore, ivDuplicateName;
	private RoundImageView rivCusAvatar, rivOwnerAvatar;
	private LinearLayout llytState, llytInfo, llytAdd, llytTeam, llytOperRecord, llytAttachment, llytCommunicate,
	                     llytContacts, llytOpportunity, llytJoiner, llytLoading, llytRelationBusinessEmpty, llytFail, llytCommunicateBar;
	private RelativeLayout headBar;
	private View vLine1, vLine2;
	private TextView mTvTitle, mTvCusName, mTvCusImportantLevel, mTvCusState,
	                 mTvCusUnfollow, mTvCusFollowed, mTvCommuCount, mTvCommuName, mTvCommuDate, mTvCommuContent, mTvMeetCount,
	                 mTvCommuRate, mTvOpportCount, mTvCurrentMonthAmount, mTvTrackingCount, mTvNextMonthAmount, mTvContactsCount, mTvContactsName1,
	                 mTvContactsPhone1, mTvContactsName2, mTvContactsPhone2, mTvInfoEmpty, mTvInfo1, mTvInfo2, mTvInfo3, mTvInfo4,
	                 mTvTagEmpty, mTvTeamCount, mTvOwnerName, mTvJoinerEmpty, mTvOperRecordCount, mTvAttachmentCount, mTvAddCommunication, mTvFailMsg;
	
	private AutoChangeLinearlayout tagContainer;	
	
	/**
	 * Read from the "customerId" extra; 0 is the default and is treated as missing, so no request
	 * is made.
	 */
	private long customerId;	
	private CusPersonalDetails cusPersonalDetails;
	/**
	 * Base info taken from the last successful load; many onClick branches dereference it without
	 * a null check.
	 */
	private CusPersonalInfo customerInfo;	
	
	//是否显示重要度/状态栏
	private boolean hasStatus = true;
	
	/**
	 * Stays null unless the network check in onCreate passed; onDestroy relies on that to decide
	 * whether to unregister.
	 */
	private CustomerListChangeReceiver mCustomerListChangeReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_crm_cus_detail_personal);
	    customerId = getIntent().getLongExtra("customerId", 0);
		initViews();
		initEvent();
		// The id check runs before the network check, so a missing id shows its own message even
		// when offline; in both failure cases nothing is loaded.
		if(customerId == 0){
			llytFail.setVisibility(View.VISIBLE);
			mTvFailMsg.setText("客户ID不能为空");
		}else{
			if(!BaseHelper.hasInternet(CrmCusDetailPersonalActivity.this)){
				llytFail.setVisibility(View.VISIBLE);
				mTvFailMsg.setText("当前网络有问题");
			}else{
				// The first load shows the loading layout until the UI-thread callback hides it;
				// the receiver is registered only on this path.
				getCusPersonalDetails(false);
				//广播
				mCustomerListChangeReceiver = new CustomerListChangeReceiver(); 
				IntentFilter lIntentFilter = new IntentFilter("com.crm.customerChangeAction");
				registerReceiver(mCustomerListChangeReceiver, lIntentFilter);
			}
		}
	}
	
	private void initViews(){
		cusListView = (XListView) findViewById(R.id.xlv_cus_listview);
		
		// The whole detail page is a single list header, and the list has no adapter rows, so the
		// list scrolls only the header and the footer.
		View customerInfo = getLayoutInflater().inflate(R.layout.include_cus_detail_personal, null);
		cusListView.setAdapter(null);
		cusListView.addHeaderView(customerInfo);
		
		//FooterView 避免操作条遮挡ListView的最后一条
        View footerView = new View(this);     
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams
        		(AbsListView.LayoutParams.MATCH_PARENT, Utils.dip2px(this, 43));
        footerView.setLayoutParams(layoutParams);
        footerView.setBackgroundColor(Color.parseColor("#00000000"));
        cusListView.addFooterView(footerView);
		
		// These lookups run after addHeaderView because most of the views live in the inflated
		// header; ListView searches its header views when findViewById walks the tree.
		vLine1 = (View) findViewById(R.id.v_line1);
		vLine2 = (View) findViewById(R.id.v_line2);
		ivAdd = (ImageView) findViewById(R.id.iv_add);		
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivSex = (ImageView) findViewById(R.id.iv_sex);
		rivCusAvatar = (RoundImageView) findViewById(R.id.riv_cus_avatar);
		ivDuplicateName = (ImageView) findViewById(R.id.iv_duplicate_name);
		ivCusPhone = (ImageView) findViewById(R.id.iv_cus_phone);
		ivCusMessage = (ImageView) findViewById(R.id.iv_cus_message);
		ivCusEmail = (ImageView) findViewById(R.id.iv_cus_email);
		ivCusAddress = (ImageView) findViewById(R.id.iv_cus_address);
		ivJoinerMore = (ImageView) findViewById(R.id.iv_joiner_more);
		
		llytState = (LinearLayout) findViewById(R.id.llyt_state);
		llytInfo = (LinearLayout) findViewById(R.id.llyt_info);
		llytTeam = (LinearLayout) findViewById(R.id.llyt_team);
		llytAdd = (LinearLayout) findViewById(R.id.llyt_add);		
		llytOperRecord = (LinearLayout) findViewById(R.id.llyt_oper_record);
		llytAttachment = (LinearLayout) findViewById(R.id.llyt_attachment);
		llytCommunicate = (LinearLayout) findViewById(R.id.llyt_communicate);
		llytOpportunity = (LinearLayout) findViewById(R.id.llyt_opportunity);
		llytContacts = (LinearLayout) findViewById(R.id.llyt_contacts);
		llytJoiner = (LinearLayout) findViewById(R.id.llyt_joiner);
		llytLoading = (LinearLayout) findViewById(R.id.llyt_loading);
		llytRelationBusinessEmpty = (LinearLayout) findViewById(R.id.llty_relation_business_empty);
		llytCommunicateBar = (LinearLayout) findViewById(R.id.llyt_communicate_bar);
		llytFail = (LinearLayout) findViewById(R.id.llyt_fail);
		
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvCusName = (TextView) findViewById(R.id.tv_cus_name);
		mTvCusImportantLevel = (TextView) findViewById(R.id.tv_cus_important_level);
		mTvCusState = (TextView) findViewById(R.id.tv_cus_state);
		mTvCusUnfollow = (TextView) findViewById(R.id.tv_cus_unfollow);
		mTvCusFollowed = (TextView) findViewById(R.id.tv_cus_followed);
		mTvCommuCount = (TextView) findViewById(R.id.tv_commu_count);
		mTvCommuName = (TextView) findViewById(R.id.tv_commu_name);
		mTvCommuDate = (TextView) findViewById(R.id.tv_commu_date);
		mTvCommuContent = (TextView) findViewById(R.id.tv_commu_content);
		mTvMeetCount = (TextView) findViewById(R.id.tv_meet_count);
		mTvCommuRate = (TextView) findViewById(R.id.tv_commu_rate);
		mTvOpportCount = (TextView) findViewById(R.id.tv_opport_count);
		mTvCurrentMonthAmount = (TextView) findViewById(R.id.tv_current_month_amount);
		mTvTrackingCount = (TextView) findViewById(R.id.tv_tracking_count);
		mTvNextMonthAmount = (TextView) findViewById(R.id.tv_next_month_amount);
		mTvContactsCount = (TextView) findViewById(R.id.tv_contacts_count);
		mTvContactsName1 = (TextView) findViewById(R.id.tv_contacts_name1);
		mTvContactsPhone1 = (TextView) findViewById(R.id.tv_contacts_phone1);
		mTvContactsName2 = (TextView) findViewById(R.id.tv_contacts_name2);
		mTvContactsPhone2 = (TextView) findViewById(R.id.tv_contacts_phone2);
		mTvInfoEmpty = (TextView) findViewById(R.id.tv_info_empty);
		mTvInfo1 = (TextView) findViewById(R.id.tv_info1);
		mTvInfo2 = (TextView) findViewById(R.id.tv_info2);
		mTvInfo3 = (TextView) findViewById(R.id.tv_info3);
		mTvInfo4 = (TextView) findViewById(R.id.tv_info4);
		mTvTagEmpty = (TextView) findViewById(R.id.tv_tag_empty);
		mTvTeamCount = (TextView) findViewById(R.id.tv_team_count);
		mTvOwnerName = (TextView) findViewById(R.id.tv_owner_name);
		mTvJoinerEmpty = (TextView) findViewById(R.id.tv_joiner_empty);
		mTvOperRecordCount = (TextView) findViewById(R.id.tv_oper_record_count);
		mTvAttachmentCount = (TextView) findViewById(R.id.tv_attachment_count);
		mTvAddCommunication = (TextView) findViewById(R.id.tv_add_communication);
		mTvFailMsg = (TextView) findViewById(R.id.tv_fail_message);
		
		headBar = (RelativeLayout) findViewById(R.id.head_bar);
		tagContainer = (AutoChangeLinearlayout) findViewById(R.id.tag_container);
		
		rivOwnerAvatar = (RoundImageView) findViewById(R.id.riv_owner_avatar);
		
		//下拉刷新
		cusListView.setXListViewListener(this);
		// Only pull-down refresh is used; onLoadMore is left empty because loading more is turned
		// off.
		cusListView.setPullLoadEnable(false);
	}

	private void initEvent() {
		ivBack.setOnClickListener(this);
		ivCusPhone.setOnClickListener(this);
		ivCusMessage.setOnClickListener(this);
		ivCusEmail.setOnClickListener(this);
		ivCusAddress.setOnClickListener(this);
		llytInfo.setOnClickListener(this);
		llytTeam.setOnClickListener(this);
		mTvCusName.setOnClickListener(this);
		mTvCusUnfollow.setOnClickListener(this);
		mTvCusFollowed.setOnClickListener(this);
		mTvAddCommunication.setOnClickListener(this);
		llytOperRecord.setOnClickListener(this);
		llytAttachment.setOnClickListener(this);
		llytCommunicateBar.setOnClickListener(this);
		rivCusAvatar.setOnClickListener(this);
		
		cusListView.setOnScrollListener(new AbsListView.OnScrollListener(){
			public void onScroll(AbsListView view, final int firstVisibleItem, final int visibleItemCount, int totalItemCount) {
				// The header height offset is 148dp when the importance/state row is shown and
				// 120dp when hasStatus is false, since that row is then gone.
				final int headHeight = Utils.dip2px(CrmCusDetailPersonalActivity.this, hasStatus?148:120);
				final View firstChild = cusListView.getChildAt(0);				
				if (firstChild == null) {
					return;
				}
				//头部滑出后标题栏显示客户名称
				mTvCusName.post(new Runnable() {					
					public void run() {
						// Once the first child's top has scrolled above the name height plus the
						// header offset, the title shows the customer name; for example, with an
						// 80px name and a 296px offset, a top of -400 switches the title. The
						// check is posted so it runs after the current scroll callback.
						if (-firstChild.getTop() > (mTvCusName.getHeight()+ headHeight)) {
							mTvTitle.setText(mTvCusName.getText());
						} else {
							mTvTitle.setText("客户详情");
						}						
					}
				});

			}

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
				//判断权限
				String privilege = cusPersonalDetails == null ? null : cusPersonalDetails.getPrivilegeStr();
				// The same substring test is used by hasCreateCommRole; without it the bar is
				// never shown again on idle.
				boolean hasPrivilege = Utils.notEmpty(privilege) && privilege.contains("1002");
				if(!hasPrivilege){
					return;
				}
				switch (scrollState) {
				// When the list settles with its last position visible (the footer spacer), the
				// bar slides back in so it cannot stay hidden at the bottom.
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// 当滚动到最后一行
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						showTool();
					}
					break;
				}
			}
		});
		
		// Tracks finger movement to hide the bar when the finger moves up and show it when the
		// finger moves down; it always returns false so the list still gets the events and
		// scrolls.
		cusListView.setOnTouchListener(new View.OnTouchListener(){

			public boolean onTouch(View v, MotionEvent event) {
				//判断权限
				String privilege = cusPersonalDetails == null ? null : cusPersonalDetails.getPrivilegeStr();
				boolean hasPrivilege = Utils.notEmpty(privilege) && privilege.contains("1002");
				if(!hasPrivilege){
					return false;
				}
				switch (event.getAction()) {
				//手指按下
				case MotionEvent.ACTION_DOWN:					
					//记录Y坐标
					lastY = event.getY();
					// Each new gesture resets the reference Y and the direction, so direction
					// never carries over from the last gesture.
					currentY = event.getY();
					currentDirection = 0;
					break;
				//手指抬起	
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					currentDirection = 0;
					break;
				// Moves are ignored while the first visible position is 0, so the bar stays put
				// while the top of the header is in view.
				case MotionEvent.ACTION_MOVE:
					//判断是否已经滚动到顶部
					if (cusListView.getFirstVisiblePosition() > 0) {
						//获取现在手指的Y坐标
						float yGap = event.getY() - lastY;
						//获取滑动距离
						if (Math.abs(yGap) > touchSlop) {	
							currentY = event.getY();	
							//存储现在滑动方向								
							currentDirection = (int) (currentY - lastY);	
							// The sign of the move picks the animation: for example, lastY 300 to
							// 285 gives a gap of -15, which passes the 10px touchSlop, so
							// direction is -15 and hideTool runs; lastY is then moved to 285.
							if (lastDirection != currentDirection) {
								//触发动画
								if (currentDirection < 0) {									
									hideTool();									
								} else {
									showTool();									
								}
							}
							
							lastY = currentY;
						}
					}
					break;
				}

				
				// Returning false leaves the touch unconsumed, so XListView's own pull-to-refresh
				// and scrolling still work.
				return false;
			}
			
		});
	}
	
	public void onRefresh() {
		// A pull-down runs the same load as onCreate; onLoad stops the refresh header when the
		// result arrives.
		getCusPersonalDetails(true);
	}

	public void onLoadMore() {
	}
	
	private void onLoad(){
		// Called from both the success and the failure callbacks, so the pull-to-refresh header
		// never stays spinning.
		cusListView.stopRefresh();
	}
	
	private void getCusPersonalDetails(final boolean isRefresh){		
		NDApp.threadPool.submit(new Runnable(){
			public void run() {
				// The blocking CustomerBz call runs on the pool thread; the result is written to
				// the shared field, and every view change is posted back with runOnUiThread.
				try{
					//调用接口获取客户详细信息
					cusPersonalDetails = CustomerBz.getCusPersonalDetails(customerId);					
					//返回UI线程
					runOnUiThread(new Runnable(){
						public void run() {							
							// The loading layout is hidden only on this path; the exception path
							// leaves it as it is and shows the fail layout.
							llytLoading.setVisibility(View.GONE);
							onLoad();
							if(cusPersonalDetails != null){
								llytFail.setVisibility(View.GONE);
								//获取基本信息、沟通信息、其他信息、相关团队
								customerInfo = cusPersonalDetails.getBaseInfo();
								CusPersonalDetails.CommStat commStat = cusPersonalDetails.getCommStat();
								CusPersonalDetails.OtherInfo otherInfo = cusPersonalDetails.getOtherInfo();
								CusPersonalDetails.JoinsInfo joinsInfo = cusPersonalDetails.getJoinsInfo();
								
								//新增		
								ivAdd.setOnClickListener(CrmCusDetailPersonalActivity.this);
								
								// The add button gets its listener just above, only after details
								// load, because its pop reads customerInfo and the privilege
								// string; each block below fills one header section from base
								// info.
								if(customerInfo != null){

									//客户头像及性别
									ImagesLoader.getInstance(CrmCusDetailPersonalActivity.this).displayImage(
											customerInfo.getHeadUrl(), rivCusAvatar, ImageUtils.personalImageOption);
									// A sex value of 1 shows the male icon, any other non-zero
									// value shows the female icon, and 0 hides the icon.
									if(customerInfo.getIsex() != 0){
										ivSex.setVisibility(View.VISIBLE);
										ivSex.setImageResource(customerInfo.getIsex() == 1 ? R.drawable.crm_male_icon :
											R.drawable.crm_female_icon);
									}else{
										ivSex.setVisibility(View.GONE);
									}
									//客户名称
									mTvCusName.setText(customerInfo.getSlinkName());
									//是否关注
									mTvCusUnfollow.setVisibility(customerInfo.getAtteId() != null ? View.GONE : View.VISIBLE);
									// A non-null attention id means the customer is already
									// followed, so exactly one of the follow and unfollow labels
									// is visible.
									mTvCusFollowed.setVisibility(customerInfo.getAtteId() != null ? View.VISIBLE : View.GONE);
									//重要度
									if(customerInfo.getImportantLevel() != null){
										mTvCusImportantLevel.setVisibility(View.VISIBLE);
										mTvCusImportantLevel.setText(customerInfo.getImportantLevelStr());
									}else{
										mTvCusImportantLevel.setVisibility(View.INVISIBLE);
									}
									//状态
									if(customerInfo.getCustomerStatus() != null){
										mTvCusState.setVisibility(View.VISIBLE);
										mTvCusState.setText(customerInfo.getCustomerStatusStr());
									}else{
										mTvCusState.setVisibility(View.INVISIBLE);
									}
									//重要度和状态分隔符
									if (customerInfo.getImportantLevel() != null && customerInfo.getCustomerStatus() != null) {
										vLine1.setVisibility(View.VISIBLE);
									} else {
										vLine1.setVisibility(View.INVISIBLE);
									}
									// The state row collapses only when both importance and status
									// are null; hasStatus records this so the scroll listener uses
									// the matching header height.
									if(customerInfo.getImportantLevel() == null && customerInfo.getCustomerStatus() == null){
										hasStatus = false;
										llytState.setVisibility(View.GONE);
									}else{
										hasStatus = true;
										llytState.setVisibility(View.VISIBLE);
									}
									
									//电话
									if (!customerInfo.hasPhone()) {
										//无电话
										ivCusPhone.setBackgroundResource(R.drawable.crm_cus_detail_phone_gray);
										ivCusMessage.setBackgroundResource(R.drawable.crm_cus_detail_message_gray);
										ivCusPhone.setOnClickListener(null);
										ivCusMessage.setOnClickListener(null);
									} else {
										ivCusPhone.setBackgroundResource(R.drawable.crm_cus_detail_phone);
										ivCusMessage.setBackgroundResource(R.drawable.crm_cus_detail_message);
										ivCusPhone.setOnClickListener(CrmCusDetailPersonalActivity.this);
										ivCusMessage.setOnClickListener(CrmCusDetailPersonalActivity.this);
									}
									//邮箱
									if (!customerInfo.hasEmail()) {
										//无邮箱
										ivCusEmail.setBackgroundResource(R.drawable.crm_cus_detail_email_gray);
										ivCusEmail.setOnClickListener(null);
									} else {
										ivCusEmail.setBackgroundResource(R.drawable.crm_cus_detail_email);
										ivCusEmail.setOnClickListener(CrmCusDetailPersonalActivity.this);
									}
									//地址
									if ((customerInfo.getHomeLat() == null && customerInfo.getHomeLng() == null)
											|| Utils.isEmpty(customerInfo.getShomeAddr())) {
										//无地址
										ivCusAddress.setBackgroundResource(R.drawable.crm_cus_detail_address_gray);
										// The address button stays gray when both coordinates are
										// null or the address text is empty; a single null
										// coordinate still enables it, and onClick filters that
										// case out.
										ivCusAddress.setOnClickListener(null);
									} else {
										ivCusAddress.setBackgroundResource(R.drawable.crm_cus_detail_address);
										ivCusAddress.setOnClickListener(CrmCusDetailPersonalActivity.this);
									}
									//基本信息
									String spost = customerInfo.getSpost();
									String smainMobPhone = customerInfo.getSmainMobPhone();
									String scustName = customerInfo.getScustName();
									String customerFromStr = customerInfo.getCustomerFromStr();
									// The empty hint is hidden only when all four fields are
									// non-empty; the four text views are filled either way, so
									// partial data still shows.
									if(Utils.notEmpty(spost) && Utils.notEmpty(smainMobPhone) && Utils.notEmpty(scustName) 
											&& Utils.notEmpty(customerFromStr)){
										mTvInfoEmpty.setVisibility(View.INVISIBLE);
									}else{
										mTvInfoEmpty.setVisibility(View.VISIBLE);
									}
									mTvInfo1.setText(spost);
									mTvInfo2.setText(smainMobPhone);
									mTvInfo3.setText(scustName);
									mTvInfo4.setText(customerFromStr);
									//标签
									String label = customerInfo.getLabel();
									tagContainer.removeAllViews();
									// The container is cleared and its line index reset before
									// each fill, so a refresh rebuilds the tags rather than
									// appending to the old ones.
									tagContainer.lineIndex = 0;									
									if(Utils.notEmpty(label)){
										mTvTagEmpty.setVisibility(View.GONE);								
										// Tags are the comma-separated parts of the label, so
										// "a,b" gives two tags.
										List<String> tags = Arrays.asList(label.split(","));
										tagContainer.setContentList(tags, null, 1);
									}else{
										mTvTagEmpty.setVisibility(View.VISIBLE);
									}	
								}
								
								//沟通情况
								if(commStat == null || commStat.getCommCnt() == 0){
									// With no communication stat, or a count of 0, the empty
									// placeholder replaces the communication block.
									llytRelationBusinessEmpty.setVisibility(View.VISIBLE);
									llytCommunicate.setVisibility(View.GONE);
								}else{
									llytRelationBusinessEmpty.setVisibility(View.GONE);
								}
								//沟通情况, 根据数据显示
								
								if(commStat == null || commStat.getCommCnt() == 0){
									llytCommunicate.setVisibility(View.GONE);
								}else{
									llytCommunicate.setVisibility(View.VISIBLE);
									//沟通次数
									mTvCommuCount.setText(commStat.getCommCnt() + "条");
									//上次沟通
									CusPersonalDetails.CommStat.LastComm lastComm = commStat.getLastComm();
									mTvCommuName.setText(lastComm.getSoperatorName());
									// Dates use the "M-dd HH:mm" pattern, so the 5th of March at
									// 14:07 shows as "3-05 14:07".
									mTvCommuDate.setText(mddhhmm.format(lastComm.getDaddTime()));
									mTvCommuContent.setText(lastComm.getSthemeName() + "：" + lastComm.getScommContent());
									//约见
									mTvMeetCount.setText(commStat.getMeetCnt() + "");
									//沟通频率
									mTvCommuRate.setText(commStat.getCommRate() + "天1次");
								}
								
								
								//相关团队
								if(joinsInfo != null){
									
									// The owner avatar is loaded by company id and owner id, with
									// the id turned into a string by concatenation.
									mTvTeamCount.setText(joinsInfo.getTeamcnt() + "人");
									ImageUtils.displayAvatar(CrmCusDetailPersonalActivity.this, rivOwnerAvatar, CloudPersonInfoBz.getComId(), joinsInfo.getOwnerId() + "");
									mTvOwnerName.setText(joinsInfo.getOwnerName());
									
									List<CusPersonalDetails.JoinsInfo.Joiner> join = joinsInfo.getJoin();
									if(Utils.notEmpty(join)){
										
										llytJoiner.removeAllViews();
										int count = 0;
										for(CusPersonalDetails.JoinsInfo.Joiner item : join){
											
											// At most three joiner views are built; for example,
											// five joiners give three views, and the more icon is
											// shown because 5 > 3.
											if(count == 3){
												break;
											}
											
											View joinerView = getLayoutInflater().inflate(R.layout.item_cus_joiner, null);
											RoundImageView rivJoinerAvatar = (RoundImageView) joinerView.findViewById(R.id.riv_joiner_avatar);
											TextView tvJoinerName = (TextView) joinerView.findViewById(R.id.tv_joiner_name);
											ImageUtils.displayAvatar(CrmCusDetailPersonalActivity.this, rivJoinerAvatar, CloudPersonInfoBz.getComId(), item.getPesonId() + "");
											tvJoinerName.setText(item.getSpsonName());
											llytJoiner.addView(joinerView);											
											count++;
										}
										// The more icon shows only when there are joiners beyond
										// the three drawn.
										ivJoinerMore.setVisibility(join.size() <= 3 ? View.GONE : View.VISIBLE);
										llytJoiner.setVisibility(View.VISIBLE);
										mTvJoinerEmpty.setVisibility(View.GONE);
									}else{
										llytJoiner.setVisibility(View.GONE);
										mTvJoinerEmpty.setVisibility(View.VISIBLE);
										ivJoinerMore.setVisibility(View.GONE);
									}
								}
								
								//其他信息相关
								if(otherInfo != null){
									// The counts are turned into text by concatenating with an
									// empty string; a null otherInfo leaves the previous text in
									// place.
									mTvOperRecordCount.setText(otherInfo.getLCustomerTrendCount() + "");
									mTvAttachmentCount.setText(otherInfo.getLCustomerAttachCount() + ""); 
								}
							}else{
								//获取详情失败
								llytFail.setVisibility(View.VISIBLE);
								// A null result, not an exception, ends here; the header keeps
								// whatever a previous load filled in.
								mTvFailMsg.setText("获取详情失败");
							}
						}			
					});						
				}catch (Exception e){
					//视图只能在UI线程中修改
					runOnUiThread(new Runnable(){
						public void run() {
							// Any exception from the request or from the success callback setup
							// lands here, and the fail layout is shown with the same message as a
							// null result.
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

	public void onClick(View v) {
		List<CusPersonalDetails.JoinsInfo.Joiner> joiner = null;
		int id = v.getId();
		if (id == R.id.iv_back) {
			finish();
		} else if (id == R.id.iv_add) {
			// Connectivity is checked on every tap, because the add pop starts network work using
			// customerInfo's link id and owner.
			if(!BaseHelper.hasInternet(this)){
				ToastHelper.displayToastShort(this, "当前网络有问题");
			}else{
				new CustomerDetailAddPop(this, llytAdd, customerInfo.getLinkId(), customerInfo.getSlinkName(),
						customerInfo.getLowner(), 2, cusPersonalDetails.getPrivilegeStr()).show();

			}
		} else if (id == R.id.llyt_info) {
			// The name is optional here, so this branch works even before details load.
			IntentHelp.toPersonalDetailInfoActivity(this, customerId, customerInfo == null ? null : customerInfo.getSlinkName());
		} else if (id == R.id.llyt_team) {
			CusPersonalDetails.JoinsInfo joinsInfo = cusPersonalDetails == null ? null : cusPersonalDetails.getJoinsInfo();
			String ownerId = joinsInfo == null ? null : joinsInfo.getOwnerId() + "";
			String ownerName = joinsInfo == null ? null : joinsInfo.getOwnerName();
			String privilege = cusPersonalDetails == null ? null : cusPersonalDetails.getPrivilegeStr();
			// Each Joiner is copied into a JoinPerson for the team screen; with no details the
			// owner fields are null and the list is empty.
			if(joinsInfo != null) joiner = joinsInfo.getJoin();
			List<JoinPerson> objects = new ArrayList<JoinPerson>();
			if(joiner != null){
				for(CusPersonalDetails.JoinsInfo.Joiner item : joiner){
					JoinPerson joinPerson = new JoinPerson();
					joinPerson.setJoinId(item.getJoinId());
					joinPerson.setPesonId(item.getPesonId());
					joinPerson.setsPesonName(item.getSpsonName());
					joinPerson.setsJoinPersonPrivilege(item.getSjoinPersonPrivilege());
					objects.add(joinPerson);
				}
			}
			IntentHelp.toTeamActivity(this, customerId, ownerId, ownerName, privilege, objects,1);				
		} else if (id == R.id.tv_cus_name) {
			new CustomerFullCusNamePop(CrmCusDetailPersonalActivity.this, null, customerInfo.getSlinkName(), false).show(v);
		} else if (id == R.id.tv_cus_unfollow) {
			//关注	
			followCusOper(true);
			// disableViewForSeconds is called alongside followCusOper's own followStatus flag,
			// which also stops a second request while one is still running.
			ViewControlUtil.disableViewForSeconds(mTvCusUnfollow);
		} else if (id == R.id.tv_cus_followed) {
			//取消关注	
			followCusOper(false);
			ViewControlUtil.disableViewForSeconds(mTvCusFollowed);
		} else if (id == R.id.llyt_attachment) {
			IntentHelp.toAttachmentActivity(this, customerId);
		} else if (id == R.id.iv_cus_phone) {
			List<String> phones = new ArrayList<String>();
			// Contacts whose type is 0 become the phone list; the message button builds the same
			// list and opens the same phone pop.
			for(PerContactParams item : customerInfo.getContacts()){
				if(0L == item.getType())phones.add(item.getValue());
			}
			new CustomerPhoneListPop(CrmCusDetailPersonalActivity.this, phones).show(v);
		} else if (id == R.id.iv_cus_message) {
			List<String> phones = new ArrayList<String>();
			for(PerContactParams item : customerInfo.getContacts()){
				if(0L == item.getType())phones.add(item.getValue());
			}
			new CustomerPhoneListPop(CrmCusDetailPersonalActivity.this, phones).show(v);
		} else if (id == R.id.iv_cus_email) {
			List<String> emails = new ArrayList<String>();
			// Contacts whose type is 1 become the email list.
			for(PerContactParams item : customerInfo.getContacts()){
				if(1L == item.getType())emails.add(item.getValue());
			}
			new CustomerEmailListPop(CrmCusDetailPersonalActivity.this, emails).show(v);
		} else if (id == R.id.iv_cus_address) {
			//经纬度
			 String latLng = customerInfo.getHomeLat() + "," + customerInfo.getHomeLng();
			 // The coordinates are joined as "lat,lng", so a null coordinate becomes the text
			 // "null"; for example, 24.5 and null give "24.5,null", the second part fails the
			 // check, and no map is opened.
			 if(!TextUtils.isEmpty(latLng)) {
				 String[] latLngArr = latLng.split(",");
				 // Both parts must be present and not "null" before parseDouble, which would
				 // otherwise throw on that text.
				 if (latLngArr.length == 2 && !TextUtils.isEmpty(latLngArr[0])
				     && !TextUtils.isEmpty(latLngArr[1]) && !latLngArr[0].equals("null")				
					 && !latLngArr[1].equals("null")) {
					 double lat = Double.parseDouble(latLngArr[0]);
					 double lng = Double.parseDouble(latLngArr[1]);
					 IntentHelp.toAddressShowActivity(this, lat, lng, customerInfo.getSlinkName(), customerInfo.getShomeAddr());
				 }
															
			}
		} else if (id == R.id.llyt_communicate_bar) {
			//Communication
			IntentHelp.toCommunicationList(CrmCusDetailPersonalActivity.this, customerId, 2);
		} else if (id == R.id.llyt_oper_record) {
			//判断操作权限
			if(!hasSeeOperRecordRole()){
				ToastHelper.displayToastShort(CrmCusDetailPersonalActivity.this, "您没有权限查看操作记录");
			}else{
				IntentHelp.toPersonalOperRecordActivity(CrmCusDetailPersonalActivity.this, customerId);
			}
		} else if (id == R.id.riv_cus_avatar) {
			//判断操作权限
			if(!hasEditRole()){
				ToastHelper.displayToastShort(CrmCusDetailPersonalActivity.this, "您没有权限修改头像");
			}else{
				new CustomerSelAvatarPop(CrmCusDetailPersonalActivity.this).show(v);
			}
		} else if (id == R.id.tv_add_communication) {
			//新建沟通记录
			//判断操作权限
			if(!hasCreateCommRole()){
				ToastHelper.displayToastShort(CrmCusDetailPersonalActivity.this, "您没有权限创建沟通记录");
			}else{
	            IntentHelp.toCommunicationCreate(CrmCusDetailPersonalActivity.this, customerId + "", 
	            		customerInfo.getSlinkName(), customerInfo.getLowner() + "", "2");
			}
		}
	}
	
	//权限判断
	//创建沟通记录权限
	private boolean hasCreateCommRole(){
		// A substring test on the privilege string: "1002,1007" contains "1002", so this returns
		// true.
		String privilege = cusPersonalDetails.getPrivilegeStr();
		return Utils.notEmpty(privilege) && privilege.contains("1002");
	}
	
	//查看操作记录权限
	private boolean hasSeeOperRecordRole(){
		String privilege = cusPersonalDetails.getPrivilegeStr();
		// Same substring test, here with code "1007", which gates the operation-record screen.
		return Utils.notEmpty(privilege) && privilege.contains("1007");
	}
	
	//修改头像权限
	private boolean hasEditRole(){
		String privilege = cusPersonalDetails == null ? null : cusPersonalDetails.getPrivilegeStr();
		return Utils.notEmpty(privilege) && privilege.contains("1010");
	}
	
	/**
	 * synchronized together with followStatus makes a tap that arrives while a request is running
	 * return at once, with no second request sent.
	 */
	private synchronized void followCusOper(final boolean isFollow){
		// The flag is cleared before the request is submitted and set back on the UI thread after
		// the result, or in the catch block on failure.
		if(!followStatus) return;		
		followStatus = false;
		NDApp.threadPool.submit(new Runnable(){
			public void run() {
				try{
					final boolean success = CustomerBz.followCusPersonal(customerId+"", isFollow);
					runOnUiThread(new Runnable(){
						public void run() {
							if(success){
								// The labels are changed only on success; a false result leaves
								// them as they were and shows no toast.
								mTvCusUnfollow.setVisibility(isFollow ? View.GONE : View.VISIBLE);
								mTvCusFollowed.setVisibility(isFollow ? View.VISIBLE : View.GONE);
								//通知列表刷新
								Intent it = new Intent("com.crm.customerChangeAction");
								// Type 3 carries the new follow state to list screens; this
								// activity's own receiver has no case for 3, so the broadcast does
								// not reload this page.
								it.putExtra("type", 3);
								it.putExtra("customerId", customerId);
								it.putExtra("isAttention", isFollow);
								sendBroadcast(it);
								ToastHelper.displayToastShort(CrmCusDetailPersonalActivity.this, isFollow ? "关注成功" : "取消关注成功");
							}
							// Set back even when success is false, so the user can try again.
							followStatus = true;
						}
					});
				}catch(Exception e){
					// Set back on the pool thread here, unlike the UI-thread reset on the normal
					// path.
					followStatus = true;
					e.printStackTrace();
				}
			}
		});
	}	
	
	/**
	 * Reacts to the shared customer-change broadcast: type 2 with pType "personal" and type 5
	 * close the screen, and type 4 reloads the details; any other type, including the default 1,
	 * does nothing.
	 */
	class CustomerListChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.crm.customerChangeAction")){
				if(intent.getAction().equals("com.crm.customerChangeAction")){
					int type = intent.getIntExtra("type", 1);
					String pType = intent.getStringExtra("pType");
					// Type 4 is also what updateCusAvatar sends, so a saved avatar makes this
					// screen reload itself.
					switch(type){
					case 2:
						if("personal".equals(pType)){
							finish();
						}
						break;
					case 4:
						getCusPersonalDetails(true);
						break;
					case 5:
						//返回
						finish();
						break;
					}
				}
			}
		}

	}
	 @Override
	 public void onDestroy() {
		 super.onDestroy();
		 // The receiver exists only when onCreate passed its checks, so the null guard keeps
		 // unregisterReceiver from being called for a receiver that was never registered.
		 if (mCustomerListChangeReceiver != null) {
			 unregisterReceiver(mCustomerListChangeReceiver);
		 }
	 }
	
	/**
	 * Sends the uploaded avatar URL for the current link id; it runs after FileUploadTask reports
	 * the uploaded value.
	 */
	private void updateCusAvatar(final String avatar) {
		NDApp.threadPool.submit(new Runnable() {

			public void run() {
				try {
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("linkId", customerInfo.getLinkId());
					params.put("headUrl", avatar);
                    // The response code decides the toast below, where 1 counts as success; the
                    // type-4 broadcast is sent whatever the code is.
                    final CreateContactsResponse contactsResponse = CustomerPostBz.updateContactsAvatar(params);
					runOnUiThread(new Runnable() {

						public void run() {
							//通知更新列表
							Intent it = new Intent("com.crm.customerChangeAction");
							it.putExtra("type", 4);
							sendBroadcast(it);
							// An exception, or a null response when getCode is called, leads to
							// the catch block, which shows the failure toast instead.
							ToastHelper.displayToastShort(CrmCusDetailPersonalActivity.this, contactsResponse.getCode() == 1 ? "修改成功" : "修改失败");
						}

					});
				} catch (Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							ToastHelper.displayToastShort(CrmCusDetailPersonalActivity.this, "修改失败");
						}
					});
					e.printStackTrace();
				}
			}

		});
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored completely, and super.onActivityResult is called only for
		// OK results.
		if(Activity.RESULT_OK == resultCode){
			String picPath = null;
			if (CrmConfig.TYPE_ALBUM == requestCode) {

				// The album picker returns a "result" list, and only its first path is used.
				List<String> pictures = data.getStringArrayListExtra("result");
				if(Utils.notEmpty(pictures)){
					picPath = pictures.get(0);
				}
			} else if (CrmConfig.TYPE_PHOTOGRAPH == requestCode) {
				// For a camera shot the path is read from the shared CrmConfig field, not from the
				// result intent.
				String path = CrmConfig.mPhotoStorePath;
				if(Utils.notEmpty(path)){
					picPath = path;
				}
			}
			
			if(Utils.notEmpty(picPath)){
				String picName = picPath.substring(picPath.lastIndexOf(File.separator) + 1);
				File imgFile = new File(picPath);
				// The size is in whole kilobytes by integer division: 150000 bytes gives 146,
				// which is over 100, so the image is compressed.
				long imgLong = imgFile.length() / 1024;
				if(imgLong > 100){
					picName = "small_" + picName;
					// The compressed copy is named with a "small_" prefix under CrmConfig.imgPath,
					// and that copy is what is shown and uploaded.
					picPath = CrmConfig.imgPath + File.separator + picName;
					PictureUtil.imgCompress(picName, imgFile.getAbsolutePath());
				}

				// 联系人头像显示
				ImagesLoader.getInstance(CrmCusDetailPersonalActivity.this).displayImage("file://" + picPath, rivCusAvatar);
				
				// 提交到服务器
				new FileUploadTask(CrmCusDetailPersonalActivity.this, picPath, picName,
                        new FileUploadTask.UpdateListener(){

							// The upload callback hands the uploaded value to updateCusAvatar,
							// which saves it for the customer and broadcasts the change.
							public void doUpdate(String avatar) {
								updateCusAvatar(avatar);
							}

						}).execute();
			}
			
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Only one of the two animations runs at a time; each method cancels the other before it
	 * starts its own.
	 */
	AnimatorSet hideAnimatorSet, backAnimatorSet;
	/**
	 * Used only to format the last-communication time.
	 */
	SimpleDateFormat mddhhmm = new SimpleDateFormat("M-dd HH:mm");
	float lastY = 0;
	float currentY = 0;
	int lastDirection = 0;
	int currentDirection = 0;
	/**
	 * The minimum vertical move in pixels before a touch move counts as a direction change.
	 */
	int touchSlop = 10;
	/**
	 * True while no follow request is running; followCusOper clears it and the request callbacks
	 * set it again.
	 */
	boolean followStatus = true;

	private void hideTool() {		
		Log.d("TAG", "------------hideTool-----------");
		// A running show animation is cancelled first, so the bar never animates both ways at
		// once.
		if (backAnimatorSet != null && backAnimatorSet.isRunning()) {
			backAnimatorSet.cancel();
		}

		// A hide already in progress is left to finish rather than restarted, which keeps repeated
		// move events from resetting it.
		if (hideAnimatorSet == null || !hideAnimatorSet.isRunning()) {
			hideAnimatorSet = new AnimatorSet();
			// The animation starts from the current translation, so a cancelled show reverses
			// smoothly, and it ends at the bar's own height, which moves the bar down by that
			// height.
			ObjectAnimator aToYAni = ObjectAnimator.ofFloat(mTvAddCommunication, "translationY",
					new float[] { mTvAddCommunication.getTranslationY(), mTvAddCommunication.getHeight() });
			ArrayList<Animator> aAList = new ArrayList<Animator>();
			aAList.add(aToYAni);
			hideAnimatorSet.setDuration(200);
			hideAnimatorSet.playTogether(aAList);
			hideAnimatorSet.start();
		}
	}

	private void showTool() {
		Log.d("TAG", "------------showTool-----------");
		if (hideAnimatorSet != null && hideAnimatorSet.isRunning()) {
			hideAnimatorSet.cancel();
		}

		if (backAnimatorSet == null || !backAnimatorSet.isRunning()) {
			backAnimatorSet = new AnimatorSet();
			// Showing animates back to a translation of 0 over 300ms, slightly slower than the
			// 200ms hide.
			ObjectAnimator aToYAni = ObjectAnimator.ofFloat(mTvAddCommunication, "translationY",
					new float[] { mTvAddCommunication.getTranslationY(), 0 });
			ArrayList<Animator> aAList = new ArrayList<Animator>();
			aAList.add(aToYAni);
			backAnimatorSet.setDuration(300);
			backAnimatorSet.playTogether(aAList);
			backAnimatorSet.start();
		}
	}
}
