/*
 * Shows the learner's own study page: a header with answer, note, download and message entries, a
 * rank and learning-data summary, and a pager of study tabs. Two data paths feed it. A loader
 * started in afterCreate for mUserId delivers EleStudyMineAll to onUpdate. loadStudyMine, run on
 * each resume and on the event_mystudy_refresh event, asks the project service for the same model
 * through an Observer. onUpdate drives the shared state: it inserts or drops the review tab in the
 * fragments list and sets rankMode, and that mode picks which rank entry and learning-data views
 * are shown. While the fragment is resumed, app-bar offset changes are posted on the event bus.
 */
package com.nd.hy.android.elearning.view.study;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.EleStudyMineAll;
import com.nd.hy.android.elearning.data.model.rank.LearningData;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.download.EleDownloadManagerActivity;
import com.nd.hy.android.elearning.view.job.adapter.EleJobintroViewPagerAdapter;
import com.nd.hy.android.elearning.view.qa.EleQAActivity;
import com.nd.hy.android.elearning.view.train.rank.RankBusinessRulesUtil;
import com.nd.hy.android.elearning.widget.viewpager.BaseViewPager;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;

import rx.Observer;

/**
 * 学习
 */
public class EleStudyMineFragment extends BaseEleFragment implements View.OnClickListener, IUpdateListener<EleStudyMineAll> {

    public static final String TAG = EleStudyMineFragment.class.getSimpleName();
    LinearLayout      rankStudyLayout;
    RelativeLayout    learningDataLayout;
    TextView          myRankText;
    TextView          myStudyText;
    TextView          otherRankText;
    View              rankCutline;
    RelativeLayout    rankListLayout;
    private LinearLayout answerLayout;
    private LinearLayout noteLayout;
    private LinearLayout downloadLayout;
    private LinearLayout messageLayout;
    /**
     * Filled from the "project_id" key that newInstance writes into the arguments; it is the
     * project passed to getStudyMine.
     */
    @Restore("project_id")
    private String mProjectId;
    /**
     * Filled from the "user_id" key; it is the user the loader in initLoader3 is created for.
     */
    @Restore("user_id")
    private String mUserId;

    private BaseViewPager           viewPager;
    private TabLayout               tabLayout;
    private AppBarLayout            appBarLayout;
    private EleStudyMineLearningFragment learningFragment;
    private EleStudyMineReviewFragment   reviewFragment;
    private EleStudyMineCompletedFragment completedFragment;
    private EleJobintroViewPagerAdapter pagerAdapter;
    /**
     * Ordered tab list shared by the pager adapter and trackTab. It holds learning and completed,
     * with the review tab at index 1 when it is present, so its size is 2 or 3.
     */
    private ArrayList<BaseStudyTabFragment> fragments;
    private String otherRankUrl;
    /**
     * Always 0 or 1 after saveRankMode. 0 shows the user's own rank and summary; 1 shows the
     * other-rank link and the plain summary text.
     */
    private int rankMode;
    /**
     * Created once, then added in onResume and removed in onPause, so at most one registration is
     * live while resumed.
     */
    private AppBarLayout.OnOffsetChangedListener offsetListener;

