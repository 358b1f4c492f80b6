/*
 * Shows every Q&A question for the learner's last-learned course as a list grouped by month, with
 * pull-to-refresh and paged load-more. Data arrives by two routes. A loader from EleLoaderFactory
 * delivers through onUpdate, which replaces the list. Direct service fetches, observed by
 * qaObserver, either start over or append. Both routes end in handleQuestionList, which merges the
 * page into questions, advances pageIndex, sets the footer state, rebuilds the month groups and
 * the map, and refreshes the adapter. A course-filter event changes courseFilterId and restarts
 * the loader with it.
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

public class EleQAAllFragment extends BaseEleFragment implements IUpdateListener<EleQAListFromCloud> {

    /**
     * 类名
     */
    public static final String TAG = EleQAAllFragment.class.getSimpleName();
    /**
     * Assigned once when the class is initialised and shared by all instances, so initLoader finds
     * and reuses a loader already registered under this id.
     */
    private static final int loaderId = genLoaderId();

    SwipeRefreshLayout refreshLayout;
    ExpandableListView listView;
    ExpandableQAListAdapter adapter;
    List<EleQAMonthGroup> monthGroups;
    /**
     * Maps each month key to the questions in that month; a question's key is the first seven
     * characters of its uniform created time.
     */
    Map<String, List<EleQAQuestionFromCloud>> questionsByMonth;

    String courseTargetId;
    private ListViewLoadMoreUtil loadMoreHelper;
    private int totalCount;
    private View emptyView;

    /**
     * Page number sent with the next fetch; it is reset to 0 on refresh and advanced only when a
     * full page arrives.
     */
    private int pageIndex = 0;
    private int pageSize = 10;

    private List<EleQAQuestionFromCloud> questions = new ArrayList<>();

    private boolean needRefresh = false;


    /**
     * Both are read once, when the fragment object is constructed.
     */
    String userId = BaseEleDataManager.getUserId();
    String projectId = ElearningDataModule.PLATFORM.getProjectId();
    /**
     * targetType stays empty until initCourseTarget finds a last-learned course; a filter id of 0
     * is sent until a filter event sets another.
     */
    String targetType = "";
    int courseFilterId = 0;


    /**
     * Returns a new instance of this fragment.
     */
    public static EleQAAllFragment newInstance() {
        EleQAAllFragment fragment = new EleQAAllFragment();
        return fragment;
    }

    /** The questions listed (EleQAActivity.ELE_QA_TYPE_*). */
    protected int getQaType() {
        // This code is passed to both the loader and the service fetch, so overriding it changes
        // which questions both routes load.
        return EleQAActivity.ELE_QA_TYPE_ALL_QA;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_qa_all;
    }

    @Override
    protected void afterCreate(final Bundle savedInstanceState) {
        // initCourseTarget runs first because the loader and fetchQuestions both send
        // courseTargetId; initViews must run before any fetch because the observer uses
        // refreshLayout and loadMoreHelper.
        initCourseTarget();
        initViews();
        initQaLoader();
        refreshQuestions();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts over from page 0 and fetches again.
        refreshQuestions();
        if (needRefresh) {
            needRefresh = false;
        }
    }

    private void initQaLoader() {

        // Passes this fragment as the update listener, so the loader's results come back through
        // onUpdate.
        getLoaderManager().initLoader(loaderId, null,
                EleLoaderFactory.createQAListLoader(userId,
                        getQaType(),
                        courseTargetId,
                        targetType,
                        String.valueOf(courseFilterId),
                        false,
                        this));
    }

    private void restartQaLoader() {

        // restartLoader discards the loader held under loaderId, so the current courseFilterId
        // takes effect; initLoader would keep the old one.
        getLoaderManager().restartLoader(loaderId, null,
                EleLoaderFactory.createQAListLoader(userId,
                        getQaType(),
                        courseTargetId,
                        targetType,
                        String.valueOf(courseFilterId),
                        false,
                        this));
    }

    /**
     * Resolves courseTargetId from the last-learned course. If targetType is "other", the id is
     * "0". If it is "cloudcourse", the id comes from a callback. Otherwise the course's stored
     * target id is used. With no last-learned record, the id stays null and fetchQuestions sends
     * nothing.
     */
    private void initCourseTarget() {

        EleLastLearnCourseMessage lastLearnCourseMessage = UserLastLearnUtil.queryEleLastLearnCourseMessage(userId);
        if (lastLearnCourseMessage != null) {
            targetType = lastLearnCourseMessage.getTargetType();
            if ("other".contentEquals(targetType)) {
                courseTargetId = "0";
            } else if ("cloudcourse".contentEquals(targetType)) {
                ChannelTargetIdUtil.getInstance().getChannelTargetId("cloudcourse",
                        new ChannelTargetIdUtil.ChannelTargetIdCallback() {

                            @Override
                            public void onSuccess(final String targetId) {
                                // If this callback arrives after the first fetch, that fetch is
                                // skipped because courseTargetId is still empty; a later refresh
                                // or resume uses the new value.
                                courseTargetId = targetId;
                            }

                            @Override
                            public void onFailed(final String errInfo) {
                                Logger.e(TAG, "initData()", errInfo);
                            }
                        });
            } else {
                courseTargetId = lastLearnCourseMessage.getTargetId();
            }
        }

    }

    private void initViews() {
        refreshLayout = findViewCall(R.id.srl_qa_all_fragment);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshQuestions();
            }
        });

        emptyView = findViewCall(android.R.id.empty);
        listView = (ExpandableListView) findViewCall(R.id.ele_qa_fragment_all_qa_expandablelistview);
        listView.setEmptyView(emptyView);

        //在滚动过程中作出刷新权利限制
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {

            }

            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
                                 final int totalItemCount) {

                // Pull-to-refresh is enabled only when the first row is shown with its top at y 0,
                // so a downward swipe in the middle of the list scrolls instead of refreshing.
                if (firstVisibleItem == 0) {
                    View firstView = view.getChildAt(firstVisibleItem);

                    if (firstView != null) {
                        refreshLayout.setEnabled(firstView.getY() == 0);
                    }

                } else {
                    refreshLayout.setEnabled(false);
                }

                // 底部状态 3：可加载，0：加载中
                if (listView.getLastVisiblePosition() != -1
                        && listView.getLastVisiblePosition() >= listView.getAdapter().getCount() - 1
                        && loadMoreHelper.getLoadState() == 3) {
                    loadMoreHelper.setBottomState(0);
                    loadMoreQuestions();
                }

            }
        });

        // The helper is given the same pageSize that the fetches request.
        loadMoreHelper = new ListViewLoadMoreUtil(getActivity(),
                listView,
                pageSize);

        loadMoreHelper.setBottomState(3);

        loadMoreHelper.setBottomClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 底部状态 1：加载失败
                if (1 == loadMoreHelper.getLoadState()) {
                    loadMoreQuestions();
                }
            }
        });

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Resolves the tapped row through group position, month key, that month's list and
                // child position. The question travels to the detail screen as a serializable
                // extra under "bundle_key_question"; returning true consumes the click.
                String groupMonthKey = monthGroups.get(groupPosition).getMonth();
                List<EleQAQuestionFromCloud> monthlyQuestions = questionsByMonth.get(groupMonthKey);
                EleQAQuestionFromCloud question = monthlyQuestions.get(childPosition);
                Intent intent = new Intent(getActivity(), EleQAQuestionDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bundle_key_question", question);
                intent.putExtras(bundle);
                EleQAAllFragment.this.startActivity(intent);
                return true;
            }
        });

    }

    /**
     * Resets the page and empties the list before fetching, so the response replaces the current
     * contents.
     */
    private void refreshQuestions() {
        pageIndex = 0;
        questions.clear();
        fetchQuestions();
    }

    /**
     * Keeps pageIndex and the list, so the response is appended.
     */
    private void loadMoreQuestions() {
        fetchQuestions();
    }

    private void fetchQuestions() {
        // Requests nothing while courseTargetId is null or empty; otherwise the service call is
        // wrapped by bindLifecycle and observed by qaObserver.
        if (!TextUtils.isEmpty(courseTargetId)) {

            bindLifecycle(getDataLayer().getQAService()
                    .fetchCourseQAList(projectId,
                            courseTargetId,
                            courseFilterId,
                            getQaType(),
                            pageIndex,
                            pageSize,
                            targetType))
                    .subscribe(qaObserver);
        }
    }

    private List<EleQAMonthGroup> getMonthGroups(EleQAListFromCloud qaListFromCloud, List<EleQAQuestionFromCloud> questions) {
        return EleQAListFromCloud.getMonthGroupList(qaListFromCloud, questions);
    }

    /**
     * For each month group, scans every question and keeps those whose created-time prefix equals
     * the month key. A month with no matches gets an empty list. For example, 3 months and 25
     * questions take 75 comparisons.
     */
    private Map<String, List<EleQAQuestionFromCloud>> groupQuestionsByMonth(EleQAListFromCloud qaListFromCloud, List<EleQAQuestionFromCloud> questions) {
        Map<String, List<EleQAQuestionFromCloud>> questionMap = new HashMap<>();
        List<EleQAMonthGroup> monthGroups = EleQAListFromCloud.getMonthGroupList(qaListFromCloud, questions);
        for (EleQAMonthGroup month : monthGroups) {
            String monthStr = month.getMonth();
            List<EleQAQuestionFromCloud> monthQuestionList = new ArrayList<>();
            for (EleQAQuestionFromCloud question : questions) {
                // The created time must have at least seven characters, or substring throws
                // StringIndexOutOfBoundsException.
                String createdMonthStr = question.getUniformCreatedTime().substring(0, 7);
                if (createdMonthStr.equals(monthStr)) {
                    monthQuestionList.add(question);
                }
            }
            questionMap.put(monthStr, monthQuestionList);
        }
        return questionMap;
    }

    private Observer<EleQAListFromCloud> qaObserver = new Observer<EleQAListFromCloud>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(final Throwable e) {
            // Shows the error text, stops the refresh spinner and sets the footer to 1, so a
            // footer tap retries the same page.
            showSnackBar(e.getMessage());
            refreshLayout.setRefreshing(false);
            loadMoreHelper.setBottomState(1);
        }

        @Override
        public void onNext(final EleQAListFromCloud qaListFromCloud) {
            handleResult(qaListFromCloud);
        }

        public void handleResult(EleQAListFromCloud eleQAListFromCloud) {
            refreshLayout.setRefreshing(false);
            // A null result, or one with a totalCount of 0, leaves the adapter untouched.
            if (eleQAListFromCloud != null && eleQAListFromCloud.getTotalCount() != 0) {
                handleQuestionList(eleQAListFromCloud);
            }
        }
    };

    private void handleQuestionList(EleQAListFromCloud qaListFromCloud) {
        //通知控件视图绑定问题列表数据
        totalCount = qaListFromCloud.getTotalCount();

        if (qaListFromCloud.getQuestionList() != null) {
            if (qaListFromCloud.getQuestionList().size() > 0 && questions != null && questions.size() > 0) {
                // Treats the page as already added when its last id equals the last id held. For
                // example, a 7-item page leaves pageIndex unchanged, so the next load-more asks
                // for the same page; if no new items have appeared, that page is dropped here
                // instead of being added twice.
                int cloudId = qaListFromCloud.getQuestionList().get(qaListFromCloud.getQuestionList().size() - 1).getId();
                int listId = questions.get(questions.size() - 1).getId();
                if (cloudId == listId) {
                    return;
                }
            }
            questions.addAll(qaListFromCloud.getQuestionList());

            // Only a full page advances the index. For example, 10 items moves the next request to
            // page 1, while 7 items keeps it on the same page.
            if (qaListFromCloud.getQuestionList().size() == pageSize) {
                pageIndex++;
            }
        }

        //通过当前列表视图中的数据总量大小来判断是否已经加载完了所有数据
        int offset = questions.size();
        // Footer state 2 means everything is loaded, and 3 means more can be loaded. For example,
        // with a totalCount of 23, holding 20 questions gives 3 and holding 23 gives 2.
        if (offset >= totalCount) {
            loadMoreHelper.setBottomState(2);
        } else {
            loadMoreHelper.setBottomState(3);
        }

        // Both structures are rebuilt from the whole accumulated list on each call, not only from
        // the new page.
        monthGroups = getMonthGroups(qaListFromCloud, questions);
        questionsByMonth = groupQuestionsByMonth(qaListFromCloud, questions);

        // The adapter is created on the first non-empty result and reused afterwards, refreshed
        // with notifyDataSetChanged.
        if (adapter == null) {
            adapter = new ExpandableQAListAdapter(getActivity(),
                    R.layout.ele_qa_group_list_item,
                    R.layout.ele_qa_list_item);
            adapter.setData(monthGroups, questionsByMonth);
            listView.setAdapter(adapter);
        } else {
            adapter.setData(monthGroups, questionsByMonth);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUpdate(EleQAListFromCloud eleQAListFromCloud) {
        // A loader delivery replaces the list: the page and list are reset before merging. Unlike
        // qaObserver, this path does not skip a totalCount of 0, and any exception is printed and
        // swallowed.
        if (eleQAListFromCloud != null) {
            try {
                pageIndex = 0;
                questions.clear();
                handleQuestionList(eleQAListFromCloud);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @ReceiveEvents(name = "quiz_item_filter_course")
    private void dealFilter(CoursesItem coursesItem) {
        // The item id must be a decimal integer, or parseInt throws NumberFormatException. Only
        // the loader is restarted here; no direct fetch is made.
        courseFilterId = Integer.parseInt(coursesItem.getItemId());
        restartQaLoader();
        needRefresh = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the sticky "quiz_item_filter_course" event that EventBus holds when this
        // fragment is destroyed.
        EventBus.clearStickyEvents("quiz_item_filter_course");
    }

}
