/*
 * Shows the signed-in user's study items as an expandable list of groups with their courses, and
 * tapping a course opens it for study. Data arrives by two paths. loadProjectIndex runs on create,
 * resume, swipe refresh, empty-view taps and login, and always redraws the list or the empty view.
 * A loader started after login fills the list through onUpdate only once. Both paths pass through
 * filterValidStudyItems and bindExpandableAdapter, and loginWaitView works as a gate: the loader
 * and first fetch start only while it is visible, and any finished fetch or bound list hides it.
 */
package com.nd.hy.android.elearning.view.study;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.CoursesItem;
import com.nd.hy.android.elearning.data.model.ProjectIndex;
import com.nd.hy.android.elearning.data.model.StudyItem;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.course.EleCourseStudyLauncher;
import com.nd.hy.android.elearning.view.study.adapter.StudyMineCourseAdapter;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * <p>Title: StudyMineFragment</p>
 * <p>Description: 我的学习Fragment</p>
 */
public class StudyMineFragment extends BaseStudyTabFragment implements View.OnClickListener, IUpdateListener<List<StudyItem>> {

    public static final String TAG = "StudyMinFragment";

    @Restore("user_id")
    private String mUserId;

    @Restore("project_id")
    private String mProjectId;

    private ExpandableListView studyListView;

    private StudyMineCourseAdapter courseAdapter;

    /**
     * Static, so one id is drawn when the class is initialised and shared by every instance of
     * this fragment.
     */
    private static final int studyLoaderId = genLoaderId();

    private EmptyView emptyView;

    private ViewGroup contentView;

    private View loginWaitView;

    private TextView toastText;

    /**
     * Set after the loader's first non-empty update; later loader updates are ignored, and only
     * project index responses refresh the list.
     */
    private boolean hasShownList = false;

    private SwipeRefreshLayout refreshLayout;

    public static StudyMineFragment newInstance(String userId, String projectId) {
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putString("project_id", projectId);

        StudyMineFragment fragment = new StudyMineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_study_mine;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        bindViews();

        // Loading starts here only with a token and a logged-in user; otherwise onLoginEvent can
        // start it once the login success event arrives.
        if (BaseEleDataManager.getUserProvider().getUserToken() != null && BaseEleDataManager.getUserProvider().isUserLogin()) {
            Log.d("StudyMineFragment", "afterCreate requestData");
            requestDataIfLoggedIn();
        }

        Log.d("StudyMineFragment", "afterCreate");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike afterCreate, only the token is checked here, and the fetch runs without the
        // spinner.
        if (BaseEleDataManager.getUserProvider().getUserToken() != null) {
            Log.d("StudyMineFragment", "onResume requestData");
            loadProjectIndex(false);
        }
    }

