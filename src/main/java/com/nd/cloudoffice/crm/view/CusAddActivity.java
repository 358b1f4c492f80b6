/*
 * Runs a five-step form that creates or edits a customer record, and optionally one contact
 * person, with each step in its own fragment inside one container. stepIndex tracks the visible
 * step. The confirm button either moves to the next step or submits. A submit copies widget values
 * from whichever fragments exist into cusRequest or contactRequest, posts them on
 * NDApp.threadPool, and handles the reply back on the UI thread. A first successful create stores
 * cusId and sets isCreated, so later submits take the update path. In new mode (type 1), that
 * update is followed by saving the contact. The back key checks isContentChanged before leaving.
 */
package com.nd.cloudoffice.crm.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.cloudoffice.crm.R;
import com.nd.cloudoffice.crm.bz.CustomerBz;
import com.nd.cloudoffice.crm.bz.CustomerPostBz;
import com.nd.cloudoffice.crm.entity.CompanyInfoDetail;
import com.nd.cloudoffice.crm.entity.request.AddContactRequest;
import com.nd.cloudoffice.crm.entity.request.AddCusRequest;
import com.nd.cloudoffice.crm.entity.request.CusContactParams;
import com.nd.cloudoffice.crm.entity.request.PerAnnvDateParams;
import com.nd.cloudoffice.crm.entity.request.PerContactParams;
import com.nd.cloudoffice.crm.entity.response.CreateContactsResponse;
import com.nd.cloudoffice.crm.entity.response.CusBaseResponse;
import com.nd.cloudoffice.crm.fragment.AddBusinessFragment;
import com.nd.cloudoffice.crm.fragment.AddCompanyFragment;
import com.nd.cloudoffice.crm.fragment.AddContactsFragment;
import com.nd.cloudoffice.crm.fragment.AddFeatureFragment;
import com.nd.cloudoffice.crm.fragment.AddHobbyFragment;
import com.nd.cloudoffice.crm.pop.CustomerExitEnsurePop;
import com.nd.cloudoffice.crm.pop.CustomerOperationPop;
import com.nd.cloudoffice.crm.pop.CustomerTipLookPop;
import com.nd.cloudoffice.crm.pop.CustomerTipPop;
import com.nd.cloudoffice.crm.util.DateHelper;
import com.nd.cloudoffice.crm.util.ProjectHelper;
import com.nd.cloudoffice.crm.util.ServiceHelper;
import com.nd.cloudoffice.crm.widget.ContainsEmojiEditText;

import http.HTTPException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *
 * 创建客户
 *
 */
public class CusAddActivity extends FragmentActivity implements View.OnClickListener, CustomerOperationPop.OnBtnClickListener {

    private TextView tv_title;

    /**
     * Container for the contact-related tabs, made visible only after a create succeeds with
     * saveType 1 in type 1.
     */
    public LinearLayout personalView;
    /**
     * Tab buttons for steps 0 to 4; initStatus keeps exactly one of them selected, and each also
     * serves as an anchor view for popups and hiding the keyboard.
     */
    public TextView btnCompany;
    public TextView btnBusiness;
    public TextView btnPersonal;
    public TextView btnFeature;
    public TextView btnHobby;
    /**
     * Its label is rewritten by initComfirmBtn on every showFragment, so the text always matches
     * what btnComfirmClick will do at the current step.
     */
    public Button btnComfirm;

    /**
     * Step fragments are created lazily by showFragment and stay null until their tab is first
     * shown; every reader null-checks them before touching their widgets.
     */
    public AddCompanyFragment companyFragment;
    public AddBusinessFragment businessFragment;
    public AddContactsFragment contactsFragment;
    /**
     * The last fragment shown; onActivityResult and getYellowDetail use it to decide which
     * fragment receives address or yellow-page data.
     */
    private Fragment currentFragment;
    public AddFeatureFragment featureFragment;
    public AddHobbyFragment hobbyFragment;
    public FragmentManager fm;

    /**
     * Customer payload, filled from the company and business fragments just before each submit; in
     * edit mode it starts as the object passed in the intent, and a yellow-page lookup replaces it
     * wholesale.
     */
    public AddCusRequest cusRequest;
    /**
     * Filled from the contacts, feature and hobby fragments only inside doSaveContact, which also
     * stamps it with cusId.
     */
    public AddContactRequest contactRequest;//新建联系人请求体

