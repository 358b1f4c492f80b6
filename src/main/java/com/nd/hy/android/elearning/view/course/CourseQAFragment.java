/*
 * Shows a course's questions grouped by month in a paged RecyclerView, with pull-to-refresh,
 * load-on-scroll and tap-to-retry paging, and lets the user ask a question only when enrolled in
 * the course's program. initData first parses the course bundle into course id, channel type,
 * target id and program category, then wires the views. onResume then restarts the loaders,
 * fetches public-course enroll status and requests page 0. Network pages arrive in qaListObserver
 * and loader results arrive in onUpdate, and both feed appendQuestions. appendQuestions grows the
 * shared questions list, advances pageIndex, sets the adapter load state and rebuilds the month
 * groups.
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
import android.view.View;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.util.LoginGuard;
import com.nd.hy.android.elearning.data.account.AccountManager;
import com.nd.hy.android.elearning.data.loader.CourseLoaderFactory;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.model.ElePublicCourseInfo;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.data.model.qa.EleQAListFromCloud;
import com.nd.hy.android.elearning.data.model.qa.EleQAMonthGroup;
import com.nd.hy.android.elearning.data.model.qa.EleQAQuestionFromCloud;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.qa.EleQAAskQuestionActivity;
import com.nd.hy.android.elearning.view.qa.EleQAQuestionDetailActivity;
import com.nd.hy.android.elearning.view.qa.adapter.QuestionListAdapter;
import com.nd.hy.android.hermes.frame.base.AppResources;
import com.nd.hy.android.platform.course.view.common.StudyTabItem;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;

/**
 * 课程学习页中的问答列表
 */
