/*
 * Shows a paged list of questions in a RecyclerView, fetching pages of ten from the QA service and
 * keeping the rows in step with follow, unfollow and delete actions made here or in other screens.
 * refreshData restarts at page 0 and replaces the rows, while scrolling to the end calls loadMore,
 * which appends the next page; both go through remoteData, whose success handler advances
 * pageIndex and updates the footer and empty view. The row list mDatas is the same object the
 * intermediary renders, so list changes are pushed with setDatas and notifyDataSetChanged. An
 * OnRefreshListener must be set before any load, because loads toggle its indicator without a null
 * check. Broadcast receivers and the delete event handler patch single rows, matched by both index
 * and question id.
 */
package com.nd.hy.android.sdp.qa.view.qa.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.sdp.qa.R;
import com.nd.hy.android.sdp.qa.view.base.BaseFragment;
import com.nd.hy.android.sdp.qa.view.model.QuestionList;
import com.nd.hy.android.sdp.qa.view.qa.CreateAndEditReplyDialogFragment;
import com.nd.hy.android.sdp.qa.view.qa.QuestionEditOrDeleteDialog;
import com.nd.hy.android.sdp.qa.view.qa.detail.QuestionDetailActivity;
import com.nd.hy.android.sdp.qa.view.utils.UCManagerUtil;
import com.nd.hy.android.sdp.qa.view.utils.ViewUtil;
import com.nd.hy.android.sdp.qa.view.widget.CommonConfirmDlg;
import com.nd.hy.android.sdp.qa.view.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.functions.Actions;
import rx.internal.util.ActionSubscriber;

/**
 * 答疑列表
 */

public class QaListFragment extends BaseFragment implements QaListIntermediary.OnItemClickListener {

    /**
     * FIRST_INDEX is the page number a refresh requests; PAGE_SIZE is the page length sent with
     * every request.
     */
    private static final int FIRST_INDEX = 0;
    private static final int PAGE_SIZE = 10;
    /**
     * Page number the next request asks for. Example: a refresh asks page 0 and on success sets it
     * to 1; a load-more then asks page 1 and on success sets it to 2.
     */
    private int pageIndex = FIRST_INDEX;
    private RecyclerView mRvList;
    /**
     * The same list object is handed to the intermediary, so edits here are what the adapter
     * draws.
     */
    private List<QuestionList.QuestionItem> mDatas = new ArrayList<>();
    private QaListIntermediary mIntermediary;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    /**
     * True while a load-more request is pending, so the scroll listener starts no second one;
     * cleared in onRefreshComplete on success or error.
     */
    private boolean isLoadMore;
    /*最大条数*/
    private int totalCount;
    /*底部View*/
    private View footerView;
    private TextView tvFooter;
    private ProgressBar pbFooter;
    /**
     * Footer container, switched between hidden, loading (spinner and text) and no-more-data (text
     * only).
     */
    private RelativeLayout rlFooter;
    private LinearLayoutManager layoutManager;
    /*问题状态   自己的问题、回答的问题等*/
    @Restore("question_type")
    private int questionType;
    @Restore("custom_id")
    private String customId;
    @Restore("biz_view")
    private String bizView;
    /*是否自动刷新数据*/
    @Restore("is_auto_refresh")
    private boolean isAutoRefresh;
    /**
     * Registered on the host activity in afterCreate and unregistered in onDestroy; null until
     * registered.
     */
    private DelectQuestionRecevir mDelectQuestionRecevir;
    private FollowQuestionRecevir mFollowQuestionRecevir;
    private NestedScrollView mSvNoData;
    private LinearLayout mLlNoData;
    /*是否已暂停*/
    private boolean mIsOnPause;
    /**
     * 刷新加载
     */
    private OnRefreshListener refreshListener;

    /**
     * Copied into the intermediary once in initRecyclerView, so setSearchMode only has effect if
     * called before the view is built.
     */
    private boolean isSearchMode = false;

    /**
     * Filters from the last refreshData call, reused by later load-mores, by the submit event and
     * by onResume; they start out null.
     */
    private Boolean isAccepted;
    private String content;
    /*每次刷新加一，用于丢弃旧的加载更多结果*/
    private int mRefreshGeneration;

