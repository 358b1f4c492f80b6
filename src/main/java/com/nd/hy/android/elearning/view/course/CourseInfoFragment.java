/*
 * Shows the introduction tab of a course: what it contains, how it is passed, its description and
 * its ratings. createStudyTab packs the course and target id into a tab's arguments, afterCreate
 * reads them back and looks up the views, and each onResume restarts the loaders if the signed-in
 * user changed before requesting the public or project course and the rating list. Course data
 * reaches the views only through loader callbacks; the request subscribers react only to a null
 * result or an error. The fragment also handles enroll and single-course bus events and posts
 * course, logo and last-resource events.
 */
package com.nd.hy.android.elearning.view.course;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.util.CourseTextHelper;
import com.nd.hy.android.elearning.util.ToastHelper2;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.loader.LoaderFactory;
import com.nd.hy.android.elearning.data.model.ElePublicCourseEnrollResult;
import com.nd.hy.android.elearning.data.model.ElePublicCourseInfo;
import com.nd.hy.android.elearning.data.model.ProjectCourseInfo;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.ResourcesItem;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingListFromCloud;
import com.nd.hy.android.elearning.data.user.UserManager;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.rating.RatingView;
import com.nd.hy.android.elearning.view.rating.RatingViewModel;
import com.nd.hy.android.platform.course.view.common.StudyTabItem;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.view.model.PlatformResource;

import java.util.List;

import rx.Observer;
import rx.functions.Action1;

/**
 * The fragment itself listens to the project-course loader and receives its results in
 * onDataUpdate.
 */
public class CourseInfoFragment extends BaseEleFragment implements com.nd.hy.android.hermes.frame.loader.DataUpdateListener<ProjectCourseInfo> {

    /**
     * Taken from the course argument. When it is null or empty, loaders are not restarted and
     * neither course request is sent.
     */
    private String courseId;
    /**
     * User id the loaders were last started for. It is null until the first restart, so the first
     * onResume always restarts them.
     */
    private String currentUserId;
    /**
     * Empty when the argument is absent. It only gates loadPublicCourse and loadProjectCourse and
     * is not sent to the service.
     */
    private String targetId;
    private TextView includeContentView;
    private TextView passWayView;
    private TextView detailView;
    private RelativeLayout loadingLayout;
    private EmptyView emptyView;
    private TextView loadingHintView;
    private RatingView ratingView;
    private View ratingContainer;
    /**
     * Optional course extras read only by bindProjectCourse, where they can switch rating off.
     */
    private TrainInfo trainInfo;
    private ProjectJobInfo jobInfo;
    private TextView singleCourseNameView;
    private TextView learnConditionView;
    /**
     * Last public course delivered by its loader, which is also posted as a sticky enroll-state
     * event.
     */
    private ElePublicCourseInfo publicCourseInfo;

    /**
     * Slots for the three loaders that refreshLoaders restarts together.
     */
    private static final int LOADER_COURSE_INFO = newLoaderId();
    private static final int LOADER_PUBLIC_COURSE = newLoaderId();

    private static final int LOADER_RATING_LIST = newLoaderId();

    /**
     * Stays 0 unless the course extras carry jump_from; the value 1 switches loadCourseInfo to the
     * public-course request.
     */
    private int jumpFrom;

    /**
     * Set by the event_single_course event and never cleared here. It makes each bind show the
     * course title and hide the content and condition views.
     */
    private boolean isSingleCourse = false;

    /**
     * Tab factory. The keys "course" and "target_id" written here are the ones afterCreate reads,
     * so both places must change together.
     */
    public static StudyTabItem createStudyTab(PlatformCourseInfo courseInfo, String targetId) {
        Bundle args = new Bundle();
        args.putSerializable("course", courseInfo);
        args.putString("target_id", targetId);
        StudyTabItem courseTabItem = new StudyTabItem();
        courseTabItem.setArguments(args);
        courseTabItem.setFragmentClazz(CourseInfoFragment.class);
        courseTabItem.setTitleResId(R.string.ele_str_course_introduce);
        return courseTabItem;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_course_info;

    }

