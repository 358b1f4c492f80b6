/*
 * Shows the introduction tab of one cloud course: the tab item carries the course and target id,
 * afterCreate reads them and binds the views, and every resume restarts two loaders (course info
 * and ratings) for the current user and then sends network requests for the same data. The loader
 * callbacks do the rendering: they fill the text views and rating summary and post bus events
 * about the enroll state and logo. The network callbacks only handle the empty and failure states.
 * Bus events trigger enrolment and switch the tab into single-course mode. courseId, targetId,
 * userId and isSingleCourse are shared across these paths.
 */
package com.nd.hy.android.elearning.view.cloudcourse;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.EleCloudCourseInfo;
import com.nd.hy.android.elearning.data.model.ElePublicCourseEnrollResult;
import com.nd.hy.android.elearning.data.model.ResourcesItem;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingListFromCloud;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.util.TextUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.rating.EleIntroViewRatingManager;
import com.nd.hy.android.elearning.view.rating.IntroViewRatingData;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.platform.course.view.common.StudyTabItem;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.view.model.PlatformResource;

import java.util.List;

import rx.Observer;
import rx.functions.Action1;

public class EleCloudCourseInfoFragment extends BaseEleFragment {
    /**
     * Generated once per class, so the two loaders always get different ids and every instance
     * reuses the same pair.
     */
    private static final int courseInfoLoaderId = genLoaderId();
    private static final int ratingLoaderId     = genLoaderId();
    /**
     * Stays null when the arguments have no course, which makes both startLoaders and
     * loadCourseInfo do nothing useful.
     */
    private String           courseId;
    private String           targetId;
    /**
     * User the loaders were last started for; null until the first start, and compared with the
     * current user id to skip restarting.
     */
    private String           userId;

    private TextView includeContentView;
    private TextView passConditionView;
    private TextView detailView;

    private RelativeLayout waitLayout;
    private TextView       loadingHintView;
    private EmptyView      emptyView;

    private View                     ratingView;
    private EleIntroViewRatingManager ratingManager;

    /**
     * Set only by the event_single_course event and read by showCourseInfo to decide whether to
     * show the course title.
     */
    private boolean isSingleCourse = false;
    private TextView singleCourseNameView;
    private TextView learnConditionTabView;

    /**
     * The "course" and "target_id" keys written here must match the ones afterCreate reads.
     */
    public static StudyTabItem createTabItem(PlatformCourseInfo course, String targetId) {
        Bundle args = new Bundle();
        args.putSerializable("course", course);
        args.putString("target_id", targetId);

        StudyTabItem tabItem = new StudyTabItem();
        tabItem.setArguments(args);
        tabItem.setFragmentClazz(EleCloudCourseInfoFragment.class);
        tabItem.setTitleResId(R.string.ele_str_course_introduce);
        return tabItem;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_course_info;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();

        PlatformCourseInfo course = (PlatformCourseInfo) args.getSerializable("course");
        if (course != null) {
            courseId = course.getCourseId();
        }

        targetId = args.getString("target_id", "");
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loaders are restarted before the network requests so the view is bound to loaders for
        // the current user before fresh data arrives.
        startLoaders();
        refreshContent();
    }

    private void refreshContent() {

        loadCourseInfo();
        loadRatingList();

    }

