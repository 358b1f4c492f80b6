/*
 * Shows one group's employee records in a pull-to-refresh list, pages through them from the server
 * and filters or sorts them through two popups. The view is built from the fragment arguments in a
 * fixed order: initView, then initData, then initEven. initData first shows the cached page 1 from
 * SharedPreferences, then builds the filter tags. initEven starts the first server load. Each
 * reload (pull, sort, filter confirm, filter reset, return from the detail screen) resets paging
 * and calls getPersonalData. That method runs the request on NDApp.threadPool and hands the result
 * back to dealResult on the UI thread. Scrolling to the bottom asks for the next page while
 * hasMoreData is set and no load is running.
 */
package com.nd.cloudoffice.hrprofile.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.util.JSONHelper;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.cloudoffice.tagGroup.Tag;
import com.nd.cloud.org.entity.OrgDepartment;
import com.nd.cloudoffice.hrprofile.R;
import com.nd.cloudoffice.hrprofile.activity.HrProFileCreateMoreActivity;
import com.nd.cloudoffice.hrprofile.activity.HrProFileEmployeeActivity;
import com.nd.cloudoffice.hrprofile.adapter.PersonalCustomerInfoAdapter;
import com.nd.cloudoffice.hrprofile.bz.BzGet;
import com.nd.cloudoffice.hrprofile.entity.CommonTypeItem;
import com.nd.cloudoffice.hrprofile.entity.ExpressionDTO;
import com.nd.cloudoffice.hrprofile.entity.FieldsItem;
import com.nd.cloudoffice.hrprofile.entity.HrPersonListData;
import com.nd.cloudoffice.hrprofile.widget.CustomerFilterSelect;
import com.nd.cloudoffice.hrprofile.widget.CustomerFilterSort;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * (员工档案)Fragment
 */
