/*
 * Hosts a two-step form that creates or edits a business record, switching between a base-info
 * fragment and a detail fragment in one container and then posting the collected values as a
 * BusinessAddReq. The "type" intent extra picks the mode: 0 creates and restores any JSON draft
 * kept in preferences, while 1 edits and takes the request and the starting tab from the intent.
 * Both fragments feed the shared addReq field. isContentChanged copies whatever is filled in when
 * leaving, or when a save fails offline, and doSaveBusiness copies everything before posting on
 * NDApp.threadPool. Results come back on the UI thread; on success the draft is cleared, a
 * list-change broadcast is sent and the screen closes, and onActivityResult passes a picked
 * customer (request 1) or contacts (request 2) to the base fragment.
 */
package com.nd.cloudoffice.business.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.android.cloudoffice.helper.Helper;
import com.nd.cloud.base.util.PreferencesUtil;
import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.bz.BusinessPostBz;
import com.nd.cloudoffice.business.common.JSONHelper;
import com.nd.cloudoffice.business.entity.BusinessAddResp;
import com.nd.cloudoffice.business.entity.BussinessBaseResp;
import com.nd.cloudoffice.business.entity.Contacts;
import com.nd.cloudoffice.business.entity.Customer;
import com.nd.cloudoffice.business.entity.LinkEnt;
import com.nd.cloudoffice.business.entity.req.BusinessAddReq;
import com.nd.cloudoffice.business.fragment.AddBaseFragment;
import com.nd.cloudoffice.business.fragment.AddBusinessFragment;
import com.nd.cloudoffice.business.pop.WarnPop;
import com.nd.cloudoffice.business.utils.ProjectHelper;
import com.nd.cloudoffice.business.widget.Tag.TagEntity;

