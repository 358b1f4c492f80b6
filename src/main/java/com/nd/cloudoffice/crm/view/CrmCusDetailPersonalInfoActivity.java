/*
 * Shows the details of one personal customer record, lets the user expand and collapse long
 * sections, and starts edit or delete flows. onCreate reads the customer id and name from the
 * launching Intent, binds views and click handlers, and then loads the record on NDApp.threadPool.
 * The loaded CusPersonalInfo is stored in the personalInfo field and rendered on the UI thread
 * into five sections: tags, personal grid, character grid, habits and business info. The privilege
 * string of that record decides which edit and delete controls appear. A receiver for the
 * customer-change broadcast reloads the record, and a successful delete sends that broadcast
 * itself.
 */
package com.nd.cloudoffice.crm.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.common.widget.NoScrollGridView;
import com.erp.service.app.NDApp;
import com.nd.cloudoffice.crm.adapter.CrmCusCharacterInfoAdapter;
import com.nd.cloudoffice.crm.adapter.CrmPersonalInfoAdapter;
import com.nd.cloudoffice.crm.bz.CustomerBz;
import com.nd.cloudoffice.crm.common.IntentHelp;
import com.nd.cloudoffice.crm.entity.CusPersonalInfo;
import com.nd.cloudoffice.crm.pop.CustomerDelEnsurePop;
import com.nd.cloudoffice.crm.pop.CustomerOperationPop;
import com.nd.cloudoffice.crm.util.Lunar;
import com.nd.cloudoffice.crm.util.ProjectHelper;
import com.nd.cloudoffice.crm.util.Utils;
import com.nd.cloudoffice.crm.util.ViewOpHelper;
import com.nd.cloudoffice.crm.widget.AutoChangeLinearlayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own click listener for every bound control and as the confirm-button listener of the
 * delete popup, so all user actions come back through onClick and onBtnClicked.
 */
