/*
 * Shows the contacts linked to one business record, whose id comes from the launching intent's
 * "busId" extra, as a paged list with pull-to-refresh and load-more. It also lets the user open a
 * phone-number popup for a contact, unlink a single contact, or pick a new set of contacts that is
 * diffed against the current links. Network calls run on NDApp.threadPool and report back only
 * through Message objects posted to mHandler, which updates the adapter, the paging index and the
 * spinners on the main thread. onCreate must call initParams before initViews, and initViews
 * before initEvents, because each step uses fields set by the one before.
 */
package com.nd.cloudoffice.business.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.android.cloudoffice.helper.Helper;
import com.nd.android.cloudoffice.riverlilibrary.widget.LoadMoreRecyclerView;
import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.adapter.BusinessContactsAdapter;
import com.nd.cloudoffice.business.adapter.ContactPhonePopAdapter;
import com.nd.cloudoffice.business.bz.BusinessPostBz;
import com.nd.cloudoffice.business.common.JSONHelper;
import com.nd.cloudoffice.business.entity.BusinessContactList;
import com.nd.cloudoffice.business.entity.CommonBusinessResult;
import com.nd.cloudoffice.business.entity.ContactListItem;
import com.nd.cloudoffice.business.entity.Contacts;
import com.nd.cloudoffice.business.entity.LinkEnt;
import com.nd.cloudoffice.business.utils.CommonUtil;
import com.nd.cloudoffice.business.widget.BusDetailShowToastWindow;
import com.nd.cloudoffice.business.widget.DividerItemDecoration;
import com.nd.cloudoffice.business.widget.PhoneCallListWindow;

import http.HTTPException;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief 商机关联的联系人列表页面
 * @attention
 */
