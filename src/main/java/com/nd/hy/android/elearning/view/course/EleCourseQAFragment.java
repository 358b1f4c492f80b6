/*
 * Fragment for a course page tab that lists the course's questions and answers grouped by month,
 * with pull-to-refresh, paging on scroll and an ask-question button. afterCreate reads the course
 * from the arguments and maps its "jump_from" code to a category, target id and target type, then
 * builds views, listeners and observers. Each onResume starts three loaders, whose IUpdateListener
 * callbacks deliver stored data, and three service requests, whose Observers deliver network
 * results. The Q&A loader draws page 0 and the Q&A observer appends later pages. The loader and
 * the observer for each course kind both write the enrollment flags that isEnrolled reads.
 */
package com.nd.hy.android.elearning.view.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.EleCloudCourseInfo;
import com.nd.hy.android.elearning.data.model.ElePublicCourseInfo;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.data.model.qa.EleQAListFromCloud;
import com.nd.hy.android.elearning.data.model.qa.EleQAQuestionFromCloud;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.data.utils.Logger;
import com.nd.hy.android.elearning.util.ChannelTargetIdUtil;
import com.nd.hy.android.elearning.util.LoginValidateUtil;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.common.LoadingView;
import com.nd.hy.android.elearning.view.qa.EleQAAskQuestionActivity;
import com.nd.hy.android.elearning.view.qa.EleQAQuestionDetailActivity;
import com.nd.hy.android.elearning.view.qa.adapter.CourseQaRvAdapter;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.platform.course.view.common.StudyTabItem;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;

import java.io.Serializable;
import java.util.List;

import rx.Observer;

/**
 * <p>
 * 课程主页/问答Tab页
 */
public class EleCourseQAFragment extends BaseEleFragment implements CourseQaRvAdapter.CourseQaOnClickListener {
    /**
     * Used as the log tag when the cloud-course target id lookup fails.
     */
    public static final String TAG = EleCourseQAFragment.class.getSimpleName();

    /**
     * Static, so the three ids are drawn once when the class loads and every instance registers
     * its loaders under the same ids; the Q&A id is also used to destroy that loader in
     * resolveTargetId.
     */
    private static final int publicCourseLoaderId = BaseEleFragment.genLoaderId();
    private static final int cloudCourseLoaderId = BaseEleFragment.genLoaderId();
    private static final int qaListLoaderId = BaseEleFragment.genLoaderId();

    /**
     * Stays false until the cloud course loader or cloudCourseObserver reports "success_enroll";
     * read by isEnrolled only for CLOUD_COURSE.
     */
    private boolean isCloudCourseEnrolled;

    /**
     * Flattened month entries and questions now in the adapter: showQAList replaces it and
     * appendQAList grows it, and its size decides whether more pages remain.
     */
    private List<Serializable> monthQAList;

    private Observer<EleQAListFromCloud> qaListObserver;
    private Observer<ElePublicCourseInfo> publicCourseObserver;
    private Observer<EleCloudCourseInfo> cloudCourseObserver;

    private Context context;
    private Bundle arguments;
    private PlatformCourseInfo platformCourseInfo;
    private AppBarLayout appBarLayout;
    private AppBarLayout.OnOffsetChangedListener offsetChangedListener;
    private SwipeRefreshLayout refreshLayout;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    private View.OnClickListener enrollClickListener;
    private RecyclerView.OnScrollListener scrollListener;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private CourseQaRvAdapter qaAdapter;
    private TextView askQuestionTextView;
    private LoadingView loadingView;
    private View emptyView;
    private SuperToast toast;

    /**
     * Read again in onResume before the loaders and requests start.
     */
    private String userId;
    private String projectId;
    private String targetType;
    private String targetId;
    /**
     * Parsed from the course id string in initData; requestPublicCourseInfo and
     * requestCloudCourseInfo send nothing unless it is above 0.
     */
    private int courseId;
    private String courseCategory;
    private boolean isPublicCourseEnrolled;
    /**
     * Set on every scroll event so the idle-state check can tell whether the last adapter item is
     * on screen.
     */
    private int lastVisiblePosition;
    /**
     * Page most recently asked for; 0 is the first page, and it decides whether qaListObserver
     * appends or only stops the spinner.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    /**
     * False until qaListObserver receives any page; until then the Q&A loader shows only non-empty
     * lists.
     */
    private boolean hasLoadedQAList = false;

