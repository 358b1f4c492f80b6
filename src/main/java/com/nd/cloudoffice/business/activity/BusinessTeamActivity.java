/*
 * Shows one business opportunity's team and lets the user edit it. The owner's name and avatar
 * come from the launching intent, and the member list is fetched on a background thread and
 * applied on the UI thread. Member edits are not sent one at a time: adds, deletes and privilege
 * changes are collected as MemberManageParam entries (action 1, 2 and 0) and submitted together
 * when the confirm button is pressed. An owner transfer is sent at once, after a person picker and
 * a confirmation pop. Three lists are shared: mJoinPersons is what is displayed, mPersons is the
 * team as first loaded, and mMemberManageParams holds the pending operations.
 */
package com.nd.cloudoffice.business.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.erp.common.util.ToastHelper;
import com.erp.common.widget.RoundImageView;
import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.org.OrgTempCache;
import com.nd.cloud.org.activity.CoOrgPeopleChoiceActivity;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.adapter.BusinessTeamAdapter;
import com.nd.cloudoffice.business.adapter.OnPersonDelListener;
import com.nd.cloudoffice.business.bz.BusinessGetBz;
import com.nd.cloudoffice.business.bz.BusinessPostBz;
import com.nd.cloudoffice.business.common.BusinessConfig;
import com.nd.cloudoffice.business.entity.BusinessCustomerCaring;
import com.nd.cloudoffice.business.entity.BusinessPersonResponse;
import com.nd.cloudoffice.business.entity.JoinPerson;
import com.nd.cloudoffice.business.entity.MemberManageParam;
import com.nd.cloudoffice.business.pop.BusExitEnsurePop;
import com.nd.cloudoffice.business.utils.CommonUtil;

import http.HTTPException;

import java.util.ArrayList;
import java.util.List;

/**
 * 商机团队信息界面
 */
