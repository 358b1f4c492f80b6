/*
 * Lets the user manage one customer's team: its owner, its followers (track persons) and its
 * participants (join persons), each shown in its own grid. The customer id, owner and permission
 * string arrive as intent extras, and the follower and participant lists are then loaded from the
 * server. Each server call (load, add, delete, change owner) runs on NDApp.threadPool and posts
 * its result back with runOnUiThread, so the adapter lists are only touched on the UI thread.
 * After each change the list is edited in place and a new adapter is built on it and set on the
 * grid. Changing the owner, or a follower removing themselves, broadcasts
 * "com.crm.customerChangeAction" with type 5, sets RESULT_OK and finishes.
 */
package com.nd.cloudoffice.crm.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.org.OrgTempCache;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloudoffice.crm.adapter.CrmJoinPersonAdapter;
import com.nd.cloudoffice.crm.adapter.CrmOwnerPersonAdapter;
import com.nd.cloudoffice.crm.adapter.CrmTrackPersonAdapter;
import com.nd.cloudoffice.crm.adapter.OnPersonDelListener;
import com.nd.cloudoffice.crm.bz.CustomerGetBz;
import com.nd.cloudoffice.crm.common.CrmConfig;
import com.nd.cloudoffice.crm.entity.response.CusBaseResponse;
import com.nd.cloudoffice.crm.entity.response.FollowAndPartInCustomResponse;
import com.nd.cloudoffice.crm.entity.response.JoinPerson;
import com.nd.cloudoffice.crm.entity.response.TrackPerson;
import com.nd.cloudoffice.crm.pop.CustomerExitEnsurePop;
import com.nd.cloudoffice.crm.pop.CustomerOperationPop;

import http.HTTPException;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户团队成员变更
 */
public class CrmTeamMembersChangeActivity extends Activity implements View.OnClickListener,OnPersonDelListener,CustomerOperationPop.OnBtnClickListener{
    /**
     * Read from the "customerId" extra with a default of 0, and sent to the server as a decimal
     * string in every request.
     */
    private Long customerId;
    /** 客户所有人id */
    private String lOwnerPesonId;
    /** 客户所有人 */
    private String sOwnerPesonName;
    /** 权限标识 */
    private String sRolePri;

    private GridView mGvOwners;//客户所有人
    private GridView mGvFollow;//跟进人管理
    private GridView mGvPartIn;//参与人
    /**
     * These adapters are replaced, not edited, after each change: the handlers take their backing
     * list, change it and wrap it in a new adapter, so these fields must be reassigned each time.
     */
    private CrmTrackPersonAdapter mCrmTrackPersonAdapter;
    private CrmJoinPersonAdapter mCrmJoinPersonAdapter;
    private CrmOwnerPersonAdapter mCrmOwnerPersonAdapter;

    /**
     * Confirmation popup shown only when the current user deletes themselves; this activity is its
     * button listener, see onBtnClicked.
     */
    private CustomerExitEnsurePop mCustomerExitEnsurePop;

