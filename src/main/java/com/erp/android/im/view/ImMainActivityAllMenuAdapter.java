/*
 * Builds the entries of a side-drawer menu as an expandable list of category headers and clickable
 * entries, and opens a component page when an entry is tapped. The constructor checks which
 * components are registered with AppFactory and fills ALL_MENUS; it keeps only categories that got
 * at least one entry. The adapter methods then read ALL_MENUS by position to build TextViews. Each
 * entry view carries its destination URI as its tag, and onChildClick reads that tag to navigate
 * and close the drawer. setIsAuthCloudOffice can add one more entry later and then refreshes the
 * list.
 */
package com.erp.android.im.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.erp.android.R;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

import nd.erp.sdk.util.BaseHelper;

public class ImMainActivityAllMenuAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnChildClickListener {


    public static final String DEST_TODO = "cmp://com.nd.erp.todo/todoMain";//待办详情
    public static final String DEST_SETTING = "cmp://com.nd.social.ERP/setting";//设置
    public static final String DEST_TIME = "cmp://com.nd.social.ERP/timeMgr";
    public static final String NAME_SPACE = "com.nd.erp";

    /**
     * Ordered categories shown by the list; group and child positions index straight into this
     * list and each group's own list.
     */
    private List<GroupItem> ALL_MENUS = new ArrayList<GroupItem>();
    private Activity mActivity;
    private DrawerLayout mDrawerLayout;

    /**
     * Each category is built, filled only with entries whose component is registered, and added
     * only if non-empty, so the list never shows an empty header. The time entry and the settings
     * entry are added without any check, so those two categories always appear. mActivity is
     * assigned only at the end; this works because the labels come from the application context,
     * not the activity.
     */
    public ImMainActivityAllMenuAdapter(Activity activity, DrawerLayout drawerLayout) {
        GroupItem daiban = new GroupItem(getString(R.string.erp_immain_menu_cls_Daily_Tasks));
        if (hasComponent(getComponentName("todo"))) {
            daiban.addChild(new ChildItem(getString(R.string.erp_immain_menu_todo), R.drawable.erp_main_menu_todo, DEST_TODO));
        }
        if (daiban.list.size() > 0) {
            ALL_MENUS.add(daiban);
        }

        GroupItem workReport = new GroupItem(getString(R.string.erp_immain_menu_cls_Work_Report));
        workReport.addChild(new ChildItem(getString(R.string.erp_tm_title), R.drawable.erp_main_menu_time, DEST_TIME));
        if (hasComponent(getComponentName("report"))) {
            workReport.addChild(new ChildItem(getString(R.string.erp_immain_menu_workreport), R.drawable.erp_main_menu_report, getComponentPage("report", "ERPReport")));
        }
        if (hasComponent(getComponentName("worklog"))) {
            workReport.addChild(new ChildItem(getString(R.string.erp_immain_menu_log), R.drawable.erp_main_menu_log, getComponentPage("worklog", "logMain")));
        }
        if (workReport.list.size() > 0) {
            ALL_MENUS.add(workReport);
        }

        GroupItem human = new GroupItem(getString(R.string.erp_immain_menu_cls_Staff_Personnel));
        if (hasComponent(getComponentName("atnd"))) {
            human.addChild(new ChildItem(getString(R.string.erp_immain_menu_attendance), R.drawable.erp_main_menu_attendance, getComponentPage("atnd", "atndMain")));
        }
        if (hasComponent("com.nd.cloudoffice.face")) {
            human.addChild(new ChildItem(getString(R.string.erp_immain_menu_faceregister), R.drawable.erp_main_menu_faceregister, "cmp://com.nd.cloudoffice.face/erpfaceregister"));
        }
        if (hasComponent(getComponentName("employee"))) {
            human.addChild(new ChildItem(getString(R.string.erp_immain_menu_personal), R.drawable.erp_main_menu_personnel, getComponentPage("employee", "employeeHome")));
        }
        if (hasComponent(getComponentName("performance"))) {
            human.addChild(new ChildItem(getString(R.string.erp_immain_menu_performance), R.drawable.erp_main_menu_performance, getComponentPage("performance", "performanceHome")));
        }
        if (human.list.size() > 0) {
            ALL_MENUS.add(human);
        }

        GroupItem affair = new GroupItem(getString(R.string.erp_immain_menu_cls_Executive_office));
        if (hasComponent(getComponentName("esop"))) {
            affair.addChild(new ChildItem(getString(R.string.erp_immain_menu_esop), R.drawable.erp_main_menu_esop, getComponentPage("esop", "esopHome")));
        }
        if (hasComponent(getComponentName("goods"))) {
            affair.addChild(new ChildItem(getString(R.string.erp_immain_menu_mygoods), R.drawable.erp_main_menu_goods, getComponentPage("goods", "erpgoodsHome")));
        }
        if (hasComponent(getComponentName("questionnaire"))) {
            affair.addChild(new ChildItem(getString(R.string.erp_immain_menu_questionnaire), R.drawable.erp_main_menu_questionnaire, getComponentPage("questionnaire", "my_question_list")));
        }
        if (AppFactory.instance().getComponent("com.nd.cloudoffice.announcement") != null) {
        	 affair.addChild(new ChildItem(getString(R.string.erp_immain_menu_announcement), R.drawable.erp_main_menu_announcement, "cmp://com.nd.cloudoffice.announcement/announcementHome"));
        }
        if(AppFactory.instance().getComponent("com.nd.cloudoffice.sign") != null){
        	 affair.addChild(new ChildItem(getString(R.string.erp_immain_menu_sign), R.drawable.erp_main_menu_sign, "cmp://com.nd.cloudoffice.sign/signPage"));
        }
        if(AppFactory.instance().getComponent("com.nd.erp.projectmanage") != null){
        	 affair.addChild(new ChildItem(getString(R.string.erp_immain_menu_projectMgr), R.drawable.erp_main_menu_projectmgr, "cmp://com.nd.erp.projectmanage/project_management_home"));
        }
        if (affair.list.size() > 0) {
            ALL_MENUS.add(affair);
        }

        GroupItem forfeit = new GroupItem(getString(R.string.erp_immain_menu_cls_Penalties_for_violations));
        if (hasComponent(getComponentName("violation"))) {
            forfeit.addChild(new ChildItem(getString(R.string.erp_immain_menu_violations), R.drawable.erp_main_menu_illegal, getComponentPage("violation", "violationHome")));
        }
        if (forfeit.list.size() > 0) {
            ALL_MENUS.add(forfeit);
        }

        GroupItem culture = new GroupItem(getString(R.string.erp_immain_menu_cls_Staff_culture));
        if (hasComponent(getComponentName("integral"))) {
            culture.addChild(new ChildItem(getString(R.string.erp_immain_menu_integral), R.drawable.erp_main_menu_integral, getComponentPage("integral", "erpIntegralHome")));
        }
        if (hasComponent(getComponentName("gamestar"))) {
            culture.addChild(new ChildItem(getString(R.string.erp_immain_menu_gamestar), R.drawable.erp_main_menu_gamestar, getComponentPage("gamestar", "gamestarHome")));
        }
        if (hasComponent(getComponentName("reward"))) {
            culture.addChild(new ChildItem(getString(R.string.erp_immain_menu_reward), R.drawable.erp_main_menu_reward, getComponentPage("reward", "rewardHome")));
        }
        if (culture.list.size() > 0) {
            ALL_MENUS.add(culture);
        }

        GroupItem other = new GroupItem(getString(R.string.erp_immain_menu_cls_other));
        other.addChild(new ChildItem(getString(R.string.erp_immain_menu_setting), R.drawable.erp_main_menu_settings, DEST_SETTING));
        if (other.list.size() > 0) {
            ALL_MENUS.add(other);
        }

        mActivity = activity;
        mDrawerLayout = drawerLayout;
    }

