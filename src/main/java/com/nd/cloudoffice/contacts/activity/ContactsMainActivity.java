/*
 * Shows a paged contact list that loads ten rows at a time from BzContacts on NDApp.threadPool,
 * with popups for list type, sort order and filters. The popups only write activity fields;
 * loadContactsTask reads those fields when it builds each request. Worker Runnables make the
 * network calls and pass every UI change back through runOnUiThread. pageIndex, lastPageReached,
 * canLoadMore and refreshing coordinate first-page loads, pull-to-refresh and scroll-to-bottom
 * paging. Each row's action sheet stores its contact in selectedContact and selectedPosition,
 * which the follow, unfollow, privilege, delete and transfer tasks read later; transfer also goes
 * through a people picker and onActivityResult.
 */
package com.nd.cloudoffice.contacts.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erp.service.app.NDApp;
import com.erp.common.util.ToastHelper;
import com.nd.android.cloudoffice.helper.Helper;
import com.nd.android.cloudoffice.view.ActionSheetDialog;
import com.nd.android.cloudoffice.view.ActionSheetDialog.OnSheetItemClickListener;
import com.nd.android.cloudoffice.view.AlertDialog;
import com.nd.cloud.org.OrgTempCache;
import com.nd.cloud.org.activity.CoOrgPeopleChoiceActivity;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloudoffice.contacts.BaseActivity;
import com.nd.cloudoffice.contacts.R;
import com.nd.cloudoffice.contacts.adapter.ContactsMainAdapter;
import com.nd.cloudoffice.contacts.adapter.MultiGridAdapter;
import com.nd.cloudoffice.contacts.adapter.SingeGridAdapter;
import com.nd.cloudoffice.contacts.bz.BzContacts;
import com.nd.cloudoffice.contacts.common.SysContext;
import com.nd.cloudoffice.contacts.entity.ContactsEntity;
import com.nd.cloudoffice.contacts.entity.OwnerEntity;
import com.nd.cloudoffice.contacts.entity.PrivilegeEntity;
import com.nd.cloudoffice.contacts.entity.ResultData;
import com.nd.cloudoffice.contacts.utils.ProjectHelper;
import com.erp.common.widget.RefreshableView;
import com.erp.common.widget.RefreshableView.PullToRefreshListener;
import com.nd.smartcan.appfactory.AppFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 联系人首页
 */
public class ContactsMainActivity extends BaseActivity implements OnClickListener {

    private RefreshableView     refreshableView       = null;   // 下拉刷新控件
    private LinearLayout        nextLoadingLayout     = null;   // 显示加载图标控件
    private RelativeLayout      emptyLayout           = null;   // 空界面
    private TextView            createButton          = null;   // 空界面创建
    private TextView            titleView             = null;   // 顶部标题（默认我响应的）
    private ListView            contactsListView      = null;
    private LinearLayout        typeLayout            = null;   // 顶部标题布局
    private TextView            filterView            = null;   // 顶部右侧栏
    private TextView            filterLeftView        = null;   // 顶部左侧栏

    /**
     * Created over the contacts list; every task that changes contacts calls updateListView on it
     * afterwards so the rows redraw.
     */
    private ContactsMainAdapter contactsAdapter       = null;
    /**
     * The grid views, their adapters and the reset, cancel and confirm views below are looked up
     * again from each newly inflated right-hand filter popup by initFilterViews. They therefore
     * refer to the most recently opened popup and stay null until the first one opens.
     */
    private GridView            ownerGridView         = null;
    private MultiGridAdapter    ownerAdapter          = null;   // 所有者的adapter
    private GridView            sTimeGridView         = null;
    private SingeGridAdapter    sTimeAdapter          = null;   // 最近跟踪时间的adapter
    private GridView            uTimeGridView         = null;
    private SingeGridAdapter    uTimeAdapter          = null;   // 更新时间的adapter
    private GridView            cTimeGridView         = null;
    private SingeGridAdapter    cTimeAdapter          = null;   // 创建时间的adapter
    private LinearLayout        ownerLayout           = null;
    private TextView            resetView             = null;
    private ImageView           cancelView            = null;
    private ImageView           confirmView           = null;
    /**
     * Tick images in the sort popup; only the one for the current orderType is made visible when
     * that popup is built.
     */
    private ImageView           filterTimeImage       = null;
    private ImageView           filterFollowImage     = null;

    // 筛选时间范围
    private String              updateTimeBegin       = null;   // 更新时间开始时间
    /**
     * Each begin/end pair is a yyyy-MM-dd string computed when a grid cell is tapped, not when the
     * query runs. loadContactsTask sends a pair only while its matching index is non-zero, so
     * values left over after choosing index 0 are kept but ignored.
     */
    private String              updateTimeEnd         = null;   // 更新时间结束时间
    private String              commTimeBegin         = null;   // 最近跟踪时间开始时间
    private String              commTimeEnd           = null;   // 最近跟踪时间结束时间
    private String              createTimeBegin       = null;   // 创建时间开始时间
    private String              createTimeEnd         = null;   // 创建时间结束时间

    // 筛选项值
    private int                 updateTimeIndex       = 0;      // 0全部，1今天，2本周,3上周， 4本月，5上月，6最近两月
    private int                 commTimeIndex         = 0;      // 0全部，1近7日，2近15日，3本月,4近2月
    private int                 createTimeIndex       = 0;      // 0全部，1今天，2本周,3上周， 4本月，5上月，6最近两月
    /**
     * Kept so that onDestroy unregisters refreshReceiver from the same manager it was registered
     * with in onCreate.
     */
    private LocalBroadcastManager localBroadcastManager;

    /**
     * Set to the position of the last tapped owner cell and cleared by reset. loadContactsTask
     * only checks whether it is zero, so a tap on position 0 turns the owner filter off even if
     * owner ids are still selected.
     */
    private int                 ownerIndex            = 0;      // 归属者筛选

    private ContactsEntity selectedContact = null;                                                 // 列表选中项
    /**
     * Index into contacts of the row whose action sheet was opened. The follow, unfollow, delete
     * and transfer results write to or remove at this index when their task finishes, not when it
     * was submitted.
     */
    private int            selectedPosition;

    private int      orderType       = 0;                                                         // 0按更新时间排序，1按关注排序
    private int      listType        = 1;                                                         // 1我响应的，2我加入的，3我关注的，4我下属的，5全部

    private int      lastVisibleIndex = 0;                                        // 最后可见的索引
    /**
     * Reset to 1 by reloadContacts, raised by the scroll listener before a next-page request and
     * lowered again by a failed next page, so it names the page most recently asked for.
     */
    private int      pageIndex        = 1;                                                        // 请求页面索引
    /**
     * Set on the worker thread when the server's page index equals its total page count;
     * reloadContacts clears it. While it is true, the scroll listener requests no further pages.
     */
    private boolean  lastPageReached  = false;                                                        // 是否已加载所有记录
    /**
     * True from the start of a pull-to-refresh until the first-page reply or failure, so that
     * finishRefreshing runs for that refresh and not for other reloads.
     */
    private boolean  refreshing       = false;                                                        // 是否正在刷新
    /**
     * Cleared when a next-page request starts and set again when a later page arrives or any
     * request fails. This stops the scroll listener from sending a second page request while one
     * is still pending.
     */
    private boolean  canLoadMore      = true;                                                        // 是否可以加载更多记录

    /**
     * Never reassigned; the loader and the action tasks clear, fill, set and remove its items in
     * place, always on the UI thread.
     */
    private List<ContactsEntity> contacts            = new ArrayList<ContactsEntity>();           // 联系人列表
    /**
     * Replaced by privilegeTask with the server's list for selectedContact each time delete or
     * transfer is chosen.
     */
    private List<PrivilegeEntity> privilegeList       = new ArrayList<PrivilegeEntity>();
    /**
     * Replaced by ownerListTask each time the filter popup opens, then handed to ownerAdapter on
     * the UI thread.
     */
    private List<OwnerEntity>    ownerList           = new ArrayList<OwnerEntity>();              // 归属人列表
    /**
     * Toggled by owner-grid taps, cleared by the all cell and by reset, and replaced by the list
     * returned from the owner selection screen. loadContactsTask joins it with commas into
     * lownerStr.
     */
    private List<Long>           selectedOwnerIds    = new ArrayList<Long>();                     // 筛选项选中的归属人列表