    /**
     * The course goes into the bundle under "course", the key initData reads back, so the two must
     * stay the same.
     */
    public static StudyTabItem createTab(PlatformCourseInfo course) {
        StudyTabItem tab = new StudyTabItem();
        Bundle bundle = new Bundle();
        bundle.putSerializable("course", course);
        tab.setArguments(bundle);
        tab.setFragmentClazz(EleCourseQAFragment.class);
        tab.setTitleResId(R.string.ele_qa_fragment_course_study_tab_title);
        return tab;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_course_qa;
    }

    /**
     * Order matters: initData resolves the ids the requests use, bindListeners needs both the
     * views and the listeners to exist, and the observers must be built before onResume subscribes
     * them.
     */
    @Override
    protected void afterCreate(Bundle bundle) {
        initData();
        initViews();
        initListeners();
        bindListeners();
        initObservers();
    }

    /**
     * Requires arguments with a "course" entry whose course id parses as an int and whose exData
     * holds an Integer "jump_from"; otherwise the cast, parseInt or unboxing throws here.
     */
    private void initData() {
        context = getActivity();
        arguments = getArguments();
        projectId = ElearningDataModule.PLATFORM.getProjectId();
        userId = BaseEleDataManager.getUserId();

        platformCourseInfo = (PlatformCourseInfo) arguments.getSerializable("course");
        courseId = Integer.parseInt(platformCourseInfo.getCourseId());
        courseCategory = resolveCourseCategory(platformCourseInfo);
        // Sets the targetId field directly, and for jump_from 5 only later from a callback.
        resolveTargetId(platformCourseInfo);
        targetType = resolveTargetType(platformCourseInfo);
    }

    private void initViews() {
        // Looked up in the host activity, not in this fragment's layout, so the activity must
        // contain abl_course_study or bindListeners fails on null.
        appBarLayout = (AppBarLayout) getActivity().findViewById(R.id.abl_course_study);
        loadingView = (LoadingView)findViewCall(R.id.ele_course_qa_loadingview);
        emptyView = (View)findViewCall(android.R.id.empty);
        askQuestionTextView = (TextView)findViewCall(R.id.ele_qa_ask_question_button_tv);
        refreshLayout = (SwipeRefreshLayout)findViewCall(R.id.ele_course_qa_srl);

        recyclerView = (RecyclerView)findViewCall(R.id.ele_course_qa_rv);
        layoutManager = new LinearLayoutManager(getActivity());
        qaAdapter = new CourseQaRvAdapter(getActivity(), this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(qaAdapter);
    }

    private void initListeners() {
        offsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull-to-refresh works only while the app bar is fully expanded (offset 0); once
                // it collapses, a downward drag scrolls the page instead of starting a refresh.
                if (verticalOffset == 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }
            }
        };

        enrollClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A failed login check ends the click without further action here.
                if (LoginValidateUtil.loginValidate(EleCourseQAFragment.this.getActivity().getSupportFragmentManager())) {
                    // An enrolled user goes to the ask screen; otherwise the hint is picked by
                    // category, and CAREER_PLANNING falls through to the last branch.
                    if (isEnrolled()) {
                        goToAskQuestion();
                    } else if ("OPEN_COURSE".contentEquals(courseCategory)) {
                        showEnrollToast(R.string.ele_public_course_unenroll_hint);
                    } else if ("CLOUD_COURSE".contentEquals(courseCategory)) {
                        showEnrollToast(R.string.ele_cloud_course_unenroll_hint);
                    } else if ("TRAINING".contentEquals(courseCategory)) {
                        showEnrollToast(R.string.ele_train_enroll_hint_choice_enroll);
                    } else {
                        showEnrollToast(R.string.ele_job_current_job_different);
                    }
                }
            }
        };

        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshQAList();
            }
        };

        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page only when scrolling stops with the last adapter item visible
                // and the footer in state 3 (more pages). For example, with 12 items a last
                // visible index of 11 gives 11 + 1 == 12. Setting state 0 before the request keeps
                // the next idle event from asking again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisiblePosition + 1 == qaAdapter.getItemCount()
                        && qaAdapter.getLoadState() == 3) {
                    qaAdapter.setBottomState(0);
                    loadNextQAPage();
                }
            }
        };
    }

    private void bindListeners() {
        appBarLayout.addOnOffsetChangedListener(offsetChangedListener);
        askQuestionTextView.setOnClickListener(enrollClickListener);
        refreshLayout.setOnRefreshListener(refreshListener);
        // setOnScrollListener holds a single listener, replacing any set before.
        recyclerView.setOnScrollListener(scrollListener);
    }

    private void initObservers() {
        // Receives network results of requestQAList for both refreshes and later pages.
        qaListObserver = new Observer<EleQAListFromCloud>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadingView.setVisibility(View.GONE);
                if (refreshLayout.getVisibility() == View.VISIBLE) {
                    refreshLayout.setRefreshing(false);
                }

                // A failed first page shows the empty view only when nothing is displayed yet. A
                // failed later page sets footer state 1, so a tap on it retries through
                // onLoadMoreClick with the same pageIndex.
                if (pageIndex == 0) {
                    if (monthQAList == null || monthQAList.size() <= 0) {
                        refreshLayout.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    qaAdapter.setBottomState(1);
                }
                showSnackBar(e);
            }

            @Override
            public void onNext(EleQAListFromCloud collection) {
                // From now on the Q&A loader's updates are drawn even when empty.
                hasLoadedQAList = true;
                handleQAList(collection);
            }

            public void handleQAList(EleQAListFromCloud collection) {
                if (refreshLayout.getVisibility() == View.VISIBLE) {
                    refreshLayout.setRefreshing(false);
                }

                // Page 0 is never drawn here; it appears only through the Q&A loader's onUpdate in
                // startLoaders, so for page 0 this method just stops the spinner.
                if (pageIndex > 0) {    // 分页加载下一页
                    appendQAList(collection);
                }
            }
        };

        // Writes the same flag as the public course loader in startLoaders, whichever answers last
        // winning; a null result leaves the flag as it was.
        publicCourseObserver = new Observer<ElePublicCourseInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                EleCourseQAFragment.this.showSnackBar(e);
            }

            @Override
            public void onNext(ElePublicCourseInfo elePublicCourseInfo) {
                handlePublicCourse(elePublicCourseInfo);
            }

            public void handlePublicCourse(ElePublicCourseInfo elePublicCourseInfo) {
                if (elePublicCourseInfo != null) {
                    if (elePublicCourseInfo.getEnrollStatus().equals("success_enroll")) {
                        isPublicCourseEnrolled = true;
                    } else {
                        isPublicCourseEnrolled = false;
                    }
                }
            }
        };

        // Mirrors publicCourseObserver for cloud courses, writing isCloudCourseEnrolled.
        cloudCourseObserver = new Observer<EleCloudCourseInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                EleCourseQAFragment.this.showSnackBar(e);
            }

            @Override
            public void onNext(EleCloudCourseInfo courseInfo) {
                handleCloudCourse(courseInfo);
            }

            public void handleCloudCourse(EleCloudCourseInfo courseInfo) {
                if (courseInfo != null) {
                    if (courseInfo.getEnrollStatus().equals("success_enroll")) {
                        isCloudCourseEnrolled = true;
                    } else {
                        isCloudCourseEnrolled = false;
                    }
                }
            }
        };
    }

    /**
     * Runs on every resume. LoaderManager.initLoader reuses a loader already registered under the
     * same id, which is why resolveTargetId destroys the Q&A loader before calling this again with
     * a new targetId.
     */
    private void startLoaders() {
        // The 3 matches the value requestQAList sends to fetchCourseQAList.
        getLoaderManager().initLoader(qaListLoaderId, null, EleLoaderFactory.createQAListLoader(userId, 3, targetId, targetType, String.valueOf(courseId), false, new IUpdateListener<EleQAListFromCloud>() {
            @Override
            public void onUpdate(EleQAListFromCloud collection) {
                handleQAList(collection);
            }

            public void handleQAList(EleQAListFromCloud collection) {
                try {
                    // Before any network page arrives, only a non-empty stored list is shown, so
                    // an empty store does not flash the empty view while the request runs.
                    // Afterwards every update is drawn, and an empty one shows the empty view. A
                    // null question list in the first branch throws and is swallowed by the catch.
                    if (!hasLoadedQAList) {
                        if (collection != null && collection.getQuestionList().size() > 0) {
                            loadingView.setVisibility(View.GONE);
                            showQAList(collection);
                        }
                    } else {
                        loadingView.setVisibility(View.GONE);
                        showQAList(collection);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));

        // Same rule as publicCourseObserver, but a failure while reading the status is caught and
        // printed.
        getLoaderManager().initLoader(publicCourseLoaderId, null, EleLoaderFactory.createPublicCourseInfoLoader(userId, String.valueOf(courseId), new IUpdateListener<ElePublicCourseInfo>() {
            @Override
            public void onUpdate(ElePublicCourseInfo elePublicCourseInfo) {
                handlePublicCourse(elePublicCourseInfo);
            }

            public void handlePublicCourse(ElePublicCourseInfo elePublicCourseInfo) {
                if (elePublicCourseInfo != null) {
                    try {
                        if (elePublicCourseInfo.getEnrollStatus().equals("success_enroll")) {
                            isPublicCourseEnrolled = true;
                        } else {
                            isPublicCourseEnrolled = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }));

        getLoaderManager().initLoader(cloudCourseLoaderId, null, EleLoaderFactory.createCloudCourseInfoLoader(userId, String.valueOf(courseId), new IUpdateListener<EleCloudCourseInfo>() {
            @Override
            public void onUpdate(EleCloudCourseInfo courseInfo) {
                handleCloudCourse(courseInfo);
            }

            public void handleCloudCourse(EleCloudCourseInfo courseInfo) {
                if (courseInfo != null) {
                    try {
                        if (courseInfo.getEnrollStatus().equals("success_enroll")) {
                            isCloudCourseEnrolled = true;
                        } else {
                            isCloudCourseEnrolled = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Each resume restarts the whole load: userId is read again so a login change while paused
        // is used, both enrollment states are asked for, and the list goes back to page 0.
        super.onResume();
        // 获取当前用户id
        userId = BaseEleDataManager.getUserId();
        startLoaders();
        requestPublicCourseInfo();
        requestCloudCourseInfo();
        refreshQAList();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // 转换成课程类别
    private String resolveCourseCategory(PlatformCourseInfo courseInfo) {
        String courseCategory;

        // Maps jump_from 1 to OPEN_COURSE, 5 to CLOUD_COURSE, 2 to TRAINING and any other value to
        // CAREER_PLANNING; resolveTargetId and resolveTargetType branch on the same codes and must
        // stay in step with this.
        Integer entranceCategory = (Integer) courseInfo.getExData().get("jump_from");
        if (entranceCategory.intValue() == 1) {
            courseCategory = "OPEN_COURSE";
        } else if (entranceCategory.intValue() == 5) {
            courseCategory = "CLOUD_COURSE";
        } else if (entranceCategory.intValue() == 2) {
            courseCategory = "TRAINING";
        } else {
            courseCategory = "CAREER_PLANNING";
        }

        return courseCategory;
    }

    /**
     * For jump_from 5, targetId is set inside the callback and may arrive after this method
     * returns, even after onResume, which then starts the list again. Until then, or if the call
     * fails, targetId stays null and requestQAList sends nothing.
     */
    private void resolveTargetId(PlatformCourseInfo courseInfo) {
        Integer entranceCategory = (Integer) courseInfo.getExData().get("jump_from");
        if (entranceCategory.intValue() == 1) {
            // Open courses always use target id "0"; any code other than 1 and 5 takes the String
            // "target_id" from exData.
            targetId = "0";
        } else if (entranceCategory.intValue() == 5) {
            ChannelTargetIdUtil channelTargetIdUtil = ChannelTargetIdUtil.getInstance();
            channelTargetIdUtil.getChannelTargetId("cloudcourse", new ChannelTargetIdUtil.ChannelTargetIdCallback() {
                @Override
                public void onSuccess(String result) {
                    targetId = result;
                    // An answer after onResume starts the list's loader and request again with it.
                    if (isResumed()) {
                        // Destroying first makes startLoaders build a fresh loader with the new
                        // targetId instead of reusing the one made while it was null.
                        getLoaderManager().destroyLoader(qaListLoaderId);
                        startLoaders();
                        refreshQAList();
                    }
                }

                @Override
                public void onFailed(String errorText) {
                    Logger.e(TAG, "initCourseTargetId()", errorText);
                }
            });
        } else {
            targetId = (String) courseInfo.getExData().get("target_id");
        }
    }

    /**
     * Same code mapping as resolveCourseCategory: 1 gives "other", 5 "cloudcourse", 2 "train",
     * anything else "job". The value goes to both the loader and fetchCourseQAList.
     */
    private String resolveTargetType(PlatformCourseInfo courseInfo) {
        String targetType;
        Integer entranceCategory = (Integer) courseInfo.getExData().get("jump_from");
        if (entranceCategory.intValue() == 1) {
            targetType = "other";
        } else if (entranceCategory.intValue() == 5) {
            targetType = "cloudcourse";
        } else if (entranceCategory.intValue() == 2) {
            targetType = "train";
        } else {
            targetType = "job";
        }
        return targetType;
    }

    /**
     * Open and cloud courses use the flags the loaders and observers set. A training counts as
     * enrolled when its enroll status is anything but -1, 0 or 1, so 2 gives true, and a missing
     * train_info gives false. A job counts as enrolled only when the current job's item id string
     * parses to the job's item id: job 7 with current "7" gives true, with "8" false. A
     * non-numeric current id makes parseInt throw.
     */
    private boolean isEnrolled() {
        boolean isEnrolled;

        if (courseCategory.contentEquals("OPEN_COURSE")) {
            isEnrolled = isPublicCourseEnrolled;
        } else if (courseCategory.contentEquals("CLOUD_COURSE")) {
            isEnrolled = isCloudCourseEnrolled;
        } else if (courseCategory.contentEquals("TRAINING")) {
            TrainInfo trainInfo = null;
            if (platformCourseInfo != null) {
                trainInfo = (TrainInfo) platformCourseInfo.getExData().get("train_info");
            }
            if (trainInfo == null) {
                isEnrolled = false;
            } else {
                int state = trainInfo.getEnrollStatus();
                if (state == -1 || state == 0 || state == 1) {
                    isEnrolled = false;
                } else {
                    isEnrolled = true;
                }
            }
        } else if (courseCategory.contentEquals("CAREER_PLANNING")) {
            ProjectJobInfo jobInfo = (ProjectJobInfo) platformCourseInfo.getExData().get("job_info");
            if (jobInfo == null) {
                isEnrolled = false;
            } else {
                isEnrolled = jobInfo.getCurrentJob() != null
                        && jobInfo.getCurrentJob().getItemId() != null
                        && jobInfo.getItemId().intValue() == Integer.parseInt(jobInfo.getCurrentJob().getItemId()) ? true : false;
            }
        } else {
            isEnrolled = false;
        }
        return isEnrolled;
    }

    /**
     * Starts the ask screen with no extras.
     */
    private void goToAskQuestion() {
        Intent intent = new Intent(context, EleQAAskQuestionActivity.class);
        startActivity(intent);
    }

    /**
     * Sends nothing without a project id or a positive course id; isPublicCourseEnrolled then
     * keeps whatever the loader set.
     */
    private void requestPublicCourseInfo() {
        if (!TextUtils.isEmpty(projectId) && courseId > 0) {
            bindLifecycle(getDataLayer().getCourseService().getPublicCourseInfo(projectId, String.valueOf(courseId))).subscribe(publicCourseObserver);
        }
    }

    private void requestCloudCourseInfo() {
        if (!TextUtils.isEmpty(projectId) && courseId > 0) {
            bindLifecycle(getDataLayer().getCourseService().getCloudCourseInfo(projectId, String.valueOf(courseId))).subscribe(cloudCourseObserver);
        }
    }

    private void refreshQAList() {
        pageIndex = 0;
        requestQAList(pageIndex);
    }

    /**
     * The page index advances before the request and is not rolled back on failure, so
     * onLoadMoreClick asks again for the same failed page.
     */
    private void loadNextQAPage() {
        pageIndex = pageIndex + 1;
        requestQAList(pageIndex);
    }

    /**
     * The parameter shadows the field. With no targetId yet, which is possible for cloud courses,
     * no request is made.
     */
    private void requestQAList(int pageIndex) {
        if (!TextUtils.isEmpty(targetId)) {
            bindLifecycle(getDataLayer().getQAService().fetchCourseQAList(projectId, targetId, courseId, 3, pageIndex, pageSize, targetType))
                    .subscribe(qaListObserver);
        }
    }

    /**
     * Shows the empty view when the questions or month counts are missing or empty; otherwise it
     * replaces the whole displayed list. The footer limit is totalCount plus the number of months.
     * For example, 25 questions over 3 months give 28, so 13 entries give state 3 (more to load)
     * and 28 give state 2 (all loaded).
     */
    private void showQAList(EleQAListFromCloud collection) {
       if (collection == null || collection.getQuestionList() == null || collection.getQuestionList().size() == 0
                || collection.getMonthCountList() == null || collection.getMonthCountList().size() == 0) {
           refreshLayout.setVisibility(View.GONE);
           emptyView.setVisibility(View.VISIBLE);
       } else {
           emptyView.setVisibility(View.GONE);
           refreshLayout.setVisibility(View.VISIBLE);
           List<Serializable> monthQAList = collection.getMonthQAList();
           this.monthQAList = monthQAList;
           int maxMonthQAAmount = collection.getTotalCount() + collection.getMonthCountList().size();
           if (this.monthQAList.size() >= maxMonthQAAmount) {
               qaAdapter.setBottomState(2);
           } else {
               qaAdapter.setBottomState(3);
           }
           setQAData(monthQAList);
       }
    }

    /**
     * Missing lists mark the end with state 2 and leave the data as it is. Otherwise the new month
     * entries are merged through appendMonthQAList, and the limit uses this page's totalCount and
     * month count, as showQAList does.
     */
    private void appendQAList(EleQAListFromCloud additionalCollection) {
        if (additionalCollection == null || additionalCollection.getQuestionList() == null || additionalCollection.getMonthCountList() == null) {
            qaAdapter.setBottomState(2);
        } else {
            List<Serializable> additionalMonthQAList = additionalCollection.getMonthQAList();
            this.monthQAList = EleQAListFromCloud.appendMonthQAList(this.monthQAList, additionalMonthQAList);
            int maxMonthQAAmount = additionalCollection.getTotalCount() + additionalCollection.getMonthCountList().size();
            if (this.monthQAList.size() >= maxMonthQAAmount) {
                qaAdapter.setBottomState(2);
            } else {
                qaAdapter.setBottomState(3);
            }
            setQAData(this.monthQAList);
        }
    }

    /**
     * Hands over the whole list and redraws every row, even when a page was only appended.
     */
    private void setQAData(List<Serializable> monthQAList) {
        qaAdapter.setData(monthQAList);
        qaAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGroupClick() {

    }

    /**
     * The detail screen receives the question, the category, the enrollment state computed at tap
     * time, and a flag marking entry from the course page.
     */
    @Override
    public void onChildClick(EleQAQuestionFromCloud question) {
        if (LoginValidateUtil.loginValidate(EleCourseQAFragment.this.getActivity().getSupportFragmentManager())) {
            Intent intent = new Intent(context, EleQAQuestionDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("bundle_key_question", question);
            bundle.putString("program_category", courseCategory);
            bundle.putBoolean("is_enrolled_in_program", isEnrolled());
            bundle.putBoolean("enter_from_course_page", true);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onLoadMoreClick() {
        // Only state 1, a failed page, reacts to a tap. Setting state 0 first blocks repeated taps
        // while the request runs. The failed page is asked for again.
        if (1 == qaAdapter.getLoadState()) {
            qaAdapter.setBottomState(0);
            requestQAList(pageIndex);
        }
    }

    @Override
    public void onItemClick(int position, EleQAQuestionFromCloud tempModel) {

    }

    /**
     * Keeps one toast at a time: while one is showing, another call only replaces its text. The
     * dismiss listener clears the field so the next call creates a new toast, which shows for 2000
     * ms at screen center.
     */
    private void showEnrollToast(int resourceId) {
        if (toast == null) {
            toast = SuperToast.create(AppContextUtil.getContext(), AppContextUtil.getString(resourceId), 2000);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setOnDismissListener(new SuperToast.OnDismissListener() {
                @Override
                public void onDismiss(View view) {
                    toast = null;
                }
            });
            toast.show();
        } else {
            toast.setText(AppContextUtil.getString(resourceId));
        }
    }
}