    /**
     * Runs before onResume and has to, because findViews fills the view fields that the loader and
     * request callbacks use. A missing course argument leaves courseId null, which blocks later
     * loading.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        //这里接收传递过来的参数
        Bundle args = getArguments();
        PlatformCourseInfo courseInfo = (PlatformCourseInfo) args.getSerializable("course");
        if (courseInfo != null) {
            courseId = courseInfo.getCourseId();
            readExtraData(courseInfo);
        }
        targetId = args.getString("target_id", "");
        findViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshLoaders();
        loadCourseInfo();
    }

    /**
     * Each extra is copied only when present, so absent keys keep the field defaults (jumpFrom 0,
     * null infos). The casts assume the stored values have these types.
     */
    private void readExtraData(PlatformCourseInfo courseInfo) {
        Integer tmpJumpFrom = (Integer) courseInfo.getExData().get("jump_from");
        if (tmpJumpFrom != null) {
            jumpFrom = tmpJumpFrom;
        }
        TrainInfo tmpTrainInfo = (TrainInfo) courseInfo.getExData().get("train_info");
        if (tmpTrainInfo != null) {
            trainInfo = tmpTrainInfo;
        }
        ProjectJobInfo tmpJobInfo = (ProjectJobInfo) courseInfo.getExData().get("job_info");
        if (tmpJobInfo != null) {
            jobInfo = tmpJobInfo;
        }
    }

    /**
     * Course and rating requests are sent on every resume, whether or not refreshLoaders restarted
     * anything.
     */
    private void loadCourseInfo() {
        if (jumpFrom == 1) {//public course
            loadPublicCourse();
        } else {
            loadProjectCourse();
        }
        //load rating list
        loadRatingList();
    }

