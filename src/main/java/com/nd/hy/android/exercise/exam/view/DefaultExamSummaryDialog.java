/*
 * Non-cancellable dialog that shows a paper's summary as HTML text with images.
 * showDefaultSummaryDialog builds it from the paper's summary string, which travels through the
 * fragment arguments. onActivityCreated reads the summary back and closes the dialog when it is
 * missing or empty. The close icon is the only view wired to onClick, and it dismisses the dialog.
 */
package com.nd.hy.android.exercise.exam.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.hy.android.exercise.R;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.utils.HtmlTextHelper;
import com.nd.up91.module.exercise.view.base.ExerciseBaseDialogFragment;

public class DefaultExamSummaryDialog extends ExerciseBaseDialogFragment implements
        View.OnClickListener {

    public static final String TAG = DefaultExamSummaryDialog.class.getSimpleName();


    private ImageView cancelButton;

    private TextView summaryContentView;

    private TextView titleView;

    private String summary;

    /**
     * The String goes in with putSerializable, so onActivityCreated reads it back with
     * getSerializable and a cast.
     */
    public static DefaultExamSummaryDialog newInstance(String summary) {
        DefaultExamSummaryDialog dialog = new DefaultExamSummaryDialog();
        Bundle args = new Bundle();
        args.putSerializable("BkeyPaperSummary", summary);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Returns true for any non-null paper, even when its summary is empty. In that case the dialog
     * closes itself in onActivityCreated.
     */
    public static boolean showDefaultSummaryDialog(FragmentActivity fragmentActivity, Paper curPaper) {
        boolean result = false;
        if (curPaper != null) {
            DefaultExamSummaryDialog dialog = DefaultExamSummaryDialog.newInstance(curPaper.getSummary());
            FragmentManager fm = fragmentActivity.getSupportFragmentManager();
            if (!dialog.isVisible()) {
                dialog.show(fm, TAG);
                // Called after show to make the dialog non-cancellable, so the back key does not
                // close it. Outside touches are turned off separately in onActivityCreated.
                dialog.setCancelable(false);
            }
            result = true;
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
        return inflater.inflate(R.layout.include_exercise_summary, null);
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        cancelButton = (ImageView) view.findViewById(R.id.img_cancle);
        summaryContentView = (TextView) view.findViewById(R.id.tv_tip_content);
        titleView = (TextView) view.findViewById(R.id.tv_exercise_summary_dialog_title);
        cancelButton.setOnClickListener(this);
        // Runs again from onActivityCreated once the summary has been read, so the text matches
        // the argument value at least after that second call.
        fillSummary();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.getDialog().setCanceledOnTouchOutside(false);
        Bundle args = getArguments();
        if (args != null) {
            summary = (String) args.getSerializable("BkeyPaperSummary");
        }

        // A null or empty summary closes the dialog. The fillSummary call that follows still runs
        // on the bound views.
        if (summary == null || summary.length() <= 0) {
            dismiss();
        }
        fillSummary();
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // The close-icon branch is empty, so any click routed here reaches the dismiss below.
        if (vid == R.id.img_cancle) {

        }
        dismiss();
    }

    private void fillSummary() {
        titleView.setText(getString(R.string.exam_paper_summary));
        // HtmlTextHelper renders the summary string as HTML into the content view, including
        // images, and passes the hosting activity along with it.
        HtmlTextHelper.setHtmlTextAndImageLightBox(summaryContentView, 0, summary, getActivity());
    }

}
