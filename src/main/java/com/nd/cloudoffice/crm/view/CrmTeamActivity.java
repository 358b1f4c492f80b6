/*
 * Shows the owner and team members of a customer (mType 0) or a contact (mType 1), and lets the
 * user add members, remove them, toggle a member's privilege or transfer ownership. Member edits
 * are only queued in mMemberManageParams and go to the server in one request when the confirm
 * button is pressed. An ownership transfer is sent as soon as the user confirms it in a popup.
 * mPersons keeps the members as first loaded, so each add or delete can be checked against it to
 * see whether it is a real change. onCreate must run initComponent before hasCreateTeamMember,
 * because the permission checks and the list loading depend on the intent extras.
 */
package com.nd.cloudoffice.crm.view;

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
import com.nd.cloudoffice.crm.adapter.CrmTeamAdapter;
import com.nd.cloudoffice.crm.adapter.OnPersonDelListener;
import com.nd.cloudoffice.crm.bz.CustomerBz;
import com.nd.cloudoffice.crm.bz.CustomerGetBz;
import com.nd.cloudoffice.crm.bz.CustomerPostBz;
import com.nd.cloudoffice.crm.common.CrmConfig;
import com.nd.cloudoffice.crm.entity.CusPersonalDetails;
import com.nd.cloudoffice.crm.entity.request.MemberManageParam;
import com.nd.cloudoffice.crm.entity.response.CusBaseResponse;
import com.nd.cloudoffice.crm.entity.response.CusPersonResponse;
import com.nd.cloudoffice.crm.entity.response.CustomerPersonJoin;
import com.nd.cloudoffice.crm.entity.response.CustomerPersonResponse;
import com.nd.cloudoffice.crm.entity.response.JoinPerson;
import com.nd.cloudoffice.crm.pop.CustomerExitEnsurePop;
import com.nd.cloudoffice.crm.pop.CustomerOperationPop;
import com.nd.cloudoffice.crm.util.Utils;

import http.HTTPException;

import java.util.ArrayList;
import java.util.List;

/**
 * 团队成员管理Activity
 */
public class CrmTeamActivity extends Activity implements View.OnClickListener, OnPersonDelListener, CustomerOperationPop.OnBtnClickListener {
    private RoundImageView rIvHead;
    private TextView tv_Name;
    private TextView tv_add;
    private ImageView iv_change;
    private ListView lv_customs;
    private Button btn_confirm;
    private CrmTeamAdapter mCrmTeamAdapter;
    private CustomerExitEnsurePop mCustomerExitEnsurePop;
    /**
     * Read from the "customerId" extra and defaulting to 0 when absent; it is sent as both custom
     * id and link id in every queued operation.
     */
    private Long customerId;
    /**
     * Owner person id as text; it is parsed with Long.parseLong for the avatar lookup, so it must
     * hold digits. It is also always the first entry of the picker exclusion list.
     */
    private String lOwnerPesonId;
    private String sOwnerPesonName;
    /**
     * Permission string passed to the CrmConfig checks; when it is empty, every permission flag
     * stays false and all editing controls are hidden.
     */
    private String sRolePri;
    /**
     * Pending operations sent on confirm; add and delete first drop any earlier entry with the
     * same person id, so each person has at most one add or delete entry.
     */
    private ArrayList<MemberManageParam> mMemberManageParams = new ArrayList<>();
    /**
     * Members currently on screen; the adapter is handed this same list and refreshed with
     * updateList after each change.
     */
    private List<JoinPerson> mJoinPersons;
    /**
     * Members as loaded, never shrunk by deletes; used to tell original members from people added
     * in this session.
     */
    private ArrayList<JoinPerson> mPersons = new ArrayList<JoinPerson>();
    private String customerName;
    private boolean disply=true;

    private int mType = 0;//1 联系人  0  客户

