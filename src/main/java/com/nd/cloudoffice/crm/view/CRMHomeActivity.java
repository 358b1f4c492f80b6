/*
 * Shows a paged list of CRM customers for one scope type (lType), sort order and set of filter
 * conditions. Pages of ten are fetched on NDApp.threadPool, and each result is applied on the UI
 * thread by dealResult. Pull-to-refresh and any change of type, sort or filter go back to page 1
 * and replace the list. Scrolling to the bottom appends the next page while hasMoreData is true
 * and no load is running. Popups report choices back through the listener interfaces this activity
 * implements. Follow, unfollow and delete results are sent as a "com.crm.customerChangeAction"
 * broadcast, which the inner receiver uses to update adapter rows in place.
 */
package com.nd.cloudoffice.crm.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.erp.common.util.BaseHelper;
import com.nd.android.cloudoffice.utils.DensityUtil;
import com.erp.common.util.ToastHelper;
import com.erp.common.widget.RefreshableView;
import com.nd.cloudoffice.crm.adapter.CustomListAdapter;
import com.nd.cloudoffice.crm.bz.CustomerBz;
import com.nd.cloudoffice.crm.bz.CustomerGetBz;
import com.nd.cloudoffice.crm.bz.CustomerPostBz;
import com.nd.cloudoffice.crm.common.IntentHelp;
import com.nd.cloudoffice.crm.entity.response.CusBaseResponse;
import com.nd.cloudoffice.crm.entity.response.CusCommonResponse;
import com.nd.cloudoffice.crm.entity.response.CustomOwner;
import com.nd.cloudoffice.crm.entity.response.CustomOwnerResponse;
import com.nd.cloudoffice.crm.entity.response.Customer;
import com.nd.cloudoffice.crm.entity.response.CustomerResponse;
import com.nd.cloudoffice.crm.pop.CustomerDelEnsurePop;
import com.nd.cloudoffice.crm.pop.CustomerOperationPop;
import com.nd.cloudoffice.crm.pop.CustomerSelectPop;
import com.nd.cloudoffice.crm.pop.CustomerTipLookPop;
import com.nd.cloudoffice.crm.pop.CustomerTipPop;
import com.nd.cloudoffice.crm.pop.MyCustomerPop;
import com.nd.cloudoffice.crm.pop.OnRangeTypeSelListener;
import com.nd.cloudoffice.crm.pop.RangeTypeSelPop;
import com.nd.cloudoffice.crm.util.ServiceHelper;

import http.HTTPException;

import java.util.ArrayList;

/**
 * Each implemented interface is a callback target for the adapter or for one of the popups built
 * in initComponent, which pass this activity in as their listener.
 */
