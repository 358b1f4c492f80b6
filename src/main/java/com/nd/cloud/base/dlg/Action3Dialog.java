/*
 * Builds a cancelable action sheet of two items that share one click callback. The sheet's item
 * number goes straight to the listener, and show displays the sheet.
 */
package com.nd.cloud.base.dlg;

import android.content.Context;

import com.nd.android.cloudoffice.view.ActionSheetDialog;

/**
 * A sheet of two actions and cancel; the listener hears 1 or 2 for the chosen action.
 */
public class Action3Dialog {

    public interface OnActionListener {
        void onAction(int action);
    }

    private final ActionSheetDialog mSheet;

    /**
     * listener must not be null when an item is clicked.
     */
    public Action3Dialog(Context context, String action1, String action2, final OnActionListener listener) {
        ActionSheetDialog.OnSheetItemClickListener tell = new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // which is passed on unchanged, so it follows the sheet's own item numbering.
                listener.onAction(which);
            }
        };
        mSheet = new ActionSheetDialog(context).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem(action1, null, tell).addSheetItem(action2, null, tell);
    }

    public void show() {
        mSheet.show();
    }
}
