/*
 * Builds a two-button confirmation dialog from a custom layout and offers setters for its title,
 * message, button text and click handlers. The dialog is shown inside the constructor, and the
 * layout is set on its window only after that. This way the AlertDialog's own layout, which is
 * installed when it is first shown, does not overwrite it. Setters can therefore be called right
 * after construction, while the dialog is already on screen.
 */
package com.nd.module_im.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.nd.module_im.R;

public class CancelDeletGroupMemberDialog {

    final String tag = "AddFriendDialog";
    private AlertDialog dialog;
    private TextView titleView;
    private TextView valueView;
    private TextView negativeButton;
    private TextView positiveButton;

    public CancelDeletGroupMemberDialog(Context context) {
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.im_chat_cancel_delete_group_member_dialog);
        titleView = (TextView) window.findViewById(R.id.tv_title);
        valueView = (TextView) window.findViewById(R.id.tv_value);
        negativeButton = (TextView) window.findViewById(R.id.tv_clickable_left);
        positiveButton = (TextView) window.findViewById(R.id.tv_clickable_right);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setValue(String velue) {
        valueView.setText(velue);
    }

    public void setValue(int resId) {
        valueView.setText(resId);
    }

    /**
     * One listener serves both buttons, so it has to tell them apart by view id (tv_clickable_left
     * or tv_clickable_right).
     */
    public void setLisener(View.OnClickListener lisener) {
        negativeButton.setOnClickListener(lisener);
        positiveButton.setOnClickListener(lisener);
    }

    /**
     * Replaces, for this button only, any listener set through setLisener.
     */
    public void setPositiveButton(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(listener);

    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(listener);
    }

    public void dismiss() {
        dialog.dismiss();
    }

}