    private boolean hasMoveCusRole = false;/**转移客户权限 */
    private boolean hasCreateTeamMember = false;
    private boolean hasDelTeamMember = false;
    private boolean hasAllot = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initComponent fills sRolePri, mType and mJoinPersons from the intent, so it has to come
        // before hasCreateTeamMember reads them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm_team);
        findViews();
        initComponent();
        hasCreateTeamMember();
    }
    private void findViews() {
        rIvHead = (RoundImageView) findViewById(R.id.rIv_Head);
        tv_Name = (TextView) findViewById(R.id.tv_Name);
        tv_add = (TextView) findViewById(R.id.tv_add);
        iv_change = (ImageView) findViewById(R.id.iv_change);
        lv_customs = (ListView) findViewById(R.id.lv_customs);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
    }

    /**
     * Works out the four permission flags from sRolePri, hides the controls the user may not use,
     * then either fetches members or shows the list passed in. For contacts the add, delete and
     * allot flags all follow the single edit-contact permission.
     */
    private void hasCreateTeamMember() {
        if (!TextUtils.isEmpty(sRolePri)) {
            if (mType == 0) {
                hasMoveCusRole = CrmConfig.hasMoveAndDelCusCompetence(sRolePri);/**转移客户权限 */
                hasCreateTeamMember = CrmConfig.hasCreateTeamMemberCompetence(sRolePri);
                hasDelTeamMember = CrmConfig.hasDelTeamMemberCompetence(sRolePri);
                hasAllot = CrmConfig.hasAllotCompetence(sRolePri);/**分配权限 */
            } else {
                hasMoveCusRole = CrmConfig.hasMoveLinkManCompetence(sRolePri);/**转移联系人权限 */
                hasCreateTeamMember = CrmConfig.hasEditLinkManCompetence(sRolePri);
                hasDelTeamMember = hasCreateTeamMember;
                hasAllot = hasCreateTeamMember;
            }
        }
        if (!hasMoveCusRole) {
            iv_change.setVisibility(View.GONE);
        }

        if (!hasCreateTeamMember) {
            tv_add.setVisibility(View.GONE);
        }

        // Confirm is hidden only when the user holds none of the four permissions.
        if (!(hasMoveCusRole || hasAllot || hasCreateTeamMember || hasDelTeamMember)) {
            btn_confirm.setVisibility(View.GONE);
        }

        // initComponent swaps a null extra for an empty list, so an empty list passed in still
        // leads to a fetch from the server.
        if (mJoinPersons == null || mJoinPersons.size() == 0) {
            MGetcrm_customPerson();
        } else {
            // The allot and delete flags go to the adapter, which uses them for its per-row
            // actions.
            mCrmTeamAdapter = new CrmTeamAdapter(this,String.valueOf(customerId),hasAllot,hasDelTeamMember, mJoinPersons, this);
            lv_customs.setAdapter(mCrmTeamAdapter);
        }
    }

    private void initComponent() {
        mCustomerExitEnsurePop = new CustomerExitEnsurePop(this, this);
        Intent intent = getIntent();
        // 0L is used when the caller sends no customer id.
        customerId = intent.getLongExtra("customerId", 0L);
        lOwnerPesonId = intent.getStringExtra("lOwnerPesonId");
        sOwnerPesonName = intent.getStringExtra("sOwnerPesonName");
        tv_Name.setText(sOwnerPesonName);
        sRolePri = intent.getStringExtra("sRolePri");
        mType = intent.getIntExtra("mType", 0);
        mJoinPersons = (ArrayList<JoinPerson>) intent.getSerializableExtra("mJoinPersons");

        if (!TextUtils.isEmpty(lOwnerPesonId)) {
            //设置负责人头像
            long ucid = PeopleDao.getUcIdByPId(Long.parseLong(CloudPersonInfoBz.getComId()), Long.parseLong(lOwnerPesonId));
            ImagesLoader.getInstance(this).displayAvatar(ucid, rIvHead);
        }

        if (mJoinPersons == null) {
            mJoinPersons = new ArrayList<>();
        } else {
            // mPersons gets its own list of the initial members, so later removals from
            // mJoinPersons leave this record of the original team intact.
            mPersons.addAll(mJoinPersons);
        }

        tv_add.setOnClickListener(this);
        iv_change.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);//返回
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_add) {//新增团队成员
            // Multi-choice picker with request code 3; the owner, the current user and the current
            // members are excluded.
            Intent intent1 = new Intent(this, CoOrgPeopleChoiceActivity.class);
            intent1.putExtra("multiple_choice", true);
            intent1.putExtra("state", "1");
            intent1.putExtra("exclude_org_people_id", getCannotSelPersonIds());
            startActivityForResult(intent1, 3);
        } else if (id == R.id.iv_change) {//转移所有人
            //设置为选择人员
            Intent intent = new Intent(this, CoOrgPeopleChoiceActivity.class);
            intent.putExtra("state", "1");
            intent.putExtra("exclude_org_people_id", lOwnerPesonId);//不可选人员
            startActivityForResult(intent, 4);
        } else if (id == R.id.btn_confirm) {
            Mcrm_MemberManage();
        }
    }

    /**
     * 不可选人员Id：负责人、当前用户及已选择人员
     * */
    public String getCannotSelPersonIds(){
        String crossedId = lOwnerPesonId;//lOwnerPesonId：负责人

        String myId= CloudPersonInfoBz.getPersonId();
        if(!TextUtils.isEmpty(myId)){
            crossedId = crossedId+","+myId;
        }

        // The adapter is null until the member list has loaded, and then only the owner and the
        // current user are excluded.
        String joinIds= mCrmTeamAdapter == null ? null : mCrmTeamAdapter.getJoinPersonIds();//已选择人员Id
        if(!TextUtils.isEmpty(joinIds)){
            crossedId = crossedId+","+joinIds;
        }

        return crossedId;
    }

