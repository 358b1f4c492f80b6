/*
 * Shows the detail screen for one contract, whose id comes from the contractId intent extra. It
 * lets the user focus or unfocus the contract, change its state, transfer it to another person, or
 * open related pages. Each server call runs on NDApp.threadPool and reports back by posting a
 * Message to mHandler. The handler runs on the main thread, so it is the one place that changes
 * views, adapter data and the cached fields mContractStateId, mContractState, mAccessPermission,
 * mContractName and mContractOwnerId. A successful detail load rebuilds the adapter's card list
 * and stores the permission string that every later action checks. Broadcasts from this and other
 * screens trigger a reload.
 */
package com.nd.cloudoffice.contractmanagement.activity;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Button;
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
import com.nd.android.cloudoffice.riverlilibrary.widget.MaterialDialogBuilder;
import com.nd.cloud.org.OrgTempCache;
import com.nd.cloud.org.activity.CoOrgPeopleChoiceActivity;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloudoffice.contractmanagement.R;
import com.nd.cloudoffice.contractmanagement.adapter.ContractDetailAdapter;
import com.nd.cloudoffice.contractmanagement.bz.ContractGetBz;
import com.nd.cloudoffice.contractmanagement.bz.ContractPostBz;
import com.nd.cloudoffice.contractmanagement.entity.CommonContractResult;
import com.nd.cloudoffice.contractmanagement.entity.ContractDetailInfo;
import com.nd.cloudoffice.contractmanagement.entity.ContractDetailInfoContent;
import com.nd.cloudoffice.contractmanagement.entity.ContractDetailInfoResult;
import com.nd.cloudoffice.contractmanagement.entity.ContractDetailOthers;
import com.nd.cloudoffice.contractmanagement.entity.ContractDetailProduct;
import com.nd.cloudoffice.contractmanagement.entity.ContractDetailTitle;
import com.nd.cloudoffice.contractmanagement.entity.ContractTalkRecordContent;
import com.nd.cloudoffice.contractmanagement.entity.ExtraDataResp;
import com.nd.cloudoffice.contractmanagement.utils.StringUtil;
import com.nd.cloudoffice.contractmanagement.utils.Utils;
import com.nd.cloudoffice.contractmanagement.widget.ContractShowMoreWindow;
import com.nd.cloudoffice.contractmanagement.widget.ContractShowToastWindow;
import com.nd.cloudoffice.contractmanagement.widget.ContractStateWindow;
import com.nd.cloudoffice.contractmanagement.widget.Tag.TagEntity;
import com.nd.cloudoffice.selectlist.activity.DetailOpRecordActivity;
import com.nd.smartcan.appfactory.AppFactory;

import http.HTTPException;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for the back and more buttons, the add-talk-record button,
 * pull-to-refresh, the adapter's title and card callbacks, and the more-menu items, so each UI
 * event ends in one of the methods below.
 */
public class ContractDetailActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ContractDetailAdapter.OnContractDetailClickListener, ContractDetailAdapter.OnTitleChangedListener, ContractShowMoreWindow.OnItemClickListener {
    private RelativeLayout mWholeParentLayout;//整个布局的父布局
    private ImageView mLeftBtnImage;//左边的返回按钮
    private TextView mMiddleTitleText;//中间的标题
    private TextView mRightBtnText;//右边的更多按钮
    private SwipeRefreshLayout mRefreshLayout;//下拉刷新
    private RecyclerView mContractDetailRecycler;//合同详情列表
    private ContractDetailAdapter mAdapter;
    private Button mAddTalkRecordBtn;
    private CheckedTextView mFocusIssueBtn;
    private TextView mContractStateText;
    private Context mContext;
    private int mTouchSlop;
    /**
     * The state id is -1 until a detail response arrives. It is compared with each entry's dim id
     * to pre-check the current state in the state window, and it is replaced when a state change
     * succeeds.
     */
    private int mContractStateId;
    private String mContractName;
    /**
     * The owner id is -1 until the detail loads. It is passed to the person chooser as the id to
     * exclude.
     */
    private long mContractOwnerId;
    /**
     * Set from the contractId extra, with -1 when the extra is absent. Every server request and
     * every page link below is built from it.
     */
    private long mContractId;
    /**
     * An empty string passes every permission check below. Otherwise each action looks for its own
     * code inside this string.
     */
    private String mAccessPermission;//合同访问权限
    private Handler mHandler;
    private BroadcastReceiver mReceiver;
    /**
     * Stays null until the state-list request succeeds, and onStateButtonClick refuses to open the
     * state window while it is null.
     */
    private List<TagEntity> mContractState;
    /**
     * The scroll listener flips this only when the wanted state differs, so each scroll event does
     * not restart the slide animation.
     */
    private boolean isShow;//提示增加对话记录的按钮是否显示
    /**
     * Set in onDestroy so that late results stop retrying the state list and do not open popups.
     */
    private boolean mDestroyed;

