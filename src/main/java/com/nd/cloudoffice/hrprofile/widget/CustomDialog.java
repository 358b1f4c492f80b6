/*
 * Confirmation dialog built in code through its Builder: the Builder collects a message and two
 * button captions with listeners, then create lays out the centred message above two equal-width
 * buttons, negative on the left and positive on the right. A button with a listener hands the
 * click to it with the dialog and BUTTON_NEGATIVE or BUTTON_POSITIVE; a button without one just
 * closes the dialog.
 */
package com.nd.cloudoffice.hrprofile.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.cloudoffice.hrprofile.R;

/**
 * 确认对话框：一段提示与确定、取消两个按钮
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context, R.style.HrproFile_Dialog);
    }

    /**
     * Each setter returns the builder for chaining; anything left unset stays null, and a null
     * caption or message shows as empty text.
     */
    public static class Builder {
        private final Context context;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog, so one builder can produce several with the same
         * settings.
         */
        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // Sixteen density-independent pixels in pixels; e.g. density 3.0 gives 48.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(0xFFFFFFFF);
            TextView text = new TextView(context);
            text.setText(message);
            text.setGravity(Gravity.CENTER);
            text.setPadding(pad, pad, pad, pad);
            root.addView(text);
            LinearLayout buttons = new LinearLayout(context);
            // Zero width with weight 1 for each button makes the two split the row evenly whatever
            // their captions.
            buttons.addView(button(dialog, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE),
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            buttons.addView(button(dialog, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE),
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            root.addView(buttons);
            dialog.setContentView(root);
            return dialog;
        }

        private Button button(final CustomDialog dialog, String label, final DialogInterface.OnClickListener listener, final int which) {
            Button button = new Button(context);
            button.setText(label);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // When a listener is set it must close the dialog itself, since nothing
                        // here dismisses it after the call.
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            return button;
        }
    }
}