//-------------------------------回调-选择人上下文-界面查找------------------------------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picker results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2://增加团队成员
                    List<OrgPeople> listPer;
                    // The picker returns its selection either in the "result" extra or through
                    // OrgTempCache; both are read the same way here.
                    if(data.hasExtra("result")){
                        listPer = (ArrayList<OrgPeople>) data.getSerializableExtra("result");
                    }else{
                        listPer = OrgTempCache.getInstance().getPeoplesAndSet(null);
                    }
                    if (listPer == null || listPer.size() == 0) {
                        return;
                    }
                    Mcrm_customPersonAdd(customerId + "", listPer);
                    break;
                // Request code 3 is the one the add button uses; case 2 handles results the same
                // way.
                case 3: {//增加团队成员
                    List<OrgPeople> listPeo;
                    if(data.hasExtra("result")){
                        listPeo = (ArrayList<OrgPeople>) data.getSerializableExtra("result");
                    }else{
                        listPeo = OrgTempCache.getInstance().getPeoplesAndSet(null);
                    }
                    if (listPeo == null || listPeo.size() == 0) {
                        return;
                    }
                    Mcrm_customPersonAdd(customerId + "", listPeo);
                }
                break;
                case 4: {//修改所有人
                    List<OrgPeople> listTeam;
                    if(data.hasExtra("result")){
                        listTeam = (ArrayList<OrgPeople>) data.getSerializableExtra("result");
                    }else{
                        listTeam = OrgTempCache.getInstance().getPeoplesAndSet(null);
                    }
                    if (listTeam == null || listTeam.size() == 0) {
                        return;
                    }
                    // Only the first chosen person is used; the popup receives that OrgPeople and
                    // passes it back to onBtnClicked when confirmed.
                    String msg = "确定要将客户转移给" + listTeam.get(0).getSPersonName() + "?";
                    mCustomerExitEnsurePop.show(iv_change, msg, listTeam.get(0));
                }
                break;
            }
        }
    }

//-------------------------------回调-删除-------------------------------------------------

    /**
     * 移除单个团队成员
     */
    @Override
    public void onDelClicked(String customerId, int joinPeopleId, String personId, String tvPrivilege) {
        for (MemberManageParam mMemberManageParam : mMemberManageParams) {
            if (personId.equals(mMemberManageParam.getPersonId() + "")) {
                // Breaking right after remove keeps the for-each loop from reading the modified
                // list and throwing ConcurrentModificationException.
                mMemberManageParams.remove(mMemberManageParam);
                break;
            }
        }

        for (JoinPerson mJoinPerson : mPersons) {
            if (personId.equals(mJoinPerson.getPesonId() + "")) {
                MemberManageParam mMemberManageParam = new MemberManageParam();
                mMemberManageParam.setCustomId(Long.parseLong(customerId));
                mMemberManageParam.setPersonId(Long.parseLong(personId));
                mMemberManageParam.setPesonId(Long.parseLong(personId));
                mMemberManageParam.setOpType(2);
                mMemberManageParam.setAction(2);
                if (!TextUtils.isEmpty(tvPrivilege)) {
                    // The fourth argument, when non-empty, is parsed as an integer join id.
                    mMemberManageParam.setJoinId(Integer.parseInt(tvPrivilege));
                }
                mMemberManageParam.setLinkId(Long.parseLong(customerId));
                mMemberManageParams.add(mMemberManageParam);
                break;
            }
        }

        for (int i = 0; i < mJoinPersons.size(); i++) {
            if (personId.equals(mJoinPersons.get(i).getPesonId() + "")) {
                mJoinPersons.remove(i);
                break;
            }
        }
        mCrmTeamAdapter.updateList(mJoinPersons);
    }

