/*
 * Wraps the cloud office action sheet with an optional title and one item per string, in order.
 * Every item converts its click into an item-click call on the listener.
 */
package com.nd.cloud.base.dlg;

import android.content.Context;
import android.widget.AdapterView;

import java.util.List;

/**
 * A titled sheet of choices; the listener hears the position of the chosen one.
 */
public class ActionSheetDialog {
    private final com.nd.android.cloudoffice.view.ActionSheetDialog mSheet;

    public ActionSheetDialog(Context context, String title, List<String> items,
            final AdapterView.OnItemClickListener listener) {
        mSheet = new com.nd.android.cloudoffice.view.ActionSheetDialog(context).builder().setCancelable(true)
                .setCanceledOnTouchOutside(true);
        if (title != null) {
            mSheet.setTitle(title);
        }
        // items must not be null, and an empty list gives a sheet with no items.
        for (String item : items) {
            mSheet.addSheetItem(item, null, new com.nd.android.cloudoffice.view.ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    // Subtracts 1 from the sheet's item number to give both position and id. The
                    // parent and view arguments are null.
                    listener.onItemClick(null, null, which - 1, which - 1);
                }
            });
        }
    }

    public void show() {
        mSheet.show();
    }
}