    private void bindViews() {
        refreshLayout = findViewCall(R.id.ele_srl_study_mine_swipe);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadProjectIndex(true);
            }
        });

        studyListView = (ExpandableListView) findViewCall(R.id.ele_study_mine_list);
        studyListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                try {
                    // A missing group or child returns false, leaving the click unhandled;
                    // exceptions while opening are printed and the click still counts as handled.
                    StudyItem studyItem = (StudyItem) courseAdapter.getGroup(groupPosition);
                    if (studyItem == null) {
                        return false;
                    }

                    CoursesItem courseItem = courseAdapter.getChild(groupPosition, childPosition);
                    if (courseItem == null) {
                        return false;
                    }

                    // Passes the project id, the group's item id and type, and the tapped course
                    // converted to the platform model.
                    EleCourseStudyLauncher.goFromMyStudy(getActivity(), mProjectId,
                            studyItem.getItemId(), courseItem.convertPlatformCourse(), 0, studyItem.getType());
                    return true;


                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        studyListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Swipe refresh is enabled only when the first row is shown and sits exactly at
                // the top (y == 0); any scroll down disables it so the gesture scrolls the list.
                if (firstVisibleItem == 0) {
                    View firstView = view.getChildAt(firstVisibleItem);
                    if (firstView != null) {
                        refreshLayout.setEnabled(firstView.getY() == 0);
                    }
                } else {
                    refreshLayout.setEnabled(false);
                }
            }
        });
        loginWaitView = findViewCall(R.id.ele_login_wait);
        toastText = (TextView) findViewCall(R.id.ele_study_mine_toast);
        contentView = (ViewGroup) findViewCall(R.id.ele_study_mine_content);
        // Content starts visible and the empty view hidden until a project index response decides.
        contentView.setVisibility(View.VISIBLE);
        emptyView = (EmptyView) findViewCall(R.id.ele_study_mine_empty);
        emptyView.setTvHintText(R.string.ele_my_study_empty);
        emptyView.setVisibility(View.GONE);
        // Tapping the empty hint reloads with the spinner.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadProjectIndex(true);
            }
        });
    }

    private void requestDataIfLoggedIn() {
        // The visibility check makes this a one-time start: once any fetch completes or a list is
        // bound, loginWaitView is gone and repeat calls do nothing.
        if (BaseEleDataManager.getUserProvider().getUserToken() != null &&
                loginWaitView.getVisibility() == View.VISIBLE) {
            toastText.setText(R.string.ele_loading_wait);
            // The loader reports back through this fragment's onUpdate.
            getLoaderManager().initLoader(studyLoaderId, null, EleLoaderFactory.createStudyLoader(mUserId, this));
            loadProjectIndex(true);
            Log.d("StudyMineFragment", "onAfterRequestData onLoginEvent requestData");
        }
    }

    @ReceiveEvents(name = "aucUserLoginSuccess")
    private void onLoginEvent() {
        // Same start as requestDataIfLoggedIn, but without changing the waiting text.
        if (BaseEleDataManager.getUserProvider().getUserToken() != null &&
                loginWaitView.getVisibility() == View.VISIBLE) {
            getLoaderManager().initLoader(studyLoaderId, null, EleLoaderFactory.createStudyLoader(mUserId, this));
            loadProjectIndex(true);
            Log.d("StudyMineFragment", "onLoginEvent requestData");
        }
    }

    @Override
    public void onSubPageResume() {
        super.onSubPageResume();
    }

    private void loadProjectIndex(boolean needLoadAnime) {
        // needLoadAnime only controls whether the spinner shows while waiting; both callbacks stop
        // it.
        refreshLayout.setRefreshing(needLoadAnime);
        bindLifecycle(getDataLayer().getProjectService().getProjectIndex((mProjectId))).subscribe(new Action1<ProjectIndex>() {
            @Override
            public void call(ProjectIndex data) {
                onProjectIndexLoaded(data);
            }

            public void onProjectIndexLoaded(ProjectIndex projectIndex) {
                // Every successful response redraws the list or the empty view, then hides the
                // waiting view.
                renderStudyList(projectIndex.getItems());
                refreshLayout.setRefreshing(false);
                loginWaitView.setVisibility(View.GONE);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onProjectIndexError(throwable);
            }

            public void onProjectIndexError(Throwable throwable) {
                refreshLayout.setRefreshing(false);
                showSnackBar(throwable.getMessage());
                // The waiting view is hidden even on failure, which also stops later login events
                // from starting the loader.
                loginWaitView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onUpdate(List<StudyItem> data) {
        try {
            List<StudyItem> studyItemList = filterValidStudyItems(data);
            // Only the first non-empty filtered list is bound; an empty first update leaves
            // hasShownList false, so a later update can still bind.
            if (!hasShownList && studyItemList != null && studyItemList.size() > 0) {
                hasShownList = true;
                bindExpandableAdapter(studyItemList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getSubPageTitle() {
        return R.string.ele_mine;
    }

    private void renderStudyList(List<StudyItem> studyList) {
        List<StudyItem> studyItemList = filterValidStudyItems(studyList);
        if (studyItemList == null || studyItemList.size() == 0) {
            contentView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            // Swipe refresh is turned off in the empty state, so the empty view's click handler is
            // the way to reload.
            refreshLayout.setEnabled(false);
            return;
        } else {
            contentView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            refreshLayout.setEnabled(true);
            bindExpandableAdapter(studyItemList);
        }

    }

    private void bindExpandableAdapter(List<StudyItem> studyItemList) {
        // The adapter is created once and reused; later lists replace its data in place.
        if (courseAdapter == null) {
            courseAdapter = new StudyMineCourseAdapter(getActivity(), studyItemList);
            studyListView.setAdapter(courseAdapter);
            studyListView.setVisibility(View.VISIBLE);
            loginWaitView.setVisibility(View.GONE);
        } else {
            courseAdapter.setData(studyItemList);
            courseAdapter.notifyDataSetChanged();
            studyListView.setVisibility(View.VISIBLE);
            loginWaitView.setVisibility(View.GONE);
            Log.d("StudyMineFragment", "showStudyList notifyDataSetChanged");
        }

        // Every group is expanded on each bind, so all courses show without tapping the headers.
        for (int i = 0; i < studyItemList.size(); i++) {
            studyListView.expandGroup(i);
        }
    }

    @Override
    public void onClick(View view) {
    }

    private List<StudyItem> filterValidStudyItems(List<StudyItem> studyList) {
        // Always returns a new list, never null; e.g. [A with 2 courses, null, B with no courses]
        // yields [A].
        List<StudyItem> studyItemList = new ArrayList<StudyItem>();
        if (studyList == null || studyList.size() == 0) {
            return studyItemList;
        }
        for (StudyItem studyItem : studyList) {
            if (studyItem == null || studyItem.getCourses() == null || studyItem.getCourses().size() <= 0) {
                continue;
            }
            studyItemList.add(studyItem);
        }
        return studyItemList;
    }
}
