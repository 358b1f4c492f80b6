/*
 * Shows one question with its answers in pages and lets the user refresh, page further, answer,
 * and delete the question or an answer. afterCreate reads the question and entry flags from the
 * intent, builds the adapter and three observers, and then wires the views. onResume then calls
 * fetchReplies, and each response reaches handleReplyCollection through replyObserver.
 * handleReplyCollection merges the page into replyList, advances pageIndex, and sets the answer
 * button and the load-more footer state. The scroll listener and the footer click read that footer
 * state to decide when to ask for the next page. Delete requests come in through onConfirm, and
 * description edits and data updates through the event receiver and onUpdate.
 */
package com.nd.hy.android.elearning.view.qa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.qa.EleQACommitFeedback;
import com.nd.hy.android.elearning.data.model.qa.EleQAQuestionFromCloud;
import com.nd.hy.android.elearning.data.model.qa.EleQAReply;
import com.nd.hy.android.elearning.data.model.qa.EleQAReplyCollection;
import com.nd.hy.android.elearning.util.ListViewLoadMoreUtil;
import com.nd.hy.android.elearning.util.LoginValidateUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.view.base.BaseEleActivity;
import com.nd.hy.android.elearning.view.qa.adapter.EleQAQuestionDetailListAdapter;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.functions.Action1;

/**
 * MIS 服务提问 -- 问题详情Activity<br/>
 */
public class EleQAQuestionDetailActivity extends BaseEleActivity implements EleQAConfirmDeleteDialog.OnConfirmListener, IUpdateListener<EleQAReplyCollection> {

    public static final String TAG = EleQAQuestionDetailActivity.class.getSimpleName();

    /**  获取用户ID **/
    String userId = BaseEleDataManager.getUserId();
    /** 问题 **/
    private EleQAQuestionFromCloud question;
    /** 问题ID **/
    private int questionId;
    /**
     * Last nonzero reply count reported by the server, also copied into question; a response
     * reporting zero leaves it unchanged.
     */
    private int replyAmount;
    /**
     * Reply count of the latest response, or 0 for a null response; once replyList holds this
     * many, the footer is set to state 2 instead of 3.
     */
    private int totalAmount;
    /**
     * List position passed to onConfirm for a reply delete, read only when that delete succeeds.
     */
    private int deletedReplyPosition;
    /**
     * Platform project id sent with every fetch and delete request.
     */
    private String projectId;
    private String programCategory;
    /**
     * Server flag from the latest response; true hides the answer button.
     */
    private boolean userReplied;
    private boolean enrolledInProgram;
    /**
     * When true, answering also requires enrolledInProgram; otherwise only the login check
     * applies.
     */
    private boolean enterFromCoursePage;
    /**
     * Replies held so far, in page order; handleReplyCollection replaces it, onUpdate rebuilds it,
     * and the reply delete observer removes from it.
     */
    private List<EleQAReply> replyList = new ArrayList<>();
    /** 页为单位，请求数据的index **/
    private int pageIndex = 0;
    /** The page index the reply response being handled was requested with. */
    private int receivedPageIndex = 0;
    /** 页为单位，请求数据的每页的个数 **/
    private int pageSize = 10;
    /** 标题栏 **/
    private ImageView cancelView;
    /** 刷新 **/
    private SwipeRefreshLayout refreshLayout;
    /** ListView **/
    private ListView listView;
    /** 用于加载更多 **/
    private ListViewLoadMoreUtil loadMoreUtil;
    /** ListView的Adapter **/
    private EleQAQuestionDetailListAdapter adapter;
    /** 回答框 **/
    private TextView addReplyButton;

