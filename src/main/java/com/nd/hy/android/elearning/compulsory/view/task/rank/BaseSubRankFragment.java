/*
 * Shows a user's study-rank page for one weekly or monthly period: rank-change rows for company,
 * department and job level, plus a three-line chart of average study hours. afterCreate sets the
 * period, binds views, shows a loading state, then starts two local database loaders and two
 * remote API calls that all take reportPeriod as their filter or argument. The loaders call back
 * through rankChangeListener and reportListener, which fill the rows or rebuild the chart. Remote
 * failures go through errorCount and isNetworkError into a delayed error panel with a retry link
 * that re-runs the remote calls.
 */
package com.nd.hy.android.elearning.compulsory.view.task.rank;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.elearning.compulsory.data.excption.BizException;
import com.nd.hy.android.elearning.compulsory.data.model.RankChangeinfo;
import com.nd.hy.android.elearning.compulsory.data.model.RankReportInfo;
import com.nd.hy.android.elearning.compulsory.view.base.BaseFragment;
import com.nd.hy.android.elearning.compulsory.view.task.rank.list.TaskRankListActivity;
import com.nd.hy.android.elearning.compulsory.view.utils.AnalyticsUtils;
import com.nd.hy.android.elearning.compulsory.view.utils.DbBasicListLoader;
import com.nd.hy.android.elearning.compulsory.view.utils.FastClickUtils;
import com.nd.hy.android.elearning.compulsory.view.utils.TimeFormat;
import com.nd.hy.android.elearning.compulsory.view.utils.UCManagerUtil;
import com.nd.hy.android.elearning.compulsory.view.widget.RankChangeRelativeLayout;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import retrofit.RetrofitError;

import rx.functions.Action1;

/**
 * One class serves both periods; the StudyReportType stored in the arguments decides every
 * period-dependent branch below.
 */
public class BaseSubRankFragment extends BaseFragment implements View.OnClickListener {

    public enum StudyReportType {
        WEEK, MONTH
    }

    private LineChartData chartData;

    /**
     * When true, renderChart also paints each line's points in that line's color.
     */
    private boolean usePointColor;

    RankChangeRelativeLayout companyRankLayout;

    RankChangeRelativeLayout departmentRankLayout;

    RankChangeRelativeLayout levelRankLayout;

    /**
     * Last list delivered by the rank-change loader; it is stored even when the views are gone.
     */
    List<RankChangeinfo> rankChanges;

    RelativeLayout emptyContainer;

    TextView emptyText;

    ProgressBar loadingBar;

    ImageView statusIcon;

    TextView retryText;

    View departmentDivider;

    View companyDivider;

    View levelDivider;

    /**
     * Set only by the rank-change error handler; picks the network or the generic error text in
     * showErr.
     */
    boolean isNetworkError;

    /**
     * Read under the same "report_type" key that newInstance writes into the arguments.
     */
    @Restore("report_type") StudyReportType type;

    private int weekCount = 7;

    private int monthCount = 30;

    int lineCount = 3;

    private int maxValue = 70;

    LineChartView chartView;

    /**
     * Hours per line and per day, indexed [line][day]: 3x7 for the week and 3x30 for the month;
     * fillChartData replaces the array on each load, so old values never carry over.
     */
    float[][] weekHours = new float[lineCount][weekCount];
    float[][] monthHours = new float[lineCount][monthCount];

    /**
     * 1 for WEEK and 2 for MONTH; used as the database filter value, the API argument and the
     * switch for chart sizes.
     */
    int reportPeriod = 1;

    /**
     * Reset to 0 when remotRankchange starts and raised on each failure; an empty local rank list
     * shows the error panel only while it is above 0.
     */
    private int errorCount = 0;

