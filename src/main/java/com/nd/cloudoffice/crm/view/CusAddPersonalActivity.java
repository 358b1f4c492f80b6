/*
 * Gathers a personal contact's details across five tab fragments (contact info, features, hobbies,
 * business and company) that share one container, then sends them to the server as a new contact
 * or as an edit. onCreate reads the mode from the intent, and showFragment builds each tab lazily,
 * hides the others and records stepIndex. The confirm button walks steps 0 to 4 in order and saves
 * on the last step; the save label saves from any step. doSaveContact copies the fields of every
 * fragment created so far into contactRequest, and into cusRequest when the company fragment
 * allows it, then posts the request on a pool thread. The result comes back on the UI thread to
 * broadcast the change and close the screen, or to show a toast; back presses ask for confirmation
 * when isContentChanged finds filled fields.
 */
package com.nd.cloudoffice.crm.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloudoffice.crm.R;
import com.nd.cloudoffice.crm.bz.CustomerPostBz;
import com.nd.cloudoffice.crm.entity.request.AddContactRequest;
import com.nd.cloudoffice.crm.entity.request.AddCusRequest;
import com.nd.cloudoffice.crm.entity.request.CusContactParams;
import com.nd.cloudoffice.crm.entity.request.PerAnnvDateParams;
import com.nd.cloudoffice.crm.entity.request.PerContactParams;
import com.nd.cloudoffice.crm.entity.response.CreateContactsResponse;
import com.nd.cloudoffice.crm.fragment.AddContactsFragment;
import com.nd.cloudoffice.crm.fragment.AddFeatureFragment;
import com.nd.cloudoffice.crm.fragment.AddHobbyFragment;
import com.nd.cloudoffice.crm.fragment.AddPerBusinessFragment;
import com.nd.cloudoffice.crm.fragment.AddPerCompanyFragment;
import com.nd.cloudoffice.crm.pop.CustomerExitEnsurePop;
import com.nd.cloudoffice.crm.pop.CustomerOperationPop;
import com.nd.cloudoffice.crm.pop.CustomerTipPop;
import com.nd.cloudoffice.crm.util.DateHelper;
import com.nd.cloudoffice.crm.util.ProjectHelper;
import com.nd.cloudoffice.crm.util.ServiceHelper;
import com.nd.cloudoffice.crm.widget.ContainsEmojiEditText;

