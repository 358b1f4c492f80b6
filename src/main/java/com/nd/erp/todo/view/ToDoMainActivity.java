/*
 * Hosts three fragment pages in a swipeable pager that stays in step with a row of tabs, and lets
 * the user pick whose tasks the third page shows. A person chosen in SelectSubordinate (request
 * 31) or in another picker (request 5) comes back through onActivityResult. The handler renames
 * the third tab, moves the pager to page 2 and passes the person's code to that page's
 * TaskListFactory. It finds that fragment by its pager tag, or through a static weak reference
 * that TabsAdapter sets when it creates or restores page 2. A background task refreshes a cached
 * "has subordinates" flag at most once a week and shows or hides the person-picker icon to match.
 */
package com.nd.erp.todo.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.erp.android.common.BaseFragmentActivity;
import com.nd.cloud.org.OrgTempCache;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.erp.todo.R;
import com.nd.erp.todo.common.TaskListFactory;
import com.nd.erp.todo.task.CustomViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import nd.erp.android.app.NDApp;
import nd.erp.android.bz.BzUserKeyPairConfig;
import nd.erp.sdk.ErpUserConfig;
import nd.erp.todo.task.bz.BzToDo;

public class ToDoMainActivity extends BaseFragmentActivity {

    public TabHost tabs;             //Tab选项卡
    CustomViewPager mViewPager;
    TabsAdapter mTabsAdapter;
    /** 选择负责人 **/
    private static final int REQUEST_CODE_SELECTPERSON = 31;
    /**
     * Request code for the second picker; its result holds a list of OrgPeople under "result", or
     * else is read from OrgTempCache.
     */
    public static final int CHOOSEPERSON_CODE          = 5;

    private static final int UNSELECT_TEXT_SIZE = 14;

    private ImageView mIvIcon;

    private TextView mTaskTextView;
    /**
     * Set by TabsAdapter whenever page 2 is created or restored. Being static, it outlives this
     * activity instance, and being weak, it does not keep the fragment reachable, so get() can
     * return null.
     */
    private static WeakReference<TaskListFactory> mTaskFragment;

    /**
     * Holds the same view as mIvIcon once onBaseCreate has styled the third tab; the background
     * refresh checks it for null before changing visibility.
     */
    private View mSelectPerson;