//-------------------------------回调2_向调用方返回确认按钮点击-------------------------------------------------
    @Override
    public void onBtnClicked(String text, Object data){
        // The popup's data is the OrgPeople given to mCustomerExitEnsurePop.show in the request-4
        // result.
        if(text.equals("确定")){
            MModifycrm_customerOwner((OrgPeople)data);
        }
    }

    /**
     * 权限更改
     */
    @Override
    public void onUpdateClicked(String customerId, String pesonId, String pesonName, String tvPrivilege, int position, String joinId) {
        boolean isFlag = false;
        for (int j = 0; j < mMemberManageParams.size(); j++) {
            // An existing pending entry, such as an add from this session, keeps its opType and
            // only gets the new privilege values.
            if (pesonId.equals(mMemberManageParams.get(j).getPersonId() + "")) {
                String sFlag = null;
                int lFlag = 0;
                if (Utils.isEmpty(tvPrivilege)) {
                    sFlag = "1";
                    lFlag = 1;
                }
                mMemberManageParams.get(j).setSjoinPersonPrivilege(sFlag);
                mMemberManageParams.get(j).setlJoinPersonPrivilege(lFlag);
                isFlag = true;
                break;
            }
        }
        if (!isFlag) {
            // With no pending entry, a privilege update (opType 3, action 0) is queued for the
            // member.
            MemberManageParam mMemberManageParam = new MemberManageParam();
            mMemberManageParam.setCustomId(Long.parseLong(customerId));
            mMemberManageParam.setPersonId(Long.parseLong(pesonId));
            mMemberManageParam.setPesonId(Long.parseLong(pesonId));
            mMemberManageParam.setSpsonName(pesonName);
            mMemberManageParam.setOpType(3);
            String sFlag = null;
            int lFlag = 0;
            if (Utils.isEmpty(tvPrivilege)) {
                sFlag = "1";
                lFlag = 1;
            }
            mMemberManageParam.setAction(0);
            if (!TextUtils.isEmpty(joinId)) {
                mMemberManageParam.setJoinId(Integer.parseInt(joinId));
            }
            mMemberManageParam.setLinkId(Long.parseLong(customerId));
            mMemberManageParam.setSjoinPersonPrivilege(sFlag);
            mMemberManageParam.setlJoinPersonPrivilege(lFlag);
            mMemberManageParams.add(mMemberManageParam);
        }

        if (!TextUtils.isEmpty(tvPrivilege)) {
            // position indexes mJoinPersons, the list the adapter shows.
            mJoinPersons.get(position).setsJoinPersonPrivilege(null);
        } else {
            mJoinPersons.get(position).setsJoinPersonPrivilege("yes");
        }

        mCrmTeamAdapter.updateList(mJoinPersons);
    }