public class BusinessContactsActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener,
        LoadMoreRecyclerView.OnLoadMoreListener,
        BusinessContactsAdapter.OnContactListItemClick {
    //基础控件
    private Context mContext;
    /**
     * Replaced by each onPhoneBtnClick call and read only by handlerPhone, so the popup always
     * shows the phones of the row tapped last.
     */
    private List<String> phoneList = new ArrayList<>();
    private LinearLayout mWholeParentLayout;
    private ImageView mLeftBtnImage;
    private TextView mMiddleTitleText;
    private TextView mRightBtnText;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LoadMoreRecyclerView mContactsRecycler;
    private BusinessContactsAdapter mAdapter;
    private TextView mNoDataTemporarilyText;
    //其他数据
    private int mPageSize;
    /**
     * Number of the last page loaded successfully; refresh resets it to 1 and each load-more reply
     * advances it by one.
     */
    private int mPageIndex;
    private String mBusId;
    /**
     * Overwritten from the server's linkIds on every successful fetch, refresh or load-more, and
     * used both as the selection screen's preselection and as the old side of the diff in
     * onActivityResult.
     */
    private String mContactsId; //联系人id列表字符串，形如13,21,

    /**
     * Created in initParams on the main thread, so every worker result is handled on that thread
     * and may touch views.
     */
    private Handler mHandler;
    /**
     * These four codes are kept apart from the plain codes 11 to 14 that the list fetch uses, so
     * one handler can serve both kinds of request.
     */
    private static final int CANCEL_ASSOCIATE_SUCCESS = 10010; //取消业务和联系人的关联关系成功
    private static final int CANCEL_ASSOCIATE_FAILED = 10011; //取消业务和联系人的关联关系失败
    private static final int ASSOCIATE_CHANGED_SUCCESS = 10012; //联系人关联关系修改成功
    private static final int ASSOCIATE_CHANGED_FAILED = 10013; //联系人关联关系修改失败
    /**
     * @fun 获取联系人列表数据
     * @param  PageSize  每页条数
     * @param  PageIndex  页索引号
     * @param mIsRefresh 是否刷新的标志，true代表刷新，false代表加载更多
     */
    private void getDataFromSever(final int PageSize,final int PageIndex,final boolean mIsRefresh) {
        // The fetch runs off the main thread, and the finally block posts exactly one message even
        // after an HTTPException, so a refresh spinner or load-more footer is always reset by some
        // case of mHandler.
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                BusinessContactList mContactList = null;
                try {
                    mContactList = BusinessPostBz.getContactsInfo(mBusId, PageSize, PageIndex);
                } catch (HTTPException e) {
                    e.printStackTrace();
                }finally {
                    Message msg = new Message();
                    if (mContactList != null) {
                        int mResultCode = mContactList.getCode();
                        // A result code of 1 is the only success; what is 11 for a refresh and 12
                        // for load-more, so the handler knows whether to replace or append rows.
                        if (mResultCode == 1) {//联系人列表数据请求成功
                            if(mIsRefresh){
                                msg.what = 11;
                            }else {
                                msg.what = 12;
                            }
                            msg.obj = mContactList.getData();
                            // linkIds is normalised to a non-null string and stored before the
                            // message is posted, so the diff and the selection screen see the ids
                            // from the latest reply.
                            String mEmptyLinkIds = CommonUtil.getEmptyStr(mContactList.getLinkIds()); //linkIds为空时使用空字符串
                            mContactsId = mEmptyLinkIds;
                        } else {//联系人列表数据请求失败
                            // The server answered but not with 1: the error text and the refresh
                            // flag travel in a Bundle, because obj carries the rows only on
                            // success.
                            msg.what = 14;
                            Bundle mData = new Bundle();
                            mData.putString("errorMsg", mContactList.getErrorMessage());
                            mData.putBoolean("isRefresh",mIsRefresh);
                            msg.setData(mData);
                        }
                    } else {//联系人列表数据请求异常
                        // A null result, from an exception or a null reply, posts 13 with only the
                        // boxed refresh flag in obj, read back in case 13.
                        msg.what = 13;
                        msg.obj = mIsRefresh;
                    }
                    // Posting at the front of the queue lets this result be handled before other
                    // pending main-thread messages.
                    mHandler.sendMessageAtFrontOfQueue(msg);
                }
            }
        });
    }

    /**
     * @fun 获取数据成功之后-处理数据源
     * @param isClear 是否清除数据源集合
     * @param mDataList 原始数据源集合
     * @param addList 新数据源集合
     */
    private List<Object> handlerData(List<ContactListItem> addList ,List<Object> mDataList,boolean isClear){
        if(isClear){
            mDataList.clear();
            if (addList != null) {
                mDataList.addAll(addList);
            }
        }else {
            for (int i = 0; i < addList.size(); i++) {
                mDataList.add(addList.get(i));
            }
        }
        return mDataList;
    }

    /**
     * @fun 加载更多获取数据成功之后-更新数据源UI
     * @param mData 数据
     */
    private void loadMoreAfterGetData(List<ContactListItem> mData) {
        // An empty or null page ends paging: the recycler is told there is no more data, a toast
        // is shown and nothing is appended.
        if (mData == null || mData.size() == 0) {
            mContactsRecycler.notifyNoMoreInfo();
            ToastHelper.displayToastShort(mContext, this.getResources().getString(R.string.bus_opportunity_no_more_data));
            return;
        }
        List<Object> mLoadMoreData = mAdapter.getDataList();
        mLoadMoreData = handlerData(mData,mLoadMoreData,false); //处理loadMore数据
        mAdapter.setDataList(mLoadMoreData);
        mContactsRecycler.notifyRefreshAllDataFinish();
    }

    /**
     * @fun 刷新获取数据成功之后-更新数据源UI
     * @param refreshData 数据
     */
    private void refreshViewAfterGetData(List<ContactListItem> refreshData){
        // Refresh always clears the old rows first, so a null or empty reply leaves an empty list
        // and shows the "no contact" text instead.
        List<Object> mRefreshData = mAdapter.getDataList();
        mRefreshData = handlerData(refreshData,mRefreshData,true);
        if(refreshData == null || refreshData.size() == 0){
            mNoDataTemporarilyText.setVisibility(View.VISIBLE);
        }else {
            mNoDataTemporarilyText.setVisibility(View.GONE);
        }
        mAdapter.setDataList(mRefreshData);
        mSwipeRefreshLayout.setRefreshing(false);
        mContactsRecycler.notifyRefreshAllDataFinish();
        // The add button starts disabled in initViews and is enabled by the first successful
        // refresh, so the selection screen never opens before mContactsId has been loaded.
        if(!mRightBtnText.isEnabled()){
            mRightBtnText.setEnabled(true);
        }
     }

    /**
     * @fun 处理联系人电话
     */
    private void handlerPhone(){
        // No popup appears for an empty or null phone list; otherwise a new window and adapter are
        // built on every tap, and the adapter is handed the window itself.
        if (Helper.isNotEmpty(phoneList)) {
            PhoneCallListWindow mWindow = new PhoneCallListWindow(mContext,getWindow());
            mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            LinearLayout mContentView = (LinearLayout) mWindow.getContentView();
            RecyclerView mPhoneRecycler = (RecyclerView) mContentView.findViewById(R.id.rv_contact_phone_list);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mPhoneRecycler.setLayoutManager(mLayoutManager);
            ContactPhonePopAdapter mAdapter = new ContactPhonePopAdapter(mContext, phoneList,mWindow);
            mPhoneRecycler.setAdapter(mAdapter);
            mPhoneRecycler.addItemDecoration(new DividerItemDecoration(mContext, 1));
            mWindow.showAtLocation(mWholeParentLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * 跳转选中联系人目录
     */
    private void openSelectContact() {
        // Request code 2 is the value onActivityResult checks; the current id string is passed so
        // the selection screen can start from the existing links.
        Intent mIntent = new Intent(mContext, SelectContactsActivity.class);
        mIntent.putExtra("isMulti", true);
        mIntent.putExtra("contactsIds", mContactsId);
        startActivityForResult(mIntent, 2);
    }

    /**
     * 显示关联状态改变的提示
     * @param desc 显示文字描述
     * @param mResID 显示图标
     */
    private void showStateChangedToast(String desc,int mResID) {
        // Shows a centred popup with the icon left of the text, then dismisses it through a
        // runnable posted on the parent layout 1500 ms later.
        final BusDetailShowToastWindow mWindow = new BusDetailShowToastWindow(mContext);

        TextView mShowTextToast = (TextView) mWindow.getContentView().findViewById(R.id.tv_show_toast_hint);
        Drawable mTickImage = ContextCompat.getDrawable(mContext, mResID);
        // setCompoundDrawables draws a drawable only within its bounds, so without setting them
        // here the icon would not be visible.
        mTickImage.setBounds(0, 0, mTickImage.getMinimumWidth(), mTickImage.getMinimumHeight());
        mShowTextToast.setCompoundDrawables(mTickImage, null, null, null);
        mShowTextToast.setText(desc);
        mWindow.showAtLocation(mWholeParentLayout, Gravity.CENTER, 0, 0);
        mWholeParentLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mWindow.dismiss();
            }
        }, 1500);

    }

    /**
     * @fun 初始化事件监听
     */
    private void initEvents() {

        mLeftBtnImage.setOnClickListener(this);
        mRightBtnText.setOnClickListener(this);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mContactsRecycler.setOnLoadMoreListener(this);

        mAdapter.setOnItemClickListener(this);
    }

    /**
     * @fun 初始化data
     */
    private void initParams() {
        // Each request asks for 15 rows; mContactsId starts empty so that a diff made before any
        // fetch finds no ids to unlink.
        mContext = this;
        mPageSize = 15;
        mPageIndex = 1;
        mContactsId = "";
        Intent mIntent = getIntent();

        // If the intent lacks the extra, mBusId stays null and is sent as is with every request.
        if(mIntent!=null){
            mBusId = mIntent.getStringExtra("busId");
        }

        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case 11: //刷新数据成功
                        List<ContactListItem> mRefreshData = (List<ContactListItem>) msg.obj;
                        refreshViewAfterGetData(mRefreshData);
                        // The index is reset only after the page-1 reply arrives, so a failed
                        // refresh leaves the previous paging position unchanged.
                        mPageIndex = 1;
                        break;
                    case 12: //加载更多数据成功
                        List<ContactListItem> mMoreData = (List<ContactListItem>) msg.obj;
                        loadMoreAfterGetData(mMoreData);
                        // Example: after a refresh the index is 1, load-more asks for page 2, and
                        // this reply sets it to 2, so the next load-more asks for page 3.
                        mPageIndex++;
                        break;
                    case 13:    // 数据异常
                        boolean mIsRefresh = (Boolean) msg.obj;
                        if(mIsRefresh){
                            mSwipeRefreshLayout.setRefreshing(false);
                        }else {
                            mContactsRecycler.notifyLoadMoreFailed();
                        }
                        // The same failure message shows different text depending on whether the
                        // device currently has a connection.
                        if (BaseHelper.hasInternet(mContext)) {
                            ToastHelper.displayToastShort(mContext,
                                    getResources().getString(R.string.bus_opportunity_network_anomaly));
                        } else {
                            ToastHelper.displayToastShort(mContext,
                                    getResources().getString(R.string.bus_opportunity_network_not_connected));
                        }
                        break;
                    case 14://获取数据失败
                        Bundle mData = msg.getData();
                        boolean mIsRefreshed = mData.getBoolean("isRefresh");
                        if(mIsRefreshed){
                            mSwipeRefreshLayout.setRefreshing(false);
                        }else {
                            mContactsRecycler.notifyLoadMoreFailed();
                        }
                        String mError = mData.getString("errorMsg");
                        ToastHelper.displayToastShort(mContext, mError);
                        break;
                    // After an unlink the whole list is refetched from page 1 rather than removing
                    // the row at arg1; a local broadcast with this action and a "type" extra is
                    // then sent to other listeners in the app.
                    case CANCEL_ASSOCIATE_SUCCESS:
                        onRefresh(); //取消关联之后刷新列表
                        Intent mCancelIntent = new Intent();
                        mCancelIntent.setAction("com.business.busListChangeAction");
                        mCancelIntent.putExtra("type", 10007);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(mCancelIntent);
                        showStateChangedToast(getResources().getString(R.string.bus_contact_cancel_associate_success),R.drawable.ic_bus_attention);
                        break;
                    case CANCEL_ASSOCIATE_FAILED:
                        showStateChangedToast(getResources().getString(R.string.bus_contact_cancel_associate_failed),R.drawable.icon_bus_cross_failed);
                        break;
                    case ASSOCIATE_CHANGED_SUCCESS:
                        // onRefresh does not show the spinner by itself, so the list is scrolled
                        // to the top and the spinner is turned on before refetching.
                        mContactsRecycler.smoothScrollToPosition(0); //滚动回列表顶部
                        mSwipeRefreshLayout.setRefreshing(true);
                        onRefresh(); //关联联系人之后刷新列表
                        Intent mSuccessIntent = new Intent();
                        mSuccessIntent.setAction("com.business.busListChangeAction");
                        mSuccessIntent.putExtra("type", 10007);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(mSuccessIntent);
                        showStateChangedToast(getResources().getString(R.string.bus_contact_associate_changed_success),R.drawable.icon_bus_tick_success);
                        break;
                    case ASSOCIATE_CHANGED_FAILED:
                        showStateChangedToast(getResources().getString(R.string.bus_contact_associate_changed_failed),R.drawable.icon_bus_cross_failed);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * @attention 初始化视图控件
     */
    private void initViews() {
        // Needs mContext, which initParams has already set.
        mWholeParentLayout = (LinearLayout) findViewById(R.id.layout_contact_list_content);
        mLeftBtnImage = (ImageView) findViewById(R.id.iv_left_back);
        mMiddleTitleText = (TextView) findViewById(R.id.tv_middle_title);
        mRightBtnText = (TextView)findViewById(R.id.tv_right_btn);
        mMiddleTitleText.setText(this.getResources().getString(R.string.business_opp_contacts));

        Drawable mAddImage = ContextCompat.getDrawable(mContext,R.drawable.ic_associate_to_contact);
        mAddImage.setBounds(0, 0, mAddImage.getMinimumWidth(), mAddImage.getMinimumHeight());
        mRightBtnText.setCompoundDrawables(mAddImage, null, null, null);
        mRightBtnText.setVisibility(View.VISIBLE);
        // Kept disabled until refreshViewAfterGetData enables it after the first successful load.
        mRightBtnText.setEnabled(false);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_contacts_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.bus_detail_light_blue);

        mContactsRecycler =(LoadMoreRecyclerView) findViewById(R.id.rv_contacts_data);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mContactsRecycler.setLayoutManager(mLayoutManager);

        // Starts with an empty list; later updates fetch this same list through getDataList and
        // change it in place through handlerData.
        mAdapter = new BusinessContactsAdapter(mContext, new ArrayList<Object>());
        mContactsRecycler.setAdapter(mAdapter);

        mNoDataTemporarilyText = (TextView) findViewById(R.id.tv_no_data_temporarily);
        mNoDataTemporarilyText.setText(this.getResources().getString(R.string.bus_detail_no_contact));

        // Posted so it runs once the recycler is attached, showing the spinner and loading page 1
        // when the screen opens.
        mContactsRecycler.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_detail_contacts);

        // The order matters: the parameters and handler come first, then the views, then the
        // listeners that are attached to those views.
        initParams();
        initViews();
        initEvents();
    }

    @Override
    public void onRefresh() {
        // A refresh always asks for page 1 and leaves mPageIndex unchanged until the reply
        // arrives.
        getDataFromSever(mPageSize,1,true);
    }

    @Override
    public void onRecyclerLoadMore() {
        // Asks for the page after the last one loaded; mPageIndex itself changes only in case 12.
        int mIndex = mPageIndex + 1;
        getDataFromSever(mPageSize,mIndex,false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a confirmed result from the request started in openSelectContact is handled; data
        // is then read without a null check.
        if (resultCode == RESULT_OK && requestCode == 2) {
            String mResult = data.getStringExtra("contacts");
            // The "contacts" extra is parsed as a JSON array of Contacts, which becomes the new
            // complete set of selected contacts.
            List<Contacts> mContacts = JSONHelper.getEns(mResult, Contacts.class);
            final List<LinkEnt> mActions = new ArrayList<>();
            String mLinkIds = "";
            for (int i = 0; i < mContacts.size(); i++) {
                Contacts mC = mContacts.get(i);
                // Wrapping in commas avoids partial matches. With mContactsId "13,21," the test
                // string is ",13,21,,", so id 21 is found and skipped, id 3 is not matched inside
                // 13, and a new id 34 gets a link action, action 1.
                if (!("," + mContactsId + ",").contains("," + mC.getLinkId() + ",")) { //判断该联系人是否在原有关联联系人列表中,关联联系人操作
                    LinkEnt mAction = new LinkEnt();
                    mAction.setBussId(mBusId);
                    mAction.setLinkId(mC.getLinkId());
                    mAction.setAction(1);
                    mActions.add(mAction);
                }
                // Collects every selected id, old or new, each followed by a comma, for example
                // "21,34,".
                mLinkIds += mC.getLinkId() + ",";
            }
            // "13,21,".split(",") gives ["13","21"], since trailing empty strings are dropped;
            // while nothing is loaded, "".split(",") gives [""], and an empty id is skipped,
            // so no unlink action is built for it.
            String[] mLinks = mContactsId.split(",");

            // Each previously linked id that is missing from the new selection gets an unlink
            // action, action 2. With old ids 13 and 21 and selection "21,34,", only 13 is
            // unlinked.
            for (int i = 0; i < mLinks.length; i++) {   //取消联系人关联操作
                String mId = mLinks[i];
                // Prefixing a comma gives ",21,34,", so every id is bounded by commas on both
                // sides.
                if (mId.length() > 0 && !("," + mLinkIds).contains("," + mId + ",")) {
                    LinkEnt mAction = new LinkEnt();
                    mAction.setBussId(mBusId);
                    mAction.setLinkId(Long.parseLong(mId));
                    mAction.setAction(2);
                    mActions.add(mAction);
                }
            }

            // If the selection equals the current links, no request is sent and no toast appears.
            if(mActions.size() > 0){
                NDApp.threadPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        CommonBusinessResult mResult = null;
                        try {
                            mResult = BusinessPostBz.updateAssociateContacts(mActions);
                        } catch (HTTPException e) {
                            e.printStackTrace();
                        }finally {
                            Message mMsg = new Message();
                            // Codes 1 and 101 both count as success here; a null result after an
                            // exception counts as failure.
                            if (mResult != null && (mResult.getCode() == 1 || mResult.getCode() == 101)) {
                                mMsg.what = ASSOCIATE_CHANGED_SUCCESS;
                            } else {
                                mMsg.what = ASSOCIATE_CHANGED_FAILED;
                            }
                            mHandler.sendMessage(mMsg);
                        }
                    }
                });
            }

        }

    }
    @Override
    public void onClick(View v) {
        // Only the back arrow and the add button register this listener, in initEvents.
        int mId = v.getId();
        if (mId == R.id.iv_left_back) {
            finish();
        } else if (mId == R.id.tv_right_btn) {
            openSelectContact();
        }
    }

    @Override
    public void onPhoneBtnClick(List<String> PhoneList) {
        // Stores the tapped row's phone list first, because handlerPhone reads the field rather
        // than a parameter.
        this.phoneList = PhoneList;
        handlerPhone();
    }

    @Override
    public void onCancelAssociate(final int postion , final long linkId) {
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                CommonBusinessResult mResult = null;
                try {
                    LinkEnt mAction = new LinkEnt();
                    mAction.setBussId(mBusId);
                    mAction.setLinkId(linkId);
                    mAction.setAction(2);
                    List<LinkEnt> mActions = new ArrayList<>();
                    mActions.add(mAction);
                    mResult = BusinessPostBz.updateAssociateContacts(mActions);
                } catch (HTTPException e) {
                    e.printStackTrace();
                }finally {
                    Message mMsg = new Message();
                    if (mResult != null && (mResult.getCode() == 1 || mResult.getCode() == 101)) {
                        mMsg.what = CANCEL_ASSOCIATE_SUCCESS;
                        mMsg.arg1 = postion;
                    } else {
                        mMsg.what = CANCEL_ASSOCIATE_FAILED;
                    }
                    mHandler.sendMessage(mMsg);
                }
            }
        });
    }
}
