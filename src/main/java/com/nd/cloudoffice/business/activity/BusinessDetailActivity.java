/*
 * Shows one business opportunity's detail screen: a collapsing header with name, state, client,
 * sales amount, statement date and stage, a paged row of shortcut icons, and a list of summary
 * cards. Loading and each server action (overview, stage list, follow toggle, stage change,
 * contact association) run on NDApp.threadPool and post a Message whose what code is turned into
 * view updates and toasts by the mHandler built in initParams. Ids, names and permission flags
 * stored by loadDataToView and packageTitleInfo are read later by the click handlers, so those
 * handlers act on the latest successful load. Broadcasts received by mReceiver either close the
 * screen or call onRefresh.
 */
package com.nd.cloudoffice.business.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.adapter.BusinessDetailAdapter;
import com.nd.cloudoffice.business.adapter.IconPagerAdapter;
import com.nd.cloudoffice.business.bz.BusinessGetBz;
import com.nd.cloudoffice.business.bz.BusinessPostBz;
import com.nd.cloudoffice.business.common.JSONHelper;
import com.nd.cloudoffice.business.entity.BusinessAttachmentCard;
import com.nd.cloudoffice.business.entity.BusinessCaringCard;
import com.nd.cloudoffice.business.entity.BusinessContactCard;
import com.nd.cloudoffice.business.entity.BusinessOverviewData;
import com.nd.cloudoffice.business.entity.BusinessOverviewResult;
import com.nd.cloudoffice.business.entity.BusinessPagerIcon;
import com.nd.cloudoffice.business.entity.BusinessTalkRecordCard;
import com.nd.cloudoffice.business.entity.BusinessTeamMemCard;
import com.nd.cloudoffice.business.entity.CommonBusinessResult;
import com.nd.cloudoffice.business.entity.Contacts;
import com.nd.cloudoffice.business.entity.ExtraDataResp;
import com.nd.cloudoffice.business.entity.LinkEnt;
import com.nd.cloudoffice.business.utils.ClearTextLineCacheUtil;
import com.nd.cloudoffice.business.utils.CommonUtil;
import com.nd.cloudoffice.business.widget.BusDetailMoreShortcutWindow;
import com.nd.cloudoffice.business.widget.BusDetailShowToastWindow;
import com.nd.cloudoffice.business.widget.ChooseBusOppStageWindow;
import com.nd.cloudoffice.business.widget.Tag.TagEntity;
import com.nd.cloudoffice.selectlist.activity.DetailOpRecordActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import http.HTTPException;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for app bar offsets, pager scrolling, pull to refresh, view
 * clicks, card clicks and shortcut menu clicks. initEvents wires most of them, but the app bar
 * listener is attached only between onResume and onPause.
 */
