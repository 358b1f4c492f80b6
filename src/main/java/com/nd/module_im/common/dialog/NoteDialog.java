/*
 * Builds a note dialog in code with a title, a text field and Cancel and OK buttons; the
 * constructor does not show it. When a listener is set, both buttons hand the decision to it and
 * leave the dialog open, so the listener must dismiss it. Without a listener, each button just
 * dismisses. OK copies the field into note first.
 */
package com.nd.module_im.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Asks for a note (e.g. with a friend request); the listener gets it in {@link #note}. */
public class NoteDialog extends Dialog {

    /**
     * Callbacks for the two buttons. Each gets the dialog itself, so it can read note and dismiss
     * it.
     */
    public interface OnNoteListener {
        void onConfirm(NoteDialog dialog);

        void onCancel(NoteDialog dialog);
    }

    /** The note entered, set before onConfirm. */
    public String note;

    private final TextView titleView;
    private final EditText editText;
    private OnNoteListener listener;

    public NoteDialog(Context context, int theme) {
        super(context, theme);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        editText = new EditText(context);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(titleView);
        root.addView(editText);
        root.addView(buttons);
        setContentView(root);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves note as it was: null, or the value from the last OK.
                if (listener != null) {
                    listener.onCancel(NoteDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taken as typed: it is not trimmed and may be empty, so the listener decides what
                // counts as a valid note.
                note = editText.getText().toString();
                if (listener != null) {
                    listener.onConfirm(NoteDialog.this);
                } else {
                    dismiss();
                }
            }
        });
    }

    public void setContent(String title, String hint, String text) {
        titleView.setText(title);
        editText.setHint(hint);
        // A null text keeps whatever the field already holds.
        if (text != null) {
            editText.setText(text);
        }
    }

    public void setListener(OnNoteListener listener) {
        this.listener = listener;
    }
}
