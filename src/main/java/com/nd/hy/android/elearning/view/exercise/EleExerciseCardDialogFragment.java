/*
 * Shows a paper's answer card as a full-screen dialog. The paper is passed in through the fragment
 * arguments. If the paper already holds all its questions, the card grid and commit bar are shown
 * at once. Otherwise a loading view is shown and a local broadcast receiver waits for the
 * all-questions result, then shows the content or a failure message. Tapping a card cell jumps the
 * exercise to that question and closes the dialog. The commit button is enabled only after at
 * least one question has been answered.
 */
package com.nd.hy.android.elearning.view.exercise;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.base.BaseDialogFragment;
import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.base.ReceiverAction;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.UserAnswerResult;
import com.nd.up91.module.exercise.view.widget.LoadingView;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

public class EleExerciseCardDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    TextView closeView;
    TextView dividerView;
    RelativeLayout headerLeftLayout;
    StickyGridHeadersGridView cardGridView;
    Button commitButton;
    FrameLayout commitContainer;
    LoadingView loadingView;

    /**
     * The restore key is the same key that newInstance stores the paper under.
     */
    @Restore("BkeyPaper")
    private Paper mCurrentPaper;
    private EleExerciseCardListAdapter adapter;
    private LocalBroadcastManager broadcastManager;

    public static EleExerciseCardDialogFragment newInstance(Paper mCurrentPaper) {
        EleExerciseCardDialogFragment fragment = new EleExerciseCardDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("BkeyPaper", mCurrentPaper);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Transparent_full_screen);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_include_exercise_paper_card;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The views must be bound before the listener is set and before initView, which uses them.
        bindViews();
        closeView.setOnClickListener(this);

        initView();
    }

    private void bindViews() {
        closeView = (TextView) findViewCall(R.id.ib_header_left);
        dividerView = (TextView) findViewCall(R.id.divider_left);
        headerLeftLayout = (RelativeLayout) findViewCall(R.id.ll_header_left);
        cardGridView = (StickyGridHeadersGridView) findViewCall(R.id.gv_card_list);
        commitButton = (Button) findViewCall(R.id.btn_paper_commit);
        commitContainer = (FrameLayout) findViewCall(R.id.vg_paper_commit_container);
        loadingView = (LoadingView) findViewCall(R.id.answer_card_loading);
    }

    public void initView() {
        if (mCurrentPaper.isGetAllQuestion()) {
            showContent();
            loadingView.setVisibility(View.GONE);
        } else {
            // The receiver is registered only on this path. Otherwise broadcastManager stays null,
            // and onDestroy checks for that.
            registerReceiver();
            loadingView.setVisibility(View.VISIBLE);
            commitContainer.setVisibility(View.GONE);
        }
    }

    private void showContent() {
        commitContainer.setVisibility(View.VISIBLE);
        initListener();
        initData();
    }

    private void registerReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        broadcastManager.registerReceiver(receiver, new IntentFilter(ReceiverAction.ACTION_EXERCISE_GET_All_QUESTION_SUCCESS));
    }

    public void initListener() {
        UserAnswerResult answerResult = mCurrentPaper.getUserAnswerResult();
        // Commit is enabled only when the done count is above zero. A click closes this dialog
        // first, then asks ExerciseManager to show the commit dialog and logs an analytics event.
        if (answerResult != null && answerResult.getDoneCnt() > 0) {
            commitButton.setEnabled(true);
            commitButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    EleExerciseCardDialogFragment.this.dismiss();
                    ExerciseManager.INSTANCE.showCommitExerciseDialog(getActivity());

                    UmengAnalyticsUtils.eventExceCardSub(getActivity());
                }
            });
        } else {
            commitButton.setEnabled(false);
        }
    }

    public void initData() {
        // The fragment passes itself as the click listener, so taps on grid cells arrive in
        // onClick below.
        adapter = new EleExerciseCardListAdapter(getActivity(), mCurrentPaper, this);
        cardGridView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_card_item) {
            // The adapter tags each cell with its 0-based grid position, and that position is used
            // as the question index to jump to.
            int idx = (Integer) v.getTag();
            ExerciseManager.INSTANCE.setPaperPosition(getActivity(), idx);
            this.dismiss();
        } else if (viewId == R.id.ib_header_left) {
            this.dismiss();
        }

    }

    @Override
    protected int getAnimStyle() {
        return R.style.DialogAnimFromBottom;
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == ReceiverAction.ACTION_EXERCISE_GET_All_QUESTION_SUCCESS) {
                // On success, the loading view is hidden and the grid and commit bar are built. On
                // failure, the loading view stays and shows the failure text, and the commit bar
                // stays hidden.
                boolean isSuccess = intent.getBooleanExtra("getAllQuestionIsSuccess", false);
                if (isSuccess) {
                    loadingView.setVisibility(View.GONE);
                    showContent();
                } else {
                    loadingView.setText(getActivity().getResources().getString(R.string.answer_card_loading_fail));
                }
            }
        }

    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if the loading path registered the receiver.
        if (broadcastManager != null)
            broadcastManager.unregisterReceiver(receiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }
}
