/*
 * Shows a course's introduction tab: the resource counts, how to pass, the detail text, an
 * optional course title and a rating summary. afterCreate reads the tab arguments and binds the
 * views. onResume then restarts three loaders, whose callbacks do the rendering: project courses
 * go through onUpdate and public courses through an anonymous listener. It also fires network
 * requests, choosing public or project by jumpFrom, whose success handlers only react to a null
 * result. Both render paths end in updatePassState, which writes the static flag
 * ForceStudyGlobalUtil.isCourseInfoLoadedAndUnFinished. Bus events trigger enrollment, the finish
 * reminder and single-course mode.
 */
package com.nd.hy.android.elearning.view.course;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.compulsory.RemindPlugHelper;
import com.nd.hy.android.elearning.compulsory.data.model.UserStudyTaskToalert;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.ElePublicCourseEnrollResult;
import com.nd.hy.android.elearning.data.model.ElePublicCourseInfo;
import com.nd.hy.android.elearning.data.model.PassCondition;
import com.nd.hy.android.elearning.data.model.ProjectCourseInfo;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.ResourcesItem;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingListFromCloud;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.util.ForceStudyGlobalUtil;
import com.nd.hy.android.elearning.util.TextUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.rating.EleIntroViewRatingManager;
import com.nd.hy.android.elearning.view.rating.IntroViewRatingData;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.platform.course.view.common.StudyTabItem;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.view.model.PlatformResource;

import java.util.List;

import rx.Observer;
import rx.functions.Action1;

public class EleCourseInfoFragment extends BaseEleFragment implements IUpdateListener<ProjectCourseInfo> {
    /**
     * These ids are static, so every instance of this fragment uses the same three ids.
     * restartLoaders passes each one to restartLoader, which replaces any loader already
     * registered under that id in this fragment's LoaderManager.
     */
    private static final int courseInfoLoaderId = genLoaderId();
    private static final int publicCourseInfoLoaderId = genLoaderId();
    private static final int ratingListLoaderId = genLoaderId();
    private String courseId;
    private EleIntroViewRatingManager ratingManager;
    private TrainInfo trainInfo;
    private ProjectJobInfo projectJobInfo;
    private TextView includeContentText;
    private TextView passWayDescriptionText;
    private TextView detailText;
    private RelativeLayout waitLayout;
    private View ratingView;
    private TextView loadingHintText;
    private TextView courseNameText;
    /**
     * Holds the user id the loaders were last created for. It starts null, so the first onResume
     * with a non-empty courseId always builds the loaders.
     */
    private String userId;
    private EmptyView emptyView;
    private TextView learnConditionTab;
    /**
     * Set only from the course's extra data. A value of 1 selects the public-course request in
     * loadCourseContent. The default 0, or any other value, selects the project-course request.
     */
    private int jumpFrom;
    /**
     * Read from the "target_id" argument with "" as the fallback. An empty value makes both course
     * loads show the wait layout instead of sending a request.
     */
    private String targetId;
    private ElePublicCourseInfo publicCourseInfo;

    /**
     * 用于判断当前课程是否仅有专题课
     */
    private boolean singleCourseMode = false;
    /**
     * Mirrors the result of the most recent updatePassState call, true when the user's hours reach
     * the total hour.
     */
    private boolean passConditionMet = false;

    /**
     * Packs the course under "course" and the target id under "target_id", the keys afterCreate
     * reads back. The tab then builds this fragment class by name, with the course-introduce
     * string as its title.
     */
    public static StudyTabItem createTabItem(PlatformCourseInfo courseInfo, String targetId) {
        Bundle args = new Bundle();
        args.putSerializable("course", courseInfo);
        args.putString("target_id", targetId);
        StudyTabItem item = new StudyTabItem();
        item.setArguments(args);
        item.setFragmentClazz(EleCourseInfoFragment.class);
        item.setTitleResId(R.string.ele_str_course_introduce);

        return item;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_course_info;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Clears the shared static flag so a value left by an earlier course does not apply here
        // before this course's pass state is computed.
        ForceStudyGlobalUtil.isCourseInfoLoadedAndUnFinished = false;
        Bundle bundle = getArguments();
        // Assumes getArguments is non-null, as it is when built through createTabItem. If the
        // course is missing, courseId stays null and restartLoaders creates no loaders.
        PlatformCourseInfo courseInfo = (PlatformCourseInfo) bundle.getSerializable("course");
        if (courseInfo != null) {
            courseId = courseInfo.getCourseId();
            loadExtraData(courseInfo);
        }
        targetId = bundle.getString("target_id", "");
        // Binds views last but still before onResume, so the render callbacks, ratingManager and
        // waitLayout have their references when the loads start.
        bindViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs before loadCourseContent so the loader callbacks are registered before the fetches.
        // Loaders are only re-created when courseId is set and userId is null or differs from the
        // current user id.
        restartLoaders();
        loadCourseContent();
    }

