/*
 * Drives the recommendation screen through a view bridge. The constructor shows loading and
 * registers itself for child clicks. onUpdate maps a Recommend into channel groups, shows empty or
 * content, and stores the list. The pinned header and child clicks then read that stored list by
 * position. Item clicks dispatch on a channel string to intro screens or course launchers.
 * Group-more and tag clicks post a TagChannelData on the event bus instead of navigating.
 */
package com.nd.hy.android.elearning.view.recommend.presenter;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.data.model.EleRecommenTagItem;
import com.nd.hy.android.elearning.data.model.Recommend;
import com.nd.hy.android.elearning.data.model.RecommendsContentsItem;
import com.nd.hy.android.elearning.data.model.RecommendsItem;
import com.nd.hy.android.elearning.navigation.Navigation;
import com.nd.hy.android.elearning.util.ChannelTargetIdUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.course.EleCourseStudyLauncher;
import com.nd.hy.android.elearning.view.job.EleJobIntroActivity;
import com.nd.hy.android.elearning.view.recommend.model.EleCourseItem;
import com.nd.hy.android.elearning.view.recommend.model.EleRecommendItem;
import com.nd.hy.android.elearning.view.recommend.model.EleRecommendMapper;
import com.nd.hy.android.elearning.view.recommend.view.RecommendViewBridge;
import com.nd.hy.android.elearning.view.train.EleTrainIntroActivity;
import com.nd.hy.android.elearning.widget.PinnedHeaderExpandableListView;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class EleRecommendPresenter implements ExpandableListView.OnChildClickListener,
        EleRecommendOnClickListener, PinnedHeaderExpandableListView.OnHeaderUpdateListener, IUpdateListener<Recommend> {

    /**
     * Passed to the course-study navigation and to both course launchers.
     */
    private String projectId;
    /**
     * Null until the first non-null mapped result arrives and replaced on every later update.
     * Header updates and child clicks index into it.
     */
    private List<EleRecommendItem> recommendItems;
    private RecommendViewBridge recommendView;

    public EleRecommendPresenter(String proId, RecommendViewBridge recommendViewBridge) {
        projectId = proId;
        recommendView = recommendViewBridge;
        // Runs inside the constructor, so the bridge must be ready to show loading and accept
        // listeners when the presenter is created.
        initView();
    }

    private void initView() {
        recommendView.showLoading();
        recommendView.setOnChildClickListener(this);
    }

    @Override
    public void onUpdate(Recommend data) {
        // A null update leaves the current view state and stored list untouched.
        if (data == null) {
            return;
        }
        try {
            // No scheduler is given, so mapping and display run synchronously on the calling
            // thread. Because subscribe has no error action, a mapper failure surfaces as an
            // exception from subscribe and is caught below.
            Observable.just(data)
                    .map(new Func1<Recommend, Object>() {
                        @Override
                        public Object call(Recommend recommend) {
                            return mapRecommend(recommend);
                        }

                        public List<EleRecommendItem> mapRecommend(Recommend recommend) {
                            return (new EleRecommendMapper()).mapper(recommend);
                        }
                    })
                    .subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            // The cast matches what the map step returns, since map is typed to
                            // Object.
                            showRecommendItems((List<EleRecommendItem>) o);
                        }

                        public void showRecommendItems(List<EleRecommendItem> recommendItems) {
                            // A null mapped result changes neither the view nor the stored list.
                            if (recommendItems == null) return;
                            // An empty list still replaces the stored list below. After that,
                            // header updates and child clicks do nothing.
                            if (recommendItems.size() == 0) {
                                recommendView.showEmpty();
                                recommendView.setRefreshEnable(true);
                            } else {
                                recommendView.showContent(recommendItems);
                                recommendView.setRefreshEnable(true);
                                // The header listener is registered only once there is content to
                                // label.
                                recommendView.setPinnedHeaderOnHeaderUpdateListener(
                                        EleRecommendPresenter.this);
                            }
                            EleRecommendPresenter.this.recommendItems = recommendItems;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View getPinnedHeader() {
        return recommendView.getPinnedHeaderView();
    }

    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
        // firstVisibleGroupPos is used directly as an index into the stored list, so it must match
        // the groups shown.
        if (recommendItems != null && recommendItems.size() > 0) {
            recommendView
                    .updatePinnedHeaderView(headerView, firstVisibleGroupPos,
                            recommendItems.get(firstVisibleGroupPos));
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        boolean isOnClick = false;
        if (recommendItems != null && recommendItems.size() > 0) {
            navigateToCourse(
                    recommendItems.get(groupPosition).getChannelType(),
                    recommendItems.get(groupPosition).getCourses().get(childPosition)
            );
            isOnClick = true;
        }
        return isOnClick;
    }

    /**
     * Job and train pass the course id and name. A single course is first converted to
     * PlatformCourseInfo and opened under projectId.
     */
    private void navigateToCourse(EleRecommendItem.ChannelType channelType, EleCourseItem courseItem) {
        switch (channelType) {
            case JOB:
                Navigation.toJobIntro(recommendView.getActivity(), courseItem.getCourseId(), courseItem.getCourseName());
                break;
            case TRAIN:
                Navigation.toTrainIntro(recommendView.getActivity(), courseItem.getCourseId(), courseItem.getCourseName());
                break;
            case SINGLE_COURSE:
                PlatformCourseInfo platformCourseInfo = new EleRecommendMapper().mapperToPlatformCourseInfo(courseItem);
                Navigation.toCourseStudy(recommendView.getActivity(), projectId, platformCourseInfo);
                break;
        }
    }

    /**
     * Channel text decides the target. "train" and "job" start their intro activities with id and
     * name extras, and "other" opens the public-course launcher. "cloudcourse" first looks up a
     * target id and launches only on success; on failure it shows the error message as a toast.
     * The analytics event is logged at the end of every call, whichever branch matched or none.
     */
    @Override
    public void onItemClick(RecommendsContentsItem courses) {
        if (courses.getChannel().contentEquals("train")) {
            Intent in = new Intent(recommendView.getActivity(), EleTrainIntroActivity.class);
            // The empty-string prefix turns the id into text for the extra; the job branch uses
            // String.valueOf for the same result.
            in.putExtra("train_id", "" + courses.getId());
            in.putExtra("train_name", courses.getTitle());
            recommendView.getActivity().startActivity(in);
        } else if (courses.getChannel().contentEquals("job")) {
            Intent in = new Intent(recommendView.getActivity(), EleJobIntroActivity.class);
            in.putExtra("job_id", String.valueOf(courses.getId()));
            in.putExtra("job_name", courses.getTitle());
            recommendView.getActivity().startActivity(in);
        } else if (courses.getChannel().contentEquals("other")) {
            EleCourseStudyLauncher.goFromPublicCourse(recommendView.getActivity(), projectId, "2", courses.convertPlatformCourse(), 0);
        } else if (courses.getChannel().contentEquals("cloudcourse")) {
            ChannelTargetIdUtil channelTargetIdUtil = ChannelTargetIdUtil.getInstance();
            channelTargetIdUtil.getChannelTargetId("cloudcourse", new ChannelTargetIdUtil.ChannelTargetIdCallback() {
                @Override
                public void onSuccess(String targetId) {
                    EleCourseStudyLauncher.goFromCloudCourse(recommendView.getActivity(), projectId, targetId, courses.convertPlatformCourse(), 0);
                }

                @Override
                public void onFailed(String errMsg) {
                    ToastUtil.toast(errMsg);
                }
            });
        }
        UmengAnalyticsUtils.eventRecommenCourse(recommendView.getActivity());
    }

    /**
     * Uses the item's recommend id and catalog id as given.
     */
    @Override
    public void onGroupMoreClick(RecommendsItem item) {
        postTagChannel(item.getChannel(), item.getRecommendId(), item.getCatalogId(), item.getLinkSortType(), item.getTitle());
        UmengAnalyticsUtils.eventRecommendTag(recommendView.getActivity(), item.getTitle());
    }

    @Override
    public void onRecommendTagClick(EleRecommenTagItem item) {
        // Here the tag's own id is the recommend id, and the project catalog id is turned into
        // text by the empty-string prefix.
        postTagChannel(item.getChannel(), item.getId(), "" + item.getProjectCatalogId(), item.getLinkSortType(), item.getTitle());
        UmengAnalyticsUtils.eventRecommendTagValue(recommendView.getActivity(), item.getTitle());
    }

    /**
     * Wraps channel, ids and sort type into a TagChannelData and posts it on the EventBus under
     * the key "swapTabFragment".
     */
    private void postTagChannel(String channel, String recommend_id, String recommend_catalog_id, int linkSortType, String title) {
        EventBus.postEvent("swapTabFragment", new TagChannelData(channel, recommend_id, recommend_catalog_id, linkSortType));
    }
}
