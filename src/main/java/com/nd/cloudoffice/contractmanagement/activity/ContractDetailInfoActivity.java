/*
 * Shows one contract's details, fetched by the id passed in the launching intent. onCreate builds
 * the views, then submits a background request whose outcome returns to the main thread as a coded
 * Message on mHandler. On success the content fills three sections: a two-column grid of basic
 * facts, business and reminder rows, and system audit rows. The loaded entity is kept in
 * detailInfo, which the edit buttons need before they open the edit screen. A local broadcast
 * about contract list changes triggers a reload, and truncated text rows open a popup with their
 * full text.
 */
package com.nd.cloudoffice.contractmanagement.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.android.cloudoffice.helper.Helper;
import com.nd.android.cloudoffice.riverlilibrary.widget.LoadingDialog;
import com.nd.cloudoffice.contractmanagement.R;
import com.nd.cloudoffice.contractmanagement.adapter.ContractDetailInfoAdapter;
import com.nd.cloudoffice.contractmanagement.bz.ContractGetBz;
import com.nd.cloudoffice.contractmanagement.entity.BaseDetailInfoText;
import com.nd.cloudoffice.contractmanagement.entity.ContractDetailInfoContent;
import com.nd.cloudoffice.contractmanagement.entity.ContractDetailInfoResult;
import com.nd.cloudoffice.contractmanagement.entity.DetailInfoCustomerText;
import com.nd.cloudoffice.contractmanagement.utils.StringUtil;
import com.nd.cloudoffice.contractmanagement.utils.Utils;
import com.nd.cloudoffice.contractmanagement.widget.BusDetailPopText;
import com.nd.cloudoffice.product.widget.ExpandableTextView;
import com.nd.cloudoffice.contractmanagement.widget.SpaceItemDecoration;
import com.nd.smartcan.appfactory.AppFactory;

import http.HTTPException;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own click listener, so every clickable view is routed through the single onClick
 * dispatcher by view id.
 */
