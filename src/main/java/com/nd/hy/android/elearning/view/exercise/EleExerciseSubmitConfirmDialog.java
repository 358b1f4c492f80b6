/*
 * Asks the user to confirm submitting a paper and states how many questions are done and how many
 * remain. showSubmitConfirmDialog is the entry point: it takes the paper's answer result and shows
 * the dialog only when at least one question is answered. The dialog restores that result from its
 * arguments and cannot be closed by touching outside it or by pressing back. On confirm it asks
 * ExerciseManager to commit the result, and both buttons dismiss it.
 */
package com.nd.hy.android.elearning.view.exercise;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.view.base.BaseDialogFragment;
import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.UserAnswerResult;
import com.nd.up91.module.exercise.utils.ViewUtil;

public class EleExerciseSubmitConfirmDialog extends BaseDialogFragment implements View.OnClickListener {

    TextView titleText;
    TextView contentText;
    TextView leftButton;
    TextView rightButton;
    LinearLayout buttonContainer;
    @Restore("BkeyAnswerResult")
    private UserAnswerResult mUserAnswerResult;
    /**
     * Set once the partial-completion text has been written, so setDialogContent does not build it
     * again.
     */
    private boolean contentShown = false;

    /**
     * 消费back键按下事件，使对话框不能通过back键关闭
     */
    private DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        // Only the back key's down event is consumed; every other key event returns false and goes
        // on to the dialog.
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
        }
    };

    /**
     * The result travels as a Serializable argument under BkeyAnswerResult, the key
     * mUserAnswerResult is restored from.
     */
    public static EleExerciseSubmitConfirmDialog newInstance(UserAnswerResult userAnswerResult) {
        EleExerciseSubmitConfirmDialog fragment = new EleExerciseSubmitConfirmDialog();
        Bundle args = new Bundle();
        args.putSerializable("BkeyAnswerResult", userAnswerResult);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame, so the layout draws the whole dialog in the CustomDlg style.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CustomDlg);
    }

    /**
     * Returns false when there is no paper or the activity is finishing, and returns true without
     * showing anything when no question is done. Otherwise it shows the dialog, tagged with the
     * class's simple name, and returns true.
     */
    public static boolean showSubmitConfirmDialog(final FragmentActivity fragmentActivity, Paper curPaper) {
        if (curPaper == null || fragmentActivity.isFinishing()) {
            return false;
        }
        fragmentActivity.getSupportFragmentManager();
        final UserAnswerResult result = curPaper.getUserAnswerResult();

        if (result.getDoneCnt() == 0) {
            return true;
        }
        // The fragment is built through a builder handed to ViewUtil.safeShowDialogFragment
        // together with the fragment manager and the tag.
        ViewUtil.safeShowDialogFragment(fragmentActivity.getSupportFragmentManager(), new ViewUtil.IDialogBuilder() {
            @Override
            public DialogFragment build() {
                return buildDialog();
            }

            public EleExerciseSubmitConfirmDialog buildDialog() {
                return EleExerciseSubmitConfirmDialog.newInstance(result);
            }
        }, EleExerciseSubmitConfirmDialog.class.getSimpleName());

        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.include_exercise_confirm;
    }

    /**
     * Views are bound before the text, listeners and content are set on them, and the back-key
     * listener is attached last.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(false);
        if (mUserAnswerResult == null) {
            dismiss();
        }
        bindViews();
        initView();
        initLister();
        setDialogContent();
        getDialog().setOnKeyListener(keyListener);
    }

    private void bindViews() {
        titleText = findViewCall(R.id.tv_status_title);
        contentText = findViewCall(R.id.tv_dialog_content);
        leftButton = findViewCall(R.id.tv_left_button);
        rightButton = findViewCall(R.id.tv_right_button);
        buttonContainer = findViewCall(R.id.dialog_button);

        // setTextDirection exists from API 17, so the RTL text direction is set only from that
        // level on and only when the layout direction is right-to-left.
        if (Build.VERSION.SDK_INT >= 17 && LayoutDirectionUtil.isLayoutDirectionRtl(getContext())) {
            contentText.setTextDirection(View.TEXT_DIRECTION_RTL);
        }
    }

    public void initLister() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    public void initView() {
        titleText.setText(getString(R.string.confirm_submit_title));
        leftButton.setText(getString(R.string.confirm_cancel));
        rightButton.setText(getString(R.string.confirm_sure));
    }

    /**
     * Confirm commits the exercise result through ExerciseManager and cancel does nothing more;
     * both dismiss the dialog.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_right_button) {
            ExerciseManager.INSTANCE.commitExerciseResult(getActivity());
        } else if (id == R.id.tv_left_button) {
        }
        dismiss();
    }

    /**
     * Needs a restored result. Example: total 10 and done 7 formats quiz_stat_noalldone with 7
     * done and 3 undone.
     */
    private void setDialogContent() {
        if (!contentShown && mUserAnswerResult != null) {
            //如果提交答案的数量是全部答案的数量，就不需要加unDone选项
            if (mUserAnswerResult.getTotalCnt() == mUserAnswerResult.getDoneCnt()) {
                contentText.setText(getString(R.string.confirm_submit_content_doned));
            } else {
                String srcStr;
                int undoneStr = mUserAnswerResult.getTotalCnt() - mUserAnswerResult.getDoneCnt();
                srcStr = getString(R.string.quiz_stat_noalldone, mUserAnswerResult.getDoneCnt(), undoneStr);
                SpannableString desString = new SpannableString(srcStr);
                contentText.setText(desString);
                contentShown = true;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    protected int getAnimStyle() {
        return R.style.DialogAnimFade;
    }

}
