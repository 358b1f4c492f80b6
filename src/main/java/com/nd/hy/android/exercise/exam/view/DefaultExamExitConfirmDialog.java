/*
 * Confirmation dialog shown when the user tries to leave an exam paper. showExitConfirmDialog
 * decides the route. With no paper it reports false. With no questions answered it exits at once.
 * Otherwise it shows this dialog, built from the paper's answer result. Confirming sends
 * PAPER_EXITED with the scene's current paper through ExamManager and finishes the activity.
 * Cancelling only closes the dialog. Neither an outside touch nor the back key closes it.
 */
package com.nd.hy.android.exercise.exam.view;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.exercise.R;
import com.nd.hy.android.exercise.exam.ExamManager;
import com.nd.up91.module.exercise.data.NotifyStatus;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.UserAnswerResult;
import com.nd.up91.module.exercise.utils.DialogUtils;
import com.nd.up91.module.exercise.utils.ExerciseLayoutDirectionUtil;
import com.nd.up91.module.exercise.view.base.ExerciseBaseDialogFragment;

public class DefaultExamExitConfirmDialog extends ExerciseBaseDialogFragment implements
        View.OnClickListener {

    public static final String TAG = DefaultExamExitConfirmDialog.class.getSimpleName();
    private TextView contentView;
    private TextView statusTitleView;
    private TextView leftButton;
    private TextView rightButton;

    /**
     * Read from the fragment arguments in onActivityCreated. Its presence is only checked; the
     * content text shown is a fixed string resource.
     */
    private UserAnswerResult answerResult;

    /**
     * Makes updateContent set the text once, even though bindView and onActivityCreated both call
     * it.
     */
    private boolean isContentShown = false;

    // Swallows the back key so the dialog cannot be dismissed with it
    private DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
        }
    };

    /**
     * The answer result is stored in the fragment arguments, so it is still available if the
     * system recreates the fragment.
     */
    public static DefaultExamExitConfirmDialog newInstance(UserAnswerResult result) {
        DefaultExamExitConfirmDialog fragment = new DefaultExamExitConfirmDialog();
        Bundle args = new Bundle();
        args.putSerializable("BkeyAnswerResult", result);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns false only for a null paper. Both the immediate exit and the dialog route return
     * true.
     */
    public static boolean showExitConfirmDialog(FragmentActivity fragmentActivity, Paper curPaper) {
        boolean result = true;
        if (curPaper == null) {
            result = false;
        } else {
            fragmentActivity.getSupportFragmentManager();
            final UserAnswerResult result1 = curPaper.getUserAnswerResult();
            // Assumes the paper always has an answer result. A done count of zero skips the prompt
            // and exits straight away.
            if (result1.getDoneCnt() == 0) {
                notifyExitAndFinish(fragmentActivity);
            } else {
                // The builder hands creation of the fragment to DialogUtils, which decides when to
                // show it.
                DialogUtils.safeShowDialogFragment(fragmentActivity.getSupportFragmentManager(),
                        new DialogUtils.IDialogBuilder<DialogFragment>() {
                            @Override
                            public DialogFragment build() {
                                return DefaultExamExitConfirmDialog.newInstance(result1);
                            }
                        }, null);
            }
        }

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ExerciseConfirmDialog);
    }

    @Override
    protected View onBaseCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.include_exercise_confirm, null);
    }

    /**
     * TargetApi covers setTextDirection, which needs API level 17.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        statusTitleView = (TextView) view.findViewById(R.id.tv_status_title);
        contentView = (TextView) view.findViewById(R.id.tv_dialog_content);
        leftButton = (TextView) view.findViewById(R.id.tv_left_button);
        rightButton = (TextView) view.findViewById(R.id.tv_right_button);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        if (ExerciseLayoutDirectionUtil.isLayoutDirectionRtl(getActivity()))
            contentView.setTextDirection(View.TEXT_DIRECTION_RTL);

        statusTitleView.setText(R.string.confirm_exit);
        leftButton.setText(getString(R.string.confirm_cancel));
        rightButton.setText(getString(R.string.confirm_sure));
        updateContent();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Together with the key listener, this means only the two buttons can close the dialog.
        this.getDialog().setCanceledOnTouchOutside(false);
        this.getDialog().setOnKeyListener(keyListener);

        Bundle args = getArguments();
        if (args != null) {
            answerResult = (UserAnswerResult) args.getSerializable("BkeyAnswerResult");
        }

        // Arguments without an answer result close the dialog. The following updateContent call
        // then does nothing, because it needs answerResult.
        if (answerResult == null) {
            dismiss();
        }
        updateContent();
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // The left (cancel) branch is empty, so a left tap only reaches the dismiss below. The
        // right (confirm) tap exits first, then dismisses.
        if (vid == R.id.tv_left_button) {

        } else if (vid == R.id.tv_right_button) {
            notifyExitAndFinish(getActivity());
        }
        dismiss();
    }

    private void updateContent() {
        if (!isContentShown && answerResult != null) {
            String srcString = getString(R.string.confirm_undone_exit_content);
            contentView.setText(srcString);

            isContentShown = true;
        }
    }

    /**
     * Packs the scene's current paper under "BkeyPaper" for the PAPER_EXITED notice. The finally
     * block finishes the activity even if reading the scene or notifying throws, for example when
     * no scene is set.
     */
    private static void notifyExitAndFinish(FragmentActivity fragmentActivity) {
        try {
            Bundle bundle = new Bundle();
            bundle.putSerializable("BkeyPaper", ExamManager.getInstance().getExamScene().getCurrentPaper());
            ExamManager.getInstance().notifyPaperState(NotifyStatus.PAPER_EXITED, bundle);
        } catch (Exception e) {
            e.getMessage();
        } finally {
            fragmentActivity.finish();
        }
    }
}
