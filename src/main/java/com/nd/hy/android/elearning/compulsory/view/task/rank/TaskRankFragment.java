/*
 * Shows the user's study rank as two line charts, one for the week and one for the month, built
 * from reports in the local database, above a tabbed pager whose selected tab decides which chart
 * is visible. afterCreate wires the views and starts two DB loaders, ReportType 1 for week and 2
 * for month. Each loader's listener runs compute*Values, then update*Viewport, then
 * buildChartData, and an empty result draws lines with no points. The value arrays, label lists
 * and max-Y fields are shared state, written by the compute and build methods and read by
 * buildChartData. Portrait and landscape layouts swap on configuration change and once 300 ms
 * after creation. In landscape, a tap slides a header in or out, and its back button posts
 * "ele_f_land_back" for the activity.
 */
package com.nd.hy.android.elearning.compulsory.view.task.rank;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.elearning.compulsory.data.model.RankReportInfo;
import com.nd.hy.android.elearning.compulsory.view.base.BaseFragment;
import com.nd.hy.android.elearning.compulsory.view.utils.AnalyticsUtils;
import com.nd.hy.android.elearning.compulsory.view.utils.DbBasicListLoader;
import com.nd.hy.android.elearning.compulsory.view.utils.FastClickUtils;
import com.nd.hy.android.elearning.compulsory.view.utils.FirstIntoChartViewCache;
import com.nd.hy.android.elearning.compulsory.view.utils.TimeFormat;
import com.nd.hy.android.elearning.compulsory.view.utils.UCManagerUtil;
import com.nd.hy.android.elearning.compulsory.view.widget.SimpleHeader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.frame.util.AppContextUtils;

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

public class TaskRankFragment extends BaseFragment implements View.OnClickListener {
    SimpleHeader header;
    TabLayout tabLayout;
    ViewPager viewPager;
    RelativeLayout landscapeLayout;
    LinearLayout portraitLayout;
    SimpleHeader landscapeHeader;
    Animation barIn;
    Animation barOut;
    LineChartView weekChart;
    LineChartView monthChart;
    /**
     * True only while the slide-in animation runs: set on start, cleared on end.
     */
    boolean landscapeHeaderShown = false;
    /**
     * True while the slide-out animation runs. Both flags make taps ignored so a running header
     * animation is not restarted midway.
     */
    boolean landscapeHeaderHiding = false;
    /**
     * onUpdate only delegates to onLoaded. It returns early if the view is gone or the fragment is
     * detached. A null or empty list still redraws the chart, with pointless lines, so it does not
     * show stale data.
     */
    IUpdateListener<List<RankReportInfo>> weekReportListener = new IUpdateListener<List<RankReportInfo>>() {
        @Override
        public void onUpdate(List<RankReportInfo> data) {
            onLoaded(data);
        }

        public void onLoaded(List<RankReportInfo> data) {
            if (weekChart == null || getActivity() == null) {
                return;
            }
            if (data == null || data.size() == 0) {
                setWeekChartData(true);
                return;
            }
            updateWeekData(data);
        }
    };
    IUpdateListener<List<RankReportInfo>> monthReportListener = new IUpdateListener<List<RankReportInfo>>() {
        @Override
        public void onUpdate(List<RankReportInfo> data) {
            onLoaded(data);
        }

        // Mirrors the week listener, but for the month chart and month arrays.
        public void onLoaded(List<RankReportInfo> data) {
            if (monthChart == null || getActivity() == null) {
                return;
            }
            if (data == null || data.size() == 0) {
                setMonthChartData(true);
                return;
            }
            updateMonthData(data);
        }
    };
    private RankPagerAdapter pagerAdapter;
    private boolean showAxes = true;
    private boolean showLines = true;
    private boolean showPoints = false;
    private ValueShape pointShape = ValueShape.CIRCLE;
    private boolean filled = false;
    private boolean hasLabels = false;
    private boolean cubic = false;
    private boolean labelsOnlyForSelected = false;
    /**
     * Week points sit at x = 0..6 and month points at x = 0..29; the arrays, loops and viewports
     * all derive from these counts.
     */
    private int weekCount = 7;
    private int monthCount = 30;
    /**
     * Rows of weekValues/monthValues are chart lines. compute*Values reads data.get(i) for up to
     * lineCount (3) lines; lines without a report stay 0. Reports must be non-null.
     */
    int lineCount=3;
    /**
     * Top of the Y viewport and the highest Y label. The initial 70 only applies before any data
     * arrives; after that, it is replaced from the largest integer hour value.
     */
    private int weekMaxY = 70;
    private int monthMaxY = 70;
    private boolean pointColored = false;
    /**
     * Field initialisers run in textual order, so lineCount must stay declared above these arrays
     * or they would be allocated with zero rows.
     */
    float[][] weekValues = new float[lineCount][weekCount];
    float[][] monthValues = new float[lineCount][monthCount];
    /**
     * Cleared and refilled in place by build*Axes, so the same list objects handed to an Axis pick
     * up the new labels.
     */
    List<AxisValue> weekXLabels = new ArrayList<>();
    List<AxisValue> monthXLabels = new ArrayList<>();
    List<AxisValue> weekYLabels = new ArrayList<>();
    List<AxisValue> monthYLabels = new ArrayList<>();