    /**
     * Receives RankChangeinfo rows from the database loader started in initLocalRankchangeData.
     */
    IUpdateListener<List<RankChangeinfo>> rankChangeListener = new IUpdateListener<List<RankChangeinfo>>() {
        @Override
        public void onUpdate(List<RankChangeinfo> rankChangeinfos) {
            onRankChangeLoaded(rankChangeinfos);
        }

        public void onRankChangeLoaded(List<RankChangeinfo> rankChangeinfos) {
            // Kept before the view check so the latest list is on hand even if the fragment has no
            // views yet.
            rankChanges = rankChangeinfos;
            if (getActivity() == null || companyRankLayout == null) {
                return;
            }
            // All three rows and dividers are hidden first, and setViewData then shows only the
            // rank types present in the list, so a type missing from a later load does not stay on
            // screen.
            if (rankChangeinfos != null && !rankChangeinfos.isEmpty()) {
                hideEmptyView();
                companyRankLayout.setVisibility(View.GONE);
                departmentRankLayout.setVisibility(View.GONE);
                levelRankLayout.setVisibility(View.GONE);
                departmentDivider.setVisibility(View.GONE);
                companyDivider.setVisibility(View.GONE);
                levelDivider.setVisibility(View.GONE);
                for (RankChangeinfo rankChangeinfo : rankChangeinfos) {
                    setViewData(rankChangeinfo);
                }
            } else if (errorCount > 0) {
                // With an empty or null list and no remote failure yet, the loading state stays as
                // it is.
                showErr(isNetworkError); // 只有错过一次才展示
            }
        }
    };


    IUpdateListener<List<RankReportInfo>> reportListener = new IUpdateListener<List<RankReportInfo>>() {
        @Override
        public void onUpdate(List<RankReportInfo> rankReportInfos) {
            onReportLoaded(rankReportInfos);
        }

        // Receives RankReportInfo rows from the loader started in initLocalStudyRankReportData.
        public void onReportLoaded(List<RankReportInfo> rankReportInfos) {
            if (chartView == null) {

            } else if (rankReportInfos == null || rankReportInfos.size() == 0) {
                // With no data the chart is drawn with empty lines, so only the axes and grid
                // appear.
                renderChart(true);
            } else {
                // Order matters: fillChartData sets the hour arrays, maxValue and axis labels; the
                // viewport then reads the new maxValue, and renderChart reads the arrays and
                // labels.
                fillChartData(rankReportInfos);
                refreshViewport();
                renderChart(false);
            }

        }
    };

    /**
     * The type is put in the arguments under "report_type", the key the type field is restored
     * from.
     */
    public static BaseSubRankFragment newInstance(StudyReportType type) {
        BaseSubRankFragment fragment = new BaseSubRankFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("report_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_f_fra_task_rank_sub_page;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The period must be set first, because the loaders, remote calls and initView's
        // resetViewport all read reportPeriod.
        intData();
        initView();
        bindListener();
        // Loading is shown before any source starts; the panel is hidden later by hideEmptyView
        // when data arrives, or switched to the error text by showErr.
        showLoading();
        initLocalRankchangeData();
        initLocalStudyRankReportData();
        remoteStudyRankReport();
        remotRankchange();
    }

    /**
     * Resets the status panel to spinner plus waiting text, hiding the icon and retry link left by
     * an earlier error.
     */
    private void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
        emptyText.setText(R.string.ele_f_wait_for_loading);
        statusIcon.setVisibility(View.GONE);
        retryText.setVisibility(View.GONE);
    }