//------------------网络请求-------------------------------------------------

    /**
     * 获取CRM客户团队成员列表
     */
    private void MGetcrm_customPerson() {
        // The request runs on the shared thread pool. The finally block always posts the result
        // back to the UI thread, because the adapter and ListView may only be touched there.
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                CustomerPersonResponse mCustomerPersonResponse = null;
                try {
                    if (mType != 1) {//表明在 客户使用
                        mCustomerPersonResponse = CustomerBz.getCustomerPersonJoinMembers(customerId + "");
                    } else {//在联系人使用
                        CusPersonResponse mCusPersonResponse = CustomerBz.queryJoin(customerId + "");
                        mCustomerPersonResponse = new CustomerPersonResponse();
                        CustomerPersonJoin cpj = new CustomerPersonJoin();
                        List<JoinPerson> joins = new ArrayList<JoinPerson>();
                        if (mCusPersonResponse != null && mCusPersonResponse.getCode() == 1
                                && mCusPersonResponse.getCustomerPersonJoin() != null
                                && !mCusPersonResponse.getCustomerPersonJoin().isEmpty()) {
                            CusPersonalDetails.JoinsInfo joinsInfo = mCusPersonResponse.getCustomerPersonJoin().get(0);
                            if(joinsInfo != null){
                                String ownerId = joinsInfo.getOwnerId()+"";
                            }
                            if(joinsInfo != null){
                                joinsInfo.getOwnerName();
                            }
                            List<CusPersonalDetails.JoinsInfo.Joiner> join = joinsInfo == null ? null : joinsInfo.getJoin();
                            if (join != null) {
                                for (CusPersonalDetails.JoinsInfo.Joiner jo : join) {
                                    JoinPerson jr = new JoinPerson();
                                    jr.setJoinId(jo.getJoinId());
                                    jr.setPesonId(jo.getPesonId());
                                    jr.setsPesonName(jo.getSpsonName());
                                    jr.setsJoinPersonPrivilege(jo.getSjoinPersonPrivilege());
                                    joins.add(jr);
                                }
                            }
                        }
                        // For contacts a wrapper is always built, so a failed or empty query still
                        // shows an empty list rather than no adapter.
                        cpj.setJoin(joins);
                        mCustomerPersonResponse.setCustomerPersonJoin(cpj);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // On any exception the response is cleared, so the UI step leaves the list
                    // without an adapter.
                    mCustomerPersonResponse = null;
                } finally {
                    final CustomerPersonResponse finalResponse = mCustomerPersonResponse;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (finalResponse != null && finalResponse.getCustomerPersonJoin() != null) {
                                // The fetched list replaces mJoinPersons and is appended to
                                // mPersons, so mPersons reflects the server's original members.
                                mJoinPersons = finalResponse.getCustomerPersonJoin().getJoin();
                                if (mJoinPersons == null) {
                                    mJoinPersons = new ArrayList<>();
                                }else{
                                    mPersons.addAll(mJoinPersons);
                                }
                                mCrmTeamAdapter = new CrmTeamAdapter(CrmTeamActivity.this,String.valueOf(customerId),hasAllot,hasDelTeamMember, mJoinPersons, CrmTeamActivity.this);
                                lv_customs.setAdapter(mCrmTeamAdapter);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 编辑客户拥有人/联系人所有人
     */
    private void MModifycrm_customerOwner(final OrgPeople orgPeople) {
        // Sends the transfer right away, using the customer or contact endpoint according to
        // mType; an exception leaves the response null, which is reported as failure.
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                CusBaseResponse mCusBaseResponse = null;
                try {
                    if (mType == 1) {//联系人
                        mCusBaseResponse = CustomerPostBz.changeLinkMan(customerId + "", orgPeople.getPersonId()+"");
                    } else {//客户
                        mCusBaseResponse = CustomerGetBz.changeCustomerOwner(customerId + "", orgPeople.getPersonId()+"");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    final CusBaseResponse finalResponse = mCusBaseResponse;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Codes 1 and 101 both count as success.
                            if (finalResponse != null && (finalResponse.getCode()==1||finalResponse.getCode()==101)) {
                                lOwnerPesonId = orgPeople.getPersonId()+"";
                                sOwnerPesonName = orgPeople.getSPersonName();
                                ToastHelper.displayToastShort(CrmTeamActivity.this, "客户所有人转移成功");
                                // The global "com.crm.customerChangeAction" broadcast with type 5
                                // and the local REFRESH_HOME_LIST broadcast let other screens
                                // reload; RESULT_OK tells the caller the owner changed.
                                Intent intent = new Intent("com.crm.customerChangeAction");
                                intent.putExtra("type", 5);
                                sendBroadcast(intent);
                                LocalBroadcastManager.getInstance(CrmTeamActivity.this).sendBroadcast(new Intent("REFRESH_HOME_LIST"));//刷新首页list
                                setResult(RESULT_OK);
                                finish();
                            }else {
                                ToastHelper.displayToastShort(CrmTeamActivity.this, "客户所有人转移失败");
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 客户团队成员管理
     */
    private void Mcrm_MemberManage() {
        // Sends the whole pending list in one call, even when it is empty; the endpoint is chosen
        // by mType.
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                CusBaseResponse mCusBaseResponse = null;
                try {
                    if (mType == 1) {//联系人
                        mCusBaseResponse = CustomerPostBz.updateJoin(mMemberManageParams);
                    } else {//客户
                        mCusBaseResponse = CustomerPostBz.ManageCustomerMemberInfo(mMemberManageParams);
                    }
                } catch (HTTPException e) {
                    e.printStackTrace();
                } finally {
                    final CusBaseResponse finalResponse = mCusBaseResponse;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (finalResponse != null && (finalResponse.getCode()==1||finalResponse.getCode()==101)) {
                                // Success sends the change broadcast with type 4 and closes the
                                // screen without setting a result.
                                Intent intent = new Intent("com.crm.customerChangeAction");
                                intent.putExtra("type", 4);
                                sendBroadcast(intent);
                                ToastHelper.displayToastShort(CrmTeamActivity.this, "团队成员操作成功");
                                finish();
                            }else {
                                ToastHelper.displayToastShort(CrmTeamActivity.this, "团队成员操作失败");
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Merges picked people into the screen and the pending list; the queued operations use the
     * field this.customerId, not the string parameter.
     */
    private void Mcrm_customPersonAdd(String customerId, List<OrgPeople> orgPeoples) {
        ArrayList<OrgPeople> orgs = new ArrayList<>();

        for (int x = 0; x < orgPeoples.size(); x++) {
            OrgPeople orgPeople = orgPeoples.get(x);
            String peopleId = orgPeople.getPersonId() + "";
            boolean oneFlag = true;//判断是否已在成员列表中
            // People already on screen are skipped, so picking an existing member twice changes
            // nothing.
            for (int k = 0; k < mJoinPersons.size(); k++) {
                if (peopleId.equals(mJoinPersons.get(k).getPesonId() + "")) {
                    oneFlag = false;
                    break;
                }
            }
            if (oneFlag) {
                JoinPerson jr = new JoinPerson();
                jr.setPesonId(Long.parseLong(peopleId));
                jr.setsPesonName(orgPeople.getSPersonName());
                mJoinPersons.add(jr);
                boolean twoFlag = true;//判断是否为原有成员
                for (JoinPerson mJoinPerson : mPersons) {
                    if (peopleId.equals(mJoinPerson.getPesonId() + "")) {
                        twoFlag = false;
                        break;
                    }
                }
                // Any earlier pending entry for this person is dropped. For example, original
                // member 5 deleted and then picked again loses the queued delete, and no add is
                // queued because 5 is in mPersons, leaving no net change.
                for (MemberManageParam mMemberManageParam : mMemberManageParams) {
                    if (peopleId.equals(mMemberManageParam.getPersonId() + "")) {
                        mMemberManageParams.remove(mMemberManageParam);
                        break;
                    }
                }

                // Only people who were not original members get an add (opType 1, action 1).
                if (twoFlag) {
                    MemberManageParam mMemberManageParam = new MemberManageParam();
                    mMemberManageParam.setCustomId(this.customerId);
                    mMemberManageParam.setPersonId(orgPeople.getPersonId());
                    mMemberManageParam.setPesonId(orgPeople.getPersonId());
                    mMemberManageParam.setOpType(1);
                    mMemberManageParam.setAction(1);
                    mMemberManageParam.setLinkId(this.customerId);
                    mMemberManageParam.setSpsonName(orgPeople.getSPersonName());
                    mMemberManageParams.add(mMemberManageParam);
                }
            }
        }

        // The adapter can still be null if the initial load failed or has not finished, so it is
        // created here around mJoinPersons.
        if (mCrmTeamAdapter == null) {
            mCrmTeamAdapter = new CrmTeamAdapter(this,String.valueOf(this.customerId),hasAllot,hasDelTeamMember, mJoinPersons, this);
            lv_customs.setAdapter(mCrmTeamAdapter);
            return;
        }
        mCrmTeamAdapter.updateList(mJoinPersons);
    }
}
