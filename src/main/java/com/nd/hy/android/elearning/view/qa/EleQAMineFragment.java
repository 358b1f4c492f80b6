/*
 * Lists the user's questions grouped by month in an expandable list, with pull-to-refresh and
 * paged loading at the list bottom. On create it resolves targetId and channelType from the
 * last-learned course record, starts a loader whose results arrive through onUpdate, and fetches
 * the first page from the QA service. Both paths feed handleQAList, which appends to the shared
 * questions list, advances pageIndex on full pages, sets the footer state and rebuilds monthGroups
 * and questionMap for the adapter. Child clicks look a question up through monthGroups and then
 * questionMap, so the two must stay in step. Filter events open a course picker, and a chosen
 * course restarts the loader with the new courseId.
 */
package com.nd.hy.android.elearning.view.qa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.CoursesItem;
import com.nd.hy.android.elearning.data.model.course.EleLastLearnCourseMessage;
import com.nd.hy.android.elearning.data.model.qa.EleQAListFromCloud;
import com.nd.hy.android.elearning.data.model.qa.EleQAMonthGroup;
import com.nd.hy.android.elearning.data.model.qa.EleQAQuestionFromCloud;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.data.utils.Logger;
import com.nd.hy.android.elearning.util.ChannelTargetIdUtil;
import com.nd.hy.android.elearning.util.ListViewLoadMoreUtil;
import com.nd.hy.android.elearning.util.UserLastLearnUtil;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.qa.adapter.ExpandableQAListAdapter;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;

public class EleQAMineFragment extends BaseEleFragment implements IUpdateListener<EleQAListFromCloud> {

    public static final String TAG = EleQAMineFragment.class.getSimpleName();

    /**
     * Generated once per class and shared by initQaLoader and restartQaLoader, so a restart
     * replaces the same loader instead of adding a second one.
     */
    private static final int loaderId = genLoaderId();

    SwipeRefreshLayout refreshLayout;
    ExpandableListView expandableListView;
    ExpandableQAListAdapter adapter;

    List<EleQAMonthGroup> monthGroups;
    Map<String, List<EleQAQuestionFromCloud>> questionMap;

    /**
     * Zero-based page number sent with each fetch; it only advances when a full page arrives, so
     * after a short page the next load asks for the same page again.
     */
    private int pageIndex = 0;
    private int pageSize = 10;

    private ListViewLoadMoreUtil loadMoreUtil;
    private int totalCount;
    private View emptyView;

    String targetId;
    private List<EleQAQuestionFromCloud> questions = new ArrayList<>();
    /**
     * Both read once when the fragment object is constructed and then used for every request.
     */
    String userId = BaseEleDataManager.getUserId();
    String projectId = ElearningDataModule.PLATFORM.getProjectId();
    String channelType = "";
    int courseId = 0;
    private boolean pendingReload = false;

    public static EleQAMineFragment newInstance() {
        EleQAMineFragment fragment = new EleQAMineFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_qa_mine;
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        // Order matters: the loader and the first fetch both use targetId, and fetchQAList does
        // nothing while targetId is empty. For cloud courses the id is set in a callback, so if
        // that has not run yet the first fetch is skipped until a later refresh.
        initTargetFromLastLearn();
        initViews();
        initQaLoader();
        refreshList();
    }

    @Override
    public void onResume() {
        super.onResume();

        refreshList();

        if (pendingReload) {
            pendingReload = false;
        }
    }

    private void initQaLoader() {
        getLoaderManager().initLoader(loaderId,
                null,
                EleLoaderFactory.createQAListLoader(userId, 1, targetId, channelType, String.valueOf(courseId), true,
                        this));
    }

    private void restartQaLoader() {
        getLoaderManager().restartLoader(loaderId,
                null,
                EleLoaderFactory.createQAListLoader(userId, 1, targetId, channelType, String.valueOf(courseId), true,
                        this));
    }

    /**
     * 最后学习的课程相关信息
     */
    private void initTargetFromLastLearn() {
        EleLastLearnCourseMessage lastLearnCourseMessage = UserLastLearnUtil.queryEleLastLearnCourseMessage(
                userId);
        if (lastLearnCourseMessage != null) {
            channelType = lastLearnCourseMessage.getTargetType();

            // The "other" type maps to target "0", cloud courses get their id from
            // ChannelTargetIdUtil, and any other type uses the record's own target id. Without a
            // record targetId stays null and no page is ever fetched.
            if ("other".contentEquals(channelType)) {
                targetId = "0";

            } else if ("cloudcourse".contentEquals(channelType)) {
                ChannelTargetIdUtil.getInstance().getChannelTargetId("cloudcourse",
                        new ChannelTargetIdUtil.ChannelTargetIdCallback() {
                    @Override
                    public void onSuccess(String id) {
                        targetId = id;
                    }

                    @Override
                    public void onFailed(String message) {
                        // Failure is only logged; targetId stays unset, so fetches are skipped.
                        Logger.e(TAG, "initData()", message, new Object[0]);
                    }
                });

            } else {
                targetId = lastLearnCourseMessage.getTargetId();
            }
        }
    }

