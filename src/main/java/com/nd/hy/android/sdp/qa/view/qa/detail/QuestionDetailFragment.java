/*
 * Shows one question with its paged answer list in a pull-to-refresh RecyclerView, and lets the
 * user follow, edit, delete, answer, like, reply to and adopt answers. afterCreate builds the
 * header, footer and list in a fixed order and then starts two parallel server requests: one for
 * the question detail, which fills the header, and one for the first page of answers. The refresh
 * spinner stops only after both requests have reported success or failure. Scrolling fetches
 * further pages. Bus events and public methods patch the shared mDatas list in place, and follow
 * and delete changes are sent out as broadcasts.
 */
package com.nd.hy.android.sdp.qa.view.qa.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.image.viewer.ImageConfig;
import com.nd.hy.android.image.viewer.ImageViewerActivity;
import com.nd.hy.android.sdp.qa.R;
import com.nd.hy.android.sdp.qa.view.adapter.WithoutAddPicGridAdapter;
import com.nd.hy.android.sdp.qa.view.base.BaseFragment;
import com.nd.hy.android.sdp.qa.view.glide.GlideCircleTransform;
import com.nd.hy.android.sdp.qa.view.model.CreateAnswerReplyVo;
import com.nd.hy.android.sdp.qa.view.model.CreateQuestionVo;
import com.nd.hy.android.sdp.qa.view.model.CreateReplyVo;
import com.nd.hy.android.sdp.qa.view.model.EditReplyVo;
import com.nd.hy.android.sdp.qa.view.model.QuestionList;
import com.nd.hy.android.sdp.qa.view.model.QuestionReplyList;
import com.nd.hy.android.sdp.qa.view.model.UcUserInfo;
import com.nd.hy.android.sdp.qa.view.qa.CreatAnswerReplyDialogFragment;
import com.nd.hy.android.sdp.qa.view.qa.CreateAndEditQuestionDialogFragment;
import com.nd.hy.android.sdp.qa.view.qa.CreateAndEditReplyDialogFragment;
import com.nd.hy.android.sdp.qa.view.qa.ask.CreateAskQuestionActivity;
import com.nd.hy.android.sdp.qa.view.qa.edit.EditOrDeleteDialog;
import com.nd.hy.android.sdp.qa.view.qa.reply.AnswerReplyListActivity;
import com.nd.hy.android.sdp.qa.view.utils.DateUtil;
import com.nd.hy.android.sdp.qa.view.utils.ToastUtil;
import com.nd.hy.android.sdp.qa.view.utils.UCManagerUtil;
import com.nd.hy.android.sdp.qa.view.utils.ViewUtil;
import com.nd.hy.android.sdp.qa.view.widget.CommonConfirmDlg;
import com.nd.hy.android.sdp.qa.view.widget.FullyShowGridView;
import com.nd.hy.android.sdp.qa.view.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 *    问题详情fragment
 */
public class QuestionDetailFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        QuestionDetailIntermediary.OnItemClickListener{

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Supplies the answer rows and keeps its own reference to the data, so every change to mDatas
     * is followed by setDatas and then a notify on mAdapter.
     */
    private QuestionDetailIntermediary mIntermediary;
    /**
     * Wraps mIntermediary with one header and one footer, so adapter positions are answer indexes
     * shifted by the header count.
     */
    private RecyclerViewHeaderFooterAdapter mAdapter;

    /**
     * Attachment image paths shown in the header grid; getQuestionDetail clears and rebuilds this
     * list on every load.
     */
    private List<String> listImgs = new ArrayList<>();
    private FullyShowGridView fsgvImgs;
    private WithoutAddPicGridAdapter withoutAddPicGridAdapter;

    //answer footer
    private RelativeLayout rlFooter;
    private TextView tvFooter;
    private View footerView;
    private ProgressBar pbFooter;

    //answer header
    private View headerView;
    private TextView tvNickName;
    private TextView tvFollowCount;
    private TextView tvSource;
    private TextView tvDetail;
    private TextView tvQuestionTitle;
    private TextView tvAnswerCount;
    private TextView tvAskTime;
    private ImageView sdvAvatar;

    private TextView tvReplyQuestion;
    private ImageView ivBack;
    private ImageView iv_delete;
    private ImageView iv_edit;

