/*
 * A dialog fragment that builds an alert from the title and text resource ids set on it, with a
 * cancel button and a confirm button. Each press is forwarded to the listener, if one is set, and
 * the alert then closes as alert dialogs do. The setters must run before the dialog is created,
 * because the values are read only then.
 */
package com.nd.hy.android.sdp.qa.view.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.nd.hy.android.sdp.qa.R;

/** A confirmation with a title, a text, and cancel and confirm buttons. */
public class CommonConfirmDlg extends DialogFragment {
    public static final String TAG = CommonConfirmDlg.class.getSimpleName();

    public interface OnBtnClickListener {
        void OnSingleClickListener();

        void OnLeftClickListener();

        void OnRightClickListener();
    }

    /**
     * A string resource id; 0, the default, means unset.
     */
    private int titleId;
    private int contentId;
    private OnBtnClickListener listener;

    public void setTitle(int titleId) {
        this.titleId = titleId;
    }

    public void setContent(int contentId) {
        this.contentId = contentId;
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The fields are read only here, so setters called after the dialog shows do not change
        // it.
        AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
        // An id of 0 is treated as unset, so the alert shows without that part.
        if (titleId != 0) {
            b.setTitle(titleId);
        }
        if (contentId != 0) {
            b.setMessage(contentId);
        }
        // Cancel maps to the left callback and confirm to the right one; with a null listener both
        // buttons only close the dialog.
        b.setNegativeButton(R.string.ele_qa_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.OnLeftClickListener();
                }
            }
        });
        b.setPositiveButton(R.string.ele_qa_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.OnRightClickListener();
                }
            }
        });
        return b.create();
    }
}