    /**
     * Restarts the loaders only for a non-empty courseId and only when the current user id differs
     * from currentUserId, so resuming as the same user keeps the existing loaders. Any exception
     * here is only printed.
     */
    private void refreshLoaders() {
        try {
            if (!android.text.TextUtils.isEmpty(courseId)) {
                if (currentUserId == null || !currentUserId.equals(UserManager.getInstance().getUserId())) {
                    currentUserId = UserManager.getInstance().getUserId();
                    //restartLoader
                    getLoaderManager().restartLoader(LOADER_COURSE_INFO, null, LoaderFactory.createCourseInfoLoader(currentUserId, courseId, this));

                    // Public course callback. It stores the model, binds it, posts it as a sticky
                    // enroll-state event so later subscribers still receive it, posts the logo url
                    // and hides the empty view. A null model changes nothing.
                    getLoaderManager().restartLoader(LOADER_PUBLIC_COURSE, null, LoaderFactory.createPublicCourseInfoLoader(currentUserId, courseId, new com.nd.hy.android.hermes.frame.loader.DataUpdateListener<ElePublicCourseInfo>() {

                        @Override
                        public void onDataUpdate(ElePublicCourseInfo model) {
                            if (model != null) {
                                try {
                                    publicCourseInfo = model;
                                    bindPublicCourse(publicCourseInfo);
                                    EventBus.postSticky("event_change_course_enroll_state", publicCourseInfo);


                                    EventBus.post("event_request_course", model.getLogoUrl());
                                    // 有数据隐藏空页面
                                    emptyView.setVisibility(View.GONE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }));

                    // The rating loader's items go straight into ratingView, which findViews
                    // creates.
                    getLoaderManager().restartLoader(LOADER_RATING_LIST, null,
                            LoaderFactory.createRatingListLoader(currentUserId, courseId, "channel_course", 1, new com.nd.hy.android.hermes.frame.loader.DataUpdateListener<EleTrainingRatingListFromCloud>() {

                                @Override
                                public void onDataUpdate(EleTrainingRatingListFromCloud model) {
                                    if (model != null) {
                                        try {
                                            ratingView.setRatingItems(model.getRatingItems());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }

                            }));

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Project course loader callback. Non-null data is bound, the empty view is hidden and the
     * logo url is posted; exceptions are printed and otherwise ignored.
     */
    @Override
    public void onDataUpdate(ProjectCourseInfo model) {
        if (model != null) {
            try {
                bindProjectCourse(model);
                emptyView.setVisibility(View.GONE);
                EventBus.post("event_request_course", model.getLogoUrl());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The subscriber ignores non-null results, because binding comes from the loader callback; a
     * null result shows the empty hint. An error keeps the loading layout up with the error
     * message as its hint, and missing target or course ids simply leave it visible.
     */
    private void loadProjectCourse() {
        if (!android.text.TextUtils.isEmpty(targetId) && !android.text.TextUtils.isEmpty(courseId)) {
            bindLifecycle(getDataLayer().getCourseService().getProjectCourseInfo(ElearningDataModule.PLATFORM.getProjectId(), courseId)).subscribe(new Action1<ProjectCourseInfo>() {

                @Override
                public void call(ProjectCourseInfo model) {
                    if (model == null) {
                        emptyView.setTvHintText(R.string.ele_course_intro_empty);
                        emptyView.setVisibility(View.VISIBLE);
                    }

                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    handleError(throwable);
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadingHintView.setText(throwable.getMessage());
                }
            });
        } else {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same flow as loadProjectCourse, for the public course. It is also run again after an enroll
     * request returns.
     */
    private void loadPublicCourse() {
        if (!android.text.TextUtils.isEmpty(targetId) && !android.text.TextUtils.isEmpty(courseId)) {
            bindLifecycle(getDataLayer().getCourseService().getPublicCourseInfo(ElearningDataModule.PLATFORM.getProjectId(), courseId)).subscribe(new Action1<ElePublicCourseInfo>() {

                @Override
                public void call(ElePublicCourseInfo model) {
                    if (model == null) {
                        emptyView.setTvHintText(R.string.ele_course_intro_empty);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    handleError(throwable);
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadingHintView.setText(throwable.getMessage());
                }
            });
        } else {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only errors are acted on, with a toast. Rating lists received here are not used, because the
     * rating loader feeds ratingView.
     */
    private Observer<EleTrainingRatingListFromCloud> ratingObserver = new Observer<EleTrainingRatingListFromCloud>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            ToastHelper2.show(R.string.ele_training_rating_fetch_rating_list_failed);
        }

        @Override
        public void onNext(EleTrainingRatingListFromCloud eleTrainingRatingListFromCloud) {

        }
    };

    private void loadRatingList() {
        bindLifecycle(getDataLayer().getCourseService().getRatingList(ElearningDataModule.PLATFORM.getProjectId(), courseId, 0, 5, null, 1)).subscribe(ratingObserver);
    }

    /**
     * Triggered by the event_public_course_do_enroll bus event. A toast appears only for status
     * success_enroll, but any non-null result reloads the public course; errors go to handleError.
     */
    @ReceiveEvents(name = "event_public_course_do_enroll")
    private void doCourseEnroll() {
        bindLifecycle(getDataLayer().getCourseService().enrollPublicCourse(ElearningDataModule.PLATFORM.getProjectId(), courseId)).subscribe(new Action1<ElePublicCourseEnrollResult>() {
            @Override
            public void call(ElePublicCourseEnrollResult result) {
                if (result != null) {
                    if (result.getStatus().equals("success_enroll")) {
                        ToastHelper2.show(R.string.ele_public_course_enroll_success);
                    }
                    loadPublicCourse();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }
        });
    }

    /**
     * Needs a model with a non-null item id; otherwise only the no-data hint is set and the
     * loading layout stays. Any exception while binding shows the loading layout with the
     * data-error hint instead.
     */
    private void bindProjectCourse(ProjectCourseInfo model) {
        try {
            if (model != null && model.getItemId() != null) {
                // Posts the id of the last learned resource as eOnRefreshRecordResourceEx.
                if (model.getLastLearnResource() != null) {
                    PlatformResource resource = new PlatformResource();
                    resource.setResourceId(String.valueOf(model.getLastLearnResource().getId()));
                    EventBus.post("eOnRefreshRecordResourceEx", resource);
                }
                // 类型显示
                if (includeContentView != null) {
                    int videoCount = 0;
                    int docCount = 0;
                    int examCount = 0;
                    List<ResourcesItem> resources = model.getResources();
                    // Counts are taken by type code 1, 2 and 3. Other codes are ignored, a missing
                    // code leaves its count at 0, and a repeated code keeps the last count. For
                    // items (1,4) and (3,2) the counts are 4, 0 and 2. A null resource list throws
                    // into the catch below.
                    for (ResourcesItem resourceCount : resources) {
                        switch (resourceCount.getType()) {
                            case 1:
                                videoCount = resourceCount.getCount();
                                break;
                            case 2:
                                docCount = resourceCount.getCount();
                                break;
                            case 3:
                                examCount = resourceCount.getCount();
                                break;
                        }
                    }
                    String strIncludeContent = CourseTextHelper.formatIncludeContent(getActivity(), videoCount, docCount, examCount);
                    includeContentView.setText(strIncludeContent);
                }
                // 无通过条件时显示空
                // 通过方式显示
                if (passWayView != null) {
                    // Without a pass condition the view shows the empty-data string instead of
                    // keeping older text.
                    if (model.getPassCondition() != null) {
                        CourseTextHelper.setText(getActivity(), passWayView, model.getPassCondition().getDescription());
                    } else {
                        passWayView.setText(getString(R.string.ele_empty_data));
                    }
                }
                // 课程详情显示
                if (detailView != null) {
                    CourseTextHelper.setText(getActivity(), detailView, model.getDescription());
                }

                if (singleCourseNameView != null && isSingleCourse) {
                    CourseTextHelper.setText(getActivity(), singleCourseNameView, model.getTitle());
                    singleCourseNameView.setVisibility(View.VISIBLE);
                }

                // Hiding the views here as well as in onSingleCourseInfoUpate keeps them hidden
                // whichever arrives first, the event or the data.
                if (isSingleCourse) {
                    if (singleCourseNameView != null) {
                        CourseTextHelper.setText(getActivity(), singleCourseNameView, model.getTitle());
                        singleCourseNameView.setVisibility(View.VISIBLE);

                    }

                    if (includeContentView != null) {
                        includeContentView.setVisibility(View.GONE);
                    }

                    if (learnConditionView != null) {
                        learnConditionView.setVisibility(View.GONE);
                    }
                }

                // Rating is disabled for these enroll states and when the job is not the current one
                RatingViewModel model_ratingview = RatingViewModel.from(model);
                // Any other enroll status leaves the enabled flag as RatingViewModel.from set it.
                if (trainInfo != null) {
                    int entollStatus = trainInfo.getEnrollStatus();
                    switch (entollStatus) {
                        case -1:
                        case 0:
                        case 1:
                        case 4:

                            model_ratingview.setRatingEnabled(false);
                            break;

                    }

                }
                if (jobInfo != null) {
                    // For a jobInfo id of 7, a current job id of "7" keeps rating and "8" turns it
                    // off. A non-numeric current id throws NumberFormatException, which the catch
                    // below turns into the data-error hint.
                    if (jobInfo.getCurrentJob() == null || jobInfo.getCurrentJob().getItemId() == null || jobInfo.getItemId() != Integer.parseInt(jobInfo.getCurrentJob().getItemId())) {
                        model_ratingview.setRatingEnabled(false);
                    }
                }
                ratingView.bindData(model_ratingview);
                // The loading layout is hidden only here, after a full bind without exceptions.
                loadingLayout.setVisibility(View.GONE);
            } else {
                if (loadingHintView != null) {
                    loadingHintView.setText(getString(R.string.ele_no_data));
                }
            }
        } catch (Exception e) {
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
            if (loadingHintView != null) {
                loadingHintView.setText(getString(R.string.ele_data_error));
            }
            e.printStackTrace();
        }
    }

    /**
     * Mirrors bindProjectCourse for public courses, but has no enroll-status or job checks on
     * rating and does not hide views in single-course mode.
     */
    private void bindPublicCourse(ElePublicCourseInfo model) {
        try {
            if (model != null && model.getItemId() != null) {
                if (model.getLastLearnResource() != null) {
                    PlatformResource resource = new PlatformResource();
                    resource.setResourceId(String.valueOf(model.getLastLearnResource().getId()));
                    EventBus.post("eOnRefreshRecordResourceEx", resource);
                }
                // 类型显示
                if (includeContentView != null) {
                    int videoCount = 0;
                    int docCount = 0;
                    int examCount = 0;
                    List<ResourcesItem> resources = model.getResources();
                    for (ResourcesItem resourceCount : resources) {
                        switch (resourceCount.getType()) {
                            case 1:
                                videoCount = resourceCount.getCount();
                                break;
                            case 2:
                                docCount = resourceCount.getCount();
                                break;
                            case 3:
                                examCount = resourceCount.getCount();
                                break;
                        }
                    }
                    String stringInclude = CourseTextHelper.formatIncludeContent(getActivity(), videoCount, docCount, examCount);
                    includeContentView.setText(stringInclude);
                }
                // 无通过条件时显示空
                // 通过方式显示
                if (passWayView != null) {
                    if (model.getPassCondition() != null) {
                        CourseTextHelper.setText(getActivity(), passWayView, model.getPassCondition().getDescription());
                    } else {
                        passWayView.setText(getString(R.string.ele_empty_data));
                    }
                }
                // 课程详情显示
                if (detailView != null) {
                    CourseTextHelper.setText(getActivity(), detailView, model.getDescription());
                }
                RatingViewModel ratingViewModel = RatingViewModel.from(model);
                ratingView.bindData(ratingViewModel);
                loadingLayout.setVisibility(View.GONE);

                if (singleCourseNameView != null && isSingleCourse) {
                    CourseTextHelper.setText(getActivity(), singleCourseNameView, model.getTitle());
                    singleCourseNameView.setVisibility(View.VISIBLE);
                }
            } else {
                if (loadingHintView != null) {
                    loadingHintView.setText(getString(R.string.ele_no_data));
                }
            }
        } catch (Exception e) {
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
            if (loadingHintView != null) {
                loadingHintView.setText(getString(R.string.ele_data_error));
            }
            e.printStackTrace();
        }
    }

    /**
     * Turns on single-course mode and hides the views at once; the course title only appears on
     * the next bind.
     */
    @ReceiveEvents(name = "event_single_course")
    private void onSingleCourseInfoUpate(String eventname) {
        this.isSingleCourse = true;
        if (includeContentView != null) {
            includeContentView.setVisibility(View.GONE);
        }
        if (learnConditionView != null) {
            learnConditionView.setVisibility(View.GONE);
        }
    }

    /**
     * Most views are looked up in the activity's hierarchy rather than the fragment's own view, so
     * they must already exist in the activity when afterCreate runs. The rating container, title
     * and condition views go through findView instead. The loading layout starts visible and stays
     * up until a bind succeeds.
     */
    private void findViews() {
        includeContentView = (TextView) getActivity().findViewById(R.id.tv_course_intro_include_content);
        passWayView = (TextView) getActivity().findViewById(R.id.tv_course_intro_pass_way_description);
        detailView = (TextView) getActivity().findViewById(R.id.tv_course_intro_detail);
        loadingLayout = (RelativeLayout) getActivity().findViewById(R.id.re_ele_wait);
        loadingHintView = (TextView) getActivity().findViewById(R.id.course_intro_sub_loading_hint);
        loadingLayout.setVisibility(View.VISIBLE);
        emptyView = (EmptyView) getActivity().findViewById(R.id.ele_course_intro_sub_empty);

        ratingContainer = findView(R.id.ele_course_intro_sub_rating);
        ratingView = new RatingView(getActivity(), ratingContainer, 3);

        singleCourseNameView = findView(R.id.tv_singlecourse_name);
        learnConditionView = findView(R.id.learn_condition_tab);
    }

}