public class CourseQAFragment extends BaseEleFragment implements //
        QuestionListAdapter.QuestionListListener, //
        com.nd.hy.android.hermes.frame.loader.UpdateListener<EleQAListFromCloud> {

    public static final String TAG = CourseQAFragment.class.getSimpleName();

    /**
     * Static and assigned once when the class loads, so every instance of this fragment uses the
     * same loader id.
     */
    private static final int publicCourseLoaderId = generateLoaderId();

    private static final int qaListLoaderId = generateLoaderId();

    /**
     * Index of the next page to request; reset to 0 on refresh and advanced only when a full page
     * arrives.
     */
    private int pageIndex = 0;

    /**
     * Also the full-page threshold: only a page with exactly this many questions advances
     * pageIndex.
     */
    private int pageSize = 10;

    /**
     * All loaded pages in order; the source for the empty view, the load state and the month
     * grouping.
     */
    private List<EleQAQuestionFromCloud> questions = new ArrayList<>();

    private Context activityContext;

    // 问题集合
    private List<EleQAMonthGroup> monthGroups;
    /**
     * Month string to that month's questions, rebuilt from the whole list on every append.
     */
    private Map<String, List<EleQAQuestionFromCloud>> questionMap;

    private AppBarLayout appBarLayout;
    /**
     * Kept so onDestroyView can detach it from the activity's app bar.
     */
    private AppBarLayout.OnOffsetChangedListener offsetChangedListener;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Updated on every scroll and read when scrolling stops to detect that the last row is
     * visible.
     */
    private int lastVisiblePosition;

    private QuestionListAdapter adapter;

    private TextView askQuestionButton;
    private View emptyView;
    //提示
    private SuperToast toast;
    // 原项目id
    private String projectId = ElearningDataModule.PLATFORM.getProjectId();
    /**
     * Stays 0 if parsing fails, and reloadLoaders and loadEnrollStatus then do nothing.
     */
    private int courseId = 0;// 课程id

    // 课程的基本信息
    private PlatformCourseInfo courseInfo; // 缓存传过来的课程信息
    private Bundle arguments; // 传过来的课程的变量
    // 是否已报名
    private boolean enrolled;// 是否已报名 - 公开课报专用
    /**
     * Read from the course extra data: 1 open course, 2 training, 3 career path, 4 channel given
     * in extra data.
     */
    private Integer jumpFrom;// 课程来源

    // 课程类型: other, train, job
    private String channelType; // 培训， 职业生涯发展，其他
    // targetId: 如果是公开课, 传0
    private String targetId;
    private String trainId;// 培训id

    /**
     * Last user id this fragment loaded for, compared against the account in onResume.
     */
    private String userId;// 用户ID

    //课程的种类
    private String programCategory;

    @Override
    public void onQuestionAction(int position, EleQAQuestionFromCloud tempModel) {

    }

    /**
     * Retries only in load state 1, which onError sets when questions are already shown; switching
     * to 0 first keeps repeated taps from sending more requests.
     */
    @Override
    public void onLoadMoreClick() {
        if (1 == adapter.getLoadState()) {
            adapter.setLoadState(0);
            loadNextPage();
        }
    }

    /**
     * Loader results are treated as a fresh first page: the list is cleared and pageIndex reset
     * before appending, so if 20 questions were loaded and the loader returns a full page of 10,
     * the list holds those 10 and pageIndex becomes 1. Exceptions are printed and dropped.
     */
    @Override
    public void onUpdate(EleQAListFromCloud bean) {
        // 这里应该为刷新数据
        if (bean != null) {
            try {
                pageIndex = 0;
                questions.clear();
                appendQuestions(bean);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Opens nothing unless the login check passes; enrollment is computed at click time, and the
     * extras mark that the detail screen was entered from the course page.
     */
    @Override
    public void onQuestionClick(EleQAQuestionFromCloud tempModel) {
        if (LoginGuard.checkLogin(getActivity().getSupportFragmentManager())) {
            Intent intent = new Intent(activityContext, EleQAQuestionDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("bundle_key_question", tempModel);
            bundle.putString("program_category", programCategory);
            bundle.putBoolean("is_enrolled_in_program", isEnrolledInProgram());
            bundle.putBoolean("enter_from_course_page", true);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }


    /**
     * Receives the results of loadQuestions.
     */
    private Observer<EleQAListFromCloud> qaListObserver = new Observer<EleQAListFromCloud>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // Stops the refresh spinner, then shows the empty view if nothing is loaded, or keeps
            // the list and sets load state 1 so onLoadMoreClick can retry.
            if (swipeRefreshLayout.getVisibility() == View.VISIBLE) {
                swipeRefreshLayout.setRefreshing(false);
            }
            if (questions.size() <= 0) {
                swipeRefreshLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                adapter.setLoadState(1);
            }
            handleError(e);
        }

        @Override
        public void onNext(EleQAListFromCloud bean) {
            onQuestionListLoaded(bean);
        }

        void onQuestionListLoaded(EleQAListFromCloud bean) {
            if (swipeRefreshLayout.getVisibility() == View.VISIBLE) {
                swipeRefreshLayout.setRefreshing(false);
            }
            // A page-0 response replaces the loaded list; later pages are appended. A response
            // with total count 0 is ignored.
            if (bean != null && bean.getTotalCount() != 0) {
                if (pageIndex == 0) {
                    questions.clear();
                }
                appendQuestions(bean);
            }
        }
    };


    /**
     * Receives the result of loadEnrollStatus; the enrolled flag it sets is what
     * isEnrolledInProgram uses for open courses.
     */
    private Observer<ElePublicCourseInfo> publicCourseObserver = new Observer<ElePublicCourseInfo>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            handleError(e);
        }

        @Override
        public void onNext(ElePublicCourseInfo bean) {
            updateEnrollStatus(bean);
        }

        void updateEnrollStatus(ElePublicCourseInfo bean) {
            if (bean != null) {
                // Any status other than "success_enroll" counts as not enrolled; a null result
                // leaves the flag unchanged.
                if (bean.getEnrollStatus().equals("success_enroll")) {
                    enrolled = true;
                } else {
                    enrolled = false;
                }
            }
        }
    };


    /**
     * Stores the course under "course", the key parseArguments reads back.
     */
    public static StudyTabItem createTab(PlatformCourseInfo courseInfo) {
        Bundle bundle = new Bundle();
        StudyTabItem tab = new StudyTabItem();
        bundle.putSerializable("course", courseInfo);
        tab.setArguments(bundle);
        tab.setFragmentClazz(CourseQAFragment.class);
        tab.setTitleResId(R.string.ele_qa_fragment_course_study_tab_title);
        return tab;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_fragment_course_study_qa_tab;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The app bar lives in the host activity; if its layout lacks this id, the lookup yields
        // null and no offset listener is attached.
        bindAppBarLayout((AppBarLayout) getActivity().findViewById(R.id.abl_course_study));
        setSwipeRefreshLayout(swipeRefreshLayout);
    }

    public void bindAppBarLayout(AppBarLayout appBarLayout) {
        this.appBarLayout = appBarLayout;
        if (this.appBarLayout != null) {
            offsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // Pull-to-refresh works only while the app bar is fully expanded (offset 0);
                    // at any other offset it is disabled.
                    if (verticalOffset == 0) {
                        swipeRefreshLayout.setEnabled(true);
                    } else {
                        swipeRefreshLayout.setEnabled(false);
                    }
                }
            };

            this.appBarLayout.addOnOffsetChangedListener(offsetChangedListener);
        }
    }

    protected void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        String newUserId = AccountManager.getInstance().getUserId();
        // On the first resume userId is null, so the loaders, enroll status and page 0 are all
        // loaded; later resumes repeat this only when the comparison with the account's current id
        // does not match.
        if (userId == null || userId != newUserId) {
            userId = newUserId;
            reloadLoaders();
            //获取课程的报名状态
            loadEnrollStatus();
            // 刷新数据. 比如 -> 提问之后返回
            refreshQuestions();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The app bar belongs to the activity and outlives this view, so the listener is removed
        // here or it would keep toggling the old swipe layout.
        if (appBarLayout != null && offsetChangedListener != null) {
            appBarLayout.removeOnOffsetChangedListener(offsetChangedListener);
        }
        super.onDestroyView();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Parsing runs first because the views' click handlers read programCategory; any exception
        // is printed, and views not yet created stay null.
        try {
            parseArguments();//课程的传参的处理
            initViews();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The QA list loader is restarted so it runs again for the current user, while the
     * public-course loader uses initLoader and is reused if it already exists. Both are skipped
     * until courseId is positive.
     */
    private void reloadLoaders() {
        if (courseId > 0) {
            getLoaderManager().restartLoader(//
                    qaListLoaderId,
                    null,
                    CourseLoaderFactory.createQaListLoader(//
                            userId, //
                            3,
                            targetId,
                            channelType,
                            String.valueOf(courseId),
                            false,
                            this));

            getLoaderManager().initLoader(//
                    publicCourseLoaderId,
                    null,
                    CourseLoaderFactory.createPublicCourseLoader(//
                            userId,
                            String.valueOf(courseId),
                            new com.nd.hy.android.hermes.frame.loader.UpdateListener<ElePublicCourseInfo >() {
                        @Override
                        public void onUpdate(ElePublicCourseInfo bean) {
                            if (bean != null) {
                                try {
                                    if (bean.getEnrollStatus().equals("success_enroll")) {
                                        enrolled = true;
                                    } else {
                                        enrolled = false;
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }));
        }
    }

    private void parseArguments() {
        try {
            activityContext = getActivity();
            arguments = getArguments();
            courseInfo = (PlatformCourseInfo) arguments.getSerializable("course");
            if (courseInfo != null) {
                // A non-numeric course id, or a missing jump_from unboxed in the switch, throws
                // into the catch below. courseId then stays 0, or targetId stays null, so later
                // loads are skipped.
                courseId = Integer.parseInt(courseInfo.getCourseId());//课程的id
                jumpFrom = (Integer) courseInfo.getExData().get("jump_from");     //课程的来源

                switch (jumpFrom) {
                    case 1: //公开课
                        channelType = "other";
                        targetId = "0";
                        programCategory = "OPEN_COURSE";
                        break;
                    case 2://培训
                        channelType = "train";
                        targetId = (String) courseInfo.getExData().get("target_id");
                        trainId = (String) courseInfo.getExData().get("train_id");
                        programCategory = "TRAINING";
                        break;
                    case 3://职业学习地图
                        channelType = "job";
                        targetId = (String) courseInfo.getExData().get("target_id");
                        programCategory = "CAREER_PLANNING";
                        break;
                    // Channel type comes from extra data; "other" forces target id "0" as in case
                    // 1, and an unlisted channel leaves programCategory null, so the user never
                    // counts as enrolled and the ask button shows no toast.
                    case 4:
                        channelType = (String) courseInfo.getExData().get("channel_type");
                        targetId = (String) courseInfo.getExData().get("target_id");
                        if (channelType.contentEquals("other")) {
                            targetId = "0";
                        }

                        if (channelType.contentEquals("train")) {
                            programCategory = "TRAINING";
                        } else if (channelType.contentEquals("job")) {
                            programCategory = "CAREER_PLANNING";
                        } else if (channelType.contentEquals("other")) {
                            programCategory = "OPEN_COURSE";
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initViews() {
        swipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.srl_qa_course_fragment);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshQuestions();
            }
        });
        emptyView = (View) findView(android.R.id.empty);

        recyclerView = (RecyclerView) findView(R.id.ele_qa_fragment_course_study_qa_tab_expandablelistview);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Loads the next page when scrolling stops on the last row in load state 3. Example: with
        // 25 questions in total and 10 loaded, appendQuestions set state 3. Reaching the last row
        // sets state 0, which blocks duplicate requests, and asks for page 1.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastVisiblePosition + 1 == adapter.getItemCount() &&
                        adapter.getLoadState() == 3) {
                    adapter.setLoadState(0);
                    loadNextPage();
                }
            }
        });
        adapter = new QuestionListAdapter(getActivity(), this);
        recyclerView.setAdapter(adapter);

        askQuestionButton = (TextView) findView(R.id.ele_qa_fragment_course_study_qa_tab_ask_question_button_tv);
        // Passes the login check first; an enrolled user opens the ask screen, and anyone else
        // gets a hint that matches the program category.
        askQuestionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginGuard.checkLogin(getActivity().getSupportFragmentManager())) {
                    if (isEnrolledInProgram()) {
                        openAskQuestion();
                    } else {
                        if ("OPEN_COURSE".equals(programCategory)) {
                            showToast(R.string.ele_public_course_unenroll_hint);
                        } else if ("TRAINING".equals(programCategory)) {
                            showToast(R.string.ele_train_enroll_hint_choice_enroll);
                        } else if ("CAREER_PLANNING".equals(programCategory)) {
                            showToast(R.string.ele_job_current_job_different);
                        }
                    }
                }
            }
        });
    }

    /**
     * Open courses use the fetched flag. Training counts as enrolled when train_info's status is
     * anything but -1, 0 or 1. Career planning counts when job_info's item id equals the current
     * job's numeric item id, for example 42 and "42". Missing data gives false.
     */
    private boolean isEnrolledInProgram() {
        boolean isEnrolled = false;
        if ("OPEN_COURSE".equals(programCategory)) {
            isEnrolled = enrolled;
        } else if ("TRAINING".equals(programCategory)) {
            if (courseInfo != null) {
                TrainInfo trainInfo = (TrainInfo) courseInfo.getExData().get("train_info");
                if (trainInfo != null) {
                    int enrollStatus = trainInfo.getEnrollStatus();
                    if (enrollStatus != -1 &&
                            enrollStatus != 0 &&
                            enrollStatus != 1) {
                        isEnrolled = true;
                    }
                }
            }
        } else if ("CAREER_PLANNING".equals(programCategory)) {
            ProjectJobInfo jobInfo = (ProjectJobInfo) courseInfo.getExData().get("job_info");
            if (jobInfo != null) {
                if (jobInfo.getCurrentJob() != null && jobInfo.getCurrentJob().getItemId() != null) {
                    if (jobInfo.getItemId().intValue() == Integer.parseInt(jobInfo.getCurrentJob().getItemId())) {
                        isEnrolled = true;
                    }
                }
            }
        }
        return isEnrolled;
    }

    /**
     * Needs a non-empty project id and a positive course id; the call is bound to the fragment
     * lifecycle and its result goes to publicCourseObserver.
     */
    private void loadEnrollStatus() {
        if (!TextUtils.isEmpty(projectId) && courseId > 0) {
            bindLifecycle(getDataLayer().getCourseService().getPublicCourseInfo(projectId, String.valueOf(courseId)))
                    .subscribe(publicCourseObserver);
        }
    }

    private void openAskQuestion() {
        Intent intent = new Intent(activityContext, EleQAAskQuestionActivity.class);
        startActivity(intent);
    }

    /**
     * With pageIndex at 0, qaListObserver clears the old list when the response arrives, so a
     * refresh replaces the list rather than appending to it.
     */
    private void refreshQuestions() {
        pageIndex = 0;
        loadQuestions();
    }

    /**
     * Requests whatever pageIndex appendQuestions left, which moves forward only after a full
     * page.
     */
    private void loadNextPage() {
        loadQuestions();
    }

    /**
     * Skipped while targetId is null or empty, for example after a failed parse; results go to
     * qaListObserver.
     */
    private void loadQuestions() {
        if (!TextUtils.isEmpty(targetId)) {
            bindLifecycle(getDataLayer().getQaService()
                    .getQuestionList(//
                            projectId, //
                            targetId, //
                            courseId, //
                            3, //
                            pageIndex, //
                            pageSize, //
                            channelType)).subscribe(qaListObserver);

        }
    }

    /**
     * While a toast is showing, only its text changes, so toasts don't stack; dismissal clears the
     * field so the next call creates a new one.
     */
    private void showToast(int resId) {
        if (toast == null) {
            toast = SuperToast.create(AppResources.getContext(), AppResources.getString(resId), 2000);
            toast.setGravity(17, 0, 0);
            toast.setOnDismissListener(new SuperToast.OnDismissListener() {
                @Override
                public void onDismiss(View view) {
                    toast = null;
                }
            });
            toast.show();

        } else {
            toast.setText(AppResources.getString(resId));
        }
    }

    private List<EleQAMonthGroup> getMonthGroups(EleQAListFromCloud bean, List<EleQAQuestionFromCloud> questions) {
        return EleQAListFromCloud.getMonthGroupList(bean, questions);
    }

    /**
     * Each month group collects the questions whose created time starts with the group's month
     * string in its first seven characters, so both must share that format. A created time shorter
     * than seven characters throws. Every group scans the whole list.
     */
    private Map<String, List<EleQAQuestionFromCloud>> groupQuestionsByMonth(EleQAListFromCloud bean, List<EleQAQuestionFromCloud> questions) {
        Map<String, List<EleQAQuestionFromCloud>> questionMap = new HashMap<>();
        List<EleQAMonthGroup> monthGroups = EleQAListFromCloud.getMonthGroupList(bean, questions);
        for (EleQAMonthGroup month : monthGroups) {
            String monthStr = month.getMonth();
            List<EleQAQuestionFromCloud> monthQuestionList = new ArrayList<>();
            for(EleQAQuestionFromCloud question : questions) {
                String createdMonthStr = question.getUniformCreatedTime().substring(0 ,7);
                if(createdMonthStr.equals(monthStr) ) {
                    monthQuestionList.add(question);
                }
            }
            questionMap.put(monthStr, monthQuestionList);
        }
        return questionMap;
    }

    /**
     * Example with 25 questions in total: pages of 10, 10 and 5 give 10, 20 and 25 loaded. The
     * load state goes 3, 3, 2, and pageIndex goes 1, 2 and then stays 2 because the last page is
     * short.
     */
    private void appendQuestions(EleQAListFromCloud bean) {
        int totalCount = bean.getTotalCount();
        if (bean.getQuestionList() != null) {
            questions.addAll(bean.getQuestionList());
            if (bean.getQuestionList().size() == pageSize) {
                pageIndex++;
            }
        }
        // The list and the empty view are shown in turn, never together.
        if (questions.size() <= 0) {
            swipeRefreshLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }
        int length = questions.size();
        if (length >= totalCount) {
            adapter.setLoadState(2);
        } else {
            adapter.setLoadState(3);
        }

        // Grouping always uses the whole accumulated list, and the adapter is fully redrawn.
        monthGroups = getMonthGroups(bean, questions);
        questionMap = groupQuestionsByMonth(bean, questions);
        adapter.setData(monthGroups, questionMap);
        adapter.notifyDataSetChanged();
    }

}