    public static final String getComponentPage(String componentName, String page) {
        return "cmp://" + NAME_SPACE + "." + componentName + "/" + page;
    }

    public static final String getComponentName(String componentName) {
        return NAME_SPACE + "." + componentName;
    }


    /**
     * Reads labels from the application context, so it can run before mActivity is set; with no
     * context every label becomes an empty string.
     */
    private String getString(int resId) {
        Context applicationContext = AppFactory.instance().getApplicationContext();
        if (applicationContext == null) {
            return "";
        }
        return applicationContext.getResources().getString(resId);
    }

    @Override
    public ChildItem getChild(int groupPosition, int childPosition) {
        return ALL_MENUS.get(groupPosition).list.get(childPosition);
    }

    /**
     * Packs the group into the high bits and the child into the low 16 bits, e.g. group 2, child 3
     * gives (2 << 16) | 3 = 131075.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return (groupPosition << 16) | childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // A recycled view already has its padding, color, size and gravity, so only new views are
        // styled. Text, icon and tag are reset on every call so a reused view shows the right
        // entry.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(mActivity);
            textView.setPadding((int) BaseHelper.dip2px(mActivity, 20), (int) BaseHelper.dip2px(mActivity, 8), 0, (int) BaseHelper.dip2px(mActivity, 8));
            textView.setCompoundDrawablePadding((int) BaseHelper.dip2px(mActivity, 10));
            textView.setTextColor(mActivity.getResources().getColorStateList(R.color.erp_main_menu_text_color));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextSize(18);
        }
        ChildItem childItem = ALL_MENUS.get(groupPosition).list.get(childPosition);
        textView.setText(childItem.name);
        textView.setCompoundDrawablesWithIntrinsicBounds(childItem.resId, 0, 0, 0);
        // onChildClick reads this tag to know where to navigate, so the tag must always hold the
        // entry's destination string.
        textView.setTag(childItem.dest);
        return textView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return ALL_MENUS.get(groupPosition).list.size();
    }

    @Override
    public GroupItem getGroup(int groupPosition) {
        return ALL_MENUS.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return ALL_MENUS.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(mActivity);
            textView.setPadding((int) BaseHelper.dip2px(mActivity, 20), (int) BaseHelper.dip2px(mActivity, 8), 0, (int) BaseHelper.dip2px(mActivity, 8));
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextSize(16);

            textView.setBackgroundResource(R.drawable.erp_main_menu_group_bg);
        }
        GroupItem groupItem = getGroup(groupPosition);
        textView.setText(groupItem.name);
        return textView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * A component counts as present when AppFactory returns a non-null component for the full id.
     */
    boolean hasComponent(String compName) {
        return AppFactory.instance().getComponent(compName) != null;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        goPage((String) v.getTag());
        mDrawerLayout.closeDrawers();
        return true;
    }

