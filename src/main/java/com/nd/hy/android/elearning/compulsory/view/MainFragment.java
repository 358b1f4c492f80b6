/*
 * Runs the compulsory-learning home screen: a banner carousel of recommendations, a last-month
 * study summary, and four tabbed task lists with a rank button. afterCreate shows a loading
 * overlay, then starts both local database loaders and remote requests; either source can fill the
 * banners, and the overlay is hidden or turned into an error view with retry. Banners auto-advance
 * through a single-thread scheduler that posts to a main-thread Handler, and the pager uses slots
 * 0 and size+1 as wrap positions that are snapped back to real pages. The roll is started on
 * resume and new banner data, and stopped on pause and before each data swap. Event-bus handlers
 * toggle an unread marker on the first tab and trigger refreshes.
 */
package com.nd.hy.android.elearning.compulsory.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.elearning.compulsory.data.excption.BizException;
import com.nd.hy.android.elearning.compulsory.data.model.RecommendsBannerItem;
import com.nd.hy.android.elearning.compulsory.data.model.StudyStat;
import com.nd.hy.android.elearning.compulsory.view.base.BaseFragment;
import com.nd.hy.android.elearning.compulsory.view.task.detail.CurrentTaskProvider;
import com.nd.hy.android.elearning.compulsory.view.task.rank.TaskRankActivity;
import com.nd.hy.android.elearning.compulsory.view.utils.AnalyticsUtils;
import com.nd.hy.android.elearning.compulsory.view.utils.DbBasicDataLoader;
import com.nd.hy.android.elearning.compulsory.view.utils.DbBasicListLoader;
import com.nd.hy.android.elearning.compulsory.view.utils.FastClickUtils;
import com.nd.hy.android.elearning.compulsory.view.utils.StringUtil;
import com.nd.hy.android.elearning.compulsory.view.utils.TimeFormat;
import com.nd.hy.android.elearning.compulsory.view.utils.UCManagerUtil;
import com.nd.hy.android.elearning.compulsory.view.widget.DotView;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.smartcan.appfactory.AppFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import retrofit.RetrofitError;

import rx.functions.Action1;

/**
 * Banner state (recommends, currentRecommendIndex, isPendingSync, rollHandler) is read and written
 * only on the main thread; the scheduler thread only posts work to rollHandler.
 */
