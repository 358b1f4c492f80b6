/*
 * Shows a paper's summary in a dialog fragment that carries the text in its arguments bundle, so
 * the text is read again when the fragment is re-created. The static method builds the dialog and
 * shows it once per tag. bindView fills a fixed title, the summary as HTML and a close control
 * that dismisses the dialog.
 */
package com.nd.up91.module.exercise.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.exercise.R;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.utils.DialogUtils;
import com.nd.up91.module.exercise.utils.HtmlTextHelper;
import com.nd.up91.module.exercise.view.base.ExerciseBaseDialogFragment;

/** The paper's summary (its instructions), shown when a new paper opens. */
public class DefaultSummaryDialog extends ExerciseBaseDialogFragment implements View.OnClickListener {
    public static final String TAG = DefaultSummaryDialog.class.getSimpleName();

    public static boolean showDefaultSummaryDialog(FragmentActivity activity, Paper paper) {
        // A missing or empty summary shows nothing and returns false.
        if (paper == null || paper.getSummary() == null || paper.getSummary().length() == 0) {
            return false;
        }
        final Bundle args = new Bundle();
        // The key written here is the one bindView reads back, so the two must stay the same.
        args.putString("BkeyPaperSummary", paper.getSummary());
        DialogUtils.safeShowDialogFragment(activity.getSupportFragmentManager(), new DialogUtils.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                DefaultSummaryDialog dialog = new DefaultSummaryDialog();
                dialog.setArguments(args);
                return dialog;
            }
        }, TAG);
        // True is returned even when safeShowDialogFragment showed nothing, because a dialog with
        // this tag was already up or the state was saved.
        return true;
    }

    @Override
    protected View onBaseCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.include_exercise_summary, container, false);
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        ((TextView) view.findViewById(R.id.tv_exercise_summary_dialog_title)).setText(R.string.exam_paper_summary);
        // The width passed is 0; the helper does not read it.
        HtmlTextHelper.setHtmlTextAndImageLightBox((TextView) view.findViewById(R.id.tv_tip_content), 0,
                getArguments().getString("BkeyPaperSummary"), getActivity());
        view.findViewById(R.id.img_cancle).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
