/*
 * Shows an answer-card summary for a Paper as a full-screen dialog: right, wrong and unanswered
 * counts, an animated accuracy ring, a grid of question cards and a button to redo wrong
 * questions. If the paper has not loaded every question yet, a loading view shows and a local
 * broadcast receiver waits for the load result before the content is built. Content is built in a
 * fixed order: the listeners are set first (this attaches the ring's progress callback), then the
 * grid adapter, then the statistics, which start the ring animation. Card taps in the grid come
 * back to this fragment's onClick, because the adapter receives the fragment as its listener.
 */
package com.nd.hy.android.elearning.view.exercise;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.base.BaseDialogFragment;
import com.nd.hy.android.elearning.view.exercise.widget.RingSeekBar;
import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.base.ReceiverAction;
import com.nd.up91.module.exercise.data.NotifyStatus;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.UserAnswerResult;
import com.nd.up91.module.exercise.view.widget.LoadingView;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

public class EleExerciseCheckCardDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    TextView        closeButton;
    TextView        titleView;
    RelativeLayout  cardHeader;
    RingSeekBar     accuracyRing;
    TextView        accuracyText;
    TextView        rightCountText;
    TextView        errorCountText;
    TextView        undoCountText;
    RelativeLayout  resultContent;
    Button          commitButton;
    FrameLayout     commitContainer;
    StickyGridHeadersGridView cardGrid;
    LoadingView loadingView;
    /**
     * Read under the same "BkeyPaper" key that newInstance writes into the arguments. Every
     * display path reads this paper.
     */
    @Restore("BkeyPaper")
    private Paper mCurrentPaper;

    private EleExerciseCardListAdapter cardAdapter;
    /**
     * Assigned only when the receiver is registered, so a non-null value means onDestroy has a
     * registration to undo.
     */
    private LocalBroadcastManager broadcastManager;

    public static EleExerciseCheckCardDialogFragment newInstance(Paper paper) {
        EleExerciseCheckCardDialogFragment instance = new EleExerciseCheckCardDialogFragment();
        final Bundle bundle = new Bundle();
        bundle.putSerializable("BkeyPaper", paper);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Transparent_full_screen);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_include_exercise_check_paper_card;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Views must be looked up before the close listener is set and before initView touches any
        // of them.
        bindViews();
        closeButton.setOnClickListener(this);
        initView();
    }

    private void bindViews(){
        closeButton = (TextView) findViewCall(R.id.tv_quiz_sheet_close);
        titleView = (TextView) findViewCall(R.id.tv_quiz_sheet_top);
        cardHeader = (RelativeLayout) findViewCall(R.id.rl_card_header);
        accuracyRing = (RingSeekBar) findViewCall(R.id.img_bg_accuracy);
        accuracyText = (TextView) findViewCall(R.id.tv_accuracy);
        rightCountText = (TextView) findViewCall(R.id.tv_statistics_right);
        errorCountText = (TextView) findViewCall(R.id.tv_statistics_error);
        undoCountText = (TextView) findViewCall(R.id.tv_statistics_undo);
        resultContent = (RelativeLayout) findViewCall(R.id.rl_result_content);
        commitButton = (Button) findViewCall(R.id.btn_paper_commit);
        commitContainer = (FrameLayout) findViewCall(R.id.vg_paper_commit_container);
        cardGrid = (StickyGridHeadersGridView) findViewCall(R.id.gv_card_list);
        loadingView = (LoadingView) findViewCall(R.id.answer_card_loading);
    }

    public void initView() {
        // With every question already loaded, the content is built at once. Otherwise the commit
        // area stays hidden until the broadcast reports success.
        if (mCurrentPaper.isGetAllQuestion()) {
            showContent();
            loadingView.setVisibility(View.GONE);
        } else {
            registerQuestionReceiver();
            loadingView.setVisibility(View.VISIBLE);
            commitContainer.setVisibility(View.GONE);
        }
    }

    private void showContent() {
        commitContainer.setVisibility(View.VISIBLE);
        initListener();
        initData();
        updateStatistics();
    }

    private void registerQuestionReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // Only the all-questions-loaded action is listened for. Its boolean extra tells success
        // from failure.
        broadcastManager.registerReceiver(questionLoadReceiver, new IntentFilter(ReceiverAction.ACTION_EXERCISE_GET_All_QUESTION_SUCCESS));
    }

    BroadcastReceiver questionLoadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == ReceiverAction.ACTION_EXERCISE_GET_All_QUESTION_SUCCESS) {
                // On failure the loading view stays visible with an error text, and the receiver
                // stays registered until onDestroy.
                if (intent.getBooleanExtra("getAllQuestionIsSuccess", false)) {
                    loadingView.setVisibility(View.GONE);
                    showContent();
                } else {
                    loadingView.setText(getActivity().getResources().getString(R.string.answer_card_loading_fail));
                }
            }
        }
    };

    /**
     * Counts come from the answer result. For example, total 20, done 15 and right 12 show 12
     * right, 15 - 12 = 3 wrong and 20 - 15 = 5 unanswered.
     */
    private void updateStatistics() {
        if (mCurrentPaper != null) {
            final UserAnswerResult result = mCurrentPaper.getUserAnswerResult();
            rightCountText.setText(String.valueOf(result.getRightCnt()));
            errorCountText.setText(String.valueOf(result.getDoneCnt() - result.getRightCnt()));
            undoCountText.setText(String.valueOf(result.getTotalCnt() - result.getDoneCnt()));

            setAccuracyText(result.getRate());

            // The ring animation is started 10 ms later on the current thread's looper, not
            // inline. The check skips it when the ring field is null by the time it runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (accuracyRing != null) {
                        accuracyRing.setMaxProgress(result.getRate());
                        accuracyRing.autoToMaxProgress();
                    }
                }
            }, 10);

        }
    }

    /**
     * Skipped when the fragment is not attached, since getResources needs a host. For example, a
     * rate of 85 gives "85%", with the two digits enlarged and the percent sign left at normal
     * size.
     */
    private void setAccuracyText(int rate) {
        if (isAdded()) {
            String progressStr = String.valueOf(rate);
            SpannableString span = new SpannableString(String.format("%d%%", rate));
            span.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.very_very_large)), 0, progressStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            accuracyText.setText(span);
        }
    }

    public void initListener() {
        final UserAnswerResult result = mCurrentPaper.getUserAnswerResult();
        // Redoing is possible only after at least one question is answered. Otherwise the button
        // is disabled and gets no listener.
        if (result != null && result.getDoneCnt() > 0) {
            commitButton.setEnabled(true);
            commitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If every question is right, there is nothing to redo, so only a toast is
                    // shown.
                    if (result != null && result.getRightCnt() == result.getTotalCnt()) {
                        ToastUtil.toast(R.string.exercise_no_error_question);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("BkeyPaper", mCurrentPaper);
                        // The paper is packed before the dialog closes. The exercise is then
                        // exited and the manager is told to start the wrong-question exercise with
                        // that paper.
                        EleExerciseCheckCardDialogFragment.this.dismiss();
                        ExerciseManager.INSTANCE.exitExercisePaper(getActivity());
                        ExerciseManager.INSTANCE.notifyPaperState(NotifyStatus.RE_WRONG_EXERCISE, bundle);
                        UmengAnalyticsUtils.eventExceRedo(getActivity());
                    }
                }
            });
        } else {
            commitButton.setEnabled(false);
        }

        // The text starts at 0%. Each progress step of the ring animation, started later in
        // updateStatistics, rewrites it, so the number counts up with the ring.
        setAccuracyText(0);
        accuracyRing.setOnSeekChangeListener(new RingSeekBar.OnSeekChangeListener() {
            @Override
            public void onProgressChange(RingSeekBar view, int newProgress) {
                setAccuracyText(newProgress);
            }
        });
    }

    public void initData() {
        cardAdapter = new EleExerciseCardListAdapter(getActivity(), mCurrentPaper, this);
        cardGrid.setAdapter(cardAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_card_item) {
            // A card's tag holds its question position as an Integer. The manager jumps to that
            // position, and the card is closed.
            ExerciseManager.INSTANCE.setPaperPosition(getActivity(), (Integer) v.getTag());
            dismiss();
        } else if (id == R.id.tv_quiz_sheet_close) {
            dismiss();
        }
    }

    @Override
    protected int getAnimStyle() {
        return R.style.DialogAnimFromBottom;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if initView registered the receiver.
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(questionLoadReceiver);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }
}
