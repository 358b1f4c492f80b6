/*
 * Paged statistics charts for one group chosen through newInstance. onCreateView builds every page
 * up front with addPage and starts its request, and a PagerAdapter serves those prebuilt pages.
 * Each response is stored in ChartService, turned into a bar-chart provider or line series and
 * drawn; failures and empty results reveal the page's no-data tip. mPages and mEmptyTips are
 * parallel lists kept in step by addPage, and showEmpty finds a chart's tip through its parent
 * page.
 */
package nd.sdp.cloudoffice.hr.stat.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;
import nd.sdp.cloudoffice.hr.stat.R;
import nd.sdp.cloudoffice.hr.stat.model.ChartData;
import nd.sdp.cloudoffice.hr.stat.model.ChartDataItem;
import nd.sdp.cloudoffice.hr.stat.model.ChildPositionData;
import nd.sdp.cloudoffice.hr.stat.model.IChartDataProvider;
import nd.sdp.cloudoffice.hr.stat.model.LeavePositionData;
import nd.sdp.cloudoffice.hr.stat.model.LeavePositionItem;
import nd.sdp.cloudoffice.hr.stat.model.LeaveReasonData;
import nd.sdp.cloudoffice.hr.stat.model.LeaveTimeData;
import nd.sdp.cloudoffice.hr.stat.model.LeaveTimeItem;
import nd.sdp.cloudoffice.hr.stat.model.LineChartDataResult;
import nd.sdp.cloudoffice.hr.stat.model.PositionSpreadData;
import nd.sdp.cloudoffice.hr.stat.model.PromoteTrendData;
import nd.sdp.cloudoffice.hr.stat.model.SexScaleData;
import nd.sdp.cloudoffice.hr.stat.model.StudyHistroyData;
import nd.sdp.cloudoffice.hr.stat.model.WorkTimeData;
import nd.sdp.cloudoffice.hr.stat.service.ChartService;
import nd.sdp.cloudoffice.hr.stat.util.DrawUtil;
import nd.sdp.cloudoffice.hr.stat.widget.HBarChartView;
import nd.sdp.cloudoffice.hr.stat.widget.NavigationView;
import nd.sdp.common.leaf.core.base.BaseRxFragment;
import nd.sdp.common.leaf.core.base.ErrorMessage;
import nd.sdp.common.leaf.core.base.ResultResponse;

/**
 * 左右翻页的统计图：第 0 组为花名册分布（人员、性别、职级、学历、工龄、年龄），
 * 第 1 组为异动分析（离职原因、离职职位、离职时间、晋升趋势）。每页一个标题和一张图。
 */
public class HrStatViewPagerChartsFragment extends BaseRxFragment {

    static final String KEY_GROUP = "group";
    /** 花名册各图的服务类型 */
    static final int[] MEMBER_TYPES = {1, 2, 3, 4, 5, 6};
    /**
     * Same order as MEMBER_TYPES: the title at index i belongs to the chart loaded with
     * MEMBER_TYPES[i].
     */
    static final int[] MEMBER_TITLES = {R.string.hr_stat_chart_member_spread, R.string.hr_stat_chart_sex,
            R.string.hr_stat_chart_position, R.string.hr_stat_chart_study, R.string.hr_stat_chart_work_time,
            R.string.hr_stat_chart_age};
    /**
     * Order matches the pages built for the change group: leave reason, leave position, leave
     * time, promotion.
     */
    static final int[] CHANGE_TITLES = {R.string.hr_stat_chart_leave_reason, R.string.hr_stat_chart_leave_position,
            R.string.hr_stat_chart_leave_time, R.string.hr_stat_chart_promote};

    ViewPager mViewPager;
    NavigationView mNavigation;
    /**
     * Page containers in pager order; index i here matches index i in mEmptyTips.
     */
    final List<View> mPages = new ArrayList<>();
    final List<TextView> mEmptyTips = new ArrayList<>();

