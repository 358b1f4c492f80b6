/*
 * Wraps a PopupWindow whose only content is a padded delete label; the caller sets what a tap does
 * and shows it under an anchor view.
 */
package com.nd.module_im.psp.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.module_im.R;

/** A small popup over a public account with one action: delete (unfollow). */
public class PspPopDel {

    private final PopupWindow popup;
    private final TextView delView;

    public PspPopDel(Context context) {
        delView = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        delView.setPadding(pad, pad, pad, pad);
        delView.setText(R.string.im_chat_delete);
        delView.setBackgroundColor(0xee333333);
        delView.setTextColor(0xffffffff);
        // Created focusable, so the popup takes focus while shown.
        popup = new PopupWindow(delView, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
    }

    public void setDelClickListener(View.OnClickListener listener) {
        // A tap runs only this listener; the popup stays until dismiss is called.
        delView.setOnClickListener(listener);
    }

    public void show(View anchor) {
        popup.showAsDropDown(anchor);
    }

    public void dismiss() {
        popup.dismiss();
    }
}