    /**
     * Copies up to three optional entries from the course's extra data. A missing key leaves the
     * default: jumpFrom 0, trainInfo and projectJobInfo null. A value of another type throws
     * ClassCastException out of afterCreate, and so does a null extra-data map.
     */
    private void loadExtraData(PlatformCourseInfo courseInfo) {
        if (courseInfo.getExData().get("jump_from") != null) {
            jumpFrom = (Integer) courseInfo.getExData().get("jump_from");
        }
        if (courseInfo.getExData().get("train_info") != null) {
            trainInfo = (TrainInfo) courseInfo.getExData().get("train_info");
        }
        if (courseInfo.getExData().get("job_info") != null) {
            projectJobInfo = (ProjectJobInfo) courseInfo.getExData().get("job_info");
        }
    }

    /**
     * Sends exactly one of the two course requests, then always requests the rating list.
     */
    private void loadCourseContent() {
        if (jumpFrom == 1) {
            loadPublicCourse();
        } else {
            loadProjectCourse();
        }
        loadRatingList();
    }

    private void restartLoaders() {
        // Any exception while building the loaders is caught and printed, so onResume still goes
        // on to loadCourseContent.
        try {
            if (!TextUtils.isEmpty(courseId) && (userId == null || !userId.equals(BaseEleDataManager.getUserId()))) {
                userId = BaseEleDataManager.getUserId();
                // Passes this fragment as the listener, so project course results arrive in
                // onUpdate(ProjectCourseInfo).
                getLoaderManager().restartLoader(courseInfoLoaderId, null, EleLoaderFactory.createCourseInfoLoader(userId, courseId, this));
                // The listener is untyped, so the result is cast. A result of another type throws
                // ClassCastException inside the loader callback, outside the try below.
                getLoaderManager().restartLoader(publicCourseInfoLoaderId, null, EleLoaderFactory.createPublicCourseInfoLoader(userId, courseId, new IUpdateListener() {
                    @Override
                    public void onUpdate(Object result) {
                        applyPublicCourseInfo((ElePublicCourseInfo) result);
                    }

                    private void applyPublicCourseInfo(ElePublicCourseInfo publicCourseInfo) {
                        if (publicCourseInfo != null) {
                            try {
                                // Stores the info, then renders. renderPublicCourse catches its
                                // own exceptions, so the events, hiding the empty view and the
                                // pass-state update still run after a render error. A null user
                                // hour throws NullPointerException here, which is caught and skips
                                // only updatePassState.
                                EleCourseInfoFragment.this.publicCourseInfo = publicCourseInfo;
                                renderPublicCourse(publicCourseInfo);
                                // The enroll state goes out as a sticky event and the logo URL as
                                // a plain event; both carry data from this course.
                                EventBus.postEventSticky("event_change_course_enroll_state", publicCourseInfo);
                                EventBus.postEvent("event_request_course", publicCourseInfo.getLogoUrl());
                                emptyView.setVisibility(View.GONE);
                                updatePassState(publicCourseInfo.getPassCondition(), publicCourseInfo.getUserHour().doubleValue());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }));
                // The rating list loader uses the "channel_course" string and 1. Its items go into
                // ratingManager's list view, which bindViews created in afterCreate before
                // onResume could run.
                getLoaderManager().restartLoader(ratingListLoaderId, null, EleLoaderFactory.createRatingListLoader(userId, courseId, "channel_course", 1, new IUpdateListener() {
                    @Override
                    public void onUpdate(Object result) {
                        applyRatingListToView((EleTrainingRatingListFromCloud) result);
                    }

                    private void applyRatingListToView(EleTrainingRatingListFromCloud eleTrainingRatingListFromCloud) {
                        if (eleTrainingRatingListFromCloud != null) {

                            try {
                                ratingManager.changeRatingListView(eleTrainingRatingListFromCloud.getRatingItems());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives project course data from the course-info loader. Nothing happens on a null result,
     * so the wait layout stays as it was.
     */
    @Override
    public void onUpdate(ProjectCourseInfo result) {
        if (result != null) {
            try {
                renderProjectCourse(result);
                emptyView.setVisibility(View.GONE);
                EventBus.postEvent("event_request_course", result.getLogoUrl());
                // Runs after rendering, so the pass state is updated even when renderProjectCourse
                // caught an error. A null user hour throws NullPointerException, which is caught
                // here.
                updatePassState(result.getPassCondition(), result.getUserHour().doubleValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs both targetId and courseId to be non-empty; otherwise it only shows the wait layout.
     * The request is tied to the fragment lifecycle through bindLifecycle. A null result shows the
     * empty view with the course-intro-empty hint. A failure shows a snackbar and puts the error
     * message into the wait layout's hint.
     */
    private void loadProjectCourse() {
        if (TextUtils.isEmpty(targetId) || TextUtils.isEmpty(courseId)) {
            waitLayout.setVisibility(View.VISIBLE);
        } else {
            bindLifecycle(
                    getDataLayer().getCourseService().getProjectCourse(ElearningDataModule.PLATFORM.getProjectId(), courseId))
                    .subscribe(
                            new Action1<ProjectCourseInfo>() {
                                @Override
                                public void call(ProjectCourseInfo courseInfo) {
                                    applyProjectCourseResult(courseInfo);
                                }

                                private void applyProjectCourseResult(ProjectCourseInfo courseInfo) {
                                    if (courseInfo == null) {
                                        emptyView.setTvHintText(R.string.ele_course_intro_empty);
                                        emptyView.setVisibility(View.VISIBLE);
                                    }
                                }
                            },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    showLoadError(throwable);
                                }

                                private void showLoadError(Throwable throwable) {
                                    showSnackBar(throwable);
                                    waitLayout.setVisibility(View.VISIBLE);
                                    loadingHintText.setText(throwable.getMessage());
                                }
                            });

        }
    }

    /**
     * Follows the same rules as loadProjectCourse, but calls getPublicCourseInfo. It is also
     * called again after every non-null enroll result.
     */
    private void loadPublicCourse() {
        if (TextUtils.isEmpty(targetId) || TextUtils.isEmpty(courseId)) {
            waitLayout.setVisibility(View.VISIBLE);
        } else {
            bindLifecycle(
                    getDataLayer().getCourseService().getPublicCourseInfo(ElearningDataModule.PLATFORM.getProjectId(), courseId))
                    .subscribe(
                            new Action1<ElePublicCourseInfo>() {
                                @Override
                                public void call(ElePublicCourseInfo courseInfo) {
                                    handlePublicCourseResult(courseInfo);
                                }

                                private void handlePublicCourseResult(ElePublicCourseInfo courseInfo) {
                                    if (courseInfo == null) {
                                        emptyView.setTvHintText(R.string.ele_course_intro_empty);
                                        emptyView.setVisibility(View.VISIBLE);
                                    }
                                }
                            },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    showPublicCourseError(throwable);
                                }

                                private void showPublicCourseError(Throwable throwable) {
                                    showSnackBar(throwable);
                                    waitLayout.setVisibility(View.VISIBLE);
                                    loadingHintText.setText(throwable.getMessage());
                                }
                            });

        }
    }

    /**
     * Unlike the course loads, this request runs without checking courseId or targetId. The
     * numeric arguments are passed to fetchCourseRatingList as they stand.
     */
    private void loadRatingList() {
        bindLifecycle(
                getDataLayer().getCourseService().fetchCourseRatingList(ElearningDataModule.PLATFORM.getProjectId(), courseId, 0, 5, null, 1))
                .subscribe(ratingListObserver);
    }

    /**
     * Created as a field initializer, so it exists before afterCreate and is ready when
     * loadRatingList subscribes. A failure shows a toast with the rating-list-failed message; a
     * successful result goes to applyRatingList.
     */
    private Observer<EleTrainingRatingListFromCloud> ratingListObserver = new Observer<EleTrainingRatingListFromCloud>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            ToastUtil.toast(R.string.ele_training_rating_fetch_rating_list_failed);
        }

        @Override
        public void onNext(EleTrainingRatingListFromCloud eleTrainingRatingListFromCloud) {
            applyRatingList(eleTrainingRatingListFromCloud);
        }

        private void applyRatingList(EleTrainingRatingListFromCloud eleTrainingRatingListFromCloud) {

        }
    };

    /**
     * Fires on the "event_public_course_do_enroll" bus event. A non-null result always reloads the
     * public course. The success toast appears only when the enroll status equals
     * "success_enroll", so any other status reloads silently. A failure only shows a snackbar.
     */
    @ReceiveEvents(name = {"event_public_course_do_enroll"})
    private void doCourseEnroll() {
        bindLifecycle(
                getDataLayer().getCourseService().publicCourseEnroll(ElearningDataModule.PLATFORM.getProjectId(), courseId))
                .subscribe(
                        new Action1<ElePublicCourseEnrollResult>() {
                            @Override
                            public void call(ElePublicCourseEnrollResult courseInfo) {
                                handleEnrollResult(courseInfo);
                            }

                            private void handleEnrollResult(ElePublicCourseEnrollResult courseInfo) {
                                if (courseInfo != null) {
                                    if (courseInfo.getEnrollStatus().equals("success_enroll")) {
                                        ToastUtil.toast(R.string.ele_public_course_enroll_success);
                                    }
                                    loadPublicCourse();
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                showEnrollError(throwable);
                            }

                            private void showEnrollError(Throwable throwable) {
                                showSnackBar(throwable);
                            }
                        });
    }

    /* 学习任务完成后显示完成提醒对话框 */
    @ReceiveEvents(name = {"event_force_study_update_course_info"})
    private void showCourseFinishDialog() {
        // Skips the request entirely unless RemindPlugHelper says the finish reminder should be
        // shown.
        if (RemindPlugHelper.INSTANCE.judgeIsShowFinishReminder()) {
            bindLifecycle(RemindPlugHelper.INSTANCE.getStudyTaskToalertObservable())
                    .subscribe(new Action1<UserStudyTaskToalert>() {
                        @Override
                        public void call(UserStudyTaskToalert userStudyTaskToalert) {
                            applyStudyTaskToalert(userStudyTaskToalert);
                        }

                        private void applyStudyTaskToalert(UserStudyTaskToalert userStudyTaskToalert) {
                            // The result is asynchronous, so this returns when the fragment has
                            // lost its activity or the views were never bound. That avoids
                            // reaching getFragmentManager on a detached fragment.
                            if (getActivity() == null || includeContentText == null)
                                return;
                            // Only a task whose isFinish is 1 opens the reminder, and not while
                            // RemindPlugHelper reports its return dialog as showing.
                            if (userStudyTaskToalert != null && userStudyTaskToalert.getIsFinish() == 1) {
                                if (!RemindPlugHelper.INSTANCE.isReturnDialogShowIng()) {
                                    RemindPlugHelper.INSTANCE.judgeAndShow(1, EleCourseInfoFragment.this.getFragmentManager(), userStudyTaskToalert);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            logFinishDialogError(throwable);
                        }

                        private void logFinishDialogError(Throwable throwable) {
                            Ln.d(throwable.getMessage());
                        }

                    });
        }
    }

    //根据用户当前学习时长更新通过状态
    private void updatePassState(PassCondition passCondition, double userHour) {
        // The total hour is compared with its fraction kept. For example, with totalHour 2.5,
        // userHour 2.0 does not count as passed. A null condition counts as
        // not passed, and a null total hour throws to the caller's catch.
        if (passCondition != null && userHour >= passCondition.getTotalHour().doubleValue()) {
            // Writes the static flag read elsewhere through ForceStudyGlobalUtil: false once the
            // pass condition is met, true otherwise. The last course rendered decides its value.
            passConditionMet = true;
            ForceStudyGlobalUtil.isCourseInfoLoadedAndUnFinished = false;
        } else {
            passConditionMet = false;
            ForceStudyGlobalUtil.isCourseInfoLoadedAndUnFinished = true;
        }
    }

    /**
     * Renders only when the info has a non-null item id. Otherwise it shows the no-data hint and
     * leaves the wait layout as it was. Any exception, such as a null resource list or a
     * non-numeric job id, shows the wait layout with the data-error hint, so the wait layout is
     * hidden only when every step succeeds.
     */
    private void renderProjectCourse(ProjectCourseInfo courseInfo) {
        try {
            if (courseInfo != null && courseInfo.getItemId() != null) {
                if (null != courseInfo.getLastLearnResource()) {
                    PlatformResource platformResource = new PlatformResource();
                    platformResource.setResourceId(String.valueOf(courseInfo.getLastLearnResource().getId()));
                    // Posts the last-learned resource id, wrapped in a PlatformResource, under
                    // "eOnRefreshRecordResourceEx".
                    EventBus.postEvent("eOnRefreshRecordResourceEx", platformResource);
                }

                if (includeContentText != null) {
                    List<ResourcesItem> resources = courseInfo.getResources();
                    int videoCount = 0;
                    int docCount = 0;
                    int exciseCount = 0;

                    // Each known type overwrites its counter, so a repeated type keeps the last
                    // count, and types other than 1, 2 and 3 are ignored. Example: items (type 1,
                    // count 4) and (type 3, count 2) give video 4, doc 0, excise 2.
                    for (ResourcesItem item : resources) {
                        switch (item.getType()) {
                            case 1:
                                videoCount = item.getCount();
                                break;
                            case 2:
                                docCount = item.getCount();
                                break;
                            case 3:
                                exciseCount = item.getCount();
                                break;
                            default:
                                break;
                        }
                    }

                    includeContentText.setText(TextUtil.buildCourseLearnContent(getActivity(),
                            videoCount, docCount, exciseCount));
                }

                if (passWayDescriptionText != null) {
                    // A missing pass condition shows the empty-data string instead of a
                    // description.
                    if (courseInfo.getPassCondition() != null) {
                        TextUtil.setTextView(AppContextUtil.getContext(), passWayDescriptionText, courseInfo.getPassCondition().getDescription());
                    } else
                        passWayDescriptionText.setText(getString(R.string.ele_empty_data));
                }

                if (detailText != null) {
                    TextUtil.setTextView(AppContextUtil.getContext(), detailText, courseInfo.getDescription());
                }

                if (courseNameText != null && (singleCourseMode)) {
                    TextUtil.setTextView(AppContextUtil.getContext(), courseNameText, courseInfo.getTitle());
                    courseNameText.setVisibility(View.VISIBLE);
                }
                // In single-course mode every render hides the content counts and the
                // learn-condition tab again, matching what onSingleCourseInfoUpate does when the
                // event arrives.
                if (singleCourseMode) {
                    if (courseNameText != null) {
                        TextUtil.setTextView(AppContextUtil.getContext(), courseNameText, courseInfo.getTitle());
                        courseNameText.setVisibility(View.VISIBLE);
                    }

                    if (includeContentText != null) {
                        includeContentText.setVisibility(View.GONE);
                    }

                    if (learnConditionTab != null) {
                        learnConditionTab.setVisibility(View.GONE);
                    }
                }

                IntroViewRatingData introViewRatingData = IntroViewRatingData.convertFromCourseInfo(courseInfo);
                // With no trainInfo, the enroll status has no effect on the write button.
                if (trainInfo != null) {
                    int enrollType = trainInfo.getEnrollStatus();
                    //如果用户没有报名，或者报名后未审核通过播隐藏
                    if (enrollType == -1 || enrollType == 0 || enrollType == 1 || enrollType == 4) {
                        introViewRatingData.setNeedShowWriteButton(false);
                    }
                }
                // Hides the write button when the job info has no current job, the current job has
                // no item id, or the ids differ. Example: itemId 12 with current job id "15" hides
                // it, while "12" keeps it. A non-numeric id throws NumberFormatException, caught
                // below as a data error.
                if (projectJobInfo != null && (projectJobInfo.getCurrentJob() == null || projectJobInfo.getCurrentJob().getItemId() == null ||
                        (projectJobInfo.getItemId().intValue() != Integer.parseInt(projectJobInfo.getCurrentJob().getItemId())))) {
                    introViewRatingData.setNeedShowWriteButton(false);
                }
                // The rating summary is updated before the wait layout is hidden, so a failure in
                // the rating manager keeps the wait layout visible.
                ratingManager.changeRatingOuterView(introViewRatingData);
                waitLayout.setVisibility(View.GONE);
            } else {
                if (loadingHintText != null)
                    loadingHintText.setText(getString(R.string.ele_no_data));
            }
        } catch (Exception e) {
            if (waitLayout != null)
                waitLayout.setVisibility(View.VISIBLE);
            if (loadingHintText != null)
                loadingHintText.setText(getString(R.string.ele_data_error));
            e.printStackTrace();
        }
    }

    /**
     * Renders the same fields as renderProjectCourse from public course data, with the same
     * no-data and data-error handling. There is no single-course hiding, and the write button is
     * not gated by enroll or job state.
     */
    private void renderPublicCourse(ElePublicCourseInfo courseInfo) {
        try {
            if (courseInfo != null && courseInfo.getItemId() != null) {
                if (null != courseInfo.getLastLearnResource()) {
                    PlatformResource platformResource = new PlatformResource();
                    platformResource.setResourceId(String.valueOf(courseInfo.getLastLearnResource().getId()));
                    EventBus.postEvent("eOnRefreshRecordResourceEx", platformResource);
                }

                if (includeContentText != null) {
                    List<ResourcesItem> resources = courseInfo.getResources();
                    int videoCount = 0;
                    int docCount = 0;
                    int exciseCount = 0;

                    for (ResourcesItem item : resources) {
                        switch (item.getType()) {
                            case 1:
                                videoCount = item.getCount();
                                break;
                            case 2:
                                docCount = item.getCount();
                                break;
                            case 3:
                                exciseCount = item.getCount();
                                break;
                            default:
                                break;
                        }
                    }

                    includeContentText.setText(TextUtil.buildCourseLearnContent(getActivity(),
                            videoCount, docCount, exciseCount));
                }

                if (passWayDescriptionText != null) {
                    if (courseInfo.getPassCondition() != null) {
                        TextUtil.setTextView(AppContextUtil.getContext(), passWayDescriptionText, courseInfo.getPassCondition().getDescription());

                    } else
                        passWayDescriptionText.setText(getString(R.string.ele_empty_data));
                }

                if (detailText != null) {
                    TextUtil.setTextView(AppContextUtil.getContext(), detailText, courseInfo.getDescription());
                }

                // Here the wait layout is hidden before the title is set, so in single-course mode
                // the title is the last step.
                ratingManager.changeRatingOuterView(IntroViewRatingData.convertFromPublicCourseInfo(courseInfo));
                waitLayout.setVisibility(View.GONE);

                if (courseNameText != null && (singleCourseMode)) {
                    TextUtil.setTextView(AppContextUtil.getContext(), courseNameText, courseInfo.getTitle());
                    courseNameText.setVisibility(View.VISIBLE);
                }

            } else {
                if (loadingHintText != null)
                    loadingHintText.setText(getString(R.string.ele_no_data));
            }
        } catch (Exception e) {
            if (waitLayout != null)
                waitLayout.setVisibility(View.VISIBLE);
            if (loadingHintText != null)
                loadingHintText.setText(getString(R.string.ele_data_error));
            e.printStackTrace();
        }
    }

    /**
     * Fires on the "event_single_course" bus event. Nothing in this class sets singleCourseMode
     * back to false, so later renders show the title and keep the counts and tab hidden.
     */
    @ReceiveEvents(name = {"event_single_course"})
    private void onSingleCourseInfoUpate(String eventName) {
        singleCourseMode = true;
        if (includeContentText != null) {
            includeContentText.setVisibility(View.GONE);
        }

        if (learnConditionTab != null) {
            learnConditionTab.setVisibility(View.GONE);
        }
    }


    /**
     * Looks up most views through the activity, and the rating view, title and learn-condition tab
     * through findViewCall. The wait layout is made visible at once and is hidden again only by a
     * successful render.
     */
    private void bindViews() {
        includeContentText = (TextView) getActivity().findViewById(R.id.tv_course_intro_include_content);
        passWayDescriptionText = (TextView) getActivity().findViewById(R.id.tv_course_intro_pass_way_description);
        detailText = (TextView) getActivity().findViewById(R.id.tv_course_intro_detail);
        waitLayout = (RelativeLayout) getActivity().findViewById(R.id.re_ele_wait);
        loadingHintText = (TextView) getActivity().findViewById(R.id.course_intro_sub_loading_hint);
        // Throws NullPointerException if the wait layout id is not found, so afterCreate fails
        // before any load starts.
        waitLayout.setVisibility(View.VISIBLE);
        emptyView = (EmptyView) getActivity().findViewById(R.id.ele_course_intro_sub_empty);
        ratingView = (View) findViewCall(R.id.ele_course_intro_sub_rating);
        ratingManager = new EleIntroViewRatingManager(getActivity(), ratingView, 3);
        courseNameText = (TextView) findViewCall(R.id.tv_singlecourse_name);
        learnConditionTab = (TextView) findViewCall(R.id.learn_condition_tab);

    }
}