public class ContractDetailInfoActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to this activity in initParams; onDestroy relies on it to reach the same
     * LocalBroadcastManager instance used for registration.
     */
    private Context mContext;

    private ImageView mLeftBtnImage;
    private TextView mMiddleTitleText;
    private TextView mRightBtnText;

    private TextView mContractNameText;
    private TextView mContractNumberText;
    private ImageView mBasicInfoEditImage;
    private RecyclerView mShowBasicInfoRecycler;
    private TextView mContractOwnerText;
    private TextView mOwnerDepartmentText;
    private CheckedTextView mExpirationRemindCheckText;
    private CheckedTextView mRemittanceRemindCheckText;
    private TextView mCustomRemindCheckText;
    private TextView mCustomRemindContentText;
    private TextView mCustomRemindDateText;
    private ExpandableTextView mContractNoteText;
    private ImageView mBusinessInfoEditImage;
    private LinearLayout mContractOwnerLayout;
    private LinearLayout mOwnerDepartmentLayout;
    private LinearLayout mCustomRemindContentLayout;
    private LinearLayout mCustomRemindDateLayout;
    private LinearLayout mAssociateProductLayout;
    private TextView mSystemNumText;
    private TextView mLatestFollowDateText;
    private TextView mLatestFollowPersonText;
    private TextView mLastModifyDateText;
    private TextView mLastModifyPersonText;
    private TextView mCreateDateText;
    private TextView mCreatePersonText;
    private LinearLayout mContractDetailInfoLayout;

    /**
     * Built in initParams and registered in initEvents; the same instance must be passed to
     * unregisterReceiver in onDestroy.
     */
    private BroadcastReceiver mReceiver;
    /**
     * Created in initParams on the main thread, so messages sent from the worker thread in
     * getDataFromServer are handled on the UI thread.
     */
    private Handler mHandler;
    /**
     * Stays -1 when the intent lacks a "contractId" extra, and stays 0 if there is no intent at
     * all; that value is still sent to the server and put into the product page URI.
     */
    private long mContractId;
    /**
     * Null until the first successful load; the edit handlers in onClick and the posted visibility
     * check in initViews both test it.
     */
    private ContractDetailInfoContent detailInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initParams creates mHandler and mReceiver before initEvents registers the
        // receiver and getDataFromServer posts to the handler.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_detail_info);
        initParams();
        initViews();
        initEvents();
        getDataFromServer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver added in initEvents, so a late broadcast cannot start a reload
        // on a destroyed activity.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
    }

    private void getDataFromServer() {
        // The dialog stays up until mHandler receives a message; handleMessage dismisses it first,
        // whatever the outcome.
        LoadingDialog.getInstance().showLoading(mContext, false, false);
        // The network call runs on the shared pool so the UI thread is not blocked; only the
        // Message crosses back to the main thread.
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                ContractDetailInfoResult result = null;

                try {
                    result = ContractGetBz.getContractDetailInfo(mContractId);
                } catch (HTTPException e) {
                    e.printStackTrace();
                } finally {

                    if (result != null) {
                        int resultCode = result.getCode();
                        // Code 1 carries the content object to the handler, and code 0 carries the
                        // server's error text. Any other code leaves what at its default 0, so the
                        // handler only dismisses the dialog.
                        if (resultCode == 1) {
                            message.what = 100110;

                            ContractDetailInfoContent content = result.getData();
                            message.obj = content;
                        } else if (resultCode == 0) {
                            message.what = 100112;

                            String errorStr = result.getErrorMessage();
                            message.obj = errorStr;
                        }
                    } else {
                        // A null result, for example after an HTTPException, produces the code
                        // whose handler tells a lost connection from other network failures.
                        message.what = 100113;
                    }
                    mHandler.sendMessage(message);

                }
            }
        });
    }

    /**
     * Makes a row clickable only when its text is cut off, so tapping opens the full-text popup
     * only where something is hidden.
     */
    private void initEllipsisTextEvent(final TextView tv) {
        // Posted so the check runs after the view has laid out its new text; getLayout can still
        // be null at that point, and then the clickable state is left unchanged.
        tv.post(new Runnable() {
            @Override
            public void run() {
                Layout layout = tv.getLayout();
                if (null != layout) {
                    int lineNum = layout.getLineCount();
                    if (lineNum > 0) {
                        // Only the last line is checked, because ellipsizing shortens the final
                        // visible line. For example, a one-line row whose last 12 characters were
                        // replaced by an ellipsis gives a count of 12 and becomes clickable.
                        int count = layout.getEllipsisCount(lineNum - 1);
                        if (count > 0) {
                            tv.setClickable(true);
                            return;

                        }
                    }
                    // Needed because setOnClickListener in initEvents makes each view clickable;
                    // rows whose text fits are turned back to non-clickable here.
                    tv.setClickable(false);
                }
            }
        });
    }

    private void initEvents() {
        mLeftBtnImage.setOnClickListener(this);
        mExpirationRemindCheckText.setOnClickListener(this);
        mRemittanceRemindCheckText.setOnClickListener(this);
        mRightBtnText.setOnClickListener(this);
        mBasicInfoEditImage.setOnClickListener(this);
        mBusinessInfoEditImage.setOnClickListener(this);

        // These text rows share one branch in onClick that opens the popup; initEllipsisTextEvent
        // later decides which of them actually respond.
        mContractNameText.setOnClickListener(this);
        mContractNumberText.setOnClickListener(this);
        mContractOwnerText.setOnClickListener(this);
        mOwnerDepartmentText.setOnClickListener(this);
        mExpirationRemindCheckText.setOnClickListener(this);
        mCustomRemindContentText.setOnClickListener(this);
        mCustomRemindDateText.setOnClickListener(this);
        mSystemNumText.setOnClickListener(this);
        mLatestFollowDateText.setOnClickListener(this);
        mLatestFollowPersonText.setOnClickListener(this);
        mLastModifyDateText.setOnClickListener(this);
        mLastModifyPersonText.setOnClickListener(this);
        mCreateDateText.setOnClickListener(this);
        mCreatePersonText.setOnClickListener(this);

        mAssociateProductLayout.setOnClickListener(this);

        // 注册监听合同列表更改的广播
        IntentFilter filter = new IntentFilter();
        // The same action string is checked again in the receiver's onReceive.
        filter.addAction("com.contract.contractListChangeAction");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, filter);
    }

    private void initParams() {
        mContext = this;
        Intent intent = getIntent();
        if (intent != null) {
            // The id is read before getDataFromServer runs, since the worker thread reads this
            // field.
            mContractId = intent.getLongExtra("contractId", -1);
        }
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Dismissed before the switch so that every outcome, including unknown codes,
                // closes the dialog.
                LoadingDialog.getInstance().disLoading();
                switch (msg.what)
                {
                    case 100110:
                        // The cast matches what the worker stores in message.obj for this code.
                        ContractDetailInfoContent content = (ContractDetailInfoContent) msg.obj;
                        loadDataToView(content);
                        break;
                    case 100112:
                        String errorStr = (String) msg.obj;
                        ToastHelper.displayToastShort(mContext, errorStr);
                        break;
                    case 100113:
                        // With no result at all, the toast shows the anomaly text when a
                        // connection exists and the not-connected text otherwise.
                        if (BaseHelper.hasInternet(mContext)) {
                            ToastHelper.displayToastShort(mContext, getResources().getString(R.string.contract_network_anomaly));
                        } else {
                            ToastHelper.displayToastShort(mContext, getResources().getString(R.string.contract_network_not_connected));
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("com.contract.contractListChangeAction")) {
                    // The default is the one handled type, so a broadcast without a "type" extra
                    // also triggers a reload; any other type is ignored.
                    int type = intent.getIntExtra("type", 10004);
                    switch (type)
                    {
                        case 10004:
                            // Reloads from the main thread, showing the loading dialog again and
                            // refreshing every section through loadDataToView.
                            getDataFromServer();
                            break;
                        default:
                            break;
                    }
                }
            }
        };

    }

    private void initViews() {
        mLeftBtnImage = (ImageView) findViewById(R.id.iv_left_back);
        mMiddleTitleText = (TextView) findViewById(R.id.tv_middle_title);
        mRightBtnText = (TextView) findViewById(R.id.tv_right_btn);

        // title部分初始化
        mMiddleTitleText.setText(getResources().getString(R.string.contract_detail_info_name));
        mRightBtnText.setText(getResources().getString(R.string.contract_detail_edit));

        mRightBtnText.setVisibility(View.VISIBLE);
        // Disabled until loadDataToView enables it, so the edit button cannot be tapped before any
        // data exists.
        mRightBtnText.setEnabled(false);

        mContractNameText = (TextView) findViewById(R.id.tv_contract_name);
        mContractNumberText = (TextView) findViewById(R.id.tv_contract_number);
        mBasicInfoEditImage = (ImageView) findViewById(R.id.iv_basic_info_edit);

        mShowBasicInfoRecycler = (RecyclerView) findViewById(R.id.rv_show_basic_info);
        // Two columns, so the basic-info items from packageBasicInfoView fill the grid two per row
        // in the order they are added.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        mShowBasicInfoRecycler.setLayoutManager(layoutManager);
        mShowBasicInfoRecycler.addItemDecoration(new SpaceItemDecoration(Utils.dip2px(mContext, 5)));
        // Starts with an empty list; packageBasicInfoView later swaps in the real items and
        // notifies the adapter.
        ContractDetailInfoAdapter adapter = new ContractDetailInfoAdapter(mContext, new ArrayList<BaseDetailInfoText>());
        mShowBasicInfoRecycler.setAdapter(adapter);

        mContractOwnerText = (TextView) findViewById(R.id.tv_contract_owner);
        mOwnerDepartmentText = (TextView) findViewById(R.id.tv_contract_owner_department);
        mExpirationRemindCheckText = (CheckedTextView) findViewById(R.id.ctv_expiration_remind);
        mRemittanceRemindCheckText = (CheckedTextView) findViewById(R.id.ctv_remittance_remind);
        mCustomRemindCheckText = (TextView) findViewById(R.id.tv_custom_remind_state);
        mCustomRemindContentText = (TextView) findViewById(R.id.tv_custom_remind_content);
        mCustomRemindDateText = (TextView) findViewById(R.id.tv_custom_remind_date);
        mContractNoteText = (ExpandableTextView) findViewById(R.id.etv_contract_note);
        mBusinessInfoEditImage = (ImageView) findViewById(R.id.iv_business_info_edit);
        mContractOwnerLayout = (LinearLayout) findViewById(R.id.layout_contract_owner);
        mOwnerDepartmentLayout = (LinearLayout) findViewById(R.id.layout_owner_department);
        mCustomRemindContentLayout = (LinearLayout) findViewById(R.id.layout_custom_remind_content);
        mCustomRemindDateLayout = (LinearLayout) findViewById(R.id.layout_custom_remind_date);
        mAssociateProductLayout = (LinearLayout) findViewById(R.id.layout_associate_product);

        mSystemNumText = (TextView) findViewById(R.id.tv_system_num_content);
        mLatestFollowDateText = (TextView) findViewById(R.id.tv_latest_follow_date_content);
        mLatestFollowPersonText = (TextView) findViewById(R.id.tv_latest_follow_person_content);
        mLastModifyDateText = (TextView) findViewById(R.id.tv_last_modify_date_content);
        mLastModifyPersonText = (TextView) findViewById(R.id.tv_last_modify_person_content);
        mCreateDateText = (TextView) findViewById(R.id.tv_create_date_content);
        mCreatePersonText = (TextView) findViewById(R.id.tv_create_person_content);

        mContractDetailInfoLayout = (LinearLayout) findViewById(R.id.layout_contract_detail_info);
        // The detail layout is hidden from a posted runnable, after the first layout pass, unless
        // the data arrived before that pass; loadDataToView makes it visible once data arrives.
        mContractDetailInfoLayout.post(new Runnable() {
            @Override
            public void run() {
                if (detailInfo == null) {
                    mContractDetailInfoLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Fills all three sections, then sets edit visibility, reveals the detail layout and stores
     * the entity. detailInfo is assigned last, so the edit handlers only see an entity after the
     * views have been filled.
     */
    private void loadDataToView(ContractDetailInfoContent content) {
        packageBasicInfoView(content);
        packageBusinessInfoView(content);
        packageSystemInfoView(content);

        String priStr = StringUtil.handleEmptyStr(content.getPriStr());
        // A non-empty priStr that lacks the substring "4002" hides all three edit controls. An
        // empty priStr, or one that contains it, shows them. The check runs on every reload, so
        // visibility follows the latest data.
        if (!"".equals(priStr) && !priStr.contains("4002"))
        {
            mRightBtnText.setVisibility(View.GONE);
            mBasicInfoEditImage.setVisibility(View.GONE);
            mBusinessInfoEditImage.setVisibility(View.GONE);
        }
        else
        {
            mRightBtnText.setVisibility(View.VISIBLE);
            mBasicInfoEditImage.setVisibility(View.VISIBLE);
            mBusinessInfoEditImage.setVisibility(View.VISIBLE);
        }

        // Reverses the GONE set by the posted runnable in initViews when data arrives after the
        // first layout pass.
        if (mContractDetailInfoLayout.getVisibility() == View.GONE)
        {
            mContractDetailInfoLayout.setVisibility(View.VISIBLE);
        }
        if (!mRightBtnText.isEnabled())
        {
            mRightBtnText.setEnabled(true);
        }

        detailInfo = content;
    }

    /**
     * Shows the row's full text in a popup laid over the row itself. The popup starts after the
     * row's left drawable and is as wide as the remaining text area.
     */
    private void openEllipsisTextWindow(TextView textView) {
        //获取组件的drawableleft属性
        Drawable[] drawables = textView.getCompoundDrawables();

        int textViewWidth = textView.getWidth();
        int textViewHeight = textView.getHeight();
        //获取drawableleft属性长度+drawablePadding长度,这是PopupWindow弹出的偏移量
        int offset_X = 0;
        // Only the left drawable, index 0, shifts the popup. For example, a 40px icon with 10px
        // padding on a 300px by 60px row gives an offset of 50, a popup text width of 250, and the
        // popup placed 50px right.
        if (drawables[0] != null)
            offset_X = offset_X + drawables[0].getIntrinsicWidth() + textView.getCompoundDrawablePadding();

        BusDetailPopText popupWindow = new BusDetailPopText(mContext);
        LinearLayout contentLayout = (LinearLayout) popupWindow.getContentView();
        TextView showTextView = (TextView) contentLayout.findViewById(R.id.tv_pop_text);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) showTextView.getLayoutParams();
        layoutParams.width = textViewWidth - offset_X;
        showTextView.setLayoutParams(layoutParams);
        showTextView.setText(textView.getText());
        // showAsDropDown normally places the popup below the anchor; the y offset of minus the row
        // height moves it up so it covers the row.
        popupWindow.showAsDropDown(textView, offset_X, -textViewHeight);
    }

    private void packageBasicInfoView(ContractDetailInfoContent content) {
        String name = StringUtil.handleEmptyStr(content.getScontrTitle());
        String number = StringUtil.handleEmptyStr(content.getScontrNo());
        String amount = StringUtil.handleEmptyStr(content.getDcontrSum());
        String type = StringUtil.handleEmptyStr(content.getScontrType());
        String customerName = StringUtil.handleEmptyStr(content.getScustomerName());
        String businessName = StringUtil.handleEmptyStr(content.getSbussName());
        String beginDate = StringUtil.handleEmptyStr(content.getDstartDate());
        String endDate = StringUtil.handleEmptyStr(content.getDendDate());
        String customerSignatory = StringUtil.handleEmptyStr(content.getSotherParty());
        String ourSignatory = StringUtil.handleEmptyStr(content.getSparty());
        String signDate = StringUtil.handleEmptyStr(content.getDcontrDate());

        String showAmount;
        // An empty amount becomes "0.00", so the amount cell is shown as zero instead of being
        // skipped. Double.parseDouble needs the server amount to be a numeric string.
        if ("".equals(amount))
        {
            showAmount = "0.00";
        }
        else
        {
            showAmount = amount;
        }
        // The display pattern comes from a string resource, so changing that resource changes how
        // every amount is rounded and grouped.
        DecimalFormat df = new DecimalFormat(mContext.getResources().getString(R.string.contract_show_money_template));
        showAmount = df.format(Double.parseDouble(showAmount));

        if (!"".equals(beginDate))
        {
            // Server dates are parsed with the server time pattern and re-printed with the shorter
            // date pattern; empty dates skip the conversion and their grid cell is omitted.
            Date date = Helper.string2Date(beginDate, mContext.getResources().getString(R.string.contract_server_time_template));
            beginDate = Helper.date2String(date, mContext.getResources().getString(R.string.contract_date_template));
        }
        if (!"".equals(endDate))
        {
            Date date = Helper.string2Date(endDate, mContext.getResources().getString(R.string.contract_server_time_template));
            endDate = Helper.date2String(date, mContext.getResources().getString(R.string.contract_date_template));
        }
        if (!"".equals(signDate))
        {
            Date date = Helper.string2Date(signDate, mContext.getResources().getString(R.string.contract_server_time_template));
            signDate = Helper.date2String(date, mContext.getResources().getString(R.string.contract_date_template));
        }

        // Cells are appended in a fixed order and any empty value is left out, so the grid shrinks
        // instead of showing blank cells.
        List<BaseDetailInfoText> detailInfoTextList = new ArrayList<>();
        if (!"".equals(showAmount))
        {
            setGridData(detailInfoTextList, showAmount, R.drawable.ic_contract_amount);
        }
        if (!"".equals(type))
        {
            setGridData(detailInfoTextList, type, R.drawable.ic_contract_type);
        }
        if (!"".equals(customerName))
        {
            // The customer cell is a subclass item with flag -2 and carries the customer id,
            // permission and yellow page values; the plain cells from setGridData use flag -1.
            DetailInfoCustomerText customerText = new DetailInfoCustomerText();
            customerText.setFlag(-2);
            customerText.setShowText(customerName);
            customerText.setDrawableId(R.drawable.ic_contract_customer_name);

            customerText.setCustomerId(content.getCustomerId());
            customerText.setAccessPermission(content.getIsCustPri());
            customerText.setYellowPage(content.getYellowPageId());

            detailInfoTextList.add(customerText);
        }
        if (!"".equals(businessName))
        {
            setGridData(detailInfoTextList, businessName, R.drawable.ic_contract_business_name);
        }
        if (!"".equals(beginDate))
        {
            setGridData(detailInfoTextList, beginDate, R.drawable.ic_contract_begin_date);
        }
        if (!"".equals(endDate))
        {
            setGridData(detailInfoTextList, endDate, R.drawable.ic_contract_end_date);
        }
        if (!"".equals(customerSignatory))
        {
            setGridData(detailInfoTextList, customerSignatory, R.drawable.ic_contract_customer_signatory);
        }
        if (!"".equals(ourSignatory))
        {
            setGridData(detailInfoTextList, ourSignatory, R.drawable.ic_contract_our_signatory);
        }
        if (!"".equals(signDate))
        {
            setGridData(detailInfoTextList, signDate, R.drawable.ic_contract_sign_date);
        }

        // Name and number hide their own view when empty, unlike the business rows, which hide a
        // whole surrounding layout.
        setTextViewVisibility(mContractNameText, name);
        setTextViewVisibility(mContractNumberText, number);

        initEllipsisTextEvent(mContractNameText);
        initEllipsisTextEvent(mContractNumberText);

        ContractDetailInfoAdapter adapter  = (ContractDetailInfoAdapter) mShowBasicInfoRecycler.getAdapter();
        // The adapter's current list is cleared before the new list is set, then
        // notifyDataSetChanged redraws the grid.
        adapter.getDataList().clear();
        adapter.setDataList(detailInfoTextList);
        adapter.notifyDataSetChanged();
    }

    private void packageBusinessInfoView(ContractDetailInfoContent content) {
        String contractOwner = StringUtil.handleEmptyStr(content.getSownerPerson());
        String ownerDepartment = StringUtil.handleEmptyStr(content.getSdepName());
        // Both reminder flags are read as ints; 0 shows the "close" text and any other value shows
        // "open".
        int expirationRemind = content.getIendTip();
        int customRemind = content.getIalertTip();
        String customRemindContent = StringUtil.handleEmptyStr(content.getStipContent());
        String customRemindDate = StringUtil.handleEmptyStr(content.getDtipDate());
        String contractNote = StringUtil.handleEmptyStr(content.getSremark());

        String showCustomRemindDate = customRemindDate;
        if (!"".equals(showCustomRemindDate))
        {
            Date date = Helper.string2Date(showCustomRemindDate, mContext.getResources().getString(R.string.contract_server_time_template));
            showCustomRemindDate = Helper.date2String(date, mContext.getResources().getString(R.string.contract_date_template));
        }

        // setLayoutVisibility hides the row's whole container when the value is empty, so no label
        // is left without content.
        setLayoutVisibility(mContractOwnerText, mContractOwnerLayout, contractOwner);
        setLayoutVisibility(mOwnerDepartmentText, mOwnerDepartmentLayout, ownerDepartment);

        String showExpirationRemind;
        String showCustomRemind;
        if (expirationRemind == 0)
        {
            showExpirationRemind = mContext.getResources().getString(R.string.contract_switch_close);
        }
        else
        {
            showExpirationRemind = mContext.getResources().getString(R.string.contract_switch_open);
        }
        if (customRemind == 0)
        {
            showCustomRemind = mContext.getResources().getString(R.string.contract_switch_close);
        }
        else
        {
            showCustomRemind = mContext.getResources().getString(R.string.contract_switch_open);
        }

        mExpirationRemindCheckText.setText(showExpirationRemind);
        mCustomRemindCheckText.setText(showCustomRemind);

        setLayoutVisibility(mCustomRemindContentText, mCustomRemindContentLayout, customRemindContent);
        setLayoutVisibility(mCustomRemindDateText, mCustomRemindDateLayout, showCustomRemindDate);
        // An empty note is still passed to initExpandText while the view is hidden, so a reload
        // replaces any earlier note text; a non-empty note gets the label resource as a prefix.
        if ("".equals(contractNote))
        {
            mContractNoteText.setVisibility(View.GONE);
            mContractNoteText.initExpandText(contractNote, 2);
        }
        else
        {
            mContractNoteText.setVisibility(View.VISIBLE);
            mContractNoteText.initExpandText(mContext.getResources().getString(R.string.contract_detail_note) + contractNote, 2);
        }

        // Ellipsis checks are re-run after each reload, because new text may fit or overflow
        // differently than before.
        initEllipsisTextEvent(mContractOwnerText);
        initEllipsisTextEvent(mOwnerDepartmentText);
        initEllipsisTextEvent(mExpirationRemindCheckText);
        initEllipsisTextEvent(mCustomRemindContentText);
        initEllipsisTextEvent(mCustomRemindDateText);
    }

    private void packageSystemInfoView(ContractDetailInfoContent content) {
        String systemNum = StringUtil.handleEmptyStr(content.getSystemNo());
        String latestFollowDate = StringUtil.handleEmptyStr(content.getDcommTime());
        String latestFollowPerson = StringUtil.handleEmptyStr(content.getScommPerson());
        String lastModifyDate = StringUtil.handleEmptyStr(content.getDupTime());
        String lastModifyPerson = StringUtil.handleEmptyStr(content.getSupPerson());
        String createDate = StringUtil.handleEmptyStr(content.getDaddTime());
        String createPerson = StringUtil.handleEmptyStr(content.getSaddPerson());

        // System rows are always visible; empty values simply show empty text.
        mSystemNumText.setText(systemNum);
        // All three dates pass false for autoVisibility, so these rows keep their visibility and
        // are only cleared when the date is empty.
        setTextViewDate(mLatestFollowDateText, latestFollowDate, mContext.getResources().getString(R.string.contract_date_time_template), false);
        setTextViewDate(mLastModifyDateText, lastModifyDate, mContext.getResources().getString(R.string.contract_date_time_template), false);
        setTextViewDate(mCreateDateText, createDate, mContext.getResources().getString(R.string.contract_date_time_template), false);
        mLatestFollowPersonText.setText(latestFollowPerson);
        mLastModifyPersonText.setText(lastModifyPerson);
        mCreatePersonText.setText(createPerson);

        initEllipsisTextEvent(mSystemNumText);
        initEllipsisTextEvent(mLatestFollowDateText);
        initEllipsisTextEvent(mLatestFollowPersonText);
        initEllipsisTextEvent(mLastModifyDateText);
        initEllipsisTextEvent(mLastModifyPersonText);
        initEllipsisTextEvent(mCreateDateText);
        initEllipsisTextEvent(mCreatePersonText);

    }

    /**
     * Wraps one grid cell with flag -1 and appends it to the caller's list; order of calls sets
     * the order of cells.
     */
    private void setGridData(List<BaseDetailInfoText> gridDataList, String showText, int drawableId) {
        BaseDetailInfoText basicInfoText = new BaseDetailInfoText();
        basicInfoText.setFlag(-1);
        basicInfoText.setShowText(showText);
        basicInfoText.setDrawableId(drawableId);

        gridDataList.add(basicInfoText);
    }

    private void setTextViewVisibility(TextView textView, String value) {
        if (!"".equals(value))
        {
            textView.setVisibility(View.VISIBLE);
        }
        else
        {
            textView.setVisibility(View.GONE);
        }
        textView.setText(value);
    }

    /**
     * Visibility is applied to the container while text is set on the inner view; the text is set
     * even when the container is hidden.
     */
    private void setLayoutVisibility(TextView textView, View layout, String value)
    {
        if (!"".equals(value))
        {
            layout.setVisibility(View.VISIBLE);
        }
        else
        {
            layout.setVisibility(View.GONE);
        }
        textView.setText(value);
    }

    /**
     * Parses the date with the server time pattern and formats it with the caller's pattern in
     * arg. When autoVisibility is true, an empty date also hides the view.
     */
    private void setTextViewDate(TextView textView, String date, String arg, boolean autoVisibility) {
        if (!"".equals(date))
        {
            Date dateResult = Helper.string2Date(date, mContext.getResources().getString(R.string.contract_server_time_template));
            String showDate = Helper.date2String(dateResult, arg);
            textView.setText(showDate);
            if (autoVisibility)
            {
                textView.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            textView.setText("");
            if (autoVisibility) {
                textView.setVisibility(View.GONE);
            }
        }
    }

    private void toProductListPage() {
        // Opens the product page through AppFactory, passing the contract id as a query parameter
        // in the page URI.
        AppFactory.instance().goPage(mContext, "cmp://com.nd.cloudoffice.product/contractProductPage?contractId=" + mContractId);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Branches are tested top to bottom and the first matching id wins.
        if (id == R.id.iv_left_back)
        {
            finish();
        }
        else if (id == R.id.tv_contract_name || id == R.id.tv_contract_number || id == R.id.tv_contract_owner ||
                id == R.id.tv_contract_owner_department || id == R.id.ctv_expiration_remind || id == R.id.tv_custom_remind_content ||
                id == R.id.tv_custom_remind_date || id == R.id.tv_system_num_content || id == R.id.tv_latest_follow_date_content ||
                id == R.id.tv_latest_follow_person_content || id == R.id.tv_last_modify_date_content || id == R.id.tv_last_modify_person_content ||
                id == R.id.tv_create_date_content || id == R.id.tv_create_person_content)
        {
            // The cast holds for every id in this branch, including the CheckedTextView, since
            // CheckedTextView extends TextView.
            TextView textView = (TextView) v;
            openEllipsisTextWindow(textView);
        }
        else if (id == R.id.ctv_expiration_remind)
        {
            mExpirationRemindCheckText.setChecked(mExpirationRemindCheckText.isChecked() ? false : true);
        }
        else if (id == R.id.ctv_remittance_remind)
        {
            mRemittanceRemindCheckText.setChecked(mRemittanceRemindCheckText.isChecked() ? false : true);
        }
        else if (id == R.id.iv_basic_info_edit)
        {
            // Edit actions do nothing until a load has stored detailInfo. The basic-info pencil
            // and the title-bar button both open tab 0 with the loaded entity.
            if (detailInfo != null)
            {
                Intent intent = new Intent(this, ContractAddActivity.class);
                intent.putExtra("KEY_ADD_TYPE", 2);
                intent.putExtra("KEY_ADD_TAB", 0);
                intent.putExtra("KEY_ADD_ENTITY", detailInfo);
                startActivity(intent);
            }
        }
        else if (id == R.id.iv_business_info_edit)
        {
            if (detailInfo != null)
            {
                Intent intent = new Intent(this, ContractAddActivity.class);
                intent.putExtra("KEY_ADD_TYPE", 2);
                // The business-info pencil opens the same edit screen with the same type value but
                // tab 2.
                intent.putExtra("KEY_ADD_TAB", 2);
                intent.putExtra("KEY_ADD_ENTITY", detailInfo);
                startActivity(intent);
            }
        }
        else if (id == R.id.tv_right_btn)
        {
            // Same extras as the basic-info pencil, so the title-bar button opens the edit screen
            // on tab 0.
            if (detailInfo != null)
            {
                Intent intent = new Intent(this, ContractAddActivity.class);
                intent.putExtra("KEY_ADD_TYPE", 2);
                intent.putExtra("KEY_ADD_TAB", 0);
                intent.putExtra("KEY_ADD_ENTITY", detailInfo);
                startActivity(intent);
            }
        }
        else if (id == R.id.layout_associate_product)
        {
            toProductListPage();
        }
    }
}