public class EmployeeInfoFragment extends Fragment implements View.OnClickListener,
        CustomerFilterSelect.SelectStateChangeListener, CustomerFilterSort.SortChangeListener {

    private PullToRefreshListView refreshableView;
    private RelativeLayout rlytNoData;
    /**
     * Row maps shown by mAdapter; item clicks read the person id from this list by position.
     */
    private List<Map<String, String>> mListDatas = new ArrayList<Map<String, String>>();
    private PersonalCustomerInfoAdapter mAdapter;
    /**
     * Set by dealResult when the adapter holds fewer rows than the server's total record count; it
     * gates loading more pages on scroll.
     */
    private boolean hasMoreData = false;
    /**
     * One-based page number sent as currPage; it is raised before a next-page request and rolled
     * back (never below 1) when that request fails.
     */
    private int mPageIndex = 1;
    /**
     * Set while a next-page load is running so onScroll does not start a second one; every
     * finished or failed request clears it.
     */
    private boolean isLoadMore = false;
    /**
     * True only while the user drags the list with a finger (scroll state 1).
     */
    private boolean scrollFlag = false;// 标记是否滑动

    private TextView mSort;
    private CustomerFilterSelect mCustomerFilterSelect;
    private CustomerFilterSort mCustomerFilterSort;
    private TextView mFilter;
    private ListView mPersonalList;
    private View fragmentView;
    private String weburl;
    private String channelName;

    /**
     * Group id from the "id" argument; it is part of the request, the cache key and the
     * propertyList lookup. When it is empty, no server call is made.
     */
    private String groupId;
    //是否查询本地数据
    private boolean isLocal;
    /**
     * Field definitions for this group from the host activity, passed to the adapter.
     */
    private List<FieldsItem> propertyList = new ArrayList<FieldsItem>();

    /**
     * Tag lists for the four filter sections of the select popup, rebuilt by the get* methods
     * below.
     */
    private List<Tag> mHireDateTagList = new ArrayList<Tag>();
    private List<Tag> mSexTagList = new ArrayList<Tag>();
    private List<Tag> mTypeTagList = new ArrayList<Tag>();
    private List<Tag> mStatusTagList = new ArrayList<Tag>();

    private View mFooterView;

    //与服务器交互，获取列表数据的模型
    private HrPersonListData hrPersonListData;
    //请求入参
    private Map<String, Object> params = new HashMap<String, Object>();
    //请求入参中的expressionDTOs
    private List<ExpressionDTO> expressionDTOs = new ArrayList<ExpressionDTO>();

    public EmployeeInfoFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Applies one page of results on the UI thread. A null data list is treated as a failed page:
     * the page number steps back so the same page is asked for again on the next scroll. Example:
     * 10 rows per page and a total of 25; after page 1 the count is 10 < 25 so more pages load,
     * and after page 3 the count reaches 25 and hasMoreData turns false.
     */
    private void dealResult(final boolean isRefresh, final HrPersonListData hrData, boolean needFinishRefreshing) {
        if (hrData.getData() != null) {
            // A refresh replaces the list rather than appending, and only pull-to-refresh asks for
            // the spinner to be stopped.
            if (isRefresh) {
                mAdapter.clear();
                if (needFinishRefreshing) {
                    refreshableView.onRefreshComplete();
                }
            }

            mAdapter.addListData(hrData.getData());

            if (mAdapter.getCount() >= hrData.getTotalRecord()) {
                hasMoreData = false;
            } else {
                hasMoreData = true;
            }
            // Set only after data arrives, so the no-data layout is not shown before the first
            // result.
            mPersonalList.setEmptyView(rlytNoData);

        } else {
            mPageIndex = Math.max(1, mPageIndex - 1);
            if (needFinishRefreshing) {
                refreshableView.onRefreshComplete();
            }

        }
        isLoadMore = false;
    }

    /**
     * 受雇日期
     */
    private void getHireDate() {
        // Cleared first so that calling this again does not add the tags twice.
        mHireDateTagList.clear();
        String[] mHireDates = getResources().getStringArray(R.array.hire_date);
        for (int i = 0; i < mHireDates.length; i++) {
            Tag tag = new Tag();
            tag.setChecked(false);
            // Hire-date tag ids are the zero-based position in the hire_date array.
            tag.setId(i);
            tag.setBackgroundResId(R.drawable.hrprofile_filter_tag_group_bg);
            tag.setDeleteEnable(false);
            tag.setWidth(62);
            tag.setHeight(28);
            tag.setTextSize(12);
            tag.setNoSelectColor(R.color.hrprofile_text_third_color);
            tag.setSelectColor(R.color.white);
            tag.setTitle(mHireDates[i]);
            mHireDateTagList.add(tag);
        }
    }

    /**
     * Shows cached JSON as a full refresh; an empty string (nothing cached) leaves the list
     * untouched.
     */
    private void getListLocal(String localData) {
        if (!TextUtils.isEmpty(localData)) {
            HrPersonListData personListData = (HrPersonListData) JSONHelper.deserialize(HrPersonListData.class, localData);
            dealResult(true, personListData, true);
        }
    }

    /**
     * 获取本地数据
     */
    private void getLocalListData() {
        // Reads the same key that getPersonalData writes after a page 1 load: current person id +
        // "_" + groupId + "_list".
        SharedPreferences mPrefs = getActivity().getSharedPreferences(PREFS_CONTNET_LIST, 0);
        getListLocal(mPrefs.getString(CloudPersonInfoBz.getPersonId() + "_" + groupId + "_list", ""));
    }

    /**
     * Loads the page in mPageIndex, replacing the list when isRefresh is true and appending
     * otherwise. needFinishRefreshing is true only for pull-to-refresh, whose spinner must be
     * closed on every outcome.
     */
    private void getPersonalData(final boolean isRefresh, final boolean needFinishRefreshing) {
        if (!BaseHelper.hasInternet(getActivity())) {
            if (needFinishRefreshing) {
                // Without network the spinner is closed after 500 ms rather than at once, so the
                // pull gesture can finish before the header is hidden.
                refreshableView.postDelayed(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void run() {
                        refreshableView.onRefreshComplete();
                    }
                }, 500);
            }
            isLoadMore = false;
            ToastHelper.displayToastShort(getActivity(), getResources().getString(R.string.hrprofile_no_network_toast));
        } else {
            // The activity, page number and request parameters are copied here on the UI thread,
            // so filter or page changes made while the request runs do not alter it.
            final Activity activity = getActivity();
            final int pageIndex = mPageIndex;
            final Map<String, Object> requestParams = new HashMap<String, Object>(params);
            requestParams.put("groupId", groupId);
            requestParams.put("currPage", pageIndex);
            // Page size is fixed at 10.
            requestParams.put("pageSize", 10);
            // Filter expressions go in the expression key as a copy of the list, while plain
            // filters and orderBy come from params.
            requestParams.put("expression", new ArrayList<ExpressionDTO>(expressionDTOs));
            NDApp.threadPool.submit(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    HrPersonListData data = null;
                    try {
                        if (!TextUtils.isEmpty(groupId)) {
                            data = BzGet.list(requestParams);
                            // Stored on the worker thread, whatever the outcome of the request.
                            hrPersonListData = data;
                            // Only the first page is cached, so an offline start shows at most one
                            // page.
                            if (pageIndex == 1) {
                                String liststr = JSONHelper.serialize(data);
                                //保存本地数据
                                SharedPreferences mPrefs = activity.getSharedPreferences(PREFS_CONTNET_LIST, 0);
                                SharedPreferences.Editor mEditor = mPrefs.edit();
                                mEditor.putString(CloudPersonInfoBz.getPersonId() + "_" + groupId + "_list", liststr);
                                mEditor.commit();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // data stays null when groupId is empty or the call throws; that goes down the
                    // failure path below without a toast.
                    final HrPersonListData result = data;
                    activity.runOnUiThread(new Runnable() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void run() {
                            // Only a non-null result with code 1 counts as success; anything else
                            // rolls back the page, closes the spinner if asked and clears
                            // isLoadMore.
                            if (result != null && result.getCode() == 1) {
                                dealResult(isRefresh, result, needFinishRefreshing);
                            } else {
                                if (result != null) {
                                    ToastHelper.displayToastShort(activity, result.getErrorMessage());
                                }
                                mPageIndex = Math.max(1, mPageIndex - 1);
                                if (needFinishRefreshing) {
                                    refreshableView.onRefreshComplete();
                                }
                                isLoadMore = false;
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 性别
     */
    private void getSex() {
        // Builds the sex filter tags, whose ids start at 1 (the first entry of employee_sex gets
        // id 1), not 0 as in the hire-date and status lists.
        mSexTagList.clear();
        String[] mHireDates = getResources().getStringArray(R.array.employee_sex);
        for (int i = 0; i < mHireDates.length; i++) {
            Tag tag = new Tag();
            tag.setChecked(false);
            tag.setId(i + 1);
            tag.setBackgroundResId(R.drawable.hrprofile_filter_tag_group_bg);
            tag.setDeleteEnable(false);
            tag.setWidth(62);
            tag.setHeight(28);
            tag.setTextSize(12);
            tag.setNoSelectColor(R.color.hrprofile_text_third_color);
            tag.setSelectColor(R.color.white);
            tag.setTitle(mHireDates[i]);
            mSexTagList.add(tag);
        }
    }

    /**
     * 状态
     */
    private void getStatus() {
        // Builds the status filter tags; ids are the zero-based array position.
        mStatusTagList.clear();
        String[] mHireDates = getResources().getStringArray(R.array.employee_status);
        for (int i = 0; i < mHireDates.length; i++) {
            Tag tag = new Tag();
            tag.setChecked(false);
            tag.setId(i);
            tag.setBackgroundResId(R.drawable.hrprofile_filter_tag_group_bg);
            tag.setDeleteEnable(false);
            tag.setWidth(62);
            tag.setHeight(28);
            tag.setTextSize(12);
            tag.setNoSelectColor(R.color.hrprofile_text_third_color);
            tag.setSelectColor(R.color.white);
            tag.setTitle(mHireDates[i]);
            mStatusTagList.add(tag);
        }
    }

    /**
     * 类别
     *
     */
    private void getType() {
        // Runs last in initData because it also creates the filter popup, which needs the other
        // three tag lists. It runs again when the host activity reports its data complete, and the
        // popup is then created anew with the updated type tags.
        mTypeTagList.clear();
        List<CommonTypeItem> mTypeData = null;
        if (getActivity() != null) {
            // The host activity must be HrProFileEmployeeActivity; when it has no type data yet,
            // the type section is left empty.
            mTypeData = ((HrProFileEmployeeActivity) getActivity()).getTypeDatas();
        }
        if (mTypeData != null) {
            for (int i = 0; i < mTypeData.size(); i++) {
                CommonTypeItem typeitem = mTypeData.get(i);
                Tag tag = new Tag();
                tag.setChecked(false);
                // Type tags use the server dimension id rather than a position.
                tag.setId(typeitem.getDimId());
                tag.setBackgroundResId(R.drawable.hrprofile_filter_tag_group_bg);
                tag.setDeleteEnable(false);
                tag.setWidth(62);
                tag.setHeight(28);
                tag.setTextSize(12);
                tag.setNoSelectColor(R.color.hrprofile_text_third_color);
                tag.setSelectColor(R.color.white);
                tag.setTitle(typeitem.getSdimName());
                mTypeTagList.add(tag);
            }
        }
        mCustomerFilterSelect = new CustomerFilterSelect(this, getActivity(), mHireDateTagList, mSexTagList, mTypeTagList, mStatusTagList, this);
        mCustomerFilterSelect.setTypeTagList(mTypeTagList);
    }

    /**
     * The cached list is shown before the tags are built, so rows can appear before any server
     * reply.
     */
    private void initData() {
        getLocalListData();
        getHireDate();
        getSex();
        getStatus();
        getType();
    }

    /**
     * Wires listeners and starts the first server load. In local mode (isLocal) only the cached
     * data is shown, and scrolling never fetches further pages.
     */
    private void initEven() {
        refreshableView.setOnRefreshListener(onRefreshListener);
        mPersonalList.setOnScrollListener(scrollListener);
        mSort.setOnClickListener(this);
        mFilter.setOnClickListener(this);
        resetData();
        if (!isLocal) {
            getPersonalData(true, false);
        }
        mPersonalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is reduced by one before indexing mListDatas.
                String personId = mListDatas.get(position - 1).get(getResources().getString(R.string.hrprofile_common_tag_personId_key));
                Intent intent = new Intent(getActivity(), HrProFileCreateMoreActivity.class);
                if (!TextUtils.isEmpty(personId)) {
                    // Opens the detail screen with the person id as a long when the row has one;
                    // the result comes back to onActivityResult under REQUEST_ADD_PERSON.
                    intent.putExtra("personId", Long.parseLong(personId));
                }
                startActivityForResult(intent, REQUEST_ADD_PERSON);
            }
        });
    }

    /**
     * Reads the fragment arguments and finds the views, so it must run before initData and
     * initEven, which use groupId, mAdapter and the list. It assumes the arguments bundle is set.
     */
    private void initView() {
        mSort = (TextView) fragmentView.findViewById(R.id.tv_sort);
        mFilter = (TextView) fragmentView.findViewById(R.id.tv_select);
        Bundle bundle = getArguments();
        weburl = bundle.getString("weburl");
        channelName = bundle.getString("name");
        groupId = bundle.getString("id");
        isLocal = bundle.getBoolean("isLocal");
        if (!TextUtils.isEmpty(groupId)) {
            // groupId must be a numeric string here, or parseLong throws.
            propertyList = ((HrProFileEmployeeActivity) getActivity()).getFilesItems(Long.parseLong(groupId));
        }
        // 初始化下拉组件
        refreshableView = (PullToRefreshListView) fragmentView.findViewById(R.id.refreshable_view);
        ILoadingLayout loadingLayout = refreshableView.getLoadingLayoutProxy();
        loadingLayout.setPullLabel(getResources().getString(R.string.refresh_pull_label));
        loadingLayout.setRefreshingLabel(getResources().getString(R.string.refresh_refreshing_label));
        loadingLayout.setReleaseLabel(getResources().getString(R.string.refresh_release_label));
        loadingLayout.setTextTypeface(Typeface.SANS_SERIF);
        rlytNoData = (RelativeLayout) fragmentView.findViewById(R.id.rlyt_nodata);
        mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.hrprofile_list_no_more, null);
        mPersonalList = refreshableView.getRefreshableView();
        // The "no more" footer is added as a non-selectable row under the list.
        mPersonalList.addFooterView(mFooterView, null, false);
        mAdapter = new PersonalCustomerInfoAdapter(getActivity(), mListDatas, propertyList);
        mPersonalList.setAdapter(mAdapter);

        mCustomerFilterSort = new CustomerFilterSort(getActivity(), this);
    }

    /**
     * Called before every reload so the next request asks for page 1 and scrolling cannot trigger
     * a next page until a result arrives.
     */
    private void resetData() {//刷新前的准备工作
        hasMoreData = false;
        mPageIndex = 1;
    }

    // 控制亮度
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A department pick only updates the company on the filter popup; the list reloads once
        // the user confirms the filter.
        if (REQUEST_DEPARTMENT == requestCode) {
            if (data != null) {
                OrgDepartment organizationResult = (OrgDepartment) data.getSerializableExtra("result");
                mCustomerFilterSelect.setCompany(organizationResult.getDepId(), organizationResult.getDepName());
            }
        } else if (REQUEST_ADD_PERSON == requestCode) {
            // Coming back from the detail screen with data drops all filters and sorting and
            // reloads page 1.
            if (data != null) {
                expressionDTOs.clear();
                params.clear();
                resetData();
                getPersonalData(true, false);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onChange(int sortField, int sortDirection) {
        String orderBy = "";
        String sortStr = "";
        switch (sortField) {
        case 1:
            orderBy = getResources().getString(R.string.hrprofile_common_condition_num);
            break;
        case 2:
            orderBy = getResources().getString(R.string.hrprofile_common_condition_name);
            break;
        case 3:
            orderBy = getResources().getString(R.string.hrprofile_common_condition_entry_date);
            break;
        case 4:
            orderBy = getResources().getString(R.string.hrprofile_common_condition_id_card);
            break;
        default:
            break;
        }
        if (sortDirection == 1) {
            sortStr = "asc";
        } else if (sortDirection == 0) {
            sortStr = "desc";
        }
        // orderBy stays in params through later filter confirms, and only onResetSelected or a
        // detail-screen return clears it.
        params.put("orderBy", orderBy + " " + sortStr);
        resetData();
        getPersonalData(true, false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_sort) {
            // 显示排序
            mCustomerFilterSort.showAsDropDown(mSort);
        } else if (v.getId() == R.id.tv_select) {
            // 显示筛选
            mCustomerFilterSelect.showAsDropDown(mFilter);
        }
    }

    @Override
    public void onConfirm(String beginTime, String endTime, String sex, int status, String type, long companyId) {
        expressionDTOs.clear();
        params.remove("beginTime");
        params.remove("endTime");
        params.remove("sStaffTypeName");
        params.remove("orgIds");
        // Both dates give a range, and only an end date gives a range from 1970-01-01. With only a
        // start date, no date filter is sent.
        if (!TextUtils.isEmpty(beginTime) && !TextUtils.isEmpty(endTime)) {
            params.put("beginTime", beginTime);
            params.put("endTime", endTime);
        } else if (TextUtils.isEmpty(beginTime) && !TextUtils.isEmpty(endTime)){
            params.put("beginTime", "1970-01-01");
            params.put("endTime", endTime);
        }
        // Sex and status are sent as expression entries with option 1 and ref 1, and the value is
        // wrapped in a one-element string array.
        if (!TextUtils.isEmpty(sex)) {//性别
            ExpressionDTO sexExpression = new ExpressionDTO();
            sexExpression.setField(getResources().getString(R.string.hrprofile_common_condition_sex));
            sexExpression.setOption(1);
            sexExpression.setRef(1);
            sexExpression.setValue(new String[]{sex});
            expressionDTOs.add(sexExpression);
        }
        if (!TextUtils.isEmpty(type)) {//人员类型
            params.put("sStaffTypeName", type);
        }
        // A status of -1 means no status filter.
        if (status != -1) {//状态
            ExpressionDTO statusExpression = new ExpressionDTO();
            statusExpression.setField(getResources().getString(R.string.hrprofile_common_condition_status));
            statusExpression.setOption(1);
            statusExpression.setRef(1);
            statusExpression.setValue(new String[]{String.valueOf(status)});
            expressionDTOs.add(statusExpression);
        }
        // A companyId of 0 means no organisation filter.
        if (companyId != 0) {
            params.put("orgIds", companyId);
        }
        resetData();
        getPersonalData(true, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers the activity callback before the views are set up, so type tags can be rebuilt
        // whenever the activity's type data arrives.
        fragmentView = inflater.inflate(R.layout.hrprofile_personal_fragment, container, false);
        ((HrProFileEmployeeActivity) getActivity()).setDataCompleteListener(new HrProFileEmployeeActivity.DataCompleteListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onComplete() {
                getType();
            }
        });
        initView();
        initData();
        initEven();
        return fragmentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResetSelected() {
        expressionDTOs.clear();
        params.clear();
        resetData();
        getPersonalData(true, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 请求服务器,获取员工档案信息列表数据 下拉刷新的回调
     */
    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            resetData();
            getPersonalData(true, true);
        }
    };

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Loads the next page when the last visible row is the list's last item, more records
            // exist and no load is running. The page number goes up before the request, and on
            // failure it is rolled back.
            if (((firstVisibleItem + visibleItemCount) == totalItemCount) && hasMoreData && (!isLoadMore)) {
                isLoadMore = true;
                mPageIndex++;
                if (!isLocal) {
                    getPersonalData(false, false);
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // 0 is idle, 1 is touch scrolling and 2 is fling.
            switch (scrollState) {
            case 0:// 当不滚动时
                scrollFlag = false;
                break;
            case 2:
                scrollFlag = false;
                break;
            case 1:
                scrollFlag = true;
                break;
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Request code for the department picker result, handled in onActivityResult.
     */
    public static final int REQUEST_DEPARTMENT = 10;
    /**
     * Request code for the detail screen opened from a list row.
     */
    public static final int REQUEST_ADD_PERSON = 11;

    //用以存取本地列表信息的SharedPreferences对象
    public static String PREFS_CONTNET_LIST = "person_hr_content_list";
}