    public static QaListFragment newInstance(String customId, int questionType, String bizView, boolean isAutoRefresh) {
        QaListFragment qaListFragment = new QaListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("question_type", questionType);
        bundle.putString("custom_id", customId);
        bundle.putString("biz_view", bizView);
        bundle.putBoolean("is_auto_refresh", isAutoRefresh);
        qaListFragment.setArguments(bundle);
        return qaListFragment;
    }

    private void bindListener() {
        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int lastVisibleItem = QaListFragment.this.layoutManager.findLastVisibleItemPosition();
                // Counts data rows and headers but not the footer. Example: 10 rows, no header
                // give 10, so the check fires once position 9 is visible while the footer sits at
                // 10.
                int totalItemCount = mAdapter.getIntermediaryItemCount() + mAdapter.getHeaderCount();
                // Only downward scrolls, with no load-more pending and fewer rows loaded than the
                // server total, start a load-more.
                if (dy > 0 && lastVisibleItem >= totalItemCount - 1 && !isLoadMore) {
                    if (totalCount > mDatas.size()) {
                        loadMore();
                    }
                }
            }
        });
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The view must be built before bindListener and refreshData, which use mRvList, mAdapter
        // and the footer views.
        initView();
        bindListener();
        // refreshListener must already be set at this point, since refreshData calls it directly.
        if (isAutoRefresh) {
            refreshData(questionType, isAccepted, content);
        }
        registerRecevir();
    }

    private void registerRecevir() {
        IntentFilter intentDelect = new IntentFilter("com.broadcast.delete.question");//删除
        mDelectQuestionRecevir = new DelectQuestionRecevir();
        getActivity().registerReceiver(mDelectQuestionRecevir, intentDelect);

        IntentFilter intentFollow = new IntentFilter("com.broadcast.follow.question");//关注 或者取消关注
        mFollowQuestionRecevir = new FollowQuestionRecevir();
        getActivity().registerReceiver(mFollowQuestionRecevir, intentFollow);


    }


    /**
     * The flag is set before the request so further scroll events start nothing; pageIndex is left
     * as is, so the request asks for the page after the last one loaded.
     */
    private void loadMore() {
        isLoadMore = true;
        showFooterLoading();
        remoteData(true);

    }


    private void initView() {
        mRvList = (RecyclerView) getView().findViewById(R.id.rv_qa_base_list);
        mSvNoData = (NestedScrollView) getView().findViewById(R.id.sv_no_data);
        mLlNoData = (LinearLayout) getView().findViewById(R.id.ll_qa_no_data);
        initRecyclerView();
    }

    private void initRecyclerView() {
        initFooterView();
        // Kept in a field because the scroll listener asks it for the last visible position.
        layoutManager = new LinearLayoutManager(AppContextUtil.getContext());
        mIntermediary = new QaListIntermediary(getContext(), mDatas, this);
        mIntermediary.setSearchMode(isSearchMode);
        mAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, mIntermediary);
        // The footer is added once; later code only changes its visibility and content.
        mAdapter.addFooter(footerView);
        mRvList.setAdapter(mAdapter);
        mRvList.setLayoutManager(layoutManager);


    }

    private void initFooterView() {
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.ele_qa_include_footer_view, null);
        tvFooter = (TextView) footerView.findViewById(R.id.tv_foot_message);
        pbFooter = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
        rlFooter = (RelativeLayout) footerView.findViewById(R.id.footer_view);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_fragment_base_qa_list;
    }

    private void remoteData(final boolean isLoadMore) {
        // Snapshot of the refresh counter. Example: a load-more starts at generation 3,
        // refreshData bumps it to 4, and the reply sees 3 != 4 and is dropped. Refresh replies are
        // never dropped this way.
        final int generation = mRefreshGeneration;


        Action1 action1 = new Action1<QuestionList>() {
            @Override
            public void call(QuestionList questionList) {
                if (isLoadMore && generation != mRefreshGeneration) {
                    return;
                }

                // Taken from each accepted reply and used by the scroll listener and the no-more
                // footer.
                totalCount = questionList.getTotal();
                onRefreshComplete();
                // A refresh empties the rows before appending; a load-more appends to the rows
                // already shown.
                if (!isLoadMore) {
                    mDatas.clear();
                    mIntermediary.setDatas(mDatas);
                }
                // A null item list leaves the rows unchanged, though total and page number still
                // update.
                if (questionList.getQuestionItemList() != null) {
                    mDatas.addAll(questionList.getQuestionItemList());
                    mIntermediary.setDatas(mDatas);
                }
                mIntermediary.setSearchKey(content);
                mAdapter.notifyDataSetChanged();
                // A refresh always lands on page 1 as the next page, whatever pageIndex was
                // before.
                if (isLoadMore) {
                    pageIndex += 1;
                } else {
                    pageIndex = FIRST_INDEX + 1;
                }
                showNoMoreViewIfNeed();
                showEmptyViewIfNoData();

            }
        };

        Action1 action2 = new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On error pageIndex is not advanced, so the next load-more asks for the same page
                // again.
                if (isLoadMore && generation != mRefreshGeneration) {
                    return;
                }
                onRefreshComplete();
                showEmptyViewIfNoData();
                showMessage(throwable.getMessage());


            }
        };

        // Completion does nothing; both outcomes are handled by the two actions above.
        ActionSubscriber action = new ActionSubscriber(action1, action2, Actions.empty());

        // Type 6 rows come from getFollowQuestionList, which takes only isAccepted and paging;
        // customId, content and bizView are not sent for it.
        if (questionType == 6)

        {
            bindLifecycle(getDataLayer().getQaService().getFollowQuestionList(isAccepted, pageIndex, PAGE_SIZE))
                    .subscribe(action);

        } else

        {
            bindLifecycle(getDataLayer().getQaService().searchQuestionList(customId, questionType, content, isAccepted, pageIndex, PAGE_SIZE, bizView)).subscribe(action);
        }

    }


    /**
     * 数据加载完成
     */
    private void onRefreshComplete() {


        // Clearing the flag lets the scroll listener start another load-more.
        isLoadMore = false;

        hideFooterLoading();

        refreshListener.setRefresh(false);
    }

    private void hideFooterLoading() {
        rlFooter.setVisibility(View.GONE);
    }

    private void showFooterLoading() {
        rlFooter.setVisibility(View.VISIBLE);
        tvFooter.setText(R.string.ele_qa_loading);
        pbFooter.setVisibility(View.VISIBLE);
    }


    @Override
    public void onItemClick(QuestionList.QuestionItem questionItem) {
        QuestionDetailActivity.launch(getContext(), questionItem);
    }


    /**
     * Restarts at page 0 and bumps the generation so pending load-more replies are discarded; the
     * filters are stored for later load-mores and reloads.
     */
    public void refreshData(int questionType, Boolean isAccepted, String content) {
        this.pageIndex = 0;
        mRefreshGeneration++;
        this.questionType = questionType;
        this.isAccepted = isAccepted;
        this.content = content;
        refreshListener.setRefresh(true);
        remoteData(false);

    }

    /**
     * 显示footer无更多数据
     */
    private void showNoMoreView() {
        rlFooter.setVisibility(View.VISIBLE);
        pbFooter.setVisibility(View.GONE);
        tvFooter.setText(R.string.ele_qa_no_more_data);
    }

    /**
     * 该list是否已经显示了所有数据
     */
    private void showNoMoreViewIfNeed() {
        // Example with total 23: after pages 0, 1 and 2 there are 23 rows and the footer reads no
        // more data; with 20 rows it returns. An empty list is left to the empty view instead.
        if (mDatas.size() < totalCount || mDatas.isEmpty()) {
            return;
        }
        showNoMoreView();
    }


    /**
     * 关注 取消
     */
    private void followAction(int position, QuestionList.QuestionItem questionItem, boolean follow) {
        if (follow) {
            requestFollowQuestion(position, questionItem);
        } else {
            requestCancelFollowQuestion(position, questionItem);
        }
    }

    /**
     * 关注 问题的接口，成功和失败
     */
    private void requestFollowQuestion(final int position, final QuestionList.QuestionItem questionItem) {
        // On success the item captured at click time is flagged as followed and the adapter
        // redrawn; on error only the message is shown.
        bindLifecycle(getDataLayer().getQaService().followQuestion(questionItem.getQuestionId())).
                subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        questionItem.setIs_current_user_follow(true);
                        mAdapter.notifyDataSetChanged();

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showMessage(throwable.getMessage());
                    }
                });
    }


    /**
     * 取消关注 问题的接口 成功和失败
     */
    private void requestCancelFollowQuestion(final int position, final QuestionList.QuestionItem questionItem) {
        bindLifecycle(getDataLayer().getQaService().cancleFollowQuestion(questionItem.getQuestionId())).
                subscribe(
                        new Action1<String>() {
                            @Override
                            public void call(String s) {

                                // On the type 6 list an unfollowed question no longer belongs, so
                                // its row is removed. On other lists only the flag changes. The
                                // row is found by the item captured when it was clicked.
                                if (questionType == 6) {
                                    mDatas.remove(questionItem);
                                    mIntermediary.setDatas(mDatas);
                                    mAdapter.notifyDataSetChanged();
                                    if (mDatas.size() == 0) {
                                        showEmptyViewIfNoData();
                                    }
                                } else {
                                    questionItem.setIs_current_user_follow(false);
                                    mAdapter.notifyDataSetChanged();
                                }

                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                showMessage(throwable.getMessage());
                            }
                        });
    }


    /**
     * 没有内容时的显示
     */
    private void showEmptyViewIfNoData() {
        // Swaps between the list and the no-data views; both no-data views are toggled together.
        if (mDatas == null || mDatas.isEmpty()) {
            mSvNoData.setVisibility(View.VISIBLE);
            mLlNoData.setVisibility(View.VISIBLE);
            mRvList.setVisibility(View.GONE);
        } else {
            mSvNoData.setVisibility(View.GONE);   //底部nodata
            mLlNoData.setVisibility(View.GONE);
            mRvList.setVisibility(View.VISIBLE);
        }
    }


    private CommonConfirmDlg getFollowConfirmDlg(final int position, final QuestionList.QuestionItem questionItem) {

        final CommonConfirmDlg followConfirmDlg = new CommonConfirmDlg();
        followConfirmDlg.setTitle(R.string.ele_qa_dialog_follow_title);
        followConfirmDlg.setContent(R.string.ele_qa_dialog_follow_content);
        // Right button confirms the unfollow and closes; left only closes; the single-button
        // callback does nothing.
        followConfirmDlg.setOnBtnClickListener(new CommonConfirmDlg.OnBtnClickListener() {
            @Override
            public void OnSingleClickListener() {

            }

            @Override
            public void OnLeftClickListener() {
                followConfirmDlg.dismiss();
            }

            @Override
            public void OnRightClickListener() {
                followAction(position, questionItem, false);
                followConfirmDlg.dismiss();
            }
        });
        return followConfirmDlg;


    }

    private void showFollowDialog(final int position, final QuestionList.QuestionItem questionItem) {
        ViewUtil.IDialogBuilder<CommonConfirmDlg> iDialogBuilder = new ViewUtil.IDialogBuilder<CommonConfirmDlg>() {
            @Override
            public CommonConfirmDlg build() {
                return getFollowConfirmDlg(position, questionItem);
            }
        };
        // Shown on the activity's fragment manager under CommonConfirmDlg.TAG.
        ViewUtil.safeShowDialogFragment(getActivity().getSupportFragmentManager(), iDialogBuilder, CommonConfirmDlg.TAG);
    }

    public void setSearchMode() {
        isSearchMode = true;
    }


    /** A question was asked or altered: the list loads again (the sticky copy is cleared, as it has reached the lists). */
    @ReceiveEvents(name = "submit_question_success")
    private void onSubmitQuestionSuccess() {
        EventBus.clearStickyEvents("submit_question_success");
        // Reloads with the current type, acceptance filter and keyword.
        refreshData(questionType, isAccepted, content);
    }

    /**
     * Removes the row only if the item's stored index still points at a row with the same id; a
     * stale index leaves the list untouched.
     */
    @ReceiveEvents(name = "delete_question_success")
    private void onDelectQuestionSuccess(String action, QuestionList.QuestionItem questionItem) {
        int index = questionItem.getIndex();
        if (index >= 0 && index < mDatas.size() && mDatas.get(index).getQuestionId().contentEquals(questionItem.getQuestionId())) {
            mDatas.remove(index);
            mIntermediary.setDatas(mDatas);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemLongClick(final QuestionList.QuestionItem questionItem) {
        // Only the author, whose uid as text matches the current user id, gets the edit/delete
        // dialog; for other users a long press does nothing.
        if (!String.valueOf(questionItem.getUid()).contentEquals(UCManagerUtil.getUserId())) {
            return;
        }
        ViewUtil.IDialogBuilder<QuestionEditOrDeleteDialog> builder = new ViewUtil.IDialogBuilder<QuestionEditOrDeleteDialog>() {
            @Override
            public QuestionEditOrDeleteDialog build() {
                return QuestionEditOrDeleteDialog.newInstance(questionItem);
            }
        };
        ViewUtil.safeShowDialogFragment(getFragmentManager(), builder, CreateAndEditReplyDialogFragment.TAG);
    }

    @Override
    public void followQuestionClick(int position, QuestionList.QuestionItem questionItem) {
        // A followed question on a non-6 list is unfollowed at once; on a type 6 list, where the
        // row would disappear, a confirm dialog comes first. Unfollowed questions are followed
        // directly.
        if (questionItem.is_current_user_follow()) {
            if (questionType != 6) {
                followAction(position, questionItem, false);
            } else {
                showFollowDialog(position, questionItem);
            }
        } else {
            followAction(position, questionItem, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registration in afterCreate; the null checks cover a destroy before
        // registration happened.
        unRegisterRecevir();
    }

    private void unRegisterRecevir() {
        if (mDelectQuestionRecevir != null) {
            getActivity().unregisterReceiver(mDelectQuestionRecevir);
        }
        if (mFollowQuestionRecevir != null) {
            getActivity().unregisterReceiver(mFollowQuestionRecevir);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsOnPause = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only if the fragment was paused and the listener still reports refreshing;
        // mIsOnPause is reset only in that case.
        if (mIsOnPause && refreshListener != null) {
            if (refreshListener.isRefreshing()) {
                mIsOnPause = false;
                refreshListener.setRefresh(true);
                refreshData(questionType, isAccepted, content);
            }
        }
    }

    /**
     * Must be called before afterCreate when auto refresh is on, and before any load, since loads
     * call it without a null check.
     */
    public void setRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }


    /**
     * 刷新和加载接口
     */

    public interface OnRefreshListener {

        /**
         * Called with true when a refresh starts and with false when any load ends, on success or
         * error.
         */
        void setRefresh(boolean refresh);

        /**
         * Consulted only by onResume to decide whether to reload.
         */
        boolean isRefreshing();

    }

    private class DelectQuestionRecevir extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The default of -1 fails the index check, so intents without an index are ignored;
            // the id must also match the row at that index.
            int index = intent.getIntExtra("question_index", -1);
            String id = intent.getStringExtra("question_id");
            Log.i("delete", id + "   " + index);
            if (index >= 0 && index < mDatas.size() && mDatas.get(index).getQuestionId().equals(id)) {
                mDatas.remove(index);
                mIntermediary.setDatas(mDatas);
                mAdapter.notifyDataSetChanged();
            }

        }

    }

    private class FollowQuestionRecevir extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing extra reads as not followed. The flag is changed in place; the row is not
            // removed, even on a type 6 list.
            boolean isfollow = intent.getBooleanExtra("isCurrentUserFollow", false);
            int index = intent.getIntExtra("question_index", -1);
            String id = intent.getStringExtra("question_id");
            Log.i("follow", id + "   " + index);
            if (index >= 0 && index < mDatas.size() && mDatas.get(index).getQuestionId().equals(id)) {

                mDatas.get(index).setIs_current_user_follow(isfollow);
                mIntermediary.setDatas(mDatas);
                mAdapter.notifyDataSetChanged();
                return;
            }

        }

    }
}
