/*
 * Shows the work screen: a row of tab buttons above a pager of fragments, both ordered by a
 * comma-separated menu string kept in shared preferences, plus a growth panel with avatar, level,
 * points, progress bar, gift and lottery counts. onCreate runs initView, initMenu, initFragment,
 * initViewPager and initEven in that order, because each later step reads views or lists that an
 * earlier one built. A tab and its page appear only when the menu entry is one of four known types
 * and AppFactory reports the matching component, and getTabIndex derives pager positions from that
 * same rule. On each resume the growth panel first shows values cached in the PBL_GrowUpData
 * preferences. A worker thread then fetches fresh values, which the UI thread shows and writes
 * back to that cache.
 */
package com.nd.erp.cloudoffice.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.android.skin.base.BaseFragmentActivity;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.erp.cloudoffice.R;
import com.nd.erp.cloudoffice.adapter.PageFragmentAdapter;
import com.nd.erp.cloudoffice.bz.BzGrowUp;
import com.nd.erp.cloudoffice.entity.EnGrowUp;
import com.nd.erp.cloudoffice.fragment.ApproveFragment;
import com.nd.erp.cloudoffice.fragment.CustomerFragment;
import com.nd.erp.cloudoffice.fragment.TimeNotFragment;
import nd.erp.android.control.NDGradeProgressBar;
import com.nd.android.cloudoffice.widget.NoScrollViewPager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nd.erp.android.app.NDApp;
import nd.erp.sdk.ErpUserConfig;
import nd.erp.sdk.data.SharedPreferencesHelper;
import nd.erp.sdk.util.BaseHelper;
import nd.erp.sdk.util.ToastHelper;

/**
 * Implements OnClickListener itself only for the org and invite icons; tabs, avatar, gifts and
 * lottery use their own listeners.
 */
public class CloudOfficeWorkActivity extends BaseFragmentActivity implements OnClickListener {

    /**
     * 事件类型
     */
    private final static String TYPE_SCHEDULE = "schedule";
    /**
     * These are the tokens expected in the stored menu string; entries are trimmed before
     * comparison, so "schedule, task" still matches, but case must be exact.
     */
    private final static String TYPE_APPROVE = "approve";
    private final static String TYPE_CUSTOMER = "customer";
    private final static String TYPE_TASK = "task";

    /**
     * component
     */
    private final static String COM_SCHEDULE = "com.nd.erp.timetable";
    private final static String COM_CUSTOMER = "com.nd.cloudoffice.customer";
    private final static String COM_APPROVE = "com.nd.cloudoffice.cloudoffice-esop";
    private final static String COM_TASK = "com.nd.erp.todo";
    private final static String COM_QUEST = "com.nd.cloudoffice.invite";
    private final static String COM_ORG = "com.nd.cloudoffice.org";

    /**
     * 成长体系
     */
    private ImageView im_face;// 头像
    private TextView im_level;// 等级
    private TextView im_jifen;// 积分
    /**
     * Shows the percent of the current grade band as progress, and the points earned inside that
     * band as text.
     */
    private NDGradeProgressBar myBar;
    private TextView lotteryDraw_txv;
    private TextView gifts_txv;

    /**
     * Written on the worker thread after each server fetch, and set to null when all attempts
     * fail; the UI update reads its own captured copy instead of this field.
     */
    private EnGrowUp enGrowUp;

    private ImageView mAddImage;

    private Context mContext;
    private TextView mTitle;

    private LinearLayout mMenuContainer;
    private ImageView mOrgImage;
    private NoScrollViewPager mViewPager;

    /**
     * Each tab's views stay null when its type is missing from the menu or its component is
     * absent, which is why resetViewColor and initEven check them; if a type is listed twice,
     * these hold the last inflated copy.
     */
    private View mViewTime;
    private TextView mTextTime;
    private ImageView mImageTime;

    private View mViewApprove;
    private TextView mTextApprove;
    private ImageView mImageApprove;

    private View mViewCustomer;
    private TextView mTextCustomer;
    private ImageView mImageCustomer;

    private View mViewTask;
    private TextView mTextTask;
    private ImageView mImageTask;

    /**
     * Raw order string read in onCreate; menus holds its split, and every init step and
     * getTabIndex walk that array in the same order.
     */
    private String menu = "";
    private String[] menus;