    /**
     * SuperToast currently on screen, or null; its dismiss listener resets it so the next
     * showToast builds a new one.
     */
    private SuperToast toast;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_activity_question_detail;
    }

    @Override
    protected void onResume() {
        // This also runs on first start, after afterCreate has built the observers, and again on
        // return from the reply screen; it requests the current pageIndex, not page 0.
        super.onResume();
        // 重新加载回答列表
        fetchReplies();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Missing extras leave question null and the flags false, but initData reads
        // question.getId(), so callers must pass the question under bundle_key_question.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            question = (EleQAQuestionFromCloud) bundle.getSerializable("bundle_key_question");
            // The empty default matches none of the categories the answer button checks.
            programCategory = bundle.getString("program_category", "");
            enrolledInProgram = bundle.getBoolean("is_enrolled_in_program");
            enterFromCoursePage = bundle.getBoolean("enter_from_course_page");
        }
        // initData must run first because it creates the adapter that initViews attaches to the
        // list.
        initData();
        initViews();

    }

    /** 初始化数据 **/
    private void initData() {
        questionId = question.getId();
        projectId = ElearningDataModule.PLATFORM.getProjectId();
        resetPaging();
        adapter = new EleQAQuestionDetailListAdapter(this, R.layout.ele_qa_detail_list_item_question, R.layout.ele_qa_detail_list_item_reply);
        // replyList is still empty here, so the list first shows only the question.
        adapter.setData(question, replyList);
        initReplyObserver();
        initQuestionDeleteObserver();
        initReplyDeleteObserver();
    }

    /** 初始化View控件 **/
    private void initViews() {
        // 标题栏
        cancelView = (ImageView)findViewById(R.id.iv_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFinishing()) {
                    finish();
                }
            }
        });
        // 刷新
        refreshLayout = findViewCall(R.id.ele_qa_activity_question_detail_srl);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadFromStart();
            }
        });
        // ListView
        listView = findViewCall(R.id.ele_qa_activity_question_detail_listview);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override

            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only while the first row is visible and flush with
                // the top, so a downward swipe in the middle of the list scrolls instead of
                // refreshing.
                if (firstVisibleItem == 0) {
                    // 仅当第一项完全位于列表顶部时才允许下拉刷新
                    View child = absListView.getChildAt(firstVisibleItem);
                    if (child != null) {
                        if (child.getY() == 0) {
                            refreshLayout.setEnabled(true);
                        } else {
                            refreshLayout.setEnabled(false);
                        }
                    }
                } else {
                    refreshLayout.setEnabled(false);
                }
                // 处理最后一行回答加载更多
                if (listView.getLastVisiblePosition() != -1
                        && listView.getLastVisiblePosition() >= listView.getAdapter().getCount() - 1
                        && loadMoreUtil.getLoadState() == 3) {
                    // This fires only when the last adapter row is visible and the footer is in
                    // state 3, which handleReplyCollection sets while fewer replies are held than
                    // the total. Switching to state 0 before the request stops the repeated
                    // onScroll calls from sending more requests until a response or an error
                    // changes the state.
                    loadMoreUtil.setBottomState(0);
                    loadNextPage();
                }
            }
        });

        // The footer helper gets the same page size that the requests use.
        loadMoreUtil = new ListViewLoadMoreUtil(this, listView, pageSize);
        loadMoreUtil.setBottomState(3);
        loadMoreUtil.setBottomClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only state 1, which replyObserver.onError sets, turns a footer click into a
                // retry.
                if (1 == loadMoreUtil.getLoadState()) {
                    loadNextPage();
                }
            }
        });
        listView.setAdapter(adapter);
        // 回答按钮
        addReplyButton = findViewCall(R.id.ele_qa_activity_question_detail_add_reply_button_tv);
        addReplyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens unless the login check passes. A user who came from a course
                // page and is not enrolled gets a hint chosen by programCategory, and any other
                // category gives no feedback; in every other case the answer screen opens.
                if(LoginValidateUtil.loginValidate(getSupportFragmentManager())) {
                    if(enterFromCoursePage) {
                        if (enrolledInProgram) {
                            startReplyActivity();
                        } else {
                            if ("OPEN_COURSE".contentEquals(programCategory)) {
                                showToast(R.string.ele_public_course_unenroll_hint);
                            } else if ("TRAINING".contentEquals(programCategory)){
                                showToast(R.string.ele_train_enroll_hint_choice_enroll);
                            } else if ("CAREER_PLANNING".contentEquals(programCategory)) {
                                showToast(R.string.ele_job_current_job_different);
                            }
                        }
                    } else {
                        startReplyActivity();
                    }
                }
            }
        });
    }

    private void startReplyActivity() {
        Intent intent = new Intent(this, EleQAReplyQuestionActivity.class);
        // The reply screen reads this key as an int and defaults to 0.
        intent.putExtra("question_id", questionId);
        startActivity(intent);
    }

    // 展现SuperToast
    private void showToast(int resourceId) {
        // While a toast is showing, a new message only replaces its text instead of showing a
        // second toast.
        if (toast == null) {
            toast = SuperToast.create(AppContextUtil.getContext(),
                    AppContextUtil.getString(resourceId),
                    2000);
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
    /** 下拉刷新 **/
    private void reloadFromStart() {
        // With page 0 the merge keeps min(size, 0) = 0 old replies, so the list is replaced by the
        // first page.
        setPageIndex(0);
        fetchReplies();
    }

    /** 加载下一页 **/
    private void loadNextPage() {
        // Requests pageIndex as the last response left it, and that index only moves on after a
        // full page.
        fetchReplies();
    }

    /**
     * PageIndex 重置为 0， PageSize 重置为 10
     */
    private void resetPaging() {
        setPageIndex(0);
        setPageSize(10);
    }

    /**
     * 返回页为单位，请求下一页数据的pageIndex
     * 
     * @return
     */
    private int getPageIndex() {
        return pageIndex;
    }

    /**
     * 页为单位，设置pageIndex
     * 
     * @param pageIndex 页的index
     */
    private void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * 页为单位，返回每页请求数据的个数
     * 
     * @return
     */
    private int getPageSize() {
        return pageSize;
    }

    /**
     * 设置页为单位，设置每页请求数据的个数
     * 
     * @param pageSize
     */
    private void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    Observer<EleQAReplyCollection> replyObserver;
    Observer<EleQACommitFeedback> deleteQuestionObserver;
    Observer<EleQACommitFeedback> deleteReplyObserver;

    /**
     * 回答数据加载监听
     */
    private void initReplyObserver() {
        // onError stops the refresh spinner and sets the footer to state 1, which the footer click
        // treats as a retry. onNext stops the spinner and hands the page to handleReplyCollection.
        replyObserver = new Observer<EleQAReplyCollection>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                refreshLayout.setRefreshing(false);
                loadMoreUtil.setBottomState(1);
            }

            @Override
            public void onNext(EleQAReplyCollection replyCollection) {
                handleReplies(replyCollection);
            }

            public void handleReplies(EleQAReplyCollection replyCollection) {
                refreshLayout.setRefreshing(false);
                handleReplyCollection(replyCollection);
            }
        };
    }

    /**
     * 回答数据加载监听 数据处理
     *
     * @param replyCollection 回答集合实体
     */
    private void handleReplyCollection(EleQAReplyCollection replyCollection) {
        // 回答个数
        totalAmount = replyCollection == null ? 0 : replyCollection.getReplyAmount();
        // A null or empty response clears the list and shows the answer button; replyAmount and
        // the question's count stay as they were, and a totalAmount of 0 then sets the footer to
        // state 2.
        if (replyCollection == null || replyCollection.getReplyAmount() == 0) {
            replyList = new ArrayList<>();
            userReplied = false;
        } else {
            replyAmount = replyCollection.getReplyAmount();
            question.setReplyAmount(replyAmount);
            // A response with a count but no list keeps replyList and pageIndex unchanged.
            if (replyCollection.getReplyList() != null) {
                // The returned page replaces entries from its own offset onward; earlier pages are kept.
                List<EleQAReply> merged = new ArrayList<>(replyList.subList(0, Math.min(replyList.size(), receivedPageIndex * pageSize)));
                merged.addAll(replyCollection.getReplyList());
                replyList = merged;
                pageIndex = receivedPageIndex + (replyCollection.getReplyList().size() == pageSize ? 1 : 0);
            }
            userReplied = replyCollection.getIsUserReplyed();
        }
        if (userReplied) {
            addReplyButton.setVisibility(View.GONE);
        } else {
            addReplyButton.setVisibility(View.VISIBLE);
        }

        // Held replies are compared with the reported total: 20 of 25 keeps state 3 so scrolling
        // loads more, while 25 of 25 sets state 2.
        int offset = replyList.size();
        // 当到达最后一条回答
        if (offset >= totalAmount) {
            loadMoreUtil.setBottomState(2);
        } else {
            loadMoreUtil.setBottomState(3);
        }
        refreshAdapter(question, replyList);
    }

    /**
     * 问题删除观察者
     */
    private void initQuestionDeleteObserver() {
        // On success the screen closes; a failed post or an error only shows a toast.
        deleteQuestionObserver = new Observer<EleQACommitFeedback>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtil.toast(R.string.ele_qa_activity_delete_question_failed_toast);
            }

            @Override
            public void onNext(EleQACommitFeedback commitFeedback) {
                handleQuestionDeleted(commitFeedback);
            }

            public void handleQuestionDeleted(EleQACommitFeedback eleQACommitFeedback) {
                if (eleQACommitFeedback.getIsPostSucceeded()) {
                    ToastUtil.toast(R.string.ele_qa_activity_delete_question_succeeded_toast);
                    finish();
                } else {
                    ToastUtil.toast(R.string.ele_qa_activity_delete_question_failed_toast);
                }
            }

        };

    }

    /**
     * 回复删除观察者
     */
    private void initReplyDeleteObserver() {
        deleteReplyObserver = new Observer<EleQACommitFeedback>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtil.toast(R.string.ele_qa_activity_delete_reply_failed_toast);
            }

            @Override
            public void onNext(EleQACommitFeedback commitFeedback) {
                handleReplyDeleted(commitFeedback);
            }

            public void handleReplyDeleted(EleQACommitFeedback eleQACommitFeedback) {
                if (eleQACommitFeedback.getIsPostSucceeded()) {
                    ToastUtil.toast(R.string.ele_qa_activity_delete_reply_succeeded_toast);
                    // The stored row position is lowered by one to index replyList, so position 1
                    // removes replyList[0]; the answer button is then shown again.
                    replyList.remove(deletedReplyPosition - 1);
                    refreshAdapter(question, replyList);
                    addReplyButton.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.toast(R.string.ele_qa_activity_delete_reply_failed_toast);
                }
            }

        };

    }

    /**
     * 请求答案列表
     */
    private void fetchReplies() {
        // Captured as a final local so the callback below records the page that this particular
        // request asked for.
        final int requestedPageIndex = getPageIndex();
        // A response is placed by the page it was requested for, though a later request has moved
        // pageIndex since (onResume and the first load-more both ask for page 0).
        bind(getDataLayer().getQAService().fetchReplyCollection(projectId,questionId, requestedPageIndex, getPageSize()))
                .doOnNext(new Action1<EleQAReplyCollection>() {
                    @Override
                    public void call(EleQAReplyCollection replyCollection) {
                        // doOnNext runs before replyObserver.onNext for the same item, so
                        // handleReplyCollection reads this request's page.
                        receivedPageIndex = requestedPageIndex;
                    }
                })
                .subscribe(replyObserver);

    }

    /**
     * 刷新适配器
     *
     * @param question 问题
     * @param replyList 回复集合
     */
    private void refreshAdapter(EleQAQuestionFromCloud question, List<EleQAReply> replyList) {
        adapter.setData(question, replyList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onConfirm(boolean isFromDeleteOrAccept, int questionOrReplyId, int deletedPosition) {
        // true deletes the reply with the given id and remembers its row for the success handler;
        // false deletes this screen's question by questionId and ignores questionOrReplyId.
        if (isFromDeleteOrAccept) {
            // Delete Reply
            deletedReplyPosition = deletedPosition;
            bind(getDataLayer().getQAService().deleteReply(projectId,questionOrReplyId, true)).subscribe(deleteReplyObserver);
        } else {
            // Delete Question
            bind(getDataLayer().getQAService().deleteQuestion(projectId,questionId, false)).subscribe(deleteQuestionObserver);
        }
    }

    /**
     * 接收用户修改问题内容的事件
     *
     * @param tag   事件标签
     * @param result 修改后的问题描述
     */
    @ReceiveEvents(name = "event_qa_revise_question_description_succeed")
    private void onReceiveReviseQuestionDescriptionSucceededEvent(String tag, String result) {
        String newDescription = result;
        if (question != null) {
            // The question is updated in place, and the adapter re-renders it together with the
            // current replyList.
            question.setDescription(newDescription);
        }
        if (null != adapter) {
            adapter.setData(question, replyList);
            adapter.notifyDataSetChanged();
        }
        // The sticky event stored under this name is cleared once it has been applied.
        EventBus.clearStickyEvents("event_qa_revise_question_description_succeed");
    }

    @Override
    public void onUpdate(EleQAReplyCollection replyCollection) {
        try {
            if (null != replyCollection) {
                // Clearing first leaves nothing for the merge to keep, so the list becomes exactly
                // the delivered replies, and pageIndex follows receivedPageIndex from the last
                // fetch. Any exception is printed and dropped. For a null collection the spinner
                // is still stopped.
                replyList.clear();
                handleReplyCollection(replyCollection);
            }
            refreshLayout.setRefreshing(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
