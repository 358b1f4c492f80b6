package com.nd.module_im.im.widget.quick_replay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.module_im.R;

/** A quick reply in the list: its text, and a tick box while the list is edited. */
public class QuickReplayItemView extends LinearLayout {

    /** POP_STATE: picked from the chat; EDIT_STATE: ticked to delete. */
    public enum ITEM_STATE {
        POP_STATE, EDIT_STATE
    }

    private final TextView textView;
    private final CheckBox checkBox;

    public QuickReplayItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.im_chat_quick_reply_item, this, true);
        textView = (TextView) findViewById(R.id.tv_quick_reply);
        checkBox = (CheckBox) findViewById(R.id.cb_quick_reply);
    }

    public void setData(String text, ITEM_STATE state) {
        textView.setText(text);
        checkBox.setVisibility(state == ITEM_STATE.EDIT_STATE ? View.VISIBLE : View.GONE);
    }

    public void setItemIsChecked(boolean checked) {
        checkBox.setChecked(checked);
    }
}