    /**
     * Arguments are an empty bundle; the fragment needs no input, since the user id is read from
     * UCManagerUtil.
     */
    public static TaskRankFragment newInstance() {
        TaskRankFragment fragment = new TaskRankFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_f_frg_task_rank;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initViews must run first: the toggle, the loaders' listeners and the viewport updates
        // all dereference the views it looks up.
        initViews();
        bindLandscapeToggle();
        initLocalStudyRankReportData();
        initLocalStudyRankReportMonthData();
        // The landscape hint is shown once per user id: the stored flag is false on first entry,
        // and it is saved as true right after showing.
        if(!FirstIntoChartViewCache.getIsFirstIntoChart(UCManagerUtil.INSTANCE.getUserId() + "")){
            showMessageIcon(R.drawable.elearning_task_icon_screen,getString(R.string.ele_f_can_land_see_report));
            FirstIntoChartViewCache.save(UCManagerUtil.INSTANCE.getUserId() + "",true);
        }

        // Re-checks the layout after 300 ms, measured from the display size. The guard skips this
        // if the fragment was detached or its views were never bound.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity()==null || portraitLayout == null){
                    return;
                }
                updateLayoutByOrientation();
            }
        }, 300);
    }

    /**
     * Decides by display width against height rather than by the configuration; a square display
     * counts as portrait.
     */
    private void updateLayoutByOrientation() {
        if (getActivity()==null || portraitLayout == null){
            return;
        }
        try {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();
            //判断是否横屏
            if (width > height) {//横屏
                portraitLayout.setVisibility(View.GONE);
                landscapeLayout.setVisibility(View.VISIBLE);
            } else {
                portraitLayout.setVisibility(View.VISIBLE);
                landscapeLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Ln.e(e);
        }
    }

    /**
     * In landscape, a tap on the layout toggles the header with slide animations; fast double taps
     * are dropped by FastClickUtils.
     */
    private void bindLandscapeToggle() {
        landscapeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastDoubleClick()) {//多次点击,无效
                    return;
                }
                if (landscapeHeader == null || landscapeHeaderShown || landscapeHeaderHiding) {
                    return;
                }
                // When hiding, visibility becomes GONE only when the animation ends, so the header
                // stays visible while it slides out.
                if (landscapeHeader.getVisibility() == View.VISIBLE) {
                    landscapeHeader.startAnimation(barOut);
                    barOut.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            landscapeHeaderHiding = true;
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            landscapeHeader.setVisibility(View.GONE);
                            landscapeHeaderHiding = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                } else {
                    // Must be made visible before the slide-in starts, or the animation would run
                    // on a hidden view.
                    landscapeHeader.setVisibility(View.VISIBLE);
                    landscapeHeader.startAnimation(barIn);
                    barIn.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            landscapeHeaderShown=true;
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            landscapeHeaderShown=false;
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            }
        });
    }

    /**
     * Looks up every view, configures both charts and the pager, and loads the header animations.
     * Viewport calculation is turned off so the fixed viewports from update*Viewport are what the
     * charts show; at this point they still use the default max Y of 70.
     */
    private void initViews() {
        landscapeLayout=(RelativeLayout) getViewWithoutButterKnife(R.id.rl_landscape);
        portraitLayout=(LinearLayout) getViewWithoutButterKnife(R.id.ll_portrait);
        weekChart=(LineChartView) getViewWithoutButterKnife(R.id.line_chart);
        monthChart=(LineChartView) getViewWithoutButterKnife(R.id.line_chart_month);

        landscapeHeader = (SimpleHeader) getViewWithoutButterKnife(R.id.ele_simple_header_land);

        landscapeHeader.setVisibility(View.GONE);
        // The landscape back button does not finish the screen: it posts a bus event that the
        // activity's landBack handles by returning to portrait.
        landscapeHeader.bindLeftView(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastDoubleClick()) {
                    EventBus.postEvent("ele_f_land_back");
                }
            }
        });

        weekChart.setViewportCalculationEnabled(false);
        weekChart.setInteractive(false);
        weekChart.setZoomEnabled(false);

        monthChart.setViewportCalculationEnabled(false);
        monthChart.setInteractive(false);
        monthChart.setZoomEnabled(false);

        // Week chart visible and month chart hidden, matching the pager's initial tab 0.
        weekChart.setVisibility(View.VISIBLE);
        monthChart.setVisibility(View.GONE);


        header = (SimpleHeader) getViewWithoutButterKnife(R.id.ele_simple_header);
        tabLayout = (TabLayout) getViewWithoutButterKnife(R.id.sl_tab);
        viewPager = (ViewPager) getViewWithoutButterKnife(R.id.view_pager);

        header.setCenterText(getString(R.string.ele_f_task_rank));
        header.bindLeftView(null, this);
        initViewPager();
        updateWeekViewport();
        updateMonthViewport();
        barIn = AnimationUtils.loadAnimation(getContext(), R.anim.ele_f_bar_in);
        barOut = AnimationUtils.loadAnimation(getContext(), R.anim.ele_f_bar_out);
    }

    /**
     * Titles come from a string array, and their count sets the number of tabs. Selecting page 0
     * shows the week chart and any other page shows the month chart, logging the tab name to
     * analytics each time.
     */
    public void initViewPager() {
        String[] titles = getResources().getStringArray(R.array.ele_f_task_rank_titles);
        pagerAdapter = new RankPagerAdapter(getChildFragmentManager(), titles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (getActivity()==null || weekChart==null){
                    return;
                }
                if(position==0){
                    AnalyticsUtils.eventRankTab(getActivity(),getString(R.string.ele_f_rank_tab_week));
                    weekChart.setVisibility(View.VISIBLE);
                    monthChart.setVisibility(View.GONE);
                }else{
                    AnalyticsUtils.eventRankTab(getActivity(),getString(R.string.ele_f_rank_tab_month));
                    weekChart.setVisibility(View.GONE);
                    monthChart.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Only the portrait header's left view reacts: it finishes the host activity.
     */
    @Override
    public void onClick(View v) {
        if (FastClickUtils.isFastDoubleClick()) {//多次点击,无效
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_header_left) {
            if (getActivity() == null) {
                return;
            }
            getActivity().finish();
        }
    }

    /**
     * Resources are refreshed with the accepted language before the orientation is read. Only the
     * landscape and portrait values swap the layouts; any other orientation leaves them as they
     * are.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            ConfigUtils.updateResConfig(AppContextUtils.getContext(), ClientResourceUtils.getAppMafAcceptLanguage());
        } catch (Exception e) {
            Ln.e(e);
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (getActivity() == null || portraitLayout == null) {
                return;
            }
            portraitLayout.setVisibility(View.GONE);
            landscapeLayout.setVisibility(View.VISIBLE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (getActivity() == null || landscapeLayout == null) {
                return;
            }
            landscapeLayout.setVisibility(View.GONE);
            portraitLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    /**
     * 请求月数据
     */
    public void initLocalStudyRankReportMonthData() {

        // Month reports are filtered by the current user id and ReportType 2. Each request gets a
        // new loader id from genLoaderId, and restartLoader discards any previous loader under
        // that id.
        ProviderCriteria criteria = new ProviderCriteria()
                .addEq("userId",UCManagerUtil.INSTANCE.getUserId());
        criteria.addEq("ReportType", 2);

        DbBasicListLoader<RankReportInfo> localLoader = new DbBasicListLoader<>(RankReportInfo.class, monthReportListener, criteria);
        getLoaderManager().restartLoader(genLoaderId(),null,localLoader);
    }

    /**
     * 请求周数据
     */
    public void initLocalStudyRankReportData() {

        // Same query as the month one, but with ReportType 1, delivering to weekReportListener.
        ProviderCriteria criteria = new ProviderCriteria()
                .addEq("userId",UCManagerUtil.INSTANCE.getUserId());
        criteria.addEq("ReportType", 1);
        DbBasicListLoader<RankReportInfo> localLoader = new DbBasicListLoader<>(RankReportInfo.class, weekReportListener, criteria);
        getLoaderManager().restartLoader(genLoaderId(),null,localLoader);
    }

    /**
     * init周数据
     *
     * @param data
     */
    private synchronized void updateWeekData(List<RankReportInfo> data) {
        computeWeekValues(data);
        updateWeekViewport();
        setWeekChartData(false);
    }
    /**
     * init月数据
     *
     * @param data
     */
    private synchronized void updateMonthData(List<RankReportInfo> data) {
        computeMonthValues(data);
        updateMonthViewport();
        setMonthChartData(false);
    }



    /**
     * Every side of the copied viewport is overwritten. The right edge is 7 - 1 + 0.5 = 6.5, so
     * the last point at x=6 has half a unit of margin. The Y range runs from 0 to weekMaxY.
     */
    private void updateWeekViewport() {
        Viewport v = new Viewport(weekChart.getMaximumViewport());
        v.bottom = 0;
        v.top = weekMaxY;
        v.left = 0;
        v.right = (float) (weekCount - 1 + 0.5);
        weekChart.setMaximumViewport(v);
        weekChart.setCurrentViewport(v);
    }

    private void updateMonthViewport() {
        Viewport v = new Viewport(monthChart.getMaximumViewport());
        v.bottom = 0;
        v.top = monthMaxY;
        v.left = 0;
        // 30 + 0.5 = 30.5 leaves room for a month X label at x=30, one past the last point at
        // x=29.
        v.right = (float) (monthCount  + 0.5);
        monthChart.setMaximumViewport(v);
        monthChart.setCurrentViewport(v);
    }

    /**
     * 计算周数据点的位置
     *
     * @param data
     */
    private void computeWeekValues(List<RankReportInfo> data) {
        int maxYdate = 0;
        // A fresh array is built so that values from an earlier load never survive into a shorter
        // one.
        weekValues = new float[lineCount][weekCount];
        // Only the first lineCount reports become lines, and any extra reports are ignored.
        for (int i = 0; i < Math.min(lineCount, data.size()); ++i) {
            RankReportInfo rankReportInfo = data.get(i);
            List<RankReportInfo.RankReportItem> listRankReport = rankReportInfo.getListRankReport();
            // A report with no item list leaves its whole line at 0.
            if (listRankReport == null) {
                continue;
            }

            for (int j = 0; j < weekCount; j++) {
                if (listRankReport.size() <= j) {//不足的天数保持为0
                    continue;
                }
                RankReportInfo.RankReportItem rankReportItem = listRankReport.get(j);
                if (rankReportItem == null) {
                    continue;
                }
                // The running max truncates to int: for avgHours of 2.5, 6.8 and 4 it ends at 6,
                // and 6 is what goes to ReportHelper.setMacLine.
                weekValues[i][j] = rankReportItem.getAvgHours();
                if ((int) weekValues[i][j] > maxYdate) {
                    maxYdate = (int) weekValues[i][j];
                }
            }
        }
        weekMaxY = ReportHelper.setMacLine(maxYdate);
        // The axes are built after weekMaxY is set, because the Y labels run from 0 up to it.
        buildWeekAxes(data);
    }
    /**
     * 计算月数据点的位置
     *
     * @param data
     */
    private void computeMonthValues(List<RankReportInfo> data) {
        int maxYdate = 0;
        // Same as computeWeekValues, but over 30 days into monthValues, setting monthMaxY.
        monthValues = new float[lineCount][monthCount];
        for (int i = 0; i < Math.min(lineCount, data.size()); ++i) {
            RankReportInfo rankReportInfo = data.get(i);
            List<RankReportInfo.RankReportItem> listRankReport = rankReportInfo.getListRankReport();
            if (listRankReport == null) {
                continue;
            }

            for (int j = 0; j < monthCount; j++) {
                if (listRankReport.size() <= j) {//不足的天数保持为0
                    continue;
                }
                RankReportInfo.RankReportItem rankReportItem = listRankReport.get(j);
                if (rankReportItem == null) {
                    continue;
                }
                monthValues[i][j] = rankReportItem.getAvgHours();
                if ((int) monthValues[i][j] > maxYdate) {
                    maxYdate = (int) monthValues[i][j];
                }
            }
        }
        monthMaxY = ReportHelper.setMacLine(maxYdate);
        buildMonthAxes(data);
    }

    /**
     * 构建周表格
     * @param data
     */
    private void buildWeekAxes(List<RankReportInfo> data) {
        // X labels are taken from the first report only, so the other lines share its dates.
        weekXLabels.clear();
        weekYLabels.clear();
        List<RankReportInfo.RankReportItem> listRankReport = null;
        if(data != null && data.size()>0) {
            RankReportInfo rankReportInfo = data.get(0);
            if(rankReportInfo != null && rankReportInfo.getListRankReport() != null) {
                listRankReport = rankReportInfo.getListRankReport();
            }
        }
        for (int i = 0; i < weekCount; i++) {
            RankReportInfo.RankReportItem rankReportItem;
            String label = "";
            // Positions beyond the first report's length, or all positions if it has no list, get
            // an empty label but keep their tick.
            if(listRankReport != null && listRankReport.size() > i) {
                rankReportItem = listRankReport.get(i);
                String dateValue = rankReportItem.getDate();
                label = TimeFormat.formatToMd(dateValue);
            }
            weekXLabels.add(new AxisValue(i).setLabel(label));
        }

        // One label per integer, inclusive of the top; weekMaxY 8 gives 9 labels, 0 through 8.
        for (int i = 0; i <=weekMaxY; i++) {
            weekYLabels.add(new AxisValue(i).setLabel(""+i));
        }
    }

    /**
     * 构建月表格
     * @param data
     */
    private void buildMonthAxes(List<RankReportInfo> data) {
        monthXLabels.clear();
        monthYLabels.clear();

        List<RankReportInfo.RankReportItem> listRankReport = null;
        if(data != null && data.size()>0) {
            RankReportInfo rankReportInfo = data.get(0);
            if(rankReportInfo != null && rankReportInfo.getListRankReport() != null) {
                listRankReport = rankReportInfo.getListRankReport();
            }
        }
        // Eleven labels, one every third day at indices 0, 3, …, 30. When the list size equals i*3
        // exactly, the last existing item (i*3-1) is used instead. For example, size 30 at i=10
        // labels index 29 at x=29, while size 31 labels index 30 at x=30.
        for (int i = 0; i < 11; i++) {
            RankReportInfo.RankReportItem rankReportItem;
            String label = "";
            int temp = i;
            // If the list is shorter than i*3, the label is blank at x=i. For example, with 20
            // items, i=7 puts an empty tick at x=7. The isEmpty check keeps i*3-1 from reaching
            // -1.
            if(listRankReport != null && !listRankReport.isEmpty() && listRankReport.size() >= i*3) {
                if(listRankReport.size() == i*3){
                    rankReportItem = listRankReport.get(i*3-1);
                    temp = i*3-1;
                }else{
                    rankReportItem = listRankReport.get(i*3);
                    temp = i*3;
                }
                String dateValue = rankReportItem.getDate();
                label = TimeFormat.formatToMd(dateValue);
            }
            monthXLabels.add(new AxisValue(temp).setLabel(label));
        }

        for (int i = 0; i <=monthMaxY; i++) {
            monthYLabels.add(new AxisValue(i).setLabel(""+i));
        }
    }
    /**
     * 设置周点表数据
     * @param isFirst
     */
    private void setWeekChartData(boolean isFirst) {
        // Week uses type 1. With isFirst true the lines have no points, but the axes still use
        // whatever labels the lists currently hold, which are empty if no data was ever computed.
        LineChartData lineChartData = buildChartData(isFirst, 1);
        weekChart.setLineChartData(lineChartData);
    }
    /**
     * 设置月点表数据
     * @param isFirst
     */
    private void setMonthChartData(boolean isFirst) {
        LineChartData lineChartData = buildChartData(isFirst, 2);
        monthChart.setLineChartData(lineChartData);
    }

    /**
     * Builds lineCount lines from the week arrays when tpye is 1 and from the month arrays
     * otherwise. Each line is styled by the flag fields and coloured by index: color6, then
     * color12, then color3 for every later line. The matching label lists become custom axis
     * values.
     */
    private LineChartData buildChartData(boolean isFirst, int tpye) {
        //数据
        List<Line> lines = new ArrayList<Line>();
        for (int i = 0; i < lineCount; ++i) {
            List<PointValue> values = new ArrayList<PointValue>();
            if (!isFirst) {
                if(tpye == 1) {
                    for (int j = 0; j < weekCount; ++j) {
                        values.add(new PointValue(j, weekValues[i][j]));
                    }
                }else{
                    for (int j = 0; j < monthCount; ++j) {
                        values.add(new PointValue(j, monthValues[i][j]));
                    }
                }
            }
            Line line = new Line(values);
            int pointColor;
            if (i == 0) {
                pointColor = getResources().getColor(R.color.color6);
            } else if (i == 1) {
                pointColor = getResources().getColor(R.color.color12);
            } else {
                pointColor = getResources().getColor(R.color.color3);
            }
            line.setColor(pointColor);
            line.setShape(pointShape);
            line.setCubic(cubic);
            line.setFilled(filled);
            line.setHasLabels(hasLabels);
            line.setHasLabelsOnlyForSelected(labelsOnlyForSelected);
            line.setHasLines(showLines);
            line.setHasPoints(showPoints);
            // pointColored is false, so the points keep the library's default colour instead of
            // the line colour.
            if (pointColored) {
                line.setPointColor(pointColor);
            }
            lines.add(line);
        }
        //表格数据
        LineChartData data = new LineChartData(lines);
        if (showAxes) {
            Axis axisX = new Axis().setHasLines(true);
            Axis axisY = new Axis().setHasLines(true);
            axisX.setHasSeparationLine(true);

            if(tpye == 1) {
                //坐标轴刻度
                axisY.setValues(weekYLabels);
                axisX.setValues(weekXLabels);
            }else{
                //坐标轴刻度
                axisY.setValues(monthYLabels);
                axisX.setValues(monthXLabels);
            }

            //坐标轴文字颜色
            axisX.setTextColor(getResources().getColor(R.color.color1));
            axisY.setTextColor(getResources().getColor(R.color.color1));
            data.setAxisXBottom(axisX);
            data.setAxisYLeft(axisY);
        } else {
            data.setAxisXBottom(null);
            data.setAxisYLeft(null);
        }
        data.setBaseValue(Float.NEGATIVE_INFINITY);

        return data;
    }

    private static class RankPagerAdapter extends FragmentStatePagerAdapter {
        private final FragmentManager fragmentManager;
        private String[] titles;

        public RankPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            fragmentManager = fm;
            this.titles = titles;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager recreate every page whenever the adapter's data set
            // changes, instead of reusing them.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the week sub-rank page; every other position gets a month page.
            if (position == 0) {
                return BaseSubRankFragment.newInstance(BaseSubRankFragment.StudyReportType.WEEK);
            }
            return BaseSubRankFragment.newInstance(BaseSubRankFragment.StudyReportType.MONTH);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

}
