/*
 * Builds a screen in code with a list above an input bar, loads the stored quick replies through
 * QuickReplyOperator, and keeps the adapter showing them. Adding and deleting write to the store
 * first and then reload the whole list with refresh, so the adapter shows what the store holds,
 * not an edited copy. The single menu item does two jobs. In browse mode it reads "edit" and turns
 * ticking on. In edit mode it reads "delete", removes the ticked rows and returns to browse mode.
 */
package com.nd.module_im.im.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.im.adapter.QuickReplyAdapter;
import com.nd.module_im.im.bean.QuickReply;
import com.nd.module_im.im.bean.QuickReplyList;
import com.nd.module_im.im.db.QuickReplyOperator;
import com.nd.module_im.im.widget.quick_replay.QuickReplayItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's quick replies: add one (typed at the bottom), or tick some and delete them ("edit"
 * in the menu switches ticking on and off).
 */
public class QuickReplyAcitivty extends BaseIMCompatActivity {

    private QuickReplyAdapter adapter;
    private QuickReplyList replies;
    /**
     * True while rows can be ticked; it also picks the menu item's label and the adapter's row
     * state, and a row click ticks only while it is set.
     */
    private boolean editing;
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.im_chat_quick_reply_setting);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(this);
        LinearLayout bar = new LinearLayout(this);
        input = new EditText(this);
        input.setHint(R.string.im_chat_quick_reply_hint);
        Button add = new Button(this);
        add.setText(R.string.im_chat_add);
        // Zero width with weight 1 gives the input all the width the button leaves.
        bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(add);
        // Zero height with weight 1 gives the list all the height the input bar leaves.
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(bar);
        setContentView(root);
        replies = load();
        adapter = new QuickReplyAdapter(this, replies);
        // Rows start in the non-ticking state, matching editing being false at start.
        adapter.setState(QuickReplayItemView.ITEM_STATE.POP_STATE);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Outside edit mode a row click does nothing on this screen.
                if (editing) {
                    adapter.doCheckData(position);
                }
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addReply(input.getText().toString());
            }
        });
    }

    private static QuickReplyList load() {
        QuickReplyList list = QuickReplyOperator.getInstance().getReply();
        // A null from the store becomes an empty list, so size() and get() in addReply and
        // deleteChecked need no null check.
        return list == null ? new QuickReplyList() : list;
    }

    private void refresh() {
        // Reloads from the store instead of patching the list, so order and ids are the store's;
        // ticks are cleared because old positions may now point at other replies.
        replies = load();
        adapter.setData(replies);
        adapter.cleanCheckData();
        adapter.notifyDataSetChanged();
    }

    /** Adds a reply (trimmed; an empty one is ignored) after the others. */
    public void addReply(String text) {
        String t = text == null ? "" : text.trim();
        if (TextUtils.isEmpty(t)) {
            return;
        }
        QuickReply reply = new QuickReply();
        reply.setText(t);
        // The new reply's order is the current count, which places it last: with three replies
        // stored it gets 3.
        reply.setOrder(replies.size());
        reply.setResId(-1);
        QuickReplyOperator.getInstance().insertReply(reply);
        // The input is cleared only once a reply was stored; blank text returns early and stays in
        // the input.
        input.setText("");
        refresh();
    }

    /** Deletes the ticked replies. */
    public void deleteChecked() {
        List<Integer> checked = adapter.getCheckedPositions();
        if (checked == null || checked.isEmpty()) {
            return;
        }
        // The replies are collected before any delete, so every ticked position is read against
        // the list as loaded; positions past its end are skipped.
        List<QuickReply> gone = new ArrayList<QuickReply>();
        for (int position : checked) {
            if (position < replies.size()) {
                gone.add(replies.get(position));
            }
        }
        for (QuickReply r : gone) {
            QuickReplyOperator.getInstance().deleteReply(r);
        }
        refresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Rebuilt after each invalidateOptionsMenu, so the label follows editing: "delete" while
        // ticking, "edit" otherwise.
        menu.add(Menu.NONE, R.id.chat_menu_create, Menu.NONE, editing ? R.string.im_chat_delete : R.string.im_chat_edit)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.chat_menu_create) {
            // A press while editing deletes the ticked rows before leaving edit mode; a press in
            // browse mode only enters edit mode.
            if (editing) {
                deleteChecked();
            }
            editing = !editing;
            adapter.setState(editing ? QuickReplayItemView.ITEM_STATE.EDIT_STATE : QuickReplayItemView.ITEM_STATE.POP_STATE);
            // Makes the system call onCreateOptionsMenu again, so the label matches the new mode.
            invalidateOptionsMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
