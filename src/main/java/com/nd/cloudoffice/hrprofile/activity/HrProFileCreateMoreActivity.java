/*
 * Drives a tabbed editor for one person's HR profile. Eight header rows each switch a shared
 * content area to a fragment that is created lazily, and a next button walks the tabs in order
 * before saving. onCreate reads the incoming record and id, starts background loads of type
 * dictionaries and positions, binds the views, then wires the clicks and opens the first tab. Each
 * load runs on NDApp.threadPool and hands its result back through runOnUiThread; a successful
 * type-list load notifies a registered listener and, when a person id was given, chains a load
 * that replaces the shared data record. Saving asks every created fragment to write its fields,
 * runs checks, uploads data and returns RESULT_OK.
 */
package com.nd.cloudoffice.hrprofile.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.cloudoffice.hrprofile.R;
import com.nd.cloudoffice.hrprofile.bz.BzGet;
import com.nd.cloudoffice.hrprofile.entity.CommonTypeData;
import com.nd.cloudoffice.hrprofile.entity.CommonTypeItem;
import com.nd.cloudoffice.hrprofile.entity.PersonList;
import com.nd.cloudoffice.hrprofile.entity.PersonListItem;
import com.nd.cloudoffice.hrprofile.entity.PositionData;
import com.nd.cloudoffice.hrprofile.entity.PositionItem;
import com.nd.cloudoffice.hrprofile.fragment.BasicInfoFragment;
import com.nd.cloudoffice.hrprofile.fragment.EducationalFragment;
import com.nd.cloudoffice.hrprofile.fragment.FamilyMemberFragment;
import com.nd.cloudoffice.hrprofile.fragment.HealthFragment;
import com.nd.cloudoffice.hrprofile.fragment.RewardFragment;
import com.nd.cloudoffice.hrprofile.fragment.SkillFragment;
import com.nd.cloudoffice.hrprofile.fragment.WorkExperienceFragment;
import com.nd.cloudoffice.hrprofile.fragment.WorkingDataFragment;
import com.nd.cloudoffice.hrprofile.widget.CustomDialog;
import com.nd.smartcan.commons.util.helper.RegexUtil;

import java.util.ArrayList;
import java.util.List;