public class CrmCusDetailPersonalInfoActivity extends Activity implements
        View.OnClickListener, CustomerOperationPop.OnBtnClickListener {

    private ImageView ivBack;
    private ImageView ivEditPersonInfo;
    private ImageView ivEditCharacterInfo;
    private ImageView ivEditHabitInfo;
    private ImageView ivEditBusinessInfo;
    private ImageView ivEditSystemInfo;
    private TextView mTvCusName;
    private TextView mTvCusEdit;
    private TextView mTvTagsOper;
    private TextView mTvAddress;
    private TextView mTvPersonalInfoOper;
    private TextView mTvCusBirthday;
    private TextView mTvCusCareDate;
    private TextView mTvImportantLevel;
    private TextView mTvState;
    private TextView mTvFrom;
    private TextView mTvDepartment;
    private TextView mTvOwner;
    private TextView mTvRemark;
    private TextView mTvBusinessInfoOper;
    private TextView mTvLastModifiedTime;
    private TextView mTvLastModifiedPerson;
    private TextView mTvCreateTime;
    private TextView mTvCreatePerson;
    private TextView mTvDelete;
    private TextView mTvPersonalInfoEmpty;
    private TextView mTvHabitHobbyOper;
    private TextView mTvCharacterInfoEmpty;
    private TextView mTvHabitHobbyEmpty;
    private TextView mTvBusinessInfoEmpty;
    private TextView mTvCharacterInfoOper;
    private TextView mTvFailMsg;

    private LinearLayout llytTags;
    private LinearLayout llytHobby;
    private LinearLayout llytHate;
    private LinearLayout llytFoodHabits;
    private LinearLayout llytTaste;
    private LinearLayout llytCuisine;
    private LinearLayout llytDiet;
    private LinearLayout llytSmokeDrink;
    private LinearLayout llytHabitHobbyOper;
    private LinearLayout llytLoading;
    private LinearLayout llytPersonalInfoOper;
    private LinearLayout llytCharacterInfoOper;
    private LinearLayout llytFail;
    private LinearLayout llytAddress;

    private AutoChangeLinearlayout tagContainer;
    private AutoChangeLinearlayout hobbyContainer;
    private AutoChangeLinearlayout hateContainer;
    private AutoChangeLinearlayout tasteContainer;
    private AutoChangeLinearlayout cuisineContainer;
    private AutoChangeLinearlayout dietContainer;
    private AutoChangeLinearlayout smokeDrinkContainer;

    private NoScrollGridView gvPersonalInfo;
    private NoScrollGridView gvCharacterInfo;

    private CrmCusCharacterInfoAdapter characterInfoAdapter;
    private CrmPersonalInfoAdapter personalInfoadapter;
    /**
     * Each entry is an Object[] of drawable id and text, with the company entry also carrying the
     * custom id. The full list holds every non-empty field. The filter list is a subList view of
     * its first entries, or stays empty when nothing is cut.
     */
    private List<Object[]> fullPersonalInfos;
    private List<Object[]> filterPersonalInfos;

    /**
     * Each entry is an Object[] of label text and value. The filter list is non-empty only when
     * the section is truncated to its first four entries.
     */
    private List<Object[]> fullCharacterInfos;
    private List<Object[]> filterCharacterInfos;

    /**
     * Falls back to 0 when the launching Intent carries no "customerId" extra. This id is used by
     * both the load and the delete calls.
     */
    private long customerId;
    private String customerName;
    /**
     * Line count of the remark TextView, measured after layout while maxLines is unlimited. It
     * decides whether the remark is clipped to two lines.
     */
    private int remarkLines;
    /**
     * Written by the background load and read afterwards by the UI runnable, the permission checks
     * and the edit intents. It is replaced on every reload.
     */
    CusPersonalInfo personalInfo;
    /**
     * Minute-precision format for the created and updated timestamps. Both formatters are used
     * only inside UI-thread runnables, so they are never shared across threads.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    SimpleDateFormat yymmdd = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Registered only when onCreate finds a network, so it stays null when the offline branch is
     * taken.
     */
    private CustomerListChangeReceiver mCustomerListChangeReceiver;//  客户列表变化广播接收器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews, because every findViewById call there depends
        // on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm_cus_detail_personal_info);
        Intent intent = getIntent();
        // The name is read before initViews, which shortens it and shows it in the header.
        customerId = intent.getLongExtra("customerId", 0);
        customerName = intent.getStringExtra("customerName");
        initViews();
        initEvent();
        // Without a network, only the failure panel is shown. No load runs and no receiver is
        // registered, so nothing on this screen refreshes later.
        if (!BaseHelper.hasInternet(this)) {
            llytFail.setVisibility(View.VISIBLE);
            mTvFailMsg.setText("当前网络有问题");
        } else {
            getCusPersonalInfo();

            // Registered with the global registerReceiver on the same action string that
            // deleteCusOper broadcasts. An edit elsewhere that sends type 4 on this action
            // therefore reloads this screen.
            mCustomerListChangeReceiver = new CustomerListChangeReceiver();
            IntentFilter intentFilter = new IntentFilter("com.crm.customerChangeAction");
            registerReceiver(mCustomerListChangeReceiver, intentFilter);

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the offline path in onCreate, where no receiver was registered;
        // unregistering one that was never registered would throw.
        if (mCustomerListChangeReceiver != null) {
            unregisterReceiver(mCustomerListChangeReceiver);
        }
    }

    private void getCusPersonalInfo() {
        // The network call runs off the main thread. Its result is stored in the personalInfo
        // field and then rendered in a runOnUiThread block, so views are only touched on the UI
        // thread.
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null return is not an exception. It reaches the UI runnable and shows the
                    // "获取详细资料失败" message, just as a thrown exception does in the catch block.
                    personalInfo = CustomerBz.getCusPersonalInfo(customerId);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            boolean needShowEmtpy = true;
                            // The loading panel is hidden here, before the null check, so it
                            // disappears on both the success path and the null-record path.
                            llytLoading.setVisibility(View.GONE);
                            //初始化操作文字
                            initOperText();
                            // Every reload rebuilds the grids and tag lists in their collapsed
                            // state, so the toggle labels are reset to "展开" first. This keeps each
                            // label matching what is shown, because onClick reads the label text
                            // as the current state.
                            if (personalInfo != null) {
                                // The header edit listener is attached only once a record exists.
                                // This differs from the section edit icons, which initEvent wires
                                // up immediately.
                                mTvCusEdit.setOnClickListener(CrmCusDetailPersonalInfoActivity.this);
                                // Both flags come from the loaded record's privilege string. They
                                // are computed once per load and applied to every edit icon and
                                // empty-prompt at the same time.
                                boolean hasDeleteRole = hasDeleteRole();
                                boolean hasEditRole = hasEditRole();
                                //权限控制
                                mTvDelete.setVisibility(!hasDeleteRole ? View.GONE : View.VISIBLE);
                                mTvCusEdit.setVisibility(!hasEditRole ? View.GONE : View.VISIBLE);
                                ivEditPersonInfo.setVisibility(!hasEditRole ? View.GONE : View.VISIBLE);
                                ivEditBusinessInfo.setVisibility(!hasEditRole ? View.GONE : View.VISIBLE);
                                ivEditCharacterInfo.setVisibility(!hasEditRole ? View.GONE : View.VISIBLE);
                                ivEditHabitInfo.setVisibility(!hasEditRole ? View.GONE : View.VISIBLE);
                                // Empty-section prompts stay visible but become unclickable
                                // without edit rights, because each one opens the matching edit
                                // screen.
                                mTvPersonalInfoEmpty.setEnabled(hasEditRole);
                                mTvBusinessInfoEmpty.setEnabled(hasEditRole);
                                mTvCharacterInfoEmpty.setEnabled(hasEditRole);
                                mTvHabitHobbyEmpty.setEnabled(hasEditRole);

                                String tags = personalInfo.getLabel();
                                // The container is cleared and its lineIndex reset before
                                // refilling, so a reload does not append tags to the ones from the
                                // previous load.
                                tagContainer.removeAllViews();
                                tagContainer.lineIndex = 0;
                                if (Utils.notEmpty(tags)) {
                                    llytTags.setVisibility(View.VISIBLE);
                                    // Tags arrive as one comma-joined string. For example, "a,b,c"
                                    // becomes three chips in that order.
                                    String[] tagArray = tags.split(",");
                                    tagContainer.setContentList(Arrays.asList(tagArray), null, 2);
                                    // lineIndex is read after setContentList has filled the
                                    // container. A value of 2 or less hides the expand toggle, and
                                    // anything larger shows it.
                                    if (tagContainer.lineIndex <= 2) {
                                        mTvTagsOper.setVisibility(View.GONE);
                                    } else {
                                        mTvTagsOper.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    llytTags.setVisibility(View.GONE);
                                }

                                // The lists are recreated on each load. This drops any subList
                                // views of the previous record and resets the filters to empty,
                                // which means "not truncated".
                                fullPersonalInfos = new ArrayList<Object[]>();
                                filterPersonalInfos = new ArrayList<Object[]>();
                                fullCharacterInfos = new ArrayList<Object[]>();
                                filterCharacterInfos = new ArrayList<Object[]>();
                                // Entries are added in a fixed display order, and only for fields
                                // that are not empty. Skipped fields leave no gap in the grid.
                                if (Utils.notEmpty(personalInfo.getSlinkName())) {
                                    fullPersonalInfos.add(new Object[]{R.drawable.crm_company_name, personalInfo.getSlinkName()});
                                }
                                if (Utils.notEmpty(personalInfo.getScustName())) {
                                    // The company entry carries a third element, the record's
                                    // custom id, next to the icon and text.
                                    fullPersonalInfos.add(new Object[]{R.drawable.crm_personal_company, personalInfo.getScustName(), personalInfo.getCustomId()});
                                }
                                if (Utils.notEmpty(personalInfo.getSpost())) {
                                    fullPersonalInfos.add(new Object[]{R.drawable.crm_personal_position, personalInfo.getSpost()});
                                }
                                if (Utils.notEmpty(personalInfo.getLatestPhone())) {
                                    fullPersonalInfos.add(new Object[]{R.drawable.crm_detail_phone, personalInfo.getLatestPhone()});
                                }

                                if (Utils.notEmpty(personalInfo.getEmail())) {
                                    fullPersonalInfos.add(new Object[]{R.drawable.crm_detail_email, personalInfo.getEmail()});
                                }
                                if (Utils.notEmpty(personalInfo.getWeibo())) {
                                    // A "微博：" prefix is added here because the grid shows only an
                                    // icon and text, with no separate label.
                                    fullPersonalInfos.add(new Object[]{R.drawable.crm_detail_weibo, "微博：" + personalInfo.getWeibo()});
                                }
                                // When a home address exists, it takes its own row above the grid,
                                // so the grid is cut after 6 entries instead of 8. For example, 7
                                // entries with an address show 6 plus the toggle, while 7 entries
                                // without an address show all 7 and hide the toggle.
                                if (Utils.notEmpty(personalInfo.getShomeAddr())) {
                                    llytAddress.setVisibility(View.VISIBLE);
                                    mTvAddress.setText(personalInfo.getShomeAddr());
                                    ViewOpHelper.showFullVaule(mTvAddress, personalInfo.getShomeAddr(), CrmCusDetailPersonalInfoActivity.this);
                                    if (fullPersonalInfos.size() > 6) {
                                        llytPersonalInfoOper.setVisibility(View.VISIBLE);
                                        // subList returns a view backed by fullPersonalInfos, not
                                        // a copy. It stays valid only because fullPersonalInfos is
                                        // never modified after this point in the load.
                                        filterPersonalInfos = fullPersonalInfos.subList(0, 6);

                                    } else {
                                        llytPersonalInfoOper.setVisibility(View.GONE);
                                    }
                                } else {
                                    if (fullPersonalInfos.size() > 8) {
                                        llytPersonalInfoOper.setVisibility(View.VISIBLE);
                                        filterPersonalInfos = fullPersonalInfos.subList(0, 8);

                                    } else {
                                        llytPersonalInfoOper.setVisibility(View.GONE);
                                    }
                                    llytAddress.setVisibility(View.GONE);
                                }
                                // An empty filter means nothing was cut, so the adapter gets the
                                // full list. onClick later swaps between the two lists on the same
                                // adapter instance.
                                personalInfoadapter = new CrmPersonalInfoAdapter(CrmCusDetailPersonalInfoActivity.this, filterPersonalInfos.size() == 0 ? fullPersonalInfos : filterPersonalInfos);
                                gvPersonalInfo.setAdapter(personalInfoadapter);
                                // The empty prompt is shown only when the list holds exactly one
                                // entry and there is no home address. Any other count, zero
                                // included, hides it.
                                if (fullPersonalInfos.size() == 1 && Utils.isEmpty(personalInfo.getShomeAddr())) {
                                    mTvPersonalInfoEmpty.setVisibility(View.VISIBLE);
                                } else {
                                    mTvPersonalInfoEmpty.setVisibility(View.GONE);
                                }
                                // The birthday line joins the yyyy-MM-dd date, the string form of
                                // a Lunar built from the same Calendar, and the two ProjectHelper
                                // results, separated by spaces.
                                if (personalInfo.getDbirthday() != null) {
                                    mTvCusBirthday.setVisibility(View.VISIBLE);
                                    Date birthday = personalInfo.getDbirthday();
                                    Calendar cal = Calendar.getInstance();
                                    cal.setTime(birthday);
                                    Lunar lunar = new Lunar(cal);
                                    mTvCusBirthday.setText(yymmdd.format(birthday) + " " + lunar + " " + ProjectHelper.getConstellation(birthday) + " " + ProjectHelper.getZodica(birthday));
                                } else {
                                    mTvCusBirthday.setVisibility(View.GONE);
                                }
                                // showFullVaule receives the view and the full text after setText,
                                // as it does for the address row.
                                if (Utils.notEmpty(personalInfo.getCareDateStr())) {
                                    mTvCusCareDate.setVisibility(View.VISIBLE);
                                    mTvCusCareDate.setText(personalInfo.getCareDateStr());
                                    ViewOpHelper.showFullVaule(mTvCusCareDate, personalInfo.getCareDateStr(), CrmCusDetailPersonalInfoActivity.this);
                                } else {
                                    mTvCusCareDate.setVisibility(View.GONE);
                                }
                                // Character rows are label/value pairs. Only non-empty strings are
                                // added, so the grid size ranges from 0 to 5.
                                if (Utils.notEmpty(personalInfo.getEducation())) {
                                    fullCharacterInfos.add(new Object[]{"学历：", personalInfo.getEducation()});
                                }
                                if (Utils.notEmpty(personalInfo.getCharacter())) {
                                    fullCharacterInfos.add(new Object[]{"性格：", personalInfo.getCharacter()});
                                }
                                if (Utils.notEmpty(personalInfo.getMarry())) {
                                    fullCharacterInfos.add(new Object[]{"婚姻：", personalInfo.getMarry()});
                                }
                                if (Utils.notEmpty(personalInfo.getConsume())) {
                                    fullCharacterInfos.add(new Object[]{"消费观：", personalInfo.getConsume()});
                                }
                                if (personalInfo.getHasChild() != null) {
                                    // hasChild is an Integer. Null skips the row, 1 shows "有", and
                                    // any other value, such as 0 or 2, shows "无".
                                    fullCharacterInfos.add(new Object[]{"子女：", 1 == personalInfo.getHasChild().intValue() ? "有" : "无"});
                                }
                                // Truncation to 4 rows happens only when the birthday and the care
                                // date are both present and there are more than 4 rows. For
                                // example, 5 rows without a care date are all shown, and the
                                // toggle stays hidden.
                                if (personalInfo.getDbirthday() != null && Utils.notEmpty(personalInfo.getCareDateStr()) && fullCharacterInfos.size() > 4) {
                                    llytCharacterInfoOper.setVisibility(View.VISIBLE);
                                    filterCharacterInfos = fullCharacterInfos.subList(0, 4);

                                } else {
                                    llytCharacterInfoOper.setVisibility(View.GONE);
                                }
                                // The same empty-filter rule as the personal grid applies here.
                                // The character toggle, however, builds a new adapter instead of
                                // swapping data.
                                characterInfoAdapter = new CrmCusCharacterInfoAdapter(CrmCusDetailPersonalInfoActivity.this, filterCharacterInfos.size() == 0 ? fullCharacterInfos : filterCharacterInfos);
                                gvCharacterInfo.setAdapter(characterInfoAdapter);
                                // The character section counts as empty only when it has no rows,
                                // no birthday and no care date, because those two lines sit in the
                                // same section.
                                if (fullCharacterInfos.size() == 0 && personalInfo.getDbirthday() == null && Utils.isEmpty(personalInfo.getCareDateStr())) {
                                    mTvCharacterInfoEmpty.setVisibility(View.VISIBLE);
                                } else {
                                    mTvCharacterInfoEmpty.setVisibility(View.GONE);
                                }
                                //爱好
                                int hobbyEmptyCount = 0;
                                // hobbyEmptyCount is incremented once for each habit subsection
                                // that has content: hobby, hate, taste, cuisine, diet and
                                // smoke/drink. A value of 0 therefore means all six are empty.
                                hobbyContainer.removeAllViews();
                                hobbyContainer.lineIndex = 0;
                                // Each habit subsection repeats the same pattern: clear the
                                // container, reset lineIndex, then fill it from the comma-split
                                // string or hide its row.
                                if (Utils.notEmpty(personalInfo.getLike())) {
                                    hobbyEmptyCount++;
                                    llytHobby.setVisibility(View.VISIBLE);
                                    hobbyContainer.setContentList(Arrays.asList(personalInfo.getLike().split(",")), null, 100);
                                } else {
                                    llytHobby.setVisibility(View.GONE);
                                }
                                //讨厌
                                hateContainer.removeAllViews();
                                hateContainer.lineIndex = 0;
                                if (Utils.notEmpty(personalInfo.getHate())) {
                                    hobbyEmptyCount++;
                                    llytHate.setVisibility(View.VISIBLE);
                                    hateContainer.setContentList(Arrays.asList(personalInfo.getHate().split(",")), null, 100);
                                } else {
                                    llytHate.setVisibility(View.GONE);
                                }
                                //口味
                                int foodHabitsEmptyCount = 0;
                                // foodHabitsEmptyCount counts the empty subsections among taste,
                                // cuisine and diet. It is used only to hide their shared parent
                                // group.
                                tasteContainer.removeAllViews();
                                tasteContainer.lineIndex = 0;
                                if (Utils.notEmpty(personalInfo.getTaste())) {
                                    hobbyEmptyCount++;
                                    llytTaste.setVisibility(View.VISIBLE);
                                    tasteContainer.setContentList(Arrays.asList(personalInfo.getTaste().split(",")), null, 100);
                                } else {
                                    foodHabitsEmptyCount++;
                                    llytTaste.setVisibility(View.GONE);
                                }
                                //菜系
                                cuisineContainer.removeAllViews();
                                cuisineContainer.lineIndex = 0;
                                if (Utils.notEmpty(personalInfo.getCuisine())) {
                                    hobbyEmptyCount++;
                                    llytCuisine.setVisibility(View.VISIBLE);
                                    cuisineContainer.setContentList(Arrays.asList(personalInfo.getCuisine().split(",")), null, 100);
                                } else {
                                    foodHabitsEmptyCount++;
                                    llytCuisine.setVisibility(View.GONE);
                                }
                                //饮食习惯
                                dietContainer.removeAllViews();
                                dietContainer.lineIndex = 0;
                                if (Utils.notEmpty(personalInfo.getDiet())) {
                                    hobbyEmptyCount++;
                                    llytDiet.setVisibility(View.VISIBLE);
                                    dietContainer.setContentList(Arrays.asList(personalInfo.getDiet().split(",")), null, 100);
                                } else {
                                    foodHabitsEmptyCount++;
                                    llytDiet.setVisibility(View.GONE);
                                }
                                //饮食习惯
                                if (foodHabitsEmptyCount == 3) {
                                    llytFoodHabits.setVisibility(View.GONE);
                                } else {
                                    llytFoodHabits.setVisibility(View.VISIBLE);
                                }
                                // Smoke and drink values are shown as chips, each followed by its
                                // suffix word. Either value alone is enough to show the row.
                                List<String> smokeDrink = new ArrayList<String>();
                                if (Utils.notEmpty(personalInfo.getSmoke())) {
                                    smokeDrink.add(personalInfo.getSmoke() + "抽烟");
                                }
                                if (Utils.notEmpty(personalInfo.getDrink())) {
                                    smokeDrink.add(personalInfo.getDrink() + "喝酒");
                                }

                                smokeDrinkContainer.removeAllViews();
                                smokeDrinkContainer.lineIndex = 0;
                                // The smoke/drink row counts toward hobbyEmptyCount once, whether
                                // it holds one chip or two.
                                if (smokeDrink.size() > 0) {
                                    hobbyEmptyCount++;
                                    llytSmokeDrink.setVisibility(View.VISIBLE);
                                    smokeDrinkContainer.setContentList(smokeDrink, null, 100);
                                } else {
                                    llytSmokeDrink.setVisibility(View.GONE);
                                }
                                // The habit prompt appears only when no habit subsection was
                                // filled.
                                if (hobbyEmptyCount == 0) {
                                    mTvHabitHobbyEmpty.setVisibility(View.VISIBLE);
                                } else {
                                    mTvHabitHobbyEmpty.setVisibility(View.GONE);
                                }
                                // needShowEmtpy is cleared by any of importance, status, source or
                                // remark. Department and owner are always written and do not
                                // affect the business-info prompt.
                                if (Utils.notEmpty(personalInfo.getImportantLevelStr())) {
                                    mTvImportantLevel.setVisibility(View.VISIBLE);
                                    mTvImportantLevel.setText("客户重要度：" + personalInfo.getImportantLevelStr());
                                    needShowEmtpy = false;
                                } else {
                                    mTvImportantLevel.setVisibility(View.GONE);
                                }
                                if (Utils.notEmpty(personalInfo.getCustomerStatusStr())) {
                                    mTvState.setVisibility(View.VISIBLE);
                                    mTvState.setText("客户状态：" + personalInfo.getCustomerStatusStr());
                                    needShowEmtpy = false;
                                } else {
                                    mTvState.setVisibility(View.GONE);
                                }
                                if (Utils.notEmpty(personalInfo.getCustomerFromStr())) {
                                    mTvFrom.setVisibility(View.VISIBLE);
                                    mTvFrom.setText("客户来源" + personalInfo.getCustomerFromStr());
                                    needShowEmtpy = false;
                                } else {
                                    mTvFrom.setVisibility(View.GONE);
                                }
                                // Department and owner are written with no empty check, so a null
                                // value is concatenated into the label text.
                                mTvDepartment.setText("所属部门：" + personalInfo.getSdept());
                                mTvOwner.setText("所有人：" + personalInfo.getSownerName());
                                if (Utils.notEmpty(personalInfo.getSremark())) {
                                    mTvRemark.setVisibility(View.VISIBLE);
                                    mTvRemark.setText("备注：" + personalInfo.getSremark());
                                    // Max lines is lifted before measuring, so that the posted
                                    // line count reflects the full remark and not a limit left
                                    // over from an earlier load.
                                    mTvRemark.setMaxLines(Integer.MAX_VALUE);
                                    // The measurement is posted because getLineCount returns 0
                                    // until the TextView has been laid out. Reading it directly
                                    // here would always hide the toggle.
                                    mTvRemark.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Remarks of three or more lines are clipped to two
                                            // lines with an ellipsis, and the toggle is shown;
                                            // shorter remarks are left unclipped with no toggle.
                                            remarkLines = mTvRemark.getLineCount();
                                            if (remarkLines <= 2) {
                                                mTvBusinessInfoOper.setVisibility(View.GONE);
                                            } else {
                                                mTvBusinessInfoOper.setVisibility(View.VISIBLE);
                                                mTvRemark.setMaxLines(2);
                                                mTvRemark.setEllipsize(TextUtils.TruncateAt.END);
                                            }
                                        }

                                    });
                                    needShowEmtpy = false;
                                } else {
                                    mTvRemark.setVisibility(View.GONE);
                                    // The toggle is hidden explicitly here, because no posted
                                    // measurement runs when there is no remark.
                                    mTvBusinessInfoOper.setVisibility(View.GONE);

                                }
                                // needShowEmtpy stays true only if none of importance, status,
                                // source or remark was present.
                                mTvBusinessInfoEmpty.setVisibility(!needShowEmtpy ? View.GONE : View.VISIBLE);
                                // Timestamps are guarded against null, because sdf.format would
                                // throw. The name fields next to them are set directly, even when
                                // null.
                                if (personalInfo.getDupdateTime() != null) {
                                    mTvLastModifiedTime.setText(sdf.format(personalInfo.getDupdateTime()));
                                }
                                mTvLastModifiedPerson.setText(personalInfo.getSupdaterName());
                                if (personalInfo.getDcreateTime() != null) {
                                    mTvCreateTime.setText(sdf.format(personalInfo.getDcreateTime()));
                                }
                                mTvCreatePerson.setText(personalInfo.getScreaterName());
                            } else {
                                // Shown when the business call returned no record. The same panel
                                // and message are used by the exception path below.
                                llytFail.setVisibility(View.VISIBLE);
                                mTvFailMsg.setText("获取详细资料失败");
                            }
                        }
                    });
                } catch (Exception e) {
                    // views may only be touched on the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The failure panel is shown for any exception from the load. The
                            // loading panel is not hidden on this path.
                            llytFail.setVisibility(View.VISIBLE);
                            mTvFailMsg.setText("获取详细资料失败");
                        }
                    });
                    // The stack trace is printed after the UI update is queued, so logging does
                    // not delay the failure panel.
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Reads personalInfo, so it relies on a load that has stored a non-null record. The answer is
     * a plain substring test on the privilege string.
     */
    private boolean hasDeleteRole() {
        //1011 为删除权限码
        String rolelist = personalInfo.getPrivilegeStr();
        // An empty or null privilege string grants nothing. Both permission checks return false in
        // that case.
        if (Utils.notEmpty(rolelist) && rolelist.contains("1011")) {
            return true;
        }
        return false;
    }

    /**
     * Edit rights are granted when the record's privilege string contains "1010". The same null
     * precondition as hasDeleteRole applies.
     */
    private boolean hasEditRole() {
        String rolelist = personalInfo.getPrivilegeStr();
        if (Utils.notEmpty(rolelist) && rolelist.contains("1010")) {
            return true;
        }
        return false;
    }

    /**
     * Binds the toolbar, edit icons, empty prompts and expand toggles to onClick. The header edit
     * text is bound later, in the load callback.
     */
    private void initEvent() {
        ivBack.setOnClickListener(this);
        ivEditBusinessInfo.setOnClickListener(this);
        ivEditCharacterInfo.setOnClickListener(this);
        ivEditHabitInfo.setOnClickListener(this);
        ivEditPersonInfo.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);
        mTvTagsOper.setOnClickListener(this);
        mTvBusinessInfoOper.setOnClickListener(this);
        mTvBusinessInfoEmpty.setOnClickListener(this);
        mTvCharacterInfoEmpty.setOnClickListener(this);
        mTvHabitHobbyEmpty.setOnClickListener(this);
        mTvPersonalInfoEmpty.setOnClickListener(this);
        mTvPersonalInfoOper.setOnClickListener(this);
        mTvCharacterInfoOper.setOnClickListener(this);
    }

    /**
     * The "展开" label marks a section as collapsed. onClick compares against this exact text to
     * decide the next state.
     */
    private void initOperText() {
        mTvTagsOper.setText("展开");
        mTvBusinessInfoOper.setText("展开");
        mTvPersonalInfoOper.setText("展开");
        mTvCharacterInfoOper.setText("展开");
    }

    /**
     * Must run after setContentView and before initEvent, which dereferences these fields.
     */
    private void initViews() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivEditPersonInfo = (ImageView) findViewById(R.id.iv_edit_person_info);
        ivEditCharacterInfo = (ImageView) findViewById(R.id.iv_edit_character_info);
        ivEditHabitInfo = (ImageView) findViewById(R.id.iv_edit_habit_info);
        ivEditBusinessInfo = (ImageView) findViewById(R.id.iv_edit_business_info);
        ivEditSystemInfo = (ImageView) findViewById(R.id.iv_edit_system_info);
        mTvCusName = (TextView) findViewById(R.id.tv_cus_name);
        mTvCusEdit = (TextView) findViewById(R.id.tv_cus_edit);
        mTvTagsOper = (TextView) findViewById(R.id.tv_tags_oper);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mTvPersonalInfoOper = (TextView) findViewById(R.id.tv_personal_info_oper);
        mTvCusBirthday = (TextView) findViewById(R.id.tv_cus_birthday);
        mTvCusCareDate = (TextView) findViewById(R.id.tv_cus_care_date);
        mTvImportantLevel = (TextView) findViewById(R.id.tv_important_level);
        mTvState = (TextView) findViewById(R.id.tv_state);
        mTvFrom = (TextView) findViewById(R.id.tv_from);
        mTvDepartment = (TextView) findViewById(R.id.tv_department);
        mTvOwner = (TextView) findViewById(R.id.tv_owner);
        mTvRemark = (TextView) findViewById(R.id.tv_remark);
        mTvBusinessInfoOper = (TextView) findViewById(R.id.tv_business_info_oper);
        mTvLastModifiedTime = (TextView) findViewById(R.id.tv_last_modified_time);
        mTvLastModifiedPerson = (TextView) findViewById(R.id.tv_last_modified_person);
        mTvCreateTime = (TextView) findViewById(R.id.tv_create_time);
        mTvCreatePerson = (TextView) findViewById(R.id.tv_create_person);
        mTvDelete = (TextView) findViewById(R.id.tv_delete);
        mTvPersonalInfoEmpty = (TextView) findViewById(R.id.tv_personal_info_empty);
        mTvHabitHobbyOper = (TextView) findViewById(R.id.tv_habit_hobby_oper);
        mTvCharacterInfoEmpty = (TextView) findViewById(R.id.tv_character_info_empty);
        mTvHabitHobbyEmpty = (TextView) findViewById(R.id.tv_habit_hobby_empty);
        mTvBusinessInfoEmpty = (TextView) findViewById(R.id.tv_business_info_empty);
        mTvCharacterInfoOper = (TextView) findViewById(R.id.tv_character_info_oper);
        mTvFailMsg = (TextView) findViewById(R.id.tv_fail_message);

        llytTags = (LinearLayout) findViewById(R.id.llyt_tags);
        llytHobby = (LinearLayout) findViewById(R.id.llyt_hobby);
        llytHate = (LinearLayout) findViewById(R.id.llyt_hate);
        llytFoodHabits = (LinearLayout) findViewById(R.id.llyt_food_habits);
        llytTaste = (LinearLayout) findViewById(R.id.llyt_taste);
        llytCuisine = (LinearLayout) findViewById(R.id.llyt_cuisine);
        llytDiet = (LinearLayout) findViewById(R.id.llyt_diet);
        llytSmokeDrink = (LinearLayout) findViewById(R.id.llyt_smoke_drink);
        llytHabitHobbyOper = (LinearLayout) findViewById(R.id.llyt_habit_hobby_oper);
        llytLoading = (LinearLayout) findViewById(R.id.llyt_loading);
        llytPersonalInfoOper = (LinearLayout) findViewById(R.id.llyt_personal_info_oper);
        llytCharacterInfoOper = (LinearLayout) findViewById(R.id.llyt_character_info_oper);
        llytFail = (LinearLayout) findViewById(R.id.llyt_fail);
        llytAddress = (LinearLayout) findViewById(R.id.llyt_address);

        tagContainer = (AutoChangeLinearlayout) findViewById(R.id.tag_container);
        hobbyContainer = (AutoChangeLinearlayout) findViewById(R.id.hobby_container);
        hateContainer = (AutoChangeLinearlayout) findViewById(R.id.hate_container);
        tasteContainer = (AutoChangeLinearlayout) findViewById(R.id.taste_container);
        cuisineContainer = (AutoChangeLinearlayout) findViewById(R.id.cuisine_container);
        dietContainer = (AutoChangeLinearlayout) findViewById(R.id.diet_container);
        smokeDrinkContainer = (AutoChangeLinearlayout) findViewById(R.id.smoke_drink_container);

        gvPersonalInfo = (NoScrollGridView) findViewById(R.id.gv_personal_info);
        gvCharacterInfo = (NoScrollGridView) findViewById(R.id.gv_character_info);

        // Names longer than five characters are cut to their first five, followed by "...". For
        // example, a seven-character name shows five characters plus the dots. A null name is
        // passed through to setText unchanged.
        if (Utils.notEmpty(customerName)) {
            if (customerName.length() > 5) {
                customerName = customerName.substring(0, 5) + "...";
            }
        }
        mTvCusName.setText(customerName);
        // Kept hidden until the load confirms edit rights, so the header edit action is never
        // offered before a record exists.
        mTvCusEdit.setVisibility(View.GONE);

    }

    @Override
    public void onBtnClicked(String btnText, Object o) {
        // Only the confirm button text starts the delete. Any other button from the popup is
        // ignored.
        if (btnText.equals("确认")) {
            deleteCusOper();
        }
    }

    /**
     * Runs the delete off the main thread and reports the result with a toast on the UI thread. A
     * false return and an exception lead to the same "删除失败" toast.
     */
    private void deleteCusOper() {
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Exceptions here are printed and reported with the failure toast.
                    final boolean success = CustomerBz.deleteCusPersonal(customerId);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On success the screen closes, and two broadcasts go out. One is the
                            // global customer-change action with type 2, pType "personal" and the
                            // id; the other is the local "REFRESH_HOME_LIST" event.
                            if (success) {
                                ToastHelper.displayToastShort(CrmCusDetailPersonalInfoActivity.this, "删除成功");
                                // finish only schedules the close, so the broadcasts below are
                                // still sent from this instance.
                                finish();
                                Intent intent = new Intent("com.crm.customerChangeAction");
                                // Type 2 does not match the receiver's case 4, so this screen's
                                // own receiver ignores the delete broadcast it sends.
                                intent.putExtra("type", 2);
                                intent.putExtra("pType", "personal");
                                intent.putExtra("customerId", customerId);
                                sendBroadcast(intent);

                                LocalBroadcastManager.getInstance(CrmCusDetailPersonalInfoActivity.this).sendBroadcast(new Intent("REFRESH_HOME_LIST"));

                            } else {
                                ToastHelper.displayToastShort(CrmCusDetailPersonalInfoActivity.this, "删除失败");
                            }
                        }
                    });
                } catch (Exception e) {
                    // This toast shows the same failure text as the false-return branch, so the
                    // user cannot tell the two apart.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastHelper.displayToastShort(CrmCusDetailPersonalInfoActivity.this, "删除失败");
                        }
                    });
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();

        } else if (id == R.id.tv_tags_oper) {
            // Clicking while the label reads "展开" opens the section, and the label becomes "收起".
            // Otherwise the section is collapsed again.
            boolean open = "展开".equals(mTvTagsOper.getText().toString());
            mTvTagsOper.setText(open ? "收起" : "展开");
            tagContainer.setLinesOpenOrHide(open);

        } else if (id == R.id.tv_business_info_oper) {
            boolean open = "展开".equals(mTvBusinessInfoOper.getText().toString());
            mTvBusinessInfoOper.setText(open ? "收起" : "展开");
            // Expanding lifts the line limit. Collapsing reapplies the two-line clip and ellipsis
            // that the posted measurement set.
            if (open) {
                mTvRemark.setMaxLines(Integer.MAX_VALUE);
            } else {
                mTvRemark.setMaxLines(2);
                mTvRemark.setEllipsize(TextUtils.TruncateAt.END);
            }

        } else if (id == R.id.tv_personal_info_oper) {
            boolean open = "展开".equals(mTvPersonalInfoOper.getText().toString());
            mTvPersonalInfoOper.setText(open ? "收起" : "展开");
            if (open) {
                // Swaps the list on the existing adapter and refreshes it. This toggle is visible
                // only when the filter list is non-empty, so collapsing never switches to an empty
                // list.
                personalInfoadapter.mData = fullPersonalInfos;
                personalInfoadapter.notifyDataSetChanged();
            } else {
                personalInfoadapter.mData = filterPersonalInfos;
                personalInfoadapter.notifyDataSetChanged();
            }

        } else if (id == R.id.tv_character_info_oper) {
            boolean open = "展开".equals(mTvCharacterInfoOper.getText().toString());
            mTvCharacterInfoOper.setText(open ? "收起" : "展开");
            // Unlike the personal grid, a new adapter is built and attached on each toggle.
            characterInfoAdapter = new CrmCusCharacterInfoAdapter(this, open ? fullCharacterInfos : filterCharacterInfos);
            gvCharacterInfo.setAdapter(characterInfoAdapter);

        } else if (id == R.id.tv_cus_edit) {
            // Only the header edit action checks the network first. The section edit icons go
            // straight to the permission check.
            if (!BaseHelper.hasInternet(this)) {
                ToastHelper.displayToastShort(this, "当前网络有问题");
                return;
            }
            if (!hasEditRole()) {
                ToastHelper.displayToastShort(this, "您没有权限编辑资料");
                return;
            }
            // The header edit opens the edit screen with a third argument of 0, the same as the
            // personal-info icon. The other sections pass 3 for business, 2 for habits and 1 for
            // character.
            IntentHelp.toCusAddPersonalActivity(this, 2, 0, ProjectHelper.convertContactParam(personalInfo));

        } else if (id == R.id.iv_edit_business_info || id == R.id.tv_business_info_empty) {
            if (!hasEditRole()) {
                ToastHelper.displayToastShort(this, "您没有权限编辑资料");
                return;
            }
            IntentHelp.toCusAddPersonalActivity(this, 2, 3, ProjectHelper.convertContactParam(personalInfo));

        } else if (id == R.id.iv_edit_person_info || id == R.id.tv_personal_info_empty) {
            if (!hasEditRole()) {
                ToastHelper.displayToastShort(this, "您没有权限编辑资料");
                return;
            }
            IntentHelp.toCusAddPersonalActivity(this, 2, 0, ProjectHelper.convertContactParam(personalInfo));

        } else if (id == R.id.iv_edit_habit_info || id == R.id.tv_habit_hobby_empty) {
            if (!hasEditRole()) {
                ToastHelper.displayToastShort(this, "您没有权限编辑资料");
                return;
            }
            IntentHelp.toCusAddPersonalActivity(this, 2, 2, ProjectHelper.convertContactParam(personalInfo));

        } else if (id == R.id.iv_edit_character_info || id == R.id.tv_character_info_empty) {
            if (!hasEditRole()) {
                ToastHelper.displayToastShort(this, "您没有权限编辑资料");
                return;
            }
            IntentHelp.toCusAddPersonalActivity(this, 2, 1, ProjectHelper.convertContactParam(personalInfo));

        } else if (id == R.id.tv_delete) {
            // Without the delete privilege, only a toast is shown. With it, a confirm popup
            // anchored to the clicked view is shown, whose confirm button reaches onBtnClicked.
            if (!hasDeleteRole()) {
                ToastHelper.displayToastShort(this, "您没有权限删除客户");
                return;
            }
            CustomerDelEnsurePop pop = new CustomerDelEnsurePop(this, this);
            pop.show(v, "是否删除该客户！", null);

        }
    }

    //  客户列表操作广播监听器
    class CustomerListChangeReceiver extends BroadcastReceiver {

        /**
         * Reloads the record when a customer-change broadcast with type 4 arrives. Other types,
         * and a missing type (read as 1), do nothing.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // getAction is dereferenced directly. The filter used at registration admits only this
            // action, so it is never null here.
            if (intent.getAction().equals("com.crm.customerChangeAction")) {
                if (intent.getAction().equals("com.crm.customerChangeAction")) {
                    int type = intent.getIntExtra("type", 1);
                    switch (type) {
                        case 4:
                            // The reload runs on the thread pool again and rebuilds every section,
                            // resetting all toggles to collapsed.
                            getCusPersonalInfo();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

}
