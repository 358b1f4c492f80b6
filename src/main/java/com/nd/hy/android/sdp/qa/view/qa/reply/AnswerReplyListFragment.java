/*
 * Shows one answer together with the paged list of replies to it, and lets the user reply, like,
 * edit or delete. The answer arrives as a fragment argument in `replyItem`. A reload from the
 * first page starts at creation, on swipe-to-refresh and on bus events; scrolling to the end
 * fetches the next page into the shared `mDatas` list. Every request carries a sequence number, so
 * only the newest response changes the list, the footer and the paging state. Long presses open an
 * edit/delete dialog, but only for the current user's own content.
 */
package com.nd.hy.android.sdp.qa.view.qa.reply;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.sdp.qa.R;
import com.nd.hy.android.sdp.qa.view.base.BaseFragment;
import com.nd.hy.android.sdp.qa.view.model.AnswerReplyList;
import com.nd.hy.android.sdp.qa.view.model.CreateAnswerReplyVo;
import com.nd.hy.android.sdp.qa.view.model.EditReplyVo;
import com.nd.hy.android.sdp.qa.view.model.QuestionReplyList;
import com.nd.hy.android.sdp.qa.view.model.ReplyReturnVo;
import com.nd.hy.android.sdp.qa.view.qa.CreatAnswerReplyDialogFragment;
import com.nd.hy.android.sdp.qa.view.qa.CreateAndEditQuestionDialogFragment;
import com.nd.hy.android.sdp.qa.view.qa.CreateAndEditReplyDialogFragment;
import com.nd.hy.android.sdp.qa.view.qa.edit.EditOrDeleteDialog;
import com.nd.hy.android.sdp.qa.view.utils.UCManagerUtil;
import com.nd.hy.android.sdp.qa.view.utils.ViewUtil;
import com.nd.hy.android.sdp.qa.view.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class AnswerReplyListFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, AnswerReplyIntermediary.OnItemClickListener {

    /**
     * Pages are counted from zero, and `remoteDataFromService` resets `pageIndex` to this value
     * before reloading.
     */
    private static final int FIRST_INDEX = 0;
    private static final int PAGE_SIZE = 10;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private View footerView;
    private TextView tvFooter;
    private ProgressBar pbFooter;
    private RelativeLayout rlFooter;
    private ImageView tv_back;
    private TextView tv_reply;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    private AnswerReplyIntermediary mIntermediary;
    private LinearLayoutManager layoutManager;
    /**
     * The same list instance is handed to the intermediary, which renders it; it is changed in
     * place and then passed again through `setDatas`.
     */
    private List<ReplyReturnVo> mDatas = new ArrayList<>();
    private int pageIndex = FIRST_INDEX;
    /**
     * Set while a next-page request is in flight so further scroll events do not start another;
     * cleared in `onRefreshComplete` on success and on error.
     */
    private boolean isLoadMore = false;
    /**
     * Server-reported total from the latest response; more pages are requested only while fewer
     * items than this are loaded.
     */
    private int totalCount;
    /**
     * Incremented for each request; callbacks compare their captured value against it and drop
     * stale results.
     */
    private int requestSeq;
    /**
     * Its key matches the one `newInstance` writes into the arguments.
     */
    @Restore("question_reply_item")
    public QuestionReplyList.ReplyItem replyItem;

    public static AnswerReplyListFragment newInstance(QuestionReplyList.ReplyItem thisAnswer) {
        AnswerReplyListFragment instance = new AnswerReplyListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("question_reply_item", thisAnswer);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_fragment_question_comment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // `remoteDataFromService` needs the refresh layout, the intermediary and the adapter, so
        // it must run after both setup steps; the scroll listener registered in `findViews` reads
        // `layoutManager` and `mAdapter` only once scrolling starts.
        findViews();
        initRecyclerView();
        remoteDataFromService();
    }

    private void findViews() {
        swipeRefreshLayout = (SwipeRefreshLayout) getViewWithoutButterKnife(R.id.ele_qa_srl_question_detail);
        recyclerView = (RecyclerView) getViewWithoutButterKnife(R.id.recycler_view);
        tv_back = (ImageView) getViewWithoutButterKnife(R.id.ele_qa_iv_cancel);
        tv_reply = (TextView) getViewWithoutButterKnife(R.id.ele_qa_tv_reply_answer);
        // The header text is replaced only when the answer's author has a name; otherwise the
        // layout's own text stays.
        if (replyItem.getUserInfo() != null && replyItem.getUserInfo().getUcName() != null) {
            tv_reply.setText(getString(R.string.ele_qa_reply_answer_for, replyItem.getUserInfo().getUcName()));
        }
        tv_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<CreatAnswerReplyDialogFragment>() {
                    @Override
                    public CreatAnswerReplyDialogFragment build() {
                        // The dialog gets the answer's reply id and the trimmed header text.
                        return CreatAnswerReplyDialogFragment
                                .newInstance(new CreateAnswerReplyVo(replyItem.getReplyId()), tv_reply.getText().toString().trim());
                    }
                }, CreateAndEditQuestionDialogFragment.TAG);

            }
        });
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // This is the position of the last data row, ignoring the footer; with 10
                // intermediary items and no header it is 9, so reaching row 9 or the footer below
                // it qualifies.
                int itemCount = mAdapter.getIntermediaryItemCount() + mAdapter.getHeaderCount() - 1;

                // The load fires only on downward scrolls, when no page load is running and the
                // server still has more items than are loaded.
                if (dy > 0 && lastVisibleItemPosition >= itemCount && !isLoadMore &&
                        totalCount > mDatas.size()) {
                    loadMore();
                }
            }
        });
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }


    @Override
    public void onRefresh() {
        remoteDataFromService();
    }

    private void initRecyclerView() {
        // The footer is inflated without a parent; only its `footer_view` layout is added to the
        // adapter and toggled.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.ele_qa_include_footer_view, null);
        tvFooter = (TextView) footerView.findViewById(R.id.tv_foot_message);
        pbFooter = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
        rlFooter = (RelativeLayout) footerView.findViewById(R.id.footer_view);

        layoutManager = new LinearLayoutManager(AppContextUtil.getContext());
        // The intermediary receives the shared `mDatas` list and the answer shown above the
        // replies.
        mIntermediary = new AnswerReplyIntermediary(getActivity(), mDatas, this, replyItem);
        // Screen width in pixels is passed on for the intermediary's layout of rows.
        final int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        mIntermediary.setmScreenWidth(screenWidth);
        mAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, mIntermediary);
        mAdapter.addFooter(rlFooter);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * `pageIndex` is not reset here, so the request asks for the page after the last one that
     * loaded.
     */
    private void loadMore() {
        isLoadMore = true;
        showFooterLoading();
        requestReplyList();
    }

    /**
     * 创建评论成功
     *
     * @param event
     */
    @ReceiveEvents(name = "submit_answer_reply_success")
    private void onCreateReplySuccess(String event) {
        // A new reply may land anywhere in server order, so the whole list is reloaded from page
        // zero.
        remoteDataFromService();
    }

    /**
     * 删除回答跳里的回复
     */
    @ReceiveEvents(name = "delete_answer_reply_success")
    private void onDeleteReplySuccess(EditReplyVo replyVo) {
        // The event's index must be a valid position in `mDatas`; the decremented count is later
        // overwritten by the server total when the reload succeeds.
        mDatas.remove(replyVo.getIndex());
        replyItem.setReply_count(replyItem.getReply_count()-1);
        mIntermediary.setDatas(mDatas);
        mAdapter.notifyDataSetChanged();
        // Server pages shift after a delete, so the list is reloaded from the first page.
        remoteDataFromService();
    }

    @ReceiveEvents(name = "delete_reply_success")
    public void delectReply() {
        // Deleting the answer itself ends the screen and returns the answer to the caller with
        // result code 23.
        Intent intent = new Intent();
        intent.putExtra("answer", replyItem);
        getActivity().setResult(23, intent);
        getActivity().finish();
    }

    private void onRefreshComplete() {
        // Runs on both success and failure, so the guard flag, the footer spinner and the
        // pull-to-refresh spinner are always cleared.
        isLoadMore = false;
        hideFooterLoading();
        swipeRefreshLayout.setRefreshing(false);
    }

    private void remoteDataFromService() {
        pageIndex = FIRST_INDEX;
        // The refresh spinner is shown for event-triggered reloads too, not just user pulls.
        swipeRefreshLayout.setRefreshing(true);
        requestReplyList();
    }

    private void requestReplyList() {
        // Captured per request; if a refresh starts while a page load is pending, only the
        // refresh's response is applied.
        final int seq = ++requestSeq;
        bindLifecycle(getDataLayer().getQaService().getAnswerReplyList(replyItem.getReplyId(), pageIndex, PAGE_SIZE))
                .subscribe(new Action1<AnswerReplyList>() {
                    @Override
                    public void call(AnswerReplyList questionReplyList) {
                        // A newer request supersedes this one.
                        if (seq != requestSeq) {
                            return;
                        }
                        onRefreshComplete();
                        // A first-page response replaces the list; later pages append to it.
                        if (pageIndex == FIRST_INDEX) {
                            mDatas.clear();
                            mIntermediary.setDatas(mDatas);
                        }
                        // A null list appends nothing, but the total is still stored and the page
                        // index still advances.
                        if (questionReplyList.getReplyList() != null) {
                            mDatas.addAll(questionReplyList.getReplyList());
                            mIntermediary.setDatas(mDatas);
                        }
                        mAdapter.notifyDataSetChanged();
                        totalCount = questionReplyList.getTotal();
                        // The answer's reply count mirrors the server total, so it is accurate
                        // when returned to the caller.
                        replyItem.setReply_count(totalCount);
                        // After the first page loads the index goes from 0 to 1, so the next
                        // `loadMore` requests page 1.
                        pageIndex++;
                        showNoMoreViewIfNeed();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (seq != requestSeq) {
                            return;
                        }
                        // On failure `pageIndex` stays unchanged, so the next scroll retries the
                        // same page.
                        showMessage(throwable.getMessage());
                        onRefreshComplete();
                    }
                });
    }


    private void hideFooterLoading() {
        rlFooter.setVisibility(View.GONE);
    }

    private void showFooterLoading() {
        rlFooter.setVisibility(View.VISIBLE);
        tvFooter.setText(R.string.ele_qa_loading);
        pbFooter.setVisibility(View.VISIBLE);
    }

    private void showNoMoreView() {
        rlFooter.setVisibility(View.VISIBLE);
        pbFooter.setVisibility(View.GONE);
        tvFooter.setText(R.string.ele_qa_no_more_data);
    }

    private void showNoMoreViewIfNeed() {
        // With a total of 23 and 10 per page, the third page brings the size to 23 and the "no
        // more" footer appears; an empty list never shows it.
        if (mDatas.size() >= totalCount && !mDatas.isEmpty()) {
            showNoMoreView();
        }
    }

    /**
     * Builds the edit payload from the answer shown at the top rather than from a reply row.
     */
    private EditReplyVo buildEditReplyVo() {
        EditReplyVo vo = new EditReplyVo();
        vo.setReplyId(replyItem.getReplyId());
        vo.setContent(this.replyItem.getContent());
        vo.setQuestionId(replyItem.getQuestionId());
        vo.setIndex(replyItem.getIndex());
        return vo;
    }

    private EditReplyVo buildEditReplyVo(ReplyReturnVo replyReturnVo) {
        EditReplyVo vo = new EditReplyVo();
        vo.setReplyId(replyReturnVo.getId());
        vo.setContent(replyReturnVo.getContent());
        vo.setQuestionId(replyReturnVo.getQuestionId());
        vo.setIndex(replyReturnVo.getIndex());
        return vo;
    }


    @Override
    public void onLikeAnswerClick(final QuestionReplyList.ReplyItem questionItem, int position) {
        // The request asks for the opposite of the current state, and the local flag and count
        // change only after the server succeeds; failures leave the item as it was.
        final boolean is_current_user_like = questionItem.is_current_user_like();
        bindLifecycle(getDataLayer().getQaService().answerLikeAction(questionItem.getReplyId(), !is_current_user_like))
                .subscribe(new Action1<QuestionReplyList.ReplyItem>() {
                    @Override
                    public void call(QuestionReplyList.ReplyItem answerItem) {
                        questionItem.setIs_current_user_like(!is_current_user_like);
                        questionItem.setLike_count(is_current_user_like ? questionItem.getLike_count() - 1 : questionItem.getLike_count() + 1);
                        // The clicked item replaces the stored answer, and only adapter row 0 is
                        // refreshed, where the answer is drawn.
                        replyItem = questionItem;
                        mIntermediary.setReplyItem(replyItem);
                        mAdapter.notifyItemChanged(FIRST_INDEX);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    @Override
    public void onLikeAnswerClick(final ReplyReturnVo replyReturnVo, final int position) {
        final boolean is_current_user_like = replyReturnVo.isCurrentUserLike();
        bindLifecycle(getDataLayer().getQaService().answerLikeAction(replyReturnVo.getId(), !is_current_user_like))
                .subscribe(new Action1<QuestionReplyList.ReplyItem>() {
                    @Override
                    public void call(QuestionReplyList.ReplyItem answerItem) {
                        replyReturnVo.setCurrentUserLike(!is_current_user_like);
                        replyReturnVo.setLikeCount(is_current_user_like ? replyReturnVo.getLikeCount() - 1 : replyReturnVo.getLikeCount() + 1);
                        // The updated reply is written back at its row position before the adapter
                        // is redrawn.
                        mDatas.set(position, replyReturnVo);
                        mIntermediary.setDatas(mDatas);
                        mAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    @Override
    public void onLongItemClick(QuestionReplyList.ReplyItem item, int position) {
        // The edit/delete dialog for the answer opens only for its author and only while the
        // answer is not accepted; type 0 marks the answer.
        if (String.valueOf(item.getUid()).contentEquals(UCManagerUtil.getUserId()) && !item.isAnswerAccepted()) {
            ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<EditOrDeleteDialog>() {
                @Override
                public EditOrDeleteDialog build() {
                    return EditOrDeleteDialog.newInstance(buildEditReplyVo(), 0);
                }
            }, CreateAndEditReplyDialogFragment.TAG);
        }
    }

    /**
     * 长按内层回复
     * @param replyItem
     * @param position
     */
    @Override
    public void onLongItemClick(final ReplyReturnVo replyItem, final int position) {
        // A reply's edit/delete dialog opens only for the reply's author; type 1 marks a reply.
        if (String.valueOf(replyItem.getReplyUserInfo().getUserId()).contentEquals(UCManagerUtil.getUserId())) {
            ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<EditOrDeleteDialog>() {
                @Override
                public EditOrDeleteDialog build() {
                    return EditOrDeleteDialog.newInstance(buildEditReplyVo(replyItem), 1);
                }
            }, CreateAndEditReplyDialogFragment.TAG);
        }
    }

}