    /**
     * These are message codes for mHandler. The focus, state-update and transfer ..._FAILED codes
     * carry the server's error text in obj. Their ..._ERROR codes are sent when no result object
     * came back at all.
     */
    private static final int CONTRACT_GET_STATE_SUCCESS = 220225;
    private static final int CONTRACT_FOCUS_SUCCESS = 220220;
    private static final int CONTRACT_FOCUS_ERROR = 220223;
    private static final int CONTRACT_NOT_FOCUS_SUCCESS = 220221;
    private static final int CONTRACT_NOT_FOCUS_ERROR = 220224;
    private static final int CONTRACT_UPDATE_STATE_SUCCESS = 220227;
    private static final int CONTRACT_UPDATE_STATE_ERROR = 220229;
    private static final int CONTRACT_GET_STATE_ERROR = 220226;
    private static final int CONTRACT_TRANSFER_SUCCESS = 220230;
    private static final int CONTRACT_TRANSFER_ERROR = 220232;
    private static final int CONTRACT_FOCUS_ISSUE_FAILED = 220222;
    private static final int CONTRACT_UPDATE_STATE_FAILED = 220228;
    private static final int CONTRACT_TRANSFER_FAILED = 220231;

    /**
     * This action is listened for through the global registerReceiver, not through
     * LocalBroadcastManager.
     */
    private static final String CONTRACT_TALK_RECORD_CHANGE = "com.crm.customerChangeAction";

