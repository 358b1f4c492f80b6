/*
 * Builds a two-button alert labelled with the platform's cancel and OK strings. Only OK calls the
 * listener, and cancel has no callback.
 */
package com.nd.cloud.base.dlg;

import android.content.Context;
import android.view.View;

import com.nd.android.cloudoffice.view.AlertDialog;

/**
 * A message to confirm or cancel; the listener hears the confirmation.
 */
public class ConfirmDialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    private final AlertDialog mDialog;

    public ConfirmDialog(Context context, String message, final OnConfirmListener listener) {
        mDialog = new AlertDialog(context).builder().setMsg(message)
                .setNegativeButton(context.getString(android.R.string.cancel), null)
                .setPositiveButton(context.getString(android.R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // listener must not be null by the time OK is pressed.
                        listener.onConfirm();
                    }
                });
    }

    public void show() {
        mDialog.show();
    }
}