    @Override
    protected void onActivityResult( final int requestCode, final int resultCode, final Intent data ) {
        if ( requestCode == REQUEST_CODE_SELECTPERSON && resultCode == RESULT_OK ) {
            onPersonSelect(data);
            return;
        } else if (requestCode == CHOOSEPERSON_CODE && resultCode == RESULT_OK ){
            List<OrgPeople> peoples;
            // A list passed directly in the intent takes priority over the shared cache.
            if (data.hasExtra("result"))
                peoples = (ArrayList<OrgPeople>)data.getSerializableExtra("result");
            else
                peoples  = OrgTempCache.getInstance().getPeoplesAndSet(null);

            // A null or empty selection leaves the tab title, the page and the query unchanged.
            if (peoples == null || peoples.size() <= 0)
                return;
            // Only the first selected person is used, and their numeric id becomes the string code
            // compared with the signed-in user's code.
            String code = ""+peoples.get(0).getPersonId();
            String name =  peoples.get(0).getSPersonName();
            if (code.equals(ErpUserConfig.getInstance().getUserCode())) {
                name = "我";
            }

            // Example: a five-character name "ABCDE" becomes "ABC..", so the tab reads "ABC..的任务";
            // the one-character "我" is never shortened.
            if (name.length() > 3) {
                name = name.substring(0, 3) + "..";       //截取三个字符
            }
            mTaskTextView.setText(name + "的任务");

            // Moves to the third page before its fragment is looked up; if no fragment is found,
            // the code is not handed on.
            mViewPager.setCurrentItem(2);
            final TaskListFactory taskFragment = findTaskFragment();
            if (taskFragment != null)
                taskFragment.setQueryUserId(code);
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        // The layout must be set before findUIControls, and tabs must be found before tabs.setup()
        // runs.
        setContentView(R.layout.erp_todo_main);
        findUIControls();
        initUIControls();

        //调用Tab选项卡必须先调用TabHost的setup()方法
        tabs.setup();
        //获取上一个Activity传入的数据
        final Bundle bundle = getIntent().getExtras();

        mViewPager = (CustomViewPager) findViewById(R.id.pager);
        mViewPager.setFirstScrollViewId(R.id.todo_oftenFin);
        mViewPager.setSecondScrollViewId(R.id.todo_oftenPeo);

        // The constructor registers the adapter with both the TabHost and the pager, so tabs must
        // be added through it.
        mTabsAdapter = new TabsAdapter(this, tabs, mViewPager);

        //添加Tab选项卡

        mTabsAdapter.addTab(
                tabs.newTabSpec("AddToDo").setIndicator(newTabSpecView(getString(R.string.erp_todo_addTodo))), AddToDo.class, bundle);
        // Tabs are added in page order, so MyTask is index 2, the index every lookup of the task
        // page relies on; only AddToDo receives the launch extras.
        mTabsAdapter.addTab(
                tabs.newTabSpec("MyToDo").setIndicator(newTabSpecView(getString(R.string.erp_todo_myAddTodo))), MyToDo.class, null);
        mTabsAdapter.addTab(
                tabs.newTabSpec("MyTask").setIndicator(newTabSpecView(getString(R.string.erp_todo_myTask))), MyTask.class, null);
        //查询当前用户是否有下属

        boolean ret = BzUserKeyPairConfig.getUserKeyPairConfigForCurrentUser("getToDoList_HasSubordinates", false);

        getResources().getDrawable(R.drawable.erp_todo_tab_select).getIntrinsicHeight();
        TabWidget tabWidget = tabs.getTabWidget();
        // Tab indicators are drawn with their own rounded backgrounds, so the widget's divider is
        // removed.
        tabWidget.setDividerDrawable(null);

        // Selected and unselected titles both use size 14 because UNSELECT_TEXT_SIZE is 14, so
        // only the background marks the current tab.
        int count = tabWidget.getChildCount();
        for (int i = 0; i < count; i++) {
            ViewGroup child = (ViewGroup) tabWidget.getChildAt(i);

            TextView title = (TextView)child.findViewById(android.R.id.title);

            if (tabs.getCurrentTab() == i) {
                title.setTextSize(14);
                title.measure(0,0);
                title.setBackgroundResource(R.drawable.erp_todo_shape_blue_round_bluebg);
            } else {
                title.setBackgroundResource(R.drawable.erp_todo_shape_blue_round_transparentbg);
                title.setTextSize(UNSELECT_TEXT_SIZE);
                title.measure(0,0);
            }

            // Only the third tab gets extra wiring: its title is the one the result handlers
            // rename, and the icon opens the subordinate picker. The icon is made visible only
            // when the cached flag is true; otherwise it keeps its layout visibility.
            switch (i) {
                case 2:
                    mTaskTextView = title;

                    mIvIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectPerson();
                        }
                    });
                    mSelectPerson = mIvIcon;

                    if (ret)
                        mIvIcon.setVisibility(View.VISIBLE);
                    break;
            }
        }

        if (bundle != null) {
            //设置当前选中的Tab
            int SelectId = bundle.getInt("SelectId");
            // getInt returns 0 when "SelectId" is absent, which opens the first tab. Values 0 to 2
            // switch tabs through onPageSelected, which also moves the pager via onTabChanged.
            if (SelectId > -1 && SelectId < 3) {
                mTabsAdapter.onPageSelected(SelectId);
            }
        }

        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                // The default of Date(0) means a user with no saved date is always queried on
                // first launch.
                final Date saveDate = BzUserKeyPairConfig.getUserKeyPairConfigForCurrentUser("HasSubordinates_SaveDate", new Date(0));
                Date date = new Date();
                // 缓存的下属信息超过一周才重新查询
                date.setTime(date.getTime() - 604800000L);
                // The flag and its save date are refreshed only when the last save is more than a
                // week old; otherwise the icon keeps the visibility chosen from the cached flag.
                if ( saveDate.before(date) ) {
                    final boolean ret = BzToDo.getToDoList_HasSubordinates(ErpUserConfig.getInstance().getUserCode());
                    BzUserKeyPairConfig.setUserKeyPairConfigForCurrentUser("getToDoList_HasSubordinates", ret);
                    BzUserKeyPairConfig.setUserKeyPairConfigForCurrentUser("HasSubordinates_SaveDate", new Date());

                    // View changes must run on the UI thread; mSelectPerson is null only if the
                    // third tab was never styled.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mSelectPerson != null)
                                mSelectPerson.setVisibility( ret ? View.VISIBLE : View.GONE );
                        }

                    });
                }
            }
        });



    }

    private ViewGroup newTabSpecView(final String title ) {
        final LayoutInflater layoutInflater = getLayoutInflater();
        ViewGroup indicatorViews = null;
        // Inflated with no parent because TabHost attaches the indicator itself when the tab is
        // added.
        indicatorViews = (ViewGroup) layoutInflater.inflate(R.layout.erp_todo_include_tab, null);
        TextView textView = (TextView) indicatorViews.findViewById(android.R.id.title);
        textView.setText(title);

        return indicatorViews;
    }

    /**
     * 查找UI控件
     */
    private void findUIControls()
    {
        //获取Tab选项卡控件
        tabs = (TabHost) findViewById(android.R.id.tabhost);

        mIvIcon = (ImageView) findViewById(R.id.icon);
    }

    /**
     * 初始化UI控件
     */
    private void initUIControls()
    {
        // The back button closes the activity.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 封装Tab选项卡
     */
    public static class TabsAdapter extends FragmentPagerAdapter implements
            ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener
    {
        private final Context mContext;
        private final TabHost mTabHost;
        private final CustomViewPager mViewPager;
        /**
         * List order is both the tab order and the page order, and getCount is its size.
         */
        private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();

        /**
         * Keeps what getItem needs to build a page: the fragment class and its arguments. The tag
         * argument is not stored.
         */
        static final class TabInfo {
            private final Class<?> fragmentClass;
            private final Bundle args;

            TabInfo(String tag, Class<?> _fragmentClass, Bundle bundle) {
                fragmentClass = _fragmentClass;
                args = bundle;
            }
        }

        /**
         * TabHost needs content for each tab, but the pager shows the real pages, so each tab gets
         * an empty view with zero minimum size.
         */
        static class DummyTabFactory implements TabHost.TabContentFactory {
            private final Context mContext;

            public DummyTabFactory( final Context context ) {
                super();
                mContext = context;
            }

            @Override
            public View createTabContent(String tag) {
                View v = new View(mContext);
                v.setMinimumWidth(0);
                v.setMinimumHeight(0);
                return v;
            }
        }

        public TabsAdapter(FragmentActivity activity, TabHost tabHost, CustomViewPager pager)
        {
            super(activity.getSupportFragmentManager());
            mContext = activity;
            mTabHost = tabHost;

            mViewPager = pager;
            mTabHost.setOnTabChangedListener(this);
            mViewPager.setAdapter(this);
            mViewPager.setOnPageChangeListener(this);
            // Asks the parent not to intercept the gesture so horizontal swipes reach the pager;
            // returning false lets the pager still handle the event.
            mViewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mViewPager.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
        }

        /**
         * Content must be set on the spec before TabHost.addTab. notifyDataSetChanged lets the
         * pager see the new count.
         */
        public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args)
        {
            tabSpec.setContent(new DummyTabFactory(mContext));
            String tag = tabSpec.getTag();
            TabInfo info = new TabInfo(tag, clss, args);
            mTabs.add(info);
            mTabHost.addTab(tabSpec);
            notifyDataSetChanged();
        }

        @Override
        public int getCount()
        {
            return mTabs.size();
        }

        @Override
        public Fragment getItem(int position)
        {
            // Builds a new fragment from the stored class name and arguments; for page 2 the
            // fragment must be a TaskListFactory, or the cast below fails.
            TabInfo info = mTabs.get(position);
            Fragment fragment = Fragment.instantiate(mContext, info.fragmentClass.getName(),
                    info.args);
            if ( position == 2 ) {
                // The third page's fragment is kept in a static weak reference; both result
                // handlers look the page up by its pager tag first and fall back to it.
                mTaskFragment = new WeakReference<>((TaskListFactory)fragment);
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // The superclass can return a fragment that the FragmentManager already holds without
            // calling getItem, so the weak reference is refreshed here as well.
            Object item = super.instantiateItem(container, position);
            if ( position == 2 ) {
                mTaskFragment = new WeakReference<>((TaskListFactory)item);
            }
            return item;
        }

        /**
         * The empty body skips the superclass behaviour, so pages scrolled out of range are never
         * detached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
        }

        @Override
        public void onPageScrollStateChanged(int state)
        {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
        }

        @Override
        public void onPageSelected(int position)
        {
            mViewPager.setPosition(position);
            mContext.getResources().getDrawable(R.drawable.erp_todo_tab_select).getIntrinsicHeight();
            //实现Tab的切换
            TabWidget tabWidget = mTabHost.getTabWidget();
            int oldFocusability = tabWidget.getDescendantFocusability();
            // Blocking descendant focus while the tab switches keeps the tab widget from taking
            // focus away from the pager; the old setting is restored right after.
            tabWidget.setDescendantFocusability(TabWidget.FOCUS_BLOCK_DESCENDANTS);
            // This fires onTabChanged, which calls setCurrentItem with the same position, so the
            // pager does not move again.
            mTabHost.setCurrentTab(position);
            tabWidget.setDescendantFocusability(oldFocusability);


            int count = tabWidget.getChildCount();

            // Restyles all titles the same way as onBaseCreate does, so only the new position gets
            // the blue background.
            for (int i = 0; i < count; i++) {
                View child = tabWidget.getChildAt(i);
                TextView title = (TextView)child.findViewById(android.R.id.title);

                if (position == i) {
                    title.setTextSize(14);
                    title.measure(0, 0);
                    title.setBackgroundResource(R.drawable.erp_todo_shape_blue_round_bluebg);
                } else {
                    title.setTextSize(UNSELECT_TEXT_SIZE);
                    title.measure(0, 0);
                    title.setBackgroundResource(R.drawable.erp_todo_shape_blue_round_transparentbg);
                }
            }
        }

        @Override
        public void onTabChanged(String tabId)
        {
            // Tab index and page index are the same, so the position is passed on unchanged.
            int position = mTabHost.getCurrentTab();
            mViewPager.setCurrentItem(position);
        }
    }


    void onPersonSelect( final Intent data ) {
        // Reads the result of SelectSubordinate; code must be present because equals is called on
        // it.
        final String name = data.getStringExtra("name");
        final String code = data.getStringExtra("code");

        // Choosing yourself restores the plain "my task" title instead of a name. Other names are
        // shortened to three characters plus ".." and put into the formatted title.
        if ( code.equals(ErpUserConfig.getInstance().getUserCode()) ) {
            mTaskTextView.setText(R.string.erp_todo_myTask);
        } else {
            final String title = name.length() > 3 ? name.substring(0, 3) + ".." : name;       //截取三个字符
            mTaskTextView.setText(String.format(getString(R.string.erp_todo_personname_task), title));
        }

        mViewPager.setCurrentItem(2);
        final TaskListFactory taskFragment = findTaskFragment();
        if (taskFragment != null)
            taskFragment.setQueryUserId(code);
    }

    private TaskListFactory findTaskFragment() {
        // FragmentPagerAdapter tags its fragments as "android:switcher:<pager id>:<item id>", and
        // getItemId defaults to the position, so this finds the page-2 fragment the manager
        // currently holds.
        final Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + mViewPager.getId() + ":" + mTabsAdapter.getItemId(2));
        if (fragment instanceof TaskListFactory)
            return (TaskListFactory) fragment;
        // Falls back to the fragment last recorded by the adapter; returns null when none was
        // recorded or it has been collected.
        return mTaskFragment == null ? null : mTaskFragment.get();
    }


    void selectPerson() {
        final Intent intent = new Intent(this, SelectSubordinate.class);
        // The result returns to onActivityResult with REQUEST_CODE_SELECTPERSON and is handled by
        // onPersonSelect.
        startActivityForResult(intent, REQUEST_CODE_SELECTPERSON);
    }
}