import http.HTTPException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BusinessAddActivity extends FragmentActivity implements View.OnClickListener {
	private TextView tvTitle;
	public LinearLayout btnBase, btnBusiness;
	public Button btnComfirm;
	public AddBaseFragment baseFragment;
	public AddBusinessFragment businessFragment;
	
	/**
	 * Index of the visible step (0 base, 1 details). It decides the confirm button text and
	 * whether confirm advances or submits.
	 */
	public int stepIndex = 0;
	/**
	 * Request filled from both fragments. It stays null until it is restored from a draft, read
	 * from the intent, or created lazily by isContentChanged or doSaveBusiness.
	 */
	public BusinessAddReq addReq=null;
	public FragmentManager fm;
	public int type = 0; //0新建，1编辑
	/**
	 * Starting step; read from the intent only in edit mode, otherwise 0.
	 */
	private int tab=0;
	/**
	 * Fragment shown last; onActivityResult delivers picker results only while this is the base
	 * fragment.
	 */
	private Fragment currentFragment;
	/**
	 * Snapshot of the contacts linked when editing began; doSaveBusiness compares the fragment's
	 * current list against it to find removed contacts.
	 */
	private List<LinkEnt> linkList = new ArrayList<LinkEnt>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_add);
		// initParams must run first: findViews sets the title from type, and initComponent shows
		// the tab read here.
		initParams();
		findViews();
		initComponent();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		ProjectHelper.hideSoftInputFromWindow(this, btnBase);
	}
	
	private void findViews() {
		fm=getSupportFragmentManager();
		tvTitle = (TextView)findViewById(R.id.tvTitle);
		tvTitle.setText(type==1 ? "编辑商机" : "新建商机");
		btnBase=(LinearLayout)findViewById(R.id.btnBase);
		btnBusiness=(LinearLayout)findViewById(R.id.btnBusiness);
		btnComfirm=(Button)findViewById(R.id.btnComfirm);
	}
	
	private void initComponent() {
		findViewById(R.id.ivBack).setOnClickListener(this);
		findViewById(R.id.tvSave).setOnClickListener(this);
		btnBase.setOnClickListener(this);
		btnBusiness.setOnClickListener(this);
		btnComfirm.setOnClickListener(this);
		showFragment(tab);
	}
	
	private void initParams() {
		if(getIntent()!=null){
			type=getIntent().getIntExtra("type", 0);
			if(type==1){
				// Edit mode casts and dereferences the "business" extra directly, so an edit
				// launch has to carry it.
				tab=getIntent().getIntExtra("tab", 0);
				addReq=(BusinessAddReq) getIntent().getSerializableExtra("business");
				if(Helper.isNotEmpty(addReq.getBusLinkDtoList())){
					linkList.addAll(addReq.getBusLinkDtoList());
				}
			}
		}
		// New mode restores a draft written by doBack or by an offline save; the empty string
		// stored after a successful save leaves addReq null.
		if(type==0){
			String reqStr=PreferencesUtil.getString(BusinessAddActivity.this, "KEY_BUSINESS_ADDREQ");
			if(Helper.isNotEmpty(reqStr)){
				addReq=JSONHelper.getEn(reqStr, BusinessAddReq.class);
			}
		}
	}

	private void initComfirmBtn() {
		if (stepIndex == 0) {
			btnComfirm.setText("下一步");
		} else if (stepIndex == 1) {
			btnComfirm.setText("完成");
		}
	}

	private void initTab(int index) {
		if (index == 0) {
			btnBase.setSelected(true);
			btnBusiness.setSelected(false);
		} else if (index == 1) {
			btnBase.setSelected(false);
			btnBusiness.setSelected(true);
		}
	}

	public void hideFragments(FragmentTransaction ft) {
		if (baseFragment != null) {
			ft.hide(baseFragment);
		}
		if (businessFragment != null) {
			ft.hide(businessFragment);
		}
	}

	/**
	 * Fragments are created on the first visit to their step and only hidden or shown afterwards,
	 * so typed values survive tab switches. Until a step is opened its fragment field is null,
	 * which is why the save paths null-check both. An index other than 0 or 1 hides both fragments
	 * but is still stored in stepIndex.
	 */
	public void showFragment(int index) {
		this.stepIndex = index;
		initTab(index);
		FragmentTransaction ft = fm.beginTransaction();
		hideFragments(ft);
		switch (index) {
			case 0:
				if (baseFragment != null) {
					ft.show(baseFragment);
				} else {
					baseFragment = new AddBaseFragment();
					ft.add(R.id.frgContent, baseFragment);
				}
				currentFragment=baseFragment;
				break;
			case 1:
				if (businessFragment != null) {
					ft.show(businessFragment);
				} else {
					businessFragment = new AddBusinessFragment();
					ft.add(R.id.frgContent, businessFragment);
				}
				currentFragment=businessFragment;
				break;

			default:
				break;
		}
		ft.commit();
		initComfirmBtn();
	}

	@Override
	public void onBackPressed() {
		// The default back handling finishes the activity, and doBack still runs afterwards, so
		// the back key stores a draft the same way the back icon does.
		super.onBackPressed();
		doBack();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.ivBack) {
			doBack();
		} else if (id == R.id.btnBase) {
			showFragment(0);
		} else if (id == R.id.btnBusiness) {
			showFragment(1);
		} else if (id == R.id.btnComfirm) {
			ProjectHelper.disableViewDoubleClick(view);
			btnComfirmClick();
		}
		// Checked outside the else-if chain; the ids differ, so at most one branch runs per click.
		if (id == R.id.tvSave) {
			ProjectHelper.disableViewDoubleClick(view);
			doSaveBusiness();
		}
	}
	
	/**
	 * Only new records get a draft, and only when isContentChanged found at least one entered
	 * value.
	 */
	private void doBack(){
		if(type==0 && isContentChanged() && Helper.isNotEmpty(addReq)){
			PreferencesUtil.setString(BusinessAddActivity.this, "KEY_BUSINESS_ADDREQ", JSONHelper.Object2Json(addReq));
		}
		finish();
	}

	/**
	 * Copies every field the user actually filled into addReq and reports whether any exists, so
	 * each call both checks and syncs the request. Default values do not count: a finish date
	 * equal to 30 days ahead, stage index 0, importance 0 and source index -1.
	 */
	private boolean isContentChanged() {
		boolean hasValue;
		if (null == addReq) {
			addReq = new BusinessAddReq();
		}
		hasValue = false;
		if (null != baseFragment) {
			if(Helper.isNotEmpty(baseFragment.customId)&&Helper.isNotEmpty(baseFragment.customName)){
				addReq.setCustomId(baseFragment.customId);
				addReq.setsCustomName(baseFragment.customName);
				hasValue=true;
			}
			String bussName=baseFragment.etBusinessName.getText().toString();
			if(Helper.isNotEmpty(bussName)){
				addReq.setsBussName(bussName);
				hasValue=true;
			} else if(Helper.isNotEmpty(baseFragment.customName)){
				String curTime=Helper.date2String(new Date(), "yyyyMMddHHmm");
				bussName=baseFragment.customName+"商机"+curTime;
				addReq.setsBussName(bussName);
				hasValue=true;
			}
			if (Helper.isNotEmpty(baseFragment.etMoney.getText().toString())) {
				addReq.setlSalesAmount(baseFragment.etMoney.getText().toString());
				hasValue=true;
			}
			if (Helper.isNotEmpty(baseFragment.dealDay) && !baseFragment.dealDay.equals(ProjectHelper.getDayAfter(30))) {
				addReq.setdFinishDate(baseFragment.dealDay);
				hasValue=true;
			}
			if(Helper.isNotEmpty(baseFragment.salesStageList) && Helper.isNotEmpty(baseFragment.salesStageAdapter)){
				// Here stage index 0 is treated as no selection; the size check keeps get within
				// bounds.
				if(baseFragment.salesStageAdapter.getSelectIndex()!=0 && baseFragment.salesStageList.size()>baseFragment.salesStageAdapter.getSelectIndex()){
					TagEntity salesStage=baseFragment.salesStageList.get(baseFragment.salesStageAdapter.getSelectIndex());
					if(Helper.isNotEmpty(salesStage)){
						addReq.setlSalesStage(salesStage.getDimId());
						addReq.setsSalesStageName(salesStage.getSdimName());
						hasValue=true;
					}
				}
			} 
			if(Helper.isNotEmpty(baseFragment.selTagList)){
				addReq.setTagList(baseFragment.selTagList);
				hasValue=true;
			}
			if(Helper.isNotEmpty(baseFragment.linkList)){
				addReq.setBusLinkDtoList(baseFragment.linkList);
				hasValue=true;
			} else{
				addReq.setBusLinkDtoList(new ArrayList<LinkEnt>());
			}
		}
		if(null!=businessFragment){
			if (businessFragment.isImportant != 0) {
				addReq.setlImportLevel(businessFragment.isImportant);
				hasValue=true;
			}
			if(Helper.isNotEmpty(businessFragment.sourceList) && Helper.isNotEmpty(businessFragment.sourceAdapter)){
				// The source list uses -1 for no selection, unlike the stage list.
				if(businessFragment.sourceAdapter.getSelectIndex()!=-1 && businessFragment.sourceList.size()>businessFragment.sourceAdapter.getSelectIndex()){
					TagEntity source=businessFragment.sourceList.get(businessFragment.sourceAdapter.getSelectIndex());
					if(Helper.isNotEmpty(source)){
						addReq.setlBussSource(source.getDimId());
						addReq.setsBussSourceName(source.getSdimName());
						hasValue=true;
					}
				}
			}
			if(Helper.isNotEmpty(businessFragment.etRemark.getText().toString())){
				addReq.setsRemark(businessFragment.etRemark.getText().toString());
				hasValue=true;
			}
		}
		
		return hasValue;
	}

	private void btnComfirmClick() {
		if (stepIndex == 0) {
			showFragment(1);
		} else if (stepIndex == 1) {
			doSaveBusiness();
		}
	}

	/**
	 * Refuses to submit without a linked customer, showing a warning anchored at btnBase.
	 * Otherwise it overwrites addReq with every field, empty ones included, unlike
	 * isContentChanged.
	 */
	private void doSaveBusiness() {
		if (null == addReq) {
			addReq = new BusinessAddReq();
		}
		if (null != baseFragment) {
			if (Helper.isEmpty(baseFragment.customId) || Helper.isEmpty(baseFragment.customName)) {
				WarnPop pop=new WarnPop(BusinessAddActivity.this);
				pop.show(btnBase, "您已填写相关信息，请关联客户", R.drawable.bus_warn);
				return;
			}
			addReq.setCustomId(baseFragment.customId);
			addReq.setsCustomName(baseFragment.customName);
			String bussName=baseFragment.etBusinessName.getText().toString();
			if(Helper.isNotEmpty(bussName)){
				addReq.setsBussName(bussName);
			} else if(Helper.isNotEmpty(baseFragment.customName)){
				String curTime=Helper.date2String(new Date(), "yyyyMMddHHmm");
				bussName=baseFragment.customName+"商机"+curTime;
				addReq.setsBussName(bussName);
			}
			// New records send the fragment's list when it is non-empty; if it is empty, whatever
			// list addReq already holds is kept. Edit mode builds a change list: every current
			// contact gets action 1, and each original contact whose id is missing from the
			// current list is added with action 2. Example: original {A,B}, current {B,C} gives
			// B(1), C(1), A(2).
			if(Helper.isNotEmpty(baseFragment.linkList) && type==0){
				addReq.setBusLinkDtoList(baseFragment.linkList);
			} else if(type==1){
				List<LinkEnt> newlinkList=new ArrayList<LinkEnt>(); 
				if(Helper.isNotEmpty(baseFragment.linkList)){
					//添加的联系人，action添加
					for(LinkEnt baseLink :baseFragment.linkList){
						baseLink.setAction(1);
					}
					newlinkList.addAll(baseFragment.linkList);
				}
				//删除的联系人,action删除
				if(Helper.isNotEmpty(linkList) && null != baseFragment.linkList){
					for(LinkEnt delLink : linkList){
						boolean hasExists=false;
						 for(LinkEnt baseLink :baseFragment.linkList){
							if(delLink.getLinkId()==baseLink.getLinkId()){
								hasExists=true;
								break;
							}
						}
						if(!hasExists){
							delLink.setAction(2);
							newlinkList.add(delLink);
						}
					}
				}
				addReq.setBusLinkDtoList(newlinkList);
			}
			
			if(Helper.isNotEmpty(baseFragment.salesStageList) && Helper.isNotEmpty(baseFragment.salesStageAdapter)){
				// Unlike isContentChanged, index 0 is accepted here, so the first stage is sent as
				// well.
				if(baseFragment.salesStageList.size()>baseFragment.salesStageAdapter.getSelectIndex()){
					TagEntity salesStage=baseFragment.salesStageList.get(baseFragment.salesStageAdapter.getSelectIndex());
					if(Helper.isNotEmpty(salesStage)){
						addReq.setlSalesStage(salesStage.getDimId());
						addReq.setsSalesStageName(salesStage.getSdimName());
					}
				}
			}
			// Tag list and finish date are copied unconditionally, even when null.
			addReq.setTagList(baseFragment.selTagList);
			addReq.setdFinishDate(baseFragment.dealDay);
			if (Helper.isNotEmpty(baseFragment.etMoney.getText().toString())) {
				// Commas are stripped before formatting, e.g. "1,234.5" becomes "1234.5"; an empty
				// field sends "0.00".
				String salesAmount=baseFragment.etMoney.getText().toString().replace(",", "");
				addReq.setlSalesAmount(ProjectHelper.formatDecimal(salesAmount));
			} else{
				addReq.setlSalesAmount("0.00");
			}
		}
		if(null!=businessFragment){
			addReq.setlImportLevel(businessFragment.isImportant);
			addReq.setsRemark(businessFragment.etRemark.getText().toString());
			if(Helper.isNotEmpty(businessFragment.sourceList) && Helper.isNotEmpty(businessFragment.sourceAdapter)
					&& businessFragment.sourceAdapter.getSelectIndex()!=-1 && businessFragment.sourceList.size()>businessFragment.sourceAdapter.getSelectIndex()){
				TagEntity source=businessFragment.sourceList.get(businessFragment.sourceAdapter.getSelectIndex());
				if(Helper.isNotEmpty(source)){
					addReq.setlBussSource(source.getDimId());
					addReq.setsBussSourceName(source.getSdimName());
				}
			} else{
				// With no valid source selected, -1 and an empty name are sent.
				addReq.setlBussSource(-1L);
				addReq.setsBussSourceName("");
			}
		}
		
		// Offline nothing is sent. For a new record, isContentChanged re-syncs addReq and the
		// result is stored as a draft that the next open restores; in edit mode only the warning
		// appears.
		if (!BaseHelper.hasInternet(BusinessAddActivity.this)) {
			//商机保存到网络不好的缓存中
			WarnPop pop=new WarnPop(BusinessAddActivity.this);
			pop.show(btnBase, type==1 ? "网络不可用，商机信息保存失败，请稍后重试！" : "商机信息保存失败，网络恢复正常时上传！", R.drawable.bus_warn);
			if(type==0 && isContentChanged() && Helper.isNotEmpty(addReq)){
				PreferencesUtil.setString(BusinessAddActivity.this, "KEY_BUSINESS_ADDREQ", JSONHelper.Object2Json(addReq));
			}
		} else {
			// The update call is used only in edit mode with a bussId; anything else, including an
			// edit without an id, goes to the create call.
			if(type == 1 && Helper.isNotEmpty(addReq.getBussId())){
				NDApp.threadPool.submit(new Runnable(){
					@Override
					public void run() {
						BussinessBaseResp response=null;
						// The network call runs on a pool thread and every UI change is posted
						// with runOnUiThread. After an HTTPException the message is toasted, and
						// the finally block still runs with a null response, so the second
						// runnable does nothing.
						try {
							response=BusinessPostBz.updateBusiness(addReq);
						} catch (final HTTPException e) {
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									ToastHelper.displayToastShort(BusinessAddActivity.this, e.getMessage());
								}
							});
						}  finally{
							final BussinessBaseResp finalResponse=response;
							runOnUiThread(new Runnable(){
								@Override
								public void run() {
									if(null!=finalResponse){
										// Code 1 means success: the draft is cleared by storing an
										// empty string, a local broadcast with type 10004 is sent,
										// and the screen closes. Any other code shows the server
										// message and leaves the form open for another try.
										if(finalResponse.getCode()==1){
											PreferencesUtil.setString(BusinessAddActivity.this, "KEY_BUSINESS_ADDREQ", "");
											Intent intent = new Intent("com.business.busListChangeAction");
											intent.putExtra("type", 10004);
											LocalBroadcastManager.getInstance(BusinessAddActivity.this).sendBroadcast(intent);
											ToastHelper.displayToastShort(BusinessAddActivity.this, "编辑商机成功！");
											finish();
										} else{
											ToastHelper.displayToastShort(BusinessAddActivity.this, ""+finalResponse.getErrorMessage());
										}
									}
								}
							});
						}
					}
				});
			} else {
				NDApp.threadPool.submit(new Runnable(){
					@Override
					public void run() {
						BusinessAddResp response=null;
						try {
							response=BusinessPostBz.saveBusiness(addReq);
						} catch (final HTTPException e) {
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									ToastHelper.displayToastShort(BusinessAddActivity.this, e.getMessage());
								}
							});
						}  finally{
							final BusinessAddResp finalResponse=response;
							runOnUiThread(new Runnable(){
								@Override
								public void run() {
									if(null!=finalResponse){
										// Create success also needs response data. It sends a
										// local broadcast with type 10001 and the new id, plus an
										// app-wide broadcast to the customer-change action with
										// type 4.
										if(null!=finalResponse.getData() && finalResponse.getCode()==1){
											PreferencesUtil.setString(BusinessAddActivity.this, "KEY_BUSINESS_ADDREQ", "");
											Intent intent = new Intent("com.business.busListChangeAction");
											intent.putExtra("type", 10001);
											intent.putExtra("busId", finalResponse.getData().getBussId());
											LocalBroadcastManager.getInstance(BusinessAddActivity.this).sendBroadcast(intent);
											
											final Intent intent1 = new Intent("com.crm.customerChangeAction");
											intent1.putExtra("type", 4);
											intent1.putExtra("busId", finalResponse.getData().getBussId());
											sendBroadcast(intent1);
											finish();
										} else{
											ToastHelper.displayToastShort(BusinessAddActivity.this, ""+finalResponse.getErrorMessage());
										}
									}
								}
							});
						}
					}
				});
			}
		}
	}

	/**
	 * Exposes the shared request, which may still be null.
	 */
	public BusinessAddReq getAddReq() {
		return addReq;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 carries customer JSON under "customer", request 2 a JSON list under
		// "contacts". Results are ignored unless the base fragment is current, and parse errors or
		// missing extras are printed and dropped.
		if (resultCode ==  Activity.RESULT_OK) {
			if (requestCode ==1) {
				try {
					Customer customer = JSONHelper.getEn(data.getStringExtra("customer"), Customer.class);
					if(currentFragment instanceof AddBaseFragment && Helper.isNotEmpty(customer)){
						((AddBaseFragment)currentFragment).setCustomer(customer);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if(requestCode==2){
				try {
					List<Contacts> contacts=JSONHelper.getEns(data.getStringExtra("contacts"), Contacts.class);
					if(currentFragment instanceof AddBaseFragment){
						// This local list shadows the linkList field, so the edit snapshot stays
						// untouched; only the id and name of each contact are carried over.
						List<LinkEnt> linkList=new ArrayList<LinkEnt>();
						for(Contacts cts : contacts){
							LinkEnt link=new LinkEnt();
							link.setLinkId(cts.getLinkId());
							link.setSlinkName(cts.getSlinkName());
							linkList.add(link);
						}
						((AddBaseFragment)currentFragment).setContacts(linkList);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