    /**
     * Posts to AppFactory's UI handler so the page opens on that handler's thread, whichever
     * thread calls this. The page is opened with the application context, not the activity.
     */
    public static void goPage(final String page) {
        AppFactory.instance().getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                AppFactory.instance().goPage(AppFactory.instance().getApplicationContext(), page);
            }
        });
    }

    /**
     * One category: a display name and its entries, in the order they were added.
     */
    public static class GroupItem {
        final String name;
        final List<ChildItem> list;

        GroupItem(String groupName) {
            name = groupName;
            list = new ArrayList<ChildItem>();
        }

        public void addChild(ChildItem child) {
            list.add(child);
        }

        public List<ChildItem> getChild() {
            return list;
        }
    }

    /**
     * One menu entry: label, left icon resource and destination URI.
     */
    public static class ChildItem {
        final String name;
        final String dest;
        final int resId;

        public ChildItem(String name, int resId, String dest) {
            super();
            this.name = name;
            this.dest = dest;
            this.resId = resId;
        }
    }

    /**
     * Matches by display name and returns the last match, or null if none; it relies on labels
     * being the same strings the constructor used.
     */
    private GroupItem getGroupItem(String groupName) {
        GroupItem tempItem = null;
        for (GroupItem item : ALL_MENUS) {
            if (groupName.equals(item.name)) {
                tempItem = item;
            }

        }
        return tempItem;
    }

    private boolean mIsAuthCloudOffice;

    /**
     * If the personnel category was dropped for having no entries, a new one is created here. It
     * is only added to ALL_MENUS when an entry is actually put into it, and it goes after "other".
     * The duplicate check by label stops repeated calls from adding the entry twice. Passing false
     * adds nothing and removes nothing already added, but the list is still refreshed.
     */
    public void setIsAuthCloudOffice(boolean isAuthCloudOffice) {
        this.mIsAuthCloudOffice = isAuthCloudOffice;

        GroupItem personnel = getGroupItem(getString(R.string.erp_immain_menu_cls_Staff_Personnel));
        if (personnel == null) {
            personnel = new GroupItem(getString(R.string.erp_immain_menu_cls_Staff_Personnel));

        }

        Log.i("-----------", "------mIsAuthCloudOffice-------" + mIsAuthCloudOffice);
        if (mIsAuthCloudOffice
                && hasComponent("com.nd.cloudoffice.hrprofile")
                && !isExitChildItem(getString(R.string.erp_immain_menu_hrprofile), personnel)) {
            personnel.addChild(new ChildItem(getString(R.string.erp_immain_menu_hrprofile), R.drawable.erp_main_menu_faceregister, "cmp://com.nd.cloudoffice.hrprofile/mainPage"));
            // GroupItem does not override equals, so contains compares by identity; it is true
            // only when the group came from getGroupItem.
            if (!ALL_MENUS.contains(personnel)) {
                ALL_MENUS.add(personnel);
            }
        }

        notifyDataSetChanged();


    }


    /**
     * Looks for an entry by its label only; the destination is not compared.
     */
    private boolean isExitChildItem(String childItemName, GroupItem item) {
        List<ChildItem> list = item.getChild();
        if (list != null) {
            for (ChildItem childItem : list) {
                if (childItemName.equals(childItem.name)) {
                    return true;
                }
            }
        }


        return false;
    }
}