    /**
     * findViews must run before initComponent, because initComponent sets adapters on the grids it
     * looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm_teammember_change);
        findViews();
        initComponent();
    }

    private void findViews(){
        mGvOwners = (GridView) findViewById(R.id.gv_owners);
        mGvFollow = (GridView) findViewById(R.id.gv_follow);
        mGvPartIn = (GridView) findViewById(R.id.gv_part);
    }

    /**
     * Reads the intent extras, builds the three adapters and starts the first load of followers
     * and participants.
     */
    private void initComponent(){
        mCustomerExitEnsurePop = new CustomerExitEnsurePop(this, this);
        Intent intent = getIntent();
        customerId = intent.getLongExtra("customerId", 0);
        lOwnerPesonId = intent.getStringExtra("lOwnerPesonId");
        sOwnerPesonName = intent.getStringExtra("sOwnerPesonName");
        sRolePri = intent.getStringExtra("sRolePri");
        // Deleting stays off when the "sRolePri" extra is missing or empty; otherwise CrmConfig
        // decides from that string.
        boolean canDelPerson = false;
        if (!TextUtils.isEmpty(sRolePri)) {
            canDelPerson=CrmConfig.hasMoveAndDelCusCompetence(sRolePri);
        }
        // Both lists start empty so the grids can show at once; MGetcrm_customPerson fills them
        // when the server answers.
        mCrmTrackPersonAdapter=new CrmTrackPersonAdapter(this,""+ customerId,new ArrayList<TrackPerson>(),this);
        mCrmJoinPersonAdapter=new CrmJoinPersonAdapter(this,""+ customerId,new ArrayList<JoinPerson>(),this);
        mCrmOwnerPersonAdapter=new CrmOwnerPersonAdapter(this,lOwnerPesonId,sOwnerPesonName,canDelPerson);
        mGvFollow.setAdapter(mCrmTrackPersonAdapter);
        mGvPartIn.setAdapter(mCrmJoinPersonAdapter);
        mGvOwners.setAdapter(mCrmOwnerPersonAdapter);

        // Asynchronous; the grids stay empty until the UI-thread callback below runs.
        MGetcrm_customPerson();
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    /**
     * Loads followers and participants in the background, then, on the UI thread, appends them to
     * the current adapter lists and rebuilds both adapters.
     */
    private void MGetcrm_customPerson() {
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                // Stays null when the request throws HTTPException, and the UI callback then
                // changes nothing.
                FollowAndPartInCustomResponse followAndPartInCustomResponse = null;
                try {
                    followAndPartInCustomResponse = CustomerGetBz.MGetcrm_customPerson("" + customerId);
                } catch (HTTPException e) {
                    e.printStackTrace();
                } finally {
                    // The UI callback runs from finally, so it is posted both when the call
                    // succeeds and when it fails.
                    final FollowAndPartInCustomResponse finalFollowAndPartInCustomResponse = followAndPartInCustomResponse;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (finalFollowAndPartInCustomResponse != null) {
                                // Followers and participants are only filled when the response
                                // holds a combined persons object; otherwise both grids keep what
                                // they had.
                                if (finalFollowAndPartInCustomResponse.getJoinAndTrackPersons()!=null){
                                    // New entries are appended to the existing list, so a second
                                    // call would add the same people again.
                                    ArrayList<TrackPerson> trackPersons = mCrmTrackPersonAdapter.getmTrackPersons();
                                    trackPersons.addAll(finalFollowAndPartInCustomResponse.getJoinAndTrackPersons().getTrack());

                                    mCrmTrackPersonAdapter = new CrmTrackPersonAdapter(CrmTeamMembersChangeActivity.this,""+ customerId,trackPersons,CrmTeamMembersChangeActivity.this);
                                    mGvFollow.setAdapter(mCrmTrackPersonAdapter);

                                    ArrayList<JoinPerson> joinPersons = mCrmJoinPersonAdapter.getmJoinPersons();
                                    joinPersons.addAll(finalFollowAndPartInCustomResponse.getJoinAndTrackPersons().getJoin());
                                    mCrmJoinPersonAdapter=new CrmJoinPersonAdapter(CrmTeamMembersChangeActivity.this,""+ customerId,joinPersons,CrmTeamMembersChangeActivity.this);
                                    mGvPartIn.setAdapter(mCrmJoinPersonAdapter);

                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Makes the chosen person the customer's owner; on success stores their id and name, updates
     * the owner grid, tells the rest of the app and closes the screen with RESULT_OK.
     */
    private void MModifycrm_customerOwner(final OrgPeople orgPeople) {
        NDApp.threadPool.submit(new Runnable() {
                @Override
                public void run() {
                    CusBaseResponse cusBaseResponse = null;
                    try {
                        // orgPeople comes from the picker result in onActivityResult (request code
                        // 4); only its id is sent.
                        cusBaseResponse = CustomerGetBz.MModifycrm_customerOwner("" + customerId, ""+orgPeople.getPersonId());
                    } catch (HTTPException e) {
                        e.printStackTrace();
                    } finally {
                        final CusBaseResponse finalCusBaseResponse = cusBaseResponse;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (finalCusBaseResponse != null) {

                                    // Codes 1 and 101 are both handled as success here, as in the
                                    // add and delete handlers.
                                    if (finalCusBaseResponse.getCode()==1||finalCusBaseResponse.getCode()==101){
                                        //请求成功
                                        lOwnerPesonId=""+orgPeople.getPersonId();
                                        sOwnerPesonName  =orgPeople.getSPersonName();
                                        mCrmOwnerPersonAdapter.setNewCusOwner(lOwnerPesonId,sOwnerPesonName);
                                        ToastHelper.displayToastShort(CrmTeamMembersChangeActivity.this, "客户所有人转移成功");

                                        //告知客户刷新了
                                        Intent intent=new Intent("com.crm.customerChangeAction");
                                        // Type 5 tells listeners of this broadcast that the
                                        // customer's team changed.
                                        intent.putExtra("type",5);
                                        sendBroadcast(intent);

                                        // Sets RESULT_OK for the activity that started this
                                        // screen, then closes it.
                                        setResult(RESULT_OK);
                                        finish();
                                    }else{
                                        // Any other code shows the server's error message; a null
                                        // response shows a fixed failure toast.
                                        ToastHelper.displayToastShort(CrmTeamMembersChangeActivity.this,""+ finalCusBaseResponse.getErrorMessage());
                                    }

                                } else {
                                    ToastHelper.displayToastShort(CrmTeamMembersChangeActivity.this, "客户所有人转移失败");
                                }
                            }
                        });
                    }
                }
            });
    }

    /**
     * 客户添加跟进人或者参与人
     */
    private void Mcrm_customPersonAdd(final String customId,final List<OrgPeople> peoples, final String type){
        // Joins the selected ids into a comma-separated string: ids 7 and 9 give "7,9," and the
        // last comma is then cut, giving "7,9".
        String  personIds="";
        for (int i = 0; i < peoples.size(); i++) {
            personIds=personIds+peoples.get(i).getPersonId()+",";
        }
        // Guard for an empty list, where personIds is "" and substring would fail with length -1.
        if (personIds.length()>0){
            personIds = personIds.substring(0, personIds.length() - 1);
        }
        final String finalPersonIds = personIds;
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                CusBaseResponse cusBaseResponse = null;
                try {
                    // type is "1" for followers and "2" for participants, set by the request code
                    // in onActivityResult.
                    cusBaseResponse = CustomerGetBz.Mcrm_customPersonAdd(customId, type, finalPersonIds);
                } catch (HTTPException e) {
                    e.printStackTrace();
                } finally {
                    final CusBaseResponse finalCusBaseResponse = cusBaseResponse;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (finalCusBaseResponse != null) {
                                if (finalCusBaseResponse.getCode()==1||finalCusBaseResponse.getCode()==101){
                                    // Any other type string gets the success check but no toast
                                    // and no list change.
                                    if (type.equals("1")){
                                        //跟进人
                                        ToastHelper.displayToastShort(CrmTeamMembersChangeActivity.this,"跟进人添加成功");

                                        ArrayList<TrackPerson> trackPersonIds=new ArrayList<TrackPerson>();
                                        // Only people whose id does not already match an existing
                                        // follower's id are added, so picking a follower again
                                        // does not show them twice.
                                        ArrayList<TrackPerson> temPersons = mCrmTrackPersonAdapter.getmTrackPersons();
                                        for (int i = 0; i < peoples.size(); i++) {
                                            OrgPeople orgPeople=peoples.get(i);
                                            boolean isAdd=true;
                                            for (int j = 0; j < temPersons.size(); j++) {
                                                // Follower ids are strings, so the person id is
                                                // turned into a string before equals.
                                                if (temPersons.get(j).getPesonId().equals(""+orgPeople.getPersonId())){
                                                    isAdd=false;
                                                    break;
                                                }
                                            }
                                            if (isAdd){
                                                TrackPerson trackPerson=new TrackPerson();
                                                trackPerson.setPesonId(""+orgPeople.getPersonId());
                                                trackPerson.setsPesonName(orgPeople.getSPersonName());
                                                trackPersonIds.add(trackPerson);
                                            }
                                        }
                                        // New followers are appended to the adapter's own list,
                                        // which is then wrapped in a new adapter.
                                        temPersons.addAll(trackPersonIds);
                                        CrmTrackPersonAdapter crmTrackPersonAdapter=new CrmTrackPersonAdapter(CrmTeamMembersChangeActivity.this,""+ customerId,temPersons,CrmTeamMembersChangeActivity.this);
                                        mGvFollow.setAdapter(crmTrackPersonAdapter);
                                        mCrmTrackPersonAdapter=crmTrackPersonAdapter;

                                    }else if (type.equals("2")){
                                        //参与人
                                        ToastHelper.displayToastShort(CrmTeamMembersChangeActivity.this,"参与人添加成功");

                                        ArrayList<JoinPerson> jointIds=new ArrayList<JoinPerson>();

                                        // Same merge as for followers, but participant ids are
                                        // compared with the == test below and stored without
                                        // string conversion.
                                        ArrayList<JoinPerson> temPersons = mCrmJoinPersonAdapter.getmJoinPersons();
                                        for (int i = 0; i < peoples.size(); i++) {
                                            OrgPeople orgPeople=peoples.get(i);
                                            boolean isAdd=true;
                                            for (int j = 0; j < temPersons.size(); j++) {
                                                if (temPersons.get(j).getPesonId()==orgPeople.getPersonId()){
                                                    isAdd=false;
                                                    break;
                                                }
                                            }
                                            if (isAdd){
                                                JoinPerson joinPerson=new JoinPerson();
                                                joinPerson.setPesonId(orgPeople.getPersonId());
                                                joinPerson.setsPesonName(orgPeople.getSPersonName());
                                                jointIds.add(joinPerson);
                                            }
                                        }

                                        // The merged list is wrapped in a new adapter, and the
                                        // field is reassigned so later adds and deletes see it.
                                        temPersons.addAll(jointIds);
                                        mCrmJoinPersonAdapter=new CrmJoinPersonAdapter(CrmTeamMembersChangeActivity.this,""+ customerId,temPersons,CrmTeamMembersChangeActivity.this);
                                        mGvPartIn.setAdapter(mCrmJoinPersonAdapter);

                                    }

                                }else{
                                    ToastHelper.displayToastShort(CrmTeamMembersChangeActivity.this, finalCusBaseResponse.getErrorMessage());
                                }

                            } else {
                                // A null response means the request threw; the toast names the
                                // list by the type string.
                                ToastHelper.displayToastShort(CrmTeamMembersChangeActivity.this, type.equals("1") ? "跟进人添加失败" : "参与人添加失败");
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 客户跟进人、参与人删除
     */
    private void Mcrm_customPersonDel(final String customId, final int type, final String personIds){
        // Deletes one follower (type 1) or participant (type 2) from the server and, on success,
        // from the matching grid.
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                CusBaseResponse cusBaseResponse = null;
                try {
                    // type is sent as a string, so 1 becomes "1".
                    cusBaseResponse = CustomerGetBz.Mcrm_customPersonDel(customId, ""+type, personIds);
                } catch (HTTPException e) {
                    e.printStackTrace();
                } finally {
                    final CusBaseResponse finalCusBaseResponse = cusBaseResponse;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null response and an error code both fall to the else branch,
                            // which shows a fixed failure toast and leaves the lists unchanged.
                            if (finalCusBaseResponse != null && (finalCusBaseResponse.getCode()==1||finalCusBaseResponse.getCode()==101)){
                                if (type==2){//参与人
                                    ToastHelper.displayToastShort(CrmTeamMembersChangeActivity.this,"参与人删除成功");
                                    ArrayList<JoinPerson> joinPersons = mCrmJoinPersonAdapter.getmJoinPersons();
                                    // personIds is matched against each id and only the first
                                    // match is removed, so this works for a single id, as
                                    // onDelClicked and onBtnClicked pass.
                                    for (int i = 0; i < joinPersons.size(); i++) {
                                        if (personIds.equals(""+joinPersons.get(i).getPesonId())){
                                            joinPersons.remove(i);
                                            break;
                                        }
                                    }
                                    mCrmJoinPersonAdapter=new CrmJoinPersonAdapter(CrmTeamMembersChangeActivity.this,""+ customerId,joinPersons,CrmTeamMembersChangeActivity.this);
                                    mGvPartIn.setAdapter(mCrmJoinPersonAdapter);

                                }else if (type==1){//跟进人
                                    ToastHelper.displayToastShort(CrmTeamMembersChangeActivity.this,"跟进人删除成功");
                                    ArrayList<TrackPerson> trackPersons = mCrmTrackPersonAdapter.getmTrackPersons();
                                    for (int i = 0; i < trackPersons.size(); i++) {
                                        if (trackPersons.get(i).getPesonId().equals(personIds)){
                                            trackPersons.remove(i);
                                            break;
                                        }
                                    }
                                    // After rebuilding the grid, a follower who removed themselves
                                    // has no more reason to stay on the team screen, so it
                                    // broadcasts and closes.
                                    mCrmTrackPersonAdapter=new CrmTrackPersonAdapter(CrmTeamMembersChangeActivity.this,""+ customerId,trackPersons,CrmTeamMembersChangeActivity.this);
                                    mGvFollow.setAdapter(mCrmTrackPersonAdapter);

                                    //跟进人删除自己后,退出详情
                                    if (personIds.equals(CloudPersonInfoBz.getPersonId())){
                                        //告知客户刷新了
                                        Intent intent=new Intent("com.crm.customerChangeAction");
                                        // Same type-5 broadcast and RESULT_OK as a change of
                                        // owner.
                                        intent.putExtra("type",5);
                                        sendBroadcast(intent);

                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                }
                            }else{
                                if (type==2){
                                    ToastHelper.displayToastShort(CrmTeamMembersChangeActivity.this,"参与人删除失败");
                                }else if (type==1){
                                    ToastHelper.displayToastShort(CrmTeamMembersChangeActivity.this,"跟进人删除失败");
                                }
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Only the back arrow is registered with this listener, in initComponent.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Called by the follower and participant adapters when a delete button is tapped.
     */
    @Override
    public void onDelClicked(String customerId, int type, String personId, String personName) {

        // Removing oneself needs confirmation: the arguments are put into a JSON object that the
        // popup hands back to onBtnClicked.
        if (personId.equals(CloudPersonInfoBz.getPersonId())){
            JSONObject jobj=new JSONObject();
            jobj.put("customerId",customerId);
            jobj.put("type",type);
            jobj.put("personId",personId);

            // mGvOwners is only the view the popup is shown over.
            mCustomerExitEnsurePop.show(mGvOwners,"是否退出客户团队",jobj);

        }else{
            // Removing anyone else is sent to the server at once, with no confirmation.
            Mcrm_customPersonDel(customerId,type, personId );
        }
    }

    @Override
    public void onUpdateClicked(String customerId, String customerName, String customerNature, String keywords, int profitLevelId, String profitLevelName) {
    }

    /**
     * Called by the exit popup; any button text other than "确定" dismisses with no change.
     */
    @Override
    public void onBtnClicked(String text, Object object) {
        if (text.equals("确定")){
            JSONObject jobj=(JSONObject)object;
            // Reads back the fields put into the JSON object in onDelClicked and runs the same
            // delete as a direct tap.
            Mcrm_customPersonDel(jobj.getString("customerId"),jobj.getIntValue("type"), jobj.getString("personId") );
        }
    }


    /**
     * @Description 获取客户团队中不可以选择的人员
     * @return String
     */
    public String getCannotSelPersonIds(){
        // Builds a comma-separated list: owner id, then the current user's id, then follower ids,
        // then participant ids, each part added only when not empty.
        String temString="";
        temString=lOwnerPesonId;

        // E.g. owner "5", current user "8", followers "3,4", no participants gives "5,8,3,4".
        String owerId= CloudPersonInfoBz.getPersonId();
        if (!TextUtils.isEmpty(owerId)){
            temString=temString+","+owerId;
        }

        // Reads the adapters in the fields, so the result reflects every add or delete already
        // applied in this screen.
        String followIds = mCrmTrackPersonAdapter.getTrackPersonIds();
        String partInId = mCrmJoinPersonAdapter.getJoinPersonIds();
        if (!TextUtils.isEmpty(followIds)){
            temString=temString+","+followIds;
        }
        if (!TextUtils.isEmpty(partInId)){
            temString=temString+","+partInId;
        }

        return temString;
    }


    /**
     * Handles the person picker's result; request code 2 adds followers, 3 adds participants and 4
     * changes the owner.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode==RESULT_OK){
            switch (requestCode){
                // The picked people come from the "result" extra when there is one, else from
                // OrgTempCache, whose getPeoplesAndSet(null) is given null.
                case 2:

                    List<OrgPeople> orgPeoples=null;
                    if(data.hasExtra("result")){
                        //选人成功
                        orgPeoples = (ArrayList<OrgPeople>) data.getSerializableExtra("result");

                    }else{
                        //从选人缓存中读取
                        orgPeoples = OrgTempCache.getInstance().getPeoplesAndSet(null);
                    }

                    // An empty or missing selection sends no request.
                    if (orgPeoples!=null  && orgPeoples.size()!=0){

                        Mcrm_customPersonAdd(""+ customerId,orgPeoples,"1");
                    }

                    break;
                // Same as case 2, but the people are added as participants (type "2").
                case 3:

                    List<OrgPeople> orgPeoples1=null;
                    if(data.hasExtra("result")){
                        //选人成功
                        orgPeoples1 = (ArrayList<OrgPeople>) data.getSerializableExtra("result");

                    }else{
                        //从选人缓存中读取
                        orgPeoples1 = OrgTempCache.getInstance().getPeoplesAndSet(null);
                    }

                    if (orgPeoples1!=null  && orgPeoples1.size()!=0){
                        Mcrm_customPersonAdd(""+ customerId,orgPeoples1,"2");
                    }

                    break;
                // Only one owner is possible, so only the first picked person is used.
                case 4:
                    List<OrgPeople> orgPeoples2=null;
                    if(data.hasExtra("result")){
                        //选人成功
                        orgPeoples2 = (ArrayList<OrgPeople>) data.getSerializableExtra("result");

                    }else{
                        //从选人缓存中读取
                        orgPeoples2 = OrgTempCache.getInstance().getPeoplesAndSet(null);
                    }

                    if (orgPeoples2!=null  && orgPeoples2.size()!=0){
                        // Any further picked people are ignored.
                        MModifycrm_customerOwner(orgPeoples2.get(0));
                    }

                    break;
            }
        }
    }
}
