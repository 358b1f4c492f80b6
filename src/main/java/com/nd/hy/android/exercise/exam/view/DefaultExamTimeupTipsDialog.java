/*
 * Shows a dialog that tells the user the exam time is up and cannot be dismissed by touching
 * outside it or pressing back. showTimeUpConfirmDialog takes the paper's answer result and hands
 * DialogUtils a builder that calls newInstance, which stores the result in the fragment arguments.
 * When the activity is created, the result is read back, and the dialog closes itself if the
 * result is missing. Any tap on the button closes the dialog. The left button also asks
 * ExamManager's exam scene to show the score dialog and then always finishes the host activity.
 */
package com.nd.hy.android.exercise.exam.view;

import android.content.DialogInterface;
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
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.UserAnswerResult;
import com.nd.up91.module.exercise.utils.DialogUtils;
import com.nd.up91.module.exercise.view.base.ExerciseBaseDialogFragment;

public class DefaultExamTimeupTipsDialog extends ExerciseBaseDialogFragment implements View.OnClickListener {

    public static final String TAG = DefaultExamTimeupTipsDialog.class.getSimpleName();

    /**
     * Bundle key shared by newInstance (write) and onActivityCreated (read). Both must use the
     * same key or the result is lost and the dialog dismisses itself.
     */
    private final static String BKeyAnswerResult = "BkeyAnswerResult";

    private TextView titleView;
    private TextView contentView;
    private TextView leftButton;
    private UserAnswerResult answerResult;
    private boolean pending = false;

    /**
     * The result is passed through fragment arguments rather than a field, so it is restored when
     * the system recreates the fragment.
     */
    public static DefaultExamTimeupTipsDialog newInstance(final UserAnswerResult answerResult) {
        DefaultExamTimeupTipsDialog fragment = new DefaultExamTimeupTipsDialog();

        Bundle bundle = new Bundle();
        bundle.putSerializable(BKeyAnswerResult, answerResult);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Returns false and shows nothing when the paper is null. Otherwise it returns true as soon as
     * the show request is handed to DialogUtils.
     */
    public static boolean showTimeUpConfirmDialog(final FragmentActivity fragmentActivity, final Paper curPaper) {
        if (curPaper == null) {
            return false;
        }
        fragmentActivity.getSupportFragmentManager();
        final UserAnswerResult result = curPaper.getUserAnswerResult();
        DialogUtils.safeShowDialogFragment(fragmentActivity.getSupportFragmentManager(), new DialogUtils.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                return DefaultExamTimeupTipsDialog.newInstance(result);
            }
        }, null);

        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run in onCreate, before the dialog window is built, for the confirm-dialog
        // theme to apply.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ExerciseConfirmDialog);
    }

    @Override
    protected View onBaseCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.include_exam_timeup_confirm, null);
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        titleView = (TextView) view.findViewById(R.id.tv_status_title);
        contentView = (TextView) view.findViewById(R.id.tv_dialog_content);
        leftButton = (TextView) view.findViewById(R.id.tv_left_button);
        leftButton.setOnClickListener(this);

        titleView.setText(R.string.str_exam_timeup);

        leftButton.setText(getString(R.string.confirm_sure));
        // Sets the same fixed text that onActivityCreated sets again later, so the content is
        // filled even if the arguments turn out to be empty.
        setContentText();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //不可取消
        getDialog().setCanceledOnTouchOutside(false);
        //屏蔽回退键
        getDialog().setOnKeyListener(keyListener);

        Bundle bundle = getArguments();
        if (bundle != null) {
            answerResult = (UserAnswerResult) bundle.getSerializable(BKeyAnswerResult);
        }
        // Covers both missing arguments and a null stored result. setContentText below still runs
        // on the view after dismiss is requested.
        if (answerResult == null) {
            this.dismiss();
        }
        setContentText();
    }

    @Override
    public void onClick(View v) {
        // Every click dismisses the dialog. Only the left button first triggers the score dialog
        // and the activity finish.
        int vid = v.getId();
        if (vid == R.id.tv_left_button) {
            showScoreAndFinish(getActivity());

        }
        this.dismiss();
    }

    private void setContentText() {
        contentView.setText(R.string.str_exam_timeup_content);
    }

    /**
     * Consumes the back key's DOWN event by returning true, so the dialog cannot be closed with
     * back. Other keys, and the UP event, fall through to default handling.
     */
    private DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                return true;
            }
            return false;
        }
    };

    private static void showScoreAndFinish(final FragmentActivity fragmentActivity) {
        try {
            // The finally block finishes the activity even when the exam scene is absent or
            // showScoreDialog throws. The exception is swallowed here.
            ExamManager.getInstance().getExamScene().showScoreDialog(fragmentActivity);
        } catch (Exception e) {
            e.getMessage();
        } finally {
            fragmentActivity.finish();
        }
    }

}