    private PageFragmentAdapter adapter = null;
    private ArrayList<Fragment> fragmentArrayList;

    public CloudOfficeWorkActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cloud_home_work_activity);

        mContext = this;

        // A missing or empty stored value falls back to the default order schedule, customer,
        // approve, task.
        SharedPreferences preferences = this.getSharedPreferences("cloud_home_menu", Context.MODE_PRIVATE);
        menu = preferences.getString("menu_title_bar", "");
        if (TextUtils.isEmpty(menu)) {
            menu = TYPE_SCHEDULE+","+TYPE_CUSTOMER+","+TYPE_APPROVE+","+ TYPE_TASK;
        }

        // String.split drops trailing empty strings, so a stored value made only of commas gives
        // an empty array and takes the else branch in initViewPager.
        menus = menu.split(",");
        // The order matters: initMenu fills the tab views that initViewPager and initEven use, and
        // initFragment builds the list the pager adapter is given.
        initView();
        initMenu();
        initFragment();
        initViewPager();
        initEven();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the growth panel is refreshed each time the screen comes back
        // to the foreground, not only once on creation.
        InitAllData();
    }

    /**
     * 初始化成长体系
     */
    public void InitAllData() {
        // The avatar is loaded only when both ids are present, since both are parsed with
        // Long.parseLong for the uc id lookup; a non-numeric value would throw
        // NumberFormatException here.
        if (!TextUtils.isEmpty(CloudPersonInfoBz.getComId()) && !TextUtils.isEmpty(CloudPersonInfoBz.getPersonId())) {
            long ucId = PeopleDao.getUcIdByPId(Long.parseLong(CloudPersonInfoBz.getComId()), Long.parseLong(CloudPersonInfoBz.getPersonId()));
            ImagesLoader.getInstance(mContext).displayAvatar(ucId, im_face);
        }
        // Cached values are shown first so the panel has content while the network call runs; a
        // successful fetch overwrites them later.
        getLocalGrowUpData();
        getGrowUpInfoFromServer();
    }

    /**
     * 从本地获取
     */
    private void getLocalGrowUpData() {
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(mContext, "PBL_GrowUpData");
        SharedPreferences mySharedPreferences = sharedPreferencesHelper.getSharedPreferences();

        // The cache holds whoever was saved last; its values are shown only when the stored userID
        // equals the current user code, otherwise the views keep their previous text.
        String msUserId = mySharedPreferences.getString("userID", "");
        String srUserId = ErpUserConfig.getInstance().getUserCode();
        if (!msUserId.equals(srUserId)) return;

        // Missing keys fall back to level 1 and zero for every count and for the progress.
        int Level = mySharedPreferences.getInt("Level", 1);
        int AvailableJF = mySharedPreferences.getInt("AvailableJF", 0);
        int jf_a = mySharedPreferences.getInt("jf_a", 0);// 当前总积分与当前等级积分差--rank_Score
        int progress = mySharedPreferences.getInt("progress", 0);// --进度
        int lotteryDraw = mySharedPreferences.getInt("lotteryDraw", 0);
        int gifts = mySharedPreferences.getInt("gifts", 0);

        im_level.setText(Level + "");
        im_jifen.setText(AvailableJF + "");
        myBar.setProgress(progress);
        myBar.setText(jf_a + "");

        // Gift and lottery counts use the same fixed opaque yellow color.
        gifts_txv.setTextColor(0xFFFFDF4B);
        gifts_txv.setText(gifts + "");
        lotteryDraw_txv.setText(lotteryDraw + "");
        lotteryDraw_txv.setTextColor(0xFFFFDF4B);
    }

    /**
     * 从服务器获取
     */
    private void getGrowUpInfoFromServer() {

        // Without a connection nothing is fetched and a long toast is shown; the panel keeps what
        // getLocalGrowUpData displayed.
        if (BaseHelper.hasInternet(mContext)) {
            // BzGrowUp is called synchronously, so the fetch runs on the shared NDApp pool and
            // views are touched only inside runOnUiThread.
            NDApp.threadPool.submit(new Runnable() {

                @Override
                public void run() {
                    int retryCount = 3;
                    EnGrowUp result = null;
                    // Up to three attempts, back to back with no delay, until the call returns
                    // non-null. Each task keeps its own result and hands it to the UI
                    // runnable below.
                    while (retryCount-- > 0) {
                        result = BzGrowUp.getGrowUpInfoAndCheck(CloudPersonInfoBz.getPersonId(), "1");

                        if (result != null) {
                            break;
                        }
                    }
                    // The field is written from this worker thread.
                    enGrowUp = result;
                    final EnGrowUp fetched = result;

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // This local shadows the field of the same name, so the block reads
                            // the value captured for this task even if a later fetch has already
                            // replaced the field.
                            final EnGrowUp enGrowUp = fetched;

                            // A null result after all three attempts leaves both the panel and the
                            // cache unchanged.
                            if (enGrowUp != null) {

                                int Level = enGrowUp.getGrade();// 显示当前等级
                                int zhstr = enGrowUp.getJiFen();
                                int thisGradeJF = enGrowUp.getThisGradeJF();
                                int nextGreadeJF = enGrowUp.getNextGradeJF();
                                int rank_Score = zhstr;// 当前积分
                                int AvailableJF = enGrowUp.getAvailableJF();

                                im_level.setText(Level + "");// 分类级别
                                im_jifen.setText(AvailableJF + "");

                                //计算成长值进度 百分比
                                int progress = (int) ((rank_Score - thisGradeJF) * 100.0 / ((nextGreadeJF - thisGradeJF) * 1.0));
                                if (progress > 100) {
                                    progress = 100;
                                }

                                myBar.setProgress(progress);
                                // The bar text is the points earned inside the band, 50 in the
                                // example above, the same figure saved as jf_a.
                                myBar.setText((rank_Score - thisGradeJF) + "");

                                gifts_txv.setText(enGrowUp.getGifts() + "");

                                lotteryDraw_txv.setText(enGrowUp.getLotteryDraw() + "");

                                // Saving only after a successful fetch keeps the last good values
                                // in the cache for the next getLocalGrowUpData call.
                                saveLocalGrawUpData(CloudPersonInfoBz.getPersonId(), enGrowUp);
                            }

                        }
                    });

                }
            });

        } else {
            ToastHelper.displayToastLong(mContext, getResources().getString(R.string.cloudhome_network_error));
        }

    }

    /**
     * 存储成长体系数据
     */
    private void saveLocalGrawUpData(String srUserId, EnGrowUp enGrowUp) {
        // Writes to the same PBL_GrowUpData file that getLocalGrowUpData reads; of these keys only
        // Level, AvailableJF, jf_a, progress, lotteryDraw and gifts are read back in this class.
        SharedPreferences.Editor mySharedPreferences = SharedPreferencesHelper.getEditor(mContext, "PBL_GrowUpData", Context.MODE_PRIVATE);
        // getLocalGrowUpData compares this stored value with ErpUserConfig's user code before it
        // shows anything.
        mySharedPreferences.putString("userID", srUserId);
        mySharedPreferences.putInt("Star", enGrowUp.getGameStar());
        mySharedPreferences.putInt("Level", enGrowUp.getGrade());// 显示当前等级
        mySharedPreferences.putInt("Coin", enGrowUp.getCoin());
        mySharedPreferences.putInt("AvailableJF", enGrowUp.getAvailableJF());
        // 当前总积分与当前等级积分差--rank_Score
        mySharedPreferences.putInt("jf_a", enGrowUp.getJiFen() - enGrowUp.getThisGradeJF());
        // --进度
        double progress1 = ((enGrowUp.getJiFen() - enGrowUp.getThisGradeJF()) * 100 / (enGrowUp.getNextGradeJF() - (enGrowUp.getThisGradeJF() * 1.0)));
        if (progress1 > 100) {
            progress1 = 100;
        }
        mySharedPreferences.putInt("progress", (int) progress1);
        mySharedPreferences.putInt("lotteryDraw", enGrowUp.getLotteryDraw());
        mySharedPreferences.putInt("gifts", enGrowUp.getGifts());
        mySharedPreferences.putString("Sex", enGrowUp.getSex());
        mySharedPreferences.putString("BirthDay", enGrowUp.getBirthday());
        mySharedPreferences.putString("JoinDay", enGrowUp.getJoinDay());
        mySharedPreferences.putInt("IsSigned", enGrowUp.getIsSigned());
        mySharedPreferences.putInt("IsSignOut", enGrowUp.getIsSignOuted());
        mySharedPreferences.putInt("SignNum", enGrowUp.getSignNum());
        // commit writes synchronously on the calling UI thread, and its boolean result is ignored.
        mySharedPreferences.commit();
    }

    /**
     * Builds the pager pages in menu order, one fragment per entry whose type is known and whose
     * component is installed; unknown or uninstalled entries add nothing, which is what
     * getTabIndex assumes when it counts positions.
     */
    private void initFragment() {

        fragmentArrayList = new ArrayList<>();
        int length = menus.length;

        for (int i = 0; i < length; i++) {

            String entry = menus[i].trim();

            // The schedule page class comes from the component's eventList page and is created by
            // reflection through its no-arg constructor; a failure is only printed and adds no
            // page, so later pages sit one position earlier than getTabIndex reports.
            if (entry.equals(TYPE_SCHEDULE) && AppFactory.instance().getComponent(COM_SCHEDULE) != null) {

                PageUri page = new PageUri("cmp://" + COM_SCHEDULE + "/eventList");
                PageWrapper pageWrapper = AppFactory.instance().getPage(mContext, page);

                if (pageWrapper != null) {
                    try {
                        fragmentArrayList.add((Fragment) Class.forName(pageWrapper.getClassName()).newInstance());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // When the component is installed but gives no such page, a TimeNotFragment
                    // placeholder keeps one page per tab.
                    fragmentArrayList.add(new TimeNotFragment());
                }
            } else if (entry.equals(TYPE_CUSTOMER) && AppFactory.instance().getComponent(COM_CUSTOMER) != null) {

                fragmentArrayList.add(new CustomerFragment());
            } else if (entry.equals(TYPE_APPROVE) && AppFactory.instance().getComponent(COM_APPROVE) != null) {

                fragmentArrayList.add(new ApproveFragment());
            } else if (entry.equals(TYPE_TASK) && AppFactory.instance().getComponent(COM_TASK) != null) {

                PageUri page = new PageUri("cmp://" + COM_TASK + "/MainTodoFragment");
                PageWrapper pageWrapper = AppFactory.instance().getPage(mContext, page);
                if (pageWrapper != null) {
                    try {
                        fragmentArrayList.add((Fragment) Class.forName(pageWrapper.getClassName()).newInstance());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    fragmentArrayList.add(new TimeNotFragment());
                }
            }
        }
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.title_bar_title);
        mOrgImage = (ImageView) findViewById(R.id.image_org);
        mAddImage = (ImageView) findViewById(R.id.image_add);

        // The org and invite icons follow the same installed-component rule as the tabs; a GONE
        // icon still gets a listener in initEven but cannot be tapped.
        if (AppFactory.instance().getComponent(COM_ORG) != null) {
            mOrgImage.setVisibility(View.VISIBLE);
        } else {
            mOrgImage.setVisibility(View.GONE);
        }

        if (AppFactory.instance().getComponent(COM_QUEST) != null) {
            mAddImage.setVisibility(View.VISIBLE);
        } else {
            mAddImage.setVisibility(View.GONE);
        }

        mTitle.setText(getResources().getString(R.string.CloudWork_work));
        mMenuContainer = (LinearLayout) findViewById(R.id.menu_contain);
        mViewPager = (NoScrollViewPager) findViewById(R.id.vpNewsList);

        im_face = (ImageView) findViewById(R.id.im_face);
        im_level = (TextView) findViewById(R.id.im_level);
        im_jifen = (TextView) findViewById(R.id.im_jifen);
        myBar = (NDGradeProgressBar) findViewById(R.id.myBar);

        lotteryDraw_txv = (TextView) findViewById(R.id.lotteryDraw_txv);
        gifts_txv = (TextView) findViewById(R.id.gifts_txv);

        myBar.setBarBackground(R.drawable.cloudhome_gradeprogressbar);
        myBar.setTextColor(Color.WHITE);
        myBar.setTextSize(10);
    }

    private void initMenu() {
        if (menus != null && menus.length > 0) {
            // Clears whatever the container already holds before the tabs and dividers are added.
            mMenuContainer.removeAllViews();

            int length = menus.length;
            for (int i = 0; i < length; i++) {
                String entry = menus[i].trim();

                if (entry.equals(TYPE_SCHEDULE) && AppFactory.instance().getComponent(COM_SCHEDULE) != null) {
                    mViewTime = LayoutInflater.from(mContext).inflate(R.layout.cloud_home_work_schedule, null);
                    // Every tab gets weight 1, while the dividers below use wrap_content without a
                    // weight.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                    mViewTime.setLayoutParams(params);
                    mTextTime = (TextView) mViewTime.findViewById(R.id.text_time);
                    mImageTime = (ImageView) mViewTime.findViewById(R.id.image_time);
                    mMenuContainer.addView(mViewTime);
                } else if (entry.equals(TYPE_CUSTOMER) && AppFactory.instance().getComponent(COM_CUSTOMER) != null) {
                    mViewCustomer = LayoutInflater.from(mContext).inflate(R.layout.cloud_home_work_customer, null);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                    mViewCustomer.setLayoutParams(params);
                    mTextCustomer = (TextView) mViewCustomer.findViewById(R.id.text_customer);
                    mImageCustomer = (ImageView) mViewCustomer.findViewById(R.id.image_customer);
                    mMenuContainer.addView(mViewCustomer);

                } else if (entry.equals(TYPE_APPROVE) && AppFactory.instance().getComponent(COM_APPROVE) != null) {
                    mViewApprove = LayoutInflater.from(mContext).inflate(R.layout.cloud_home_work_approve, null);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                    mViewApprove.setLayoutParams(params);
                    mTextApprove = (TextView) mViewApprove.findViewById(R.id.text_approve);
                    mImageApprove = (ImageView) mViewApprove.findViewById(R.id.image_approve);
                    mMenuContainer.addView(mViewApprove);

                } else if (entry.equals(TYPE_TASK) && AppFactory.instance().getComponent(COM_TASK) != null) {
                    mViewTask = LayoutInflater.from(mContext).inflate(R.layout.cloud_home_work_task, null);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                    mViewTask.setLayoutParams(params);
                    mTextTask = (TextView) mViewTask.findViewById(R.id.text_task);
                    mImageTask = (ImageView) mViewTask.findViewById(R.id.image_task);
                    mMenuContainer.addView(mViewTask);
                }

                // A divider follows every position but the last, whether or not this entry made a
                // tab; e.g. schedule,foo,task gives schedule, divider, divider, task.
                if (i != length - 1) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    View image = LayoutInflater.from(mContext).inflate(R.layout.cloud_home_work_imageview, null);
                    image.setLayoutParams(params);
                    mMenuContainer.addView(image);
                }
            }
        }
    }

    private void initViewPager() {
        adapter = new PageFragmentAdapter(super.getSupportFragmentManager(),
                fragmentArrayList);
        mViewPager.setAdapter(adapter);
        // The pager keeps up to two pages on either side of the current one alive, instead of the
        // default of one.
        mViewPager.setOffscreenPageLimit(2);

        // 重置界面显示颜色
        resetViewColor();

        // Only the first entry decides the starting page and highlight; if it is unknown or its
        // component is absent, no branch matches, so the pager stays on its default first page
        // with no tab highlighted.
        if (menus != null && menus.length > 0) {
            String entry = menus[0].trim();

            if (entry.equals(TYPE_SCHEDULE) && AppFactory.instance().getComponent(COM_SCHEDULE) != null) {
                // For the default order with every component installed this gives index 0.
                int index = getTabIndex(TYPE_SCHEDULE);
                mViewPager.setCurrentItem(index);
                mTextTime.setTextColor(getResources()
                        .getColor(R.color.cloud_home_tag_normal_select));
                mImageTime.setImageDrawable(getResources().getDrawable(R.drawable.cloudhome_time_press));
            } else if (entry.equals(TYPE_CUSTOMER) && AppFactory.instance().getComponent(COM_CUSTOMER) != null) {
                int index = getTabIndex(TYPE_CUSTOMER);
                mViewPager.setCurrentItem(index);
                mTextCustomer.setTextColor(getResources()
                        .getColor(R.color.cloud_home_tag_normal_select));
                mImageCustomer.setImageDrawable(getResources().getDrawable(R.drawable.cloudhome_customer_press));
            } else if (entry.equals(TYPE_APPROVE) && AppFactory.instance().getComponent(COM_APPROVE) != null) {
                int index = getTabIndex(TYPE_APPROVE);
                mViewPager.setCurrentItem(index);
                mTextApprove.setTextColor(getResources()
                        .getColor(R.color.cloud_home_tag_normal_select));
                mImageApprove.setImageDrawable(getResources().getDrawable(R.drawable.cloudhome_approve_press));
            } else if (entry.equals(TYPE_TASK) && AppFactory.instance().getComponent(COM_TASK) != null) {
                int index = getTabIndex(TYPE_TASK);
                mViewPager.setCurrentItem(index);
                mTextTask.setTextColor(getResources()
                        .getColor(R.color.cloud_home_tag_normal_select));
                mImageTask.setImageDrawable(getResources().getDrawable(R.drawable.cloudhome_task_press));
            }

        } else {
            // Reached when the split gave no entries, as with a stored value of only commas; page
            // 0 is selected and the schedule highlight is applied.
            mViewPager.setCurrentItem(0);
            mTextTime.setTextColor(getResources()
                    .getColor(R.color.cloud_home_tag_normal_select));
            mImageTime.setImageDrawable(getResources().getDrawable(R.drawable.cloudhome_time_press));
        }
    }

    /**
     * Returns the pager position of the tab for eventType, counting only earlier entries whose
     * component is installed, or -1 when no trimmed entry equals eventType. The position matches
     * a tab only while every installed entry adds exactly one fragment.
     */
    private int getTabIndex(String eventType) {
        int index = 0;
        // With a null or empty menus array the loop is skipped and 0 is returned, not -1.
        if (menus != null && menus.length > 0) {
            for (String m : menus) {
                String entry = m.trim();
                if (entry.equals(eventType)) {
                    return index;
                }
                // Uninstalled entries add nothing to the count; e.g. with schedule, customer,
                // approve, task and no customer component, approve gets 1.
                if (isTabInstalled(entry)) {
                    index++;
                }
            }
            index = -1;
        }
        return index;
    }

    /**
     * Maps a menu token to its component id; any other token maps to null and counts as not
     * installed, matching the entries that initFragment and initMenu skip.
     */
    private boolean isTabInstalled(String entry) {
        String com = entry.equals(TYPE_SCHEDULE) ? COM_SCHEDULE : entry.equals(TYPE_CUSTOMER) ? COM_CUSTOMER
                : entry.equals(TYPE_APPROVE) ? COM_APPROVE : entry.equals(TYPE_TASK) ? COM_TASK : null;
        return com != null && AppFactory.instance().getComponent(com) != null;
    }

    /**
     * Each tab's pager index is computed once here, after initFragment has fixed the page list;
     * the listener keeps that number for its whole life.
     */
    private void initEven() {
        if (mViewTime != null) {
            int index = getTabIndex(TYPE_SCHEDULE);
            mViewTime.setOnClickListener(new MyOnClickListener(index, TYPE_SCHEDULE));
        }

        if (mViewApprove != null) {
            int index = getTabIndex(TYPE_APPROVE);
            mViewApprove.setOnClickListener(new MyOnClickListener(index, TYPE_APPROVE));
        }

        if (mViewCustomer != null) {
            int index = getTabIndex(TYPE_CUSTOMER);
            mViewCustomer.setOnClickListener(new MyOnClickListener(index, TYPE_CUSTOMER));
        }

        if (mViewTask != null) {
            int index = getTabIndex(TYPE_TASK);
            mViewTask.setOnClickListener(new MyOnClickListener(index, TYPE_TASK));
        }

        // These three views come from the main layout and always get listeners, whatever the menu
        // holds.
        im_face.setOnClickListener(myFaceClick);
        gifts_txv.setOnClickListener(GiftsClick);
        lotteryDraw_txv.setOnClickListener(LotteryDrawClick);

        // Both icons go to this activity's onClick, which tells them apart by view id.
        mOrgImage.setOnClickListener(this);
        mAddImage.setOnClickListener(this);

    }

    /**
     * Opens the org component's people page, putting the current person id into the query string
     * as CloudPersonInfoBz returns it.
     */
    private OnClickListener myFaceClick = new OnClickListener() {
        public void onClick(View v) {
            String url = "cmp://" + COM_ORG +
                    "/displayPeopleById?org_people_id=" + CloudPersonInfoBz.getPersonId();
            AppFactory.instance().goPage(mContext, url);
        }
    };

    /**
     * Opens a fixed flower page, not tied to the menu or to installed-component checks.
     */
    private OnClickListener GiftsClick = new OnClickListener() {
        public void onClick(View v) {

            String url = "cmp://com.nd.social.flower/flowerManager";
            AppFactory.instance().goPage(mContext, url);
        }
    };


    /**
     * Opens a fixed lottery page, also without any installed-component check.
     */
    private OnClickListener LotteryDrawClick = new OnClickListener() {
        public void onClick(View v) {

            String url = "cmp://com.nd.social.lottery/main";
            AppFactory.instance().goPage(mContext, url);
        }
    };


    /**
     * Binds one tab view to the pager position and type given at construction; getTabIndex
     * supplies the position in initEven.
     */
    public class MyOnClickListener implements OnClickListener {

        private int index = 0;
        private String type = "";

        public MyOnClickListener(int i, String type) {
            index = i;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            // The page is switched first; resetViewColor then greys every created tab, and only
            // this listener's type is highlighted again.
            mViewPager.setCurrentItem(index);

            resetViewColor();
            if (type.equals(TYPE_SCHEDULE)) {
                mTextTime.setTextColor(getResources()
                        .getColor(R.color.cloud_home_tag_normal_select));
                mImageTime.setImageDrawable(getResources().getDrawable(R.drawable.cloudhome_time_press));
            } else if (type.equals(TYPE_APPROVE)) {
                mTextApprove.setTextColor(getResources()
                        .getColor(R.color.cloud_home_tag_normal_select));
                mImageApprove.setImageDrawable(getResources().getDrawable(R.drawable.cloudhome_approve_press));
            } else if (type.equals(TYPE_CUSTOMER)) {
                mTextCustomer.setTextColor(getResources()
                        .getColor(R.color.cloud_home_tag_normal_select));
                mImageCustomer.setImageDrawable(getResources().getDrawable(R.drawable.cloudhome_customer_press));
            } else if (type.equals(TYPE_TASK)) {
                mTextTask.setTextColor(getResources()
                        .getColor(R.color.cloud_home_tag_normal_select));
                mImageTask.setImageDrawable(getResources().getDrawable(R.drawable.cloudhome_task_press));
            }
        }

    }

    /**
     * Tabs missing from the menu keep null views, so each pair is checked before it is set back to
     * the normal color and icon.
     */
    private void resetViewColor() {
        if (mTextApprove != null && mImageApprove != null) {
            mTextApprove.setTextColor(getResources()
                    .getColor(R.color.cloud_home_tag_normal_color));
            mImageApprove.setImageDrawable(getResources().getDrawable(R.drawable.cloudhome_approve_normall));
        }
        if (mTextCustomer != null && mImageCustomer != null) {
            mTextCustomer.setTextColor(getResources()
                    .getColor(R.color.cloud_home_tag_normal_color));
            mImageCustomer.setImageDrawable(getResources().getDrawable(R.drawable.cloudhome_customer_normall));
        }

        if (mTextTime != null && mImageTime != null) {
            mTextTime.setTextColor(getResources()
                    .getColor(R.color.cloud_home_tag_normal_color));
            mImageTime.setImageDrawable(getResources().getDrawable(R.drawable.cloudhome_time_normall));

        }
        if (mTextTask != null && mImageTask != null) {
            mTextTask.setTextColor(getResources()
                    .getColor(R.color.cloud_home_tag_normal_color));
            mImageTask.setImageDrawable(getResources().getDrawable(R.drawable.cloudhome_task_normall));
        }
    }

    /**
     * Only the org and add icons are registered with this listener; any other id is ignored.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.image_org) {
            AppFactory.instance().goPage(mContext, "cmp://" + COM_ORG + "/entrance");
        } else if (view.getId() == R.id.image_add) {
            AppFactory.instance().goPage(mContext, "cmp://" + COM_QUEST + "/inviteMain");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

}