    /**
     * 0 for delete and 1 for transfer. The action sheet writes it just before submitting
     * privilegeTask, which reads it after the privileges arrive to choose the next step.
     */
    private int      actionType      = 0;                                                         // 操作类型
    /**
     * Request body for transferTask. The confirm button overwrites lownerNew and linkIdStr before
     * each submit, so the same map is reused for every transfer.
     */
    private HashMap<String, Object> transParams     = new HashMap<String, Object>();

    /**
     * The order matters: initViews fills the view fields that bindClickListeners and
     * initContactsList then use. Without a connection no first page is requested; the list stays
     * empty until a refresh, a type, sort or filter change, or the broadcast calls reloadContacts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudcontacts_main);

        initViews();
        bindClickListeners();
        initContactsList();

        if (BzContacts.hasInternet(this))
        {
            // pageIndex is still 1 here, so the reply is treated as a first page: it replaces the
            // list, decides the empty view and attaches the paging listener.
            NDApp.threadPool.submit(loadContactsTask);
        }
        else
        {
            displayToast(getResources().getString(R.string.cloudcontacts_hint_no_internet));
        }

        // 注册广播接收器
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Lets other screens ask this list to reload by sending SysContext.REFRESH_HOME_LIST
        // through LocalBroadcastManager; the matching unregister is in onDestroy.
        localBroadcastManager.registerReceiver(refreshReceiver,
                new IntentFilter(SysContext.REFRESH_HOME_LIST));
    }

    /**
     * Unregistering here pairs with the registration in onCreate, so the broadcast manager no
     * longer holds this activity's receiver after it is destroyed.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(refreshReceiver);
    }

    /**
     * Looks up the main screen views with BaseActivity's findView. Back and create are wired here
     * and the other header views in bindClickListeners; all of them go to onClick, which tells
     * them apart by view id.
     */
    private void initViews()
    {
        refreshableView = (RefreshableView) findView(R.id.refreshable_view);
        nextLoadingLayout = (LinearLayout) findView(R.id.next_loading);
        emptyLayout = (RelativeLayout) findView(R.id.rl_empty);
        createButton = (TextView) findView(R.id.btn_ct_create);
        titleView = (TextView) findView(R.id.title);
        contactsListView = (ListView) findView(R.id.contacts_list);
        typeLayout = (LinearLayout) findView(R.id.ct_type);
        filterView = (TextView) findView(R.id.tv_filter);
        filterLeftView = (TextView) findView(R.id.tv_filter_left);

        findView(R.id.iv_back).setOnClickListener(this);
        createButton.setOnClickListener(this);
    }

    /**
     * Sends header taps to onClick and attaches pull-to-refresh. The scroll listener for paging is
     * attached later by the loader, after the first non-empty page arrives.
     */
    private void bindClickListeners()
    {
        typeLayout.setOnClickListener(this);
        filterView.setOnClickListener(this);
        filterLeftView.setOnClickListener(this);
        findView(R.id.iv_add).setOnClickListener(this);
        findView(R.id.iv_search).setOnClickListener(this);
        setRefreshListener();
    }

    /**
     * 初始化联系人列表视图
     */
    private void initContactsList()
    {
        // 列表底部添加空白footer
        TextView footerView = new TextView(this);
        // setHeight takes pixels. The footer takes one adapter position, which the scroll listener
        // counts when it works out the last row index.
        footerView.setHeight(40);
        footerView.setBackgroundColor(getResources().getColor(R.color.ct_base_background));
        // The footer is added before setAdapter, as older ListView versions require footers to be
        // added before the adapter is set.
        contactsListView.addFooterView(footerView);

        contactsAdapter = new ContactsMainAdapter(this, contacts);
        contactsListView.setAdapter(contactsAdapter);
        // The adapter reports a tap on a row's operate control by position. The handler stores
        // that contact and shows an action sheet offering transfer, follow or unfollow depending
        // on the contact, and delete.
        contactsAdapter.setItemHandler(new ContactsMainAdapter.ItemHandler() {

            @Override
            public void onOperate(int pos)
            {
                // These two fields are shared with the worker tasks below, which read them when
                // they run rather than receiving a copy now.
                selectedPosition = pos;
                selectedContact = contacts.get(selectedPosition);
                new ActionSheetDialog(ContactsMainActivity.this)
                        .builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .setTitle(selectedContact.getSlinkName())
                        .setTitleColor(getResources().getColor(R.color.gray_dark))
                        .setTitleSize(18)
                        .addSheetItem(getResources().getString(R.string.cloudcontacts_text_trans),
                                        new OnSheetItemClickListener() {

                                            @Override
                                            public void onClick(int which)
                                            {
                                                // Transfer is only decided once privileges are
                                                // fetched: privilegeTask reads this value and then
                                                // calls startTransfer with the result.
                                                actionType = 1;
                                                // 获取权限后再转让
                                                NDApp.threadPool.submit(privilegeTask);
                                            }
                                        })
                        .addSheetItem(
                                        selectedContact.getAtteId() == 1
                                                        ? getResources().getString(
                                                                        R.string.cloudcontacts_attention_cancel)
                                                        : getResources().getString(
                                                                        R.string.cloudcontacts_attention),
                                        new OnSheetItemClickListener() {

                                            @Override
                                            public void onClick(int which)
                                            {
                                                // Checked again at tap time with the same test that
                                                // chose the sheet label, so the action matches the
                                                // text shown. Example: atteId 1 shows cancel-follow
                                                // and submits unfollowTask; any other value shows
                                                // follow and submits followTask.
                                                if (selectedContact.getAtteId() == 1)
                                                {
                                                    // 取消关注
                                                    NDApp.threadPool.submit(unfollowTask);
                                                }
                                                else
                                                {
                                                    // 关注
                                                    NDApp.threadPool.submit(followTask);
                                                }
                                            }
                                        })
                        .addSheetItem(
                                        getResources().getString(R.string.cloudcontacts_text_delete),
                                        ActionSheetDialog.DefaultRed, new OnSheetItemClickListener() {

                                            // Marks the pending action as delete, then submits the
                                            // same privilegeTask that the transfer item uses;
                                            // showDeleteConfirm runs only after the privileges
                                            // arrive.
                                            @Override
                                            public void onClick(int which)
                                            {
                                                // 删除
                                                actionType = 0;
                                                // 获取权限后再删除
                                                NDApp.threadPool.submit(privilegeTask);
                                            }
                                        }).show();
            }
        });
    }