    /**
     * The same bundle is later handed to each tab fragment through setArguments, so the tabs get
     * the same user and project keys.
     */
    public static EleStudyMineFragment newInstance(String userId,
                                                       String projectId) {
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putString("project_id", projectId);
        EleStudyMineFragment fragment = new EleStudyMineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_study_mine_new;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, not only on first creation, so returning to the page refreshes
        // the data.
        loadStudyMine();
        registerOffsetListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (offsetListener != null) {
            // Paired with the add in registerOffsetListener; without the removal, each resume
            // would stack another registration and post duplicate events.
            appBarLayout.removeOnOffsetChangedListener(offsetListener);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the answer and download entries start anything; each start is followed by an
        // analytics event naming the entry.
        if (id == R.id.ll_study_mine_answer) {
            Intent intent = new Intent(getActivity(), EleQAActivity.class);
            startActivity(intent);
            UmengAnalyticsUtils.eventMyStudyFunc(getActivity(), "答疑");
        } else if (id == R.id.ll_study_mine_download) {
            // note and message entries have no action
            EleDownloadManagerActivity.startActivity(EleDownloadManagerActivity.class, getActivity(), BaseEleDataManager.getUserId());
            UmengAnalyticsUtils.eventMyStudyFunc(getActivity(), "下载");
        }
    }

    @Override
    public void onUpdate(EleStudyMineAll eleStudyMineAll) {
        try {
            if (eleStudyMineAll != null) {
                // Any positive count of items awaiting review shows the review tab, and zero hides
                // it. Both calls do nothing when the tab is already in the wanted state, so
                // repeated updates don't rebuild the pager.
                if (eleStudyMineAll.getCheckingCount() > 0) {
                    addReviewTab();
                } else {
                    removeReviewTab();
                }

                // The mode must be set before refreshRankEntry and showLearningData, because both
                // branch on it.
                saveRankMode(eleStudyMineAll);
                if (rankMode == 1) {
                    // In mode 0 the URL is left untouched; it is only read by showOtherRankEntry,
                    // which runs in mode 1.
                    otherRankUrl = eleStudyMineAll.getOtherRankUrl();
                }
                refreshRankEntry();

                LearningData learningData = eleStudyMineAll.getLearningData();
                if (learningData == null) {
                    learningDataLayout.setVisibility(View.GONE);
                } else {
                    learningDataLayout.setVisibility(View.VISIBLE);
                    showLearningData(learningData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshRankEntry() {
        if (rankMode == 0) {
            showMyRankEntry();
        } else {
            showOtherRankEntry();
        }
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        // Order matters: the list must exist before setupTabs adds to it, views must be found
        // before listeners and the pager use them, and the loader starts last because its onUpdate
        // touches those views and the fragments list.
        initFragmentList();
        findViews();
        bindListeners();
        setupPager();
        initLoader3();
        UmengAnalyticsUtils.eventMyStudy(getActivity());
    }

    private void initFragmentList() {
        fragments = new ArrayList<>();
    }

    private void findViews() {
        appBarLayout = findViewCall(R.id.abl_study_mine_top);
        appBarLayout.setBackgroundColor(Color.TRANSPARENT);
        answerLayout = findViewCall(R.id.ll_study_mine_answer);
        noteLayout = findViewCall(R.id.ll_study_mine_note);
        downloadLayout = findViewCall(R.id.ll_study_mine_download);
        messageLayout = findViewCall(R.id.ll_study_mine_message);
        tabLayout = findViewCall(R.id.ele_fg_study_mine_indicator);
        viewPager = findViewCall(R.id.ele_fg_study_mine_container);

        rankStudyLayout = findViewCall(R.id.ele_ll_rank_study);
        learningDataLayout = findViewCall(R.id.ele_rl_study_learning_data);
        myRankText = findViewCall(R.id.ele_tv_rank_mine);
        myStudyText = findViewCall(R.id.ele_tv_study_mine);
        otherRankText = findViewCall(R.id.ele_tv_rank_other_study_mine);
        rankListLayout = findViewCall(R.id.ele_rl_rank_list);
        rankCutline = findViewCall(R.id.ele_v_rank_cutline);
    }

    private void bindListeners() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {

            }
        });
        answerLayout.setOnClickListener(this);
        noteLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
    }

    private void showMyRankEntry() {
        rankListLayout.setVisibility(View.VISIBLE);
        rankCutline.setVisibility(View.VISIBLE);
        rankListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EleStudyRankActivity.class);
                startActivity(intent);
                UmengAnalyticsUtils.eventMyTop(getActivity());

            }
        });
    }

    private void showOtherRankEntry() {
        if (isCmpUrl(otherRankUrl)) {
            rankCutline.setVisibility(View.VISIBLE);
            rankListLayout.setVisibility(View.VISIBLE);
            rankListLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads otherRankUrl when the click happens, so a later update that changes
                    // the URL also changes where the tap leads.
                    AppFactory.instance().goPage(getActivity(), otherRankUrl);
                }
            });
        } else {
            rankCutline.setVisibility(View.GONE);
            rankListLayout.setVisibility(View.GONE);
        }
    }

    private void setupPager() {
        viewPager.setScrollable(false);
        setupTabs();
    }

    private void initLoader3() {
        // This fragment is passed as the IUpdateListener, so loaded results arrive in onUpdate.
        getLoaderManager().initLoader(genLoaderId(), null, EleLoaderFactory.createEleStudyMineLoader(mUserId, this));
    }

    private void saveRankMode(EleStudyMineAll studyInfo) {
        // Any non-zero mode collapses to 1; for example, a server value of 2 sets rankMode to 1.
        if (studyInfo.getStudyRankMode() == 0) {
            rankMode = 0;
        } else {
            rankMode = 1;
        }
    }

    private void showLearningData(LearningData data) {
        if (rankMode == 0) {
            // The two summary views are mutually exclusive: mode 0 shows the rank-and-study block,
            // and any other mode shows the single other-rank text.
            otherRankText.setVisibility(View.GONE);
            rankStudyLayout.setVisibility(View.VISIBLE);
            bindMyLearningData(data);
        } else {
            rankStudyLayout.setVisibility(View.GONE);
            otherRankText.setVisibility(View.VISIBLE);
            bindOtherLearningData(data);
        }
    }

    private void bindMyLearningData(LearningData learningData) {
        FragmentActivity activity = getActivity();
        int rankPosition = learningData.getRankPosition();
        String valueType = learningData.getValueType();
        int days = learningData.getDays();
        double value = learningData.getValue();
        int courseCountFinished = learningData.getCourseCountFinished();
        // The learning amount is formatted by its valueType before it goes into the description
        // string, together with days and finished courses.
        String learningValue = RankBusinessRulesUtil.getLearningHourByType(activity, valueType, value);

        // A position of 0 or below is shown as "-". For example, rankPosition 5 gives "5" and 0
        // gives "-".
        if (rankPosition > 0) {
            myRankText.setText(activity.getString(R.string.ele_study_mine_rank, String.valueOf(rankPosition)));
        } else {
            myRankText.setText(activity.getString(R.string.ele_study_mine_rank, "-"));
        }
        myStudyText.setText(activity.getString(R.string.ele_study_mine_dec, days, learningValue, courseCountFinished));
    }

    private void bindOtherLearningData(LearningData learningData) {
        FragmentActivity activity = getActivity();
        String valueType = learningData.getValueType();
        int days = learningData.getDays();
        double value = learningData.getValue();
        int courseCountFinished = learningData.getCourseCountFinished();
        String learningValue = RankBusinessRulesUtil.getLearningHourByType(activity, valueType, value);
        otherRankText.setText(activity.getString(R.string.ele_study_mine_dec, days, learningValue, courseCountFinished));
    }

    private boolean isCmpUrl(String url) {
        return url != null && url.startsWith("cmp://");
    }

    private void registerOffsetListener() {
        if (offsetListener == null) {
            if (appBarLayout != null) {
                offsetListener = new AppBarLayout.OnOffsetChangedListener() {

                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        // Posts true only when verticalOffset is 0, which is the fully expanded
                        // app bar, and false for any collapsed offset.
                        EventBus.postEvent("StudyMineAppBarLayoutOffsetChanged", verticalOffset == 0);
                    }

                };
                // The first registration happens here. On later resumes the else branch re-adds
                // the same listener that onPause removed.
                appBarLayout.addOnOffsetChangedListener(offsetListener);
            }
        } else {
            appBarLayout.addOnOffsetChangedListener(offsetListener);
        }
    }

    private void loadStudyMine() {
        // The result is handled by the observer from createObserver, and an error is shown through
        // showSnackBar.
        bindLifecycle(getDataLayer().getProjectService().getStudyMine(mProjectId, 10)).subscribe(createObserver());
    }

    private void setupTabs() {
        // Both tabs get the parent's arguments. The review tab is not created here; onUpdate
        // inserts it later.
        learningFragment = new EleStudyMineLearningFragment();
        learningFragment.setArguments(getArguments());
        completedFragment = new EleStudyMineCompletedFragment();
        completedFragment.setArguments(getArguments());
        fragments.add(learningFragment);
        fragments.add(completedFragment);
        pagerAdapter = new EleJobintroViewPagerAdapter(getActivity(), getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        if (tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager);
        }

        // Set after setupWithViewPager has built the tabs. Selecting a tab moves the pager and
        // records the tab.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                viewPager.setCurrentItem(position);
                trackTab(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Names depend on how many tabs exist. With two tabs, position 1 is the completed tab; with
     * three, the review tab sits at 1 and completed moves to 2.
     */
    private void trackTab(int position) {
        switch (position) {
            case 0:
                UmengAnalyticsUtils.eventMyStudyTab(getActivity(), "学习中");
                break;
            case 1:
                if (fragments.size() == 2) {
                    UmengAnalyticsUtils.eventMyStudyTab(getActivity(), "已完结");
                } else {
                    UmengAnalyticsUtils.eventMyStudyTab(getActivity(), "待审核");
                }
                break;
            case 2:
                UmengAnalyticsUtils.eventMyStudyTab(getActivity(), "已完结");
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the adapter and tabs from the current fragments list after a review tab is added or
     * removed, then reattaches the selection handler, because the tabs are recreated.
     */
    private void resetTabs() {

        pagerAdapter = new EleJobintroViewPagerAdapter(getActivity(), getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        if (tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager);
        }

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                viewPager.setCurrentItem(position);
                trackTab(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    private void removeReviewTab() {
        // When reviewFragment is still null, indexOf returns -1 because the list holds no null, so
        // nothing is removed.
        if (fragments.indexOf(reviewFragment) != -1) {
            fragments.remove(reviewFragment);
            resetTabs();
        }
    }

    private void addReviewTab() {
        if (fragments.indexOf(reviewFragment) == -1) {
            // The review fragment is created once and reused, so removing the tab and adding it
            // back keeps the same instance.
            if (reviewFragment == null) {
                reviewFragment = new EleStudyMineReviewFragment();
                reviewFragment.setArguments(getArguments());
            }
            // Inserted at index 1, between learning and completed, which is the order trackTab
            // assumes for three tabs.
            fragments.add(1, reviewFragment);
            resetTabs();
        }
    }

    @ReceiveEvents(name = "event_mystudy_refresh")
    private void onReceiveEvents() {
        loadStudyMine();
    }

    private Observer<EleStudyMineAll> createObserver() {
        return new Observer<EleStudyMineAll>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showSnackBar(e);
            }

            @Override
            public void onNext(EleStudyMineAll eleStudyMineAll) {
                // Each emitted model is passed to handleStudyMine, which is declared on this
                // anonymous observer.
                handleStudyMine(eleStudyMineAll);
            }

            public void handleStudyMine(EleStudyMineAll study) {

            }
        };
    }

}