    private void initViews() {

        refreshLayout = findViewCall(R.id.srl_qa_mine_fragment);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
        });

        emptyView = findViewCall(android.R.id.empty);

        expandableListView = findViewCall(R.id.ele_qa_mine_expandablelistview);
        expandableListView.setEmptyView(emptyView);

        expandableListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is allowed only when the list sits at its very top (first row
                // visible with its top at y 0); otherwise it is turned off so that scrolling back
                // up inside the list does not start a refresh.
                if (firstVisibleItem == 0) {
                    View firstView = view.getChildAt(firstVisibleItem);
                    if (firstView != null) {
                        refreshLayout.setEnabled(firstView.getY() == 0);
                    }
                } else {
                    refreshLayout.setEnabled(false);
                }

                // When the last visible row reaches the adapter's last row and the footer is in
                // state 3 (more pages left), the state is set to 0 first so the scroll events that
                // follow do not start a second request for the same page.
                if ((expandableListView.getLastVisiblePosition() != -1) &&
                        (expandableListView.getLastVisiblePosition() >= expandableListView.getAdapter().getCount() -
                                1) && (loadMoreUtil.getLoadState() == 3)) {

                    loadMoreUtil.setBottomState(0);
                    loadNextPage();
                }
            }
        });

        // Starts in state 3, so reaching the bottom can request a page before any data has
        // arrived.
        loadMoreUtil = new ListViewLoadMoreUtil(getActivity(), expandableListView, pageSize);
        loadMoreUtil.setBottomState(3);
        loadMoreUtil.setBottomClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // retry loading after a failed page
                if (1 == loadMoreUtil.getLoadState()) {
                    loadNextPage();
                }
            }
        });


        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent,
                                        View v,
                                        int groupPosition,
                                        int childPosition,
                                        long id) {
                // Finds the month key of the tapped group, then the question at the child index in
                // that month's list.
                String groupMonthKey = monthGroups.get(groupPosition).getMonth();
                List<EleQAQuestionFromCloud> monthlyQuestions = questionMap.get(groupMonthKey);
                EleQAQuestionFromCloud question = monthlyQuestions.get(childPosition);

                Intent intent = new Intent(getActivity(), EleQAQuestionDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bundle_key_question", question);
                intent.putExtras(bundle);
                startActivity(intent);
                return true;
            }
        });
    }

    /**
     * Resets to page 0 and clears the held questions so the response replaces the list instead of
     * being appended to it.
     */
    private void refreshList() {
        pageIndex = 0;
        questions.clear();
        fetchQAList();
    }

    private void loadNextPage() {
        fetchQAList();
    }

    private void fetchQAList() {
        if (TextUtils.isEmpty(targetId)) {
            return;
        }

        // Requests the current pageIndex with pageSize rows for the current target, course and
        // channel; the result goes to qaObserver.
        bindLifecycle(getDataLayer().getQAService()
                .fetchMyQAList(projectId, targetId, courseId, pageIndex, pageSize, channelType))
                .subscribe(qaObserver);
    }

    private Observer<EleQAListFromCloud> qaObserver = new Observer<EleQAListFromCloud>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // Stops the refresh spinner and sets the footer to state 1, so that tapping the footer
            // retries the page.
            showSnackBar(e.getMessage());
            refreshLayout.setRefreshing(false);
            loadMoreUtil.setBottomState(1);
        }

        @Override
        public void onNext(EleQAListFromCloud eleQAListFromCloud) {
            refreshLayout.setRefreshing(false);

            // A null result or one reporting zero total is ignored, leaving the shown list and the
            // footer state as they were.
            if (eleQAListFromCloud != null && eleQAListFromCloud.getTotalCount() != 0) {
                handleQAList(eleQAListFromCloud);
            }
        }
    };

    private List<EleQAMonthGroup> buildMonthGroups(EleQAListFromCloud qaListFromCloud,
                                                   List<EleQAQuestionFromCloud> questions) {
        return EleQAListFromCloud.getMonthGroupList(qaListFromCloud, questions);
    }

    /**
     * For each month group, collects the questions whose uniform created time starts with that
     * month key (its first seven characters); every question is checked against every month.
     */
    private Map<String, List<EleQAQuestionFromCloud>> groupQuestionsByMonth(EleQAListFromCloud qaListFromCloud,
                                                                            List<EleQAQuestionFromCloud> questions) {
        Map<String, List<EleQAQuestionFromCloud>> questionMap = new HashMap<>();
        // Rebuilds the same group list that buildMonthGroups returns, so both structures have the
        // same keys.
        List<EleQAMonthGroup> monthGroups = EleQAListFromCloud.getMonthGroupList(qaListFromCloud, questions);
        for (EleQAMonthGroup month : monthGroups) {
            String monthStr = month.getMonth();
            List<EleQAQuestionFromCloud> monthQuestionList = new ArrayList<>();
            for (EleQAQuestionFromCloud question : questions) {
                String createdMonthStr = question.getUniformCreatedTime().substring(0, 7);
                if (createdMonthStr.equals(monthStr)) {
                    monthQuestionList.add(question);
                }
            }
            questionMap.put(monthStr, monthQuestionList);
        }
        return questionMap;
    }

    private void handleQAList(EleQAListFromCloud qaListFromCloud) {
        totalCount = qaListFromCloud.getTotalCount();

        if (qaListFromCloud.getQuestionList() != null) {
            // A page whose last question is the last one held came already (the first page is
            // asked for on create and on resume, and also comes through the loader): it is dropped.
            if (qaListFromCloud.getQuestionList().size() > 0 && questions.size() > 0
                    && qaListFromCloud.getQuestionList().get(qaListFromCloud.getQuestionList().size() - 1).getId()
                    == questions.get(questions.size() - 1).getId()) {
                return;
            }
            questions.addAll(qaListFromCloud.getQuestionList());
            // With pageSize 10 and 23 questions in total: pages 0 and 1 are full, so pageIndex
            // becomes 2; page 2 brings 3, pageIndex stays 2, and the list now holds 23.
            if (qaListFromCloud.getQuestionList().size() == pageSize) {
                pageIndex++;
            }
        }

        // Continuing that example, 23 held is not less than 23 total, so the footer goes to state
        // 2 and scrolling stops asking for more; with fewer held than the total it goes back to
        // state 3.
        int offset = questions.size();
        if (offset >= totalCount) {
            loadMoreUtil.setBottomState(2);

        } else {
            loadMoreUtil.setBottomState(3);
        }

        // Built from the whole accumulated list, not only the newest page, so groups spanning
        // several pages merge.
        monthGroups = buildMonthGroups(qaListFromCloud, questions);
        questionMap = groupQuestionsByMonth(qaListFromCloud, questions);

        // The first result creates the adapter and attaches it; later results reuse it and only
        // swap the data.
        if (adapter == null) {
            adapter = new ExpandableQAListAdapter(getActivity(),
                    R.layout.ele_qa_group_list_item,
                    R.layout.ele_qa_list_item);
            adapter.setData(monthGroups, questionMap);
            expandableListView.setAdapter(adapter);

        } else {
            adapter.setData(monthGroups, questionMap);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onUpdate(EleQAListFromCloud eleQAListFromCloud) {
        // A loader result replaces the whole list: the page and held questions are reset before it
        // is handled, and any exception is printed and swallowed.
        if (eleQAListFromCloud != null) {
            try {
                pageIndex = 0;
                questions.clear();
                handleQAList(eleQAListFromCloud);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @ReceiveEvents(name = "DoFilter")
    private void doFilter() {
        // Passes the current target, channel and course id (as a string) on to the course filter
        // screen.
        Intent intent = new Intent(getActivity(), EleQaFilterCourseActivity.class);
        intent.putExtra("target_id", targetId);
        intent.putExtra("channel_type", channelType);
        intent.putExtra("course_id", String.valueOf(courseId));
        getActivity().startActivity(intent);
    }

    @ReceiveEvents(name = "quiz_item_filter_course")
    private void dealFilter(CoursesItem coursesItem) {
        // The item id must parse as an integer, or a NumberFormatException is thrown. Only the
        // loader is restarted here; the service fetch picks up the new courseId on the next
        // refresh, such as the one in onResume.
        courseId = Integer.parseInt(coursesItem.getItemId());
        restartQaLoader();
        pendingReload = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the stored event for the course filter name, so a later instance does not receive
        // a stale selection.
        EventBus.clearStickyEvents("quiz_item_filter_course");
    }
}
