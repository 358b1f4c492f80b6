/*
 * Shows the project's study channels as tabs over a ViewPager, one child fragment per channel
 * type. Each resume restarts a loader keyed to the current user, and the loader hands the channel
 * list to onUpdate, which rebuilds the pages only when titles or types change. A separate
 * project-types request shows the loading state, and its failure shows the error state or a
 * snackbar. channelItems is the single list read by the pager adapter, tab titles and the
 * analytics listener. The "swapTabFragment" bus event forwards tag data to the matching channel
 * fragment and selects its page.
 */
package com.nd.hy.android.elearning.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.ProjectStudyTypes;
import com.nd.hy.android.elearning.data.model.StudyTypeItem;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.cloudcourse.EleCloudCourseSearchFragment;
import com.nd.hy.android.elearning.view.common.CommonStateView;
import com.nd.hy.android.elearning.view.course.EleCourseSearchFragment;
import com.nd.hy.android.elearning.view.job.EleJobListFragment;
import com.nd.hy.android.elearning.view.recommend.presenter.TagChannelData;
import com.nd.hy.android.elearning.view.recommend.view.EleRecommendFragment;
import com.nd.hy.android.elearning.view.train.TrainSearchFragment;
import com.nd.hy.android.elearning.widget.PagerSlidingTabStrip;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

/**
 * 学习界面
 */
public class EleStudyFragment extends BaseEleFragment implements IUpdateListener<List<StudyTypeItem>> {

    /**
     * fragment Tag
     */
    public static final String TAG = EleStudyFragment.class.getSimpleName();

    /**
     * 加载器id
     */
    private static final int LOADER_ID = genLoaderId();

    /**
     * 当前用户id
     */
    private String currentUserId;

    /**
     * tab 条
     */
    private PagerSlidingTabStrip tabStrip;

    /**
     * 列表pager
     */
    private ViewPager viewPager;

    /**
     * 适配器
     */
    private ChannelPagerAdapter pagerAdapter;

    /**
     * fragment缓存
     */
    private HashMap<String, BaseEleFragment> fragmentCache = new HashMap<>();

    /**
     * 列表fragment数据
     */
    private List<ChannelFragmentItem> channelItems = new ArrayList<>();

    /**
     * 通道数据
     */
    private List<StudyTypeItem> studyTypeItems = new ArrayList<>();

