/*
 * Shows a paper's summary as HTML in a dialog that the back key and outside touches cannot close.
 * showDefaultSummaryDialog takes the summary from a Paper and passes it to newInstance, which
 * stores it in the fragment arguments under "BkeyPaperSummary". The @Restore field mSummary is
 * declared with that same key. When the base class calls afterCreate, the dialog looks up its
 * views, attaches the click handler and renders the summary into tipContent. A click on the cancel
 * image closes the dialog.
 */
package com.nd.hy.android.elearning.view.exercise;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.view.base.BaseDialogFragment;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.utils.HtmlTextHelper;
import com.nd.up91.module.exercise.view.DefaultSummaryDialog;

public class EleExerciseSummaryDialog extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = DefaultSummaryDialog.class.getSimpleName();

    ImageView cancelButton;
    RelativeLayout headerLayout;
    TextView tipContent;
    RelativeLayout courseTipLayout;

    /**
     * The key here must match the one newInstance writes; renaming either side alone disconnects
     * the summary from this field.
     */
    @Restore("BkeyPaperSummary")
    private String mSummary;

    /**
     * The summary goes into the arguments Bundle rather than a field, because Android keeps
     * fragment arguments when it recreates the fragment.
     */
    public static EleExerciseSummaryDialog newInstance(String summary) {
        EleExerciseSummaryDialog defaultSummaryDialog = new EleExerciseSummaryDialog();

        Bundle args = new Bundle();
        args.putSerializable("BkeyPaperSummary", summary);

        defaultSummaryDialog.setArguments(args);

        return defaultSummaryDialog;
    }

    /**
     * Returns false only for a null paper and shows nothing in that case; otherwise it shows a
     * fresh dialog under DefaultSummaryDialog.TAG and returns true.
     */
    public static boolean showDefaultSummaryDialog(FragmentActivity fragmentActivity, Paper curPaper) {
        if (curPaper == null) return false;
        EleExerciseSummaryDialog newInstance = EleExerciseSummaryDialog.newInstance(curPaper.getSummary());
        FragmentManager fm = fragmentActivity.getSupportFragmentManager();
        if (!newInstance.isVisible()) {
            newInstance.show(fm, DefaultSummaryDialog.TAG);
            // With cancelable off, the back key and outside touches do nothing, so onClick is the
            // only way this class closes the dialog.
            newInstance.setCancelable(false);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set here because DialogFragment reads the style when it builds its dialog,
        // which happens after onCreate.
        this.setStyle(DialogFragment.STYLE_NORMAL, R.style.ExerciseConfirmDialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_dialog_exercise_summary;
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        if (mSummary == null || mSummary.length() <= 0) {
            dismiss();
        }
        // The views must be looked up first, because the listener and the HTML rendering below
        // both use them.
        bindViews();
        cancelButton.setOnClickListener(this);
        showSummaryHtml();
    }

    private void bindViews() {
        cancelButton = (ImageView) findViewCall(R.id.img_cancle);
        headerLayout = (RelativeLayout) findViewCall(R.id.rl_header_layout);
        tipContent = (TextView) findViewCall(R.id.tv_tip_content);
        courseTipLayout = (RelativeLayout) findViewCall(R.id.vg_course_tip);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();

        if (vid == R.id.img_cancle) {
        }
        // The dismiss runs for every click delivered here, whatever the view id.
        dismiss();
    }

    private void showSummaryHtml() {
        // HtmlTextHelper writes the summary, images included, into tipContent and receives the
        // hosting activity.
        HtmlTextHelper.setHtmlTextAndImageLightBox(tipContent, 0, mSummary, getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ButterKnife bindings once the view hierarchy is gone.
        ButterKnife.reset(this);
    }

    @Override
    protected int getAnimStyle() {
        return R.style.ExerciseDialogWindowAnimUp;
    }
}
