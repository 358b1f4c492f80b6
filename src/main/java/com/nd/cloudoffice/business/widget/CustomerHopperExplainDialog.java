/*
 * Builds an alert dialog with a fixed title, a fixed explanation and one OK button. The builder
 * stores only the context and an optional listener that takes over the button.
 */
package com.nd.cloudoffice.business.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.nd.cloudoffice.business.R;

/** Explains how the sales funnel is counted; one button closes it. */
public class CustomerHopperExplainDialog {

    public interface OnPositiveButtonListener {
        void onPositiveClick(DialogInterface dialog);
    }

    /**
     * The click handler reads mListener when the button is pressed, not when create runs. A
     * listener set after create therefore still applies to dialogs this builder already built.
     */
    public static class Builder {
        private final Context mContext;
        private OnPositiveButtonListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setPositiveButton(OnPositiveButtonListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Each call makes a new dialog; it is returned without being shown.
         */
        public Dialog create() {
            return new AlertDialog.Builder(mContext)
                    .setTitle(R.string.busopt_hopper_explain_title)
                    .setMessage(R.string.busopt_hopper_explain)
                    .setPositiveButton(R.string.busopt_common_dialog_ok_btn_text, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // With a listener, closing the dialog is left to the listener's code.
                            if (mListener != null) {
                                mListener.onPositiveClick(dialog);
                            } else {
                                // Without a listener, the button only closes the dialog.
                                dialog.dismiss();
                            }
                        }
                    }).create();
        }
    }
}