public class BusinessDetailActivity extends AppCompatActivity implements
        AppBarLayout.OnOffsetChangedListener, ViewPager.OnPageChangeListener,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        BusinessDetailAdapter.OnItemClickListener, BusDetailMoreShortcutWindow.OnItemClickListener {
    /**
     * These are Message what codes handled by mHandler. The overview load instead uses the plain
     * codes 11 (loaded), 13 (no result) and 14 (server error text in obj), and 14 is also reused
     * by the follow and stage requests.
     */
    private static final int ASSOCIATE_CHANGED_FAILED = 10019;
    private static final int ASSOCIATE_CHANGED_SUCCESS = 10018;
    public static final int BUS_DETAIL_CHOOSE_STAGE_FAILED = 10017;
    public static final int BUS_DETAIL_CHOOSE_STAGE_SUCCESS = 10016;
    public static final int BUS_DETAIL_FOCUS_CANCEL_FAILED = 10013;
    public static final int BUS_DETAIL_FOCUS_CANCEL_SUCCESS = 10011;
    public static final int BUS_DETAIL_FOCUS_FAILED = 10012;
    public static final int BUS_DETAIL_FOCUS_SUCCESS = 10010;
    public static final int BUS_DETAIL_GET_STAGE_DATA_FAILED = 10015;
    public static final int BUS_DETAIL_GET_STAGE_DATA_SUCCESS = 10014;
    /**
     * Same value as the type=3 passed in onMoreShortcutItemClick and the "3" extra sent to
     * DetailOpRecordActivity, although those call sites write it as literals.
     */
    public static final String CHAT_RECORD_BUS_TYPE = "3";
    /**
     * Both actions are registered on the context, not on LocalBroadcastManager, in initEvents;
     * receiving either one makes mReceiver call onRefresh.
     */
    public static final String TALK_RECORD_CHANGE = "com.crm.customerChangeAction";
    public static final String TALK_RECORD_COMMENT_CHANGE = "com.nd.chatRecordCommAction";
    /**
     * Permission flags for the contacts, operation record and team member entries. They are set
     * from the permission string in packageTitleInfo and stay false until the first successful
     * load, so taps before that show the no permission toast.
     */
    private boolean isGetContacts;
    private boolean isGetOperationRecord;
    private boolean isGetTeamMem;
    /**
     * Set to true by onOffsetChanged when the app bar is fully expanded. onScrolled then
     * re-enables pull to refresh once list item 0 is completely visible, and clears the flag.
     */
    private boolean isScrollToTop;
    private AppBarLayout mAppBarLayout;
    private String mBusId;
    private String mBusName;
    private String mBusOwnerId;
    private String mBusOwnerName;
    /**
     * Stage choices fetched by getBusinessStageData at creation. The field is null until that
     * succeeds, and clicking the stage selector while it is null shows a hint instead of the
     * window.
     */
    private com.nd.cloudoffice.business.entity.ExtraData mBusStageData;
    /**
     * Current stage id, -1 until known. It is set from the overview in handler case 11 and after a
     * confirmed change in case 10016, and is used to pre-check the matching radio button.
     */
    private long mBusStageId;
    /**
     * Comma separated ids of the contacts linked to the opportunity, taken from getLinkIds.
     * onActivityResult diffs the new selection against it, and openSelectContact passes it to the
     * picker.
     */
    private String mContactsId;
    private RecyclerView mContentRecycler;
    private Context mContext;
    /**
     * App bar offset below which the title bar shows the opportunity name. The value -1 means not
     * measured yet; in that case the default title is kept.
     */
    private int mControlHeight;
    private String mCustomerId;
    private CheckedTextView mFocusCheckedText;
    /**
     * Created on the main thread in initParams, so it runs every background task's result on the
     * UI thread, where views may be changed.
     */
    private Handler mHandler;
    private ViewPager mIconContentPager;
    private LayoutInflater mInflater;
    private ImageView mLeftBtnImage;
    private TextView mMiddleTitleText;
    private ImageView mMovePoint;
    private TextView mOpportunityClientText;
    private TextView mOpportunityNameText;
    private TextView mOpportunitySalesText;
    private TextView mOpportunityStateText;
    private TextView mOpportunityStatementDateText;
    private LinearLayout mPointViewGroup;
    private BroadcastReceiver mReceiver;
    private BusinessDetailAdapter mRecyclerAdapter;
    private TextView mRightBtnText;
    private LinearLayout mStageChoiceLayout;
    private TextView mStageChoiceText;
    private ImageView mStageTriangleImage;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RelativeLayout mTopPointLayout;
    private LinearLayout mWholeParentLayout;

    /**
     * The condition is always false, so nothing is printed; the statement only references the Hack
     * class.
     */
    public BusinessDetailActivity() {
        if (Boolean.FALSE.booleanValue()) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The order matters. initParams creates mContext, mInflater, mHandler and mReceiver, which the
     * later steps use. initViews posts the first overview refresh, and initEvents registers
     * mReceiver. The stage list request then starts alongside the first overview load.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_detail);
        initParams();
        initViews();
        initEvents();
        getBusinessStageData();
    }

    private void initParams() {
        this.mContext = this;
        // The value -1 marks mControlHeight and mBusStageId as unknown. The empty strings let
        // later concatenation and equals checks run before any data has arrived.
        this.mControlHeight = -1;
        this.isScrollToTop = false;
        this.mBusStageData = null;
        this.mBusStageId = -1;
        this.mBusOwnerId = "";
        this.mBusOwnerName = "";
        this.isGetOperationRecord = false;
        this.isGetTeamMem = false;
        this.isGetContacts = false;
        this.mBusName = "";
        this.mCustomerId = "";
        this.mContactsId = "";
        this.mInflater = LayoutInflater.from(this.mContext);
        Intent intent = getIntent();
        // mBusId stays null when the intent has no "busId" extra. The overview request and the
        // Long.parseLong calls in the navigation helpers use the field as it is.
        if (intent != null) {
            this.mBusId = intent.getStringExtra("busId");
        }
        this.mHandler = new Handler() {
            public void handleMessage(Message msg) {
                String errorMessage;
                switch (msg.what) {
                    case 11:
                        // Code 11 carries the overview. The stage id arrives as a string and is
                        // parsed to a long before the views are filled.
                        BusinessOverviewData result = (BusinessOverviewData) msg.obj;
                        BusinessDetailActivity.this.mBusStageId = Long.parseLong(result.getLsalesStage());
                        BusinessDetailActivity.this.loadDataToView(result);
                        return;
                    case 13:
                        // Code 13 means no result object was obtained. The toast text depends on
                        // whether BaseHelper reports an internet connection at that moment.
                        BusinessDetailActivity.this.mSwipeRefreshLayout.setRefreshing(false);
                        if (BaseHelper.hasInternet(BusinessDetailActivity.this.mContext)) {
                            ToastHelper.displayToastShort(BusinessDetailActivity.this.mContext, BusinessDetailActivity.this.getResources().getString(R.string.bus_opportunity_network_anomaly));
                            return;
                        } else {
                            ToastHelper.displayToastShort(BusinessDetailActivity.this.mContext, BusinessDetailActivity.this.getResources().getString(R.string.bus_opportunity_network_not_connected));
                            return;
                        }
                    case 14:
                        // Code 14 carries a server error text in obj. It stops the refresh spinner
                        // even when it comes from the follow or stage change requests.
                        BusinessDetailActivity.this.mSwipeRefreshLayout.setRefreshing(false);
                        errorMessage = (String) msg.obj;
                        ToastHelper.displayToastShort(BusinessDetailActivity.this.mContext, errorMessage);
                        return;
                    case 10010:
                        // On follow success the check box is flipped locally rather than reloaded,
                        // and clicks are blocked for 3 seconds by postFocusCheckBtn. A local
                        // broadcast of type 10003 then announces the list change; mReceiver here
                        // ignores type 10003.
                        BusinessDetailActivity.this.mFocusCheckedText.setChecked(true);
                        BusinessDetailActivity.this.postFocusCheckBtn();
                        BusinessDetailActivity.this.showStateChangedToast(BusinessDetailActivity.this.getResources().getString(R.string.bus_detail_toast_focus_confirm), R.drawable.icon_bus_tick_success);
                        Intent intent = new Intent();
                        intent.setAction("com.business.busListChangeAction");
                        intent.putExtra("type", 10003);
                        LocalBroadcastManager.getInstance(BusinessDetailActivity.this.mContext).sendBroadcast(intent);
                        return;
                    case 10011:
                        // Unfollow success mirrors the follow case: the box is unchecked, a
                        // different toast text and icon are shown, and the same type 10003
                        // broadcast is sent.
                        BusinessDetailActivity.this.mFocusCheckedText.setChecked(false);
                        BusinessDetailActivity.this.postFocusCheckBtn();
                        BusinessDetailActivity.this.showStateChangedToast(BusinessDetailActivity.this.getResources().getString(R.string.bus_detail_toast_focus_cancel), R.drawable.ic_bus_attention);
                        Intent intent1 = new Intent();
                        intent1.setAction("com.business.busListChangeAction");
                        intent1.putExtra("type", 10003);
                        LocalBroadcastManager.getInstance(BusinessDetailActivity.this.mContext).sendBroadcast(intent1);
                        return;
                    case 10012:
                        BusinessDetailActivity.this.showStateChangedToast(BusinessDetailActivity.this.getResources().getString(R.string.bus_detail_toast_focus_confirm_failed), R.drawable.icon_bus_cross_failed);
                        return;
                    case 10013:
                        BusinessDetailActivity.this.showStateChangedToast(BusinessDetailActivity.this.getResources().getString(R.string.bus_detail_toast_focus_cancel_failed), R.drawable.icon_bus_cross_failed);
                        return;
                    case 10014:
                        // The stage choices are only stored for the stage window; nothing is shown
                        // to the user.
                        BusinessDetailActivity.this.mBusStageData = (com.nd.cloudoffice.business.entity.ExtraData) msg.obj;
                        return;
                    case 10015:
                        // A failed stage list load starts another request at once, so loading
                        // repeats until a reply with code 1 or 101 arrives.
                        BusinessDetailActivity.this.getBusinessStageData();
                        return;
                    case 10016:
                        BusinessDetailActivity.this.showStateChangedToast(BusinessDetailActivity.this.getResources().getString(R.string.bus_detail_toast_modify_success), R.drawable.icon_bus_tick_success);
                        Bundle bundle = msg.getData();
                        // The id and name come from the Bundle built in chooseStageIssueToServer.
                        // Stage id 5 or 6 shows the closed label and any other id the follow
                        // label; for example, choosing id 6 switches to the closed label without a
                        // reload. A type 10008 list change broadcast follows.
                        BusinessDetailActivity.this.mBusStageId = bundle.getLong("stageId");
                        BusinessDetailActivity.this.mStageChoiceText.setText(bundle.getString("stageName"));
                        BusinessDetailActivity.this.mOpportunityStateText.setText((BusinessDetailActivity.this.mBusStageId == 5 || BusinessDetailActivity.this.mBusStageId == 6) ? BusinessDetailActivity.this.getResources().getString(R.string.bus_opportunity_bus_state_close) : BusinessDetailActivity.this.getResources().getString(R.string.bus_opportunity_bus_state_follow));
                        Intent intent2 = new Intent();
                        intent2.setAction("com.business.busListChangeAction");
                        intent2.putExtra("type", 10008);
                        LocalBroadcastManager.getInstance(BusinessDetailActivity.this.mContext).sendBroadcast(intent2);
                        return;
                    case 10017:
                        BusinessDetailActivity.this.showStateChangedToast(BusinessDetailActivity.this.getResources().getString(R.string.bus_detail_toast_modify_failed), R.drawable.icon_bus_cross_failed);
                        return;
                    case 10018:
                        // After the association changes, the overview is reloaded so that the
                        // contact card and mContactsId reflect the new links before the next
                        // selection.
                        BusinessDetailActivity.this.onRefresh();
                        BusinessDetailActivity.this.showStateChangedToast(BusinessDetailActivity.this.getResources().getString(R.string.bus_contact_associate_changed_success), R.drawable.icon_bus_tick_success);
                        return;
                    case 10019:
                        BusinessDetailActivity.this.showStateChangedToast(BusinessDetailActivity.this.getResources().getString(R.string.bus_contact_associate_changed_failed), R.drawable.icon_bus_cross_failed);
                        return;
                    default:
                        return;
                }
            }
        };
        this.mReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // A missing type extra defaults to 10004, which refreshes. Types 10002 and 10011
                // close this screen, types 10004, 10007, 10009 and 10010 reload it, and any other
                // type is ignored.
                if (action.equals("com.business.busListChangeAction")) {
                    switch (intent.getIntExtra("type", 10004)) {
                        case 10002:
                        case 10011:
                            BusinessDetailActivity.this.finish();
                            return;
                        case 10004:
                        case 10007:
                        case 10009:
                        case 10010:
                            BusinessDetailActivity.this.onRefresh();
                            return;
                        default:
                            return;
                    }
                } else if (action.equals(BusinessDetailActivity.TALK_RECORD_CHANGE)) {
                    // Both talk record actions reload the whole overview, which also refreshes the
                    // talk record card.
                    BusinessDetailActivity.this.onRefresh();
                } else if (action.equals(BusinessDetailActivity.TALK_RECORD_COMMENT_CHANGE)) {
                    BusinessDetailActivity.this.onRefresh();
                }
            }
        };
    }

    private void initViews() {
        this.mWholeParentLayout = (LinearLayout) findViewById(R.id.ll_whole_parent);
        this.mLeftBtnImage = (ImageView) findViewById(R.id.iv_left_back);
        this.mMiddleTitleText = (TextView) findViewById(R.id.tv_middle_title);
        this.mRightBtnText = (TextView) findViewById(R.id.tv_right_btn);
        // The right button shows only the more icon. setCompoundDrawables draws a drawable only
        // after its bounds are set, hence the setBounds call. The button stays disabled until
        // loadDataToView enables it, so the menu cannot open before data arrives.
        this.mRightBtnText.setText("");
        Drawable drawable = ContextCompat.getDrawable(this.mContext, R.drawable.ic_business_more);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        this.mRightBtnText.setCompoundDrawables(drawable, null, null, null);
        this.mRightBtnText.setVisibility(View.VISIBLE);
        this.mRightBtnText.setEnabled(false);
        this.mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_content_layout);
        this.mSwipeRefreshLayout.setColorSchemeResources(R.color.bus_detail_light_blue);
        this.mAppBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        this.mContentRecycler = (RecyclerView) findViewById(R.id.rv_detail_content);
        this.mIconContentPager = (ViewPager) findViewById(R.id.vp_icon_content);
        this.mPointViewGroup = (LinearLayout) findViewById(R.id.ll_icon_point);
        this.mTopPointLayout = (RelativeLayout) findViewById(R.id.rl_icon_point);
        this.mMovePoint = (ImageView) findViewById(R.id.iv_move_point);
        this.mFocusCheckedText = (CheckedTextView) findViewById(R.id.ctv_focus);
        this.mOpportunityNameText = (TextView) findViewById(R.id.tv_bus_opportunity_name);
        this.mOpportunityStateText = (TextView) findViewById(R.id.tv_bus_opportunity_state);
        this.mOpportunityClientText = (TextView) findViewById(R.id.tv_bus_client_name);
        this.mStageChoiceLayout = (LinearLayout) findViewById(R.id.ll_bus_stage_choice);
        this.mStageChoiceText = (TextView) findViewById(R.id.tv_bus_stage_choice);
        this.mStageTriangleImage = (ImageView) findViewById(R.id.iv_bus_stage_triangle);
        this.mOpportunitySalesText = (TextView) findViewById(R.id.tv_bus_opportunity_sales);
        this.mOpportunityStatementDateText = (TextView) findViewById(R.id.tv_bus_opportunity_statement_date);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        // The value 1 is LinearLayoutManager.VERTICAL.
        mLayoutManager.setOrientation(1);
        this.mContentRecycler.setLayoutManager(mLayoutManager);
        // The adapter starts with an empty list; loadDataToView replaces the contents with the
        // five cards.
        this.mRecyclerAdapter = new BusinessDetailAdapter(this, new ArrayList());
        this.mContentRecycler.setAdapter(this.mRecyclerAdapter);
        // The call is posted so that it runs once the layout is attached and the spinner can show.
        // onRefresh is called directly because a programmatic setRefreshing(true) does not notify
        // the refresh listener.
        this.mSwipeRefreshLayout.post(new Runnable() {
            public void run() {
                BusinessDetailActivity.this.mSwipeRefreshLayout.setRefreshing(true);
                BusinessDetailActivity.this.onRefresh();
            }
        });
    }

    /**
     * Registers the click, refresh, pager and card listeners. The app bar offset listener is left
     * to onResume.
     */
    private void initEvents() {
        this.mLeftBtnImage.setOnClickListener(this);
        this.mRightBtnText.setOnClickListener(this);
        this.mSwipeRefreshLayout.setOnRefreshListener(this);
        this.mIconContentPager.addOnPageChangeListener(this);
        this.mRecyclerAdapter.setOnItemClickListener(this);
        this.mStageChoiceLayout.setOnClickListener(this);
        this.mFocusCheckedText.setOnClickListener(this);
        this.mContentRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            // Acts only after onOffsetChanged has set isScrollToTop. When the first fully visible
            // item becomes position 0, pull to refresh is enabled again, so a refresh is possible
            // only with the app bar expanded and the list at its top.
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int result = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (result == 0 && BusinessDetailActivity.this.isScrollToTop) {
                    BusinessDetailActivity.this.mSwipeRefreshLayout.setEnabled(true);
                    BusinessDetailActivity.this.isScrollToTop = false;
                }
            }
        });
        IntentFilter listIntentFilter = new IntentFilter();
        listIntentFilter.addAction("com.business.busListChangeAction");
        // The same receiver is registered twice: with LocalBroadcastManager for list changes, and
        // with the context for the two talk record actions. onDestroy unregisters it from both.
        LocalBroadcastManager.getInstance(this.mContext).registerReceiver(this.mReceiver, listIntentFilter);
        IntentFilter changeRecordFilter = new IntentFilter();
        changeRecordFilter.addAction(TALK_RECORD_CHANGE);
        changeRecordFilter.addAction(TALK_RECORD_COMMENT_CHANGE);
        registerReceiver(this.mReceiver, changeRecordFilter);
    }

    /**
     * Builds the icons in display order. The contract entry is included only when AppFactory finds
     * the contract management component, which gives six or seven icons. Ids 220220 to 220226 are
     * matched in initIconClickEvents.
     */
    private List<BusinessPagerIcon> initIconData() {
        List<BusinessPagerIcon> iconList = new ArrayList();
        BusinessPagerIcon detailIcon = new BusinessPagerIcon();
        detailIcon.setmIconId(220220);
        detailIcon.setmIconResourceId(R.drawable.icon_bus_detail_details);
        detailIcon.setmIconContent(this.mContext.getResources().getString(R.string.business_opp_detail_info));
        BusinessPagerIcon talkRecordIcon = new BusinessPagerIcon();
        talkRecordIcon.setmIconId(220221);
        talkRecordIcon.setmIconResourceId(R.drawable.icon_bus_detail_talk_record);
        talkRecordIcon.setmIconContent(this.mContext.getResources().getString(R.string.business_opp_talk_record));
        BusinessPagerIcon contactsIcon = new BusinessPagerIcon();
        contactsIcon.setmIconId(220222);
        contactsIcon.setmIconResourceId(R.drawable.icon_bus_detail_contact);
        contactsIcon.setmIconContent(this.mContext.getResources().getString(R.string.business_opp_contacts));
        BusinessPagerIcon attachmentIcon = new BusinessPagerIcon();
        attachmentIcon.setmIconId(220223);
        attachmentIcon.setmIconResourceId(R.drawable.icon_bus_detail_attachment);
        attachmentIcon.setmIconContent(this.mContext.getResources().getString(R.string.business_opp_attachment));
        BusinessPagerIcon teamIcon = new BusinessPagerIcon();
        teamIcon.setmIconId(220224);
        teamIcon.setmIconResourceId(R.drawable.icon_bus_detail_team_mem);
        teamIcon.setmIconContent(this.mContext.getResources().getString(R.string.business_opp_team_member));
        BusinessPagerIcon contractIcon = new BusinessPagerIcon();
        contractIcon.setmIconId(220225);
        contractIcon.setmIconResourceId(R.drawable.icon_bus_detail_contract);
        contractIcon.setmIconContent(this.mContext.getResources().getString(R.string.business_opp_contract));
        BusinessPagerIcon filterIcon = new BusinessPagerIcon();
        filterIcon.setmIconId(220226);
        filterIcon.setmIconResourceId(R.drawable.icon_bus_detail_operation_record);
        filterIcon.setmIconContent(this.mContext.getResources().getString(R.string.business_opp_operation_record));
        iconList.add(detailIcon);
        iconList.add(talkRecordIcon);
        iconList.add(contactsIcon);
        iconList.add(attachmentIcon);
        iconList.add(teamIcon);
        boolean isHaveContractApp = AppFactory.instance().getComponent("com.nd.cloudoffice.contractmanagement") != null;
        if (isHaveContractApp) {
            iconList.add(contractIcon);
        }
        iconList.add(filterIcon);
        return iconList;
    }

    /**
     * Rebuilds the pager from scratch on each load. It removes the old indicator dots, resets the
     * moving dot to the left edge, inflates one page per four icons, fills the slots, and finally
     * sizes the pager to the tallest page.
     */
    private void initIconViewPager(List<BusinessPagerIcon> iconList, ViewPager iconPager, ViewGroup topPointLayout, ViewGroup pointViewGroup, ImageView movePoint) {
        pointViewGroup.removeAllViews();
        RelativeLayout.LayoutParams mMovePointParams = (RelativeLayout.LayoutParams) movePoint.getLayoutParams();
        mMovePointParams.leftMargin = 0;
        movePoint.setLayoutParams(mMovePointParams);
        List<View> mIconViewList = new ArrayList();
        // four icons per page
        int mIconPagerCount = (int) Math.ceil(((double) iconList.size()) / 4.0d);
        // Example: seven icons give ceil(7 / 4) = 2 pages and two dots; six icons also give 2. One
        // gray dot is added for each page.
        for (int i = 0; i < mIconPagerCount; i++) {
            mIconViewList.add(LayoutInflater.from(this.mContext).inflate(R.layout.item_business_detail_view_page, null, false));
            addPoint(pointViewGroup, i);
        }
        // With fewer than two pages the dot row is set to GONE (8), since there is nothing to page
        // through; otherwise it is set to VISIBLE (0).
        if (mIconViewList.size() < 2) {
            topPointLayout.setVisibility(8);
        } else {
            topPointLayout.setVisibility(0);
        }
        // Icon j goes to page j / 4, in slot j % 4; for example, j = 5 lands on page 1 in the
        // second slot. Only filled slots are made visible, so empty slots keep the layout's own
        // visibility.
        for (int j = 0; j < iconList.size(); j++) {
            switch (j % 4) {
                case 0:
                    setIconResource((View) mIconViewList.get(j / 4), R.id.tv_first_icon, (BusinessPagerIcon) iconList.get(j));
                    break;
                case 1:
                    setIconResource((View) mIconViewList.get(j / 4), R.id.tv_second_icon, (BusinessPagerIcon) iconList.get(j));
                    break;
                case 2:
                    setIconResource((View) mIconViewList.get(j / 4), R.id.tv_third_icon, (BusinessPagerIcon) iconList.get(j));
                    break;
                case 3:
                    setIconResource((View) mIconViewList.get(j / 4), R.id.tv_fourth_icon, (BusinessPagerIcon) iconList.get(j));
                    break;
            }
        }
        int maxViewPagerHeight = 0;
        for (int k = 0; k < mIconViewList.size(); k++) {
            View view = (View) mIconViewList.get(k);
            // measure(0, 0) passes UNSPECIFIED specs, so each page reports its natural height. The
            // pager is given the largest of these, because a ViewPager does not size itself to its
            // pages' content.
            view.measure(0, 0);
            int viewPagerHeight = view.getMeasuredHeight();
            if (maxViewPagerHeight < viewPagerHeight) {
                maxViewPagerHeight = viewPagerHeight;
            }
        }
        android.widget.LinearLayout.LayoutParams iconContentParams = (android.widget.LinearLayout.LayoutParams) iconPager.getLayoutParams();
        iconContentParams.height = maxViewPagerHeight;
        iconPager.setLayoutParams(iconContentParams);
        iconPager.setAdapter(new IconPagerAdapter(mIconViewList));
    }

    private void addPoint(ViewGroup pointViewGroup, int i) {
        // Every dot after the first gets a 45 pixel left margin. onPageScrolled reads the distance
        // between the first two dots to move the highlight.
        ImageView point = (ImageView) this.mInflater.inflate(R.layout.item_business_page_point_gray, pointViewGroup, false);
        android.widget.LinearLayout.LayoutParams pointParams = (android.widget.LinearLayout.LayoutParams) point.getLayoutParams();
        if (i != 0) {
            pointParams.leftMargin = 45;
        }
        point.setLayoutParams(pointParams);
        pointViewGroup.addView(point);
    }

    private void setIconResource(View pagerView, int resId, BusinessPagerIcon icon) {
        TextView textView = (TextView) pagerView.findViewById(resId);
        textView.setText(icon.getmIconContent());
        Drawable drawable = ContextCompat.getDrawable(this.mContext, icon.getmIconResourceId());
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
        textView.setVisibility(View.VISIBLE);
        // Each slot captures its own icon, so a click forwards that icon's id to
        // initIconClickEvents.
        final BusinessPagerIcon businessPagerIcon = icon;
        textView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BusinessDetailActivity.this.initIconClickEvents(businessPagerIcon.getmIconId());
            }
        });
    }

    /**
     * The contacts, team member and operation record entries check their permission flags at click
     * time and show the no permission toast when a flag is false. The other entries open their
     * pages directly.
     */
    private void initIconClickEvents(int iconId) {
        Intent intent;
        switch (iconId) {
            case 220220:
                intent = new Intent(this.mContext, BusinessDetailInfoActivity.class);
                intent.putExtra("busId", this.mBusId);
                startActivity(intent);
                return;
            case 220221:
                toTalkRecordListPage();
                return;
            case 220222:
                if (this.isGetContacts) {
                    toContactListPage();
                    return;
                } else {
                    ToastHelper.displayToastShort(this.mContext, getResources().getString(R.string.bus_detail_no_permission));
                    return;
                }
            case 220223:
                toAttachmentPage();
                return;
            case 220224:
                if (this.isGetTeamMem) {
                    toTeamMemPage();
                    return;
                } else {
                    ToastHelper.displayToastShort(this.mContext, getResources().getString(R.string.bus_detail_no_permission));
                    return;
                }
            case 220225:
                toContractListPage();
                return;
            case 220226:
                if (this.isGetOperationRecord) {
                    intent = new Intent(this.mContext, DetailOpRecordActivity.class);
                    intent.putExtra("selectId", this.mBusId);
                    intent.putExtra("type", "3");
                    startActivity(intent);
                    return;
                }
                ToastHelper.displayToastShort(this.mContext, getResources().getString(R.string.bus_detail_no_permission));
                return;
            default:
                return;
        }
    }

    /**
     * Moves the highlight dot by the pager's scroll progress times the spacing between the first
     * two dots. The work is posted so that the dot positions are read after layout. Example: dots
     * 60 px apart, at position 0 with offset 0.5, give a left margin of 30. Nothing moves while
     * fewer than two dots exist.
     */
    public void onPageScrolled(final int position, final float positionOffset, int positionOffsetPixels) {
        this.mPointViewGroup.post(new Runnable() {
            public void run() {
                View leftPoint = BusinessDetailActivity.this.mPointViewGroup.getChildAt(0);
                View rightPoint = BusinessDetailActivity.this.mPointViewGroup.getChildAt(1);
                if (leftPoint != null && rightPoint != null) {
                    float pointSpanLength = (float) (rightPoint.getLeft() - leftPoint.getLeft());
                    float pointLeftMove = (((float) position) + positionOffset) * pointSpanLength;
                    RelativeLayout.LayoutParams mMovePointParams = (RelativeLayout.LayoutParams) BusinessDetailActivity.this.mMovePoint.getLayoutParams();
                    mMovePointParams.leftMargin = Math.round(pointLeftMove);
                    BusinessDetailActivity.this.mMovePoint.setLayoutParams(mMovePointParams);
                }
            }
        });
    }

    public void onPageSelected(int position) {
    }

    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Pull to refresh, broadcasts, the first load and a successful association all come through
     * here. Each call submits a new overview request, and concurrent requests are not merged.
     */
    public void onRefresh() {
        getDataFromServer();
    }

    private void getDataFromServer() {
        NDApp.threadPool.submit(new Runnable() {
            public void run() {
                BusinessOverviewResult busResult = null;
                try {
                    busResult = BusinessGetBz.getBusinessOverview(BusinessDetailActivity.this.mBusId);
                } catch (HTTPException e) {
                    e.printStackTrace();
                } finally {
                    // Building the message in finally means one is always posted: a caught
                    // HTTPException leaves busResult null, which becomes code 13.
                    Message msg = new Message();
                    if (busResult == null) {
                        msg.what = 13;
                    } else if (busResult.getCode() == 1) {
                        msg.what = 11;
                        msg.obj = busResult.getData();
                    } else {
                        msg.what = 14;
                        msg.obj = busResult.getErrorMessage();
                    }
                    // The overview result is put at the front of the queue, so it is handled
                    // before any pending stage or focus messages. Any code other than 1 is
                    // reported with the server's error message.
                    BusinessDetailActivity.this.mHandler.sendMessageAtFrontOfQueue(msg);
                }
            }
        });
    }

    /**
     * Replaces the adapter data with exactly five cards in a fixed order: caring, talk record,
     * contact, team member and attachment. Any card the server omits becomes an empty instance, so
     * the adapter still gets five items.
     */
    private void loadDataToView(BusinessOverviewData result) {
        packageTitleInfo(result);
        List<Object> dataList = mRecyclerAdapter.getDataList();
        dataList.clear();
        BusinessCaringCard baseAnnvCard = result.getBusAnnvCard();
        BusinessTalkRecordCard baseCommCard = result.getBusCommCard();
        BusinessContactCard baseLinkCard = result.getBusLinkCard();
        BusinessTeamMemCard baseJoinCard = result.getBusJoinCard();
        BusinessAttachmentCard baseAttachCard = result.getBusAttachCard();
        if (baseAnnvCard == null) {
            baseAnnvCard = new BusinessCaringCard();
        }
        if (baseCommCard == null) {
            baseCommCard = new BusinessTalkRecordCard();
        }
        if (baseLinkCard == null) {
            baseLinkCard = new BusinessContactCard();
        }
        if (baseJoinCard == null) {
            baseJoinCard = new BusinessTeamMemCard();
        }
        if (baseAttachCard == null) {
            baseAttachCard = new BusinessAttachmentCard();
        }
        dataList.add(baseAnnvCard);
        dataList.add(baseCommCard);
        dataList.add(baseLinkCard);
        dataList.add(baseJoinCard);
        dataList.add(baseAttachCard);
        mRecyclerAdapter.setDataList(dataList);
        mRecyclerAdapter.notifyDataSetChanged();
        // Posted so that the name text's bottom is read after layout. The threshold is negative
        // because AppBarLayout reports offsets from 0 downward as it collapses; a bottom of 200 px
        // gives mControlHeight = -212.
        this.mOpportunityNameText.post(new Runnable() {
            public void run() {
                BusinessDetailActivity.this.mControlHeight = -(BusinessDetailActivity.this.mOpportunityNameText.getBottom() + 12);
            }
        });
        // The navigation helpers read these fields later. mContactsId is split on commas in
        // onActivityResult.
        this.mBusName = CommonUtil.getEmptyStr(result.getSbussName());
        this.mCustomerId = CommonUtil.getEmptyStr(result.getCustomId());
        this.mBusOwnerId = CommonUtil.getEmptyStr(result.getlOwnerPesonId());
        this.mBusOwnerName = CommonUtil.getEmptyStr(result.getlOwnerPesonName());
        this.mContactsId = CommonUtil.getEmptyStr(result.getLinkIds());
        // The value 4 is INVISIBLE. The app bar gets a white background and becomes visible only
        // while it is still invisible, which in practice means the first successful load.
        if (this.mAppBarLayout.getVisibility() == 4) {
            this.mAppBarLayout.setBackgroundColor(ContextCompat.getColor(this.mContext, R.color.common_white));
            this.mAppBarLayout.setVisibility(View.VISIBLE);
        }
        if (!this.mRightBtnText.isEnabled()) {
            this.mRightBtnText.setEnabled(true);
        }
        this.mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Fills the header from the overview, rebuilds the icon pager, and then derives the permission
     * flags from the permission string. Each successful load runs it again.
     */
    private void packageTitleInfo(final BusinessOverviewData result) {
        boolean z;
        String busName = CommonUtil.getEmptyStr(result.getSbussName());
        int busIsClose = result.getLbussinessStatus();
        int busIsFocus = result.getIsFollow();
        String customName = CommonUtil.getEmptyStr(result.getScustomName());
        String sales = CommonUtil.getEmptyStr(result.getLsalesAmount());
        String statementDate = CommonUtil.getEmptyStr(result.getDfinishDate());
        String busState = CommonUtil.getEmptyStr(result.getSsalesStageName());
        String busStr = CommonUtil.getEmptyStr(result.getPriStr());
        this.mOpportunityNameText.setText(busName);
        // A business status of 0 shows the follow label and any other value the closed label. The
        // focus box is checked for any positive follow value.
        this.mOpportunityStateText.setText(busIsClose == 0 ? getResources().getString(R.string.bus_opportunity_bus_state_follow) : getResources().getString(R.string.bus_opportunity_bus_state_close));
        this.mFocusCheckedText.setChecked(busIsFocus > 0);
        // An empty client name only clears the badge. The clickability, listener and color from an
        // earlier load are left unchanged.
        if (customName.equals("")) {
            this.mOpportunityClientText.setCompoundDrawables(null, null, null, null);
        } else {
            // A yellow page id above zero shows the authentication badge left of the client name.
            if (result.getYellowPageId() > 0) {
                Drawable drawable = ContextCompat.getDrawable(this.mContext, R.drawable.icon_bus_company_authentication);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                this.mOpportunityClientText.setCompoundDrawables(drawable, null, null, null);
            } else {
                this.mOpportunityClientText.setCompoundDrawables(null, null, null, null);
            }
            // When getIsCustPri() is 1, the client name turns blue and opens the customer page.
            // The customer id is parsed to a long at click time from the result captured here.
            if (result.getIsCustPri() == 1) {
                this.mOpportunityClientText.setClickable(true);
                this.mOpportunityClientText.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        AppFactory.instance().goPage(BusinessDetailActivity.this.mContext, "cmp://com.nd.cloudoffice.customer/customerCompanyDetailPage?customerId=" + Long.parseLong(result.getCustomId()));
                    }
                });
                this.mOpportunityClientText.setTextColor(ContextCompat.getColor(this.mContext, R.color.bus_detail_light_blue));
            } else {
                this.mOpportunityClientText.setClickable(false);
                this.mOpportunityClientText.setTextColor(ContextCompat.getColor(this.mContext, R.color.bus_detail_text_dim_gray));
            }
        }
        this.mOpportunityClientText.setText(customName);
        this.mStageChoiceText.setText(busState);
        // Empty sales shows "0" plus the currency text. Otherwise the value is parsed as a double
        // and grouped by thousands with at most two decimals, so 1234567.891 becomes
        // "1,234,567.89".
        if ("".equals(sales)) {
            this.mOpportunitySalesText.setText("0" + getResources().getString(R.string.bus_opportunity_yuan));
        } else {
            this.mOpportunitySalesText.setText(new DecimalFormat("###,###.##").format(Double.parseDouble(sales)) + getResources().getString(R.string.bus_opportunity_yuan));
        }
        if (statementDate.equals("")) {
            this.mOpportunityStatementDateText.setText(getResources().getString(R.string.bus_opportunity_statement_date_title) + getResources().getString(R.string.bus_opportunity_field_is_empty));
        } else {
            // Only the text before the first "T" is shown, which drops the time part of a
            // date-time value.
            this.mOpportunityStatementDateText.setText(getResources().getString(R.string.bus_opportunity_statement_date_title) + statementDate.split("T")[0]);
        }
        // The stage selector is enabled, and shows its triangle, only when the permission string
        // contains "3301".
        if (busStr.contains("3301")) {
            this.mStageChoiceLayout.setEnabled(true);
            this.mStageTriangleImage.setVisibility(View.VISIBLE);
        } else {
            this.mStageChoiceLayout.setEnabled(false);
            this.mStageTriangleImage.setVisibility(View.GONE);
        }
        initIconViewPager(initIconData(), this.mIconContentPager, this.mTopPointLayout, this.mPointViewGroup, this.mMovePoint);
        // The flags use contains on the raw permission string, so any occurrence of "3203", "3601"
        // or "3205" anywhere in it sets the flag.
        this.isGetOperationRecord = busStr.contains("3203");
        this.isGetTeamMem = busStr.contains("3601");
        if (busStr.contains("3205")) {
            z = true;
        } else {
            z = false;
        }
        this.isGetContacts = z;
    }

    /**
     * Pull to refresh is allowed only when the app bar is fully expanded (offset 0) and the list
     * is at its top. Position -1, meaning no item is fully visible, also counts as the top.
     */
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) this.mContentRecycler.getLayoutManager();
        int result = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        if (verticalOffset == 0) {
            if (result <= 0) {
                this.mSwipeRefreshLayout.setEnabled(true);
            } else {
                this.mSwipeRefreshLayout.setEnabled(false);
            }
            this.isScrollToTop = true;
        } else {
            this.mSwipeRefreshLayout.setEnabled(false);
            this.isScrollToTop = false;
        }
        // Example: with mControlHeight at -212, an offset of -250 shows the opportunity name and
        // an offset of -100 shows the default title.
        if (this.mControlHeight == -1 || verticalOffset >= this.mControlHeight) {
            this.mMiddleTitleText.setText(getResources().getString(R.string.business_opp_business_details));
        } else {
            this.mMiddleTitleText.setText(this.mOpportunityNameText.getText());
        }
    }

    private void getBusinessStageData() {
        NDApp.threadPool.submit(new Runnable() {
            public void run() {
                ExtraDataResp extraData = null;
                try {
                    // Requests extra data of kind 1. A reply with code 1 or 101 counts as success;
                    // any other code, or a null result after an HTTPException, posts the failure
                    // code, which retries.
                    extraData = BusinessGetBz.getExtraData(1);
                } catch (HTTPException e) {
                    e.printStackTrace();
                } finally {
                    Message msg = new Message();
                    if (extraData == null || extraData.getCode() != 1 && extraData.getCode() != 101) {
                        msg.what = BusinessDetailActivity.BUS_DETAIL_GET_STAGE_DATA_FAILED;
                    } else {
                        msg.what = BusinessDetailActivity.BUS_DETAIL_GET_STAGE_DATA_SUCCESS;
                        msg.obj = extraData.getData();
                    }
                    BusinessDetailActivity.this.mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Sends "careBuss" to follow or "unCareBuss" to unfollow. No result gives the matching failure
     * code, code 1 the matching success code, and code 0 forwards the server text as message 14.
     * Any other code posts nothing, so the box and toast stay unchanged.
     */
    private void focusIssueToServer(final boolean isFocus) {
        NDApp.threadPool.submit(new Runnable() {
            public void run() {
                CommonBusinessResult result = null;
                try {
                    if (isFocus) {
                        result = BusinessGetBz.businessFocusIssues("careBuss", BusinessDetailActivity.this.mBusId);
                    } else {
                        result = BusinessGetBz.businessFocusIssues("unCareBuss", BusinessDetailActivity.this.mBusId);
                    }
                } catch (HTTPException e) {
                    e.printStackTrace();
                } finally {
                    if (result == null) {
                        if (isFocus) {
                            BusinessDetailActivity.this.mHandler.sendEmptyMessage(BusinessDetailActivity.BUS_DETAIL_FOCUS_FAILED);
                        } else {
                            BusinessDetailActivity.this.mHandler.sendEmptyMessage(BusinessDetailActivity.BUS_DETAIL_FOCUS_CANCEL_FAILED);
                        }
                    } else {
                        int code = result.getCode();
                        if (code == 1) {
                            if (isFocus) {
                                BusinessDetailActivity.this.mHandler.sendEmptyMessage(BusinessDetailActivity.BUS_DETAIL_FOCUS_SUCCESS);
                            } else {
                                BusinessDetailActivity.this.mHandler.sendEmptyMessage(BusinessDetailActivity.BUS_DETAIL_FOCUS_CANCEL_SUCCESS);
                            }
                        } else if (code == 0) {
                            Message msg = new Message();
                            msg.what = 14;
                            msg.obj = result.getErrorMessage();
                            BusinessDetailActivity.this.mHandler.sendMessage(msg);
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds one radio button per stage, in list order, inside the window's RadioGroup. Soft input
     * mode 16 is SOFT_INPUT_ADJUST_RESIZE.
     */
    private void showBusinessOppStageWindow(com.nd.cloudoffice.business.entity.ExtraData extraData) {
        final List<TagEntity> stageList = extraData.getSalesStageList();
        final ChooseBusOppStageWindow window = new ChooseBusOppStageWindow(this.mContext, getWindow());
        window.setSoftInputMode(16);
        RadioGroup parentGroup = (RadioGroup) ((LinearLayout) window.getContentView()).findViewById(R.id.rg_bus_stage);
        for (int i = 0; i < stageList.size(); i++) {
            final TagEntity stageEntity = (TagEntity) stageList.get(i);
            RadioButton childButton = (RadioButton) this.mInflater.inflate(R.layout.item_bus_details_stage_rb, parentGroup, false);
            childButton.setText(stageEntity.getSdimName());
            parentGroup.addView(childButton);
            // A button is pre-checked only when the current stage id is known (not -1) and equals
            // the stage's dimId.
            if (!(this.mBusStageId == -1 || this.mBusStageId != stageEntity.getDimId())) {
                childButton.setChecked(true);
            }
            if (childButton.isChecked()) {
                // the current stage only closes the window
                childButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        window.dismiss();
                    }
                });
            } else {
                // Picking another stage closes the window and sends the change. The header is
                // updated only after the server confirms it, in handler case 10016.
                childButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        window.dismiss();
                        chooseStageIssueToServer(Long.valueOf(stageEntity.getDimId()), stageEntity.getSdimName());
                    }
                });
            }
        }
        // Gravity 81 is BOTTOM | CENTER_HORIZONTAL, so the window appears at the bottom center of
        // the root layout's window.
        window.showAtLocation(this.mWholeParentLayout, 81, 0, 0);
    }

    /**
     * Posts 10017 when there is no result, and 10016 with the id and name in a Bundle on code 1.
     * Any other code posts message 14 with the server text.
     */
    private void chooseStageIssueToServer(final Long busStageId, final String busStageName) {
        NDApp.threadPool.submit(new Runnable() {
            public void run() {
                CommonBusinessResult chooseStageResult = null;
                try {
                    chooseStageResult = BusinessPostBz.changeBusStage(BusinessDetailActivity.this.mBusId, busStageId, busStageName);
                } catch (HTTPException e) {
                    e.printStackTrace();
                } finally {
                    Message msg = new Message();
                    if (chooseStageResult == null) {
                        msg.what = 10017;
                    } else if (chooseStageResult.getCode() == 1) {
                        msg.what = 10016;
                        Bundle bundle = new Bundle();
                        bundle.putLong("stageId", busStageId);
                        bundle.putString("stageName", busStageName);
                        msg.setData(bundle);
                    } else {
                        msg.what = 14;
                        msg.obj = chooseStageResult.getErrorMessage();
                    }
                    BusinessDetailActivity.this.mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Blocks another follow toggle for 3000 ms, and only after a successful change; failure codes
     * do not call this.
     */
    private void postFocusCheckBtn() {
        this.mFocusCheckedText.setClickable(false);
        this.mFocusCheckedText.postDelayed(new Runnable() {
            public void run() {
                BusinessDetailActivity.this.mFocusCheckedText.setClickable(true);
            }
        }, 3000L);
    }

    /**
     * Shows a popup centered on the screen (gravity 17 = CENTER) with an icon and a text. A
     * delayed post on the root layout dismisses it after 1500 ms.
     */
    private void showStateChangedToast(String statement, int resId) {
        final BusDetailShowToastWindow window = new BusDetailShowToastWindow(this.mContext);
        TextView stateText = (TextView) window.getContentView().findViewById(R.id.tv_show_toast_hint);
        Drawable drawable = ContextCompat.getDrawable(this.mContext, resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        stateText.setCompoundDrawables(drawable, null, null, null);
        stateText.setText(statement);
        window.showAtLocation(this.mWholeParentLayout, 17, 0, 0);
        this.mWholeParentLayout.postDelayed(new Runnable() {
            public void run() {
                window.dismiss();
            }
        }, 1500L);
    }

    /**
     * The offset listener is removed here and added again in onResume, so header offsets are
     * handled only while the screen is in the foreground.
     */
    protected void onPause() {
        super.onPause();
        this.mAppBarLayout.removeOnOffsetChangedListener(this);
    }

    private void showMoreShortcutWindow() {
        BusDetailMoreShortcutWindow moreShortcutWindow = new BusDetailMoreShortcutWindow(this.mContext, getWindow());
        // The x offset -(windowWidth - buttonWidth) - 6dp lines the window's right edge up with
        // the button's right edge and then shifts it 6dp further left; the window sits 10dp below
        // the button. Example: a 300 px window, a 60 px button and 6dp = 18 px give an x offset of
        // -258.
        int windowWidth = moreShortcutWindow.getContentView().getMeasuredWidth();
        this.mRightBtnText.measure(0, 0);
        moreShortcutWindow.showAsDropDown(this.mRightBtnText, (-(windowWidth - this.mRightBtnText.getMeasuredWidth())) - CommonUtil.dip2px(this.mContext, 6.0f), CommonUtil.dip2px(this.mContext, 10.0f));
        moreShortcutWindow.setOnItemClickListener(this);
    }

    protected void onResume() {
        super.onResume();
        this.mAppBarLayout.addOnOffsetChangedListener(this);
    }

    /**
     * Handles only an OK result (-1) for request 2 from openSelectContact. It diffs the returned
     * selection against mContactsId into add (action 1) and remove (action 2) entries, and sends
     * nothing when the two match.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1 && requestCode == 2) {
            List<Contacts> contactList = JSONHelper.getEns(data.getStringExtra("contacts"), Contacts.class);
            final List<LinkEnt> dataList = new ArrayList();
            String associateId = "";
            // newly selected contacts are associated (action 1)
            for (int i = 0; i < contactList.size(); i++) {
                // Ids are wrapped in commas before contains, so that id 3 does not match inside
                // "34". Example: stored "12,34" and selection 34, 56 add 56 with action 1, and
                // associateId ends as "34,56,".
                Contacts contact = (Contacts) contactList.get(i);
                if (!("," + this.mContactsId + ",").contains("," + contact.getLinkId() + ",")) {
                    LinkEnt link = new LinkEnt();
                    link.setBussId(this.mBusId);
                    link.setLinkId(contact.getLinkId());
                    link.setAction(1);
                    dataList.add(link);
                }
                associateId = (associateId + contact.getLinkId()) + ",";
            }
            // previously associated contacts no longer selected are removed (action 2)
            String[] array = this.mContactsId.split(",");
            // Empty pieces from split are skipped, so an empty mContactsId removes nothing.
            // Continuing the example, 12 is not in ",34,56," and gets action 2.
            for (int j = 0; j < array.length; j++) {
                String linkId = array[j];
                if (linkId.length() > 0 && !("," + associateId).contains("," + linkId + ",")) {
                    LinkEnt link = new LinkEnt();
                    link.setBussId(this.mBusId);
                    link.setLinkId(Long.parseLong(linkId));
                    link.setAction(2);
                    dataList.add(link);
                }
            }
            if (dataList.size() > 0) {
                NDApp.threadPool.submit(new Runnable() {
                    public void run() {
                        CommonBusinessResult associateContacts = null;
                        try {
                            associateContacts = BusinessPostBz.updateAssociateContacts(dataList);
                        } catch (HTTPException e) {
                            e.printStackTrace();
                        } finally {
                            Message msg = new Message();
                            // Code 1 or 101 counts as success. Success reloads the screen through
                            // 10018; anything else shows the failure popup.
                            if (associateContacts == null || associateContacts.getCode() != 1 && associateContacts.getCode() != 101) {
                                msg.what = BusinessDetailActivity.ASSOCIATE_CHANGED_FAILED;
                            } else {
                                msg.what = BusinessDetailActivity.ASSOCIATE_CHANGED_SUCCESS;
                            }
                            BusinessDetailActivity.this.mHandler.sendMessage(msg);
                        }
                    }
                });
            }
        }
    }

    /**
     * A click on the focus box requests the opposite of its current checked state. The box itself
     * changes only when a success code arrives.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left_back) {
            finish();
        } else if (id == R.id.tv_right_btn) {
            showMoreShortcutWindow();
        } else if (id == R.id.ll_bus_stage_choice) {
            if (this.mBusStageData != null) {
                showBusinessOppStageWindow(this.mBusStageData);
            } else {
                ToastHelper.displayToastShort(this.mContext, getResources().getString(R.string.bus_detail_window_choose_stage));
            }
        } else if (id == R.id.ctv_focus) {
            if (this.mFocusCheckedText.isChecked()) {
                focusIssueToServer(false);
            } else {
                focusIssueToServer(true);
            }
        }
    }

    /**
     * Card click types come from BusinessDetailAdapter. Contacts (2) and team member (3) use the
     * same permission checks as the icon pager, types 9 and 10 only show a fixed short toast, and
     * unlisted types do nothing.
     */
    public void onItemClick(int type) {
        Intent intent;
        switch (type) {
            case 1:
                toTalkRecordListPage();
                break;
            case 2:
                if (this.isGetContacts) {
                    toContactListPage();
                    return;
                } else {
                    ToastHelper.displayToastShort(this.mContext, getResources().getString(R.string.bus_detail_no_permission));
                    return;
                }
            case 3:
                if (this.isGetTeamMem) {
                    toTeamMemPage();
                    return;
                } else {
                    ToastHelper.displayToastShort(this.mContext, getResources().getString(R.string.bus_detail_no_permission));
                    return;
                }
            case 4:
                toAttachmentPage();
                break;
            case 8:
                intent = new Intent(this.mContext, BusinessDetailCustomerCareActivity.class);
                intent.putExtra("busId", this.mBusId);
                startActivity(intent);
                break;
            case 9:
                Toast.makeText(this.mContext, "拜访计划", Toast.LENGTH_SHORT).show();
                break;
            case 10:
                Toast.makeText(this.mContext, "重要会议", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * mBusId is parsed to a long and passed under "bussId", unlike the "busId" string extra used
     * by the other detail pages.
     */
    private void toAttachmentPage() {
        Intent intent = new Intent(this.mContext, BusinessFileActivity.class);
        intent.putExtra("bussId", Long.parseLong(this.mBusId));
        startActivity(intent);
    }

    /**
     * The owner id and name come from the last successful overview load, and are empty strings
     * before one.
     */
    private void toTeamMemPage() {
        Intent intent = new Intent(this.mContext, BusinessTeamActivity.class);
        intent.putExtra("bussId", Long.parseLong(this.mBusId));
        intent.putExtra("lOwnerPesonId", this.mBusOwnerId);
        intent.putExtra("sOwnerPesonName", this.mBusOwnerName);
        startActivity(intent);
    }

    private void toContactListPage() {
        Intent intent = new Intent(this.mContext, BusinessContactsActivity.class);
        intent.putExtra("busId", this.mBusId);
        startActivity(intent);
    }

    /**
     * An empty customer id is replaced by "0", and the field keeps that value. The name and ids
     * are concatenated into the page URI as they are.
     */
    private void toTalkRecordListPage() {
        if ("".equals(this.mCustomerId)) {
            this.mCustomerId = "0";
        }
        AppFactory.instance().goPage(this.mContext, "cmp://com.nd.cloudoffice.communication/communicationRelatedBusinessList?bussName=" + this.mBusName + "&bussId=" + this.mBusId + "&customerId=" + this.mCustomerId);
    }

    /**
     * The business id is parsed to a long before it goes into the URI, while the name is appended
     * as it is.
     */
    private void toContractListPage() {
        long id = Long.parseLong(this.mBusId);
        AppFactory.instance().goPage(this.mContext, "cmp://com.nd.cloudoffice.contractmanagement/connectPage?businessId=" + id + "&businessName=" + this.mBusName);
    }

    /**
     * The talk record post page gets the opportunity id, type 3, and the name currently shown in
     * the header.
     */
    public void onMoreShortcutItemClick(int resId) {
        if (resId == R.id.tv_shortcut_add_talk_record) {
            AppFactory.instance().goPage(this.mContext, "cmp://com.nd.cloudoffice.communication/communicationPost?id=" + this.mBusId + "&type=3&name=" + this.mOpportunityNameText.getText() + "&isRely=true&lOwnerPesonId=0");
        } else if (resId == R.id.tv_shortcut_associate_to_contact) {
            openSelectContact();
        }
    }

    /**
     * Passes the current linked ids so the picker can preselect them. The result comes back to
     * onActivityResult with request code 2.
     */
    private void openSelectContact() {
        Intent intent = new Intent(this, SelectContactsActivity.class);
        intent.putExtra("isMulti", true);
        intent.putExtra("contactsIds", this.mContactsId);
        startActivityForResult(intent, 2);
    }

    /**
     * Undoes both receiver registrations from initEvents, then clears the text line cache through
     * ClearTextLineCacheUtil.
     */
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this.mContext).unregisterReceiver(this.mReceiver);
        unregisterReceiver(this.mReceiver);
        ClearTextLineCacheUtil.clearTextLineCache();
    }
}