    private void startLoaders() {
        try {
            // Skips when there is no course id, or when the loaders already run for this user, so
            // a plain resume does not discard the existing loaders.
            if (TextUtils.isEmpty(courseId)
                    || (userId != null && userId == BaseEleDataManager.getUserId())) {
                return;
            }
            userId = BaseEleDataManager.getUserId();
            // restartLoader drops any loader already registered under this id, so a user change
            // replaces the old user's data source.
            getLoaderManager().restartLoader(courseInfoLoaderId, null,
                    EleLoaderFactory.createCloudCourseInfoLoader(
                            userId, courseId, new IUpdateListener<EleCloudCourseInfo>() {
                                @Override
                                public void onUpdate(EleCloudCourseInfo courseInfo) {
                                    try {
                                        if (courseInfo == null) {
                                            return;
                                        }
                                        // Kept before rendering so the latest non-null info stays
                                        // in the field even if showCourseInfo fails.
                                        EleCloudCourseInfoFragment.this.courseInfo = courseInfo;
                                        EleCloudCourseInfoFragment.this.showCourseInfo(courseInfo);
                                        // Course info goes out as a sticky event for the enroll
                                        // state and the logo URL as a plain event, both after the
                                        // view is filled.
                                        EventBus.postEventSticky("event_change_course_enroll_state", courseInfo);
                                        EventBus.postEvent("event_request_course", courseInfo.getLogoUrl());
                                        // Hides the empty hint that loadCourseInfo shows when the
                                        // network call returns null, once the loader delivers
                                        // data.
                                        emptyView.setVisibility(View.GONE);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }));
            getLoaderManager().restartLoader(ratingLoaderId, null,
                    EleLoaderFactory.createRatingListLoader(userId, courseId, "channel_course", 1,
                            new IUpdateListener<EleTrainingRatingListFromCloud>() {
                                @Override
                                public void onUpdate(EleTrainingRatingListFromCloud eleTrainingRatingListFromCloud) {
                                    if (eleTrainingRatingListFromCloud == null) {
                                        return;
                                    }
                                    try {
                                        // Only the rating list view is refreshed here; the rating
                                        // summary is set in showCourseInfo.
                                        ratingManager.changeRatingListView(
                                                eleTrainingRatingListFromCloud.getRatingItems());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Written by the course info loader callback.
     */
    private EleCloudCourseInfo courseInfo;

    /**
     * Both ids are required; without them the wait layout stays up. A successful response is not
     * rendered here, only a null one switches to the empty hint, because rendering comes from the
     * loader callback.
     */
    private void loadCourseInfo() {
        if (TextUtils.isEmpty(targetId) || TextUtils.isEmpty(courseId)) {
            waitLayout.setVisibility(View.VISIBLE);
            return;
        }
        bindLifecycle(getDataLayer().getCourseService()
                .getCloudCourseInfo(ElearningDataModule.PLATFORM.getProjectId(),
                        courseId)).subscribe(
                new Action1<EleCloudCourseInfo>() {
                    @Override
                    public void call(EleCloudCourseInfo courseInfo) {
                        handleCourseInfo(courseInfo);
                    }

                    public void handleCourseInfo(EleCloudCourseInfo courseInfo) {
                        if (courseInfo == null) {
                            emptyView.setTvHintText(R.string.ele_course_intro_empty);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleLoadError(throwable);
                    }

                    public void handleLoadError(Throwable throwable) {
                        // On failure the wait layout stays visible and its hint shows the error
                        // message in place of the loading text.
                        showSnackBar(throwable);
                        waitLayout.setVisibility(View.VISIBLE);
                        loadingHintView.setText(throwable.getMessage());
                    }
                });
    }

    //获取 评价信息
    private void loadRatingList() {
        // The arguments go to the service as-is; only failures show in the UI, as a toast, while
        // the rating list itself comes from the rating loader.
        bindLifecycle(getDataLayer().getCourseService()
                .fetchCourseRatingList(ElearningDataModule.PLATFORM.getProjectId(), courseId, 0, 5,
                        null, 1)).subscribe(ratingListObserver);
    }

    private Observer<EleTrainingRatingListFromCloud> ratingListObserver = new Observer<EleTrainingRatingListFromCloud>() {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            ToastUtil.toast(R.string.ele_training_rating_fetch_rating_list_failed);
        }

        @Override
        public void onNext(EleTrainingRatingListFromCloud trainingRatingList) {
            handleRatingList(trainingRatingList);
        }

        public void handleRatingList(EleTrainingRatingListFromCloud trainingRatingList) {
        }
    };


    /**
     * Runs when the enroll event arrives. A non-null result always reloads the course info, but
     * only the "success_enroll" status shows the success toast; a null result does nothing.
     */
    @ReceiveEvents(name = {"event_cloud_course_do_enroll"})
    private void doCourseEnroll() {
        bindLifecycle(getDataLayer().getCourseService()
                .publicCourseEnroll(ElearningDataModule.PLATFORM.getProjectId(),
                        courseId)).subscribe(
                new Action1<ElePublicCourseEnrollResult>() {
                    @Override
                    public void call(ElePublicCourseEnrollResult courseInfo) {
                        handleEnrollResult(courseInfo);
                    }

                    public void handleEnrollResult(ElePublicCourseEnrollResult courseInfo) {
                        if (courseInfo != null) {

                            if (courseInfo.getEnrollStatus().equals("success_enroll")) {
                                ToastUtil.toast(R.string.ele_public_course_enroll_success);
                            }
                            loadCourseInfo();
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleEnrollError(throwable);
                    }

                    public void handleEnrollError(Throwable throwable) {
                        showSnackBar(throwable);
                    }
                });
    }

    /**
     * A null info or one without an item id shows "no data" and leaves the wait layout as it is.
     * Any exception while binding shows the wait layout with the data-error text instead.
     */
    private void showCourseInfo(EleCloudCourseInfo courseInfo) {
        try {
            if (courseInfo == null || courseInfo.getItemId() == null) {
                if (loadingHintView != null) {
                    loadingHintView.setText(getString(R.string.ele_no_data));
                }
                return;
            }

            // Only the id of the last learned resource is posted, wrapped in a fresh
            // PlatformResource.
            if(courseInfo.getLastLearnResource() != null) {
                PlatformResource resource = new PlatformResource();
                resource.setResourceId(String.valueOf(courseInfo.getLastLearnResource().getId()));
                EventBus.postEvent("eOnRefreshRecordResourceEx",resource);
            }


            if (includeContentView != null) {
                List<ResourcesItem> resources = courseInfo.getResources();
                // Each count stays 0 when its type is absent, a later entry of the same type
                // overwrites an earlier one, and other types are ignored. For example, entries
                // (type 1, count 4) and (type 3, count 2) give 4 videos, 0 documents and 2
                // exercises. A null list throws and ends in the catch block.
                int desc = 0;
                int ppt = 0;
                int test = 0;
                // resource types: 1 video, 2 document, 3 exercise
                for (ResourcesItem resource : resources) {
                    switch (resource.getType()) {
                        case 1:
                            desc = resource.getCount();
                            break;
                        case 2:
                            ppt = resource.getCount();
                            break;
                        case 3:
                            test = resource.getCount();
                            break;
                    }
                }
                includeContentView.setText(
                        TextUtil.buildCourseLearnContent(getActivity(), desc,
                                ppt, test));
            }

            if (passConditionView != null) {
                if (courseInfo.getPassCondition() != null) {
                    TextUtil.setTextView(getActivity(), passConditionView,
                            courseInfo.getPassCondition().getDescription());
                } else {
                    passConditionView.setText(getString((R.string.ele_empty_data)));
                }
            }

            if (detailView != null) {
                TextUtil.setTextView(getActivity(), detailView, courseInfo.getDescription());
            }

            ratingManager.changeRatingOuterView(IntroViewRatingData
                    .convertFromCloudCourseInfo(courseInfo));

            // Hidden only after every field is bound, so a failure above leaves the wait layout in
            // place.
            waitLayout.setVisibility(View.GONE);

            // The title shows only if single-course mode was set before this call; an event
            // arriving later has no effect until the next render.
            if (singleCourseNameView != null && isSingleCourse) {
                TextUtil.setTextView(getActivity(),singleCourseNameView,courseInfo.getTitle());
                singleCourseNameView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            if (waitLayout != null) {
                waitLayout.setVisibility(View.VISIBLE);
            }
            if (loadingHintView != null) {
                loadingHintView.setText(getString(R.string.ele_data_error));
            }

            e.printStackTrace();
        }

    }

    @ReceiveEvents(name = {"event_single_course"})
    private void onSingleCourseInfoUpate(String s) {
        isSingleCourse = true;
        if(includeContentView != null) {
            includeContentView.setVisibility(View.GONE);
        }
        if(learnConditionTabView != null) {
            learnConditionTabView.setVisibility(View.GONE);
        }

    }

    /**
     * The first group is looked up through the activity's view hierarchy and the rest through
     * findViewCall, so those ids must resolve in the activity.
     */
    private void initViews() {
        includeContentView = (TextView) getActivity().findViewById(R.id.tv_course_intro_include_content);
        passConditionView = (TextView) getActivity().findViewById(R.id.tv_course_intro_pass_way_description);
        detailView = (TextView) getActivity().findViewById(R.id.tv_course_intro_detail);

        waitLayout = (RelativeLayout) getActivity().findViewById(R.id.re_ele_wait);
        loadingHintView = (TextView) getActivity().findViewById(R.id.course_intro_sub_loading_hint);
        // Starts visible and is hidden only by a successful showCourseInfo.
        waitLayout.setVisibility(View.VISIBLE);
        emptyView = (EmptyView) getActivity().findViewById(R.id.ele_course_intro_sub_empty);

        ratingView = (View) findViewCall(R.id.ele_course_intro_sub_rating);
        ratingManager = new EleIntroViewRatingManager(getActivity(),ratingView,3);

        singleCourseNameView = (TextView) findViewCall(R.id.tv_singlecourse_name);
        learnConditionTabView = (TextView) findViewCall(R.id.learn_condition_tab);
    }
}