    public static HrStatViewPagerChartsFragment newInstance(int group) {
        HrStatViewPagerChartsFragment fragment = new HrStatViewPagerChartsFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_GROUP, group);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hr_stat_charts_fragment, container, false);
        mViewPager = (ViewPager) view.findViewById(R.id.vp_charts);
        mNavigation = (NavigationView) view.findViewById(R.id.nv_charts);
        // Cleared because onCreateView runs again whenever the fragment's view is rebuilt, which
        // would otherwise double the pages.
        mPages.clear();
        mEmptyTips.clear();
        // Group 0 builds six bar charts; any other value builds the two bar and two line charts of
        // the change group. The arguments must come from newInstance.
        if (getArguments().getInt(KEY_GROUP) == 0) {
            for (int i = 0; i < MEMBER_TYPES.length; i++) {
                HBarChartView chart = new HBarChartView(getActivity());
                addPage(MEMBER_TITLES[i], chart);
                loadMemberChart(i, chart);
            }
        } else {
            HBarChartView reasonChart = new HBarChartView(getActivity());
            addPage(CHANGE_TITLES[0], reasonChart);
            // -1 selects service type 10, the leave-reason bar chart.
            loadMemberChart(-1, reasonChart);
            HBarChartView positionChart = new HBarChartView(getActivity());
            addPage(CHANGE_TITLES[1], positionChart);
            loadLeavePositions(positionChart);
            LineChartView timeChart = new LineChartView(getActivity());
            addPage(CHANGE_TITLES[2], timeChart);
            loadLeaveTime(timeChart);
            LineChartView promoteChart = new LineChartView(getActivity());
            addPage(CHANGE_TITLES[3], promoteChart);
            loadPromotions(promoteChart);
        }
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Prebuilt pages are attached rather than created, so charts filled by earlier
                // responses keep their data.
                container.addView(mPages.get(position));
                return mPages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(mPages.get(position));
            }
        });
        // With the limit equal to the page count, every page stays attached while the user swipes.
        mViewPager.setOffscreenPageLimit(mPages.size());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mNavigation.setSelect(position);
            }
        });
        // The navigation is given the page count and starts on page 0, then follows
        // onPageSelected.
        mNavigation.refreshCount(mPages.size());
        mNavigation.setSelect(0);
        return view;
    }

    public int getCurrentFramentIndex() {
        // 0 until the view exists.
        return mViewPager == null ? 0 : mViewPager.getCurrentItem();
    }

    public void setViewPageIndex(int index) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(index);
        }
    }

    private void addPage(int titleRes, View chart) {
        LinearLayout page = new LinearLayout(getActivity());
        page.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getActivity());
        title.setText(titleRes);
        title.setTextColor(Color.parseColor("#333333"));
        title.setGravity(Gravity.CENTER);
        page.addView(title);
        TextView emptyTip = new TextView(getActivity());
        emptyTip.setText(R.string.hr_stat_no_data_tip);
        emptyTip.setGravity(Gravity.CENTER);
        emptyTip.setVisibility(View.GONE);
        page.addView(emptyTip);
        // Height 0 with weight 1 lets the chart take the space left under the title and tip.
        page.addView(chart, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mPages.add(page);
        mEmptyTips.add(emptyTip);
    }

    private void showEmpty(View chart, boolean empty) {
        // The chart's parent is the page built by addPage, so its index in mPages is also the
        // index of its tip; the chart must have been added first.
        mEmptyTips.get(mPages.indexOf((View) chart.getParent())).setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /**
     * @param index 花名册图的序号，-1 为离职原因
     */
    private void loadMemberChart(final int index, final HBarChartView chart) {
        // Index -1 maps to service type 10, otherwise to the type at the same index in
        // MEMBER_TYPES, e.g. index 1 gives type 2.
        final int serviceType = index < 0 ? 10 : MEMBER_TYPES[index];
        request(ChartService.getChartDataByServiceType(serviceType), new ResultResponse<ChartData>() {
            @Override
            public void onSuccess(ChartData data) {
                // Stores the raw response in ChartService under its service type before it is
                // wrapped.
                ChartService.saveLastDataByType(serviceType, data);
                IChartDataProvider provider;
                // Wrapper by type: 2 sex ratio, 1 and 3 position spread, 4 education, 10 leave
                // reason, and any other type (5 and 6 here) work time.
                switch (serviceType) {
                    case 2:
                        provider = new SexScaleData(data);
                        break;
                    case 1:
                    case 3:
                        provider = new PositionSpreadData(data);
                        break;
                    case 4:
                        provider = new StudyHistroyData(data);
                        break;
                    case 10:
                        provider = new LeaveReasonData(data);
                        break;
                    default:
                        provider = new WorkTimeData(data);
                        break;
                }
                chart.setBarData(provider);
                showEmpty(chart, provider.isEmpty());
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                // A failure shows the no-data tip and leaves the chart as it was.
                showEmpty(chart, true);
            }
        });
    }

    private void loadLeavePositions(final HBarChartView chart) {
        request(ChartService.getQuitPositions(), new ResultResponse<LeavePositionData>() {
            @Override
            public void onSuccess(LeavePositionData data) {
                // Kept as the static last leave-position response before conversion.
                ChartService.sLeavePositionData = data;
                // Each position becomes a name and count item, the position as label and the quit
                // count as value; a null response yields an empty list.
                List<ChartDataItem> items = new ArrayList<>();
                if (data != null && data.getItems() != null) {
                    for (LeavePositionItem item : data.getItems()) {
                        items.add(new ChartDataItem(item.getPosition(), item.getQuitNum()));
                    }
                }
                // Every bar uses the first panel color.
                ChildPositionData provider = new ChildPositionData(items, DrawUtil.getPanelColor(0));
                chart.setBarData(provider);
                showEmpty(chart, provider.isEmpty());
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                showEmpty(chart, true);
            }
        });
    }

    private void loadLeaveTime(final LineChartView chart) {
        request(ChartService.getQuitTime(), new ResultResponse<LeaveTimeData>() {
            @Override
            public void onSuccess(LeaveTimeData data) {
                ChartService.sLeaveTimeData = data;
                // One series per year item, each holding that year's monthly counts.
                List<List<ChartDataItem>> series = new ArrayList<>();
                if (data != null && data.getItems() != null) {
                    for (LeaveTimeItem item : data.getItems()) {
                        series.add(item.getQuitList());
                    }
                }
                showLines(chart, series);
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                showEmpty(chart, true);
            }
        });
    }

    private void loadPromotions(final LineChartView chart) {
        request(ChartService.getPromotions(), new ResultResponse<PromoteTrendData>() {
            @Override
            public void onSuccess(PromoteTrendData data) {
                ChartService.sPromoteTrendData = data;
                List<List<ChartDataItem>> series = new ArrayList<>();
                if (data != null && data.getItems() != null) {
                    // A single series; null data leaves the list empty, and showLines then shows
                    // the no-data tip.
                    series.add(data.getItems());
                }
                showLines(chart, series);
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                showEmpty(chart, true);
            }
        });
    }

    /**
     * 每组数据一条折线，横轴为各项名称（取第一组的），纵轴从 0 到最大值
     */
    private void showLines(LineChartView chart, List<List<ChartDataItem>> series) {
        // The y range is pinned to 0..max+1, e.g. a highest count of 7 gives 0 to 8, and both the
        // maximum and the current viewport are set to it.
        LineChartDataResult result = buildLines(series);
        chart.setLineChartData(result.getLineChartData());
        Viewport viewport = new Viewport(chart.getMaximumViewport());
        viewport.bottom = 0;
        viewport.top = result.getMax() + 1;
        chart.setMaximumViewport(viewport);
        chart.setCurrentViewport(viewport);
        // Empty when every series was null or empty.
        showEmpty(chart, result.getLineChartData().getLines().isEmpty());
    }

    static LineChartDataResult buildLines(List<List<ChartDataItem>> series) {
        List<Line> lines = new ArrayList<>();
        List<AxisValue> axisValues = new ArrayList<>();
        float max = 0;
        // Colors follow the series index s, so a skipped empty series still uses up its color.
        for (int s = 0; s < series.size(); s++) {
            List<ChartDataItem> items = series.get(s);
            if (items == null || items.isEmpty()) {
                continue;
            }
            List<PointValue> points = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                // x is the item's index, so series line up by position, not by name; max tracks
                // the largest count, e.g. series 3,5 and 2,9 give 9.
                points.add(new PointValue(i, items.get(i).getNum()));
                max = Math.max(max, items.get(i).getNum());
                // Labels come only from the first non-empty series, while no line has been added
                // yet.
                if (lines.isEmpty()) {
                    axisValues.add(new AxisValue(i).setLabel(String.valueOf(items.get(i).getName())));
                }
            }
            lines.add(new Line(points).setColor(DrawUtil.getPanelColor(s)));
        }
        LineChartData data = new LineChartData(lines);
        data.setAxisXBottom(new Axis(axisValues));
        data.setAxisYLeft(new Axis().setHasLines(true));
        return new LineChartDataResult(data, max);
    }
}