    /**
     * 初始化筛选项
     */
    private void initFilterViews(View view)
    {
        // Called once for each opening of the right filter popup, with its newly inflated view.
        // Every grid and adapter here is rebuilt, and its selection is restored from the index
        // fields, which outlive the popup.
        ownerLayout = (LinearLayout) view.findViewById(R.id.lin_ct_owner);
        ownerGridView = (GridView) view.findViewById(R.id.ownerGridView);
        sTimeGridView = (GridView) view.findViewById(R.id.sTimeGridView);
        uTimeGridView = (GridView) view.findViewById(R.id.uTimeGridView);
        cTimeGridView = (GridView) view.findViewById(R.id.cTimeGridView);

        // 初始化归属筛选项
        if (listType == 1)
            ownerLayout.setVisibility(View.GONE);
        else
            ownerLayout.setVisibility(View.VISIBLE);

        // Built over the current ownerList. ownerListTask later replaces the adapter's contents
        // once the server replies. The owner section above is hidden while listType is 1.
        ownerAdapter = new MultiGridAdapter(ContactsMainActivity.this, ownerList);
        ownerGridView.setAdapter(ownerAdapter);

        ownerGridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id)
            {
                // Recorded for every tap, including taps on the more and all cells;
                // loadContactsTask only checks whether it is zero.
                ownerIndex = position;

                // The entity is read from the adapter rather than from ownerList, so the position
                // matches what the grid is showing.
                OwnerEntity entity = (OwnerEntity) ownerAdapter.getItem(position);

                // Cells are told apart by display name: the localized more and all strings mark
                // the two special cells, and any other name is a real owner.
                if (getResources().getString(R.string.cloudcontacts_text_more)
                                .equals(entity.getSownerName()))
                {
                    // 更多情况
                    Intent intent = new Intent(getApplicationContext(),
                                    ContactsSelectOwnerActivity.class);
                    // The current ids and list type go to the selection screen. Its result comes
                    // back with request code 1, and onActivityResult replaces selectedOwnerIds
                    // with it.
                    intent.putExtra("ownerSelectList", (Serializable) selectedOwnerIds);
                    intent.putExtra("typeSelect", listType);
                    startActivityForResult(intent, 1);
                }
                else
                {
                    if (getResources().getString(R.string.cloudcontacts_text_all)
                                    .equals(entity.getSownerName()))
                    {
                        // 全部情况
                        selectedOwnerIds.clear();
                        // All is shown as selected only while no single owner is selected; picking
                        // any owner below switches it off.
                        ownerAdapter.setmIsShowAll(true);
                    }
                    else
                    {
                        ownerAdapter.setmIsShowAll(false);

                        // Tapping an owner toggles it: an id already present goes through the
                        // removal loop, and a new id is appended. Example: with [3, 7] selected,
                        // tapping owner 9 gives [3, 7, 9].
                        if (selectedOwnerIds.contains(entity.getLowner()))
                        {
                            for (int i = 0; i < selectedOwnerIds.size(); i++)
                            {
                                if (entity.getLowner() == selectedOwnerIds.get(i))
                                {
                                    selectedOwnerIds.remove(entity.getLowner());
                                }
                            }
                        }
                        else
                        {
                            selectedOwnerIds.add(entity.getLowner());
                        }
                    }
                    // Pushes the updated selection back so the grid redraws its checked cells. The
                    // more branch skips this step and waits for onActivityResult instead.
                    ownerAdapter.setSelectList(selectedOwnerIds);
                }
            }
        });

        // Labels for the recent-contact grid come from R.array.sTime. The tapped position is
        // stored in commTimeIndex and turned into a date range by the branches below; only
        // positions 1 to 4 set dates.
        String[] sTime = getResources().getStringArray(R.array.sTime);
        List<String> sTimeList = Arrays.asList(sTime);
        sTimeAdapter = new SingeGridAdapter(ContactsMainActivity.this, sTimeList);
        sTimeGridView.setAdapter(sTimeAdapter);
        // The previous choice is restored here because this adapter is new for each popup.
        sTimeAdapter.setSelectIndex(commTimeIndex);
        sTimeGridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id)
            {
                sTimeAdapter.setSelectIndex(position);
                commTimeIndex = position;
                // Dates come from the clock at tap time. Position 0 sets no dates, and the loader
                // then sends none. Example: tapping position 3 on 15 March gives a begin of 1
                // March from getThisMonthStart and an end of 15 March.
                if (position == 1)
                {
                    // 近7天
                    commTimeBegin = ProjectHelper.getDateStr(new Date(), 7);
                    commTimeEnd = Helper.date2String(new Date(), "yyyy-MM-dd");
                }
                else if (position == 2)
                {
                    // 近15天
                    commTimeBegin = ProjectHelper.getDateStr(new Date(), 15);
                    commTimeEnd = Helper.date2String(new Date(), "yyyy-MM-dd");
                }
                else if (position == 3)
                {
                    // 本月
                    Calendar calendar = getThisMonthStart();
                    commTimeBegin = Helper.date2String(calendar.getTime(), "yyyy-MM-dd");
                    commTimeEnd = Helper.date2String(new Date(), "yyyy-MM-dd");
                }
                else if (position == 4)
                {
                    // 近2月
                    Calendar calendar = getTwoMonthsAgoStart();
                    // Example: tapping position 4 on 15 March gives a begin of 1 January (two
                    // months back, first day) and an end of 15 March.
                    commTimeBegin = Helper.date2String(calendar.getTime(), "yyyy-MM-dd");
                    commTimeEnd = Helper.date2String(new Date(), "yyyy-MM-dd");
                }
            }
        });

        // Update-time grid with six dated choices. Week and month bounds come from the Calendar
        // helpers at the end of the class. The end date is today for every choice except last week
        // and last month.
        String[] uTime = getResources().getStringArray(R.array.uTime);
        List<String> uTimeList = Arrays.asList(uTime);
        uTimeAdapter = new SingeGridAdapter(ContactsMainActivity.this, uTimeList);
        uTimeGridView.setAdapter(uTimeAdapter);
        uTimeAdapter.setSelectIndex(updateTimeIndex);
        uTimeGridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id)
            {
                uTimeAdapter.setSelectIndex(position);
                updateTimeIndex = position;
                if (position == 1)
                {
                    // 今天
                    Calendar calendar = Calendar.getInstance();
                    // Begin and end are the same day, so the range covers only today.
                    updateTimeBegin = updateTimeEnd = Helper.date2String(calendar.getTime(),
                                    "yyyy-MM-dd");
                }
                else if (position == 2)
                {
                    // 本周
                    Calendar calendar = getThisWeekStart();
                    updateTimeBegin = Helper.date2String(calendar.getTime(), "yyyy-MM-dd");
                    calendar = Calendar.getInstance();
                    updateTimeEnd = Helper.date2String(calendar.getTime(), "yyyy-MM-dd");
                }
                else if (position == 3)
                {
                    // 上周
                    Calendar calendar = getLastWeekStart();
                    // Last week runs from getLastWeekStart to getThisWeekEnd. With Sunday-first
                    // weeks, tapping on Wednesday the 13th gives Monday the 4th and Sunday the
                    // 10th, the whole Monday-to-Sunday week before this one.
                    updateTimeBegin = Helper.date2String(calendar.getTime(), "yyyy-MM-dd");
                    calendar = getThisWeekEnd();
                    updateTimeEnd = Helper.date2String(calendar.getTime(), "yyyy-MM-dd");
                }
                else if (position == 4)
                {
                    // 本月
                    Calendar calendar = getThisMonthStart();
                    updateTimeBegin = Helper.date2String(calendar.getTime(), "yyyy-MM-dd");
                    calendar = Calendar.getInstance();
                    updateTimeEnd = Helper.date2String(calendar.getTime(), "yyyy-MM-dd");
                }
                else if (position == 5)
                {
                    // 上月
                    Calendar calendar = getLastMonthStart();
                    // Example on 15 March: getLastMonthStart gives 1 February and getLastMonthEnd
                    // gives the last day of February.
                    updateTimeBegin = Helper.date2String(calendar.getTime(), "yyyy-MM-dd");
                    calendar = getLastMonthEnd();
                    updateTimeEnd = Helper.date2String(calendar.getTime(), "yyyy-MM-dd");
                }
                else if (position == 6)
                {
                    // 最近两月
                    Calendar calendar = getTwoMonthsAgoStart();
                    updateTimeBegin = Helper.date2String(calendar.getTime(), "yyyy-MM-dd");
                    calendar = Calendar.getInstance();
                    updateTimeEnd = Helper.date2String(calendar.getTime(), "yyyy-MM-dd");
                }
            }
        });

        // The creation-time grid reuses the update-time label list, so its positions and the
        // branches below match the update-time grid one for one.
        cTimeAdapter = new SingeGridAdapter(ContactsMainActivity.this, uTimeList);
        cTimeGridView.setAdapter(cTimeAdapter);
        cTimeAdapter.setSelectIndex(createTimeIndex);
        cTimeGridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id)
            {
                cTimeAdapter.setSelectIndex(position);
                createTimeIndex = position;
                if (position == 1)
                {
                    // 今天
                    Calendar calendar = Calendar.getInstance();
                    createTimeBegin = createTimeEnd = Helper
                                    .date2String(calendar.getTime(), "yyyy-MM-dd");
                }
                else if (position == 2)
                {
                    // 本周
                    Calendar calendar = getThisWeekStart();
                    createTimeBegin = Helper.date2String(calendar.getTime(), "yyyy-MM-dd");
                    calendar = Calendar.getInstance();
                    createTimeEnd = Helper.date2String(calendar.getTime(), "yyyy-MM-dd");
                }
                else if (position == 3)
                {
                    // 上周
                    Calendar calendar = getLastWeekStart();
                    createTimeBegin = Helper.date2String(calendar.getTime(), "yyyy-MM-dd");
                    calendar = getThisWeekEnd();
                    createTimeEnd = Helper.date2String(calendar.getTime(), "yyyy-MM-dd");
                }
                else if (position == 4)
                {
                    // 本月
                    Calendar calendar = getThisMonthStart();
                    createTimeBegin = Helper.date2String(calendar.getTime(), "yyyy-MM-dd");
                    calendar = Calendar.getInstance();
                    createTimeEnd = Helper.date2String(calendar.getTime(), "yyyy-MM-dd");
                }
                else if (position == 5)
                {
                    // 上月
                    Calendar calendar = getLastMonthStart();
                    createTimeBegin = Helper.date2String(calendar.getTime(), "yyyy-MM-dd");
                    calendar = getLastMonthEnd();
                    createTimeEnd = Helper.date2String(calendar.getTime(), "yyyy-MM-dd");
                }
                else if (position == 6)
                {
                    // 最近两月
                    Calendar calendar = getTwoMonthsAgoStart();
                    createTimeBegin = Helper.date2String(calendar.getTime(), "yyyy-MM-dd");
                    calendar = Calendar.getInstance();
                    createTimeEnd = Helper.date2String(calendar.getTime(), "yyyy-MM-dd");
                }
            }
        });

        // These three views are wired in createFilterRightPopup, which therefore has to call this
        // method first.
        resetView = (TextView) view.findViewById(R.id.tv_reset);
        cancelView = (ImageView) view.findViewById(R.id.tv_cancel);
        confirmView = (ImageView) view.findViewById(R.id.tv_confirm);
    }

    /**
     * 创建顶部类型下拉弹出窗
     */
    @SuppressLint("InflateParams")
    private PopupWindow createTypePopup()
    {
        // Builds a new list-type popup on each header tap. Each entry sets listType and the title,
        // reloads from page 1 and closes the popup; the entry for the current listType is marked
        // selected.
        View view = getLayoutInflater().inflate(R.layout.cloudcontacts_pop_type, null);
        final PopupWindow pop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
        // The popup is given a background drawable because on older platform versions a
        // PopupWindow closes on outside touch or back only when it has one.
        pop.setBackgroundDrawable(new BitmapDrawable());

        // 设置popwindow中各字段的值
        TextView tv_myresponse = (TextView) view.findViewById(R.id.tv_myresponse);
        TextView tv_myjoin = (TextView) view.findViewById(R.id.tv_myjoin);
        TextView tv_myfollow = (TextView) view.findViewById(R.id.tv_myfollow);
        TextView tv_mysubordinate = (TextView) view.findViewById(R.id.tv_mysubordinate);
        TextView tv_all = (TextView) view.findViewById(R.id.tv_all);

        tv_myresponse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // listType is sent as type in every list request. It also decides whether the
                // owner filter and the empty-state create button show, and it is passed to the
                // search and owner selection screens.
                listType = 1;
                titleView.setText(getResources().getString(R.string.cloudcontacts_type_response));
                reloadContacts();
                pop.dismiss();
            }
        });

        tv_myjoin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                listType = 2;
                titleView.setText(getResources().getString(R.string.cloudcontacts_type_join));
                reloadContacts();
                pop.dismiss();
            }
        });

        tv_myfollow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // In list type 3, unfollowTask removes a contact from the list instead of only
                // clearing its follow flag.
                listType = 3;
                titleView.setText(getResources().getString(R.string.cloudcontacts_type_attention));
                reloadContacts();
                pop.dismiss();
            }
        });

        tv_mysubordinate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                listType = 4;
                titleView.setText(getResources().getString(R.string.cloudcontacts_type_subordinate));
                reloadContacts();
                pop.dismiss();
            }
        });

        tv_all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                listType = 5;
                titleView.setText(getResources().getString(R.string.cloudcontacts_type_all));
                reloadContacts();
                pop.dismiss();
            }
        });

        // 当前类型设为选中
        if (listType == 1)
            tv_myresponse.setSelected(true);
        else if (listType == 2)
            tv_myjoin.setSelected(true);
        else if (listType == 3)
            tv_myfollow.setSelected(true);
        else if (listType == 4)
            tv_mysubordinate.setSelected(true);
        else if (listType == 5)
            tv_all.setSelected(true);
        // A listType outside 1 to 5 would leave every entry unselected.
        return pop;
    }

    /**
     * 创建顶部左侧筛选下拉弹出窗
     */
    @SuppressLint("InflateParams")
    private PopupWindow createFilterLeftPopup()
    {
        // Sort popup. Its two entries set orderType to 0 or 1, which loadContactsTask turns into
        // the orderBy value, and then reload from page 1.
        View view = getLayoutInflater().inflate(R.layout.cloudcontacts_pop_filter_left, null);
        final PopupWindow pop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());

        filterTimeImage = (ImageView) view.findViewById(R.id.imv_filter_time);
        filterFollowImage = (ImageView) view.findViewById(R.id.imv_filter_follow);
        // Only the tick for the active sort order is shown.
        if (orderType == 0)
        {
            filterTimeImage.setVisibility(View.VISIBLE);
            filterFollowImage.setVisibility(View.GONE);
        }
        else
        {
            filterTimeImage.setVisibility(View.GONE);
            filterFollowImage.setVisibility(View.VISIBLE);
        }

        view.findViewById(R.id.filter_update_time).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                orderType = 0;
                filterLeftView.setText(getResources().getString(R.string.cloudcontacts_order_time));
                reloadContacts();
                pop.dismiss();
            }
        });

        view.findViewById(R.id.filter_update_follow).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v)
                            {
                                orderType = 1;
                                filterLeftView.setText(getResources().getString(
                                                R.string.cloudcontacts_order_attention));
                                reloadContacts();
                                pop.dismiss();
                            }
                        });
        return pop;
    }

    /**
     * 创建顶部右侧筛选下拉弹出窗
     */
    @SuppressLint("InflateParams")
    private PopupWindow createFilterRightPopup()
    {
        // initFilterViews must run before the listeners below, because it assigns resetView,
        // cancelView and confirmView from this view.
        View view = getLayoutInflater().inflate(R.layout.cloudcontacts_pop_filter_right, null);
        initFilterViews(view);

        final PopupWindow pop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
        pop.setBackgroundDrawable(new BitmapDrawable());

        // 下拉区域事件
        resetView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // Reset clears only the indices and the owner selection, in memory and on the
                // grids. The begin/end strings keep their values but are ignored while the indices
                // are 0, and nothing reloads until confirm.
                commTimeIndex = updateTimeIndex = createTimeIndex = ownerIndex = 0;
                selectedOwnerIds.clear();
                ownerAdapter.setSelectList(selectedOwnerIds);
                ownerAdapter.setmIsShowAll(true);
                sTimeAdapter.setSelectIndex(0);
                uTimeAdapter.setSelectIndex(0);
                cTimeAdapter.setSelectIndex(0);
            }
        });

        // Cancel closes without reloading. Grid taps have already written the index, date and
        // owner fields, so they still apply to the next load, whatever triggers it.
        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                pop.dismiss();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // Confirm applies the current filter fields by loading again from page 1.
                reloadContacts();

                pop.dismiss();
            }
        });

        // 调用加载归属列表的接口
        NDApp.threadPool.submit(ownerListTask);

        // The owner list was requested for this opening just above. It fills the grid when the
        // reply arrives, which may be after the popup is already on screen.
        return pop;
    }

    /**
     * 重新加载数据
     */
    private void reloadContacts()
    {
        // Resets paging so the loader treats its reply as a first page: contacts are cleared, the
        // empty view is decided again and any pull-to-refresh is released. canLoadMore is left
        // unchanged. Without a connection nothing is submitted and only a toast is shown.
        if (BzContacts.hasInternet(ContactsMainActivity.this))
        {
            pageIndex = 1;
            lastPageReached = false;
            NDApp.threadPool.submit(loadContactsTask);
        }
        else
        {
            displayToast(getResources().getString(R.string.cloudcontacts_hint_no_internet));
        }
    }

    @Override
    public void onClick(View v)
    {
        // One handler serves all header and empty-state views and branches on view id. Each popup
        // is built again on every tap, so it always reflects the current fields.
        int id = v.getId();
        if (id == R.id.iv_back)
        {
            finish();
        }
        else if (id == R.id.ct_type)
        {
            PopupWindow pop = createTypePopup();// 产生一个PopupWindow的实例
            pop.setFocusable(true);// make popwindow focusable
            pop.setOutsideTouchable(true);// 设置允许在外点击消失
            // The type popup drops down from the whole header, while the two filter popups below
            // anchor to their own text views.
            pop.showAsDropDown(findView(R.id.head));
        }
        else if (id == R.id.tv_filter)
        {
            PopupWindow pop2 = createFilterRightPopup();// 产生一个PopupWindow的实例
            pop2.setFocusable(true);// make popwindow focusable
            pop2.setOutsideTouchable(true);// 设置允许在外点击消失
            pop2.showAsDropDown(filterView);
        }
        else if (id == R.id.tv_filter_left)
        {
            PopupWindow pop3 = createFilterLeftPopup();// 产生一个PopupWindow的实例
            pop3.setFocusable(true);// make popwindow focusable
            pop3.setOutsideTouchable(true);// 设置允许在外点击消失
            pop3.showAsDropDown(filterLeftView);
        }
        else if (id == R.id.iv_add)
        {
            // The add button and the empty-state create button both open the same customer
            // creation page through AppFactory's component URI.
            AppFactory.instance().goPage(ContactsMainActivity.this,
                            "cmp://com.nd.cloudoffice.customer/customerPersonalCreatePage");
        }
        else if (id == R.id.iv_search)
        {
            Intent intent = new Intent(getApplicationContext(), ContactsSearchActivity.class);
            // The current list type is passed to the search screen in the type extra.
            intent.putExtra("type", listType);
            startActivity(intent);
        }
        else if (id == R.id.btn_ct_create)
        {
            AppFactory.instance().goPage(ContactsMainActivity.this,
                            "cmp://com.nd.cloudoffice.customer/customerPersonalCreatePage");
        }
    }

    /**
     * 绑定滑动到底部加载更多事件
     */
    private void bindLoadMoreListener(final ListView listView, final LinearLayout nextLoadingView)
    {
        // 设置更多观察者
        OnScrollListener loadListener = new OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount)
            {
                // Adapter position of the last visible row, footer included. Example: first
                // visible 4 with 7 rows visible gives 10.
                lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                // Position of the final row: adapter count plus footer and header views, minus
                // one. Example: 10 contacts, one footer and no header give 10, so loading starts
                // only when the footer row is on screen and scrolling has stopped.
                int lastIndex = contactsAdapter.getCount() + listView.getFooterViewsCount()
                                + listView.getHeaderViewsCount() - 1;

                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
                                && lastVisibleIndex == lastIndex && canLoadMore
                                && !lastPageReached)
                {
                    // Cleared before submitting, so further idle events while the request is
                    // pending do not ask for the same page again; the loader sets it back.
                    canLoadMore = false;
                    nextLoadingView.setVisibility(View.VISIBLE);
                    // The page number is raised before the request. If the request fails, the
                    // loader lowers it again, so the next bottom scroll asks for the same page.
                    pageIndex += 1;
                    NDApp.threadPool.submit(loadContactsTask);
                }
            }
        };

        // setOnScrollListener replaces any earlier listener, so binding again after each non-empty
        // first page still leaves exactly one.
        listView.setOnScrollListener(loadListener);
    }

    /**
     * 下拉刷新监听事件
     */
    private void setRefreshListener()
    {
        // The refreshing flag makes the first-page reply call finishRefreshing. Without a
        // connection the indicator is closed at once, because no reply will come.
        refreshableView.setOnRefreshListener(new PullToRefreshListener() {

            @Override
            public void onRefresh()
            {
                if (BzContacts.hasInternet(ContactsMainActivity.this))
                {
                    try {
                        refreshing = true;
                        reloadContacts();
                    } catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
                else
                {
                    refreshableView.finishRefreshing();
                }
            }
        }, 0);
    }

    /**
     * 加载联系人列表的回调任务
     */
    private Runnable loadContactsTask   = new Runnable(){

                                            @Override
                                            public void run()
                                            {
                                                // 非首次加载，隐藏缓冲布局
                                                if (pageIndex != 1 && canLoadMore)
                                                    nextLoadingLayout.setVisibility(View.GONE);

                                                // Runs on the pool thread and reads the filter
                                                // fields as they stand at that moment. It builds the
                                                // request from orderType, list type, page size 10
                                                // and pageindex, then adds the optional owner and
                                                // date filters. An exception and a null reply both
                                                // end in the failure branch below.
                                                HashMap<String, Object> paramsMap = new HashMap<String, Object>();
                                                ResultData<List<ContactsEntity>> en = null;
                                                try {
                                                    // orderType 0 sorts by update time and 1 by follow
                                                    // flag, both descending; any other value sends no
                                                    // orderBy.
                                                    if(orderType == 0)
                                                    {
                                                        paramsMap.put("orderBy", "dupdateTime desc");// 排序方式
                                                    }
                                                    else if(orderType == 1)
                                                    {
                                                        paramsMap.put("orderBy", "atteId desc");// 排序方式
                                                    }
                                                    
                                                    // type carries listType 1 to 5 so the server chooses
                                                    // which contacts belong to this list.
                                                    paramsMap.put("type", listType);// 列表类型
                                                    paramsMap.put("pagesize", 10);
                                                    paramsMap.put("pageindex", pageIndex);

                                                    // Owner filter example: ids [3, 7, 9] become
                                                    // lownerStr "3,7,9", with no comma after the last
                                                    // id. An empty id list sends nothing, even when
                                                    // ownerIndex is non-zero.
                                                    if (ownerIndex != 0)
                                                    {
                                                        StringBuffer lownerStr = new StringBuffer();
                                                        if(Helper.isNotEmpty(selectedOwnerIds))
                                                        {
                                                            for (int i = 0; i < selectedOwnerIds.size(); i++)
                                                            {
                                                                if (i == selectedOwnerIds.size() - 1)
                                                                    lownerStr.append("" + selectedOwnerIds.get(i));
                                                                else
                                                                    lownerStr.append(selectedOwnerIds.get(i) + ",");
                                                            }
                                                            paramsMap.put("lownerStr", lownerStr.toString());
                                                        }
                                                    }

                                                    // Each date pair is sent only when its index is
                                                    // non-zero, using the strings stored when the cell
                                                    // was tapped.
                                                    if (commTimeIndex != 0)
                                                    {
                                                        paramsMap.put("dcommTimeBeg", commTimeBegin);
                                                        paramsMap.put("dcommTimeEnd", commTimeEnd);
                                                    }
                                                    if (updateTimeIndex != 0)
                                                    {
                                                        paramsMap.put("dupdateTimeBeg",
                                                                        updateTimeBegin);
                                                        paramsMap.put("dupdateTimeEnd", updateTimeEnd);
                                                    }
                                                    if (createTimeIndex != 0)
                                                    {
                                                        paramsMap.put("dcreateTimeBeg",
                                                                        createTimeBegin);
                                                        paramsMap.put("dcreateTimeEnd", createTimeEnd);
                                                    }

                                                    // Blocking network call on the pool thread; the UI
                                                    // is touched only in the runOnUiThread blocks that
                                                    // follow.
                                                    en = BzContacts
                                                                    .getContactsListEn(paramsMap);
                                                } catch (Exception e)
                                                {
                                                    displayToast(getResources().getString(
                                                                    R.string.cloudcontacts_hint_server_error));
                                                    e.printStackTrace();
                                                }
                                                // en is null when the call threw or returned
                                                // nothing; both cases take the failure branch.
                                                if (en != null)
                                                {
                                                    final ResultData<List<ContactsEntity>> result = en;

                                                    // The last page is detected from the server's own
                                                    // counters. Example: 25 contacts at 10 per page make
                                                    // 3 pages, and the reply for page 3 stops further
                                                    // scroll loads.
                                                    if (en.getPageIndex() == en.getTotalPage()) {
                                                        // 所有数据已经加载完成
                                                        lastPageReached = true;
                                                    }

                                                    // contacts is changed only inside this UI-thread
                                                    // block, because the adapter reads the same list
                                                    // while drawing.
                                                    runOnUiThread(new Runnable(){

                                                        @Override
                                                        public void run()
                                                        {
                                                            // A first-page reply replaces the list; later pages
                                                            // are appended to it.
                                                            if (pageIndex == 1) {
                                                                contacts.clear();
                                                            }

                                                            if (result.getData() != null) {
                                                                // 添加联系人到列表
                                                                contacts.addAll(result.getData());
                                                            }

                                                            // Only first pages decide the empty state, attach
                                                            // the scroll listener and release pull-to-refresh.
                                                            // Later pages just hide the loading footer and allow
                                                            // paging again.
                                                            if (pageIndex == 1) {
                                                                if (contacts.size() == 0) {
                                                                    contactsListView.setVisibility(View.GONE);
                                                                    emptyLayout.setVisibility(View.VISIBLE);
                                                                    // The create button appears on the empty view only
                                                                    // in list type 1.
                                                                    if (listType == 1)
                                                                    {
                                                                        createButton.setVisibility(View.VISIBLE);
                                                                    }
                                                                    else
                                                                    {
                                                                        createButton.setVisibility(View.GONE);
                                                                    }
                                                                }
                                                                else
                                                                {
                                                                    contactsListView.setVisibility(View.VISIBLE);
                                                                    emptyLayout.setVisibility(View.GONE);
                                                                    contactsAdapter.updateListView(contacts);
                                                                    // Paging is turned on only after a non-empty first
                                                                    // page, so an empty list never triggers next-page
                                                                    // loads.
                                                                    bindLoadMoreListener(
                                                                                    contactsListView,
                                                                                    nextLoadingLayout);
                                                                }

                                                                if (refreshing) {
                                                                    refreshableView.finishRefreshing();
                                                                    refreshing = false;
                                                                }
                                                            }
                                                            else
                                                            {
                                                                // 隐藏缓冲布局
                                                                nextLoadingLayout.setVisibility(View.GONE);
                                                                // Together with the failure branch, this is the only
                                                                // place canLoadMore becomes true again, so a pending
                                                                // next page blocks further page requests until it
                                                                // ends.
                                                                contactsAdapter.updateListView(contacts);
                                                                canLoadMore = true;
                                                            }
                                                        }
                                                    });
                                                }
                                                else
                                                {
                                                    runOnUiThread(new Runnable(){

                                                        @Override
                                                        public void run()
                                                        {
                                                            displayToast(getResources().getString(
                                                                            R.string.cloudcontacts_hint_server_error));
                                                            if (refreshing) {
                                                                refreshableView.finishRefreshing();
                                                                refreshing = false;
                                                            }
                                                            // A failed next page lowers pageIndex so the scroll
                                                            // listener retries it; a failed first page stays at
                                                            // 1. Example: if page 3 fails, pageIndex returns to
                                                            // 2 and the next bottom scroll asks for page 3
                                                            // again.
                                                            if (pageIndex != 1) {
                                                                pageIndex -= 1;
                                                            }
                                                            // Loading state is reset on every failure, whether
                                                            // it was a first page or a later one.
                                                            nextLoadingLayout.setVisibility(View.GONE);
                                                            canLoadMore = true;
                                                        }
                                                    });
                                                }
                                            }
                                        };

    /**
     * 关注操作的回调任务
     */
    private Runnable         followTask = new Runnable(){

                                            @Override
                                            public void run()
                                            {
                                                // Runs on the pool thread for whichever contact
                                                // selectedContact holds when it starts, sending the
                                                // id as a string. Code 1 counts as success, any
                                                // other code shows the server's message, and a null
                                                // reply shows the generic failure toast.
                                                final ResultData en = BzContacts
                                                                .followContacts(selectedContact
                                                                                .getLinkId() + "");
                                                if (en != null)
                                                {
                                                    if (1 == en.getCode())
                                                    {
                                                        runOnUiThread(new Runnable(){

                                                            @Override
                                                            public void run()
                                                            {
                                                                // Only the local copy is updated, so the row and the
                                                                // next action sheet switch to cancel-follow without
                                                                // a reload.
                                                                selectedContact.setAtteId(1L);
                                                                ToastHelper
                                                                                .displayToastShort(
                                                                                                ContactsMainActivity.this,
                                                                                                getResources()
                                                                                                                .getString(
                                                                                                                                R.string.cloudcontacts_attention_success));
                                                                // The updated entity is written back at the stored
                                                                // index and the list is redrawn.
                                                                contacts.set(selectedPosition,
                                                                                selectedContact);
                                                                contactsAdapter
                                                                                .updateListView(contacts);
                                                            }
                                                        });
                                                    }
                                                    else
                                                    {
                                                        final String msg = en.getMessage();
                                                        runOnUiThread(new Runnable(){

                                                            @Override
                                                            public void run()
                                                            {
                                                                ToastHelper.displayToastShort(
                                                                                ContactsMainActivity.this,
                                                                                msg);
                                                            }
                                                        });
                                                    }
                                                }
                                                else
                                                {
                                                    runOnUiThread(new Runnable(){

                                                        @Override
                                                        public void run()
                                                        {
                                                            ToastHelper.displayToastShort(
                                                                            ContactsMainActivity.this,
                                                                            getResources()
                                                                                            .getString(
                                                                                                            R.string.cloudcontacts_attention_fail));
                                                        }
                                                    });
                                                }
                                            }
                                        };

    /**
     * 取消关注操作的回调任务
     */
    private Runnable         unfollowTask = new Runnable(){

                                              @Override
                                              public void run()
                                              {
                                                  // Handles the reply exactly like followTask, but
                                                  // calls the unfollow endpoint.
                                                  final ResultData en = BzContacts
                                                                  .unFollowContacts(selectedContact
                                                                                  .getLinkId()
                                                                                  + "");
                                                  if (en != null)
                                                  {
                                                      if (1 == en.getCode())
                                                      {
                                                          runOnUiThread(new Runnable(){

                                                              @Override
                                                              public void run()
                                                              {
                                                                  // In list type 3 the contact no longer belongs to
                                                                  // the list, so it is removed and no toast is shown;
                                                                  // in other list types the row stays with atteId 0.
                                                                  if (listType == 3)
                                                                  {
                                                                      contacts.remove(selectedPosition);
                                                                      contactsAdapter
                                                                                      .updateListView(contacts);
                                                                  }
                                                                  else
                                                                  {
                                                                      selectedContact.setAtteId(0L);
                                                                      contacts.set(selectedPosition,
                                                                                      selectedContact);
                                                                      contactsAdapter
                                                                                      .updateListView(contacts);

                                                                      ToastHelper
                                                                                      .displayToastShort(
                                                                                                      ContactsMainActivity.this,
                                                                                                      getResources()
                                                                                                                      .getString(
                                                                                                                                       R.string.cloudcontacts_attention_cancel_success));
                                                                  }
                                                              }
                                                          });
                                                      }
                                                      else
                                                      {
                                                          final String msg = en.getMessage();
                                                          runOnUiThread(new Runnable(){

                                                              @Override
                                                              public void run()
                                                              {
                                                                  ToastHelper
                                                                                  .displayToastShort(
                                                                                                  ContactsMainActivity.this,
                                                                                                  msg);
                                                              }
                                                          });
                                                      }
                                                  }
                                                  else
                                                  {
                                                      runOnUiThread(new Runnable(){

                                                          @Override
                                                          public void run()
                                                          {
                                                              ToastHelper
                                                                              .displayToastShort(
                                                                                              ContactsMainActivity.this,
                                                                                              getResources()
                                                                                                              .getString(
                                                                                                                              R.string.cloudcontacts_attention_cancel_fail));
                                                          }
                                                      });
                                                  }
                                              }
                                          };

    /**
     * 调用获取权限列表接口
     */
    private Runnable privilegeTask = new Runnable(){

                                        @Override
                                        public void run()
                                        {
                                            try {
                                                // Fetches the privilege codes for selectedContact on
                                                // the pool thread. Both flags start false, so an
                                                // empty list allows neither action, and the
                                                // follow-up then shows the no-privilege toast. A
                                                // failed fetch shows the server-error toast and goes
                                                // no further.
                                                privilegeList = BzContacts
                                                                .getPrivilegeList(selectedContact
                                                                                .getLinkId() + "");
                                                boolean isTrans = false;
                                                boolean isDelete = false;
                                                for(PrivilegeEntity entity:privilegeList)
                                                {
                                                    if(entity.getLpriCode() == 1013)
                                                    {
                                                        //存在转移权限
                                                        isTrans = true;
                                                    }
                                                    if(entity.getLpriCode() == 1011)
                                                    {
                                                        //存在删除权限
                                                        isDelete = true;
                                                    }
                                                }
                                                // actionType values other than 0 and 1 do nothing
                                                // after the fetch.
                                                if (actionType == 0)
                                                {
                                                    // 删除处理
                                                    showDeleteConfirm(isDelete);
                                                }
                                                else if (actionType == 1)
                                                {
                                                    // 转让处理
                                                    startTransfer(isTrans);
                                                }

                                            } catch (Exception e)
                                            {
                                                displayToast(getResources().getString(
                                                                R.string.cloudcontacts_hint_server_error));
                                                e.printStackTrace();
                                            }
                                        }
                                    };

    /**
     * 删除操作的回调任务
     */
    private Runnable deleteTask  = new Runnable(){

                                    @Override
                                    public void run()
                                    {
                                        // Submitted only by the confirm button of the delete
                                        // dialog. Code 1 is success, any other code shows the
                                        // server's message, and a null reply shows the
                                        // delete-failure toast.
                                        final ResultData en = BzContacts
                                                        .deleteContacts(selectedContact.getLinkId()
                                                                        + "");
                                        if (en != null)
                                        {
                                            if (1 == en.getCode())
                                            {
                                                runOnUiThread(new Runnable(){

                                                    @Override
                                                    public void run()
                                                    {
                                                        ToastHelper
                                                                        .displayToastShort(
                                                                                        ContactsMainActivity.this,
                                                                                        getResources()
                                                                                                        .getString(
                                                                                                        R.string.cloudcontacts_delete_success));
                                                        try {
                                                            // With more than one row, the deleted row is removed
                                                            // locally. Deleting the last row reloads page 1
                                                            // instead, so the empty view and the paging state
                                                            // come from the server.
                                                            if (contacts.size() > 1)
                                                            {
                                                                contacts.remove(selectedPosition);
                                                                contactsAdapter
                                                                                .updateListView(contacts);
                                                            }
                                                            else
                                                            {
                                                                reloadContacts();
                                                            }
                                                        } catch (Exception e)
                                                        {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                            }
                                            else
                                            {
                                                final String msg = en.getMessage();
                                                runOnUiThread(new Runnable(){

                                                    @Override
                                                    public void run()
                                                    {
                                                        ToastHelper.displayToastShort(
                                                                        ContactsMainActivity.this,
                                                                        msg);
                                                    }
                                                });
                                            }
                                        }
                                        else
                                        {
                                            runOnUiThread(new Runnable(){

                                                @Override
                                                public void run()
                                                {
                                                    ToastHelper
                                                                    .displayToastShort(
                                                                                    ContactsMainActivity.this,
                                                                                    getResources()
                                                                                                    .getString(
                                                                                                                    R.string.cloudcontacts_delete_fail));
                                                }
                                            });
                                        }
                                    }
                                };

    /**
     * 转让操作的回调任务
     */
    private Runnable transferTask = new Runnable(){

                                     @Override
                                     public void run()
                                     {
                                         // Sends transParams, which the confirm dialog in
                                         // onActivityResult fills. The reply is handled like
                                         // deleteTask: the transferred contact leaves this list,
                                         // or the list reloads when it was the only row.
                                         final ResultData en = BzContacts
                                                         .transContacts(transParams);
                                         if (en != null)
                                         {
                                             if (1 == en.getCode())
                                             {
                                                 runOnUiThread(new Runnable(){

                                                     @Override
                                                     public void run()
                                                     {
                                                         ToastHelper
                                                                         .displayToastShort(
                                                                                         ContactsMainActivity.this,
                                                                                         getResources()
                                                                                                         .getString(
                                                                                                         R.string.cloudcontacts_trans_success));
                                                         try {
                                                             if (contacts.size() > 1)
                                                             {
                                                                 contacts.remove(selectedPosition);
                                                                 contactsAdapter
                                                                                 .updateListView(contacts);
                                                             }
                                                             else
                                                             {
                                                                 reloadContacts();
                                                             }
                                                         } catch (Exception e)
                                                         {
                                                             e.printStackTrace();
                                                         }
                                                     }
                                                 });
                                             }
                                             else
                                             {
                                                 final String msg = en.getMessage();
                                                 runOnUiThread(new Runnable(){

                                                     @Override
                                                     public void run()
                                                     {
                                                         ToastHelper.displayToastShort(
                                                                         ContactsMainActivity.this,
                                                                         msg);
                                                     }
                                                 });
                                             }
                                         }
                                         else
                                         {
                                             runOnUiThread(new Runnable(){

                                                 @Override
                                                 public void run()
                                                 {
                                                     ToastHelper
                                                                     .displayToastShort(
                                                                                     ContactsMainActivity.this,
                                                                                     getResources()
                                                                                                     .getString(
                                                                                                                     R.string.cloudcontacts_trans_fail));
                                                 }
                                             });
                                         }
                                     }
                                 };
                                 
    /**
     * Fetches the owners for the current listType on the pool thread each time the filter popup
     * opens. ownerList is replaced, then the adapter gets the new list and the current selection
     * on the UI thread.
     */
    private Runnable ownerListTask = new Runnable(){
                                         @Override
                                         public void run()
                                         {
                                             try
                                             {
                                                 ownerList.clear();
                                                 ownerList = BzContacts.getOwnerList(listType);
                                                 
                                                 runOnUiThread(new Runnable(){

                                                     @Override
                                                     public void run()
                                                     {
                                                         // All is shown as selected only when no owner id is
                                                         // chosen, matching how the grid's own tap handler
                                                         // sets it.
                                                         ownerAdapter.setList(ownerList,true);
                                                         if (Helper.isEmpty(selectedOwnerIds))
                                                             ownerAdapter.setmIsShowAll(true);
                                                         else
                                                             ownerAdapter.setmIsShowAll(false);
                                                         ownerAdapter.setSelectList(selectedOwnerIds);
                                                     }
                                                 });
                                             }
                                             catch(Exception ex)
                                             {
                                                 new OwnerEntity().setLowner(0L);
                                                 ex.printStackTrace();
                                             }
                                         }
                                     };

    /**
     * 显示确认删除
     */
    private void showDeleteConfirm(final boolean isDelete)
    {
        // Called from privilegeTask on a pool thread, so both branches post to the UI thread. The
        // delete call is made only when the user confirms; cancel does nothing.
        if (isDelete)
        {
            runOnUiThread(new Runnable(){

                @Override
                public void run()
                {
                    SpannableString ss = new SpannableString(getResources().getString(
                                    R.string.cloudcontacts_dlg_delete)
                                    + selectedContact.getSlinkName() + "?");
                    // The colour span starts at index 8 and runs for the name's length, so it
                    // covers exactly the name only when the prefix text from
                    // cloudcontacts_dlg_delete is 8 characters long. Example: a 3-character name
                    // is coloured over [8, 11).
                    ss.setSpan(new ForegroundColorSpan(getResources().getColor(
                                    R.color.blue_light)), 8, 8 + selectedContact.getSlinkName().length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    new AlertDialog(ContactsMainActivity.this)
                                    .builder()
                                    .setMsgSpannable(ss)
                                    .setPositiveButton(
                                                    getResources().getString(
                                                                    R.string.cloudcontacts_dlg_confirm_delete),
                                                    new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v)
                                                        {
                                                            // Deletion runs on the pool thread and reads
                                                            // selectedContact when it starts, not when this
                                                            // dialog was built.
                                                            NDApp.threadPool.submit(deleteTask);
                                                        }
                                                    })
                                    .setPosTextColor(getResources().getColor(R.color.ct_red))
                                    .setNegativeButton(
                                                    getResources().getString(
                                                                    R.string.cloudcontacts_dlg_cancel),
                                                    new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v)
                                                        {
                                                        }
                                                    }).show();
                }
            });

        }
        else
        {
            runOnUiThread(new Runnable(){

                @Override
                public void run()
                {
                    displayToast(getResources().getString(R.string.cloudcontacts_hint_no_privilege));
                }
            });
        }
    }

    /**
     * 开始转让
     */
    private void startTransfer(boolean isTrans)
    {
        // Opens the organisation people picker with request code 2, passing state "1" and the
        // column names it should load. The chosen person returns to onActivityResult, which asks
        // for confirmation before submitting transferTask.
        if (isTrans)
        {
            Intent intent = new Intent(getApplication(), CoOrgPeopleChoiceActivity.class);
            intent.putExtra("state", "1");
            intent.putExtra("org_people_columns", new String[]{"SPersonName","LUcPeocode","PersonId","SFirstSpell","LState","LUserRight","LDepCode"});
            startActivityForResult(intent, 2);
        }
        else
        {
            runOnUiThread(new Runnable(){

                @Override
                public void run()
                {
                    displayToast(getResources().getString(R.string.cloudcontacts_hint_no_privilege));
                }
            });
        }

    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only RESULT_OK replies are handled: request 1 is the owner selection screen and request
        // 2 is the people picker for transfer.
        if (Activity.RESULT_OK == resultCode)
        {
            if (1 == requestCode)
            {
                // 获取更多里的选择项目数据
                selectedOwnerIds = (List<Long>) data.getSerializableExtra("ownerSelectList");
                // The returned list replaces selectedOwnerIds outright; an empty list switches the
                // grid back to all.
                if (Helper.isEmpty(selectedOwnerIds))
                    ownerAdapter.setmIsShowAll(true);
                else
                    ownerAdapter.setmIsShowAll(false);
                ownerAdapter.setSelectList(selectedOwnerIds);
            }
           
            if (2 == requestCode)
            {
                ArrayList<OrgPeople> peoples = (ArrayList<OrgPeople>) data.getSerializableExtra("result");
                // When the picker returns no result extra, the selection is read from OrgTempCache
                // instead.
                if(peoples==null)
                    peoples = (ArrayList<OrgPeople>) OrgTempCache.getInstance().getPeoplesAndSet(null);
                if(Helper.isNotEmpty(peoples))
                {
                    // Only the first chosen person is used.
                    final OrgPeople people = peoples.get(0);
                    
                    // A transfer to the contact's current owner is refused with a toast, and no
                    // dialog is shown.
                    if (selectedContact.getLowner() == people.getPersonId())
                    {
                        ToastHelper.displayToastShort(this, getResources()
                                        .getString(R.string.cloudcontacts_hint_trans_myself));
                    }
                    else
                    {
                        SpannableString ss = new SpannableString(getResources().getString(
                                        R.string.cloudcontacts_text_confirm_trans)
                                        + selectedContact.getSlinkName()
                                        + getResources().getString(
                                                        R.string.cloudcontacts_text_trans_to)
                                        + people.getSPersonName() + "?");
                        // The span offsets follow the text layout. The contact name starts at 6,
                        // so the confirm prefix must be 6 characters long. The person's name
                        // starts at 9 plus the contact name's length, which leaves room for 3
                        // characters between the names. Example: a 4-character contact name is
                        // coloured over [6, 10) and a 2-character person name over [13, 15).
                        ss.setSpan(new ForegroundColorSpan(getResources().getColor(
                                        R.color.blue_light)), 6,
                                        6 + selectedContact.getSlinkName().length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss.setSpan(
                                        new ForegroundColorSpan(getResources().getColor(
                                                        R.color.blue_light)),
                                        9 + selectedContact.getSlinkName().length(),
                                        9 + selectedContact.getSlinkName().length()
                                        + people.getSPersonName().length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        new AlertDialog(ContactsMainActivity.this)
                                        .builder()
                                        .setMsgSpannable(ss)
                                        .setPositiveButton(
                                                        getResources()
                                                                        .getString(
                                                                        R.string.cloudcontacts_dlg_confirm),
                                                        new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v)
                                                            {
                                                                // Filled at confirm time from the chosen person and
                                                                // selectedContact, then read by transferTask on the
                                                                // pool thread.
                                                                transParams.put("lownerNew", people.getPersonId());
                                                                transParams.put("linkIdStr", selectedContact.getLinkId());
                                                                NDApp.threadPool.submit(transferTask);
                                                            }
                                                        })
                                        .setNegativeButton(
                                                        getResources()
                                                                        .getString(
                                                                        R.string.cloudcontacts_dlg_cancel),
                                                        new View.OnClickListener() {

                                                            @Override
                                                            public void onClick(View v)
                                                            {
                                                            }
                                                        }).show();
                    }
                }
            }
        }
    }

    /**
     * Results of the week helpers depend on the default locale's first day of week; these examples
     * assume Sunday. Stepping back one day moves a Sunday into the previous calendar week, so
     * Sunday the 17th gives Monday the 11th, not the 18th. Wednesday the 13th also gives Monday
     * the 11th. Only the date changes; the time of day stays the current time.
     */
    private Calendar getThisWeekStart()
    {
        // 获取本周的开始时间
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return cal;
    }

    /**
     * Monday of the previous Monday-to-Sunday week: back one day, back one week, then Monday.
     * Example with Sunday-first weeks: Wednesday the 13th becomes Tuesday the 12th, then Tuesday
     * the 5th, then Monday the 4th.
     */
    private Calendar getLastWeekStart()
    {
        // 获取上周的开始时间
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        cal.add(Calendar.WEEK_OF_YEAR, -1);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return cal;
    }

    /**
     * With Sunday-first weeks this gives the Sunday that closes the previous Monday-to-Sunday
     * week: Wednesday the 13th becomes Tuesday the 12th, then Sunday the 10th. The filters use it
     * as the end of last week.
     */
    private Calendar getThisWeekEnd()
    {
        // 获取本周的结束时间
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        return cal;
    }

    /**
     * First day of the previous month. Example: 31 March becomes 28 or 29 February after the month
     * step, because add clamps the day, and then 1 February.
     */
    private Calendar getLastMonthStart()
    {
        // 获取上个月的开始时间
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -1);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return cal;
    }

    /**
     * Day 0 on a lenient Calendar rolls back to the last day of the previous month. Example: any
     * day in March gives 28 or 29 February, and any day in January gives 31 December of the
     * previous year.
     */
    private Calendar getLastMonthEnd()
    {
        // 获取上个月的结束时间
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 0);
        return cal;
    }

    /**
     * Today's date with the day set to 1; the time of day is unchanged.
     */
    private Calendar getThisMonthStart()
    {
        // 获取本月的开始时间
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return cal;
    }

    /**
     * First day of the month two months back. Example: 15 March becomes 15 January, then 1
     * January; 10 February becomes 10 December of the previous year, then 1 December.
     */
    private Calendar getTwoMonthsAgoStart()
    {
        // 获取两个月前的开始时间
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -2);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return cal;
    }

    /**
     * Any intent that matches the filter registered in onCreate reloads from page 1; the intent's
     * contents are not read.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            reloadContacts();
        }
    };
}