import http.HTTPException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//新的个人
public class CusAddPersonalActivity extends FragmentActivity implements
        View.OnClickListener, CustomerOperationPop.OnBtnClickListener {
    /**
     * Tab buttons; initStatus marks only the one matching the shown tab as selected, and
     * showFragment is always called with the matching index.
     */
    private TextView btnCompany;//公司
    private TextView btnBusiness;//商机
    private TextView btnPersonal;//个人
    private TextView btnFeature;//特征
    private TextView btnHobby;//爱好
    /**
     * Confirm button; initComfirmBtn sets its label to save on step 4 and to next on every other
     * step.
     */
    private Button btnComfirm;
    private TextView tv_title;

    /**
     * Request that doSaveContact fills from each fragment already created. In edit mode it starts
     * as the object passed in the intent, so fields that belong to tabs never opened keep their
     * incoming values.
     */
    private AddContactRequest contactRequest;
    /**
     * Each tab fragment is created in showFragment the first time its step is shown; null means
     * the tab was never opened, and doSaveContact, isContentChanged and hideFragments then skip
     * it.
     */
    private AddContactsFragment contactsFragment;
    private AddFeatureFragment featureFragment;
    private AddHobbyFragment hobbyFragment;
    private AddPerBusinessFragment businessFragment;
    private AddPerCompanyFragment companyFragment;

    /**
     * Fragment shown last; onActivityResult uses it to decide which fragment receives a picked
     * address.
     */
    private Fragment currentFragment;
    private FragmentManager fm;
    /**
     * Index of the shown tab: 0 contacts, 1 feature, 2 hobby, 3 business, 4 company; it drives the
     * confirm button's label and its next step.
     */
    private int stepIndex = 0;
    /**
     * Exit confirmation popup; its button result arrives in onBtnClicked because this activity is
     * passed as the listener.
     */
    private CustomerExitEnsurePop mCustomerExitEnsurePop;
    //1新建，2编辑，3从客户新建
    public int type = 1;
    /**
     * Customer id, -1 until set: taken from the incoming request in mode 2, from the customerId
     * extra (default 0) in mode 3, and replaced by the company fragment's id once a company name
     * is entered.
     */
    public long cusId = -1;
    /**
     * Company details request, attached to contactRequest only when a company name is entered and
     * the company fragment's isPermission flag is true.
     */
    private AddCusRequest cusRequest;
    /**
     * Tab to open first, read from the intent extra "tab"; defaults to 0, the contact info tab.
     */
    private int tab = 0;

    /**
     * Returns the live request object itself, so changes made through it are part of what
     * doSaveContact later sends.
     */
    public AddContactRequest getContactRequest() {
        return contactRequest;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm_cus_add_personal);
        initData();
        findViews();
        initComponent();
        ServiceHelper.startTagService(this);
        ServiceHelper.startConTagService(this);
    }

    /**
     * Mode 2 replaces the empty request with the serialized one from the "contacts" extra and
     * takes cusId from it, so that extra is required in mode 2. Mode 3 reads customerId. Any other
     * mode leaves cusId at -1.
     */
    private void initData() {
        fm = getSupportFragmentManager();
        contactRequest = new AddContactRequest();
        cusRequest = new AddCusRequest();
        type = getIntent().getIntExtra("type", 1);
        if (type == 2) {
            contactRequest = (AddContactRequest) getIntent().getSerializableExtra("contacts");
            cusId = contactRequest.getCustomId();
        } else if (type == 3) {
            cusId = getIntent().getLongExtra("customerId", 0);
        }

    }

    private void findViews() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        // Only mode 2 shows the edit title; modes 1, 3 and any other value show the create title.
        tv_title.setText(type == 2 ? "编辑个人" : "新建个人");
        btnCompany = (TextView) findViewById(R.id.btn_company);
        btnBusiness = (TextView) findViewById(R.id.btn_business);
        btnPersonal = (TextView) findViewById(R.id.btn_personal);
        btnFeature = (TextView) findViewById(R.id.btn_feature);
        btnHobby = (TextView) findViewById(R.id.btn_hobby);
        btnComfirm = (Button) findViewById(R.id.btnComfirm);

    }

    @Override
    protected void onPause() {
        super.onPause();
        ProjectHelper.hideSoftInputFromWindow(this, btnPersonal);
    }

    private void initComponent() {
        mCustomerExitEnsurePop = new CustomerExitEnsurePop(CusAddPersonalActivity.this, this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        btnCompany.setOnClickListener(this);
        btnBusiness.setOnClickListener(this);
        btnPersonal.setOnClickListener(this);
        btnFeature.setOnClickListener(this);
        btnHobby.setOnClickListener(this);
        btnComfirm.setOnClickListener(this);
        // Tab index from the intent; values outside 0 to 4 leave the company tab shown with no tab
        // button selected.
        tab = getIntent().getIntExtra("tab", 0);
        // Adds the company fragment before any other tab, so companyFragment is non-null from the
        // start, and its fields always take part in doSaveContact and isContentChanged.
        showFragment(4);
        if (tab == 0) {
            initStatus(btnPersonal);
            showFragment(0);
        } else if (tab == 1) {
            initStatus(btnFeature);
            showFragment(1);
        } else if (tab == 2) {
            initStatus(btnHobby);
            showFragment(2);
        } else if (tab == 3) {
            initStatus(btnBusiness);
            showFragment(3);
        } else if (tab == 4) {
            initStatus(btnCompany);
            showFragment(4);
        }
    }

    /**
     * Must run after stepIndex changes; showFragment calls it last so the label matches the tab
     * just shown.
     */
    private void initComfirmBtn() {
        if (stepIndex == 4) {
            btnComfirm.setText("保存");
        } else {
            btnComfirm.setText("下一步");
        }
    }

    /**
     * Selects the tab button equal to v and clears the rest; a null v changes nothing, and a view
     * that is not a tab button clears all five.
     */
    private void initStatus(View v) {
        if (v != null) {
            btnCompany.setSelected((v == btnCompany) ? true : false);
            btnBusiness.setSelected((v == btnBusiness) ? true : false);
            btnPersonal.setSelected((v == btnPersonal) ? true : false);
            btnFeature.setSelected((v == btnFeature) ? true : false);
            btnHobby.setSelected((v == btnHobby) ? true : false);
        }
    }

    /**
     * Stores the step, then in one transaction hides every fragment created so far and shows the
     * requested one, or adds it to frg_content on first use, so at most one tab is visible.
     * Reusing instances keeps typed input across tab switches. For example, with contacts and
     * company already created, showFragment(2) hides both, adds the hobby fragment, makes it
     * current and labels the button next. An index outside 0 to 4 hides all tabs and leaves
     * currentFragment unchanged.
     */
    public void showFragment(int stepIndex) {
        this.stepIndex = stepIndex;
        FragmentTransaction transaction = fm.beginTransaction();
        hideFragments(transaction);
        switch (stepIndex) {
            case 0:
                if (contactsFragment != null) {
                    transaction.show(contactsFragment);
                } else {
                    contactsFragment = new AddContactsFragment();
                    transaction.add(R.id.frg_content, contactsFragment);
                }
                currentFragment = contactsFragment;
                break;
            case 1:
                if (featureFragment != null) {
                    transaction.show(featureFragment);
                } else {
                    featureFragment = new AddFeatureFragment();
                    transaction.add(R.id.frg_content, featureFragment);
                }
                currentFragment = featureFragment;
                break;
            case 2:
                if (hobbyFragment != null) {
                    transaction.show(hobbyFragment);
                } else {
                    hobbyFragment = new AddHobbyFragment();
                    transaction.add(R.id.frg_content, hobbyFragment);
                }
                currentFragment = hobbyFragment;
                break;
            case 3:

                if (businessFragment != null) {
                    transaction.show(businessFragment);
                } else {
                    businessFragment = new AddPerBusinessFragment();
                    transaction.add(R.id.frg_content, businessFragment);

                }
                currentFragment = businessFragment;
                break;
            case 4:

                if (companyFragment != null) {
                    transaction.show(companyFragment);
                } else {
                    companyFragment = new AddPerCompanyFragment();
                    transaction.add(R.id.frg_content, companyFragment);

                }
                currentFragment = companyFragment;
                break;
            default:
                break;
        }
        transaction.commit();
        initComfirmBtn();
    }

    /**
     * Null checks are required because fragments exist only after their first showFragment call; a
     * fragment added in the same transaction is created after this runs, so it is not hidden.
     */
    public void hideFragments(FragmentTransaction transaction) {
        if (companyFragment != null) {
            transaction.hide(companyFragment);
        }
        if (businessFragment != null) {
            transaction.hide(businessFragment);
        }
        if (contactsFragment != null) {
            transaction.hide(contactsFragment);
        }
        if (featureFragment != null) {
            transaction.hide(featureFragment);
        }
        if (hobbyFragment != null) {
            transaction.hide(hobbyFragment);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            doBack();
        } else if (id == R.id.btn_personal) {
            initStatus(v);
            showFragment(0);
        } else if (id == R.id.btn_feature) {
            initStatus(v);
            showFragment(1);
        } else if (id == R.id.btn_hobby) {
            initStatus(v);
            showFragment(2);
        } else if (id == R.id.btn_business) {
            initStatus(v);
            showFragment(3);
        } else if (id == R.id.btn_company) {
            initStatus(v);
            showFragment(4);
        } else if (id == R.id.btnComfirm) {
            if (stepIndex == 4) {
                ProjectHelper.disableViewDoubleClick(v);
            }
            btnComfirmClick();
        } else if (id == R.id.tv_save) {
            ProjectHelper.disableViewDoubleClick(v);
            doSaveContact();
        }
    }

    /**
     * Stops early with no network, or when the contacts fragment exists and the name is empty.
     * Otherwise it copies each created fragment into contactRequest and submits it, creating in
     * modes 1 and 3 and updating in every other mode.
     */
    private void doSaveContact() {
        if (!BaseHelper.hasInternet(this)) {
            ToastHelper.displayToastShort(this, "当前网络有问题，无法进行保存操作");
            return;
        }
        // The name check runs only when the contacts tab has been opened; if it never was, the
        // request keeps whatever name it already holds.
        if (contactsFragment != null) {
            String name = contactsFragment.etConName.getText().toString();
            // An empty name blocks saving; the tip mentions the other filled fields when
            // isContentChanged reports input elsewhere.
            if (TextUtils.isEmpty(name) && TextUtils.isEmpty(name)) {//沒有名字
                if (isContentChanged()) {//已经修改了内容
                    new CustomerTipPop(this).show(btnCompany, "您已填写个人相关信息，请完善联系人姓名", R.drawable.crm_warn);
                } else {
                    new CustomerTipPop(this).show(btnCompany, "请输入联系人姓名", R.drawable.crm_warn);
                }
                return;
            }
            //联系人姓名
            contactRequest.setSlinkName(name);
            //联系人简称
            contactRequest.setTitle(contactsFragment.etConSimpleName.getText().toString());
            //标签，以逗号分隔
            String tvTags = "";
            if (contactsFragment.selTagList != null && contactsFragment.selTagList.size() > 0) {
                for (int i = 0; i < contactsFragment.selTagList.size(); i++) {
                    if (i == contactsFragment.selTagList.size() - 1) {
                        tvTags += contactsFragment.selTagList.get(i).getTagName();
                    } else {
                        tvTags += contactsFragment.selTagList.get(i).getTagName() + ",";
                    }
                }
            }
            contactRequest.setLabel(tvTags);
            //职务
            contactRequest.setSpost(contactsFragment.etPost.getText().toString());
            //性别
            contactRequest.setIsex(contactsFragment.sex);
            //联系地址
            contactRequest.setSprovince(contactsFragment.provName);
            contactRequest.setScity(contactsFragment.cityName);
            contactRequest.setScounty(contactsFragment.distrName);
            contactRequest.setShomeAddr(contactsFragment.etAddress.getText().toString());
            // Coordinates are sent only while the address text is non-empty; otherwise 0 is sent,
            // so a location picked earlier is not kept once the address is cleared.
            contactRequest.setHomeLat(TextUtils.isEmpty(contactsFragment.etAddress.getText().toString()) ?
                    0 : contactsFragment.latitude);
            contactRequest.setHomeLng(TextUtils.isEmpty(contactsFragment.etAddress.getText().toString()) ?
                    0 : contactsFragment.longitude);
            //头像
            contactRequest.setHeadUrl(contactsFragment.avatarUrl);
            //个人的联系方式
            contactRequest.setContacts(getPerContacts());
        }
        // Each adapter's getSelTagStr supplies the selected option text for its field; the
        // important dates come from the rows read by getAnnvDateParams.
        if (featureFragment != null) {
            //生日
            contactRequest.setDbirthday(featureFragment.birthday);
            //学历
            contactRequest.setEducation(featureFragment.educationAdapter.getSelTagStr());
            //性格
            contactRequest.setCharacter(featureFragment.characterAdapter.getSelTagStr());
            //消费
            contactRequest.setConsume(featureFragment.consumptionAdapter.getSelTagStr());
            //婚恋
            contactRequest.setMarry(featureFragment.maritalAdapter.getSelTagStr());
            //重要日期
            contactRequest.setAnnvs(getAnnvDateParams());
        }

        // Copies the selections of the seven hobby adapters and the remark text; fields whose
        // adapter has no selection get its getSelTagStr value.
        if (hobbyFragment != null) {
            //喜欢
            contactRequest.setLike(hobbyFragment.hobbyAdapter.getSelTagStr());
            //避讳
            contactRequest.setHate(hobbyFragment.hateAdapter.getSelTagStr());
            //口味
            contactRequest.setTaste(hobbyFragment.kouweiAdapter.getSelTagStr());
            //菜系
            contactRequest.setCuisine(hobbyFragment.caixiAdapter.getSelTagStr());
            //忌口
            contactRequest.setDiet(hobbyFragment.jikouAdapter.getSelTagStr());
            //吸烟
            contactRequest.setSmoke(hobbyFragment.chouyanAdapter.getSelTagStr());
            //喝酒
            contactRequest.setDrink(hobbyFragment.hejiuAdapter.getSelTagStr());
            //喜欢度说明
            contactRequest.setLikeRemark(hobbyFragment.etRemark.getText().toString());
        }
        // The level, status and source values are taken as the fragment holds them; the department
        // comes from the signed-in person's info, and null becomes "".
        if (businessFragment != null) {
            //重要等级
            contactRequest.setImportantLevel(businessFragment.importLevel);
            //客户状态
            contactRequest.setCustomerStatus(businessFragment.statusId);
            //联系人来源
            contactRequest.setFromId(businessFragment.sourceId);
            //商机备注
            contactRequest.setSremark(businessFragment.etRemark.getText().toString());
            //部门
            contactRequest.setSdept(CloudPersonInfoBz.getDeptName() == null ? "" : CloudPersonInfoBz.getDeptName());
        }

        // Company data is sent only when a company name is entered; an empty name leaves the
        // request's company fields and cusId untouched.
        if (companyFragment != null) {
            //公司名称
            String companyName = companyFragment.etCusName.getText().toString();

            if (!TextUtils.isEmpty(companyName)) {
                // Takes the id chosen in the company fragment, which may differ from the id the
                // screen started with.
                cusId = companyFragment.cusId;
                // With permission, the full company request goes along with the contact; without
                // it, only the company name and id are set on the contact.
                if (companyFragment.isPermission) {
                    contactRequest.setScustName(companyName);
                    contactRequest.setCustomId(cusId);

                    //公司名称，有权限则发cusRequest
                    cusRequest.setsCustomName(companyName);//公司名称
                    cusRequest.setCustomId(cusId);//对应联系人的customid
                    //简称
                    cusRequest.setsAbbName(companyFragment.etCusSimpleName.getText().toString());
                    //标签，以逗号分隔
                    String companyFragmentTag = "";
                    if (companyFragment.selTagList != null && companyFragment.selTagList.size() > 0) {
                        for (int i = 0; i < companyFragment.selTagList.size(); i++) {
                            if (i == companyFragment.selTagList.size() - 1) {
                                companyFragmentTag += companyFragment.selTagList.get(i).getsDimName();
                            } else {
                                companyFragmentTag += companyFragment.selTagList.get(i).getsDimName() + ",";
                            }
                        }
                    }
                    cusRequest.setsTag(companyFragmentTag);
                    //联系地址
                    cusRequest.setsProvince(companyFragment.provName);
                    cusRequest.setsCity(companyFragment.cityName);
                    cusRequest.setsCounty(companyFragment.distrName);
                    cusRequest.setsAddress(companyFragment.etAddress.getText().toString());
                    //所在行业
                    cusRequest.setIndId(companyFragment.industryId);
                    //上级客户id
                    cusRequest.setlCustomHigherId(companyFragment.higherId);
                    //上级客户姓名
                    cusRequest.setsCustomHigherName(companyFragment.higherName);
                    //客户身份
                    cusRequest.setsPoint(companyFragment.position);
                    //产品
                    cusRequest.setsCustomerProduct(companyFragment.etProduct.getText().toString());

                    //公司情报
                    cusRequest.setContactInfoList(getCusContacts());
                    //重要等级和来源
                    cusRequest.setlImportantLevel(companyFragment.companyInfo == null ? 0 : companyFragment.companyInfo.getLImportantLevel());
                    cusRequest.setFromId(companyFragment.companyInfo == null ? 0 : companyFragment.companyInfo.getFromId());
                    cusRequest.setStateId(companyFragment.companyInfo == null ? 0 : companyFragment.companyInfo.getStateId());
                    contactRequest.setCustomerInfo(cusRequest);
                } else {
                    contactRequest.setScustName(companyFragment.etCusName.getText().toString());
                    contactRequest.setCustomId(cusId);
                }
            }

        }
        // Modes 1 and 3 create a contact with saveContacts; any other mode, such as 2, updates it
        // with updateContacts.
        if (type != 1 && type != 3) {
            // Runs the network call off the UI thread. An HTTPException is printed and leaves
            // response null, and the finally block always posts a runnable back to the UI thread
            // to report the outcome.
            NDApp.threadPool.submit(new Runnable() {

                @Override
                public void run() {
                    CreateContactsResponse response = null;
                    try {
                        response = CustomerPostBz.updateContacts(contactRequest);
                    } catch (HTTPException e) {
                        e.printStackTrace();
                    } finally {
                        if (response != null) {
                            final CreateContactsResponse finalResponse = response;
                            CusAddPersonalActivity.this.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    // Code 1 means success: a local REFRESH_HOME_LIST broadcast,
                                    // then a global customerChangeAction broadcast with type 4 and
                                    // the contact's link id, a toast and finish.
                                    if (finalResponse != null && finalResponse.getCode() == 1) {
                                        LocalBroadcastManager.getInstance(CusAddPersonalActivity.this).sendBroadcast(new Intent("REFRESH_HOME_LIST"));
                                        Intent intent = new Intent("com.crm.customerChangeAction");
                                        intent.putExtra("type", 4);
                                        intent.putExtra("customerId", contactRequest.getLinkId());
                                        CusAddPersonalActivity.this.sendBroadcast(intent);
                                        ToastHelper.displayToastShort(CusAddPersonalActivity.this, "编辑联系人信息成功");
                                        CusAddPersonalActivity.this.finish();
                                    } else if (finalResponse != null) {
                                        // Any other code shows the server's message; string
                                        // concatenation turns a null message into the text null.
                                        ToastHelper.displayToastShort(CusAddPersonalActivity.this, "" + finalResponse.getErrorMessage());
                                    } else {
                                        ToastHelper.displayToastShort(CusAddPersonalActivity.this, "编辑联系人信息失败");
                                    }
                                }
                            });
                        } else {
                            // Reached when the update threw or returned null; this runnable ends
                            // in the edit-failure toast and the screen stays open.
                            CusAddPersonalActivity.this.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    if (null != null && ((CreateContactsResponse) null).getCode() == 1) {
                                        LocalBroadcastManager.getInstance(CusAddPersonalActivity.this).sendBroadcast(new Intent("REFRESH_HOME_LIST"));
                                        Intent intent = new Intent("com.crm.customerChangeAction");
                                        intent.putExtra("type", 4);
                                        intent.putExtra("customerId", contactRequest.getLinkId());
                                        CusAddPersonalActivity.this.sendBroadcast(intent);
                                        ToastHelper.displayToastShort(CusAddPersonalActivity.this, "编辑联系人信息成功");
                                        CusAddPersonalActivity.this.finish();
                                    } else if (null != null) {
                                        ToastHelper.displayToastShort(CusAddPersonalActivity.this, "" + ((CreateContactsResponse) null).getErrorMessage());
                                    } else {
                                        ToastHelper.displayToastShort(CusAddPersonalActivity.this, "编辑联系人信息失败");
                                    }
                                }
                            });
                        }
                    }
                }
            });

        } else {
            // Create path: same threading and error handling as the update path, with
            // saveContacts.
            NDApp.threadPool.submit(new Runnable() {

                @Override
                public void run() {
                    CreateContactsResponse response = null;
                    try {
                        response = CustomerPostBz.saveContacts(contactRequest);
                    } catch (HTTPException e) {
                        e.printStackTrace();
                    } finally {
                        if (response != null) {
                            final CreateContactsResponse finalResponse = response;
                            CusAddPersonalActivity.this.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    // On success the broadcast carries type 1 and cusType 2, plus
                                    // the link id of the first returned record only when data is
                                    // non-empty. No toast is shown before finish.
                                    if (finalResponse != null && finalResponse.getCode() == 1) {
                                        Intent intent = new Intent("com.crm.customerChangeAction");
                                        intent.putExtra("type", 1);
                                        intent.putExtra("cusType", 2);

                                        if (finalResponse.getData() != null && finalResponse.getData().size() > 0) {
                                            intent.putExtra("customerId", finalResponse.getData().get(0).getLinkId());
                                        }
                                        CusAddPersonalActivity.this.sendBroadcast(intent);

                                        CusAddPersonalActivity.this.finish();
                                    } else if (finalResponse != null) {
                                        ToastHelper.displayToastShort(CusAddPersonalActivity.this, "" + finalResponse.getErrorMessage());
                                    } else {
                                        ToastHelper.displayToastShort(CusAddPersonalActivity.this, "新建联系人失败");
                                    }
                                }
                            });
                        } else {
                            // Reached when creation threw or returned null; this runnable ends in
                            // the create-failure toast.
                            CusAddPersonalActivity.this.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    if (null != null && ((CreateContactsResponse) null).getCode() == 1) {
                                        Intent intent = new Intent("com.crm.customerChangeAction");
                                        intent.putExtra("type", 1);
                                        intent.putExtra("cusType", 2);

                                        if (((CreateContactsResponse) null).getData() != null && ((CreateContactsResponse) null).getData().size() > 0) {
                                            intent.putExtra("customerId", ((CreateContactsResponse) null).getData().get(0).getLinkId());
                                        }
                                        CusAddPersonalActivity.this.sendBroadcast(intent);

                                        CusAddPersonalActivity.this.finish();
                                    } else if (null != null) {
                                        ToastHelper.displayToastShort(CusAddPersonalActivity.this, "" + ((CreateContactsResponse) null).getErrorMessage());
                                    } else {
                                        ToastHelper.displayToastShort(CusAddPersonalActivity.this, "新建联系人失败");
                                    }
                                }
                            });
                        }
                    }
                }
            });

        }
    }


    /**
     * 获取个人的联系方式列表
     */
    private List<PerContactParams> getPerContacts() {
        // Builds one entry per contact row in telLins whose value is non-empty; empty rows are
        // skipped, so the list may be empty but never null.
        List<PerContactParams> perList = new ArrayList<>();
        PerContactParams entity;
        for (int i = 0; i < contactsFragment.telLins.getChildCount(); i++) {
            View v = contactsFragment.telLins.getChildAt(i);
            ContainsEmojiEditText contactValue = (ContainsEmojiEditText) v.findViewById(R.id.contactValue);
            TextView selectContact = (TextView) v.findViewById(R.id.selectContact);
            if (!TextUtils.isEmpty(contactValue.getText().toString())) {
                entity = new PerContactParams();
                // The type and id come from tags stored on the selector view; a missing tag gives
                // 0, and a stored tag must be a Long because the cast unboxes it.
                entity.setType(selectContact.getTag(83886080) == null ? 0
                        : (long) selectContact.getTag(83886080));
                entity.setContactId(selectContact.getTag(100663296) == null ? 0
                        : (long) selectContact.getTag(100663296));
                entity.setValue(contactValue.getText() == null ? ""
                        : contactValue.getText().toString());
                perList.add(entity);
            }
        }
        return perList;
    }

    /**
     * 客户情报
     */
    private List<CusContactParams> getCusContacts() {
        // Same row walk as getPerContacts, over the company fragment's rows, also sending the
        // selector's visible text as the dimension name.
        List<CusContactParams> cusList = new ArrayList<>();
        CusContactParams entity;
        for (int i = 0; i < companyFragment.telLins.getChildCount(); i++) {
            View v = companyFragment.telLins.getChildAt(i);
            ContainsEmojiEditText contactValue = (ContainsEmojiEditText) v.findViewById(R.id.contactValue);
            TextView selectContact = (TextView) v.findViewById(R.id.selectContact);
            if (!TextUtils.isEmpty(contactValue.getText().toString())) {
                entity = new CusContactParams();
                entity.setDimid(selectContact.getTag(83886080) == null ? 0
                        : (long) selectContact.getTag(83886080));
                entity.setRelaId(selectContact.getTag(100663296) == null ? 0
                        : (long) selectContact.getTag(100663296));
                entity.setSDimName(selectContact.getText() == null ? ""
                        : selectContact.getText().toString());
                entity.setSDimValue(contactValue.getText() == null ? ""
                        : contactValue.getText().toString());
                cusList.add(entity);
            }
        }
        return cusList;
    }

    /**
     * 获取重要日期
     */
    private List<PerAnnvDateParams> getAnnvDateParams() {
        // Keeps rows with a non-empty name and a chosen date, the placeholder text meaning none
        // was picked. The shown text in yyyy年MM月dd日 form is parsed and resent as yyyy-MM-dd; text
        // that does not parse gives "".
        List<PerAnnvDateParams> annvList = new ArrayList<PerAnnvDateParams>();
        PerAnnvDateParams entity;
        Date date;
        for (int i = 0; i < featureFragment.importantLins.getChildCount(); i++) {
            View v = featureFragment.importantLins.getChildAt(i);
            ContainsEmojiEditText etImportantName = (ContainsEmojiEditText) v.findViewById(R.id.etImportantName);
            TextView selectTime = (TextView) v.findViewById(R.id.selectTime);
            if (!TextUtils.isEmpty(etImportantName.getText().toString()) && !"请选择日期".equals(selectTime.getText().toString())) {
                entity = new PerAnnvDateParams();
                date = DateHelper.string2Date(selectTime.getText().toString(), "yyyy年MM月dd日");
                // Row id from the selector's tag, 0 when absent; like the contact tags it must be
                // a Long.
                entity.setAnnvId(selectTime.getTag(117440512) == null ? 0
                        : (long) selectTime.getTag(117440512));
                entity.setAnnvDate(date == null ? "" : DateHelper
                        .date2String(date, "yyyy-MM-dd"));
                entity.setAnnvName(etImportantName.getText() == null ? ""
                        : etImportantName.getText().toString());
                annvList.add(entity);
            }
        }
        return annvList;
    }

    /**
     * Advances one step and selects the matching tab button; on step 4 it saves instead, and any
     * other stepIndex does nothing.
     */
    private void btnComfirmClick() {
        if (stepIndex == 0) {
            initStatus(btnFeature);
            showFragment(1);
        } else if (stepIndex == 1) {
            initStatus(btnHobby);
            showFragment(2);
        } else if (stepIndex == 2) {
            initStatus(btnBusiness);
            showFragment(3);
        } else if (stepIndex == 3) {
            initStatus(btnCompany);
            showFragment(4);
        } else if (stepIndex == 4) {
            doSaveContact();
        }
    }

    /**
     * Closes at once when nothing is filled in; otherwise it hides the keyboard first and asks
     * through the exit popup, whose answer arrives in onBtnClicked.
     */
    private void doBack() {
        if (!isContentChanged()) {
            finish();
        } else {
            ProjectHelper.hideSoftInputFromWindow(this, btnPersonal);
            mCustomerExitEnsurePop.show(btnPersonal, "确定要放弃保存已修改内容吗？", null);
        }
    }

    /**
     * Returns true as soon as any created fragment holds input. Text fields count when non-empty,
     * pickers when their text is no longer the 请选择 placeholder, business values when above 0, and
     * contact rows when at least one has a value. Fragments never created are skipped, and false
     * means no checked field holds input.
     */
    private boolean isContentChanged() {
        if (companyFragment != null) {
            if (!TextUtils.isEmpty(companyFragment.etCusName.getText().toString())
                    || !TextUtils.isEmpty(companyFragment.etCusSimpleName.getText().toString())
                    || !TextUtils.isEmpty(companyFragment.etAddress.getText().toString())
                    || !TextUtils.isEmpty(companyFragment.etProduct.getText().toString())
                    || !companyFragment.btnSelArea.getText().toString().equals("请选择")
                    || !companyFragment.btnSelCus.getText().toString().equals("请选择")
                    || (getCusContacts() != null && getCusContacts().size() > 0))
                return true;
        }
        if (businessFragment != null) {
            if (!TextUtils.isEmpty(businessFragment.etRemark.getText().toString()) || businessFragment.importLevel > 0 ||
                    businessFragment.statusId > 0 || businessFragment.sourceId > 0)
                return true;
        }
        if (contactsFragment != null) {
            if (!TextUtils.isEmpty(contactsFragment.etConName.getText().toString())
                    || !TextUtils.isEmpty(contactsFragment.etConSimpleName.getText().toString())
                    || !TextUtils.isEmpty(contactsFragment.etAddress.getText().toString())
                    || !TextUtils.isEmpty(contactsFragment.etPost.getText().toString())
                    || !contactsFragment.btnSelArea.getText().toString().equals("请选择") || (getPerContacts() != null && getPerContacts().size() > 0))
                return true;
        }
        if (featureFragment != null) {
            if (!featureFragment.btnSelBirth.getText().toString().equals("请选择")
                    || !TextUtils.isEmpty(featureFragment.educationAdapter.getSelTagStr())
                    || !TextUtils.isEmpty(featureFragment.characterAdapter.getSelTagStr())
                    || !TextUtils.isEmpty(featureFragment.consumptionAdapter.getSelTagStr())
                    || !TextUtils.isEmpty(featureFragment.maritalAdapter.getSelTagStr()))
                return true;
        }
        if (hobbyFragment != null) {
            if (!TextUtils.isEmpty(hobbyFragment.hobbyAdapter.getSelTagStr())
                    || !TextUtils.isEmpty(hobbyFragment.hateAdapter.getSelTagStr())
                    || !TextUtils.isEmpty(hobbyFragment.kouweiAdapter.getSelTagStr())
                    || !TextUtils.isEmpty(hobbyFragment.caixiAdapter.getSelTagStr())
                    || !TextUtils.isEmpty(hobbyFragment.jikouAdapter.getSelTagStr())
                    || !TextUtils.isEmpty(hobbyFragment.chouyanAdapter.getSelTagStr())
                    || !TextUtils.isEmpty(hobbyFragment.hejiuAdapter.getSelTagStr()))
                return true;
        }
        return false;
    }

    /**
     * Handles only request code 5 with RESULT_OK, which requires non-null data carrying the
     * extras. Both coordinates at 0 are treated as no location and ignored; otherwise the address
     * goes to the current fragment if it is the company or contacts tab.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 5) {
            double latitude = data.getExtras().getDouble("latitude", 0.00);
            double longitude = data.getExtras().getDouble("longitude", 0.00);
            String address = data.getExtras().getString("address");
            if (latitude != 0.00 || longitude != 0.00) {
                if (currentFragment instanceof AddPerCompanyFragment) {
                    ((AddPerCompanyFragment) currentFragment).setAddress(latitude, longitude, address);
                } else if (currentFragment instanceof AddContactsFragment) {
                    ((AddContactsFragment) currentFragment).setAddress(latitude, longitude, address);
                }
            }
        }
    }

    @Override
    public void onBtnClicked(String text, Object obj) {
        if (text.equals("确定")) {
            finish();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key goes through the same unsaved-changes check as the back icon, once per
        // press. The event is consumed here and not passed on to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                doBack();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
