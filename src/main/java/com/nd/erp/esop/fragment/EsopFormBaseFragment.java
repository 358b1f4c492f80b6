/*
 * Lists the current user's approval forms in a pull-to-refresh list, ten per page, inside a host
 * that must be a MyApprovalActivity. A refresh calls DBSynDataUtil.synUpdateForms and, in its
 * callback, reads the forms from CloudFormDBManager into mAllFormList. It can keep only forms
 * updated in the last mNearDays days, then hands page slices to the adapter through
 * checkAndaddForms. Scrolling to the bottom advances mPageIndex and appends the next slice of the
 * same in-memory list without querying again. Subclasses pick the list through getFormType and
 * getHasApprovaled, and counts reach the host through a listener and a broadcast.
 */
package com.nd.erp.esop.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.erp.common.util.ToastHelper;
import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.view.UmengBaseFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.erp.esop.adapter.EsopFormAdapter;
import com.nd.erp.esop.common.DBSynDataUtil;
import com.nd.erp.esop.da.CloudFormDBHelp;
import com.nd.erp.esop.da.CloudFormDBManager;
import com.nd.erp.esop.entity.FormCount;
import com.nd.erp.esop.entity.FormInstance;
import com.nd.erp.esop.entity.FormList;
import com.nd.erp.esop.view.MyApprovalActivity;
import com.nd.erp.esop.view.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * onCreateView reads getFormType and getHasApprovaled once, so subclasses should return fixed
 * values.
 */
public abstract class EsopFormBaseFragment extends UmengBaseFragment {
    private PullToRefreshListView mLvForms;
    private EsopFormAdapter       esopFormAdapter;
    private OnCountGetListener    onCountGetListener;
    private LinearLayout          mLlytNodata;
    /**
     * One-based page number; page n covers indexes (n-1)*10 up to n*10 of mAllFormList.
     */
    private int                   mPageIndex       = 1;
    /**
     * Blocks a second scroll-triggered load until the current one has added its page.
     */
    private boolean               isLoadingMore    = false;
    /**
     * Set by checkAndaddForms and read by the scroll listener; resetForms clears it.
     */
    private boolean               hasMoreData      = false;
    protected Activity            mActivity;
    private String                noNet;
    private String                requestError;
    private String                pullRefresh;
    /**
     * Every form read at the last refresh after date filtering; the adapter receives only slices
     * of it.
     */
    private ArrayList<FormInstance> mAllFormList;
    /**
     * List size captured at the last refresh; it drives the paging checks and the empty view in
     * checkAndaddForms.
     */
    private int formSize               = 0;
    private String                mStartTime       = "";
    private String                mEndTime         = "";
    private String                mKeyWord         = "";
    private int                   formType;
    private boolean               hasTipNoNet      = false;
    private boolean               hasApprovaled;
    /**
     * A value of 0 means no date filter is applied.
     */
    private int                   mNearDays        = 0;
    /**
     * Passed unchanged to the database query on each refresh.
     */
    private int                   mState           = 0;

