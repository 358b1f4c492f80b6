/*
 * Shows the score screen after a paper is finished. It restores the paper and exercise info from
 * its arguments, saves each user answer to the local database, fills in the right, wrong and
 * undone counts, animates an accuracy ring, and offers redo-wrong, start, check and back actions.
 * afterCreate sets the order: views are bound first, and then, only when a paper was restored, it
 * sets the title, starts the database save, attaches the listeners, chooses the button and fills
 * in the statistics. Each action dismisses the dialog and finishes the host activity. The ring's
 * progress callback keeps the percentage text in step with the animation.
 */
package com.nd.hy.android.elearning.view.exercise;

import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.exercise.EleEduUserAnswer;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseInfo;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.base.BaseDialogFragment;
import com.nd.hy.android.elearning.view.exercise.widget.RingSeekBar;
import com.nd.hy.android.hermes.frame.loader.ModelDao;
import com.nd.hy.android.hermes.frame.loader.util.SelectionUtil;
import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.ExerciseScene;
import com.nd.up91.module.exercise.data.NotifyStatus;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.data.UserAnswerResult;

import java.util.ArrayList;
import java.util.List;

public class EleExerciseScoreDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    ImageButton headerLeftButton;
    View dividerLeft;
    TextView headerTitle;
    RelativeLayout quizCtrlGroup;
    RingSeekBar accuracyRing;
    TextView accuracyText;
    TextView rightCountText;
    TextView errorCountText;
    TextView undoCountText;
    RelativeLayout resultContent;
    Button redoWrongButton;
    Button startButton;
    Button checkButton;
    /**
     * Filled from the argument keys written by newInstance; the key strings in both places must
     * match.
     */
    @Restore("BkeyPaper")
    private Paper mCurrentPaper;
    @Restore("bkey_exerciseinfo")
    private EleExerciseInfo mExerciseInfo;
    LinearLayout buttonLayout;
    LinearLayout statisticsContainer;
    private ExerciseScene exerciseScene;

    public static EleExerciseScoreDialogFragment newInstance(Paper mCurrentPaper, EleExerciseInfo exerciseInfo) {
        EleExerciseScoreDialogFragment fragment = new EleExerciseScoreDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("BkeyPaper", mCurrentPaper);
        args.putSerializable("bkey_exerciseinfo", exerciseInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen transparent style so the score layout covers the activity.
        setStyle(STYLE_NORMAL, R.style.Transparent_full_screen);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_include_exericse_paper_score;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        bindViews();
        // Touches outside do not close the dialog; it leaves only through its buttons.
        getDialog().setCanceledOnTouchOutside(false);
        exerciseScene = ExerciseManager.INSTANCE.getExerciseScene();

        // The exercise scene, when present, is bound to the host activity before any button can
        // start or check an exercise.
        if (exerciseScene != null && getActivity() != null) {
            exerciseScene.initFragmentActivity(getActivity());
        }

        // All setup below reads mCurrentPaper, so it is skipped when no paper was restored;
        // bindViews runs before this check every time.
        if (checkPaperValid(savedInstanceState)) {
            initView();
            // The save is started as a SafeAsyncTask and is not waited for before the screen is
            // filled.
            saveUserAnswersToDb();
            initListener();
            showScoreEnterExerciseBtn();
            showResultStatistics();
        }
    }

    private void bindViews() {
        headerLeftButton = findViewCall(R.id.btn_header_left);
        dividerLeft = findViewCall(R.id.divider_left);
        headerTitle = findViewCall(R.id.tv_header_title);
        quizCtrlGroup = findViewCall(R.id.rg_quiz_ctrl_group);
        accuracyRing = findViewCall(R.id.img_bg_accuracy);
        accuracyText = findViewCall(R.id.tv_accuracy);
        rightCountText = findViewCall(R.id.tv_statistics_right);
        errorCountText = findViewCall(R.id.tv_statistics_error);
        undoCountText = findViewCall(R.id.tv_statistics_undo);
        resultContent = findViewCall(R.id.rl_result_content);
        redoWrongButton = findViewCall(R.id.btn_exercise_redowrong);
        startButton = findViewCall(R.id.btn_exercise_start);
        checkButton = findViewCall(R.id.btn_exercise_check);
        buttonLayout = findViewCall(R.id.ll_button);
        statisticsContainer = findViewCall(R.id.vg_statistics_container);
    }

    /**
     * Copies each UserAnswer of the paper into an EleEduUserAnswer, adds the user id, course, unit
     * and exercise type, and updates the row selected by userId, courseId, unitId, type and mQid.
     */
    private void saveUserAnswersToDb() {
        new SafeAsyncTask() {

            @Override
            public Object call() throws Exception {
                return saveAnswers();
            }

            public Void saveAnswers() throws Exception {
                List<UserAnswer> listUserAnswer = mCurrentPaper.getUserAnswers();
                List<EleEduUserAnswer> listEleEduUserAnswer = new ArrayList<>();
                for (UserAnswer userAnswer : listUserAnswer) {
                    final EleEduUserAnswer eleEduUserAnswer = new EleEduUserAnswer();
                    eleEduUserAnswer.setmAnswer(userAnswer.getAnswer());
                    eleEduUserAnswer.setmQid(userAnswer.getQid());
                    eleEduUserAnswer.setmCompletionAnswer(userAnswer.getCompletionAnswer());
                    eleEduUserAnswer.setmType(userAnswer.getType());
                    // getUserId yields a String here, as its use in the selection arguments shows,
                    // so it is parsed to a long; a non-numeric id throws NumberFormatException,
                    // which ends the task and goes to onException.
                    eleEduUserAnswer.setUserId(Long.valueOf(BaseEleDataManager.getUserId()));
                    eleEduUserAnswer.setCourseId(mExerciseInfo.getCourseId());
                    eleEduUserAnswer.setType(mExerciseInfo.getType());
                    eleEduUserAnswer.setUnitId(mExerciseInfo.getUnitResourceId());
                    // The result column stores 1 for a right answer and 2 for any other.
                    eleEduUserAnswer.setmResult(userAnswer.isRight() ? 1 : 2);
                    eleEduUserAnswer.setmChecks(userAnswer.getChecks());
                    eleEduUserAnswer.setmScore(userAnswer.getScore());
                    eleEduUserAnswer.setmRemark(userAnswer.isRemark());
                    Class<EleEduUserAnswer> modelClass = EleEduUserAnswer.class;
                    // These five columns pick out one stored answer; the selection arguments below
                    // must list their values in the same order.
                    String selection = SelectionUtil.getSelectionByColumns("userId", "courseId", "unitId", "type", "mQid");
                    String[] selectionArgs = {BaseEleDataManager.getUserId(), mExerciseInfo.getCourseId(), mExerciseInfo.getUnitResourceId(),
                            String.valueOf(mExerciseInfo.getType()), String.valueOf(eleEduUserAnswer.getmQid())};
                    ModelDao<EleEduUserAnswer> dao = new ModelDao<>(modelClass, selection, selectionArgs);
                    dao.update(eleEduUserAnswer);
                }

                return null;
            }

            @Override
            protected void onException(final Exception e) throws RuntimeException {
                super.onException(e);
            }
        }.execute();
    }

    /**
     * A missing paper shows an error message and finishes the host activity; the return value
     * gates the rest of afterCreate.
     */
    private boolean checkPaperValid(Bundle savedInstanceState) {
        if (mCurrentPaper == null) {
            showSnackBar(getString(R.string.exercise_init_invalid));
            if (getActivity() != null) {
                getActivity().finish();
            }
            return false;
        }
        return true;
    }

    /**
     * When the total equals the right count only the start button shows; otherwise only the
     * redo-wrong button shows. Example: 10 total and 10 right shows start; 10 and 9 shows
     * redo-wrong.
     */
    public void showScoreEnterExerciseBtn() {
        if (mCurrentPaper != null) {
            UserAnswerResult result = mCurrentPaper.getUserAnswerResult();
            if (result.getTotalCnt() == result.getRightCnt()) {
                redoWrongButton.setVisibility(View.GONE);
                startButton.setVisibility(View.VISIBLE);
            } else {
                redoWrongButton.setVisibility(View.VISIBLE);
                startButton.setVisibility(View.GONE);
            }
        }
    }

    public void initView() {
        headerTitle.setText(getString(R.string.paper_this_score));
    }

    /**
     * Besides the click listeners, this resets the text to 0% and ties it to the ring, so each
     * progress change of the ring rewrites the percentage.
     */
    public void initListener() {
        redoWrongButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        checkButton.setOnClickListener(this);
        headerLeftButton.setOnClickListener(this);
        showAccuracy(0);
        accuracyRing.setOnSeekChangeListener(new RingSeekBar.OnSeekChangeListener() {
            @Override
            public void onProgressChange(RingSeekBar view, int newProgress) {
                showAccuracy(newProgress);
            }
        });
    }

    /**
     * Wrong is done minus right and undone is total minus done. Example: total 10, done 8, right 6
     * shows 6 right, 2 wrong and 2 undone, and the text jumps to the final rate before the ring
     * starts.
     */
    private void showResultStatistics() {
        if (mCurrentPaper != null) {
            final UserAnswerResult result = mCurrentPaper.getUserAnswerResult();
            rightCountText.setText(String.valueOf(result.getRightCnt()));
            errorCountText.setText(String.valueOf(result.getDoneCnt() - result.getRightCnt()));
            undoCountText.setText(String.valueOf(result.getTotalCnt() - result.getDoneCnt()));
            showAccuracy(result.getRate());
            // start the ring animation after a short delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (accuracyRing != null) {
                        // The rate is set as the ring's limit before the ring is driven up to it.
                        accuracyRing.setMaxProgress(result.getRate());
                        accuracyRing.autoToMaxProgress();
                    }
                }
            }, 10);
        }
    }

    /**
     * Formats value as a percentage, e.g. 75 gives "75%"; the very_very_large size span covers
     * only the digits (the length of "75"), leaving the percent sign at the view's normal size.
     */
    private void showAccuracy(int value) {
        // getResources needs an attached fragment, so progress updates that arrive after the
        // fragment is removed are dropped.
        if (isAdded()) {
            String progressStr = String.valueOf(value);
            SpannableString ss = new SpannableString(String.format("%d%%", value));
            AbsoluteSizeSpan sizespan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.very_very_large));
            ss.setSpan(sizespan, 0, progressStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            accuracyText.setText(ss);
        }
    }

    /**
     * Redo-wrong first broadcasts RE_WRONG_EXERCISE with the paper, while start and check hand the
     * activity to ExerciseManager; every branch then dismisses the dialog and finishes the host
     * activity.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_exercise_redowrong) {
            UmengAnalyticsUtils.eventExceScoreRedo(getActivity());
            Bundle bundle = new Bundle();
            bundle.putSerializable("BkeyPaper", mCurrentPaper);
            ExerciseManager.INSTANCE.notifyPaperState(NotifyStatus.RE_WRONG_EXERCISE, bundle);
            dismiss();
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (id == R.id.btn_exercise_start) {
            ExerciseManager.INSTANCE.startExercise(getActivity());
            dismiss();
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (id == R.id.btn_exercise_check) {
            UmengAnalyticsUtils.eventExceScoreJiexi(getActivity());
            ExerciseManager.INSTANCE.checkExercise(getActivity());
            dismiss();
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (id == R.id.btn_header_left) {
            dismiss();
            getActivity().finish();
        }
    }

    @Override
    protected int getAnimStyle() {
        return R.style.DialogAnimFromBottom;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }
}
