/*
 * Builds a one-line input dialog in code with a title, a text field and Cancel and OK buttons.
 * Unlike the confirm dialog, it is not shown by the constructor, so the caller shows it after
 * setup. OK checks the text before closing and Cancel closes without a value. The caller reads the
 * result from inputText once the dialog is gone.
 */
package com.nd.module_im.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks for one line of text. On OK the text (trimmed, not empty) is left in {@link #inputText}
 * and the dialog dismisses; on Cancel {@link #inputText} stays null.
 */
public class InputDialog extends Dialog {

    /** What the user entered, or null when nothing was submitted. */
    public String inputText;

    private TextView titleView;
    private EditText editText;

    public InputDialog(Context context, int theme) {
        super(context, theme);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        editText = new EditText(context);
        editText.setSingleLine(true);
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
                // Cleared, so text from an earlier OK on this same dialog isn't taken as the
                // result of this Cancel.
                inputText = null;
                dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString().trim();
                // Blank input, e.g. "   ", trims to empty. The hint is then shown as the field's
                // error, and the dialog stays open with inputText unchanged.
                if (TextUtils.isEmpty(text)) {
                    editText.setError(editText.getHint());
                    return;
                }
                inputText = text;
                dismiss();
            }
        });
    }

    /** Title, hint and the text to start with (may be null). */
    public void setup(String title, String hint, String text) {
        titleView.setText(title);
        editText.setHint(hint);
        if (text != null) {
            editText.setText(text);
            // Puts the cursor after the given text so typing continues at its end.
            editText.setSelection(text.length());
        }
    }

    public void setMaxLength(int max) {
        // Replaces any earlier filter on the field, so only the last limit set holds.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
    }
}
