/*
 * Shows a dialog with one text field, prefilled with the title passed in. On confirm it hands the
 * trimmed text to the registered listener, and cancel just closes.
 */
package com.nd.hy.android.sdp.qa.view.qa.search;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.nd.hy.android.sdp.qa.R;

/** Asks for the title of the question being written. */
public class QuestionSearchDialogFragment extends DialogFragment {
    /**
     * The tag a host can use to find the dialog again in its fragment manager.
     */
    public static final String TAG = QuestionSearchDialogFragment.class.getSimpleName();

    public interface OnConfirmListener {
        void onConfirm(String questionTitle);
    }

    /**
     * Not stored in the arguments, so after recreation it is null until the host sets it again.
     * While it is null, confirm does nothing.
     */
    private OnConfirmListener confirmListener;

    public static QuestionSearchDialogFragment newInstance(String title) {
        QuestionSearchDialogFragment f = new QuestionSearchDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        f.setArguments(args);
        return f;
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText input = new EditText(getActivity());
        // Giving the field an id lets Android save and restore the typed text with the dialog's
        // view state.
        input.setId(R.id.ele_qa_et_question_title);
        // Throws if the dialog was not made by newInstance, because then it has no arguments.
        input.setText(getArguments().getString("title"));
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.ele_qa_question_title_hint)
                .setView(input)
                .setPositiveButton(R.string.ele_qa_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (confirmListener != null) {
                            // Input of "  help  " arrives as "help". Blank input arrives as an
                            // empty string.
                            confirmListener.onConfirm(input.getText().toString().trim());
                        }
                    }
                })
                .setNegativeButton(R.string.ele_qa_cancel, null)
                .create();
    }
}
