/*
 * Shows a paged list of work-log records read from a local database for one mailbox, chosen by the
 * "state" extra, with a full-screen filter popup that narrows the query. onCreate starts a
 * background sync and a template fetch, and initUI posts the first pull-to-refresh load. fillData
 * always reloads page 1 into the adapter, and fillNextData appends later pages. Both merge
 * filterCons into the query, so the filter popup changes results only by editing filterCons and
 * then calling fillData. personMap, map, dataList and currentPage are written from background
 * runnables and from UI-thread click handlers alike.
 */
package com.nd.cloudoffice.joblog.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.erp.common.util.ToastHelper;
import com.erp.common.widget.RoundImageView;
import com.erp.service.app.NDApp;
import com.nd.android.cloudoffice.helper.Helper;
import com.nd.android.cloudoffice.riverlilibrary.widget.LoadMoreRecyclerView;
import com.nd.cloud.org.activity.CoOrgPeopleChoiceActivity;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloudoffice.joblog.BaseSkinActivity;
import com.nd.cloudoffice.joblog.R;
import com.nd.cloudoffice.joblog.adapter.JobLogAdapter;
import com.nd.cloudoffice.joblog.bz.BzJobLog;
import com.nd.cloudoffice.joblog.entity.RepWorklog;
import com.nd.cloudoffice.joblog.entity.TemplateEntity;
import com.nd.cloudoffice.joblog.sqlite.BizDatabaseHelper;
import com.nd.cloudoffice.joblog.utils.DBSynDataUtil;
import com.nd.cloudoffice.joblog.utils.DateUtils;
import com.nd.cloudoffice.joblog.utils.IniReader;
import com.nd.cloudoffice.joblog.utils.ProjectHelper;
import com.nd.cloudoffice.joblog.utils.Utils;
import com.nd.android.cloudoffice.widget.AutoNextLineLinearlayout;
import com.nd.cloudoffice.crm.widget.NestedGridView;
import com.nd.smartcan.accountclient.UCManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JobLogListActivity extends BaseSkinActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        AdapterView.OnItemClickListener, LoadMoreRecyclerView.OnLoadMoreListener {

    private TextView tvTitle;//标题名
    private ImageView btn_search;
    /**
     * Row for choosing log initiators; getSearchPop hides it when state is "1".
     */
    private LinearLayout tv_fqr;
    public TextView tvConditions;//标题下的筛选条件显示
    public ImageView delConditions;//清除标题下的筛选条件
    public TextView tv_filter;
    /**
     * Filter popup shown by the tv_filter click; the clear-conditions button replaces it with a
     * freshly inflated one.
     */
    PopupWindow pop;
    IniReader iniReader;

    private List<RepWorklog> lst = new ArrayList<>();
    /**
     * Created by the first fillData that reaches the UI thread; later reloads only swap its
     * dataList.
     */
    private JobLogAdapter mAdapter;
    private NestedGridView mDragGridView;
    private LoadMoreRecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Container of selected-person chips inside the popup; reassigned each time getSearchPop
     * builds a popup, so chips added earlier go away with the old popup.
     */
    private LinearLayout mLinearLayout;
    private AutoNextLineLinearlayout categoryContainer;//分类容器
    /**
     * Replaced wholesale by wGetComTemplate; each entry's check flag records whether its category
     * chip is selected.
     */
    private List<TemplateEntity> dataList = new ArrayList<TemplateEntity>();//分类数据

    private LinearLayout llytEmpty;//空数据占位视图

    private TextView lemptyView, tvEmptyTip;
    /**
     * Sent as "mType" in every query and as the "type" extra to search and detail screens; "2"
     * changes the title and "1" hides the initiator row.
     */
    private String state;//收件箱和发件箱的标识
    /**
     * Next page for fillNextData to request. fillData always loads page 1 and then sets this to
     * 2, so the next load-more asks for page 2.
     */
    public int currentPage = 1;//当前页码
    /**
     * Keys written by the confirm button are mSDate, mEDate, sCtmIds, mReaded and mPersonIds;
     * every entry is copied into each page query.
     */
    public Map<String, String> filterCons = new HashMap<>();//筛选条件数据容器

    /**
     * Runs on the shared thread pool; a null or empty result leaves dataList as it was and builds
     * no chips, and any exception is printed and swallowed.
     */
    Runnable wGetComTemplate = new Runnable() {
        @Override
        public void run() {
            try {
                List<TemplateEntity> templates = BzJobLog.wGetComTemplate("", "", true);
                // Only a non-empty list replaces dataList, because setup would otherwise have
                // nothing to lay out.
                if (templates != null && templates.size() > 0) {
                    dataList = templates;
                    updateView();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Sync and template fetch are queued before initUI but run on pool threads, so the first
     * visible load normally comes from the refresh posted in initUI.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudjoblog_list);

        Intent isGetIntent = getIntent();
        // getStringExtra returns null when the extra is absent, and null then flows into mType and
        // into the title checks.
        state = isGetIntent.getStringExtra("state");
        synDataHandle();//同步数据库
        NDApp.threadPool.submit(wGetComTemplate);//请求分类

        initUI();//初始化视图
    }


    /**
     * Loads page 1 on whatever thread calls it, then moves every view and adapter change onto the
     * UI thread. It is called from onRefresh, from the sync thread and from popup buttons.
     */
    private void fillData() {
        Map<String, Object> queryParam = new HashMap<String, Object>();
        queryParam.put("mType", state);
        // Page 1 is hard-coded, which makes this a full reload rather than an append.
        queryParam.put("iPageIndex", 1);// 第几页
        // Filter keys never clash with mType or iPageIndex, so they only add conditions.
        for (Map.Entry<String, String> entry : filterCons.entrySet()) {
            queryParam.put(entry.getKey(), entry.getValue());
        }
        final List<RepWorklog> mData = BizDatabaseHelper.getInstance(this).queryAcData(queryParam);
        //主线程加载UI
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The placeholder follows the result of this load alone; for example, an empty
                // page 1 shows it even when an earlier load had rows.
                if (Helper.isNotEmpty(mData)) {
                    llytEmpty.setVisibility(View.GONE); //隐藏占位图
                } else {
                    llytEmpty.setVisibility(View.VISIBLE);
                }
                if (Utils.notEmpty(mData)) {
                    // Keeps the first worklog seen for each person id; personMap is never cleared,
                    // so people from earlier loads stay available as quick picks.
                    for (RepWorklog hh : mData) {
                        String persointId = hh.getPersonId() + "";
                        if (personMap.get(persointId) == null) {
                            personMap.put(persointId, hh);
                        }
                    }
                    // Called only when rows came back, so an empty load leaves the quick-pick
                    // names as they were.
                    upView();
                }

                //数据加载完毕
                if (mAdapter != null) {
                    // Swaps in the new list without rebuilding the adapter; mData becomes the list
                    // that fillNextData later appends to.
                    mAdapter.dataList = mData;
                } else {
                    mAdapter = new JobLogAdapter(JobLogListActivity.this, mData, state);
                    mRecyclerView.setAdapter(mAdapter);
                }
                currentPage = 2;
                mSwipeRefreshLayout.setRefreshing(false);
                mRecyclerView.notifyRefreshAllDataFinish(); //告诉组件数据加载完毕
                //重置筛选条件显示
                if(filterCons.size()<=0){
                    delConditions.setVisibility(View.GONE);
                    tvConditions.setText(getResources().getString(R.string.cloudLog_cardPage_filter_title_all));
                }
            }
        });

    }

    /**
     * Requests the page held in currentPage. It advances the page only when rows come back, so an
     * empty page can be asked for again on the next load-more.
     */
    private void fillNextData() {
        Map<String, Object> queryParam = new HashMap<String, Object>();
        queryParam.put("mType", state);
        // After fillData this is 2; each non-empty page bumps it, e.g. pages 2 and 3 returning
        // rows leave it at 4.
        queryParam.put("iPageIndex", currentPage);// 第几页
        for (Map.Entry<String, String> entry : filterCons.entrySet()) {
            queryParam.put(entry.getKey(), entry.getValue());
        }
        final List<RepWorklog> mData = BizDatabaseHelper.getInstance(this).queryAcData(queryParam);
        //主线程加载UI
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty or null page is read as the end of the data rather than as an error.
                if (Helper.isNotEmpty(mData)) {
                    //数据加载完毕
                    currentPage++;
                    // Relies on fillData having set mAdapter first; the new rows go into the
                    // adapter's own list.
                    mAdapter.dataList.addAll(mData);
                    mRecyclerView.notifyRefreshAllDataFinish(); //告诉组件数据加载完毕
                } else {
                    //没有更多数据的情况
                    mRecyclerView.notifyNoMoreInfo();
                    // Shown on each load-more that returns nothing, not just the first.
                    ToastHelper.displayToastShort(JobLogListActivity.this, getResources().getString(R.string.joblog_no_more_data));//提示没有更多
                }
            }
        });

    }

    /**
     * Binds list, refresh and header views, builds the filter popup once, and schedules the first
     * load.
     */
    private void initUI() {


        llytEmpty = (LinearLayout) findViewById(R.id.llyt_empty);
        tvEmptyTip = (TextView) findViewById(R.id.tvEmptyTip);
        mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.rv_job_data);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_job_list_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.joblog_text_blue);
        // Posting defers the first refresh until the view is attached, so the spinner shows and
        // fillData runs on the UI thread.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
        // Load-more and pull-to-refresh both end in this activity's own callbacks, fillNextData
        // and fillData.
        mRecyclerView.setOnLoadMoreListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        btn_search= (ImageView) findView(R.id.btn_search);
        tvTitle= (TextView) findView(R.id.tv_title);
        tvConditions= (TextView) findView(R.id.tv_conditions);
        delConditions= (ImageView) findView(R.id.del_conditions);
        btn_search.setOnClickListener(this);
        //筛选
        View pop_view = getLayoutInflater().inflate(R.layout.cloudjoblog_screening, null);
        // The popup is built here so its views, including categoryContainer and name1 to name4,
        // exist before the background template fetch or upView touches them.
        pop = getSearchPop(pop_view);
        tv_filter = (TextView) findView(R.id.tv_filter);
        tv_filter.setOnClickListener(this);
        View viewById = findView(R.id.btn_ationbar_back);
        viewById.setOnClickListener(this);

        // Only state "2" changes the title; any other value keeps the layout's default.
        if ("2".equals(state)){
            tvTitle.setText(getResources().getString(R.string.cloudLog_cardPage_nav_title_IReceive));
        }
    }


    /**
     * Handles the people picker started with request code 1 from the popup's head icon; other
     * request codes and cancelled results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The picker returns an ArrayList of OrgPeople under "result"; the cast assumes that type.
        if(resultCode == RESULT_OK && 1 == requestCode){
            ArrayList<OrgPeople> orgPeople = (ArrayList<OrgPeople>) data.getSerializableExtra("result");

            for (OrgPeople people:orgPeople
                 ) {
               // 人员id
                String personId=people.getPersonId()+"";
                // 头像链接
                long uc= PeopleDao.getUcIdByPId(people.getComId(),people.getPersonId());
                // Avatar URL is requested at size 80 for the UC id looked up from company id and
                // person id.
                String avaterUrl = UCManager.getInstance().getAvatarWithUid(uc, null, 80);

                // Adds a chip only when the person is not already chosen (missing or empty name),
                // so picking someone twice adds no second chip.
                if(map.get(personId)==null||"".equals(map.get(personId))){
                    addView(personId,people.getSPersonName(),avaterUrl);
                }


            }
        }

    }

    /**
     * Dispatches three buttons by view id; other ids fall through and do nothing.
     */
    @Override
    public void onClick(View v) {
        int vId=v.getId();
        if(vId==R.id.btn_ationbar_back){
            // Returns RESULT_OK with the launching intent unchanged before finishing.
            Intent intent = getIntent();
            setResult(RESULT_OK,intent);
            finish();
        }else if(vId==R.id.tv_filter){
            // The filter button stays highlighted while the popup is open; the dismiss listener
            // turns it back to its blue text.
            tv_filter.setSelected(true);
            tv_filter.setTextColor(getResources().getColor(R.color.joblog_wite));
            pop.setFocusable(true);
            pop.setOutsideTouchable(true);

            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                    tv_filter.setSelected(false);
                    tv_filter.setTextColor(getResources().getColor(R.color.joblog_text_blue));
                }
            });
            // Anchored below btn_view; focusable plus outside-touchable lets a tap outside close
            // the popup and fire the dismiss listener.
            pop.showAsDropDown(findViewById(R.id.btn_view));
        }else if(vId==R.id.btn_search){
            // The search screen gets the same mailbox state under "type".
            Intent intent=new Intent(getApplication(), JoblogSearchActivity.class);
            intent.putExtra("type",state);
            startActivity(intent);
        }

    }

    //日志分类
    void setup() {

        // Builds one toggle chip per template into categoryContainer. Up to five categories get
        // content height; six or more are capped at 300dp, e.g. 8 templates give a 300dp box.
        // Existing children are not removed first, so it expects a fresh container.
        LinearLayout.LayoutParams params;
        if(dataList.size()<6){
            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }else {
            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    Utils.dip2px(this,300));
        }
        // Each chip's index is captured so its click flips the matching template's check flag.
        for (int i = 0; i < dataList.size(); i++) {
            final TemplateEntity templateEntity=dataList.get(i);
            View itemView = getLayoutInflater().inflate(R.layout.cloudjoblog_category_item, null);
            final TextView tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvName.setText(templateEntity.getSName());
            final int finalI = i;
            tvName.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Selected state and text color mirror each other; white means selected.
                    if (tvName.isSelected()) {
                        tvName.setSelected(false);
                        tvName.setTextColor(getResources().getColor(R.color.joblog_text));
                    } else {
                        tvName.setSelected(true);
                        tvName.setTextColor(getResources().getColor(R.color.joblog_wite));
                    }
                   // The flag flips independently of the view state. Both start unselected after
                   // setup, so they stay in step.
                   if(dataList.get(finalI).isCheck()){
                       dataList.get(finalI).setCheck(false);
                   }else {
                       dataList.get(finalI).setCheck(true);
                   }
                }
            });
            // Chips go into whichever container the current popup owns.
            categoryContainer.addView(itemView);
        }
        // Height is applied to the container, not to each chip.
        categoryContainer.setLayoutParams(params);
    }

    //主线程分类数据
    void updateView() {
        // Lets the template fetch on a pool thread build chips on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setup();
            }
        });
    }

    //筛选条件
    private PopupWindow getSearchPop(View v) {
        // Full-screen popup; every listener set below closes over this popup's views, so
        // rebuilding the popup resets all filter widgets to defaults.
        final PopupWindow popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The background drawable is set so the outside-touch settings used in onClick can dismiss
        // the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        final TextView beginTime = (TextView) v.findViewById(R.id.begin_time);
        final TextView endTime = (TextView) v.findViewById(R.id.end_time);
        TextView time_title= (TextView) v.findViewById(R.id.time_title);

        final TextView oneWeek = (TextView) v.findViewById(R.id.one_week);
        final TextView oneMonth = (TextView) v.findViewById(R.id.one_month);
        final TextView twoMonth = (TextView) v.findViewById(R.id.two_month);

        final TextView read = (TextView) v.findViewById(R.id.read);
        // The quick-pick name fields are replaced too, so upView fills the newest popup's copies.
        name1= (TextView) v.findViewById(R.id.name1);
        name2= (TextView) v.findViewById(R.id.name2);
        name3= (TextView) v.findViewById(R.id.name3);
        name4= (TextView) v.findViewById(R.id.name4);
        final TextView noread = (TextView) v.findViewById(R.id.noread);

        TextView avater_iv_cancel = (TextView) v.findViewById(R.id.iv_cancel);
        TextView iv_confirm = (TextView) v.findViewById(R.id.iv_confirm);

        mLinearLayout = (LinearLayout) v.findViewById(R.id.users);
        tv_fqr= (LinearLayout) v.findViewById(R.id.tv_fqr);

        // Initiator filtering is hidden for state "1"; other states show it.
        if("1".equals(state)){
            tv_fqr.setVisibility(View.GONE);
        }

        ImageView headPerson= (ImageView) v.findViewById(R.id.headPerson);

        // Assigned here so setup has a container even before templates arrive.
        categoryContainer = (AutoNextLineLinearlayout) v.findViewById(R.id.category_container);
        // The placeholder text doubles as the "no date chosen" marker that the confirm button
        // compares against.
        beginTime.setText(getResources().getString(R.string.cloudLog_cardPage_filter_title_pleaseSelect));
        endTime.setText(getResources().getString(R.string.cloudLog_cardPage_filter_title_pleaseSelect));
        //默认一周时间选中
        oneWeek.setSelected(true);
        // One week starts selected; with it selected, confirm writes no date keys.
        oneWeek.setTextColor(getResources().getColor(R.color.joblog_wite));
        // Picking a start date cancels all preset ranges, whose button state the confirm handler
        // reads.
        beginTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oneWeek.setSelected(false);
                oneMonth.setSelected(false);
                twoMonth.setSelected(false);
                oneWeek.setTextColor(getResources().getColor(R.color.joblog_text));
                oneMonth.setTextColor(getResources().getColor(R.color.joblog_text));
                twoMonth.setTextColor(getResources().getColor(R.color.joblog_text));
                // The date screen is passed its bound, an empty other bound and the TextView to
                // fill through static fields of JoblogDateActity, not intent extras.
                JoblogDateActity.endTime= endTime.getText().toString();
                JoblogDateActity.bgTime="";
                JoblogDateActity.tvTime = beginTime;
                Intent intent = new Intent(getApplication(), JoblogDateActity.class);
                startActivity(intent);
            }
        });

        // Mirror of the start-date handler: the current start text becomes the bound and the end
        // TextView becomes the target.
        endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oneWeek.setSelected(false);
                oneMonth.setSelected(false);
                twoMonth.setSelected(false);
                oneWeek.setTextColor(getResources().getColor(R.color.joblog_text));
                oneMonth.setTextColor(getResources().getColor(R.color.joblog_text));
                twoMonth.setTextColor(getResources().getColor(R.color.joblog_text));
                JoblogDateActity.bgTime= beginTime.getText().toString();
                JoblogDateActity.tvTime = endTime;
                JoblogDateActity.endTime="";
                Intent intent=new Intent(getApplication(), JoblogDateActity.class);
                startActivity(intent);
            }
        });

        //一周
        oneWeek.setOnClickListener(new View.OnClickListener() {
            // Toggles the one-week preset; selecting it also resets both dates to the placeholder
            // and clears the other presets.
            @Override
            public void onClick(View v) {
                if (oneWeek.isSelected()) {
                    oneWeek.setSelected(false);
                    oneWeek.setTextColor(getResources().getColor(R.color.joblog_text));
                } else {
                    // Clearing the dates keeps the confirm handler from sending a custom range the
                    // user can no longer see.
                    beginTime.setText(getResources().getString(R.string.cloudLog_cardPage_filter_title_pleaseSelect));
                    endTime.setText(getResources().getString(R.string.cloudLog_cardPage_filter_title_pleaseSelect));
                    oneWeek.setSelected(true);
                    oneMonth.setSelected(false);
                    twoMonth.setSelected(false);
                    oneWeek.setTextColor(getResources().getColor(R.color.joblog_wite));
                    oneMonth.setTextColor(getResources().getColor(R.color.joblog_text));
                    twoMonth.setTextColor(getResources().getColor(R.color.joblog_text));
                }
            }
        });
        //一个月
        oneMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting the one-month preset fills real dates, so confirm sends them as a
                // custom range.
                if (oneMonth.isSelected()) {
                    oneMonth.setSelected(false);
                    oneMonth.setTextColor(getResources().getColor(R.color.joblog_text));
                } else {
                    oneWeek.setSelected(false);
                    oneMonth.setSelected(true);
                    twoMonth.setSelected(false);
                    oneMonth.setTextColor(getResources().getColor(R.color.joblog_wite));
                    oneWeek.setTextColor(getResources().getColor(R.color.joblog_text));
                    twoMonth.setTextColor(getResources().getColor(R.color.joblog_text));

                    beginTime.setText(DateUtils.getLastMonth());
                    // End date is today in yyyy-MM-dd, the same format that compareData and the
                    // query get.
                    endTime.setText(sdf.format(new Date()));
                }

            }
        });
        //较长时间段（起始时间取三个月前）
        twoMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as one month, but the start comes from DateUtils.getLastThreeMonth.
                if (twoMonth.isSelected()) {
                    twoMonth.setSelected(false);
                    twoMonth.setTextColor(getResources().getColor(R.color.joblog_text));
                } else {
                    oneWeek.setSelected(false);
                    oneMonth.setSelected(false);
                    twoMonth.setSelected(true);
                    twoMonth.setTextColor(getResources().getColor(R.color.joblog_wite));
                    oneWeek.setTextColor(getResources().getColor(R.color.joblog_text));
                    oneMonth.setTextColor(getResources().getColor(R.color.joblog_text));

                    beginTime.setText(DateUtils.getLastThreeMonth());
                    endTime.setText(sdf.format(new Date()));
                }
            }
        });

        // Read and unread are mutually exclusive, but both may be off, which means no read filter.
        read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (read.isSelected()) {
                    read.setSelected(false);
                    read.setTextColor(getResources().getColor(R.color.joblog_text));
                } else {
                    // Selecting read clears unread first so at most one is ever sent.
                    noread.setSelected(false);
                    read.setSelected(true);
                    read.setTextColor(getResources().getColor(R.color.joblog_wite));
                    noread.setTextColor(getResources().getColor(R.color.joblog_text));
                }
            }
        });
        noread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noread.isSelected()) {
                    noread.setSelected(false);
                    noread.setTextColor(getResources().getColor(R.color.joblog_text));
                } else {
                    read.setSelected(false);
                    noread.setSelected(true);
                    noread.setTextColor(getResources().getColor(R.color.joblog_wite));
                    read.setTextColor(getResources().getColor(R.color.joblog_text));
                }
            }
        });

        //请求人头像筛选
        headPerson.setOnClickListener(new View.OnClickListener() {
            // Opens the shared people picker in multi-select mode; its result comes back in
            // onActivityResult with request code 1.
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getApplication(), CoOrgPeopleChoiceActivity.class);
                intent.putExtra("multiple_choice", true);
                // Lists the person columns the picker should load.
                intent.putExtra("org_people_columns", new String[] {
                        "SPersonName",
                        "LUcPeocode","PersonId","SFirstSpell",
                        "LState",
                        "LUserRight","LDepCode"});
                startActivityForResult(intent, 1);

            }
        });
        // Resets every filter and reloads. The listener lives in the popup builder but acts on
        // header views bound in initUI.
        delConditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清空筛选条件
                delConditions.setVisibility(View.GONE);
                tvConditions.setText(getResources().getString(R.string.cloudLog_cardPage_filter_title_all));
                // filterCons and map are cleared before the new popup is built, so no earlier
                // choice leaks into the query or the chips.
                filterCons.clear();
                map.clear();
                // A fresh popup discards the old widgets' selected states, including chips and
                // date texts.
                View pop_view = getLayoutInflater().inflate(R.layout.cloudjoblog_screening, null);
                pop = getSearchPop(pop_view);
                // Template flags must be cleared before setup, because new chips start unselected.
                if(dataList!=null){
                    for (TemplateEntity t:dataList
                         ) {
                        if (t.isCheck()){
                            t.setCheck(false);
                        }
                    }
                }
                // Rebuilds category chips in the new, empty container.
                setup();
                // Refills the quick-pick names in the new popup from personMap, which is kept.
                upView();
                // Reset before the reload; fillData then leaves load-more at page 2.
                currentPage=1;
                // Runs the page-1 query right away, on the UI thread that handled the click.
                fillData();

            }
        });
        // Cancel closes the popup without touching filterCons, so the last confirmed filter stays
        // active.
        avater_iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Turns the popup's widgets into filterCons entries and a header summary, then reloads
        // page 1. Each optional part is put when chosen and removed when not.
        iv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both texts are either the placeholder or a yyyy-MM-dd date.
                String bT = beginTime.getText().toString();
                String eT = endTime.getText().toString();
                String conditions = "";
                if(getResources().getString(R.string.cloudLog_cardPage_filter_title_pleaseSelect).equals(bT) && !getResources().getString(R.string.cloudLog_cardPage_filter_title_pleaseSelect).equals(eT)){
                    bT="2000-01-01";
                }
                // A chosen start with an open end becomes today.
                if(!getResources().getString(R.string.cloudLog_cardPage_filter_title_pleaseSelect).equals(bT) && getResources().getString(R.string.cloudLog_cardPage_filter_title_pleaseSelect).equals(eT)){
                    eT=sdf.format(new Date());
                }

                // Both open gives 2000-01-01 to today, so compareData always gets two dates.
                if(getResources().getString(R.string.cloudLog_cardPage_filter_title_pleaseSelect).equals(bT)
                        && getResources().getString(R.string.cloudLog_cardPage_filter_title_pleaseSelect).equals(eT)){
                    bT="2000-01-01";
                    eT=sdf.format(new Date());
                }
                int res=DateUtils.compareData(eT,bT);
                // Only results 1 and 0 are accepted; any other result skips all filter updates and
                // shows the date-order toast.
                if(res==1||res==0) {
                    //定制时间查询
                    if (!oneWeek.isSelected()) {
                        // Written only when the one-week preset is off.
                        filterCons.put("mSDate", bT);
                        filterCons.put("mEDate", eT);

                        // The header shows "- " instead of 2000-01-01 for an open start.
                        if("2000-01-01".equals(bT)){
                            bT="- ";
                        }
                        conditions =bT + getResources().getString(R.string.cloudLog_cardPage_filter_title_to) + eT;

                    }
                    //日志分类选中类型
                    String bg="";
                    // Builds comma-joined template ids for the query and names for the header.
                    String sCtms = "";
                    for (TemplateEntity t:dataList
                            ) {
                        if(t.isCheck()){
                            sCtms+=t.getCtmId()+",";
                            bg+=t.getSName()+",";
                        }

                    }
                    if(!"".equals(sCtms)){
                        // Drops the trailing comma, e.g. checked ids 3 and 7 give "3,7," then
                        // "3,7".
                        sCtms=sCtms.substring(0,sCtms.length()-1);
                        bg=bg.substring(0,bg.length()-1);
                        conditions+=" "+bg;
                        filterCons.put("sCtmIds", sCtms);
                    }else {
                        // Removing the key undoes any category filter from an earlier confirm.
                        filterCons.remove("sCtmIds");
                    }
                    //已读未读
                    String bReaded="";
                    // mReaded becomes "1" for read or "0" for unread; exclusivity means at most
                    // one branch runs.
                    if (read.isSelected()) {
                        bReaded = "1";
                        conditions+=" "+ getResources().getString(R.string.cloudLog_cardPage_filter_title_Read);
                    }
                    if (noread.isSelected()) {
                        bReaded = "0";
                        conditions+=" "+ getResources().getString(R.string.cloudLog_cardPage_filter_title_Unread);
                    }
                    if (!"".equals(bReaded)) {
                        filterCons.put("mReaded", bReaded);
                    }else {
                        filterCons.remove("mReaded");
                    }
                    //人
                String sPersonIds="";
                // Ids and names are joined in map order, which HashMap does not fix, so header
                // order may vary.
                String personNames="";

                for (Map.Entry<String, String> entry : map.entrySet()) {
                    sPersonIds+=entry.getKey()+",";
                    personNames+=entry.getValue()+",";
                }

                    // An empty map means no person filter and clears any earlier one.
                    if(!"".equals(sPersonIds)){
                        sPersonIds=sPersonIds.substring(0,sPersonIds.length()-1);
                        personNames=personNames.substring(0,personNames.length()-1);
                        conditions+=" "+getResources().getString(R.string.cloudLog_cardPage_filter_title_ponsor)+"："+personNames;
                        filterCons.put("mPersonIds", sPersonIds);
                    }else {
                        filterCons.remove("mPersonIds");
                    }


                    // Resetting before fillData keeps the page counter consistent with the fresh
                    // page-1 load.
                    currentPage = 1;
                    fillData();

                }else {
                    // Shown instead of reloading; filterCons keeps its previous contents.
                    ToastHelper.displayToastLong(JobLogListActivity.this,
                            getResources().getString(R.string.cloudLog_filter_startdate_must_earlier_than_enddate));
                }
                // The popup closes on both valid and rejected input.
                popupWindow.dismiss();
                // A rejected range leaves the header as it was.
                if(res!=1&&res!=0){
                    return;
                }
                //标题更新筛选
                if(!"".equals(conditions)){
                   // The summary is cut to 30 characters to fit the header.
                   if (conditions.length()>30){
                       conditions=conditions.substring(0,30);
                   }
                    // A non-empty summary shows the clear button, which undoes all of these
                    // filters.
                    tvConditions.setText(conditions);
                    delConditions.setVisibility(View.VISIBLE);
                }else {
                    tvConditions.setText(getResources().getString(R.string.cloudLog_cardPage_filter_title_all));
                    delConditions.setVisibility(View.GONE);
                }
            }
        });
        return popupWindow;
    }

    /**
     * Quick-pick name fields in the popup; up to four are filled by upView.
     */
    TextView name1,name2,name3,name4;//可快捷选择的日志发起人姓名
    Map<String, RepWorklog> personMap = new HashMap<>();//属性名(personId)和属性值(worklog)的map值
    /**
     * Formats today's date as yyyy-MM-dd for end dates.
     */
    SimpleDateFormat sdf =  new SimpleDateFormat("yyyy-MM-dd");
    //更新人
    void upView(){
        // Fills up to four quick-pick names from personMap on the UI thread; tapping one adds that
        // person as a chip unless already chosen.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // i counts filled slots; the break at 3 stops after the fourth entry, e.g. six
                // people fill name1 to name4 only.
                int i=0;
                // HashMap order decides which people reach the four slots.
                for(  Map.Entry<String, RepWorklog> entry : personMap.entrySet()){
                    final String personName = entry.getValue().getPersonName();
                    final String personId = entry.getValue().getPersonId()+"";
                    // Avatar lookup happens per entry here so each click handler can capture its
                    // own URL.
                    long uc= PeopleDao.getUcIdByPId(entry.getValue().getComId(),entry.getValue().getPersonId());
                     final String avaterUrl = UCManager.getInstance().getAvatarWithUid(uc, null, 80);


                    // Each slot gets its own listener; the four branches differ only in which
                    // TextView they use.
                    if(i==0){
                        name1.setVisibility(View.VISIBLE);
                        name1.setText(entry.getValue().getPersonName());
                    name1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A person already in map gets a toast instead of a second chip.
                            if(map.get(entry.getValue().getPersonId()+"")!=null){
                                ToastHelper.displayToastLong(JobLogListActivity.this,
                                        getResources().getString(R.string.cloudLog_cardPage_has_people));

                            }else {
                                // addView puts the same pair into map, so the entry ends up
                                // identical either way.
                                map.put(personId, personName);
                                addView(personId, personName, avaterUrl);
                            }
                        }
                    });
                    }else if(i==1){
                        name2.setVisibility(View.VISIBLE);
                        name2.setText(entry.getValue().getPersonName());
                        name2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(map.get(entry.getValue().getPersonId()+"")!=null){
                                    ToastHelper.displayToastLong(JobLogListActivity.this,
                                            getResources().getString(R.string.cloudLog_cardPage_has_people));

                                }else {
                                    map.put(personId, personName);
                                    addView(personId, personName, avaterUrl);
                                }
                            }
                        });
                    }else if(i==2){
                        name3.setVisibility(View.VISIBLE);
                        name3.setText(entry.getValue().getPersonName());
                        name3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(map.get(entry.getValue().getPersonId()+"")!=null){
                                    ToastHelper.displayToastLong(JobLogListActivity.this,
                                            getResources().getString(R.string.cloudLog_cardPage_has_people));

                                }else {
                                    map.put(personId, personName);
                                    addView(personId, personName, avaterUrl);
                                }
                            }
                        });
                    }else if(i==3){
                        name4.setVisibility(View.VISIBLE);
                        name4.setText(entry.getValue().getPersonName());
                        name4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(map.get(entry.getValue().getPersonId()+"")!=null){
                                    ToastHelper.displayToastLong(JobLogListActivity.this,
                                            getResources().getString(R.string.cloudLog_cardPage_has_people));

                                }else {
                                    map.put(personId, personName);
                                    addView(personId, personName, avaterUrl);
                                }
                            }
                        });
                    }
                    // Stopping here keeps i from going past the last slot.
                    if(i==3){
                        break;
                    }
                    i++;
                }
            }
        });
    }
    /**
     * Person ids chosen in the filter popup mapped to their names; confirm turns the keys into
     * mPersonIds.
     */
    Map<String, String> map = new HashMap<>();//属性名(personId)和属性值(personName)的map值
    /**
     * Records the person in map and appends a chip with avatar, name and delete button to the
     * current popup's mLinearLayout.
     */
    void addView(final String petsonId, final String personName, String avaterUrl){
        // Putting first means a chip's existence always matches an entry in map.
        map.put(petsonId,personName);
        final View itemView = LayoutInflater.from(getBaseContext()).inflate(R.layout.cloudjoblog_item_person, null);
        RoundImageView head = (RoundImageView) itemView.findViewById(R.id.head);
        ImageView del = (ImageView) itemView.findViewById(R.id.del);
        LinearLayout personView= (LinearLayout) itemView.findViewById(R.id.personview);
        TextView person = (TextView) itemView.findViewById(R.id.person);
        // The avatar is loaded into the round image view from the given URL.
        ProjectHelper.displayUserAvater(JobLogListActivity.this,avaterUrl,head);
        person.setText(personName);
        // Delete removes both the chip and its map entry, so the next confirm drops that person
        // from the filter.
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLinearLayout.removeView(itemView);

                // Scans for the key before removing it; a missing id removes nothing.
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    if (entry.getKey().equals(petsonId)) {
                        // The break right after remove is needed: continuing the loop after
                        // changing the map would throw ConcurrentModificationException.
                        map.remove(petsonId);
                        break;
                    }
                }
            }
        });
        // Chips are added in the order chosen.
        mLinearLayout.addView(itemView);

    }


    /**
     * Pull-to-refresh and the posted first load both reload page 1 on the UI thread.
     */
    @Override
    public void onRefresh() {
        fillData();
    }

    /**
     * Marks an unread log as read locally and in the database, then opens its detail screen.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Only "0" counts as unread; other values skip the update.
        if ("0".equals(mAdapter.dataList.get(position).getBReaded())){
            //未读转已读
            BizDatabaseHelper.getInstance(this).updateByWrkId(mAdapter.dataList.get(position).getWrkId(),state);
            // Updating the in-memory row means the list shows it as read without a reload.
            mAdapter.dataList.get(position).setBReaded("1");
            mAdapter.notifyDataSetChanged();
        }
        //列表跳转详情
        Intent intent = new Intent(getApplication(), JoblogDetailActivity.class);
        // The detail screen gets the work-log id as a string under "jId" plus the mailbox state.
        intent.putExtra("jId", mAdapter.dataList.get(position).getWrkId()+"");
        intent.putExtra("type", state);
        startActivity(intent);
    }


    /**
     * Load-more runs fillNextData on the thread that delivers the callback.
     */
    @Override
    public void onRecyclerLoadMore() {
        fillNextData();
    }

    //首次同步数据
    void synDataHandle() {

        // Sync runs on the shared pool; a true result triggers a page-1 reload so the list shows
        // the synced rows, and false leaves the list as it is.
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                    if(DBSynDataUtil.synDataHandle(JobLogListActivity.this,state)){
                        fillData();
                    }

            }
        });

    }
}