    /**
     * Loaded answers, in server order, across all pages fetched since the last reset of pageIndex.
     */
    private List<QuestionReplyList.ReplyItem> mDatas = new ArrayList<>();
    /**
     * Set while a next-page request is in flight so the scroll listener does not start a second
     * one.
     */
    private boolean isLoadMore = false;
    /**
     * Total answer count reported by the server on the last successful page load; the scroll
     * listener and showNoMoreViewIfNeed compare mDatas.size() against it.
     */
    private int totalCount;
    /**
     * Page number for the next getAnswerList call: reset to 0 by a full reload and increased only
     * after a successful page, so a failed load-more asks for the same page again.
     */
    private int pageIndex = 0;
    private static final int PAGE_SIZE = 10;
    private static final int FIRST_INDEX = 0;

    private static final String TAG = QuestionDetailFragment.class.getSimpleName();

    /**
     * These two flags are cleared together by remoteDataFromService and set by each request's
     * success or error callback; whichever request finishes second turns off the refresh spinner.
     */
    private boolean isGetQuestionDetailComplete = false;
    private boolean isGetAnswerListComplete = false;

    /**
     * Carries the key under which newInstance stores the question, and is updated in place by
     * detail, follow and adopt responses.
     */
    @Restore("question_info")
    private QuestionList.QuestionItem questionInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_fragment_question_detail;
    }

    /**
     * get Instance
     */
    public static QuestionDetailFragment newInstance(QuestionList.QuestionItem questionInfo) {
        // The question object travels as a Serializable argument under "question_info", the same
        // key the questionInfo field is annotated with.
        QuestionDetailFragment fragment = new QuestionDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("question_info", questionInfo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * find views
     */
    private void findViews() {
        swipeRefreshLayout = getViewWithoutButterKnife(R.id.ele_qa_srl_question_detail);
        recyclerView = getViewWithoutButterKnife(R.id.ele_qa_rv_question_detail);
        tvReplyQuestion = getViewWithoutButterKnife(R.id.ele_qa_tv_reply_question);
        ivBack = getViewWithoutButterKnife(R.id.ele_qa_iv_cancel);
        iv_delete = getViewWithoutButterKnife(R.id.iv_delete);
        iv_edit = getViewWithoutButterKnife(R.id.iv_edit);
    }

    /**
     * The order matters: findViews supplies the edit and delete icons that initHeaderView toggles,
     * initHeaderView creates the grid that bindListener attaches to, and both the header and
     * footer views must exist before initRecyclerView adds them to the adapter.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        findViews();
        initHeaderView();
        initReplyBtn();
        initFooterView();
        initRecyclerView();
        bindListener();
        remoteDataFromService();
    }

    /**
     * Wires the pull-to-refresh, load-more scroll, reply, back, edit, delete and image-grid
     * listeners; fsgvImgs must already be created by initHeaderView.
     */
    private void bindListener() {
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                // Position of the last answer row counted with the header. With 10 answers and 1
                // header this gives 10, the footer sits at 11, and loading starts once position 10
                // or later is visible and fewer than totalCount answers are loaded.
                int itemCount = mAdapter.getIntermediaryItemCount() + mAdapter.getHeaderCount() - 1;
                // load more once the last item becomes visible while scrolling down
                if (dy > 0 && lastItemPosition >= itemCount && !isLoadMore && totalCount > mDatas.size()) {
                    loadMore();
                }
            }
        });
        tvReplyQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the answer editor for this question; a successful submit comes back as the
                // submit_reply_success event, which reloads everything.
                ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<CreateAndEditReplyDialogFragment>() {
                    @Override
                    public CreateAndEditReplyDialogFragment build() {
                        return CreateAndEditReplyDialogFragment.newInstance(buildReplyVo());
                    }
                }, CreateAndEditReplyDialogFragment.TAG);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity()!=null){
                    getActivity().onBackPressed();
                }
            }
        });
        // Both icons are handled by this fragment's onClick, which dispatches on the view id.
        iv_edit.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        // Tapping a thumbnail opens the full-screen viewer over all images currently in the grid
        // adapter.
        fsgvImgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startPreviewImgs(withoutAddPicGridAdapter.getDatas(), position);
            }
        });
    }

    /**
     * Packs the reply's ids and text with its list index; the index comes back in the
     * delete_reply_success event and is used to remove the row.
     */
    private EditReplyVo buildEditReplyVo(QuestionReplyList.ReplyItem item, int index){
        EditReplyVo editReplyVo = new EditReplyVo();
        editReplyVo.setReplyId(item.getReplyId());
        editReplyVo.setContent(item.getContent());
        editReplyVo.setQuestionId(item.getQuestionId());
        editReplyVo.setIndex(index);
        return editReplyVo;
    }

    /**
     * Only the question id is set; the dialog receives no existing content, so it starts a new
     * answer.
     */
    private CreateReplyVo buildReplyVo() {
        CreateReplyVo createReplyVo = new CreateReplyVo();
        createReplyVo.setQuestionId(questionInfo.getQuestionId());
        return createReplyVo;
    }

    /**
     * Deletes the question on the server and switches to the main thread before the success path
     * touches views and the activity; errors only show the throwable message.
     */
    private void delectQuestion(){
        bindLifecycle(getDataLayer().getQaService().deleteQuestion(questionInfo.getQuestionId())).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<String>() {
                    @Override
                    public void call(String response) {
                        delectSucessful();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.toast(AppContextUtil.getContext(),throwable.getMessage());
                    }
                });
    }

    /**
     * Reports the deleted question's id and list index so other screens can drop it, then closes
     * the hosting activity.
     */
    private void delectSucessful(){
        ToastUtil.toast(AppContextUtil.getContext(), AppContextUtil.getContext().getString(R.string.ele_qa_delete_reply_success));
        Intent intent = new Intent("com.broadcast.delete.question");
        intent.putExtra("question_id",questionInfo.getQuestionId());
        intent.putExtra("question_index",questionInfo.getIndex());
        // getActivity() is used without a null check, so this must run while the fragment is still
        // attached.
        getActivity().sendBroadcast(intent);
        getActivity().finish();
    }

    /**
     * true follows and false unfollows; onClick passes the opposite of the current follow state.
     */
    private void followAction(boolean isFollow){
        if(isFollow){
            requestFollowQuestion();
        }else{
            requestCancelFollowQuestion();
        }

    }

    /**
     * Any new answer triggers a full reload of both the detail and the first answer page rather
     * than a local insert.
     */
    @ReceiveEvents(name = "submit_reply_success")
    private void onCreateReplySuccess() {
        remoteDataFromService();
    }

    /**
     * Removes the row at the index stored in the EditReplyVo by buildEditReplyVo, so it relies on
     * mDatas not having been reordered or reloaded since the dialog opened.
     */
    @ReceiveEvents(name = "delete_reply_success")
    private void onDeleteReplySuccess(EditReplyVo editReplyVo) {
        mDatas.remove(editReplyVo.getIndex());
        mIntermediary.setDatas(mDatas);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Only a change from 0 to 1 matters here: onAnswerReplyClick opens the quick reply dialog
     * while reply_count is 0 and the reply list screen once it is not, so later replies need no
     * update.
     */
    @ReceiveEvents(name = "submit_answer_reply_success")
    private void onCreateReplySuccess(String replyId,int position) {
        // The index is range-checked because the list may have been reloaded since the reply
        // dialog opened.
        if(position >=0 && position < mDatas.size() && mDatas.get(position).getReply_count() == 0){
            mDatas.get(position).setReply_count(1);
            mIntermediary.setDatas(mDatas);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The answer button is shown only to a logged-in user who did not ask the question; otherwise
     * it keeps the visibility set in the layout.
     */
    private void initReplyBtn(){
        if(UCManagerUtil.isUserLogin() && !String.valueOf(questionInfo.getUid()).equals(UCManagerUtil.getUserId())){
            tvReplyQuestion.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates the header without a parent, since the RecyclerView adapter attaches it later, and
     * fills it from the questionInfo passed in before any server data arrives.
     */
    private void initHeaderView() {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.ele_qa_item_question_detail_header, null);
        sdvAvatar = (ImageView) headerView.findViewById(R.id.ele_qa_sdv_user_avatar);
        tvNickName = (TextView) headerView.findViewById(R.id.ele_qa_tv_user_name);
        tvSource = (TextView) headerView.findViewById(R.id.ele_qa_tv_question_source);
        tvDetail = (TextView) headerView.findViewById(R.id.ele_qa_tv_detail);
        tvAskTime = (TextView) headerView.findViewById(R.id.tv_adk_time);
        tvAnswerCount = (TextView) headerView.findViewById(R.id.tv_answer_count);
        tvFollowCount = (TextView) headerView.findViewById(R.id.tv_follow_count);
        tvQuestionTitle = (TextView) headerView.findViewById(R.id.ele_qa_tv_title);
        tvFollowCount.setOnClickListener(this);
        fsgvImgs = (FullyShowGridView) headerView.findViewById(R.id.fsgv_question_pics);
        // Splits the screen width, minus 30dp of padding, into three image columns; for a 1080px
        // screen where dpToPx returns 90, each column is (1080 - 90) / 3 = 330px.
        int columnWidth = (getActivity().getWindowManager().getDefaultDisplay().getWidth() -
                ViewUtil.dpToPx(getContext(), 30)) / 3;
        withoutAddPicGridAdapter = new WithoutAddPicGridAdapter(getContext(), listImgs, columnWidth);
        fsgvImgs.setAdapter(withoutAddPicGridAdapter);
        // The asker always gets the delete icon, but the edit icon only while the question has no
        // answers; getAnswerList hides it again once the server reports any.
        if(UCManagerUtil.getUserId().contentEquals(String.valueOf(questionInfo.getUid()))){
            iv_delete.setVisibility(View.VISIBLE);
            if(questionInfo.getReplyCount()<=0){
                iv_edit.setVisibility(View.VISIBLE);
            }
        }
        // Fills the header with the values already in questionInfo; getQuestionDetail refreshes
        // them once the server replies.
        updateHeaderView();
    }

    private void initFooterView() {
        // The footer serves both as a loading indicator and as the "no more data" line, switched
        // by showFooterLoading and showNoMoreView.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.ele_qa_include_footer_view, null);
        tvFooter = (TextView) footerView.findViewById(R.id.tv_foot_message);
        pbFooter = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
        rlFooter = (RelativeLayout) footerView.findViewById(R.id.footer_view);
    }

    /**
     * Hides the whole footer row; the progress bar and text inside it keep their last state until
     * shown again.
     */
    private void hideFooterLoading() {
        rlFooter.setVisibility(View.GONE);
    }

    /**
     * The intermediary gets the screen width and the initial adopt flag here; getQuestionDetail
     * and adoptAnswer update that flag later.
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(AppContextUtil.getContext());
        mIntermediary = new QuestionDetailIntermediary(getActivity(), mDatas,this, isShowAdopt());
        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        mIntermediary.setmScreenWidth(screenWidth);
        // The header must be added before the footer view and adapter are attached to the
        // RecyclerView so that position 0 is the question header.
        mAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, mIntermediary);
        mAdapter.addHeader(headerView);
        mAdapter.addFooter(footerView);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(layoutManager);
        swipeRefreshLayout.setColorSchemeResources(R.color.ele_qa_pull_to_refresh);
    }

    /**
     * Full reload: restarts paging at page 0, shows the spinner and clears both completion flags
     * before firing the two requests, so the spinner waits for both responses.
     */
    private void remoteDataFromService() {
        pageIndex = 0;
        swipeRefreshLayout.setRefreshing(true);
        isGetAnswerListComplete = false;
        isGetQuestionDetailComplete = false;
        getQuestionDetail();
        getAnswerList();
    }

    /**
     * Reloads the first answer page without touching the detail request or the completion flags;
     * used after adopting or un-adopting an answer.
     */
    private void getAnserListFromService(){
        pageIndex = 0;
        getAnswerList();
    }

    /**
     * Marks a load in progress and shows the footer spinner; getAnswerList then requests the
     * current pageIndex, which already points past the last loaded page.
     */
    private void loadMore() {
        isLoadMore = true;
        showFooterLoading();
        getAnswerList();
    }

    /**
     * Fetches one page of answers using the current pageIndex. On page 0 the list is replaced,
     * otherwise the page is appended, and the next page number is only advanced after success.
     */
    private void getAnswerList() {
        bindLifecycle(getDataLayer().getQaService().getReplyList(questionInfo.getQuestionId(), pageIndex, PAGE_SIZE)).subscribe(new Action1<QuestionReplyList>() {
            @Override
            public void call(QuestionReplyList replyList) {
                totalCount = replyList.getTotal();
                // The server total overrides the count shown from questionInfo, and any answer at
                // all makes the question no longer editable.
                if (totalCount > 0) {
                    iv_edit.setVisibility(View.GONE);
                    tvAnswerCount.setText(AppContextUtil.getContext().
                            getString(R.string.ele_qa_detail_answer_count, totalCount));
                } else {
                    tvAnswerCount.setText(AppContextUtil.getContext().
                            getString(R.string.ele_qa_no_answer_yet));
                }
                // Clearing only for page 0 means a pull-to-refresh replaces old rows, while a
                // load-more appends to them.
                if (pageIndex == FIRST_INDEX) {
                    mDatas.clear();
                    mIntermediary.setDatas(mDatas);
                }
                if (replyList.getReplyList() != null) {
                    mDatas.addAll(replyList.getReplyList());
                    mIntermediary.setDatas(mDatas);
                }
                mAdapter.notifyDataSetChanged();
                // Marks this half of the paired load done; the spinner stops here only if the
                // detail request has already finished.
                isGetAnswerListComplete = true;
                if (isGetQuestionDetailComplete) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                onRefreshComplete();
                // Advanced after the page is added, so with PAGE_SIZE 10 the next load-more asks
                // for page 1, then 2, and so on.
                pageIndex ++;
                showNoMoreViewIfNeed();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure pageIndex and mDatas are left unchanged, and the flags are still set
                // so a stuck spinner cannot result.
                showMessage(throwable.getMessage());
                onRefreshComplete();
                isGetAnswerListComplete = true;
                if (isGetQuestionDetailComplete) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Allows the next load-more and hides the footer; showNoMoreViewIfNeed may show it again right
     * after.
     */
    private void onRefreshComplete() {
        isLoadMore = false;
        hideFooterLoading();
    }

    /**
     * Wraps each path as a viewer image in grid order and opens the viewer non-deletable and
     * width-fitted.
     */
    private void startPreviewImgs(List<String> datas,int position){
        List<ImageConfig.Image> images = new ArrayList<>();
        for (String imgPath : datas) {
            ImageConfig.Image image = new ImageConfig.Image(imgPath);
            images.add(image);
        }
        // The viewer receives the tapped position plus one, so tapping the first thumbnail
        // (position 0) passes 1.
        ImageConfig config = new ImageConfig.Builder()
                .addImages(images)
                .setCurrentIndex(position+1)
                .setDeletable(false)
                .setFitWidth(true)
                .build();
        ImageViewerActivity.launch(QuestionDetailFragment.this, config);
    }

    /**
     * Avatar and name are set only when the question carries user info; every other field is
     * written on each call, and the answer count falls back to the "no answer yet" text when the
     * count is 0 or less.
     */
    private void updateHeaderView() {
        UcUserInfo userInfo = questionInfo.getUserInfo();
        if (userInfo != null) {
            tvNickName.setText(userInfo.getUcName());
            Glide.with(getActivity())
                    .load(FixedEbpUrl.from(userInfo.getIcon()))
                    .placeholder(R.drawable.ele_qa_default_user_avatar)
                    .transform(new GlideCircleTransform(getActivity()))
                    .into(sdvAvatar);
        }
        tvAskTime.setText(DateUtil.transferDate(questionInfo.getCreateTime()));
        tvSource.setText(questionInfo.getFrom());
        tvDetail.setText(questionInfo.getContent());
        if (questionInfo.getReplyCount() > 0) {
            tvAnswerCount.setText(AppContextUtil.getContext().
                    getString(R.string.ele_qa_detail_answer_count, questionInfo.getReplyCount()));
        } else {
            tvAnswerCount.setText(AppContextUtil.getContext().
                    getString(R.string.ele_qa_no_answer_yet));
        }
        tvQuestionTitle.setText(questionInfo.getTitle());
        updateFollowCountView();
    }

    /**
     * Refreshes the follow count and its selected state, then broadcasts the question's id, index
     * and follow state. It runs on every header update, so a single detail load sends this
     * broadcast twice.
     */
    private void updateFollowCountView(){
        tvFollowCount.setText(String.valueOf(questionInfo.getFollow_count()));
        tvFollowCount.setSelected(questionInfo.is_current_user_follow());
        Intent intent = new Intent("com.broadcast.follow.question");
        intent.putExtra("question_id",questionInfo.getQuestionId());
        intent.putExtra("question_index",questionInfo.getIndex());
        intent.putExtra("isCurrentUserFollow",questionInfo.is_current_user_follow());
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onRefresh() {
        remoteDataFromService();
    }

    /**
     * Shared by the follow count, delete and edit views; the edit branch opens the ask screen in
     * edit mode, prefilled with the current title and content.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_follow_count){
            followAction(!questionInfo.is_current_user_follow());
        }else if(v.getId()==R.id.iv_delete){
            showDelectDialog();
        }else if(v.getId() == R.id.iv_edit){
            CreateQuestionVo createQuestionVo = new CreateQuestionVo(questionInfo.getTitle(),questionInfo.getContent(),questionInfo.getQuestionId());
            CreateAskQuestionActivity.launch(getContext(), createQuestionVo,true);
        }
    }

    /**
     * Applies like and reply-count changes made on another screen. The reply id must match the row
     * at the given index, so a stale index after a reload is ignored.
     */
    public void changeReplyData(QuestionReplyList.ReplyItem replyItem){
        int replyIndex = replyItem.getIndex();
        String reply_id = replyItem.getReplyId();
        if(replyIndex >= 0 && replyIndex < mDatas.size() &&
                mDatas.get(replyIndex).getReplyId().equals(reply_id)){
            mDatas.get(replyIndex).setIs_current_user_like(replyItem.is_current_user_like());
            mDatas.get(replyIndex).setLike_count(replyItem.getLike_count());
            mDatas.get(replyIndex).setReply_count(replyItem.getReply_count());
            mIntermediary.setDatas(mDatas);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes the row only when the index is in range and the row at that index still has the same
     * reply id; otherwise nothing changes.
     */
    public void delectReplyData(QuestionReplyList.ReplyItem replyItem){
        int replyIndex = replyItem.getIndex();
        String reply_id = replyItem.getReplyId();
        if(replyIndex >= 0 && replyIndex < mDatas.size() &&
                mDatas.get(replyIndex).getReplyId().contentEquals(reply_id)){
            mDatas.remove(replyIndex);
            mIntermediary.setDatas(mDatas);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The follow flag and count change only after the server accepts the request, and the count
     * moves up by one locally rather than being re-read.
     */
    private void requestFollowQuestion() {
        bindLifecycle(getDataLayer().getQaService().followQuestion(questionInfo.getQuestionId())).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                questionInfo.setIs_current_user_follow(true);
                questionInfo.setFollow_count(questionInfo.getFollow_count()+1);
                updateFollowCountView();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showMessage(throwable.getMessage());
            }
        });
    }

    /**
     * Mirrors requestFollowQuestion: after success the count drops by one and
     * updateFollowCountView sends the new state out as a broadcast.
     */
    private void requestCancelFollowQuestion() {
        bindLifecycle(getDataLayer().getQaService().cancleFollowQuestion(questionInfo.getQuestionId())).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                questionInfo.setIs_current_user_follow(false);
                questionInfo.setFollow_count(questionInfo.getFollow_count()-1);
                updateFollowCountView();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showMessage(throwable.getMessage());
            }
        });
    }

    /**
     * Refreshes the question from the server. It copies only the accepted answer id, reply count,
     * follow count, title, create time and content into questionInfo, then redraws the header,
     * images and adopt state.
     */
    private void getQuestionDetail() {
        bindLifecycle(getDataLayer().getQaService().getQuestion(questionInfo.getQuestionId())).subscribe(new Action1<QuestionList.QuestionItem>() {
            @Override
            public void call(QuestionList.QuestionItem item) {
                questionInfo.setAcceptedAnswerId(item.getAcceptedAnswerId());
                questionInfo.setReplyCount(item.getReplyCount());
                questionInfo.setFollow_count(item.getFollow_count());
                questionInfo.setTitle(item.getTitle());
                questionInfo.setCreateTime(item.getCreateTime());
                questionInfo.setContent(item.getContent());
                updateHeaderView();
                updateFollowCountView();
                // Cleared before refilling so repeated loads do not duplicate thumbnails; a
                // question without attachments leaves the grid empty.
                listImgs.clear();
                if(item!=null && item.getAttachImageUrls()!= null && item.getAttachImageUrls().size()>0){
                    int imgSize = item.getAttachImageUrls().size();
                    for(int i=0;i<imgSize;i++){
                        listImgs.add(item.getAttachImageUrls().get(i).getResourcePath());
                    }
                }
                withoutAddPicGridAdapter.setDatas(listImgs);
                withoutAddPicGridAdapter.notifyDataSetChanged();
                // Recomputed from the new accepted answer id so rows show or hide the adopt
                // control and owner-only actions to match the server state.
                mIntermediary.setShowAccepted(isShowAdopt());
                mIntermediary.setSelfQuestion(isSelfQuesiont());
                mAdapter.notifyDataSetChanged();
                isGetQuestionDetailComplete = true;
                if(isGetAnswerListComplete){
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showMessage(throwable.getMessage());
                isGetQuestionDetailComplete = true;
                if(isGetAnswerListComplete){
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Shows the end marker only once at least one answer exists and all are loaded; for a total of
     * 23, this happens after three pages of 10, 10 and 3.
     */
    private void showNoMoreViewIfNeed() {
        if (mDatas.size() >= totalCount && !mDatas.isEmpty()) {
            showNoMoreView();
        }
    }

    /**
     * Reuses the footer row with the spinner hidden and the "no more data" text shown.
     */
    private void showNoMoreView() {
        rlFooter.setVisibility(View.VISIBLE);
        pbFooter.setVisibility(View.GONE);
        tvFooter.setText(R.string.ele_qa_no_more_data);
    }

    /**
     * Shows the footer row with the spinner and loading text while a next page is being fetched.
     */
    private void showFooterLoading() {
        rlFooter.setVisibility(View.VISIBLE);
        tvFooter.setText(R.string.ele_qa_loading);
        pbFooter.setVisibility(View.VISIBLE);
    }

    /**
     * When no answers are loaded, the question detail is requested again on each resume; the
     * answer list is not.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mDatas == null || mDatas.size() == 0) {
            getQuestionDetail();
        }
    }

    /**
     * Compares the logged-in user id with the asker's uid converted to a string.
     */
    private boolean isSelfQuesiont(){
        return UCManagerUtil.getUserId().equals(String.valueOf(questionInfo.getUid()));
    }

    /**
     * True only while no answer is accepted and the current user asked the question, which decides
     * whether adopt controls are offered.
     */
    private boolean isShowAdopt() {
        return (TextUtils.isEmpty(questionInfo.getAcceptedAnswerId()) && UCManagerUtil.getUserId().
                equals(String.valueOf(questionInfo.getUid())));
    }

    /**
     * A long press opens the edit/delete menu only for the current user's own answers that have
     * not been accepted; any other long press does nothing.
     */
    @Override
    public void onLongItemClick(final QuestionReplyList.ReplyItem replyItem,final int position) {
        if(String.valueOf(replyItem.getUid()).contentEquals(UCManagerUtil.getUserId())
                && replyItem.isAnswerAccepted() == false){
            ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<EditOrDeleteDialog>() {
                @Override
                public EditOrDeleteDialog build() {
                    return EditOrDeleteDialog.newInstance(buildEditReplyVo(replyItem, position), 0);
                }
            }, CreateAndEditReplyDialogFragment.TAG);
        }
    }

    /**
     * The right button deletes the question and the left button only closes the dialog; nothing is
     * wired to the single-button callback.
     */
    private CommonConfirmDlg getDelectConfirmDlg(final QuestionList.QuestionItem questionInfo){
        final CommonConfirmDlg confirmDlg = new CommonConfirmDlg();
        confirmDlg.setTitle(R.string.ele_qa_dialog_question_delect_title);
        confirmDlg.setContent(R.string.ele_qa_dialog_question_delect_content);
        confirmDlg.setOnBtnClickListener(new CommonConfirmDlg.OnBtnClickListener() {
            @Override
            public void OnLeftClickListener() {
                confirmDlg.dismiss();
            }

            @Override
            public void OnRightClickListener() {
                delectQuestion();
                confirmDlg.dismiss();
            }

            @Override
            public void OnSingleClickListener() {

            }
        });
        return confirmDlg;
    }

    /**
     * The builder creates the confirm dialog only when it is actually shown, reading the current
     * questionInfo at that moment.
     */
    private void showDelectDialog(){
        ViewUtil.IDialogBuilder dialogBuilder = new ViewUtil.IDialogBuilder<CommonConfirmDlg>() {
            @Override
            public CommonConfirmDlg build() {
                return getDelectConfirmDlg(questionInfo);
            }
        };
        ViewUtil.safeShowDialogFragment(getFragmentManager(), dialogBuilder, CommonConfirmDlg.TAG);
    }

    /**
     * Toggles acceptance of an answer. The spinner check ignores taps while any refresh or adopt
     * request is running, and the spinner it starts is stopped by the following list reload or by
     * the error path.
     */
    @Override
    public void adoptAnswer(final QuestionReplyList.ReplyItem questionItem) {
        if(!swipeRefreshLayout.isRefreshing()){
            swipeRefreshLayout.setRefreshing(true);
            // An answer with getAccepted() == 1 is sent false, which un-adopts it; any other value
            // is sent true.
            bindLifecycle(getDataLayer().getQaWebService().adopteAnswer(questionItem.getReplyId(), (questionItem.getAccepted() == 1) ? false:true)).subscribe(new Action1<QuestionReplyList.ReplyItem>() {
                @Override
                public void call(QuestionReplyList.ReplyItem stringBaseResultEntity) {
                    if(questionItem.getAccepted() == 1){
                        questionInfo.setAcceptedAnswerId("");
                    }else{
                        questionInfo.setAcceptedAnswerId(questionItem.getReplyId());
                    }
                    mIntermediary.setShowAccepted(isShowAdopt());
                    // Reloads the first page so every row shows the new accepted state, instead of
                    // patching single rows locally.
                    getAnserListFromService();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    showMessage(throwable.getMessage());
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    /**
     * Stores the row position on the item so the reply screen or dialog can report it back, as in
     * the submit_answer_reply_success event.
     */
    @Override
    public void onAnswerReplyClick(QuestionReplyList.ReplyItem item, int position) {
        item.setIndex(position);
        if(item.getReply_count()==0){
            showAnswerReplyDialog(item);
        }else{
            AnswerReplyListActivity.launch(getActivity(),item);
        }

    }

    /**
     * The old like state is captured before the request. On success it is inverted, the server's
     * like count replaces the local one, and the row at the given position is replaced; on failure
     * nothing changes.
     */
    @Override
    public void onLikeAnswerClick(final QuestionReplyList.ReplyItem replyItem,final int position) {
        final boolean like = replyItem.is_current_user_like();
        bindLifecycle(getDataLayer().getQaService().answerLikeAction(replyItem.getReplyId(),!like)).subscribe(new Action1<QuestionReplyList.ReplyItem>() {
            @Override
            public void call(QuestionReplyList.ReplyItem replyItem1) {
                replyItem.setIs_current_user_like(!like);
                replyItem.setLike_count(replyItem1.getLike_count());
                mDatas.set(position,replyItem);
                mIntermediary.setDatas(mDatas);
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
     * The dialog gets the answer id and stored index, plus a title naming the answer's author, so
     * the answer's user info must not be null here.
     */
    private void showAnswerReplyDialog(final QuestionReplyList.ReplyItem replyItem){
        ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<CreatAnswerReplyDialogFragment>() {
            @Override
            public CreatAnswerReplyDialogFragment build() {
                CreatAnswerReplyDialogFragment creatAnswerReplyDialogFragment = CreatAnswerReplyDialogFragment.newInstance(
                        new CreateAnswerReplyVo(replyItem.getReplyId(),replyItem.getIndex()),
                        getString(R.string.ele_qa_reply_answer_for,replyItem.getUserInfo().getUcName()));
                return creatAnswerReplyDialogFragment;
            }
        }, CreateAndEditQuestionDialogFragment.TAG);
    }
}