    /**
     * 获取表单列表
     *
     * @param refresh  true,重新刷新列表，false,追加列表
     * @param keyWord  关键字
     * @param nearDays 当前时间往前nearDay的表单
     */
    private void getApprovalList(boolean refresh, String startTime, String endTime, String keyWord, int nearDays, int state) {
        // The loading dialog is shown here, so every path below must hide it again;
        // checkAndaddForms and the null branch both do.
        mLlytNodata.setVisibility(View.GONE);
        ((MyApprovalActivity)mActivity).setLoadingDialogVisibleState(View.VISIBLE);
        // Only a refresh syncs and rereads the database; an append reuses mAllFormList as it
        // stands.
        if (refresh) {
            // The list is rebuilt only inside this callback, so the adapter keeps its old rows
            // until the sync reports back.
            DBSynDataUtil.synUpdateForms(mActivity, CloudPersonInfoBz.getUcOid(), CloudPersonInfoBz.getUcUid(), new DBSynDataUtil.FormDataGetListener() {

                @Override
                public void onDataGetted() {
                    esopFormAdapter.clear();
                    // The query filters by mState and getHasApprovaled(), and the date filter
                    // below reads mNearDays.
                    mAllFormList = CloudFormDBManager.getFormInstances(mActivity, CloudPersonInfoBz.getUcOid(), CloudPersonInfoBz.getUcUid(), 2, mState, getHasApprovaled());
                    if (mNearDays != 0) {
                        mAllFormList = getFilterForms(mNearDays, mAllFormList);
                    }
                    // A null result shows the empty view directly; an empty non-null list goes
                    // through checkAndaddForms, which shows the same view because formSize is 0.
                    if (mAllFormList != null) {
                        formSize = mAllFormList.size();
                        checkAndaddForms();
                    } else {
                        mLlytNodata.setVisibility(View.VISIBLE);
                        mLvForms.setVisibility(View.GONE);
                        ((MyApprovalActivity)mActivity).setLoadingDialogVisibleState(View.GONE);
                    }
                    isLoadingMore = false;
                    //发送广播通知刷新数字
                    FormCount formCount = CloudFormDBManager.getFormCount(mActivity, CloudPersonInfoBz.getUcOid(), CloudPersonInfoBz.getUcUid());
                    // The broadcast carries both user ids, the FormCount and a type of 2 for the
                    // approved list or 1 otherwise.
                    Intent intent = new Intent("com.nd.erp.cloudesop.countChangeAction");
                    intent.putExtra("ucUid", CloudPersonInfoBz.getUcUid());
                    intent.putExtra("ucOid", CloudPersonInfoBz.getUcOid());
                    intent.putExtra("formCount", formCount);
                    if (getHasApprovaled()) {
                        intent.putExtra("type", 2);
                    } else {
                        intent.putExtra("type", 1);
                    }
                    mActivity.sendBroadcast(intent);
                }
            });


        } else {
            // Append path: the scroll listener has already advanced mPageIndex, and the slice is
            // added before isLoadingMore is cleared on the next line.
            checkAndaddForms();
            isLoadingMore = false;
        }


    }
    /**
     * Adds the slice for mPageIndex and sets hasMoreData. For 25 forms, page 1 has 10 < 25, so
     * rows 0 to 10 are added and hasMoreData is true. Page 3 has 30 >= 25, so rows 20 to 25 are
     * added and hasMoreData becomes false. synchronized keeps calls on this fragment from
     * interleaving.
     */
    private synchronized void checkAndaddForms(){
        if ((mPageIndex * 10) >= formSize) {
            hasMoreData = false;
            // The bounds check skips the add when the page would start past the end of the list.
            if ((mPageIndex-1)*10 < mAllFormList.size()){
                esopFormAdapter.addmFormList(mAllFormList.subList((mPageIndex - 1) * 10, mAllFormList.size()));
            }
        } else {
            hasMoreData = true;
            if (mPageIndex*10 < mAllFormList.size()){
                esopFormAdapter.addmFormList(mAllFormList.subList((mPageIndex - 1) * 10, mPageIndex * 10));
            }
        }
        // The listener receives the total held in mAllFormList, not the number of rows shown.
        if (onCountGetListener != null) {
            onCountGetListener.onCountGet(getHasApprovaled(), getCount());
        }
        ((MyApprovalActivity)mActivity).setLoadingDialogVisibleState(View.GONE);
        // The empty view depends on formSize, so a database result of zero forms shows it.
        if (formSize == 0) {
            mLlytNodata.setVisibility(View.VISIBLE);
            mLvForms.setVisibility(View.GONE);
        } else {
            mLlytNodata.setVisibility(View.GONE);
            mLvForms.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Keeps forms updated fewer than nearDays whole days ago. The difference is truncated to whole
     * days, so a form 36 hours old counts as 1 day: it is kept for nearDays 2 and dropped for
     * nearDays 1. A null input yields an empty list.
     */
    private ArrayList<FormInstance> getFilterForms(int nearDays, ArrayList<FormInstance> filterBeforeForms) {
        ArrayList<FormInstance> result = new ArrayList<FormInstance>();
        Date nowTime = new Date();
        if (filterBeforeForms != null) {
            for (int i = 0; i < filterBeforeForms.size(); i++) {
                FormInstance currentForm = filterBeforeForms.get(i);
                // Each form needs a non-null update date, because getTime is called on it.
                Date currentDate = currentForm.getDUpdateDate();
                long timeBetween = nowTime.getTime() - currentDate.getTime();
                if ((timeBetween / 1000 / 60 / 60 / 24) < nearDays) {
                    result.add(currentForm);

                }
            }
        }
        return result;
    }

    private void dealResult(boolean refresh, FormList formList) {
        if (formList != null) {
            hasTipNoNet = false;
            if (this.esopFormAdapter != null && formList.getData() != null) {
                //刷新
                if (refresh) {
                    esopFormAdapter.clear();
                }
                esopFormAdapter.addmFormList(formList.getData());

            }
            hasMoreData = false;
            //网络错误
        } else {
            mPageIndex = Math.max(1, mPageIndex - 1);
            if (!hasTipNoNet) {
                hasTipNoNet = true;
                ToastHelper.displayToastShort(mActivity, requestError);
            }
        }
        //数字回调
        if (onCountGetListener != null) {
            onCountGetListener.onCountGet(getHasApprovaled(), esopFormAdapter.getCount());
        }

        //重置加入数据标识
        isLoadingMore = false;
        //没有数据页面
        if (refresh && (formList == null || formList.getData() == null || formList.getData().size() == 0)) {
            mLlytNodata.setVisibility(View.VISIBLE);
            mLvForms.setVisibility(View.GONE);
        } else {
            mLlytNodata.setVisibility(View.GONE);
            mLvForms.setVisibility(View.VISIBLE);
        }
        //隐藏loading
        ((MyApprovalActivity)mActivity).setLoadingDialogVisibleState(View.GONE);

    }


    /**
     * Read once in onCreateView and passed to the adapter constructor.
     */
    public abstract int getFormType();

    /**
     * Also chooses the broadcast type and is passed to the database query on every refresh.
     */
    public abstract boolean getHasApprovaled();


    /**
     * 从控件到组件 初始化
     */
    private void findViews(View parent) {
        mLvForms = (PullToRefreshListView) parent.findViewById(R.id.lv_forms);
        mLlytNodata = (LinearLayout) parent.findViewById(R.id.llyt_nodata);
    }

    /**
     * 初始化组建
     */
    private void initComponent() {
        // getArguments must be non-null; a missing "nearDays" key reads as 0, which turns the date
        // filter off.
        mNearDays = getArguments().getInt("nearDays");
        // The adapter is built from formType and hasApprovaled, so onCreateView sets both before
        // calling this method.
        esopFormAdapter = new EsopFormAdapter(mActivity, formType, hasApprovaled, mLvForms.getRefreshableView());
        initLv();
        // The first load starts while the view is still being built, before onCreateView returns.
        getApprovalList(true, mStartTime, mEndTime, "", mNearDays, mState);


        // Tapping the empty view runs a full refresh again from page 1 with the current filters.
        mLlytNodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetForms();
                getApprovalList(true, mStartTime, mEndTime, mKeyWord, mNearDays, mState);
            }
        });
    }

    /**
     * 初始化表单列表
     */
    private void initLv() {
        mLvForms.setAdapter(esopFormAdapter);
        // Only pull-from-start is enabled; loading more pages comes from the scroll listener
        // instead.
        mLvForms.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mLvForms.setPullLabel(pullRefresh, PullToRefreshBase.Mode.PULL_FROM_START);
        //刷新数据
        mLvForms.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // onRefreshComplete is posted to the list's queue rather than called inline, so
                // the pull header closes on a later pass while the loading dialog shows progress.
                mLvForms.post(new Runnable() {
                    @Override
                    public void run() {
                        mLvForms.onRefreshComplete();
                    }
                });
                // resetForms must run before the reload so that checkAndaddForms starts again at
                // page 1.
                resetForms();
                getApprovalList(true, mStartTime, mEndTime, mKeyWord, mNearDays, mState);


            }
        });
        //滚动加载更多数据
        mLvForms.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                boolean isLoadingDialogVisible = ((MyApprovalActivity) mActivity).isLoadingDialogVisible();
                // Loads the next page only when the last row is visible, more data exists and
                // neither a load nor the loading dialog is active. The flag is set before the
                // call, so further scroll events in the meantime do nothing.
                if ((firstVisibleItem + visibleItemCount == totalItemCount) && hasMoreData && !isLoadingDialogVisible && !isLoadingMore) {
                    isLoadingMore = true;
                    mPageIndex += 1;
                    getApprovalList(false, mStartTime, mEndTime, mKeyWord, mNearDays, mState);
                }
            }
        });
    }

    /**
     * 重置新的条件
     */
    private void resetForms() {
        hasMoreData = false;
        mPageIndex = 1;
    }

    @Override
    public void onAttach(Activity activity) {
        // Kept before the view is created because later code casts it to MyApprovalActivity and
        // passes it to the adapter and database helpers.
        this.mActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_esop_form, container, false);
        findViews(result);
        noNet = getResources().getString(R.string.CloudEsop_NoNet);
        requestError = getResources().getString(R.string.CloudEsop_RequestError);
        pullRefresh = getResources().getString(R.string.CloudEsop_PullRefresh);
        // formType and hasApprovaled must be set before initComponent, which builds the adapter
        // from them.
        formType = getFormType();
        hasApprovaled = getHasApprovaled();
        initComponent();
        return result;
    }

    /**
     * 处理筛选
     *
     * @param keyWord  关键字
     * @param nearDays 最近天数
     */
    public void regetFormList(String keyWord, int nearDays, int state) {
        // Stores the new filter, derives a date range and reloads from page 1.
        mKeyWord = keyWord;
        mNearDays = nearDays;
        mState = state;
        // nearDays 0 sets both times to null. Otherwise the range ends now and starts nearDays
        // calendar days earlier, so nearDays 7 gives a start one week before the end. Both times
        // are formatted with CloudFormDBHelp.simpleDateFormat.
        if (nearDays == 0) {
            mEndTime = null;
            mStartTime = null;
        } else {
            mEndTime = CloudFormDBHelp.simpleDateFormat.format(new Date());
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, -nearDays);
            mStartTime = CloudFormDBHelp.simpleDateFormat.format(calendar.getTime());
        }
        resetForms();
        getApprovalList(true, mStartTime, mEndTime, mKeyWord, mNearDays, mState);
    }

    /**
     * 处理表单审批
     */
    public void removeFormItem(String formInstanceCode) {
        // Only the adapter rows change here; mAllFormList keeps the form until
        // removeFormItemFromAllFormList is called.
        esopFormAdapter.removeFormItem(formInstanceCode, 1);

    }

    /**
     * 从全部数据mAllFormList里面移除表单
     */
    public void removeFormItemFromAllFormList(String FormInstanceCode) {
        //编辑模式，移除数据源
        if (this.mAllFormList != null) {
            // Only the first form with a matching code is removed. equals is called on each stored
            // code, so stored codes must be non-null.
            for (int i = 0; i < mAllFormList.size(); i++) {
                if (mAllFormList.get(i).getLFormInstanceCode().equals(FormInstanceCode)) {
                    mAllFormList.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * 全部表单的数量
     */
    public int getCount() {
        // Counts every form loaded across all pages, or 0 before the first load has finished.
        return mAllFormList != null ? mAllFormList.size() : 0;
    }

    /**
     * 设置listview动态改变的listener
     */
    public void setOnCountGetListener(OnCountGetListener listener) {
        this.onCountGetListener = listener;
    }


    /**
     * Receives the approved flag with each count, so one listener can serve both kinds of list; it
     * is called after each page is added.
     */
    public interface OnCountGetListener {
        /**
         * 显示条数更新时回调
         *
         * @param count
         */
        void onCountGet(boolean hasApprovaled, int count);
    }
}