public class BusinessTeamActivity extends Activity implements View.OnClickListener,
		OnPersonDelListener, BusExitEnsurePop.OnBtnClickListener {
	/**
	 * Pending operations, one entry per person: the add and delete handlers remove any earlier
	 * entry for that person before recording a new one.
	 */
	private ArrayList<MemberManageParam> mMemberManageParams = new ArrayList<>();
	/**
	 * Members as loaded from the intent and then the fetch (both append here), used to decide
	 * whether an add or delete changes the saved team.
	 */
	private ArrayList<JoinPerson> mPersons = new ArrayList<>();
	private RoundImageView rIvHead;
	private TextView tv_Name;
	private TextView tv_add;
	private ImageView iv_change;
	private ListView lv_customs;
	private Button btn_confirm;
	private BusinessTeamAdapter mBusinessTeamAdapter;
	/**
	 * The displayed list, handed to the adapter and updated on every add, delete and privilege
	 * toggle.
	 */
	private List<JoinPerson> mJoinPersons;
	private Long bussId;
	private String lOwnerPesonId; //商机所有人Id
	private String sOwnerPesonName; //商机所有人姓名
	private String sRolePri;
	/**
	 * Set only inside hasCreateTeamMember and never reset to false.
	 */
	private boolean hasMoveCusRole = false;
	private boolean hasEditTeamMember = false;
	private BusExitEnsurePop mBusExitEnsurePop;



	/**
	 * 获取商机团队信息
	 */
	private void MGetcrm_customPerson(){
		// The request runs on the shared thread pool, and every view change is posted back with
		// runOnUiThread.
		NDApp.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				BusinessPersonResponse temp = null;
				try{
					 temp = BusinessGetBz.getBusinessPersonJoinMembers("" + bussId);
				}catch (Exception e) {
					e.printStackTrace();
				}finally {
					// This runs in finally so the UI callback fires even when the request throws.
					// temp then stays null, and the list passed in is shown with an error toast.
					final BusinessPersonResponse finalPersonResponse = temp;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// When data is present, the server list replaces the intent list and
							// is appended to mPersons.
							if(finalPersonResponse != null && finalPersonResponse.getData() != null){ //有团队信息
								mJoinPersons = finalPersonResponse.getData().getBussTeams();
								sRolePri = finalPersonResponse.getData().getPriStr();
								// Called before the adapter is built so the adapter receives the
								// hasEditTeamMember value derived from the server's privilege
								// string.
								hasCreateTeamMember();
								if(mJoinPersons == null){
									mJoinPersons = new ArrayList();
								}else{
									//过滤商机所有人
									if(mJoinPersons.size() > 0){
										mJoinPersons.remove(0);
									}
									mPersons.addAll(mJoinPersons);
								}
								mBusinessTeamAdapter = new BusinessTeamAdapter(BusinessTeamActivity.this, "" + bussId, hasEditTeamMember, mJoinPersons, BusinessTeamActivity.this);
								lv_customs.setAdapter(mBusinessTeamAdapter);
							}else if(finalPersonResponse != null &&  finalPersonResponse.getCode() == 0){
								hasCreateTeamMember();
								ToastHelper.displayToastShort(BusinessTeamActivity.this,  finalPersonResponse.getErrorMessage());
							}else if(finalPersonResponse == null){
								hasCreateTeamMember();
								// On a failed fetch, the list passed in by the intent is still
								// shown.
								mBusinessTeamAdapter = new BusinessTeamAdapter(BusinessTeamActivity.this, "" + bussId, hasEditTeamMember, mJoinPersons, BusinessTeamActivity.this);
								lv_customs.setAdapter(mBusinessTeamAdapter);
								ToastHelper.displayToastShort(BusinessTeamActivity.this, "获取商机团队信息失败");
							}
						}
					});
				}

			}
		});
	}

	/**
	 * 修改商机所有人
	 */
	private void MModifycrm_BusinessOwner(final OrgPeople mSelectPerson){
		// Sends the transfer at once; pending member edits are not submitted by this path.
		NDApp.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				BusinessCustomerCaring cusBaseResponse = null;
				try{
					 cusBaseResponse = BusinessPostBz.changeBusinessOwner("" + bussId, "" + mSelectPerson.getPersonId());
				}catch (Exception e) {
					e.printStackTrace();
				}finally {
					final BusinessCustomerCaring finalCusBaseResponse = cusBaseResponse;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Codes 1 and 101 are both treated as success. Listeners of the
							// list-change action get type 10011, and the activity closes with
							// RESULT_OK.
							if(finalCusBaseResponse != null && (finalCusBaseResponse.getCode() == 1 || finalCusBaseResponse.getCode() == 101)){
								lOwnerPesonId = "" + mSelectPerson.getPersonId();
								sOwnerPesonName = mSelectPerson.getSPersonName();
								ToastHelper.displayToastShort(BusinessTeamActivity.this, "商机所有人转移成功");
								Intent intent = new Intent("com.business.busListChangeAction");
								intent.putExtra("type", 10011);
								LocalBroadcastManager.getInstance(BusinessTeamActivity.this).sendBroadcast(intent);
								setResult(RESULT_OK);
								finish();
							}else if(finalCusBaseResponse != null &&  finalCusBaseResponse.getCode() == 0){
								ToastHelper.displayToastShort(BusinessTeamActivity.this,  finalCusBaseResponse.getErrorMessage());
							}else{
								ToastHelper.displayToastShort(BusinessTeamActivity.this, "商机所有人转移失败");
							}
						}
					});
				}

			}
		});

	}

	/**
	 * 提交商机团队成员的增加、删除、编辑操作
	 */
	private void Mcrm_MemberManage(){
		// Copies the pending list so the request is not affected by edits made while it runs. The
		// button stays disabled until the callback re-enables it, which blocks a second submit.
		final ArrayList<MemberManageParam> params = new ArrayList<>(mMemberManageParams);
		btn_confirm.setEnabled(false);
		NDApp.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				BusinessCustomerCaring baseResponse = null;
				try{
					 baseResponse = BusinessPostBz.ManageCustomerMemberInfo(params);
				}catch (HTTPException e) {
					e.printStackTrace();
				}finally {
					final BusinessCustomerCaring finalBaseResponse = baseResponse;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							btn_confirm.setEnabled(true);
							// Same success codes as the transfer, but the broadcast carries type
							// 10009.
							if(finalBaseResponse != null && (finalBaseResponse.getCode() == 1 || finalBaseResponse.getCode() == 101)){
								Intent intent = new Intent("com.business.busListChangeAction");
								intent.putExtra("type", 10009);
								LocalBroadcastManager.getInstance(BusinessTeamActivity.this).sendBroadcast(intent);
								setResult(RESULT_OK);
								ToastHelper.displayToastShort(BusinessTeamActivity.this, "团队成员操作成功");
								finish();
							}else if(finalBaseResponse != null && finalBaseResponse.getCode() == 0){
								ToastHelper.displayToastShort(BusinessTeamActivity.this,  finalBaseResponse.getErrorMessage());
							}else{
								ToastHelper.displayToastShort(BusinessTeamActivity.this, "团队成员操作失败");
							}
						}
					});
				}

			}
		});

	}

	/**
	 * 给商机新增成员
	 */
	private void Mcrm_customPersonAdd(String bussIds,List<OrgPeople> orgPeoples) {
		// For each picked person who is not already displayed: append them to mJoinPersons, drop
		// their earlier pending entry, and record an add only if they were not in the loaded team.
		// For example, if original member B was deleted (pending action 2) and is then picked
		// again, the delete entry is dropped and no add is recorded, so nothing is sent for B.
		List mJoinPersons1 = new ArrayList();
		for(int i=0;i<orgPeoples.size();i++) {
			OrgPeople mSelectPeople = orgPeoples.get(i);
			boolean sAdd = true;
			String iPersonId = "" + mSelectPeople.getPersonId();
			// People already displayed are skipped, so picking a person twice does not duplicate
			// them.
			for(int j=0;j<mJoinPersons.size();j++) {
				if(iPersonId.equals("" + mJoinPersons.get(j).getPesonId())){
					sAdd = false;
					break;
				}
			}
			if(sAdd){
				JoinPerson mPerson = new JoinPerson();
				mPerson.setPesonId(Long.parseLong(iPersonId));
				mPerson.setsPesonName(mSelectPeople.getSPersonName());
				mJoinPersons.add(mPerson);

				//判断是否为原有团队成员
				boolean sDel = true;
				for(JoinPerson mPerson1 : mPersons){
					if(iPersonId.equals("" + mPerson1.getPesonId())){
						sDel = false;
						break;
					}
				}
				//移除该成员已有的操作记录
				for(MemberManageParam mParam : mMemberManageParams){
					if(iPersonId.equals("" + mParam.getPesonId())){
						mMemberManageParams.remove(mParam);
						break;
					}
				}

				if(sDel){ //非原有团队成员，记录新增操作
					MemberManageParam bean = new MemberManageParam();
					bean.setBussId(bussId);
					bean.setPesonId(mSelectPeople.getPersonId());
					bean.setPesonId(mSelectPeople.getPersonId());
					bean.setAction(1);
					bean.setSpsonName(mSelectPeople.getSPersonName());
					mMemberManageParams.add(bean);
				}
			}
		}
		// The adapter is null until a fetch branch creates one.
		if(mBusinessTeamAdapter != null){
			mBusinessTeamAdapter.updateList(mJoinPersons);
		}
	}

	/**
	 * 初始化函数 <p>
	 * 初始化函数,完成findviews操作
	 */
	private void findViews() {
		rIvHead = (RoundImageView)findViewById(R.id.rIv_Head);
		tv_Name = (TextView)findViewById(R.id.tv_Name);
		tv_add = (TextView)findViewById(R.id.tv_add);
		iv_change = (ImageView)findViewById(R.id.iv_change);
		lv_customs = (ListView)findViewById(R.id.lv_customs);
		btn_confirm = (Button)findViewById(R.id.btn_confirm);
	}

	/**
	 * 是否拥有商机团队信息的编辑权限
	 */
	private void hasCreateTeamMember(){
		// An empty privilege string leaves both flags at their current values.
		if(!TextUtils.isEmpty(sRolePri)){
			hasMoveCusRole = BusinessConfig.hasMoveAndDelCusCompetence(sRolePri);
			hasEditTeamMember = BusinessConfig.hasEditTeamMemberCompetence(sRolePri);
		}
		// Views are only ever made visible here, never hidden, so a later call with fewer rights
		// does not hide controls.
		if(hasMoveCusRole) {
			iv_change.setVisibility(View.VISIBLE);
		}
		if(hasEditTeamMember) {
			tv_add.setVisibility(View.VISIBLE);
		}

		if(hasMoveCusRole || hasEditTeamMember) {
			btn_confirm.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 该activity上计算类型与数据类型初始函数,如int float Sting需要初始化的^<p>
	 */
	private void initComponent() {
		// bussId falls back to 0 when the extra is missing.
		mBusExitEnsurePop = new BusExitEnsurePop(BusinessTeamActivity.this, BusinessTeamActivity.this);
		Intent intent = getIntent();
		bussId = intent.getLongExtra("bussId", 0);
		lOwnerPesonId = intent.getStringExtra("lOwnerPesonId");
		sOwnerPesonName = intent.getStringExtra("sOwnerPesonName");
		tv_Name.setText(sOwnerPesonName);  //商机所有人姓名
		sRolePri = intent.getStringExtra("sRolePri");
		mJoinPersons = (List<JoinPerson>) intent.getSerializableExtra("mJoinPersons");
		if (!TextUtils.isEmpty(lOwnerPesonId)){
			// The avatar is looked up by an id derived from the company id and the owner's person
			// id; both strings are parsed as longs.
			long l = PeopleDao.getUcIdByPId(Long.parseLong(CloudPersonInfoBz.getComId()), Long.parseLong(lOwnerPesonId));
			ImagesLoader.getInstance(this).displayAvatar(l, rIvHead);
		}

		if(mJoinPersons == null){
			mJoinPersons = new ArrayList();
		}else{
			// Gives mPersons the intent's members so edits made before the fetch returns are still
			// classified correctly.
			mPersons.addAll(mJoinPersons);
		}

		tv_add.setOnClickListener(this);
		iv_change.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
	}

	/**
	 * 获取添加团队成员时不可选择的人员：商机所有人、当前用户以及团队成员
	 */
	public String getCannotSelPersonIds(){
		// Builds a comma-separated exclusion list. For example, owner "12", current user "34" and
		// adapter ids "56,78" give "12,34,56,78".
		String sResult = lOwnerPesonId;
		if(!TextUtils.isEmpty(CloudPersonInfoBz.getPersonId())){
			sResult = sResult + "," + CloudPersonInfoBz.getPersonId();
		}

		String sJoinIds = "";
		if(mBusinessTeamAdapter != null){
			sJoinIds = mBusinessTeamAdapter.getJoinPersonIds();
		}
		if(!TextUtils.isEmpty(sJoinIds)){
			sResult = sResult + "," + sJoinIds;
		}
		return sResult;
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// All three request codes read the picked people from the "result" extra, or else from
		// OrgTempCache.
		if (resultCode == RESULT_OK) {
			List<OrgPeople> mSelectPeoples = null;
			switch (requestCode) {
				// Request 3 comes from the add link. Request 2 is handled the same way.
				case 3: //增加商机团队成员
					if(data.hasExtra("result")){
						mSelectPeoples = (List) data.getSerializableExtra("result");
					}else{
						mSelectPeoples = OrgTempCache.getInstance().getPeoplesAndSet(null);

					}
					//给商机新增成员
					if(mSelectPeoples != null && mSelectPeoples.size() != 0){
						Mcrm_customPersonAdd("" + bussId, mSelectPeoples);
					}
					break;
				// Request 4 comes from the owner-change icon.
				case 4:  //转移商机
					if(data.hasExtra("result")){
						mSelectPeoples = (List)data.getSerializableExtra("result");
					}else{
						mSelectPeoples = OrgTempCache.getInstance().getPeoplesAndSet(null);

					}
					if(mSelectPeoples != null && mSelectPeoples.size() != 0){
						//转移商机
						String tip = "确定要将商机转移给" + mSelectPeoples.get(0).getSPersonName() + "?";
						// Only the first picked person is used. The pop returns that person
						// through onBtnClicked, which starts the transfer.
						mBusExitEnsurePop.show(iv_change,tip,mSelectPeoples.get(0));
					}
					break;
				case 2:
					if(data.hasExtra("result")){
						mSelectPeoples = (List)data.getSerializableExtra("result");
					}else{
						mSelectPeoples = OrgTempCache.getInstance().getPeoplesAndSet(null);

					}
					//给商机新增成员
					if(mSelectPeoples != null && mSelectPeoples.size() != 0){
						Mcrm_customPersonAdd("" + bussId, mSelectPeoples);
					}
					break;
			}
		}
	}

	@Override
	public void onBtnClicked(String sBtnName, Object obj) {
		// Only the button labelled "确定" starts the transfer; any other label does nothing.
		if(sBtnName.equals("确定")){
			MModifycrm_BusinessOwner((OrgPeople)obj);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.iv_back){
			finish();
		}else if(id == R.id.tv_add){
			Intent myIntent = new Intent(BusinessTeamActivity.this, CoOrgPeopleChoiceActivity.class);
			// Adding allows several people and excludes the owner, the current user and the
			// displayed team. The transfer picker excludes only the owner.
			myIntent.putExtra("multiple_choice", true);
			myIntent.putExtra("state", "1");
			myIntent.putExtra("exclude_org_people_id", getCannotSelPersonIds());
			startActivityForResult(myIntent, 3);
		}else if(id == R.id.iv_change){
			Intent myIntent1 = new Intent(BusinessTeamActivity.this, CoOrgPeopleChoiceActivity.class);
			myIntent1.putExtra("state", "1");
			myIntent1.putExtra("exclude_org_people_id", lOwnerPesonId);
			startActivityForResult(myIntent1, 4);
		}else if(id == R.id.btn_confirm){ //确认按钮
			// Submitting with no pending operations only shows a toast.
			if(mMemberManageParams != null && mMemberManageParams.size() != 0){
				Mcrm_MemberManage();
			}else{
				ToastHelper.displayToastShort(BusinessTeamActivity.this, "您还未操作！");
			}
		}
	}

	/**
	 * 该activity生命周期最初调用函数,函数名在android界面启动时不可修改
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views must be found before initComponent sets text and listeners on them, and the intent
		// data must be read before the fetch appends to mPersons.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_team);
		//初始化控件
		findViews();
		//初始化数据
		initComponent();
		//获取商机团队信息
		MGetcrm_customPerson();
	}

	@Override
	public void onDelClicked(String bussId, String pesonId, String spsonName,String sJoinId) {
		//移除该成员已有的操作记录
		for(MemberManageParam param : mMemberManageParams){
			// Clears any pending entry for this person first. For example, someone added and then
			// deleted before confirming leaves no entry at all.
			if(pesonId.equals("" + param.getPesonId())){
				mMemberManageParams.remove(param);
				break;
			}
		}

		//判断之前商机团队中是否有此成员
		boolean sDel = false;
		for(JoinPerson mPerson1 : mPersons){
			if(pesonId.equals("" + mPerson1.getPesonId())){
				sDel = true;
				break;
			}
		}
		//如果之前是团队成员，记录删除操作
		if(sDel){
			MemberManageParam bean = new MemberManageParam();
			bean.setBussId(Long.parseLong(bussId));
			bean.setPesonId(Long.parseLong(pesonId));
			bean.setSpsonName(spsonName);
			bean.setAction(2);
			if(!TextUtils.isEmpty(sJoinId)){
				bean.setJoinId(Integer.parseInt(sJoinId));
			}
			mMemberManageParams.add(bean);
		}

		//更新Activity里的商机团队信息
		for(int i=0;i<mJoinPersons.size();i++){
			JoinPerson bean = mJoinPersons.get(i);
			if(pesonId.equals("" + bean.getPesonId())){
				mJoinPersons.remove(i);
				break;
			}
		}
		//更新Adapter
		mBusinessTeamAdapter.updateList(mJoinPersons);

	}

	@Override
	public void onUpdateClicked(String bussId, String pesonId, String pesonName,String sPersonPrivilege, int position,String sJoinId) {
		//更新mMemberManageParams
		boolean sUpdate = false;
		// If the person already has a pending entry, only its privilege is changed and its action
		// is kept. A pending add therefore carries the new privilege.
		for(int i=0;i<mMemberManageParams.size();i++){
			if(pesonId.equals("" + mMemberManageParams.get(i).getPesonId())){
				// Toggles the privilege: an empty current value becomes "1", and any other value
				// becomes null.
				String sNewPrivilege = CommonUtil.isEmpty(sPersonPrivilege) ? "1" : null;
				mMemberManageParams.get(i).setSjoinPersonPrivilege(sNewPrivilege);
				sUpdate = true;
				break;
			}
		}
		//如果之前未编辑过，更新mMemberManageParams
		if(!sUpdate){
			MemberManageParam bean = new MemberManageParam();
			bean.setBussId(Long.parseLong(bussId));
			bean.setPesonId(Long.parseLong(pesonId));
			bean.setSpsonName(pesonName);
			String sNewPrivilege = CommonUtil.isEmpty(sPersonPrivilege) ? "1" : null;

			// Action 0 marks a privilege change for a person with no other pending operation.
			bean.setAction(0);

			if(!TextUtils.isEmpty(sJoinId)){
				bean.setJoinId(Integer.parseInt(sJoinId));
			}
			bean.setSjoinPersonPrivilege(sNewPrivilege);
			mMemberManageParams.add(bean);
		}

		//更新Activity里的商机团队信息
		if(!TextUtils.isEmpty(sPersonPrivilege)){
			mJoinPersons.get(position).setSjoinPri(null);
		}else{
			mJoinPersons.get(position).setSjoinPri("yes");
		}
        mBusinessTeamAdapter.updateList(mJoinPersons);
	}


}