    /**
     * Covers the pager with loading, failure or content state; tapping it retries the
     * project-types request.
     */
    private CommonStateView stateView;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_study;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initViews must run first because loadStudyTypes calls stateView.showLoading, which needs
        // stateView assigned.
        initViews();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, but the loader is restarted only when the user id has changed, so
        // returning to the screen normally keeps the current tabs.
        refreshUserData();
    }

    private void initViews() {
        tabStrip = (PagerSlidingTabStrip) findViewCall(R.id.ele_tabs_channell);
        viewPager = (ViewPager) findViewCall(R.id.ele_vp_channel);
        stateView = (CommonStateView) findViewCall(R.id.ele_view_state);
        stateView.setLodingFailClickString();
        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadStudyTypes();
            }
        });

    }


    private void setupPager() {
        // Child fragment manager, so the channel fragments belong to this fragment rather than to
        // the activity.
        pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the channel count keeps every channel page alive while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(channelItems.size());

        // Attached after the adapter is set, since the strip builds its tabs from the adapter's
        // page titles.
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                // The listener is registered through the tab strip, so the pager is moved to the
                // selected position here.
                viewPager.setCurrentItem(position);

                // Looks up the type by page position in channelItems, the list shown by the pager.
                UmengAnalyticsUtils.eventRecommendTab(getActivity(),
                        getZhChannelName(channelItems.get(position).typeItem.getType()));
            }

            @Override
            public void onPageScrollStateChanged(final int state) {

            }
        });

    }

    /**
     * Maps a channel type to the localized label used for analytics; any other type, including
     * "cloudcourse", keeps the initial empty value.
     */
    public String getZhChannelName(String channel) {
        String channelIdLocal = "";
        switch (channel) {
            case "job":
                channelIdLocal = getString(R.string.ele_analy_home_job);
                break;
            case "train":
                channelIdLocal = getString(R.string.ele_analy_home_train);
                break;
            case "recommend":
                channelIdLocal = getString(R.string.ele_analy_home_recommend);
                break;
            case "other":
                channelIdLocal = getString(R.string.ele_analy_home_course);
                break;
            default:
                break;
        }

        return channelIdLocal;
    }

    /**
     * Returns null when the type is unknown or already cached. Because updateChannels clears the
     * cache first, a repeated type in one list yields only its first page, e.g. [job, other, job]
     * gives two pages.
     */
    private ChannelFragmentItem createChannelItem(StudyTypeItem item) {
        ChannelFragmentItem fragmentItem = null;
        BaseEleFragment fragment = fragmentCache.get(item.getType());
        if (fragment == null) {
            switch (item.getType()) {
                //创建职位列表
                case "job":
                    fragment = new EleJobListFragment();
                    break;
                //创建培训列表
                case "train":
                    // Channel fragments other than the job list are built with the current user id
                    // and project id.
                    fragment = TrainSearchFragment.newInstance(BaseEleDataManager.getUserId(),
                            ElearningDataModule.PLATFORM.getProjectId());
                    break;
                //创建推荐列表
                case "recommend":
                    fragment = EleRecommendFragment.newInstance(BaseEleDataManager.getUserId(),
                            ElearningDataModule.PLATFORM.getProjectId());
                    break;
                //创建课程列表
                case "other":
                    fragment = EleCourseSearchFragment.newInstance(
                            BaseEleDataManager.getUserId(), ElearningDataModule.PLATFORM.getProjectId());
                    break;
                //创建网上课程列表
                case "cloudcourse":
                    fragment = EleCloudCourseSearchFragment.newInstance(
                            BaseEleDataManager.getUserId(), ElearningDataModule.PLATFORM.getProjectId());
                    break;
                default:
                    break;
            }
            // Only recognised types are cached and wrapped, so unknown types produce no page.
            if (fragment != null) {
                fragmentCache.put(item.getType(), fragment);
                fragmentItem = new ChannelFragmentItem();
                fragmentItem.typeItem = item;
                fragmentItem.fragment = fragment;
            }
        }
        return fragmentItem;
    }

    private void loadData() {
        loadStudyTypes();
    }

    private void refreshUserData() {
        String userId = BaseEleDataManager.getUserId();
        // True on the first call, because currentUserId is still null. After that it is true only
        // for a non-empty id that differs, e.g. "u1" then "" does not restart, while "u1" then
        // "u2" does.
        if (currentUserId == null
                || (!TextUtils.isEmpty(userId) && !currentUserId.equals(userId))) {
            currentUserId = userId;
            // The study-type loader is given this fragment as its update listener, so results
            // arrive in onUpdate.
            getLoaderManager().restartLoader(
                    LOADER_ID,
                    null,
                    EleLoaderFactory.createStudyTypeLoader(currentUserId, this));
        }
    }

    private void loadStudyTypes() {
        stateView.showLoading();
        // The project-types request is wrapped by bindLifecycle before subscribing.
        bindLifecycle(getDataLayer()
                .getProjectService()
                .getProjectStudyTypes(ElearningDataModule.PLATFORM.getProjectId()))
                .subscribe(new Action1<ProjectStudyTypes>() {
                    @Override
                    public void call(ProjectStudyTypes projectStudyTypes) {
                        onStudyTypesLoaded(projectStudyTypes);
                    }

                    // 数据由加载器回调 onUpdate 处理
                    public void onStudyTypesLoaded(ProjectStudyTypes projectStudyTypes) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onStudyTypesError(throwable);
                    }

                    public void onStudyTypesError(Throwable throwable) {
                        // The full failure state appears only while no channels have been shown;
                        // otherwise the existing tabs stay and only the snackbar reports the
                        // error.
                        if (studyTypeItems.size() == 0) {
                            stateView.showLoadFail();
                        }
                        showSnackBar(throwable);
                    }
                });
    }

    @Override
    public void onUpdate(List<StudyTypeItem> data) {
        try {
            if ((data != null) && (data.size() > 0)) {
                // The state view is hidden and set to content before the pages are rebuilt.
                stateView.setVisibility(View.GONE);
                stateView.showContent();
                updateChannels(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The comparison runs only when the sizes match, so a different count always forces a rebuild.
     */
    private void updateChannels(List<StudyTypeItem> data) {
        boolean isSame = false;
        if (studyTypeItems.size() == data.size()) {
            isSame = isSameTypes(studyTypeItems, data);
        }
        if (!isSame) {
            // channelItems is the adapter's backing list, so the adapter is notified right after
            // clearing to keep its count consistent with the emptied list.
            channelItems.clear();
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
            // Clearing the cache makes createChannelItem build fresh fragments for every type in
            // the new list.
            fragmentCache.clear();
            for (int i = 0; i < data.size(); i++) {
                ChannelFragmentItem item = createChannelItem(data.get(i));
                if (item != null) {
                    // Each added page is announced at once, so the adapter count tracks the list
                    // while it grows.
                    channelItems.add(item);
                    if (pagerAdapter != null) {
                        pagerAdapter.notifyDataSetChanged();
                    }
                }
            }
            // Keeps the incoming list for the next comparison and for the empty check on the error
            // path.
            studyTypeItems = data;
            if (pagerAdapter == null) {
                // The pager is created from the first non-empty data. Later changes update the
                // page limit and notify the existing adapter and tab strip.
                setupPager();
            } else {
                // An existing pager gets a page limit matching the new channel count, and its tabs
                // and pages are refreshed.
                viewPager.setOffscreenPageLimit(channelItems.size());
                tabStrip.notifyDataSetChanged();
                pagerAdapter.notifyDataSetChanged();
            }

            // More than four tabs are left at natural width, so the strip scrolls; four or fewer
            // expand to fill it. Example: five channels set shouldExpand to false. The getter
            // checks avoid redundant sets.
            if (pagerAdapter.getCount() > 4) {
                if (tabStrip.getShouldExpand()) {
                    tabStrip.setShouldExpand(false);
                }
            } else {
                if (!tabStrip.getShouldExpand()) {
                    tabStrip.setShouldExpand(true);
                }
            }
        }
    }

    /**
     * Sizes are equal here, so both lists can be indexed up to oldSize. Pairs are compared in
     * order by title and type, so a reorder counts as a change: [job, train] against [train, job]
     * gives false.
     */
    private boolean isSameTypes(List<StudyTypeItem> oldTypes, List<StudyTypeItem> newTypes) {
        int oldSize = oldTypes.size();
        boolean isSame = true;
        for (int i = 0; i < oldSize; i++) {
            StudyTypeItem oldItem = oldTypes.get(i);
            String oldTitle = oldItem.getTitle();
            String oldType = oldItem.getType();
            StudyTypeItem newItem = newTypes.get(i);
            String newTitle = newItem.getTitle();
            String newType = newItem.getType();
            if ((!oldTitle.equals(newTitle)) || (!oldType.equals(newType))) {
                isSame = false;
                break;
            }

        }
        return isSame;
    }

    /**
     * Pairs a channel's data with the fragment shown on its page.
     */
    class ChannelFragmentItem {
        /**
         * 频道数据
         */
        StudyTypeItem typeItem;

        /**
         * fragment
         */
        BaseEleFragment fragment;
    }

    /**
     * Acts on the first channel whose type equals the event's channel type. Train, course and
     * cloud course fragments receive the tag data; any other matching fragment is only selected.
     */
    @ReceiveEvents(name = "swapTabFragment")
    private void onSwapTabFragmentByRecommend(TagChannelData tagChannelData) {
        String channelType = tagChannelData.getChannelType();
        List<ChannelFragmentItem> channelFragmentItems = pagerAdapter.getList();
        int size = channelFragmentItems.size();
        BaseEleFragment fragment;
        for (int i = 0; i < size; i++) {
            ChannelFragmentItem channelFragmentItem = channelFragmentItems.get(i);
            if (channelFragmentItem == null) {
                continue;
            }
            String channelTagType = channelFragmentItem.typeItem.getType();
            if (channelTagType != null && channelTagType.contentEquals(channelType)) {
                // getList returns channelItems itself, so index i refers to the same entry here.
                fragment = channelItems.get(i).fragment;
                if (fragment != null) {
                    if (fragment instanceof TrainSearchFragment) {
                        TrainSearchFragment trainSearchFragment = (TrainSearchFragment) fragment;
                        trainSearchFragment.changeTagChannel(tagChannelData);
                    } else if (fragment instanceof EleCourseSearchFragment) {
                        EleCourseSearchFragment eleCourseSearchFragment = (EleCourseSearchFragment) fragment;
                        eleCourseSearchFragment.changeTagChannel(tagChannelData);
                    } else if (fragment instanceof EleCloudCourseSearchFragment) {
                        EleCloudCourseSearchFragment cloudCourseSearchFragment
                                = (EleCloudCourseSearchFragment) fragment;
                        cloudCourseSearchFragment.changeTagChannel(tagChannelData);
                    }
                    viewPager.setCurrentItem(i);
                }
                break;
            }
        }
    }

    /**
     * Reads counts, titles and fragments straight from the outer channelItems, so every change to
     * that list must be followed by notifyDataSetChanged.
     */
    public class ChannelPagerAdapter extends FragmentStatePagerAdapter {

        @Override
        public CharSequence getPageTitle(int position) {
            return channelItems.get(position).typeItem.getTitle();
        }

        public ChannelPagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return channelItems.size();
        }

        @Override
        public Fragment getItem(final int position) {
            return channelItems.get(position).fragment;
        }

        public List<ChannelFragmentItem> getList() {
            return channelItems;
        }

        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

    }

}