    /**
     * Posts the hide 300 ms later and checks activity and view again at that time, since the
     * fragment may be detached by then.
     */
    private void hideEmptyView() {

        // 有数据再隐藏状态栏
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && emptyContainer != null) {
                    emptyContainer.setVisibility(View.GONE);
                }
            }
        }, 300);

    }

    /**
     * Runs 350 ms later on a new Handler; it only fills the panel's spinner, text, icon and retry
     * link and leaves emptyContainer's visibility as it is, so the error is seen only while the
     * container has not been hidden.
     */
    protected void showErr(final boolean isNetWoriErr) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stops if the fragment has lost its activity or views during the delay.
                if (getActivity() == null || loadingBar == null) {
                    return;
                }
                loadingBar.setVisibility(View.INVISIBLE);
                SpannableStringBuilder builder;
                if (isNetWoriErr) {
                    builder = new SpannableStringBuilder(getActivity().getResources().getString(R.string.ele_f_net_work_err));
                    builder.append("\n");
                    SpannableString subtitle = new SpannableString(getActivity().getResources().getString(R.string.ele_f_seems_to_be_in_strange_place));
                    // The second line is drawn at 0.86 of the title size and in color4, under a
                    // title line.
                    subtitle.setSpan(new RelativeSizeSpan(0.86f), 0, subtitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    subtitle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color4)), 0, subtitle.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    builder.append(subtitle);
                    statusIcon.setImageResource(R.drawable.general_not_icon_network);
                } else {
                    builder = new SpannableStringBuilder(getActivity().getResources().getString(R.string.ele_f_load_fail));
                    builder.append("\n");
                    SpannableString subtitle = new SpannableString(getActivity().getResources().getString(R.string.ele_f_network_error_2));
                    subtitle.setSpan(new RelativeSizeSpan(0.86f), 0, subtitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    subtitle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color4)), 0, subtitle.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    builder.append(subtitle);
                    statusIcon.setImageResource(R.drawable.general_not_icon_loading);
                }
                // Text is title, newline, then the smaller subtitle; the icon shows a network or
                // loading image to match.
                emptyText.setText(builder);
                statusIcon.setVisibility(View.VISIBLE);
                retryText.setVisibility(View.VISIBLE);
            }
        }, 350);
    }


    /**
     * 根据报表类型确定周期
     */
    protected void intData() {
        // WEEK gives 1 and MONTH gives 2; any other value leaves reportPeriod at its default of 1.
        switch (type) {
            case WEEK:
                reportPeriod = 1;
                break;
            case MONTH:
                reportPeriod = 2;
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps within the FastClickUtils window are dropped, so one tap opens one list
        // screen.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }
        // The tag is the RankChangeinfo set in setViewData; a row that never received data has no
        // tag, so the rank branch does nothing for it.
        RankChangeinfo rankChangeinfo = (RankChangeinfo) v.getTag();
        int id = v.getId();
        // Opens the full rank list for the tapped scope, marked as the all-task rank, then logs an
        // analytics event named after the scope.
        if (id == R.id.rl_company || id == R.id.rl_department || id == R.id.rl_level) {
            if (rankChangeinfo != null && getActivity() != null) {
                Intent intent = new Intent(getActivity(), TaskRankListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_single_task_rank", false);
                bundle.putSerializable("all_task_rank_change_info", rankChangeinfo);
                intent.putExtras(bundle);
                startActivity(intent);

                if (v.getId() == R.id.rl_company)
                    AnalyticsUtils.eventRankDetail(getActivity(), getString(R.string.ele_f_rank_detail_company));
                else if (v.getId() == R.id.rl_department)
                    AnalyticsUtils.eventRankDetail(getActivity(), getString(R.string.ele_f_rank_detail_dept));
                else AnalyticsUtils.eventRankDetail(getActivity(), getString(R.string.ele_f_rank_detail_level));
            }
        } else if (id == R.id.tv_retry) {
            // Retry re-runs only the two remote calls; the local loaders started in afterCreate
            // are not restarted here.
            showLoading();
            remoteStudyRankReport();
            remotRankchange();
        }

    }

    //初始view
    protected void initView() {
        // Views are found by id rather than bound, and must exist before bindListener and the
        // listeners touch them.
        departmentDivider = getViewWithoutButterKnife(R.id.sp_rl_department);
        companyDivider = getViewWithoutButterKnife(R.id.sp_rl_company);
        levelDivider = getViewWithoutButterKnife(R.id.sp_rl_level);
        emptyContainer = (RelativeLayout) getViewWithoutButterKnife(R.id.vg_empty_container);
        emptyText = (TextView) getViewWithoutButterKnife(R.id.tv_empty);
        loadingBar = (ProgressBar) getViewWithoutButterKnife(R.id.pb_empty_loader);
        statusIcon = (ImageView) getViewWithoutButterKnife(R.id.iv_status);
        retryText = (TextView) getViewWithoutButterKnife(R.id.tv_retry);
        companyRankLayout = (RankChangeRelativeLayout) getViewWithoutButterKnife(R.id.rl_company);
        departmentRankLayout = (RankChangeRelativeLayout) getViewWithoutButterKnife(R.id.rl_department);
        levelRankLayout = (RankChangeRelativeLayout) getViewWithoutButterKnife(R.id.rl_level);
        chartView = (LineChartView) getViewWithoutButterKnife(R.id.line_chart);
        // Automatic viewport calculation, touch and zoom are turned off, so the chart always shows
        // the viewport set in resetViewport.
        chartView.setViewportCalculationEnabled(false);
        chartView.setInteractive(false);
        chartView.setZoomEnabled(false);
        // Sets the starting axis range from the default maxValue of 70 before any data arrives.
        resetViewport();
    }

    protected void bindListener() {
        companyRankLayout.setOnClickListener(this);
        departmentRankLayout.setOnClickListener(this);
        levelRankLayout.setOnClickListener(this);
        retryText.setOnClickListener(this);
    }

    /**
     * Maps the rank type to a row: 1 is company, 2 is department, 3 is job level; other types are
     * ignored. Each row gets its label, figures, its own number color and the info as click tag.
     */
    protected void setViewData(RankChangeinfo rankChangeinfo) {
        switch (rankChangeinfo.getRankType()) {
            case 1://全公司
                companyRankLayout.setVisibility(View.VISIBLE);
                companyDivider.setVisibility(View.VISIBLE);
                companyRankLayout.setTvName(getString(R.string.ele_f_all_company));

                setCommonDate(companyRankLayout, rankChangeinfo);
                companyRankLayout.setTvRankNumColor(getResources().getColor(R.color.color20));
                companyRankLayout.setTvChangeNumColor(getResources().getColor(R.color.color20));
                companyRankLayout.setTag(rankChangeinfo);

                break;
            case 2://全部门
                departmentRankLayout.setVisibility(View.VISIBLE);
                departmentDivider.setVisibility(View.VISIBLE);
                departmentRankLayout.setTvName(getString(R.string.ele_f_all_department));

                setCommonDate(departmentRankLayout, rankChangeinfo);
                departmentRankLayout.setTvRankNumColor(getResources().getColor(R.color.color16));
                departmentRankLayout.setTvChangeNumColor(getResources().getColor(R.color.color16));
                departmentRankLayout.setTag(rankChangeinfo);
                break;
            case 3://全职级
                levelRankLayout.setVisibility(View.VISIBLE);
                levelDivider.setVisibility(View.VISIBLE);
                levelRankLayout.setTvName(getString(R.string.ele_f_job_level));

                setCommonDate(levelRankLayout, rankChangeinfo);
                levelRankLayout.setTvRankNumColor(getResources().getColor(R.color.color14));
                levelRankLayout.setTvChangeNumColor(getResources().getColor(R.color.color14));
                levelRankLayout.setTag(rankChangeinfo);
                break;
        }

    }

    /**
     * Shared row text: user total through the people-count format, the rank number, and the change
     * shown as a size with an arrow and a word.
     */
    protected void setCommonDate(RankChangeRelativeLayout rlCompany, RankChangeinfo rankChangeinfo) {
        rlCompany.setTvNum(String.format(getString(R.string.ele_f_num_people), rankChangeinfo.getUserTotal()));
        rlCompany.setTvRankNum("" + rankChangeinfo.getRankNum());
        // A positive value is a rise and shows as is with the up arrow.
        if (rankChangeinfo.getUpOrDown() > 0) {//升
            rlCompany.setTvChangeNum("" + rankChangeinfo.getUpOrDown());
            rlCompany.setIvImageResource(R.drawable.elearning_task_icon_arrow1);
            rlCompany.setIvImageVisibility(View.VISIBLE);
            rlCompany.setTvChangeValue(getString(R.string.ele_f_up));
        } else if (rankChangeinfo.getUpOrDown() == 0) {
            // No change shows a dash and the keep word, with the arrow hidden.
            rlCompany.setTvChangeNum("—");
            rlCompany.setTvChangeValue(getString(R.string.ele_f_keep));
            rlCompany.setIvImageVisibility(View.GONE);
        } else {//降
            // A negative value is shown without its sign, e.g. -3 becomes "3" with the down arrow.
            rlCompany.setTvChangeNum("" + (rankChangeinfo.getUpOrDown() * -1));
            rlCompany.setIvImageResource(R.drawable.elearning_task_icon_arrow2);
            rlCompany.setIvImageVisibility(View.VISIBLE);
            rlCompany.setTvChangeValue(getString(R.string.ele_f_down));
        }
    }


    /**
     * Loads the stored rank changes for the current user and period; results arrive in
     * rankChangeListener.
     */
    protected void initLocalRankchangeData() {
        ProviderCriteria providerCriteria = new ProviderCriteria().addEq("userId", UCManagerUtil.INSTANCE.getUserId());
        providerCriteria.addEq("rank_change_type", reportPeriod);
        DbBasicListLoader<RankChangeinfo> loader = new DbBasicListLoader<>(RankChangeinfo.class, rankChangeListener,
                providerCriteria);
        // restartLoader drops any earlier loader under the same id, so a repeated call starts a
        // fresh query.
        getLoaderManager().restartLoader(genLoaderId(), null, loader);
    }


    /**
     * Asks the server for this period's rank changes and takes back an Integer count;
     * bindLifecycle ties the subscription to the fragment's lifecycle.
     */
    protected void remotRankchange() {
        // Cleared here so that only failures of this request make an empty local list show the
        // error panel.
        errorCount = 0;
        bindLifecycle(getDataLayer().getApiService().getRankChange(reportPeriod)).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                onRankChangeCount(integer);
            }

            public void onRankChangeCount(Integer integer) {
                // A count of 0 means no ranks exist, so the status panel is hidden and all rows
                // and dividers stay gone; any other count changes nothing here.
                if (integer == 0) {
                    hideEmptyView();
                    if (getActivity() == null || companyRankLayout == null) {
                        return;
                    }
                    companyRankLayout.setVisibility(View.GONE);
                    departmentRankLayout.setVisibility(View.GONE);
                    levelRankLayout.setVisibility(View.GONE);
                    departmentDivider.setVisibility(View.GONE);
                    companyDivider.setVisibility(View.GONE);
                    levelDivider.setVisibility(View.GONE);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onRankChangeError(throwable);
            }

            // Logs the message, shows it to the user, and records the failure for
            // rankChangeListener.
            public void onRankChangeError(Throwable throwable) {
                Ln.e(throwable.getMessage());
                showMessage(throwable.getMessage());
                errorCount++;
                // Only a BizException whose kind is NETWORK counts as a network error; any other
                // throwable gets the generic load-failure text.
                if (throwable instanceof BizException) {
                    BizException bizException = (BizException) throwable;
                    if (bizException.getErrorKind() == RetrofitError.Kind.NETWORK) {
                        isNetworkError = true;
                    } else {
                        isNetworkError = false;
                    }
                } else isNetworkError = false;
                // The panel is shown only after onResume has run once, whatever the local data
                // holds.
                if (resumed) {
                    showErr(isNetworkError); // 不管本地有没有数据，都要提示网络错误
                }
            }
        });
    }

    /**
     * Called after fillChartData so the viewport picks up the new maxValue.
     */
    private void refreshViewport() {
        resetViewport();
    }

    /**
     * Loads the stored chart reports for the current user, filtered by ReportType equal to the
     * period; results arrive in reportListener.
     */
    public void initLocalStudyRankReportData() {
        ProviderCriteria providerCriteria = new ProviderCriteria().addEq("userId", UCManagerUtil.INSTANCE.getUserId());
        providerCriteria.addEq("ReportType", reportPeriod);
        DbBasicListLoader<RankReportInfo> loader = new DbBasicListLoader<>(RankReportInfo.class, reportListener,
                providerCriteria);
        getLoaderManager().restartLoader(genLoaderId(), null, loader);
    }

    /**
     * Calls the report API for this period under bindLifecycle; both the success and the error
     * handler leave the view as it is.
     */
    protected void remoteStudyRankReport() {
        bindLifecycle(getDataLayer().getApiService().getStudyRankReport(reportPeriod)).subscribe(new Action1<List<RankReportInfo>>() {
            @Override
            public void call(List<RankReportInfo> rankReportInfos) {
                onStudyReportReceived(rankReportInfos);
            }

            public void onStudyReportReceived(List<RankReportInfo> rankReportInfos) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onStudyReportError(throwable);
            }

            public void onStudyReportError(Throwable throwable) {
            }
        });

    }

    /**
     * 重置坐标轴视图
     */
    private void resetViewport() {
        // Starts from the chart's current maximum viewport and overrides all four edges.
        final Viewport v = new Viewport(chartView.getMaximumViewport());
        v.bottom = 0F;
        v.top = maxValue;
        v.left = 0;
        // The y range is 0 to maxValue; the x range ends just past the last index, 6.5 for 7 week
        // days and 32 for the month.
        if (reportPeriod == 1) {
            v.right = (float) (weekCount - 1 + 0.5);
        } else {
            v.right = (float) (monthCount + 2);
        }

        chartView.setMaximumViewport(v);
        chartView.setCurrentViewport(v);
    }

    /**
     * 填充图标数据
     */
    private void fillChartData(List<RankReportInfo> rankReportInfos) {
        // Tracks the largest hour value, truncated to int, e.g. 4.7 counts as 4.
        int maxYdate = 0;
        if (reportPeriod == 1) {
            // A new zeroed array, so days without an item stay at 0 hours.
            weekHours = new float[lineCount][weekCount];
            for (int i = 0; i < Math.min(lineCount, rankReportInfos.size()); i++) {
                // Uses up to lineCount (3) reports, and report i becomes line i. Missing reports,
                // missing or null items leave 0.
                RankReportInfo rankReportInfo = rankReportInfos.get(i);
                List<RankReportInfo.RankReportItem> rankReportItems = rankReportInfo.getListRankReport();
                rankReportInfo.getType();
                if (rankReportItems == null) continue;
                for (int j = 0; j < weekCount; j++) {
                    if (rankReportItems.size() > j) {
                        RankReportInfo.RankReportItem rankReportItem = rankReportItems.get(j);
                        if (rankReportItem == null) continue;
                        weekHours[i][j] = rankReportItem.getAvgHours();
                        if ((int) weekHours[i][j] > maxYdate) {
                            maxYdate = (int) weekHours[i][j];
                        }
                    }
                }
            }
        } else {
            // Same fill as the week case, but over 30 days into monthHours.
            monthHours = new float[lineCount][monthCount];
            for (int i = 0; i < Math.min(lineCount, rankReportInfos.size()); i++) {
                RankReportInfo rankReportInfo = rankReportInfos.get(i);
                List<RankReportInfo.RankReportItem> rankReportItems = rankReportInfo.getListRankReport();
                rankReportInfo.getType();
                if (rankReportItems == null) continue;
                for (int j = 0; j < monthCount; j++) {
                    if (rankReportItems.size() > j) {
                        RankReportInfo.RankReportItem rankReportItem = rankReportItems.get(j);
                        if (rankReportItem == null) continue;
                        monthHours[i][j] = rankReportItem.getAvgHours();
                        if ((int) monthHours[i][j] > maxYdate) {
                            maxYdate = (int) monthHours[i][j];
                        }
                    }
                }
            }
        }

        // maxValue comes from ReportHelper given the largest hour; it then sets both the viewport
        // top and the y labels.
        maxValue = ReportHelper.setMacLine(maxYdate);
        // Labels are built from the same report list after maxValue is set, since the y labels
        // depend on it.
        buildAxisValues(rankReportInfos);
    }

    List<AxisValue> xAxisValues = new ArrayList<AxisValue>();
    List<AxisValue> yAxisValues = new ArrayList<AxisValue>();

    /**
     * Rebuilds both label lists in place; renderChart reads them.
     */
    private synchronized void buildAxisValues(List<RankReportInfo> rankReportInfos) {
        xAxisValues.clear();
        yAxisValues.clear();
        // X labels come only from the first report's items; the other reports are assumed to share
        // its dates.
        List<RankReportInfo.RankReportItem> rankReportItemList = null;
        if (rankReportInfos != null && rankReportInfos.size() > 0) {
            RankReportInfo rankReportInfo = rankReportInfos.get(0);
            if (rankReportInfo != null && rankReportInfo.getListRankReport() != null) {
                rankReportItemList = rankReportInfo.getListRankReport();
            }
        }

        // Week: one label per day at x 0 to 6, formatted month and day, and left blank where the
        // first report has no item.
        if (reportPeriod == 1) {
            for (int i = 0; i < weekCount; i++) {
                String xLabel = "";
                if (rankReportItemList != null && rankReportItemList.size() > i) {
                    RankReportInfo.RankReportItem rankReportItem = rankReportItemList.get(i);
                    String dateValue = rankReportItem.getDate();
                    xLabel = TimeFormat.formatToMd(dateValue);
                }
                xAxisValues.add(new AxisValue(i).setLabel(xLabel));
            }
        } else {
            // Month: 7 labels, at every fifth item, i from 0 to 6, so x positions 0, 5, ..., 30.
            for (int i = 0; i < weekCount; i++) {
                String xLabel = "";
                int temp = 0;
                if (rankReportItemList != null && !rankReportItemList.isEmpty()
                        && rankReportItemList.size() >= i * 5) {
                    RankReportInfo.RankReportItem rankReportItem;
                    // When the list ends exactly at i*5 the label moves back one item; e.g. with
                    // 30 items, i=6 uses item 29 at x 29.
                    if (rankReportItemList.size() == i * 5) {
                        rankReportItem = rankReportItemList.get(i * 5 - 1);
                        temp = i * 5 - 1;
                    } else {
                        rankReportItem = rankReportItemList.get(i * 5);
                        temp = i * 5;
                    }
                    String dateValue = rankReportItem.getDate();
                    xLabel = TimeFormat.formatToMd(dateValue);
                }
                // If the list is shorter than i*5, temp stays 0 and a blank label is added at x 0.
                xAxisValues.add(new AxisValue(temp).setLabel(xLabel));

            }
        }

        // One y label per whole unit from 0 to maxValue inclusive, e.g. 71 labels for the default
        // 70.
        for (int i = 0; i <= maxValue; i++) {
            yAxisValues.add(new AxisValue(i).setLabel("" + i));
        }

    }

    private boolean hasAxes = true;
    private boolean hasLines = true;
    private boolean hasPoints = false;
    private ValueShape shape = ValueShape.CIRCLE;
    private boolean isFilled = false;
    private boolean hasLabels = false;
    private boolean isCubic = false;
    private boolean hasLabelForSelected = false;

    /**
     * 画图标
     */
    private void renderChart(boolean isFirst) {
        // Always builds lineCount lines; with isFirst true each line has no points, otherwise week
        // or month hours placed at x = day index.
        List<Line> lines = new ArrayList<Line>();
        for (int i = 0; i < lineCount; i++) {
            List<PointValue> values = new ArrayList<PointValue>();
            if (!isFirst) {
                if (reportPeriod == 1) {
                    for (int j = 0; j < weekCount; j++) {
                        values.add(new PointValue(j, weekHours[i][j]));
                    }
                } else {
                    for (int j = 0; j < monthCount; j++) {
                        values.add(new PointValue(j, monthHours[i][j]));
                    }
                }
            }


            Line line = new Line(values);
            int pointColor;
            // Line colors by index: 0 is color6, 1 is color12, 2 is color3.
            if (i == 0) {
                pointColor = getResources().getColor(R.color.color6);
            } else if (i == 1) {
                pointColor = getResources().getColor(R.color.color12);
            } else {
                pointColor = getResources().getColor(R.color.color3);
            }
            line.setColor(pointColor);
            line.setShape(shape);
            line.setCubic(isCubic);
            line.setFilled(isFilled);
            line.setHasLabels(hasLabels);
            line.setHasLabelsOnlyForSelected(hasLabelForSelected);
            line.setHasLines(hasLines);
            line.setHasPoints(hasPoints);
            if (usePointColor) {
                line.setPointColor(pointColor);
            }
            lines.add(line);
        }

        // A new LineChartData is built on each call and replaces the chart's data at the end.
        chartData = new LineChartData(lines);

        if (hasAxes) {

            Axis axisX = new Axis().setHasLines(true);
            Axis axisY = new Axis().setHasLines(true);

            // Only the x axis draws the long separation line; both axes take the labels built in
            // buildAxisValues.
            axisX.setHasSeparationLine(true); // 显示分割长线

            axisY.setValues(yAxisValues);
            axisX.setValues(xAxisValues);

            axisX.setTextColor(getResources().getColor(R.color.color1));
            axisY.setTextColor(getResources().getColor(R.color.color1));
            chartData.setAxisXBottom(axisX);
            chartData.setAxisYLeft(axisY);

        } else {
            chartData.setAxisXBottom(null);
            chartData.setAxisYLeft(null);
        }
        chartData.setBaseValue(Float.NEGATIVE_INFINITY);
        chartView.setLineChartData(chartData);

    }

    /**
     * Set true in onResume and checked by the rank-change error handler before it shows the error
     * panel.
     */
    boolean resumed = false;

    @Override
    public void onResume() {
        // Set before calling super so the flag is already true for anything that runs during
        // resume.
        resumed = true;
        super.onResume();

    }
}
