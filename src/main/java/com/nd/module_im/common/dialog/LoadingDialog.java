package com.nd.module_im.common.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/** A waiting dialog with a message; it shows as soon as it is made. */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context, String message) {
        super(context);
        setMessage(message);
        setIndeterminate(true);
        setCancelable(false);
        show();
    }

    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    public void closeDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    public void dismissDialog() {
        closeDialog();
    }

    /** Shows the dialog (cancelable or not). */
    public void showLoading(boolean cancelable) {
        setDialogCancelable(cancelable);
        showDialog();
    }

    public void hideLoading() {
        closeDialog();
    }

    /** Closes the dialog for good. */
    public void releaseLoading() {
        closeDialog();
    }

    public void setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }
}