    /**
     * Index of the visible step, 0 to 4, set only by showFragment; btnComfirmClick and
     * initComfirmBtn both branch on it.
     */
    public int stepIndex = 0;

    /**
     * Once true, doSaveOrUpdateCus sends updates instead of creating a second customer.
     */
    public boolean isCreated = false;//标识是否已提交客户信息至服务端
    /**
     * -1 means no server id yet; the update branch does nothing while it is still -1.
     */
    public long cusId = -1;//客户ID

    public CustomerTipLookPop mCustomerTipLookPop;
    private CustomerExitEnsurePop mCustomerExitEnsurePop;

    /**
     * Values 4 and 5 are also read from the intent and trigger a yellow-page fetch; for them a
     * successful create finishes the screen instead of opening the contact tab.
     */
    public int type=1;//为1是新建，2是编辑
    /**
     * Id passed to CustomerBz.getYellowDetail; set from the intent in initData or from a
     * request-code-12 result.
     */
    private String yellowPagesId;//黄页id

    /**
     * Starting tab from the intent: 0 opens the company step, 1 the business step, and any other
     * value shows no fragment until a tab is tapped.
     */
    private int tab = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initData sets type, which findViews reads for the title, and
        // initComponent needs the views that findViews looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm_cus_add);
        initData();
        findViews();
        initComponent();

