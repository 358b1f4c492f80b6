/*
 * Builds a one-line text entry dialog in code. Builder gathers the title, the starting text, the
 * button labels and the listeners. create() stacks the title, the field and a button row in a
 * vertical LinearLayout. The positive listener gets the field's text as it is at the moment of the
 * tap. The dialog stays open after that unless the listener dismisses it.
 */
package com.nd.cloudoffice.chatrecord.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The dialog that asks for a name (a new tag, a recording's new name): a title, a text field that
 * may start with the current content, and two buttons; the positive one hands the typed text,
 * trimmed, to its listener.
 */
public class CustomerTagDialog extends Dialog {

    /**
     * Gets the dialog together with the trimmed text, so the caller can check the input and close
     * the dialog itself.
     */
    public interface OnPositiveButtonListener {
        void onPositiveClick(DialogInterface dialog, String text);
    }

    public CustomerTagDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String content;
        private String positiveText;
        private String negativeText;
        private OnPositiveButtonListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setPositiveButton(String text, OnPositiveButtonListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public CustomerTagDialog create() {
            final CustomerTagDialog dialog = new CustomerTagDialog(context);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            root.setPadding(pad, pad, pad, pad);
            TextView titleView = new TextView(context);
            titleView.setText(title);
            root.addView(titleView);
            final EditText input = new EditText(context);
            input.setSingleLine(true);
            // The cursor is placed after the starting text so typing adds to it. With null content
            // the field starts empty.
            if (content != null) {
                input.setText(content);
                input.setSelection(content.length());
            }
            root.addView(input);
            LinearLayout buttons = new LinearLayout(context);
            root.addView(buttons);
            // Both buttons are always added, even when their label was never set, unlike
            // CustomDialog, which leaves such buttons out.
            Button negative = new Button(context);
            negative.setText(negativeText);
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a negative listener the tap only closes the dialog.
                    if (negativeListener != null) {
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            Button positive = new Button(context);
            positive.setText(positiveText);
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a positive listener the tap does nothing and the dialog stays open.
                    // With one, an input of "  tag  " arrives as "tag", and blank input arrives as
                    // an empty string.
                    if (positiveListener != null) {
                        positiveListener.onPositiveClick(dialog, input.getText().toString().trim());
                    }
                }
            });
            // Equal weights with zero width split the row evenly between the two buttons.
            buttons.addView(negative, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            buttons.addView(positive, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            dialog.setContentView(root);
            return dialog;
        }
    }
}