public class CRMHomeActivity extends Activity implements View.OnClickListener,
        CustomListAdapter.OnAttentionCancelListener, CustomerOperationPop.OnBtnClickListener,
        CustomerSelectPop.SelectStateChangeListener, MyCustomerPop.OnCustomerSelListener, OnRangeTypeSelListener {
    private TextView mTvSelect;

    private ListView mLvCustoms;

    private ImageView mIvAdd;
    private ImageView mIvSearch;
    private TextView mTvUpdateTime;
    private TextView mTvType;

    private CustomListAdapter mCustomListAdapter;

    /** 类型：1、我负责的客户；2、我参与的客户；3、我关注的客户；4、我下属的客户 5、所有客户。 */
    public static int lType = 1;

    private RelativeLayout rlytNoData;
    private TextView mTvCreate;

    /**
     * One-based index of the last page requested. onScroll raises it before a load, and a failed
     * load lowers it again, never below 1.
     */
    private int mPageIndex = 1;
    private RefreshableView refreshableView;

    /**
     * Guards onScroll so that only one load-more request runs at a time. dealResult clears it on
     * success and on failure.
     */
    private boolean isLoadingMore = false;
    /**
     * Recomputed after each successful response as the adapter's row count compared with the
     * server's total.
     */
    private boolean hasMoreData = false;
    private ArrayList<Customer> allCustomers;
    private int customerSize;

    /**
     * Set when the offline toast is posted, so that the dealResult call that follows skips the
     * generic "请求异常" toast. dealResult clears it again, so each offline request shows exactly one
     * toast.
     */
    private boolean hasTipNoNet = false;

    private CustomerSelectPop mCustomerSelPop;
    private MyCustomerPop myCustomerPop;

    private CustomerTipPop mCustomerTipPop;
    private CustomerTipLookPop mCustomerTipLookPop;
    private CustomerDelEnsurePop mCustomerDelEnsurePop;

    private RangeTypeSelPop mRangeTypeSelPop;

    private ImageView mIvLove;

    /**
     * Registered in initComponent and unregistered in onDestroy, so it only receives broadcasts
     * while the activity exists.
     */
    private CustomerListChangeReceiver mCustomerListChangeReceiver;

    /*
     * 筛选条件
     */
    private String lRangeType = "dEditTime DESC";
    /**
     * Filter values passed unchanged to the list request. onConditionEnsured sets them, and
     * onResetSelected clears them to empty.
     */
    private String addst = "";
    private String addet = "";
    private String editst = "";
    private String editet = "";
    private String lId = "";
    private String pId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm_home);
        CloudPersonInfoBz.getPersonId();
        // findViews must run first, because initComponent and initLv use the view fields it
        // assigns.
        findViews();
        initComponent();

        ServiceHelper.startTagService(this);
        ServiceHelper.startConTagService(this);
    }

    private void initComponent() {
        // Both branches listen for the action that attentionChange and deleteCusOper broadcast.
        mCustomerListChangeReceiver = new CustomerListChangeReceiver();
        if (Build.VERSION.SDK_INT >= 33) {
            // the broadcasts come from this program only
            registerReceiver(mCustomerListChangeReceiver, new IntentFilter("com.crm.customerChangeAction"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mCustomerListChangeReceiver, new IntentFilter("com.crm.customerChangeAction"));
        }

        // Each popup gets this activity as its listener, so its selections come back through
        // rangeTypeSeled, onCustomerSelected, onConditionEnsured, onResetSelected or onBtnClicked.
        mRangeTypeSelPop = new RangeTypeSelPop(this, this);

        mCustomerSelPop = new CustomerSelectPop(this, this);
        myCustomerPop = new MyCustomerPop(this, this);
        mCustomerTipPop = new CustomerTipPop(this);
        mCustomerTipLookPop = new CustomerTipLookPop(this);
        mCustomerDelEnsurePop = new CustomerDelEnsurePop(this, this);

        findViewById(R.id.iv_back).setOnClickListener(this);
        mTvType.setOnClickListener(this);
        mIvSearch.setOnClickListener(this);
        mIvAdd.setOnClickListener(this);
        mTvUpdateTime.setOnClickListener(this);
        mTvSelect.setOnClickListener(this);
        // 初始化ListView
        initLv();
    }

    private void initLv() {
        mCustomListAdapter = new CustomListAdapter(this, this);
        // Operation buttons on list rows are routed to onBtnClicked, together with the row's
        // Customer.
        mCustomListAdapter.setOnOperationClickListener(this);
        mLvCustoms.setAdapter(mCustomListAdapter);
        // The no-data layout is set as the list's empty view only after a successful load, so it
        // does not appear while a request is pending.
        rlytNoData = (RelativeLayout)findViewById(R.id.rlyt_nodata);
        mTvCreate = (TextView)rlytNoData.findViewById(R.id.tv_create);
        TextView mTvDesc = (TextView)rlytNoData.findViewById(R.id.tv_descrip);
        mTvDesc.setText("暂无客户");
        mTvCreate.setVisibility(View.VISIBLE);
        mTvCreate.setOnClickListener(this);
        rlytNoData.setOnClickListener(this);
        // 下拉刷新
        refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                // Goes back to page 1 and passes needFinishRefreshing as true, so dealResult stops
                // the pull-to-refresh spinner once the result arrives.
                resetCustomers();
                getCustomerList(true, lType, true);
            }
        }, 0);
        mLvCustoms.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last row is visible. For example, with firstVisibleItem 5, 6
                // visible and 11 total, 5 + 6 == 11, so the next page is requested if more data
                // exists.
                if (firstVisibleItem + visibleItemCount == totalItemCount && hasMoreData && !isLoadingMore) {
                    isLoadingMore = true;
                    // The page is advanced before the request. If the request fails, dealResult
                    // steps it back, so the same page is asked for on the next scroll.
                    mPageIndex++;
                    // isRefresh is false, so the rows of the new page are appended instead of
                    // replacing the list.
                    CRMHomeActivity.this.getCustomerList(false, lType, false);
                }
            }
        });
        // The first load, page 1. There is no refresh spinner to stop here.
        getCustomerList(true, lType, false);
    }

    private void getCustomerList(final boolean isRefresh, final int type, final boolean needFinishRefreshing) {
        // The empty view is removed while a request is pending. dealResult puts it back on
        // success, so "暂无客户" only shows for a confirmed empty result.
        mLvCustoms.setEmptyView(null);
        // When offline, no request is sent. dealResult receives null and takes its failure branch,
        // which rolls back the page and stops any spinner.
        if (!BaseHelper.hasInternet(this)) {
            if (hasTipNoNet == false) {
                hasTipNoNet = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.displayToastShort(CRMHomeActivity.this, "无网络");
                    }
                });
            }
            dealResult(isRefresh, null, needFinishRefreshing);
            return;
        }
        // Field values are copied into finals so the background task sends the values as they were
        // when the call was made, even if the user changes a filter while the request runs.
        final int pageIndex = mPageIndex;
        final String rangeType = lRangeType;
        final String fAddst = addst;
        final String fAddet = addet;
        final String fEditst = editst;
        final String fEditet = editet;
        final String fLId = lId;
        final String fPId = pId;
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                CustomerResponse customerResponse = null;
                try {
                    // The page size is fixed at 10, and the scope type is sent as its decimal
                    // string, for example "3" for followed customers.
                    customerResponse =
                            CustomerPostBz.MGetcrm_customerList(pageIndex, 10, "", "" + type, rangeType, fAddst,
                                    fAddet, fEditst, fEditet, fLId, fPId);
                } catch (HTTPException e) {
                    e.printStackTrace();
                } finally {
                    // The finally block posts to the UI thread on every exit, so a request that
                    // throws still reaches dealResult with null.
                    final CustomerResponse temp = customerResponse;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The result is dropped if the user switched lType while the request
                            // was running, so an old scope's list cannot overwrite the new one.
                            if (type == lType) {
                                dealResult(isRefresh, temp, needFinishRefreshing);
                            }
                        }
                    });
                }
            }
        });
    }

    private void checkAndaddCustomers() {

        // 加载更多结束
        if (mPageIndex * 10 >= customerSize) {
            hasMoreData = false;
            if ((mPageIndex - 1) * 10 < customerSize) {
                mCustomListAdapter.addmCustomerList(allCustomers.subList((mPageIndex - 1) * 10, customerSize));
            }
        }
        // 加载更多未结束
        else {
            hasMoreData = true;
            if (mPageIndex * 10 < allCustomers.size()) {
                mCustomListAdapter.addmCustomerList(allCustomers.subList((mPageIndex - 1) * 10, mPageIndex * 10));
            }
        }
    }

    @Override
    public void onAttentionCanceled(long customerId) {
        attentionChange(customerId, false);
    }

    /**
     * 获取下属列表
     */
    private void getCustomPersonList() {
        // Loads the owner list for the current lType into the filter popup. Response codes 1 and
        // 101 both count as success. Any other result is ignored and the popup keeps its previous
        // owners.
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                CustomOwnerResponse customOwnerResponse = null;
                try {
                    // lType is read when the task runs, not when it is submitted.
                    customOwnerResponse = CustomerPostBz.Mcrm_customPersonList("" + lType);
                } catch (HTTPException e) {
                    e.printStackTrace();
                } finally {
                    final CustomOwnerResponse temp = customOwnerResponse;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (temp != null && (temp.getCode() == 1 || temp.getCode() == 101)) {
                                ArrayList<CustomOwner> customOwners = temp.getCustomOwners();
                                mCustomerSelPop.setmCustomOwners(customOwners);
                            }
                        }
                    });
                }
            }
        });
    }

    private void dealResult(boolean isRefresh, CustomerResponse customerResponse, boolean needFinishRefreshing) {

        // Any non-null response counts as success, even when its customer list is null.
        if (customerResponse != null) {
            hasTipNoNet = false;
            if (customerResponse.getCustomers() != null) {
                // A refresh clears the adapter only once new data is in hand, so old rows stay
                // visible until the replacement arrives.
                if (isRefresh) {
                    mCustomListAdapter.clear();
                    if (needFinishRefreshing) {
                        refreshableView.finishRefreshing();
                    }
                }
                mCustomListAdapter.addmCustomerList(customerResponse.getCustomers());
            }

            // For example, after pages 1 and 2 with 25 customers in total, 20 < 25, so page 3 can
            // still be loaded. At 25 rows the flag turns false.
            hasMoreData = mCustomListAdapter.getCount() < customerResponse.getTotal()  ;
            // The empty view is restored here, so an empty successful result shows the no-data
            // layout with its create and retry actions.
            mLvCustoms.setEmptyView(rlytNoData);
        } else {
            // Undoes the increment made in onScroll. On a failed page-1 refresh, Math.max keeps
            // the index at 1.
            mPageIndex = Math.max(1, mPageIndex - 1);
            if (!hasTipNoNet) {
                ToastHelper.displayToastShort(this, "请求异常");
            }
            mLvCustoms.setEmptyView(null);
            if (needFinishRefreshing) {
                refreshableView.finishRefreshing();
            }
        }
        // Cleared in both branches, so a failure does not block later scroll loads.
        isLoadingMore = false;
        hasTipNoNet = false;
    }

    /**
     * The adapter is not cleared here. Callers that pass isRefresh let dealResult replace the rows
     * when the response arrives.
     */
    private void resetCustomers() {
        hasMoreData = false;
        mPageIndex = 1;
    }

    private void findViews() {
        mTvType = (TextView)findViewById(R.id.tv_Type);
        refreshableView = (RefreshableView)findViewById(R.id.refreshView);
        mLvCustoms = (ListView)findViewById(R.id.lv_customs);
        mIvAdd = (ImageView)findViewById(R.id.iv_add);
        mIvSearch = (ImageView)findViewById(R.id.iv_search);
        mTvUpdateTime = (TextView)findViewById(R.id.tv_updateTime);
        mTvSelect = (TextView)findViewById(R.id.tv_select);
        mIvLove = (ImageView)findViewById(R.id.iv_love);
    }

    @Override
    public void onClick(View view) {
        // View ids are compared one by one, so a click on any other view does nothing.
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_updateTime) {
            mRangeTypeSelPop.show(mTvUpdateTime, mTvUpdateTime.getText().toString());
        } else if (id == R.id.tv_select) {
            mCustomerSelPop.showAsDropDown(mTvSelect);
        } else if (id == R.id.iv_search) {
            IntentHelp.toSearchActivity(this, false, 0, lType);
        } else if (id == R.id.iv_add || id == R.id.tv_create) {
            // A new menu popup is built for every tap. With focus and outside touch enabled, a tap
            // elsewhere dismisses it.
            PopupWindow pop = getRightMenuPop();
            pop.setFocusable(true);
            pop.setOutsideTouchable(true);
            pop.showAsDropDown(mIvAdd);
        } else if (id == R.id.tv_Type) {
            // The horizontal offset centres the 138dp-wide popup under the title. For example,
            // with a 400px title at density 2, 200 − 276/2 = 62px.
            myCustomerPop.showAsDropDown(mTvType, (mTvType.getWidth() / 2)
                    - DensityUtil.dip2px(CRMHomeActivity.this, 138) / 2, 0);
        } else if (id == R.id.rlyt_nodata) {
            // A tap on the no-data layout retries as a refresh with the current page index.
            getCustomerList(true, lType, false);
        }
    }

    @Override
    public void rangeTypeSeled(String rangeType) {
        // Reloads only when the chosen label differs from the one shown. A label other than the
        // two known ones keeps the previous sort but still reloads.
        if (!mTvUpdateTime.getText().toString().equals(rangeType)) {
            if (rangeType.equals("更新时间")) {
                lRangeType = "dEditTime DESC";
            } else if (rangeType.equals("关注的客户")) {
                lRangeType = "lIsFollow DESC";
            }
            resetCustomers();
            getCustomerList(true, lType, false);
        }
        // The label is set even when nothing changed, so the text always matches the last choice.
        mTvUpdateTime.setText(rangeType);
    }

    @Override
    public void onCustomerSelected(int type) {
        if (lType != type) {
            lType = type;
            if (lType == 5) {
                mTvType.setText("全部客户");
                // The create shortcut in the no-data layout is shown only for type 1 and hidden
                // for every other scope.
                mTvCreate.setVisibility(View.GONE);
            } else if (lType == 1) {
                mTvType.setText("我负责的客户");
                mTvCreate.setVisibility(View.VISIBLE);
            } else if (lType == 2) {
                mTvType.setText("我参与的客户");
                mTvCreate.setVisibility(View.GONE);
            } else if (lType == 3) {
                mTvType.setText("我关注的客户");
                mTvCreate.setVisibility(View.GONE);
            } else if (lType == 4) {
                mTvType.setText("我下属的客户");
                mTvCreate.setVisibility(View.GONE);
            }
            resetCustomers();
            // Unlike filter changes, a scope change clears the list at once, so rows from the old
            // scope do not stay on screen.
            mCustomListAdapter.clear();
            getCustomerList(true, lType, false);
            // Any scope other than 1 refreshes the owner list for the filter popup, while scope 1
            // hides the owner section.
            if (lType != 1) {
                getCustomPersonList();
            } else {
                mCustomerSelPop.showOwners(false);
            }
        }
    }

    private void attentionChange(final long customId, final boolean isFollow) {
        // Sends the follow or unfollow request. On success it shows a tip and broadcasts type 3 so
        // that the receiver updates the row's follow state.
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                CusBaseResponse cusBaseResponse = null;
                try {
                    cusBaseResponse = CustomerGetBz.Mcrm_pesonfollowAdd(customId, isFollow);
                } catch (HTTPException e) {
                    e.printStackTrace();
                } finally {
                    final CusBaseResponse temp = cusBaseResponse;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A non-null response with any code other than 1 or 101 shows nothing.
                            // Only a null response shows the error toast.
                            if (temp != null && (temp.getCode() == 1 || temp.getCode() == 101)) {
                                if (isFollow) {
                                    mCustomerTipPop.show(mIvAdd, "关注成功", R.drawable.icon_yes);
                                } else {
                                    mCustomerTipPop.show(mIvAdd, "取消关注成功", R.drawable.icon_yes);
                                }
                                Intent intent = new Intent("com.crm.customerChangeAction");
                                // Type 3 matches the receiver's follow-change case, which reads
                                // "customerId" and "isAttention".
                                intent.putExtra("type", 3);
                                intent.putExtra("customerId", customId);
                                intent.putExtra("isAttention", isFollow);
                                sendBroadcast(intent);
                            } else if (temp == null) {
                                ToastHelper.displayToastShort(CRMHomeActivity.this, "请求异常");
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onBtnClicked(String operationName, Object object) {
        // The popups pass the row's Customer as an Object, and the operation label decides the
        // action.
        Customer customer = (Customer)object;
        if (operationName.equals("团队成员变更")) {
            IntentHelp.toTeamActivity(this, customer.getCustomId(), customer.getlOwnerPesonId(),
                    customer.getsOwnerPesonName(), customer.getsRolePri(), null, 2);
        } else if (operationName.equals("关注")) {
            attentionChange(customer.getCustomId(), true);
        } else if (operationName.equals("取消关注")) {
            attentionChange(customer.getCustomId(), false);
        } else if (operationName.equals("删除该客户")) {
            // The confirm popup is given the same customer, so the "确认" branch below can delete it
            // by id.
            mCustomerDelEnsurePop.show(mIvSearch, "此操作将删除该客户所有信息，是否确认", customer);
        } else if (operationName.equals("确认")) {
            deleteCusOper(customer.getCustomId());
        }
    }

    /**
     * 删除客户
     */
    private void deleteCusOper(final long customerId) {
        // Deletion succeeds only when the response data equals 1. Then a type 2 broadcast makes
        // the receiver show a tip and remove the row. Otherwise the server's error message is
        // shown.
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    final CusCommonResponse response = CustomerBz.deleteCusCompany(customerId);
                    if (null != response) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (null != response.getData() && (Integer)response.getData() == 1) {
                                    Intent intent = new Intent("com.crm.customerChangeAction");
                                    intent.putExtra("type", 2);
                                    intent.putExtra("customerId", customerId);
                                    sendBroadcast(intent);
                                } else {
                                    ToastHelper.displayToastShort(CRMHomeActivity.this, response.getErrorMessage());
                                }
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastHelper.displayToastShort(CRMHomeActivity.this, "请求异常");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception thrown by the request or by the check shows the generic error
                    // toast on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastHelper.displayToastShort(CRMHomeActivity.this, "请求异常");
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onResetSelected() {
        // All six filter strings are cleared. The sort order and scope type stay as they are.
        addst = "";
        addet = "";
        editst = "";
        editet = "";
        lId = "";
        pId = "";

        // Returns to page 1, and the next getCustomerList snapshot picks up the cleared filters.
        resetCustomers();
        getCustomerList(true, lType, false);
    }

    @Override
    public void onConditionEnsured(String addst, String addet, String editst, String editet, String lId, String pId) {
        // Stored values are read by the next getCustomerList call, which also copies them for its
        // background task.
        this.addst = addst;
        this.addet = addet;
        this.editst = editst;
        this.editet = editet;
        this.lId = lId;
        this.pId = pId;

        resetCustomers();
        getCustomerList(true, lType, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 returns the owner list and the matching selection flags, which go
        // straight into the filter popup.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            ArrayList<CustomOwner> owners = (ArrayList<CustomOwner>)data.getSerializableExtra("Owners");
            ArrayList<Boolean> selList = (ArrayList<Boolean>)data.getSerializableExtra("selItems");
            mCustomerSelPop.setmCustomOwners(owners);
            mCustomerSelPop.setmSelOwners(selList);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // lType is static, so it is reset here, and the next time the activity opens it starts on
        // "我负责的客户".
        lType = 1;
        unregisterReceiver(mCustomerListChangeReceiver);
        super.onDestroy();
    }

    /**
     * 右上角按钮
     */
    private PopupWindow getRightMenuPop() {
        View view = getLayoutInflater().inflate(R.layout.layout_pop_right_menu, null);
        final PopupWindow pop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that outside touches can dismiss the window, as enabled
        // in onClick.
        pop.setBackgroundDrawable(new BitmapDrawable());
        view.findViewById(R.id.menu_add_cus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentHelp.toCusAddActivity(CRMHomeActivity.this, 1, 0, null);
                // The menu is dismissed after the add screen is started.
                pop.dismiss();
            }
        });
        view.findViewById(R.id.menu_add_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentHelp.toCusAddPersonalActivity(CRMHomeActivity.this, 1, 0, null);
                pop.dismiss();
            }
        });
        return pop;
    }

    /**
     * 客户信息改变
     */
    class CustomerListChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is an inner class, so it updates this activity's adapter and fields
            // directly.
            if (intent.getAction().equals("com.crm.customerChangeAction")) {
                // A missing "type" extra is treated as 1, which reloads the list.
                int type = intent.getIntExtra("type", 1);
                // 1、新建成功
                // 2、删除成功
                // 3、关注成功
                // 4、修改保存

                switch (type) {
                    case 1:
                        // A newly created customer triggers a full reload from page 1. The tip
                        // popup gets the new id, read as an int.
                        resetCustomers();
                        getCustomerList(true, lType, false);
                        mCustomerTipLookPop.show(mIvAdd, "新建客户成功！", R.drawable.icon_yes,
                                intent.getIntExtra("customerId", 0));
                        break;
                    case 2:
                        mCustomerTipPop.show(mIvAdd, "删除客户成功", R.drawable.icon_yes);
                        long customerId = intent.getLongExtra("customerId", 0);
                        // Removes the deleted row by id. A missing id is read as 0.
                        mCustomListAdapter.delCustomer(customerId);
                        break;
                    case 3:
                        long customerId1 = intent.getLongExtra("customerId", 0);
                        // A missing flag is read as true, which marks the customer as followed.
                        boolean isAttention = intent.getBooleanExtra("isAttention", true);
                        mCustomListAdapter.changeAttentionState(customerId1, isAttention);
                        break;
                    case 4:
                        // Replaces the matching row with the edited customer carried in the
                        // intent, and does nothing if the extra is absent.
                        Customer customer = (Customer)intent.getSerializableExtra("customer");
                        if (customer != null) {
                            mCustomListAdapter.changeCustomer(customer);
                        }
                        break;
                    case 5:
                        // Type 5 reloads from page 1 without showing a tip.
                        resetCustomers();
                        getCustomerList(true, lType, false);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