public class HrProFileCreateMoreActivity extends BaseFragmentActivity implements
        View.OnClickListener {
    /**
     * Dimension type codes compared against CommonTypeItem.getType() in getTypeItemListByType, so
     * a caller can request one category of dictionary entries.
     */
    public static final int TYPE_NATION = 4;
    public static final int TYPE_POLITICAL = 5;
    public static final int TYPE_EDUCATION = 6;
    public static final int TYPE_HABBOY = 7;
    public static final int TYPE_EMPLOYEE_TYPE = 8;
    public static final int TYPE_RELATIONSHIP = 9;
    public static final int TYPE_CRL_NAME = 10;
    public static final int TYPE_CRL_LEVEL = 11;
    public static final int TYPE_REWARD_TYPE = 12;
    public static final int TYPE_REWARD_WAY = 13;
    public static final int TYPE_DEGREE = 14;//学位
    private Context mContext;
    private RelativeLayout mRlytBasicInfo;
    private RelativeLayout mRlytWorkingData;

    private RelativeLayout mRlytEducational;
    private RelativeLayout mRlytWorkExperience;
    private RelativeLayout mRlytFamilyMember;
    private RelativeLayout mRlytSkill;
    private RelativeLayout mRlytHealth;
    private RelativeLayout mRlytRewards;
    private Button mNextStep;
    /**
     * Id of an existing person taken from the launch intent; 0, the default when the extra is
     * absent, means getPersonData is never started, so the editor works on the intent's record or
     * an empty one.
     */
    private long personId;
    /**
     * Record that every tab edits and that save() submits; isCheckPass reads its name, mobile,
     * organisation codes and id card, and getPersonData swaps it for the server copy.
     */
    public PersonListItem data;
    private FragmentManager fragmentManager;
    /**
     * Each tab fragment stays null until its row is first clicked; save() and hideFragments skip
     * null ones, so a tab that was never opened gets no saveResult call.
     */
    private BasicInfoFragment basicInfoFragment;
    private WorkingDataFragment workingDataFragment;
    private EducationalFragment educationalFragment;
    private WorkExperienceFragment workExperienceFragment;
    private FamilyMemberFragment familyMemberFragment;
    private SkillFragment skillFragment;
    private HealthFragment healthFragment;
    private RewardFragment rewardFragment;
    /**
     * Tags under which replaceFragment adds each fragment to the fragment manager.
     */
    public static String BASIC_TAG = "BasicInfoFragment";
    public static String WORKDATA_TAG = "WorkingDataFragment";
    public static String EDUCATION_TAG = "EducationalFragment";
    public static String EXPERIENCE_TAG = "WorkExperienceFragment";
    public static String FAMILY_TAG = "FamilyMemberFragment";
    public static String SKILL_TAG = "SkillFragment";
    public static String HEALTH_TAG = "HealthFragment";
    public static String REWARD_TAG = "RewardFragment";
    /**
     * Written by the background loads and copied into a final local before the result is posted to
     * the UI thread.
     */
    private CommonTypeData commonTypeData;
    /**
     * Full dimension list from getTypeList; it stays null until that load succeeds, which
     * getTypeItemListByType treats as having no entries.
     */
    private List<CommonTypeItem> typeItemList;
    private ImageView ivBack;
    private TextView mTitleView;
    private PositionData positionData;
    /**
     * Response of the last update request; saveData copies it into a final local before checking
     * its code.
     */
    private PersonList returnCreateData;
    private PersonList personList;
    private List<PositionItem> positionItems;
    private TextView mSave;

    /**
     * Index of the visible tab, from 0 for basic info to 7 for rewards; onClick sets it and
     * nextClick advances from it.
     */
    private int currentIndex = 0;

    {
        // Runs at construction, before onCreate, so replaceFragment and hideFragments share one
        // manager.
        fragmentManager = getSupportFragmentManager();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hrprofile_employee_more_detail);
        mContext = this;
        // Order matters: viewinit must bind the views before evenInit attaches listeners and
        // clicks the first row. dataInit only submits background work, so its UI-thread callbacks
        // run after onCreate has returned.
        intentInit();
        dataInit();
        viewinit();
        evenInit();
    }

    private void intentInit() {
        // A missing extra yields a fresh empty record, so later code that reads data always has an
        // object to work on.
        data = (PersonListItem) getIntent().getSerializableExtra("data");
        if(data ==null)
            data = new PersonListItem();

        personId = getIntent().getLongExtra("personId",0);

    }

    private void evenInit() {
        mRlytBasicInfo.setOnClickListener(this);
        mRlytWorkingData.setOnClickListener(this);
        mRlytEducational.setOnClickListener(this);
        mRlytWorkExperience.setOnClickListener(this);
        mRlytFamilyMember.setOnClickListener(this);
        mRlytSkill.setOnClickListener(this);
        mRlytHealth.setOnClickListener(this);
        mRlytRewards.setOnClickListener(this);
        // Simulates a tap on the first row after its listener is set. This creates and shows
        // BasicInfoFragment and sets currentIndex to 0; isCheckPass later reads
        // basicInfoFragment.verify and relies on the fragment created here.
        mRlytBasicInfo.performClick();
        mSave.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        mNextStep.setOnClickListener(this);
    }

    private void dataInit() {
        // Both loads are submitted back to back and run independently; neither waits for the
        // other.
        getTypeList();
        getPositions();
    }

    private void viewinit() {
        ivBack = (ImageView) findViewById(R.id.title_bar_iv_back);
        mTitleView = (TextView) findViewById(R.id.title_bar_title);
        mSave = (TextView) findViewById(R.id.title_bar_save);
        mSave.setVisibility(View.VISIBLE);
        mNextStep = (Button) findViewById(R.id.next_button);

        mTitleView.setText(getResources().getString(R.string.hrprofile_personal_create));
        mRlytBasicInfo = (RelativeLayout) findViewById(R.id.rlyt_basic_info);
        mRlytWorkingData = (RelativeLayout) findViewById(R.id.rlyt_working_data);
        mRlytEducational = (RelativeLayout) findViewById(R.id.rlyt_educational);
        mRlytWorkExperience = (RelativeLayout) findViewById(R.id.rlyt_work_experience);
        mRlytFamilyMember = (RelativeLayout) findViewById(R.id.rlyt_family_member);
        mRlytSkill = (RelativeLayout) findViewById(R.id.rlyt_skill);
        mRlytHealth = (RelativeLayout) findViewById(R.id.rlyt_health);
        mRlytRewards = (RelativeLayout) findViewById(R.id.rlyt_rewards);

    }

    /**
     * Clears the highlight on all eight rows, so onClick can then mark exactly one as selected.
     */
    private void unSelectAll() {
        mRlytBasicInfo.setSelected(false);
        mRlytWorkingData.setSelected(false);
        mRlytEducational.setSelected(false);
        mRlytWorkExperience.setSelected(false);
        mRlytFamilyMember.setSelected(false);
        mRlytSkill.setSelected(false);
        mRlytHealth.setSelected(false);
        mRlytRewards.setSelected(false);
    }

    /**
     * Builds one transaction that first hides every created fragment. It then either shows the
     * fragment for the clicked row, or creates that fragment and adds it under its tag in the
     * content_tetail container. Reusing hidden fragments keeps their entered values between tab
     * switches. An id that matches no row still commits, which leaves every fragment hidden.
     */
    private void replaceFragment(View view) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        if (view.getId() == R.id.rlyt_basic_info) {
            if (basicInfoFragment != null) {
                transaction.show(basicInfoFragment);
            } else {
                basicInfoFragment = new BasicInfoFragment();
                transaction.add(R.id.content_tetail, basicInfoFragment, BASIC_TAG);
            }
        } else if (view.getId() == R.id.rlyt_working_data) {
            if (workingDataFragment != null) {
                transaction.show(workingDataFragment);
            } else {
                workingDataFragment = new WorkingDataFragment();
                transaction.add(R.id.content_tetail, workingDataFragment,WORKDATA_TAG);
            }
        } else if (view.getId() == R.id.rlyt_educational) {
            if (educationalFragment != null) {
                transaction.show(educationalFragment);
            } else {
                educationalFragment = new EducationalFragment();
                transaction.add(R.id.content_tetail, educationalFragment,EDUCATION_TAG);
            }
        } else if (view.getId() == R.id.rlyt_work_experience) {
            if (workExperienceFragment != null) {
                transaction.show(workExperienceFragment);
            } else {
                workExperienceFragment = new WorkExperienceFragment();
                transaction.add(R.id.content_tetail, workExperienceFragment,EXPERIENCE_TAG);
            }
        } else if (view.getId() == R.id.rlyt_family_member) {
            if (familyMemberFragment != null) {
                transaction.show(familyMemberFragment);
            } else {
                familyMemberFragment = new FamilyMemberFragment();
                transaction.add(R.id.content_tetail, familyMemberFragment,FAMILY_TAG);
            }
        } else if (view.getId() == R.id.rlyt_skill) {
            if (skillFragment != null) {
                transaction.show(skillFragment);
            } else {
                skillFragment = new SkillFragment();
                transaction.add(R.id.content_tetail, skillFragment,SKILL_TAG);
            }
        } else if (view.getId() == R.id.rlyt_health) {
            if (healthFragment != null) {
                transaction.show(healthFragment);
            } else {
                healthFragment = new HealthFragment();
                transaction.add(R.id.content_tetail, healthFragment,HEALTH_TAG);
            }
        } else if (view.getId() == R.id.rlyt_rewards) {
            if (rewardFragment != null) {
                transaction.show(rewardFragment);
            } else {
                rewardFragment = new RewardFragment();
                transaction.add(R.id.content_tetail, rewardFragment,REWARD_TAG);
            }
        }
        transaction.commit();
    }

    /**
     * Queues a hide for each fragment created so far and skips the null ones; replaceFragment
     * calls it so that only the chosen fragment ends up visible.
     */
    public void hideFragments(FragmentTransaction transaction) {
        if (basicInfoFragment != null) {
            transaction.hide(basicInfoFragment);
        }
        if (workingDataFragment != null) {
            transaction.hide(workingDataFragment);
        }
        if (educationalFragment != null) {
            transaction.hide(educationalFragment);
        }
        if (workExperienceFragment != null) {
            transaction.hide(workExperienceFragment);
        }
        if (familyMemberFragment != null) {
            transaction.hide(familyMemberFragment);
        }
        if (skillFragment != null) {
            transaction.hide(skillFragment);
        }
        if (healthFragment != null) {
            transaction.hide(healthFragment);
        }
        if (rewardFragment != null) {
            transaction.hide(rewardFragment);
        }
    }

    // 获取职务信息
    private void getPositions() {
        // Loads positions off the UI thread; with no network it returns silently and positionItems
        // stays null. A result code of 1 counts as success, and any other code shows the server's
        // error message.
        if (!BaseHelper.hasInternet(this)) {
            return;
        }

        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {

                try {
                    positionData = BzGet.getPositions(0);
                } catch (Exception e) {
                    ToastHelper.displayToastShort(HrProFileCreateMoreActivity.this, getResources().getString(R.string.hrprofile_get_error));
                    positionData = null;
                    e.printStackTrace();
                }
                // Copies the shared field into a final local so the posted runnable sees this
                // call's value.
                final PositionData result = positionData;
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (result != null) {
                            if (result.getCode() == 1) {
                                positionItems = result.getData();
                            } else {
                                ToastHelper.displayToastShort(HrProFileCreateMoreActivity.this, result.getErrorMessage());

                            }
                        }
                    }
                });
            }
        });

    }

    // 获取类型列表
    private void getTypeList() {
        // Fetches the dimension list in the background. On code 1 it stores the list, tells the
        // data listener and, only when personId is non-zero, starts getPersonData. Because of this
        // chaining, a person record is requested only after the dictionaries arrive; if this load
        // fails or there is no network, the person is never loaded.
        if (!BaseHelper.hasInternet(this)) {
            return;
        }
        NDApp.threadPool.submit(new Runnable() {

            @Override
            public void run() {
                try {
                    commonTypeData = BzGet.getDims(-1);
                } catch (Exception e) {
                    ToastHelper.displayToastShort(HrProFileCreateMoreActivity.this, getResources().getString(R.string.hrprofile_get_error));
                    commonTypeData = null;
                    e.printStackTrace();
                }
                final CommonTypeData result = commonTypeData;
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (result != null) {
                            if (result.getCode() == 1) {
                                typeItemList = result.getData();
                                // Fires before the person load starts, so a listener sees the
                                // dictionaries while data may still hold the intent's record.
                                if (null != onDataCompleteListener) {
                                    onDataCompleteListener.onComplete();
                                }
                                if(personId != 0){
                                    getPersonData();
                                }


                            } else {
                                ToastHelper.displayToastShort(HrProFileCreateMoreActivity.this, result.getErrorMessage());

                            }
                        }
                    }
                });

            }
        });
    }

    /**
     * Holds a single listener, and a second call replaces the first. Registration has to happen
     * before the type list arrives, or onComplete is not called for that load.
     */
    public void setDataCompleteListener(
            DataCompleteListener dataCompleteListener) {
        onDataCompleteListener = dataCompleteListener;

    }


    /**
     * Follows the same single-slot rule; this listener is notified after getPersonData replaces
     * data.
     */
    public void setPersonDataCompleteListener(
            PersonDataCompleteListener personDataCompleteListener) {
        this.personDataCompleteListener = personDataCompleteListener;

    }

    public interface DataCompleteListener {
        public void onComplete();
    }

    public interface PersonDataCompleteListener {
        public void onComplete();
    }


    private DataCompleteListener onDataCompleteListener;
    private PersonDataCompleteListener personDataCompleteListener;


    // 点击事件
    @Override
    public void onClick(View v) {
        // Each tab row records its index, sets the next button label, moves the highlight and
        // swaps the fragment. The back icon asks for confirmation, and both the title-bar save and
        // the next button on the last tab lead to save().
        int id = v.getId();
        if (id == R.id.rlyt_basic_info) {
            currentIndex = 0;
            mNextStep.setText(getResources().getString(R.string.hrprofile_next_step));
            unSelectAll();
            mRlytBasicInfo.setSelected(true);
            replaceFragment(v);
        } else if (id == R.id.rlyt_working_data) {
            currentIndex = 1;
            mNextStep.setText(getResources().getString(R.string.hrprofile_next_step));
            unSelectAll();
            mRlytWorkingData.setSelected(true);
            replaceFragment(v);
        } else if (id == R.id.rlyt_educational) {
            currentIndex = 2;
            mNextStep.setText(getResources().getString(R.string.hrprofile_next_step));
            unSelectAll();
            mRlytEducational.setSelected(true);
            replaceFragment(v);
        } else if (id == R.id.rlyt_work_experience) {
            currentIndex = 3;
            mNextStep.setText(getResources().getString(R.string.hrprofile_next_step));
            unSelectAll();
            mRlytWorkExperience.setSelected(true);
            replaceFragment(v);
        } else if (id == R.id.rlyt_family_member) {
            currentIndex = 4;
            mNextStep.setText(getResources().getString(R.string.hrprofile_next_step));
            unSelectAll();
            mRlytFamilyMember.setSelected(true);
            replaceFragment(v);
        } else if (id == R.id.rlyt_skill) {
            currentIndex = 5;
            mNextStep.setText(getResources().getString(R.string.hrprofile_next_step));
            unSelectAll();
            mRlytSkill.setSelected(true);
            replaceFragment(v);
        } else if (id == R.id.rlyt_health) {
            currentIndex = 6;
            mNextStep.setText(getResources().getString(R.string.hrprofile_next_step));
            unSelectAll();
            mRlytHealth.setSelected(true);
            replaceFragment(v);
        } else if (id == R.id.rlyt_rewards) {
            currentIndex = 7;
            // Only the rewards tab relabels the button to complete, which matches nextClick saving
            // when currentIndex is 7.
            mNextStep.setText(getResources().getString(R.string.hrprofile_complete));
            unSelectAll();
            mRlytRewards.setSelected(true);
            replaceFragment(v);
        } else if (id == R.id.title_bar_iv_back) {//返回
            cancleDialog();
        } else if (id == R.id.title_bar_save) {//保存
            save();
        } else if (id == R.id.next_button) {
            nextClick();
        }

    }

    /**
     * On the last tab the button saves; otherwise it clicks the following row. For example, from
     * Health currentIndex is 6, so goToTab(7) clicks the rewards row, onClick sets currentIndex to
     * 7 and the label to complete, and the next press saves.
     */
    private void nextClick() {
        if(currentIndex==7){
            save();
        }else {
            goToTab(currentIndex+1);
        }
    }

    /**
     * Goes through performClick so that onClick does all the index, label, highlight and fragment
     * work. Values outside 1 to 7 fall through the switch and do nothing.
     */
    private void goToTab(int id) {
        switch (id){
            case 1:
                mRlytWorkingData.performClick();
                break;
            case 2:
                mRlytEducational.performClick();
                break;
            case 3:
                mRlytWorkExperience.performClick();
                break;
            case 4:
                mRlytFamilyMember.performClick();
                break;
            case 5:
                mRlytSkill.performClick();
                break;
            case 6:
                mRlytHealth.performClick();
                break;
            case 7:
                mRlytRewards.performClick();
                break;
        }
    }

    /**
     * Collects input from each created fragment in tab order through saveResult, then runs checks.
     * The work-experience and family-member fragments report their own phone validation through
     * getVerify. A failure there shows a toast and stops before later fragments write their
     * results and before anything is uploaded. saveData is called only when isCheckPass also
     * succeeds.
     */
    private void save() {

        if (basicInfoFragment != null) {
            basicInfoFragment.saveResult();
        }

        if (workingDataFragment != null) {
            workingDataFragment.saveResult();
        }

        if (educationalFragment != null) {
            educationalFragment.saveResult();
        }

        if (workExperienceFragment != null) {
            workExperienceFragment.saveResult();
            if(!workExperienceFragment.getVerify()){
                ToastHelper.displayToastShort(this,getResources().getString(R.string.hrprofile_toast_superior_phone_error));
                return;
            }
        }

        if (familyMemberFragment != null) {
            familyMemberFragment.saveResult();
            if(!familyMemberFragment.getVerify()){
                ToastHelper.displayToastShort(this,getResources().getString(R.string.hrprofile_toast_family_phone_error));
                return;
            }

        }

        if (skillFragment != null) {
            skillFragment.saveResult();
        }

        if (healthFragment != null) {
            healthFragment.saveResult();
        }

        if (rewardFragment != null) {
            rewardFragment.saveResult();
        }
        if(isCheckPass())
            saveData();

    }


    // 更新人员数据
    private void saveData() {

        // Without a network it shows a toast and uploads nothing. Otherwise updateCwPerson sends
        // data on a pool thread. On code 1 the activity returns RESULT_OK with the extra result
        // set to 1 and finishes; on any other code it shows the server message and stays open so
        // the user can try again.
        if (!BaseHelper.hasInternet(HrProFileCreateMoreActivity.this)) {
            ToastHelper.displayToastShort(this, getResources().getString(R.string.hrprofile_network_error));
            return;
        }else {

            NDApp.threadPool.submit(new Runnable() {

                @Override
                public void run() {

                    try {
                        returnCreateData = BzGet.updateCwPerson(data);
                    } catch (Exception e) {
                        ToastHelper.displayToastShort(HrProFileCreateMoreActivity.this, getResources().getString(R.string.hrprofile_get_error));
                        e.printStackTrace();
                    }
                    final PersonList result = returnCreateData;
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (result != null) {
                                if (result.getCode() == 1) {

                                    Intent intent = new Intent();
                                    intent.putExtra("result", 1);
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();

                                } else {
                                    ToastHelper.displayToastShort(HrProFileCreateMoreActivity.this, result.getErrorMessage());

                                }
                            }
                        }
                    });

                }
            });

        }

    }

    /**
     * Filters the loaded dimensions by type code; for example, TYPE_EDUCATION (6) keeps only the
     * items whose getType() is 6. Each call returns a new list, which is empty, never null, when
     * nothing has loaded or nothing matches.
     */
    public List<CommonTypeItem> getTypeItemListByType(int type) {

        List<CommonTypeItem> list = new ArrayList<CommonTypeItem>();
        if (typeItemList != null) {
            for (CommonTypeItem item : typeItemList) {
                if (item.getType() == type) {
                    list.add(item);
                }
            }
        }

        return list;
    }

    /**
     * Loads the existing person named by personId. On code 1, the first entry of the returned list
     * becomes data and the person listener is told. On any other code the server message is shown
     * and the activity finishes after a one-second delay. A missing network or a thrown exception
     * leaves data as it was.
     */
    private void getPersonData() {
        if (!BaseHelper.hasInternet(this)) {
            return;
        }
        NDApp.threadPool.submit(new Runnable() {

            @Override
            public void run() {
                try {
                    personList = BzGet.getCwperson(personId);
                } catch (Exception e) {
                    ToastHelper.displayToastShort(HrProFileCreateMoreActivity.this, getResources().getString(R.string.hrprofile_get_error));
                    personList = null;
                    e.printStackTrace();
                }
                final PersonList result = personList;
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (result != null) {
                            if (result.getCode() == 1) {

                                // Takes element 0 of the result list as the person record,
                                // replacing whatever data held before.
                                data = (PersonListItem) result.getData().get(0);

                                if (null != personDataCompleteListener) {
                                    personDataCompleteListener.onComplete();
                                }

                            } else {
                                ToastHelper.displayToastShort(HrProFileCreateMoreActivity.this, result.getErrorMessage());
                                // The Handler is created on the UI thread, so finish runs there
                                // after the toast has had a moment to show.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        finish();
                                    }

                                }, 1000);

                            }
                        }

                    }
                });

            }
        });

    }


    /**
     * Stops at the first failing rule and shows that rule's toast. The rules, in order: the name
     * and mobile must be non-empty; the company, department and position codes from getWzzzl must
     * be non-zero; the basic-info fragment must report a valid contact phone; the mobile must pass
     * RegexUtil.isMobile; and an id card, when one was entered, must pass isIdCard. For example, a
     * record with a name but an empty mobile fails at the second rule, so its organisation codes
     * are never examined.
     */
    private boolean isCheckPass() {
        if(TextUtils.isEmpty(data.getSpersonName())){
            ToastHelper.displayToastShort(this,getResources().getString(R.string.hrprofile_toast_name_empty));
            return false;
        }

        if(TextUtils.isEmpty(data.getSygMobile())){
            ToastHelper.displayToastShort(this,getResources().getString(R.string.hrprofile_toast_phone_empty));
            return false;
        }
        if(data.getWzzzl().getLcomDepCode()==0){
            ToastHelper.displayToastShort(this,getResources().getString(R.string.hrprofile_toast_company_empty));
            return false;
        }

        if(data.getWzzzl().getLdepCode()==0){
            ToastHelper.displayToastShort(this,getResources().getString(R.string.hrprofile_toast_department_empty));
            return false;
        }

        if(data.getWzzzl().getLzwCode()==0){
            ToastHelper.displayToastShort(this,getResources().getString(R.string.hrprofile_toast_position_empty));
            return false;
        }

        if (!basicInfoFragment.verify) {
            ToastHelper.displayToastShort(this,getResources().getString(R.string.hrprofile_toast_linkman_phone_error));
            return false;
        }

        if(!RegexUtil.isMobile(data.getSygMobile())){
            ToastHelper.displayToastShort(this,getResources().getString(R.string.hrprofile_toast_phone_error));
            return false;
        }

        String idCard = data.getHrPersonbase().getSidcard();
        if(!TextUtils.isEmpty(idCard) ){
            if(!RegexUtil.isIdCard(idCard)){
                ToastHelper.displayToastShort(this,getResources().getString(R.string.hrprofile_toast_idcard_error));
                return false;
            }
        }

        return true;
    }

    /**
     * Asks for confirmation before leaving: confirming finishes without saving, and cancelling
     * only closes the dialog.
     */
    private void cancleDialog() {
        final CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.hrprofile_dialog_exit_toast));
        builder.setPositiveButton(getResources().getString(R.string.hrprofile_dialog_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               finish();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(
                getResources().getString(R.string.hrprofile_dialog_cancle),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the exit dialog instead of closing the activity directly.
        // super.onKeyDown is not called, and false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancleDialog();
        }
        return false;
    }

    /**
     * Returns null until getPositions succeeds.
     */
    public List<PositionItem> getPositionItems() {
        return positionItems;
    }
}