@SuppressWarnings("ConstantConditions")
public class MainFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Static id taken once per class load; the loaders below request their own ids with new
     * genLoaderId calls instead of using this one.
     */
    private static final int loaderId = genLoaderId();
    public static final String TAG = "ElE_" + MainFragment.class.getSimpleName();

    /**
     * Latest non-empty banner list from the local loader; stays null until the first delivery,
     * which is why startRoll does nothing before then.
     */
    private List<RecommendsBannerItem> recommends;
    private ViewPagerTask rollTask;
    private ScheduledExecutorService rollExecutor;
    private ScheduledFuture<?> rollFuture;
    private RollHandler rollHandler;
    /**
     * Set when a page is selected and consumed when scrolling goes idle, so the jump out of a wrap
     * slot happens only after the swipe animation ends.
     */
    private boolean isPendingSync = false;
    /**
     * Banner pager position of the shown banner, 1-based: real banners sit at 1..size, while 0 and
     * size+1 are wrap slots. Starts at 1, the first real banner.
     */
    private int currentRecommendIndex = 1;
    ViewPager viewPager;
    ViewPager recommendPager;
    CollapsingToolbarLayout collapsingToolbar;
    TabLayout tabLayout;
    AppBarLayout appBar;
    CoordinatorLayout mainContent;
    RelativeLayout emptyContainer;
    TextView emptyText;
    ProgressBar emptyLoader;
    TextView studyStatusText;
    ImageView statusIcon;
    TextView retryText;
    View splitView;
    LinearLayout pointsLayout;
    RelativeLayout pagerContainer;
    RelativeLayout rankButton;

    PointF downPoint = new PointF();
    PointF movePoint = new PointF();
    long downTime = 0L;

    /**
     * One custom tab view per TabLayout tab, indexed like the pager pages; filled in
     * initItemViewPager.
     */
    TaskTabItem[] tabItems;
    // 充实viewpager
    TaskPagerAdapter taskPagerAdapter;
    RecommendPagerAdapter recommendAdapter;
    String[] tabTitles;
    DotView dotView;
    /**
     * Kind of the last banner request failure, reused when the local loader later reports an empty
     * list.
     */
    boolean isNetworkError;

    public MainFragment() {
    }

    /**
     * Arguments bundle is empty; the fragment needs no parameters.
     */
    public static MainFragment newInstance() {
        Bundle args = new Bundle();
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_f_frg_main;
    }

    /**
     * Order matters: views must be bound before listeners and the loading overlay use them, and
     * local loaders run alongside the remote calls so cached data can show before the network
     * answers.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        initData();
        initView();
        bindListener();
        showLoading();
        remoteGetInfoFortask();
        initLocalRecommendData();
        initLocalStudytaskData();
        remoteRecommendsData();
        remoteStudytaskData();
    }

    protected void initData() {
        tabTitles = getResources().getStringArray(R.array.ele_f_task_page_tabs);
    }

    /**
     * Event handler that shows or hides the unread marker on the first (today) tab; it does
     * nothing when no user is logged in or the view is gone.
     */
    @ReceiveEvents(name = "ele_f_set_red_dot")
    private void setTaRemain(boolean isShow) {
        // Clears the sticky copy first so the same event is not redelivered to a later subscriber.
        EventBus.clearStickyEvents("ele_f_set_red_dot");
        if (!UCManagerUtil.INSTANCE.isUserLogin() || getActivity() == null || tabLayout == null) {
            return;
        }
        if (isShow) {
            tabItems[0].setUnReadVisibility();
        } else {
            tabItems[0].setUnReadInVisibility();
        }
    }

    protected void initView() {
        rankButton = (RelativeLayout) getViewWithoutButterKnife(R.id.rl_rank_bt);
        splitView = getViewWithoutButterKnife(R.id.v_split);
        emptyContainer = (RelativeLayout) getViewWithoutButterKnife(R.id.vg_empty_container);
        emptyText = (TextView) getViewWithoutButterKnife(R.id.tv_empty);
        emptyLoader = (ProgressBar) getViewWithoutButterKnife(R.id.pb_empty_loader);
        statusIcon = (ImageView) getViewWithoutButterKnife(R.id.iv_status);
        retryText = (TextView) getViewWithoutButterKnife(R.id.tv_retry);
        pointsLayout = (LinearLayout) getViewWithoutButterKnife(R.id.ll_points);
        viewPager = (ViewPager) getViewWithoutButterKnife(R.id.viewpager);
        recommendPager = (ViewPager) getViewWithoutButterKnife(R.id.re_viewpager);
        pagerContainer = (RelativeLayout) getViewWithoutButterKnife(R.id.rl_pager);
        collapsingToolbar = (CollapsingToolbarLayout) getViewWithoutButterKnife(R.id.collapsing_toolbar);
        tabLayout = (TabLayout) getViewWithoutButterKnife(R.id.sl_tab);
        appBar = (AppBarLayout) getViewWithoutButterKnife(R.id.appbar);
        mainContent = (CoordinatorLayout) getViewWithoutButterKnife(R.id.main_content);
        studyStatusText = (TextView) getViewWithoutButterKnife(R.id.tv_study_status);

        // The adapter starts with no data; updateRecommends supplies the list once the local
        // loader delivers it.
        recommendAdapter = new RecommendPagerAdapter(getContext(), null, imageClickListener);
        recommendPager.setAdapter(recommendAdapter);

        // The banner pager adapter must be set before initRollViewPager attaches its page listener
        // and creates rollHandler.
        initItemViewPager();
        initRollViewPager();
    }

    /**
     * Resets the overlay to its spinner state, hiding the error icon and retry link that showErr
     * turns on.
     */
    private void showLoading() {
        emptyLoader.setVisibility(View.VISIBLE);
        emptyText.setText(R.string.ele_f_wait_for_loading);
        statusIcon.setVisibility(View.GONE);
        retryText.setVisibility(View.GONE);
    }

    private void onRecommendsLoaded() {
        hideEmptyContainer();
    }

    /**
     * Guarded because it is reached from async callbacks that can fire after the fragment has
     * detached.
     */
    private void hideEmptyContainer() {
        if (getActivity() == null || emptyContainer == null) {
            return;
        }
        emptyContainer.setVisibility(View.GONE);
    }

    /**
     * Turns the overlay into a two-line error message with an icon and retry link; the network
     * flag picks both the text pair and the icon.
     */
    protected void showErr(boolean isNetWoriErr) {
        if (getActivity() == null || emptyLoader == null) {
            return;
        }
        emptyLoader.setVisibility(View.INVISIBLE);
        SpannableStringBuilder builder;
        if (isNetWoriErr) {
            builder = new SpannableStringBuilder(getActivity().getResources().getString(R.string.ele_f_net_work_err));
            builder.append("\n");
            SpannableString subText = new SpannableString(getActivity().getResources().getString(R.string.ele_f_seems_to_be_in_strange_place));
            // The second line is drawn at 86 percent size in color4, so only the first line reads
            // as the headline.
            subText.setSpan(new RelativeSizeSpan(0.86f), 0, subText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            subText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color4)), 0, subText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(subText);
            statusIcon.setImageResource(R.drawable.general_not_icon_network);
        } else {
            builder = new SpannableStringBuilder(getActivity().getResources().getString(R.string.ele_f_load_fail));
            builder.append("\n");
            SpannableString subText = new SpannableString(getActivity().getResources().getString(R.string.ele_f_network_error_2));
            subText.setSpan(new RelativeSizeSpan(0.86f), 0, subText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            subText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color4)), 0, subText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(subText);
            statusIcon.setImageResource(R.drawable.general_not_icon_loading);
        }
        emptyText.setText(builder);
        statusIcon.setVisibility(View.VISIBLE);
        retryText.setVisibility(View.VISIBLE);


    }

    /**
     * The rank button listener is only attached when retryText was found, so both rely on the same
     * layout.
     */
    protected void bindListener() {

        if (retryText != null) {
            retryText.setOnClickListener(this);
            rankButton.setOnClickListener(this);
        }
    }

    /**
     * Builds the four task pages and replaces each tab's default view with a TaskTabItem whose
     * title comes from tabTitles.
     */
    protected void initItemViewPager() {
        taskPagerAdapter = new TaskPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(taskPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        //自定义条目
        tabItems = new TaskTabItem[tabLayout.getTabCount()];
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tabItems[i] = new TaskTabItem(getContext());
            tab.setCustomView(tabItems[i].getTabView());
            tabItems[i].setTabTitle(tabTitles[i]);
        }
        // Page 0 is selected when the pager is first set up, so its tab starts highlighted; later
        // changes come from onPageSelected.
        tabItems[0].setTextSelect(true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                if (tabLayout == null) {
                    return;
                }

                // Exactly one tab is highlighted: the one matching the new page, all others are
                // cleared.
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    if (i == position) {
                        tabItems[i].setTextSelect(true);
                    } else {
                        tabItems[i].setTextSelect(false);
                    }
                }

                // Reports which tab the user switched to; positions 2 and 3 both report the same
                // label string.
                if (position == 0) {
                    AnalyticsUtils.eventTaskTab(getActivity(), getString(R.string.ele_f_job_today));
                } else if (position == 1) {
                    AnalyticsUtils.eventTaskTab(getActivity(), getString(R.string.ele_f_job_week));
                } else if (position == 2) {
                    AnalyticsUtils.eventTaskTab(getActivity(), getString(R.string.ele_f_job_finished));
                } else if (position == 3) {
                    AnalyticsUtils.eventTaskTab(getActivity(), getString(R.string.ele_f_job_finished));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Asks the server which task tab to open first and moves the task pager there; failures leave
     * the pager on its current page.
     */
    public void remoteGetInfoFortask() {

        bindLifecycle(getDataLayer().getApiService().getInfoForTask())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        handleTaskInfo(integer);
                    }

                    private void handleTaskInfo(Integer integer) {

                        if (getActivity() == null || viewPager == null) {
                            return;
                        }

                        // Mapping of the server value to tabs: 3 opens page 1 (this week), 4 or 5
                        // open page 2 (in progress), anything else opens page 0 (today). For
                        // example a reply of 5 selects page 2.
                        if (integer == 3) {
                            viewPager.setCurrentItem(1);
                        } else if (integer == 4 || integer == 5) {
                            viewPager.setCurrentItem(2);
                        } else {
                            viewPager.setCurrentItem(0);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    private void handleError(Throwable throwable) {
                    }
                });
    }


    /**
     * Loads the current user's StudyStat from the local database and delivers it to
     * studyStatListener; restartLoader discards any earlier loader under the same id.
     */
    public void initLocalStudytaskData() {
        Class clazz = StudyStat.class;
        ProviderCriteria providerCriteria = new ProviderCriteria()
                .addEq("userId", UCManagerUtil.INSTANCE.getUserId());

        DbBasicDataLoader<StudyStat> loader = new DbBasicDataLoader<>(clazz, studyStatListener, providerCriteria);
        getLoaderManager().restartLoader(genLoaderId(), null, loader);
    }

    /**
     * Requests fresh statistics from the server; the on-screen summary is set only by
     * studyStatListener, fed by the local loader.
     */
    public void remoteStudytaskData() {
        System.currentTimeMillis();
        TimeFormat.getTimeOfLastMonth();
        bindLifecycle(getDataLayer().getApiService().geStudyStat(null, null))
                .subscribe(new Action1<StudyStat>() {
                    @Override
                    public void call(StudyStat studyStat) {
                        handleStudyStat(studyStat);
                    }

                    private void handleStudyStat(StudyStat studyStat) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    private void handleError(Throwable throwable) {

                    }
                });
    }

    /**
     * Receives StudyStat from the local loader and shows it as a sentence with the three numbers
     * bold and in color1.
     */
    IUpdateListener<StudyStat> studyStatListener = new IUpdateListener<StudyStat>() {
        @Override
        public void onUpdate(StudyStat result) {
            showStudyStat(result);
        }

        private void showStudyStat(StudyStat studyStat) {
            if (studyStat == null || studyStatusText == null) {
                return;
            }
            String str = String.format(getString(R.string.ele_f_last_month_study_stat),
                    studyStat.getStudyDays(), studyStat.getTotalStudyMinutes(), studyStat.getStudyCourse());
            // Digit counts of each number, used to size the spans so each number is highlighted in
            // full.
            int dslong = String.valueOf(studyStat.getStudyDays()).length();
            int mslong = String.valueOf(studyStat.getTotalStudyMinutes()).length();
            int cslong = String.valueOf(studyStat.getStudyCourse()).length();

            String language = getResources().getConfiguration().locale.getLanguage();
            SpannableString spanText = new SpannableString(str);

            // Offsets are fixed character counts of the literal text around the numbers, so they
            // only fit a template with those lengths. Example with 12 days, 345 minutes, 6
            // courses: bold ranges are [4,6), [8,11) and [16,17). A blank language also takes this
            // branch.
            if (StringUtil.isBlank(language) || language.endsWith("zh")) {
                spanText.setSpan(new StyleSpan(Typeface.BOLD), 4, dslong + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color1)), 4, dslong + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                spanText.setSpan(new StyleSpan(Typeface.BOLD), dslong + 6, dslong + 6 + mslong, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color1)), dslong + 6, dslong + 6 + mslong, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                spanText.setSpan(new StyleSpan(Typeface.BOLD), dslong + 11 + mslong, dslong + 11 + mslong + cslong, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color1)), dslong + 11 + mslong, dslong + 11 + mslong + cslong, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (language.endsWith("en")) {
                spanText.setSpan(new StyleSpan(Typeface.BOLD), 7, dslong + 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color1)), 7, dslong + 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                spanText.setSpan(new StyleSpan(Typeface.BOLD), dslong + 14, dslong + 14 + mslong, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color1)), dslong + 14, dslong + 14 + mslong, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                spanText.setSpan(new StyleSpan(Typeface.BOLD), dslong + 20 + mslong, dslong + 20 + mslong + cslong, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color1)), dslong + 20 + mslong, dslong + 20 + mslong + cslong, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            }


            studyStatusText.setText(spanText);
        }
    };

    /**
     * Banner click handler; items that are null or not RecommendsBannerItem are ignored, others go
     * to openBanner.
     */
    RecommendPagerAdapter.ImageCycleViewListener imageClickListener = new RecommendPagerAdapter.ImageCycleViewListener() {
        @Override
        public void onImageClick(Object info) {
            if (info == null || !(info instanceof RecommendsBannerItem)) {
                return;
            }
            openBanner((RecommendsBannerItem) info);
        }
    };

    /**
     * Counts failed banner requests since the last remoteRecommendsData call, so an empty local
     * list is shown as an error only after the server has also failed.
     */
    private int recommendFailCount = 0;

    /**
     * Loads the current user's banner items from the local database into recommendListener, which
     * fills the carousel.
     */
    public void initLocalRecommendData() {
        Class clazz = RecommendsBannerItem.class;
        ProviderCriteria providerCriteria = new ProviderCriteria()
                .addEq("userId", UCManagerUtil.INSTANCE.getUserId());

        DbBasicListLoader<RecommendsBannerItem> loader = new DbBasicListLoader<>(clazz, recommendListener, providerCriteria);
        getLoaderManager().restartLoader(genLoaderId(), null, loader);
    }

    /**
     * Asks the server for banners; the reply here is only a count used to show or hide the
     * carousel, while the items themselves reach the screen through recommendListener.
     */
    public void remoteRecommendsData() {
        // Reset so that failures from an earlier attempt do not turn a later empty local list into
        // an error.
        recommendFailCount = 0;
        bindLifecycle(getDataLayer().getApiService().getRecommendsBanner())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        handleRecommendCount(integer);
                    }

                    private void handleRecommendCount(Integer courseTotal) {
                        // A count of 0 hides the whole banner area; either way the loading overlay
                        // is removed because the request completed.
                        if (courseTotal == 0) {
                            pagerContainer.setVisibility(View.GONE);
                        } else {
                            pagerContainer.setVisibility(View.VISIBLE);
                        }
                        onRecommendsLoaded();

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleRecommendError(throwable);
                    }

                    // Logs the failure, records whether it was a network error (a BizException of
                    // kind NETWORK) or any other kind, and shows the error overlay only once the
                    // fragment has been resumed.
                    private void handleRecommendError(Throwable throwable) {
                        Ln.e(throwable.getMessage());
                        recommendFailCount++;
                        if (throwable instanceof BizException) {
                            BizException e = (BizException) throwable;
                            if (e.getErrorKind() == RetrofitError.Kind.NETWORK) {
                                isNetworkError = true;
                            } else {
                                isNetworkError = false;
                            }
                        } else {
                            isNetworkError = false;
                        }
                        // isResumed is set in onResume, so a failure arriving earlier updates the
                        // flag without changing the overlay.
                        if (isResumed) {
                            showErr(isNetworkError);
                        }
                    }
                });
    }


    /**
     * Receives the banner list from the local loader; a non-empty list hides the overlay and
     * refreshes the carousel.
     */
    IUpdateListener<List<RecommendsBannerItem>> recommendListener = new IUpdateListener<List<RecommendsBannerItem>>() {
        @Override
        public void onUpdate(List<RecommendsBannerItem> result) {
            onRecommendsReceived(result);
        }

        private void onRecommendsReceived(List<RecommendsBannerItem> courseList) {
            if (getActivity() == null) {
                return;
            }
            // An empty list keeps the loading overlay unless a server request has already failed,
            // in which case that failure is shown using its recorded kind.
            if (courseList == null || courseList.isEmpty()) {
                if (recommendFailCount > 0) {
                    showErr(isNetworkError);
                }
                return;
            }
            onRecommendsLoaded();
            recommends = courseList;
            updateRecommends();

        }
    };


    /**
     * Swaps the banner data in: stops the roll, hands the list to the handler and adapter,
     * rebuilds the dots, and restarts the roll when there is more than one banner. Any exception
     * is logged and swallowed.
     */
    private void updateRecommends() {
        try {
            // Stopping first removes queued messages carrying page indices computed for the old
            // list.
            stopRoll();
            // The handler keeps only a weak reference; the list stays alive through the recommends
            // field.
            rollHandler.setCourses(recommends);
            recommendAdapter.setData(recommends);
            recommendAdapter.notifyDataSetChanged();
            setupDots(recommends == null ? 0 : recommends.size());
            if (recommends.size() > 1) {
                // Only when the index is at its starting value 1 is the pager moved to the first
                // real banner without animation; otherwise the current position is kept.
                if (currentRecommendIndex == 1) {
                    recommendPager.setCurrentItem(currentRecommendIndex, false);
                }
                startRoll();
            } else if (recommends.size() == 1) {

            }
        } catch (Exception e) {
            Ln.d("mRecommandCourseLoaderListener.resetData():", e);
        }

    }

    /**
     * Rebuilds the indicator: none for a single banner, one DotView with a dot per banner for two
     * or more, with the dot matching currentRecommendIndex selected. Size 0 leaves the layout
     * empty but does not change its visibility.
     */
    private void setupDots(int size) {

        // Old dots are removed on every call so repeated updates never stack indicators.
        pointsLayout.removeAllViews();
        if (size == 1) {
            pointsLayout.setVisibility(View.GONE);
        } else if (size > 1) {
            pointsLayout.setVisibility(View.VISIBLE);
            dotView = new DotView(getContext(), size, R.drawable.ele_f_dot_normal,
                    R.drawable.ele_f_dot_focused);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            dotView.setLayoutParams(lp);
            pointsLayout.addView(dotView);
            // 设置当前点
            if (currentRecommendIndex > size) {
                dotView.setImageViewSelected(0);
            } else if(currentRecommendIndex == 0){
                dotView.setImageViewSelected(size - 1);
            }else if(currentRecommendIndex > 0){
                dotView.setImageViewSelected(currentRecommendIndex - 1);
            }

        }
    }

    /**
     * Wires the infinite-scroll behaviour of the banner pager and creates the handler and task
     * used by the auto-roll.
     */
    public void initRollViewPager() {
        rollHandler = new RollHandler(getContext(), recommendPager);
        recommendPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Maps wrap slots to real banners and records the result; with a single banner nothing
            // is tracked.
            @Override
            public void onPageSelected(int position) {
                if (1 == recommends.size()) {
                    return;
                }
                // With 3 banners, landing on slot 4 means banner 1 and landing on slot 0 means
                // banner 3; the pager itself is moved there later, when scrolling is idle.
                if (position > recommends.size()) {
                    position = 1;
                    currentRecommendIndex = 1;
                } else if (position < 1) {
                    position = recommends.size();
                    currentRecommendIndex = recommends.size();
                } else {
                    currentRecommendIndex = position;
                }
                // The snap cannot happen here, as it would cut off the running scroll animation.
                isPendingSync = true;

                selectDot(currentRecommendIndex);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (1 == recommends.size()) {
                    return;
                }

                // Once idle, the pager jumps without animation to the real page recorded in
                // onPageSelected, so the user never rests on a wrap slot.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (isPendingSync) {
                        isPendingSync = false;
                        recommendPager.setCurrentItem(currentRecommendIndex, false);
                    }
                }
            }
        });
        // At this point in afterCreate recommends is still null, so startRoll schedules nothing;
        // updateRecommends starts the roll once data arrives.
        rollTask = new ViewPagerTask();
        startRoll();
    }

    /**
     * Selects the dot for a 1-based pager position; positions outside 1..size, or no DotView yet,
     * are ignored.
     */
    private void selectDot(int position){
        int selectedIndex = position - 1;
        if(selectedIndex < 0 || selectedIndex > (recommends.size()-1) || dotView == null) {
            return;
        }
        dotView.setImageViewSelected(selectedIndex);
    }

    /**
     * Builds an app page route from the banner's channel and opens it through AppFactory; unknown
     * channels leave the route empty, so nothing opens and only the log line is written.
     */
    private void openBanner(RecommendsBannerItem recommendsBannerItem) {
        if (recommends == null || recommends.size() <= 0 || recommendPager == null || recommendsBannerItem == null || getActivity() == null) {
            return;
        }
        AnalyticsUtils.eventRecommandSelect(getContext());
        String cmp = "";

        if (recommendsBannerItem == null || !StringUtil.isNotBlank(recommendsBannerItem.getChannel())) {
            return;
        }
        // Train and job routes carry the link id and the URI-encoded title, so a title with spaces
        // or ampersands cannot break the query string.
        if (recommendsBannerItem.getChannel().contentEquals("train")) {
            //培训班
            String title = recommendsBannerItem.getTitle();
            int targetId = recommendsBannerItem.getLinkId();
            String tmp = "cmp://com.nd.hy.elearning/trainInfo?targetId=%1$s&targetName=%2$s";
            cmp = String.format(tmp, targetId, Uri.encode(title));
        } else if (recommendsBannerItem.getChannel().contentEquals("job")) {
            //作业
            String title = recommendsBannerItem.getTitle();
            int targetId = recommendsBannerItem.getLinkId();
            String tmp = "cmp://com.nd.hy.elearning/jobInfo?targetId=%1$s&targetName=%2$s";
            cmp = String.format(tmp, targetId + "", Uri.encode(title));
        } else if (recommendsBannerItem.getChannel().contentEquals("other")) {
            //课程
            String title = recommendsBannerItem.getTitle();
            int targetId = recommendsBannerItem.getLinkId();
            int targetType = 1;
            String tmp = "cmp://com.nd.hy.elearning/courseInfo?targetId=%1$s&targetName=%2$s&targetLogo=%3$s&targetType=%4$s";
            // Course banners also pass the encoded logo URL and a fixed target type of 1.
            cmp = String.format(tmp, targetId + "", Uri.encode(title), Uri.encode(recommendsBannerItem.getLogoUrl()), targetType);
        } else if (recommendsBannerItem.getChannel().contentEquals("url")) {
            //web view
            String appUrl = recommendsBannerItem.getAppUrl();
            // An app URL that already starts with cmp is opened as a route as it is; any other
            // value is encoded and wrapped in the web view route.
            if (appUrl != null && appUrl.startsWith("cmp")) {
                cmp = appUrl;
            } else {
                cmp = "cmp://com.nd.hy.elearning/webUrlView?url=" + Uri.encode(appUrl);
            }
        }

        // Only a non-blank route is opened; the analytics event above is sent before the channel
        // is checked.
        if (StringUtil.isNotBlank(cmp)) {
            AppFactory.instance().goPage(getContext(), cmp);
        }
        Ln.d("cmp:" + cmp);
    }

    /**
     * Main-thread handler that moves the banner pager to the slot in msg.what. It holds the pager,
     * context and list weakly so queued messages do not keep them alive.
     */
    static class RollHandler extends Handler {
        WeakReference<ViewPager> viewPagerRef;
        WeakReference<List<RecommendsBannerItem>> coursesRef;
        WeakReference<Context> contextRef;

        public RollHandler(Context context, ViewPager viewPager) {
            viewPagerRef = new WeakReference<>(viewPager);
            contextRef = new WeakReference<>(context);
        }

        public void setCourses(List<RecommendsBannerItem> courses) {
            coursesRef = new WeakReference<>(courses);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                ViewPager viewPager = viewPagerRef.get();
                Context context = contextRef.get();
                List<RecommendsBannerItem> courseRecommandList = coursesRef == null ? null : coursesRef.get();
                // No move when any reference has been cleared or there are fewer than two banners,
                // matching the condition under which startRoll schedules the roll.
                if (context == null || courseRecommandList == null || courseRecommandList.size() <= 1 || viewPager == null) {
                    return;
                }
                // Uses the pager's default scrolling; landing on the size+1 slot then triggers the
                // snap back to slot 1 in the page listener.
                viewPager.setCurrentItem(msg.what);
            } catch (Exception e) {
                Ln.e("handleMessage:" + e);
            }
        }
    }

    /**
     * Scheduled every 5 seconds by startRoll to advance the banner carousel by one slot.
     */
    public class ViewPagerTask implements Runnable {

        @Override
        public void run() {
            //让viewpager 滚动
            if (rollHandler != null) {

                // This runs on the executor thread. It posts the slot computation to rollHandler,
                // so the index and setCurrentItem are handled on the thread that created
                // rollHandler. The index may reach size + 1, which is the wrap slot; onPageSelected
                // then maps it back to 1. With 3 banners the sequence is 2, 3, 4, then 2, 3, 4 again.
                rollHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        currentRecommendIndex = ++currentRecommendIndex;
                        if ((recommends.size() + 1) < currentRecommendIndex) {
                            currentRecommendIndex = 1;

                        }
                        // Message.obtain takes a message from the platform pool rather than
                        // allocating each tick.
                        Message msg = Message.obtain();
                        msg.what = currentRecommendIndex;
                        rollHandler.sendMessage(msg);
                    }
                });
            }
        }
    }

    /**
     * Halts auto-roll: clears every queued post and message on rollHandler, then cancels the
     * scheduled task with interruption. The executor itself stays alive for reuse by startRoll.
     */
    public void stopRoll() {
        if (rollHandler != null) {
            rollHandler.removeCallbacksAndMessages(null);
            rollHandler.removeCallbacks(rollTask);
        }
        if (rollFuture != null) {
            rollFuture.cancel(true);
        }
    }

    /**
     * Schedules rollTask after 5 seconds and then every 5 seconds, only when there are at least
     * two banners. An earlier future is cancelled first so at most one schedule runs from this
     * method.
     */
    public void startRoll() {
        if ((recommends != null) && (recommends.size() > 1)) {
            if (rollFuture != null) {
                rollFuture.cancel(true);
                // Reuses the existing single-thread executor; a new one is created only when no
                // future has been made yet or after onDestroy cleared both.
                rollFuture = rollExecutor.scheduleWithFixedDelay(rollTask, 5, 5, TimeUnit.SECONDS);
            } else {
                rollExecutor = Executors.newScheduledThreadPool(1);
                rollFuture = rollExecutor.scheduleWithFixedDelay(rollTask, 5, 5, TimeUnit.SECONDS);

            }
        }
    }

    /**
     * Set in onResume; controls whether banner request failures are shown immediately.
     */
    boolean isResumed = false;

    int scrollState = 0;

    /**
     * Clears the shared current-task state and restarts the banner roll, which stopRoll halted in
     * onPause.
     */
    @Override
    public void onResume() {
        CurrentTaskProvider.INSTANCE.clear();
        isResumed = true;
        startRoll();
        super.onResume();
    }

    @Override
    public void onPause() {
        stopRoll();
        super.onPause();
    }

    /**
     * shutdownNow interrupts the scheduler thread; clearing the fields means a later startRoll
     * would build a new executor.
     */
    @Override
    public void onDestroy() {
        if (rollExecutor != null) {
            rollExecutor.shutdownNow();
            rollExecutor = null;
            rollFuture = null;
        }
        super.onDestroy();
    }

    /**
     * Clicks closer together than FastClickUtils allows are dropped, preventing duplicate requests
     * or duplicate rank screens.
     */
    @Override
    public void onClick(View v) {

        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }

        int id = v.getId();
        // Retry resets the overlay to loading, refetches the tab hint, banners and statistics, and
        // asks the task lists to refresh through the event bus.
        if (R.id.tv_retry == id) {
            showLoading();
            remoteGetInfoFortask();
            refreshData();
            EventBus.postEvent("ele_f_refresh_task_item");
        } else if (R.id.rl_rank_bt == id) {
            if (getActivity() == null) {
                return;
            }
            AnalyticsUtils.eventTopRank(getActivity());
            Intent intent = new Intent(getActivity(), TaskRankActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Also invoked by the event bus; refetches banners and statistics, whose local loaders then
     * update the screen.
     */
    @ReceiveEvents(name = "ele_f_refresh_task_head")
    private void refreshData() {
        remoteRecommendsData();
        remoteStudytaskData();
    }

    int pendingCount = 0;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    //接受刷新事件
    @ReceiveEvents(name = "ele_f_data_change_refresh")
    private void refreshDataChange() {
        // Clears the sticky event, then, if the view still exists, tells the task list items to
        // refresh and refetches the header data.
        EventBus.clearStickyEvents("ele_f_data_change_refresh");
        if (getActivity() == null || pagerContainer == null) {
            return;
        }
        EventBus.postEvent("ele_f_data_change_refresh_item");
        refreshData();
    }


    /**
     * Holds the four task pages in fixed order (today, this week, in progress, ended); the order
     * must match tabTitles and the indices used by remoteGetInfoFortask and the tab analytics.
     */
    class TaskPagerAdapter extends FragmentStatePagerAdapter {
        List<BaseFragment> fragments = new ArrayList<>();

        public TaskPagerAdapter(FragmentManager fm) {
            super(fm);
            //按照顺序添加，今日，本周，进行中，已结束
            //今日
            fragments.add(BaseTaskFragment.newInstance(BaseTaskFragment.TaskType.TODAYTASK));
            //本周
            fragments.add(BaseTaskFragment.newInstance(BaseTaskFragment.TaskType.WEEKYTASK));
            //进行中
            fragments.add(BaseTaskFragment.newInstance(BaseTaskFragment.TaskType.LEARNINGTASK));
            //已结束
            fragments.add(BaseTaskFragment.newInstance(BaseTaskFragment.TaskType.ENDTASK));
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
         * pages are rebuilt rather than reused.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * Tab text comes from the custom TaskTabItem views, so no page title is supplied.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        /**
         * Must equal the number of fragments added in the constructor, or getItem would index past
         * the list.
         */
        @Override
        public int getCount() {
            return 4;
        }
    }


}