        // 开启标签获取服务
        ServiceHelper.startTagService(this);
        ServiceHelper.startConTagService(this);
    }

    @Override
    protected void onPause() {
        // Hides the keyboard when leaving, using btnCompany only to reach the window.
        super.onPause();
        ProjectHelper.hideSoftInputFromWindow(CusAddActivity.this,btnCompany);
    }



    /**
     * Steps 0, 2 and 3 only advance, while steps 1 and 4 submit with saveType 1. From step 1 in
     * new mode, a successful create then jumps to step 2. From step 4, isCreated is usually true,
     * so the submit updates the customer and then saves the contact.
     */
    private void btnComfirmClick() {
        if (stepIndex == 0) {
            initStatus(btnBusiness);
            showFragment(1);
        } else if (stepIndex == 1) {
            doSaveOrUpdateCus(1);
        } else if (stepIndex == 2) {
            initStatus(btnFeature);
            showFragment(3);
        } else if (stepIndex == 3) {
            initStatus(btnHobby);
            showFragment(4);
        } else if (stepIndex == 4) {
            doSaveOrUpdateCus(1);
        }
    }

    /**
     * <p>
     * 点击返回按钮事件处理
     * </p>
     */
    private void doBack() {
        if (!isContentChanged()) {
            super.onBackPressed();
        }else{
            // The keyboard is hidden first so that the popup shown below is not covered by it.
            ProjectHelper.hideSoftInputFromWindow(CusAddActivity.this,btnCompany);
            mCustomerExitEnsurePop.show(btnCompany, "确定要放弃保存已修改内容吗？", null);
        }
    }

    /**
     * Builds contactRequest for the customer in cusId and posts it. The contact name is required
     * whenever the contacts fragment exists. On server code 1 it broadcasts a change and finishes;
     * any other result keeps the screen open with a toast.
     */
    private void doSaveContact() {
        if (!BaseHelper.hasInternet(this)) {
            ToastHelper.displayToastShort(this, "当前网络有问题，无法进行保存操作");
        } else {
            if(contactsFragment !=null) {
                String conName = contactsFragment.etConName.getText().toString();
                if(TextUtils.isEmpty(conName)){
                    // Chooses the wording of the warning: a longer hint when other fields already
                    // hold input, a plain prompt otherwise.
                    if(isContentChanged()){
                        new CustomerTipPop(this).show(btnCompany, "您已填写个人相关信息，请完善联系人姓名", R.drawable.crm_warn);
                    }
                    else{
                        new CustomerTipPop(this).show(btnCompany, "请输入联系人姓名", R.drawable.crm_warn);
                    }
                    return;
                }
                contactRequest.setSlinkName(conName);
                String cusName = companyFragment.etCusName.getText().toString();
                // An empty company name stops the save here without any message.
                if (TextUtils.isEmpty(cusName)) {
                    return;
                }
                contactRequest.setScustName(cusName);
                contactRequest.setCustomId(cusId);
                contactRequest.setTitle(contactsFragment.etConSimpleName.getText().toString());
                // Joins the selected tag names with commas and no trailing comma: tags A, B and C
                // give "A,B,C", and an empty selection gives an empty string.
                String tag = "";
                if(contactsFragment.selTagList !=null && contactsFragment.selTagList.size()>0){
                    for(int i=0;i<contactsFragment.selTagList.size();i++){
                        if(i == contactsFragment.selTagList.size()-1){
                            tag += contactsFragment.selTagList.get(i).getTagName();
                        }else{
                            tag += contactsFragment.selTagList.get(i).getTagName()+",";
                        }
                    }
                }
                contactRequest.setLabel(tag);
                contactRequest.setSpost(contactsFragment.etPost.getText().toString());
                contactRequest.setIsex(contactsFragment.sex);
                contactRequest.setSprovince(contactsFragment.provName);
                contactRequest.setScity(contactsFragment.cityName);
                contactRequest.setScounty(contactsFragment.distrName);
                contactRequest.setShomeAddr(contactsFragment.etAddress.getText().toString());
                // Coordinates are sent as 0 when the address text is empty, so a previously picked
                // location is dropped once the address is cleared.
                contactRequest.setHomeLat(TextUtils.isEmpty(contactsFragment.etAddress.getText().toString())?0:contactsFragment.latitude);
                contactRequest.setHomeLng(TextUtils.isEmpty(contactsFragment.etAddress.getText().toString())?0:contactsFragment.longitude);
                contactRequest.setContacts(getPerContacts());
            }

            // Feature and hobby values are copied only if those steps were opened; otherwise
            // contactRequest keeps whatever it already held for those fields.
            if(featureFragment !=null) {
                contactRequest.setDbirthday(featureFragment.birthday);
                contactRequest.setEducation(featureFragment.educationAdapter.getSelTagStr());
                contactRequest.setCharacter(featureFragment.characterAdapter.getSelTagStr());
                contactRequest.setConsume(featureFragment.consumptionAdapter.getSelTagStr());
                contactRequest.setMarry(featureFragment.maritalAdapter.getSelTagStr());
                contactRequest.setAnnvs(getAnnvDateParams());
            }

            if(hobbyFragment!=null){
                contactRequest.setLike(hobbyFragment.hobbyAdapter.getSelTagStr());
                contactRequest.setHate(hobbyFragment.hateAdapter.getSelTagStr());
                contactRequest.setTaste(hobbyFragment.kouweiAdapter.getSelTagStr());
                contactRequest.setCuisine(hobbyFragment.caixiAdapter.getSelTagStr());
                contactRequest.setDiet(hobbyFragment.jikouAdapter.getSelTagStr());
                contactRequest.setSmoke(hobbyFragment.chouyanAdapter.getSelTagStr());
                contactRequest.setDrink(hobbyFragment.hejiuAdapter.getSelTagStr());

                contactRequest.setLikeRemark(hobbyFragment.etRemark.getText().toString());
            }
            NDApp.threadPool.submit(new Runnable() {

                @Override
                public void run() {
                    // The response stays null if the HTTP call throws, and the finally block still
                    // posts the UI callback, so the user always sees either success or a failure
                    // toast.
                    CreateContactsResponse response = null;
                    try {
                        response = CustomerPostBz.saveContacts(contactRequest);
                    } catch (HTTPException e) {
                        e.printStackTrace();
                    } finally {
                        final CreateContactsResponse finalResponse = response;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Server code 1 is the only success case; the
                                // "com.crm.customerChangeAction" broadcast with type 1 tells
                                // listeners that the data changed.
                                if(finalResponse!= null && finalResponse.getCode()==1){
                                    Intent intent = new Intent("com.crm.customerChangeAction");
                                    intent.putExtra("type", 1);
                                    sendBroadcast(intent);

                                    ToastHelper.displayToastShort(CusAddActivity.this,"新建联系人成功");
                                    CusAddActivity.this.finish();
                                }else {
                                    if (finalResponse != null)
                                        ToastHelper.displayToastShort(CusAddActivity.this, "" + finalResponse.getErrorMessage());
                                    else ToastHelper.displayToastShort(CusAddActivity.this, "新建联系人失败");
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * saveType 1 comes from the confirm button and 2 from tv_save. Both validate and copy the same
     * fields. They differ only after a successful create: saveType 1 in new mode moves on to the
     * contact step, and every other case finishes the screen.
     */
    private void doSaveOrUpdateCus(final int saveType) {
        if (!BaseHelper.hasInternet(this)) {
            ToastHelper.displayToastShort(this, "当前网络有问题，无法进行保存操作");
        } else {
            if (companyFragment != null) {
                String cusName = companyFragment.etCusName.getText().toString();
                if (TextUtils.isEmpty(cusName)) {
                    // The company name is the one required customer field, and it is checked only
                    // when the company step has been opened.
                    new CustomerTipPop(this).show(btnCompany, "请输入公司名称", R.drawable.crm_warn);
                    return;
                }
                cusRequest.setsCustomName(companyFragment.etCusName.getText().toString());
                cusRequest.setsAbbName(companyFragment.etCusSimpleName.getText().toString());
                // Same comma join as for contact tags, but using each dimension's name.
                String tag = "";
                if(companyFragment.selTagList !=null && companyFragment.selTagList.size()>0){
                    for(int i=0;i<companyFragment.selTagList.size();i++){
                        if(i == companyFragment.selTagList.size()-1){
                            tag += companyFragment.selTagList.get(i).getsDimName();
                        }else{
                            tag += companyFragment.selTagList.get(i).getsDimName()+",";
                        }
                    }
                }
                cusRequest.setsTag(tag);
                cusRequest.setsProvince(companyFragment.provName);
                cusRequest.setsCity(companyFragment.cityName);
                cusRequest.setsCounty(companyFragment.distrName);
                cusRequest.setsAddress(companyFragment.etAddress.getText().toString());
                cusRequest.setIndId(companyFragment.industryId);
                cusRequest.setlCustomHigherId(companyFragment.higherId);
                cusRequest.setsCustomHigherName(companyFragment.higherName);

                // An empty address sends the point "0,0" instead of the fragment's stored
                // position.
                if(TextUtils.isEmpty(companyFragment.etAddress.getText().toString())){
                    cusRequest.setsPoint("0,0");
                }else{
                    cusRequest.setsPoint(companyFragment.position);
                }

                cusRequest.setsCustomerProduct(companyFragment.etProduct.getText().toString());
                cusRequest.setContactInfoList(getCusContacts());
            }

            if(businessFragment !=null){
                cusRequest.setlImportantLevel(businessFragment.importLevel);
                cusRequest.setStateId(businessFragment.statusId);
                cusRequest.setFromId(businessFragment.sourceId);
                cusRequest.setsRemark(businessFragment.etRemark.getText().toString());
            }

            // Takes the create path when no customer exists yet and the screen is not in edit
            // mode. Edit mode (type 2) always takes the update path, using the id taken from the
            // intent.
            if (!isCreated&&type!=2) {
                NDApp.threadPool.submit(new Runnable() {

                    @Override
                    public void run() {
                        CusBaseResponse response = null;
                        try {
                            response = CustomerPostBz.saveCustomer(cusRequest);
                        } catch (HTTPException e) {
                            e.printStackTrace();
                        } finally {
                            final CusBaseResponse finalResponse = response;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(finalResponse != null && finalResponse.getCode() == 1){
                                        // These two assignments are what send later submits in
                                        // this activity to the update branch below.
                                        cusId = finalResponse.getData();
                                        isCreated = true;

                                        Intent intent = new Intent("com.crm.customerChangeAction");
                                        intent.putExtra("type", 1);
                                        intent.putExtra("cusType", 1);
                                        intent.putExtra("customerId",finalResponse.getData());
                                        sendBroadcast(intent);

                                        // Only new mode with saveType 1 continues to the contact
                                        // step. tv_save, and the yellow-page types 4 and 5, close
                                        // the screen after a create.
                                        if (saveType == 1&&type==1) {
                                            personalView.setVisibility(View.VISIBLE);
                                            initStatus(btnPersonal);
                                            showFragment(2);
                                            mCustomerTipLookPop.show(btnComfirm, "新建客户成功！", R.drawable.icon_yes,finalResponse.getData(),1);
                                            //基本信息提交成功后，显示联系人tab，直接跳转至联系人编辑页
                                        } else {
                                            CusAddActivity.this.finish();
                                        }
                                    }else{
                                        if (finalResponse != null)
                                            ToastHelper.displayToastShort(CusAddActivity.this, "" + finalResponse.getErrorMessage());
                                        else ToastHelper.displayToastShort(CusAddActivity.this, "新建客户失败");
                                    }
                                }
                            });
                        }
                    }
                });
            } else {
                // If no id is known, the update is skipped silently, and the user gets no toast.
                if(cusId!=-1){
                    cusRequest.setCustomId(cusId);
                    NDApp.threadPool.submit(new Runnable() {

                        @Override
                        public void run() {
                            CusBaseResponse response = null;
                            try {
                                response = CustomerPostBz.updateCustomer(cusRequest);
                            } catch (HTTPException e) {
                                e.printStackTrace();
                            } finally {
                                final CusBaseResponse finalResponse = response;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On success it broadcasts type 4. In new mode the update
                                        // is chained into doSaveContact, which can still stop on a
                                        // missing contact name and leave the screen open.
                                        if(finalResponse != null && finalResponse.getCode() == 1){
                                            Intent intent = new Intent("com.crm.customerChangeAction");
                                            intent.putExtra("type", 4);
                                            intent.putExtra("customerId",finalResponse.getData());
                                            sendBroadcast(intent);

                                            // 编辑客户后再提交一次联系人信息
                                            if(type==1){
                                                doSaveContact();
                                            }else{
                                                ToastHelper.displayToastShort(CusAddActivity.this, "编辑客户信息成功");
                                                CusAddActivity.this.finish();
                                            }
                                        }else{
                                            if (finalResponse != null)
                                                ToastHelper.displayToastShort(CusAddActivity.this, "" + finalResponse.getErrorMessage());
                                            else ToastHelper.displayToastShort(CusAddActivity.this, "编辑客户信息失败");
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Title text depends on type, so this must run after initData.
     */
    private void findViews() {
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_title.setText(type==2?"编辑单位":"新建单位");
        personalView = ((LinearLayout) findViewById(R.id.personalView));
        btnCompany = ((TextView) findViewById(R.id.btn_company));
        btnBusiness = ((TextView) findViewById(R.id.btn_business));
        btnPersonal = ((TextView) findViewById(R.id.btn_personal));
        btnFeature = ((TextView) findViewById(R.id.btn_feature));
        btnHobby = ((TextView) findViewById(R.id.btn_hobby));
        btnComfirm = ((Button) findViewById(R.id.btnComfirm));
    }

    /**
     * Walks the anniversary rows in the feature fragment. It keeps only rows that have a name and
     * a chosen date, the date still reading "请选择日期" until one is picked. Each kept date is
     * reparsed from the "yyyy年MM月dd日" display form into "yyyy-MM-dd", or sent as an empty string
     * if parsing fails.
     */
    private List<PerAnnvDateParams> getAnnvDateParams() {
        List<PerAnnvDateParams> contacts = new ArrayList<PerAnnvDateParams>();
        for (int i = 0; i < featureFragment.importantLins.getChildCount(); i++) {
            View locationView = featureFragment.importantLins.getChildAt(i);
            ContainsEmojiEditText editText = (ContainsEmojiEditText) locationView.findViewById(R.id.etImportantName);
            TextView tv = (TextView) locationView.findViewById(R.id.selectTime);
            if (!TextUtils.isEmpty(editText.getText().toString())&&!"请选择日期".equals(tv.getText().toString())) {
                PerAnnvDateParams param = new PerAnnvDateParams();
                Date date = DateHelper.string2Date(tv.getText().toString(), "yyyy年MM月dd日");
                // An existing anniversary id is read from a view tag under a fixed key, and 0 is
                // used when no tag is set.
                param.setAnnvId(null == tv.getTag(117440512)?0:(Long)tv.getTag(117440512));
                param.setAnnvDate(null == date ? "" : DateHelper.date2String(date, "yyyy-MM-dd"));
                param.setAnnvName(editText.getText() == null ? "" : editText.getText().toString());
                contacts.add(param);
            }
        }
        return contacts;
    }

    /**
     * Collects the company's contact-method rows, skipping rows with an empty value. The type id
     * and relation id come from view tags on the selector, each defaulting to 0, and the
     * selector's text becomes the dimension name.
     */
    private List<CusContactParams> getCusContacts() {
        List<CusContactParams> contacts = new ArrayList<CusContactParams>();
        for (int i = 0; i < companyFragment.telLins.getChildCount(); i++) {
            View locationView = companyFragment.telLins.getChildAt(i);
            ContainsEmojiEditText editText = (ContainsEmojiEditText) locationView.findViewById(R.id.contactValue);
            TextView tv = (TextView) locationView.findViewById(R.id.selectContact);
            if (!TextUtils.isEmpty(editText.getText().toString())) {
                CusContactParams param = new CusContactParams();
                param.setDimid(null == tv.getTag(83886080)?0:(Long)tv.getTag(83886080));
                param.setRelaId(null == tv.getTag(100663296) ? 0 : (Long) tv.getTag(100663296));
                param.setSDimName(tv.getText() == null ? "" : tv.getText().toString());
                param.setSDimValue(editText.getText() == null ? "" : editText.getText().toString());
                contacts.add(param);
            }
        }
        return contacts;
    }

    /**
     * Same row walk as getCusContacts over the contacts fragment, sending only the type id, the
     * existing contact id and the value.
     */
    private List<PerContactParams> getPerContacts() {
        List<PerContactParams> contacts = new ArrayList<PerContactParams>();
        for (int i = 0; i < contactsFragment.telLins.getChildCount(); i++) {
            View locationView = contactsFragment.telLins.getChildAt(i);
            ContainsEmojiEditText editText = (ContainsEmojiEditText) locationView.findViewById(R.id.contactValue);
            TextView tv = (TextView) locationView.findViewById(R.id.selectContact);
            if (!TextUtils.isEmpty(editText.getText().toString())) {
                PerContactParams param = new PerContactParams();
                param.setType(null == tv.getTag(83886080)?0:(Long)tv.getTag(83886080));
                param.setContactId(null == tv.getTag(100663296) ? 0 : (Long) tv.getTag(100663296));
                param.setValue(editText.getText() == null ? "" : editText.getText().toString());
                contacts.add(param);
            }
        }
        return contacts;
    }

    /**
     * Loads yellow-page company details in the background and does nothing if the result is null.
     * Otherwise, on the UI thread, it replaces cusRequest entirely, discarding earlier field
     * values, and refreshes the company fragment only if that fragment is the one showing.
     */
    private void getYellowDetail() {
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                final CompanyInfoDetail finalCompanyInfoDetail = CustomerBz.getYellowDetail(yellowPagesId);
                if(finalCompanyInfoDetail!=null){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cusRequest = ProjectHelper.convertYellowInfo(finalCompanyInfoDetail);
                            if (currentFragment instanceof AddCompanyFragment) {
                                ((AddCompanyFragment)currentFragment).initData();
                            }

                        }
                    });
                }
            }
        });
    }


    /**
     * Labels match btnComfirmClick: step 1 submits, reading "保存并新建联系人" in new mode and "保存"
     * otherwise; step 4 saves; every other step reads "下一步".
     */
    private void initComfirmBtn() {
        if (stepIndex == 1) {
            if(type==1){
                btnComfirm.setText("保存并新建联系人");
            }else{
                btnComfirm.setText("保存");
            }
        } else if (stepIndex == 4) {
            btnComfirm.setText("保存");
        } else {
            btnComfirm.setText("下一步");
        }
    }

    private void initComponent() {
        // The popups are built before any tab can be clicked, because doBack and the save
        // callbacks use them without null checks.
        mCustomerExitEnsurePop = new CustomerExitEnsurePop(CusAddActivity.this, this);
        mCustomerTipLookPop = new CustomerTipLookPop(this);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        btnCompany.setOnClickListener(this);
        btnBusiness.setOnClickListener(this);
        btnPersonal.setOnClickListener(this);
        btnFeature.setOnClickListener(this);
        btnHobby.setOnClickListener(this);
        btnComfirm.setOnClickListener(this);

        tab = getIntent().getIntExtra("tab", 0);
        if (tab == 0) {
            initStatus(btnCompany);
            showFragment(0);
        } else if (tab == 1) {
            initStatus(btnBusiness);
            showFragment(1);
        }
    }

    /**
     * Sets up the fragment manager and empty request bodies. Edit mode expects a serialized
     * AddCusRequest under "customer" and takes cusId from it. Types 4 and 5 start the yellow-page
     * fetch right away.
     */
    private void initData() {
        fm = getSupportFragmentManager();
        cusRequest = new AddCusRequest();
        contactRequest = new AddContactRequest();
        type = getIntent().getIntExtra("type",1);
        if(type==2){
            cusRequest = (AddCusRequest) getIntent().getSerializableExtra("customer");
            cusId = cusRequest.getCustomId();//客户ID
        }else if(type == 4||type == 5){ // 从黄页带入信息
            yellowPagesId = getIntent().getStringExtra("yellowPagesId");
            getYellowDetail();
        }
    }

    /**
     * Selects the given tab button and deselects the other four; a null argument leaves every tab
     * unchanged.
     */
    private void initStatus(View btn) {
        if (btn != null) {
            btnCompany.setSelected(btn == btnCompany);
            btnBusiness.setSelected(btn == btnBusiness);
            btnPersonal.setSelected(btn == btnPersonal);
            btnFeature.setSelected(btn == btnFeature);
            btnHobby.setSelected(btn == btnHobby);
        }
    }

    /**
     * True if any step that has been opened holds non-default input. Text fields count when
     * non-empty, pickers count when their text differs from the "请选择" placeholder, and business
     * choices count when any id is above 0. Contact rows, tags and selected adapter tags also
     * count. Anniversary rows and the hobby remark are not checked.
     */
    private boolean isContentChanged(){
        return (companyFragment != null && (!TextUtils.isEmpty(companyFragment.etCusName.getText().toString())
            || !TextUtils.isEmpty(companyFragment.etCusSimpleName.getText().toString())
            || !TextUtils.isEmpty(companyFragment.etAddress.getText().toString())
            || !TextUtils.isEmpty(companyFragment.etProduct.getText().toString())
            || !companyFragment.btnSelArea.getText().toString().equals("请选择")
            || !companyFragment.btnSelInd.getText().toString().equals("请选择")
            || !companyFragment.btnSelCus.getText().toString().equals("请选择")
            || (getCusContacts() != null && getCusContacts().size()>0)
            || (companyFragment.selTagList !=null && companyFragment.selTagList.size()>0)))
            || (businessFragment !=null && (!TextUtils.isEmpty(businessFragment.etRemark.getText().toString())
        || businessFragment.importLevel>0||businessFragment.statusId >0 ||businessFragment.sourceId>0))
            || contactsFragment!=null && (!TextUtils.isEmpty(contactsFragment.etConName.getText().toString())
            || !TextUtils.isEmpty(contactsFragment.etConSimpleName.getText().toString())
            || !TextUtils.isEmpty(contactsFragment.etAddress.getText().toString())
            || !TextUtils.isEmpty(contactsFragment.etPost.getText().toString())
            || !contactsFragment.btnSelArea.getText().toString().equals("请选择")
            || (getPerContacts() != null && getPerContacts().size()>0)
            || (contactsFragment.selTagList !=null && contactsFragment.selTagList.size()>0))
            || (featureFragment !=null && (!featureFragment.btnSelBirth.getText().toString().equals("请选择")
            ||!TextUtils.isEmpty(featureFragment.educationAdapter.getSelTagStr())
            ||!TextUtils.isEmpty(featureFragment.characterAdapter.getSelTagStr())
            ||!TextUtils.isEmpty(featureFragment.consumptionAdapter.getSelTagStr())
            ||!TextUtils.isEmpty(featureFragment.maritalAdapter.getSelTagStr())))
            || (hobbyFragment !=null && (!TextUtils.isEmpty(hobbyFragment.hobbyAdapter.getSelTagStr())
            ||!TextUtils.isEmpty(hobbyFragment.hateAdapter.getSelTagStr())
            ||!TextUtils.isEmpty(hobbyFragment.kouweiAdapter.getSelTagStr())
            ||!TextUtils.isEmpty(hobbyFragment.caixiAdapter.getSelTagStr())
            ||!TextUtils.isEmpty(hobbyFragment.jikouAdapter.getSelTagStr())
            ||!TextUtils.isEmpty(hobbyFragment.chouyanAdapter.getSelTagStr())
            ||!TextUtils.isEmpty(hobbyFragment.hejiuAdapter.getSelTagStr())));

    }
    /**
     * Both the down and up events of the back key are consumed, and doBack runs only on the up
     * event, so one press triggers it once.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                doBack();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Gives the hosted fragments access to the current customer payload, which can be a replaced
     * object after a yellow-page load.
     */
    public AddCusRequest getCusRequest(){
        return cusRequest;
    }

    /**
     * Hides every fragment created so far in the given transaction, so showFragment can then show
     * only the requested one.
     */
    public void hideFragments(FragmentTransaction ft) {
        if (companyFragment != null)
            ft.hide(companyFragment);
        if (businessFragment != null)
            ft.hide(businessFragment);
        if (contactsFragment != null)
            ft.hide(contactsFragment);
        if (featureFragment != null)
            ft.hide(featureFragment);
        if (hobbyFragment != null)
            ft.hide(hobbyFragment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5 returns latitude, longitude and address. They are applied only if at
        // least one coordinate is non-zero, and only to the current fragment when it is the
        // company or contacts step. Request code 12 returns a new yellow-page id and reloads from
        // it.
        if(resultCode == RESULT_OK){
            if(requestCode == 5){
                double latitude =  data.getExtras().getDouble("latitude", 0);
                double longitude =  data.getExtras().getDouble("longitude", 0);
                String address = data.getExtras().getString("address");
                if(latitude != 0 || longitude!=0)
                    if (currentFragment instanceof AddCompanyFragment) {
                        ((AddCompanyFragment)currentFragment).setAddress(latitude,longitude,address);
                    }else if (currentFragment instanceof AddContactsFragment) {
                        ((AddContactsFragment)currentFragment).setAddress(latitude,longitude,address);
                    }
            }else if(requestCode == 12){
                yellowPagesId = data.getStringExtra("yellowPagesId");
                getYellowDetail();
            }
        }
    }

    /**
     * Callback from the exit confirmation popup; only the "确定" choice closes the screen, and
     * anything else keeps the user editing.
     */
    @Override
    public void onBtnClicked(String strFlag, Object result) {
        if (strFlag.equals("确定")) {
            finish();
        }
    }

    /**
     * Tab buttons switch steps directly, without validation, so the user can jump ahead of
     * stepIndex order. tv_save always submits with saveType 2.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            doBack();
        }else if (id == R.id.btn_company) {
            initStatus(v);
            showFragment(0);
        }else if (id == R.id.btn_business) {
            initStatus(v);
            showFragment(1);
        }else if (id == R.id.btn_personal) {
            initStatus(v);
            showFragment(2);
        }else if (id == R.id.btn_feature) {
            initStatus(v);
            showFragment(3);
        }else if (id == R.id.btn_hobby) {
            initStatus(v);
            showFragment(4);
        }else if (id == R.id.btnComfirm) {
            // Only the submitting steps get the double-click guard here. tv_save always gets it
            // because it always submits.
            if (stepIndex == 1 || stepIndex == 4)
                ProjectHelper.disableViewDoubleClick(v);
            btnComfirmClick();
        }else if (id == R.id.tv_save) {
            ProjectHelper.disableViewDoubleClick(v);
            doSaveOrUpdateCus(2);
        }
    }

    /**
     * stepIndex is set before anything else so that initComfirmBtn, run after the commit, labels
     * the button for the new step. A fragment is added to frg_content on its first visit and only
     * shown again on later visits, so its entered data survives tab switches. An index outside 0
     * to 4 hides everything and leaves currentFragment as it was.
     */
    public void showFragment(int index) {
        stepIndex = index;
        FragmentTransaction mTransaction = fm.beginTransaction();
        hideFragments(mTransaction);
        switch (index) {
        case 0:
            if (companyFragment != null) {
                mTransaction.show(companyFragment);
            } else {
                companyFragment = new AddCompanyFragment();
                mTransaction.add(R.id.frg_content, companyFragment);
            }
            currentFragment = companyFragment;
            break;
        case 1:
            if (businessFragment != null) {
                mTransaction.show(businessFragment);
            } else {
                businessFragment = new AddBusinessFragment();
                mTransaction.add(R.id.frg_content, businessFragment);
            }
            currentFragment = businessFragment;
            break;
        case 2:
            if (contactsFragment != null) {
                mTransaction.show(contactsFragment);
            } else {
                contactsFragment = new AddContactsFragment();
                mTransaction.add(R.id.frg_content, contactsFragment);
            }
            currentFragment = contactsFragment;
            break;
        case 3:
            if (featureFragment != null) {
                mTransaction.show(featureFragment);
            } else {
                featureFragment = new AddFeatureFragment();
                mTransaction.add(R.id.frg_content, featureFragment);
            }
            currentFragment = featureFragment;
            break;
        case 4:
            if (hobbyFragment != null) {
                mTransaction.show(hobbyFragment);
            } else {
                hobbyFragment = new AddHobbyFragment();
                mTransaction.add(R.id.frg_content, hobbyFragment);
            }
            currentFragment = hobbyFragment;
            break;
        }
        mTransaction.commit();
        initComfirmBtn();
    }
}