    /**
     * Request code for the person chooser; onActivityResult matches on it.
     */
    private static final int CONTRACT_OWNER_CHANGE_CODE = 110;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_detail);
        // initParams must run first because initEvents registers mReceiver, which initParams
        // creates. The state-list request starts here, next to the detail load posted by
        // initViews, and the two responses may arrive in either order.
        initParams();
        initViews();
        initEvents();
        getContractState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDestroyed = true;
        // The same receiver is registered twice, globally for the talk-record action and locally
        // for the list-change action, so both registrations are removed.
        unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
    }

    /**
     * 初始化参数
     */
    private void initParams(){
        mContext = this;
        isShow = true;//初始值为显示添加对话记录按钮
        mTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
        mFocusIssueBtn = null;
        mContractStateText = null;//合同状态默认未显示
        mContractState = null;
        mContractStateId = -1;
        mContractName = "";
        mContractOwnerId = -1;
        mAccessPermission = "";
        Intent intent = getIntent();
        if (intent != null){
            //合同Id
            mContractId = intent.getLongExtra("contractId",-1L);
        }
        // The Handler is built inside onCreate on the main thread, so it is bound to the main
        // looper. Background results therefore touch views only on the UI thread.
        mHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                // Every message stops the spinner, including focus, state and transfer results,
                // and a detail response whose what stayed 0.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                switch (msg.what){
                    case 100110://获取服务器数据成功
                        ContractDetailInfoContent data = (ContractDetailInfoContent) msg.obj;
                        //合同状态值
                        mContractStateId = data.getLcontrStatusId();
                        //对视图数据进行填充
                        loadDataToView(data);
                        break;
                    case 100113://网络错误或服务器无返回
                        // If a connection exists, the failure is reported as a network or server
                        // anomaly; otherwise it is reported as not connected.
                        if (BaseHelper.hasInternet(mContext)){
                            ToastHelper.displayToastShort(mContext,getResources().getString(R.string.contract_network_anomaly));
                        }else{
                            ToastHelper.displayToastShort(mContext,getResources().getString(R.string.contract_network_not_connected));
                        }
                        break;
                    case CONTRACT_FOCUS_ISSUE_FAILED:
                    case 100112:
                        //消息类型 服务器返回失败
                        String error = (String) msg.obj;
                        ToastHelper.displayToastShort(mContext,error);
                        break;
                    case CONTRACT_GET_STATE_ERROR://合同状态码列表获取失败（网络错误，或者服务器获取数据异常）
                        // Asks for the state list again. Every failed response triggers another
                        // request until one succeeds or the screen is destroyed, and mContractState
                        // stays null until then.
                        if (!mDestroyed) {
                            getContractState();//再次尝试获取并生成合同状态码信息
                        }
                        break;
                    case CONTRACT_GET_STATE_SUCCESS:
                        mContractState = (List<TagEntity>) msg.obj;
                        break;
                    case CONTRACT_FOCUS_SUCCESS:
                        // mFocusIssueBtn was stored by onFocusButtonClick before the request was
                        // sent, so it is set when this result arrives.
                        mFocusIssueBtn.setChecked(true);
                        showStateChangedToast(getResources().getString(R.string.contract_focus_success),R.drawable.ic_contract_tick);
                        // This activity's own local receiver also gets this broadcast. It ignores
                        // every type except 10004 and 10013, so type 10003 does not cause a reload
                        // here.
                        Intent intent = new Intent("com.contract.contractListChangeAction");
                        intent.putExtra("type",10003);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                        break;
                    case CONTRACT_FOCUS_ERROR:
                        showStateChangedToast(getResources().getString(R.string.contract_focus_failed),R.drawable.ic_contract_cross);
                        break;
                    case CONTRACT_NOT_FOCUS_SUCCESS:
                        mFocusIssueBtn.setChecked(false);
                        showStateChangedToast(getResources().getString(R.string.contract_not_focus_success),R.drawable.ic_contract_tick);
                        Intent intent1 = new Intent("com.contract.contractListChangeAction");
                        intent1.putExtra("type",10003);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);
                        break;
                    case CONTRACT_NOT_FOCUS_ERROR:
                        showStateChangedToast(getResources().getString(R.string.contract_not_focus_failed),R.drawable.ic_contract_cross);
                        break;
                    case CONTRACT_UPDATE_STATE_SUCCESS:
                        // The id and name come in the Bundle filled by contractStateIssue, because
                        // obj is not used for this code.
                        Bundle bundle = msg.getData();
                        mContractStateId = bundle.getInt("stateId");
                        mContractStateText.setText(bundle.getString("stateName"));
                        //获取最后一条操作数据
                        List<Object> dataList = mAdapter.getDataList();
                        // This relies on the order built by loadDataToView: index 0 is the title
                        // card and the last index is the others card. For example, with no
                        // talk-record or product card the list is title, info, others, so lastItem
                        // is 2.
                        ContractDetailTitle detailTitle = (ContractDetailTitle) dataList.get(0);
                        detailTitle.setmContractStatus(mContractStateId);
                        detailTitle.setmStatusName(bundle.getString("stateName"));
                        int lastItem = dataList.size() - 1;
                        ContractDetailOthers detailOthers = (ContractDetailOthers) mAdapter.getDataList().get(lastItem);
                        detailOthers.setmOperationCount(detailOthers.getmOperationCount() + 1 );
                        // Removing and re-adding puts the same object back at the same last index,
                        // and notifyItemChanged redraws only that row with the raised operation
                        // count.
                        dataList.remove(lastItem);
                        dataList.add(detailOthers);
                        mAdapter.notifyItemChanged(lastItem);
                        showStateChangedToast(getResources().getString(R.string.contract_change_state_success),R.drawable.ic_contract_tick);
                        Intent intent2 = new Intent("com.contract.contractListChangeAction");
                        // Type 10008 reaches the local receiver too and is ignored there.
                        intent2.putExtra("type",10008);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent2);
                        break;
                    case CONTRACT_UPDATE_STATE_FAILED:
                        String error1 = (String) msg.obj;
                        ToastHelper.displayToastShort(mContext,error1);
                        break;
                    case CONTRACT_UPDATE_STATE_ERROR:
                        showStateChangedToast(getResources().getString(R.string.contract_change_state_failed),R.drawable.ic_contract_cross);
                        break;
                    case CONTRACT_TRANSFER_SUCCESS:
                        showTransferHintToast(mContext.getResources().getString(R.string.contract_transfer_success),R.drawable.ic_contract_tick);
                        // The screen closes after a transfer, and type 10011 is broadcast for the
                        // list; the local receiver here ignores that type.
                        finish();
                        Intent intent3 = new Intent("com.contract.contractListChangeAction");
                        intent3.putExtra("type",10011);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent3);
                        break;
                    case CONTRACT_TRANSFER_FAILED:
                        String error2 = (String) msg.obj;
                        ToastHelper.displayToastShort(mContext,error2);
                        break;
                    case CONTRACT_TRANSFER_ERROR:
                        showTransferHintToast(mContext.getResources().getString(R.string.contract_transfer_failed),R.drawable.ic_contract_cross);
                        break;
                }
            }
        };
        // One receiver serves both registrations and tells them apart by action. Any reload goes
        // through getDataFromServer, and its result replaces the whole card list.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("com.contract.contractListChangeAction")){
                    // A broadcast without a type extra falls back to 10004 and so reloads the
                    // detail.
                    int type = intent.getIntExtra("type",10004);
                    switch (type){
                        case 10004:
                            getDataFromServer();
                            break;
                        case 10013:
                            getDataFromServer();
                            break;
                    }
                }else if (action.equals(CONTRACT_TALK_RECORD_CHANGE)){
                    getDataFromServer();
                }
            }
        };
    }

    /**
     * 初始化控件
     */
    private void initViews(){
        mWholeParentLayout = (RelativeLayout) findViewById(R.id.layout_contract_detail);
        mLeftBtnImage = (ImageView) findViewById(R.id.iv_left_back);
        mMiddleTitleText = (TextView) findViewById(R.id.tv_middle_title);
        mRightBtnText = (TextView) findViewById(R.id.tv_right_btn);
        mMiddleTitleText.setText("合同详情");
        mRightBtnText.setVisibility(View.VISIBLE);
        Drawable drawable = ContextCompat.getDrawable(mContext,R.drawable.ic_contract_more);
        // setCompoundDrawables draws using the drawable's bounds, so the bounds are set to its
        // minimum size first; without them the icon would have zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mRightBtnText.setCompoundDrawables(drawable, null, null, null);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.layout_contract_detail_refresh);
        mRefreshLayout.setColorSchemeResources(R.color.contract_detail_light_blue);
        mContractDetailRecycler = (RecyclerView) findViewById(R.id.rv_contract_detail);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mContractDetailRecycler.setLayoutManager(manager);
        // The adapter starts with an empty list. loadDataToView later clears and refills the same
        // list object returned by getDataList.
        mAdapter = new ContractDetailAdapter(mContext,new ArrayList<>());
        mContractDetailRecycler.setAdapter(mAdapter);
        mAddTalkRecordBtn = (Button) findViewById(R.id.btn_add_talk_record);
        //使下拉刷新第一次自动刷新数据
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
    }

    private void initEvents(){
        mLeftBtnImage.setOnClickListener(this);
        mRightBtnText.setOnClickListener(this);
        mAdapter.setOnTitleChangedListener(this);
        mAdapter.setOnContractDetailClickListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        mAddTalkRecordBtn.setOnClickListener(this);

        // Slides the add-talk-record button out while scrolling toward the end and back in while
        // scrolling up. It is also shown again when scrolling stops with the last card visible.
        mContractDetailRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState){
                    case RecyclerView.SCROLL_STATE_IDLE:
                        int lastPosition = ((LinearLayoutManager) mContractDetailRecycler.getLayoutManager()).findLastVisibleItemPosition();
                        // The button comes back only when the last adapter position is visible and
                        // the button is currently hidden.
                        if (lastPosition == mAdapter.getItemCount() -1 && !isShow){
                            isShow = true;
                            handleBottomViewAnimation(mAddTalkRecordBtn,isShow);
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy means the content moved toward its end, so the button hides; a
                // negative dy shows it.
                if (dy > 0 && isShow){
                    isShow = false;
                    handleBottomViewAnimation(mAddTalkRecordBtn,isShow);
                }
                if (dy < 0 && !isShow){
                    isShow = true;
                    handleBottomViewAnimation(mAddTalkRecordBtn,isShow);
                }
            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.contract.contractListChangeAction");
        // The list-change action is local to the app process, while the talk-record action is
        // received through a global registration.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver,filter);
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction(CONTRACT_TALK_RECORD_CHANGE);
        registerReceiver(mReceiver,filter1);//动态注册广播
    }



    /**
     * 从服务器获取合同详情
     */
    private void getDataFromServer(){
        // Runs on a pool thread. The message is built in finally, so a response is still posted
        // after an HTTPException; in that case data stays null and code 100113 is sent.
        NDApp.threadPool.submit(new Runnable() {
            /**
             * 入口
             * 子线程运行
             * 功能：从服务器获取数据，并将操作结果发送到Handler
             */
            @Override
            public void run() {
                ContractDetailInfoResult data = null;
                try {
                    data = ContractGetBz.getContractDetail(mContractId);
                } catch (HTTPException e) {
                    e.printStackTrace();
                } finally {
                    Message message = new Message();
                    if (data != null){
                        // Code 1 sends the content and code 0 sends the error text. Any other code
                        // leaves what at 0, which matches no handler case, so only the spinner
                        // stops.
                        int code = data.getCode();
                        if (code == 1){
                            message.what = 100110;
                            message.obj = data.getData();
                        }
                        if (code == 0){
                            message.what = 100112;
                            message.obj = data.getErrorMessage();
                        }
                    }else{
                        message.what = 100113;
                    }
                    // Front of the queue lets the detail result be handled before messages already
                    // waiting.
                    mHandler.sendMessageAtFrontOfQueue(message);
                }
            }
        });
    }

    /**
     * 将获取到的合同详情数据加载到界面上
     */
    private void loadDataToView(ContractDetailInfoContent data){
        List<Object> dataList = mAdapter.getDataList();
        //清空集合中的数据
        dataList.clear();
        //从服务器返回的result对象中获取权限字符串
        mAccessPermission = StringUtil.handleEmptyStr(data.getPriStr());
        //添加合同标题部分数据对象
        ContractDetailTitle detailTitle = new ContractDetailTitle();
        detailTitle.setmContractName(StringUtil.handleEmptyStr(data.getScontrTitle()));
        detailTitle.setIsFocused(data.getIsFollow());
        detailTitle.setmCustomerId(data.getCustomerId());
        detailTitle.setmCustomerName(StringUtil.handleEmptyStr(data.getScustomerName()));
        detailTitle.setIsYellowPage(data.getYellowPageId());
        detailTitle.setIsAccessClient(data.getIsCustPri());
        detailTitle.setmContractAmount(data.getDcontrSum());
        detailTitle.setmContractExpirationDate(StringUtil.handleEmptyStr(data.getDendDate()));
        detailTitle.setmContractStatus(data.getLcontrStatusId());
        detailTitle.setmStatusName(data.getScontrStatus());
        detailTitle.setmAccessPermission(mAccessPermission);
        detailTitle.setmEndClockTip(data.getEndClockTip());

        //添加对话记录部分数据对象
        ContractTalkRecordContent talkRecordContent = data.getCommCard();
        ContractDetailInfo info = new ContractDetailInfo();
        info.setmContractSystemNo(StringUtil.handleEmptyStr(data.getSystemNo()));
        info.setmContractTitle(StringUtil.handleEmptyStr(data.getScontrTitle()));
        info.setmContractCustomer(StringUtil.handleEmptyStr(data.getScustomerName()));
        info.setmContractNo(StringUtil.handleEmptyStr(data.getScontrNo()));

        //添加产品部分数据对象
        ContractDetailProduct product = data.getProCard();
        ContractDetailOthers others = new ContractDetailOthers();
        others.setmOperationCount(data.getLogCount());
        others.setmAttachmentCount(data.getAttachCount());

        // The card order is title, the talk-record card if its count is above 0, info, the product
        // card if present with a count above 0, then the others card. The state-change handler
        // depends on title being first and others last.
        dataList.add(detailTitle);
        if (talkRecordContent.getCount() > 0){
            dataList.add(talkRecordContent);
        }
        dataList.add(info);
        if (product != null && product.getProCount() > 0){
            dataList.add(product);
        }
        dataList.add(others);
        mAdapter.setDataList(dataList);
        mAdapter.notifyDataSetChanged();
        //将更多按钮设置为可点击
        if (!mRightBtnText.isEnabled()){
            mRightBtnText.setEnabled(true);
        }
        if (mAddTalkRecordBtn.getVisibility() == View.GONE){
            mAddTalkRecordBtn.setVisibility(View.VISIBLE);
        }
        // The name and owner are kept for the transfer dialog, the talk-record links and the
        // person chooser's exclusion.
        mContractName = StringUtil.handleEmptyStr(data.getScontrTitle());
        mContractOwnerId = data.getLcontrOwner();
    }

    /**
     * 关注或者取消关注合同
     */
    private void focusIssueToServer(final boolean isFocus){
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                CommonContractResult result = null;
                try {
                    // true sends careContr, false sends unCareContr, both for the same contract
                    // id.
                    if (isFocus){
                        result = ContractGetBz.contractFocusIssue("careContr",mContractId);
                    }else {
                        result = ContractGetBz.contractFocusIssue("unCareContr",mContractId);
                    }
                } catch (HTTPException e) {
                    e.printStackTrace();
                } finally {
                    // A null result means the request threw or returned nothing, and it gets an
                    // error popup for the direction tried. Code 1 gets the matching success
                    // message. Code 0 forwards the server text. Any other code sends no message.
                    if (result != null){
                        int code = result.getCode();
                        if (code == 1){
                            //成功后操作是一样的
                            if (isFocus){
                                mHandler.sendEmptyMessage(CONTRACT_FOCUS_SUCCESS);
                            }else{
                                mHandler.sendEmptyMessage(CONTRACT_NOT_FOCUS_SUCCESS);
                            }
                        }else if(code == 0){
                            //失败操作也是一样的
                            Message message = new Message();
                            message.what = CONTRACT_FOCUS_ISSUE_FAILED;
                            message.obj = result.getErrorMessage();
                            mHandler.sendMessage(message);
                        }
                    }else{
                        if (isFocus){
                            mHandler.sendEmptyMessage(CONTRACT_FOCUS_ERROR);
                        }else{
                            mHandler.sendEmptyMessage(CONTRACT_NOT_FOCUS_ERROR);
                        }
                    }
                }
            }
        });
    }

    /**
     * 为合同更改状态时，获取相应的状态码
     */
    private void getContractState(){
        NDApp.threadPool.submit(new Runnable() {
            /**
             * 入口
             * 子线程运行
             * 功能：从服务器获取数据，并将操作结果发送到Handler
             */
            @Override
            public void run() {
                ExtraDataResp result = null;
                try{
                    // On success the response data becomes mContractState. Any other outcome,
                    // including a code other than 1, posts CONTRACT_GET_STATE_ERROR, which makes
                    // the handler retry.
                    result = ContractGetBz.getExtraData(2);
                }catch (HTTPException e){
                    e.printStackTrace();
                }finally {
                    Message msg = new Message();
                    if (result != null && result.getCode() == 1){
                        msg.what = CONTRACT_GET_STATE_SUCCESS;
                        msg.obj = result.getData();
                    }else{
                        msg.what = CONTRACT_GET_STATE_ERROR;
                    }
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * 通知服务器修改合同状态
     * 同时更新界面上的合同状态
     * 并将操作记录中的操作次数进行更新
     */
    private void contractStateIssue(final int stateId, final String stateName){
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                CommonContractResult result = null;
                try {
                    result = ContractPostBz.updateContractState(mContractId,stateId,stateName);
                } catch (HTTPException e) {
                    e.printStackTrace();
                } finally {
                    Message message = new Message();
                    if (result != null){
                        // Any code other than 1 counts as a failure and forwards the server text.
                        // A null result posts the error popup code.
                        if (result.getCode() == 1){
                            message.what = CONTRACT_UPDATE_STATE_SUCCESS;
                            Bundle bundle = new Bundle();
                            bundle.putInt("stateId",stateId);
                            bundle.putString("stateName",stateName);
                            message.setData(bundle);
                        }else{
                            message.what = CONTRACT_UPDATE_STATE_FAILED;
                            message.obj = result.getErrorMessage();
                        }
                    }else{
                        message.what = CONTRACT_UPDATE_STATE_ERROR;
                    }
                    mHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * 底部添加对话记录按钮的显示或隐藏动画
     */
    private void handleBottomViewAnimation(final View view, final boolean isShow){
        view.post(new Runnable() {
            @Override
            public void run() {
                // The view's tag holds the last animator. Cancelling it before starting a new one
                // keeps two slides from fighting over translationY.
                ObjectAnimator animator = (ObjectAnimator) view.getTag();
                if (animator != null && animator.isRunning()){
                    animator.cancel();
                }
                if (isShow){
                    // Starting from the current translation lets a reversal continue smoothly from
                    // the middle of a slide.
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view,View.TRANSLATION_Y,view.getTranslationY(),0);
                    objectAnimator.setDuration(300);
                    view.setTag(objectAnimator);
                    objectAnimator.start();
                }else{
                    // Moving down by the view's own height slides it fully below its resting
                    // place.
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view,View.TRANSLATION_Y,view.getTranslationY(),view.getHeight());
                    objectAnimator.setDuration(300);
                    view.setTag(objectAnimator);
                    objectAnimator.start();
                }
            }
        });
    }

    /**
     *
     *将字符串中某个字段的字体高亮显示
     */
    private void highLightString(SpannableString spannableString, String dest, String source){
        // Highlights every occurrence of source inside dest. Position tracks the match start in
        // the original string while dest is cut down. For example, dest abcab and source ab give i
        // 0 (span 0 to 2), then dest bcab gives i 2, so position is 3 (span 3 to 5), and dest b
        // ends the loop.
        int length = source.length();
        int position = -1;
        //空字段无需高亮
        while(length > 0 && dest.contains(source)){
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.contract_detail_light_blue));
            int i = dest.indexOf(source);
            // Cutting one character past the match start, not past the whole match, also finds
            // overlapping matches. For example, source aa in aaa highlights 0 to 2 and 1 to 3.
            dest = dest.substring(i + 1);
            position += (i + 1);
            spannableString.setSpan(colorSpan,position,position + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 显示Toast提示
     */
    private void showStateChangedToast(String warning, int iconId){
        // A result arriving after the screen is gone only skips the popup; its broadcast is
        // still sent.
        if (mDestroyed) {
            return;
        }
        // The popup is centered on the root layout and dismissed after 1500 ms by a runnable
        // posted to that layout.
        final ContractShowToastWindow window = new ContractShowToastWindow(mContext);
        View view = window.getContentView();
        TextView toastText = (TextView) view.findViewById(R.id.tv_show_toast_hint);
        Drawable drawable = ContextCompat.getDrawable(mContext,iconId);
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        toastText.setCompoundDrawables(drawable,null,null,null);
        toastText.setText(warning);
        window.showAtLocation(mWholeParentLayout, Gravity.CENTER,0,0);
        mWholeParentLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                window.dismiss();
            }
        },1500);
    }

    /**
     * 显示合同转移结果的Toast提示
     */
    private void showTransferHintToast(String warning, int iconId){
        // A Toast is used here instead of the popup window, so the hint does not depend on this
        // screen's layout. The transfer success case finishes the screen right after showing it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_contract_state_toast,null,false);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout_show_toast_hint);
        layout.setAlpha(0.6f);
        TextView toastText = (TextView) view.findViewById(R.id.tv_show_toast_hint);
        Drawable drawable = ContextCompat.getDrawable(mContext,iconId);
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        toastText.setCompoundDrawables(drawable,null,null,null);
        toastText.setText(warning);
        Toast toast = new Toast(mContext);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    /**
     * 显示转移合同的对话框
     * @param transferPerson 转移合同对象
     */
    private void showTransferDialog(final OrgPeople transferPerson){
        MaterialDialogBuilder builder = new MaterialDialogBuilder(mContext);
        // The message is the confirm text, the contract name, the transfer text, the person name
        // and a closing question mark.
        String messageStr = mContext.getResources().getString(R.string.contract_is_confirm_something) + mContractName + mContext.getResources().getString(R.string.contract_is_transfer_to) + transferPerson.getSPersonName() + " ？";
        SpannableString safeDialog = new SpannableString(messageStr);
        // Both names are highlighted through every occurrence, so a person name that also appears
        // inside the contract name is colored there too.
        highLightString(safeDialog,messageStr,mContractName);
        highLightString(safeDialog,messageStr,transferPerson.getSPersonName());
        builder.setMessage(safeDialog);
        builder.setNegativeButton(getResources().getString(R.string.contract_cancel),null);
        builder.setPositiveButton(getResources().getString(R.string.contract_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                transferContract(transferPerson.getPersonId());
            }
        });
        builder.setNegativeButtonColor(mContext.getResources().getColor(R.color.contract_detail_light_blue));
        builder.setPositiveButtonColor(mContext.getResources().getColor(R.color.contract_detail_light_blue));
        // The dialog is not cancelable, so only Cancel or Confirm closes it; Confirm starts the
        // transfer to the chosen person's id.
        builder.setCancelable(false);
        builder.showMaterialDialog();
    }

    /**
     * 将合同转移
     * @param transferPersonId 待转移人Id
     */
    private void transferContract(final long transferPersonId){
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                CommonContractResult result = null;
                try {
                    result = ContractGetBz.transferContract(mContractId,transferPersonId);
                } catch (HTTPException e) {
                    e.printStackTrace();
                } finally {
                    Message message = new Message();
                    if (result != null){
                        if (result.getCode() == 1){
                            message.what = CONTRACT_TRANSFER_SUCCESS;
                        }else{
                            message.what = CONTRACT_TRANSFER_FAILED;
                            message.obj = result.getErrorMessage();
                        }
                    }else{
                        message.what = CONTRACT_TRANSFER_ERROR;
                    }
                    mHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * 显示合同状态窗口
     */
    private void showContractStateWindow(List<TagEntity> list){
        final ContractStateWindow window = new ContractStateWindow(mContext, getWindow());
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        LinearLayout layout  = (LinearLayout) window.getContentView();
        RadioGroup radioGroup = (RadioGroup) layout.findViewById(R.id.rg_bus_stage);
        // Adds one radio button per state entry and wires what a click on it does.
        for (int i = 0; i < list.size(); i++){
            final TagEntity contractStateEntity = list.get(i);
            final RadioButton radioButton = (RadioButton) LayoutInflater.from(mContext).inflate(R.layout.item_contract_state_rb,radioGroup,false);
            radioButton.setText(contractStateEntity.getSdimName());
            radioGroup.addView(radioButton);
            // With the default -1 no entry is pre-checked.
            if (mContractStateId != -1 && mContractStateId == contractStateEntity.getDimId()){
                radioButton.setChecked(true);
            }
            // Tapping the state that is already checked only closes the window. Any other state
            // closes it and submits the change, and the handler updates the label and counter when
            // the server agrees.
            if (radioButton.isChecked()){
                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //点击当前选中的状态，只是将窗口收缩，不再提交到服务器修改状态。
                        window.dismiss();
                    }
                });
            }else{
                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //将合同状态提交到服务器(状态码，并且更新界面状态标识)
                        window.dismiss();
                        contractStateIssue(contractStateEntity.getDimId(),contractStateEntity.getSdimName());
                    }
                });
            }
        }
        // Shows the window at the bottom center of the root layout.
        window.showAtLocation(mWholeParentLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
    }

    /**
     * 显示更多按钮窗口
     */
    private void showMoreShortcutWindow(){
        ContractShowMoreWindow window = new ContractShowMoreWindow(mContext, getWindow());
        // The content view's measured width is read, and the button is measured with 0,0, which is
        // UNSPECIFIED, to get its natural width.
        int width = window.getContentView().getMeasuredWidth();
        mRightBtnText.measure(0,0);
        int rightButtonWidth = mRightBtnText.getMeasuredWidth();
        // A negative offset of the width difference lines up the window's right edge with the
        // button's. It is then shifted 6dp further left and 10dp down. For example, a 300px window
        // and a 60px button give an offsetX of -240.
        int offsetX = -(width - rightButtonWidth);
        window.showAsDropDown(mRightBtnText, offsetX - Utils.dip2px(mContext,6),Utils.dip2px(mContext,10));
        window.setOnItemClickListener(this);
    }

    private void toCoOrgPeopleChoicePage(String accessPermission){
        // This is the same permission pattern used by the jump methods below: an empty permission
        // string or one containing the action's code opens the page, and anything else shows a
        // no-permission toast.
        if ("".equals(accessPermission) || accessPermission.contains("4011")){
            Intent intent = new Intent(this, CoOrgPeopleChoiceActivity.class);
            intent.putExtra("state", "1");
            // The current owner is excluded from the chooser, as a string id. The result comes
            // back to onActivityResult with CONTRACT_OWNER_CHANGE_CODE.
            intent.putExtra("exclude_org_people_id", mContractOwnerId + "");
            startActivityForResult(intent,CONTRACT_OWNER_CHANGE_CODE);
        }else {
            ToastHelper.displayToastShort(mContext,mContext.getResources().getString(R.string.contract_no_access_permission));
        }
    }

    /**
     * 跳转到合同详细信息页面
     */
    private void toDetailInfoPage(String accessPermission){
        if ("".equals(accessPermission) || accessPermission.contains("4001")){
            Intent intent = new Intent(mContext,ContractDetailInfoActivity.class);
            intent.putExtra("contractId",mContractId);
            startActivity(intent);
        }else {
            ToastHelper.displayToastShort(mContext,mContext.getResources().getString(R.string.contract_no_access_permission));
        }
    }

    /**
     * 跳转到合同对话记录列表
     */
    private void toTalkRecordListPage(String accessPermission){
        if ("".equals(accessPermission) || accessPermission.contains("4005")){
            // The contract name is URI-encoded so spaces or symbols do not break the query string.
            AppFactory.instance().goPage(mContext,"cmp://com.nd.cloudoffice.communication/communicationRelatedList?id="+ mContractId + "&name=" + Uri.encode(mContractName) + "&type=4");
        }else {
            ToastHelper.displayToastShort(mContext,mContext.getResources().getString(R.string.contract_no_access_permission));
        }
    }

    /**
     * 跳转到添加合同对话记录页面
     */
    private void toAddTalkRecordPage(String accessPermission){
        if ("".equals(accessPermission) || accessPermission.contains("4004")){
            AppFactory.instance().goPage(mContext,"cmp://com.nd.cloudoffice.communication/communicationPost?id="+ mContractId + "&type=4" + "&name=" + Uri.encode(mContractName) + "&isRely=true&lOwnerPesonId=0");
        }else {
            ToastHelper.displayToastShort(mContext,mContext.getResources().getString(R.string.contract_no_access_permission));
        }
    }

    /**
     * 跳转到合同的产品列表
     */
    private void toProductListPage(){
        //跳转到产品模块（根据合同的Id）
        AppFactory.instance().goPage(mContext,"cmp://com.nd.cloudoffice.product/contractProductPage?contractId=" + mContractId);
    }

    /**
     * 跳转到合同的文档列表
     */
    private void toAttachmentPage(String accessPermission){
        if ("".equals(accessPermission) || accessPermission.contains("4006")){
            //跳转到文件列表
            Intent intent = new Intent(mContext, ContractFileActivity.class);
            intent.putExtra("contractId",mContractId);
            startActivity(intent);
        }else {
            ToastHelper.displayToastShort(mContext,mContext.getResources().getString(R.string.contract_no_access_permission));
        }
    }

    /**
     * 跳转到合同的操作记录流程
     */
    private void toOperationRecordPage(String accessPermission){
        if ("".equals(accessPermission) || accessPermission.contains("4010")){
            Intent intent = new Intent(mContext,DetailOpRecordActivity.class);
            intent.putExtra("selectId",String.valueOf(mContractId));
            intent.putExtra("type", "4");
            startActivity(intent);
        }else {
            ToastHelper.displayToastShort(mContext,mContext.getResources().getString(R.string.contract_no_access_permission));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from the owner-change request is handled; cancelled or other results are
        // ignored.
        switch (resultCode){
            case RESULT_OK:
                switch (requestCode){
                    case CONTRACT_OWNER_CHANGE_CODE:
                        List<OrgPeople> orgPeoples = null;
                        // If the result extra is absent, the picked people are read from
                        // OrgTempCache instead.
                        if (data.hasExtra("result"))
                        {
                            orgPeoples = (List<OrgPeople>) data
                                    .getSerializableExtra("result");
                        }
                        else
                        {
                            orgPeoples = OrgTempCache.getInstance().getPeoplesAndSet(null);
                        }
                        // Only the first picked person is offered in the transfer dialog.
                        if (orgPeoples != null && orgPeoples.size() > 0){
                            showTransferDialog(orgPeoples.get(0));
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left_back){
            finish();
        }else if (id == R.id.tv_right_btn){
            showMoreShortcutWindow();
        }else if (id == R.id.btn_add_talk_record){
            toAddTalkRecordPage(mAccessPermission);
        }
    }

    /**
     * 标题控件详情内部监听事件
     * @param view 关注按钮视图
     * @param isChecked 是否选中
     */
    @Override
    public void onFocusButtonClick(CheckedTextView view, boolean isChecked) {
        // The first click stores the title card's button, and the focus result handlers update its
        // checked state.
        if (mFocusIssueBtn == null){
            mFocusIssueBtn = view;
        }
        // A checked button means the contract is already focused, so true here requests unfocus
        // and false requests focus.
        focusIssueToServer(!isChecked);//传入isChecked的相反值
    }

    /**
     * 标题控件详情内部监听事件
     * @param stateTextView 状态按钮
     */
    @Override
    public void onStateButtonClick(TextView stateTextView) {
        // The state label is stored so the state-change handler can set its text.
        if (mContractStateText == null){
            mContractStateText = stateTextView;
        }
        // While the state list is still null, because it is loading or being retried, a failure
        // toast is shown instead of an empty window.
        if (mContractState == null){
            ToastHelper.displayToastShort(mContext,mContext.getResources().getString(R.string.contract_init_window_failed));
            return;
        }
        // The state window opens only with an empty permission string or one containing 4002.
        if ("".equals(mAccessPermission) || mAccessPermission.contains("4002")){

            showContractStateWindow(mContractState);
        }else {
            ToastHelper.displayToastShort(mContext,mContext.getResources().getString(R.string.contract_no_access_permission));
        }
    }

    /**
     * 详情卡片的点击事件
     * @param view 卡片类型
     */
    @Override
    public void onItemCardClick(int view) {
        // The card type numbers match the cases in onPagerIconClick, and unknown types do nothing.
        switch (view){
            case 1://合同信息 -- 详细信息按钮
                toDetailInfoPage(mAccessPermission);
                break;
            case 4://合同对话记录列表
                toTalkRecordListPage(mAccessPermission);
                break;
            case 3://合同产品流程
                toProductListPage();
                break;
            case 5://合同附件流程
                toAttachmentPage(mAccessPermission);
                break;
            case 6://操作记录流程
                toOperationRecordPage(mAccessPermission);
                break;
        }
    }

    @Override
    public void onPagerIconClick(int view) {
        //业务功能中，数据从1开始
        switch (view){
            case 1://合同信息 -- 详细信息按钮
                toDetailInfoPage(mAccessPermission);
                break;
            case 4://合同对话记录列表
                toTalkRecordListPage(mAccessPermission);
                break;
            case 3://合同产品流程
                toProductListPage();
                break;
            case 5://合同附件流程
                toAttachmentPage(mAccessPermission);
                break;
            case 6://操作记录流程
                toOperationRecordPage(mAccessPermission);
                break;
            // Type 2 only shows a toast and opens no page.
            case 2:
                ToastHelper.displayToastShort(mContext,"回款");
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Both the pull gesture and the first automatic refresh from initViews reload through
        // here.
        getDataFromServer();
    }

    /**
     * 内容标题控件更改时，将标题内赖的名字改变
     * @param title 标题
     */
    @Override
    public void onTitleChanged(String title) {
        // The adapter reports title text through this callback, and the top bar shows it in place
        // of the default title.
        mMiddleTitleText.setText(title);
    }

    /**
     * 标题(更多按钮)内部监听事件
     * @param id 控件Id
     */
    @Override
    public void onMoreShortcutItemClick(int id) {
        // The add item leads to the same page as the bottom button. The transfer item opens the
        // person chooser, whose result leads to the confirm dialog.
        if (id == R.id.tv_shortcut_add_talk_record){
            toAddTalkRecordPage(mAccessPermission);
        }else if (id == R.id.tv_shortcut_transfer_to_others){
            toCoOrgPeopleChoicePage(mAccessPermission);
        }
    }


}
