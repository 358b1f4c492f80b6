/*
 * Builds the history screen in code: a search field above two lists that share the same space,
 * only one of them visible at a time. onCreate loads the first page of local messages into the
 * RecyclerView and registers for name changes. Each edit of the field calls search, which runs the
 * query off the main thread and swaps to the search list when results arrive, then back to the
 * history when the key is cleared. currentKey links the two so that only the answer to the latest
 * key is shown. onDestroy releases the search adapter and the name listener.
 */
package com.nd.module_im.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nd.module_im.NameCache;
import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.im.adapter.ChatHistoryMsgSearchAdapter;
import com.nd.module_im.im.adapter.MessageHistoryAdapter;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * The history of a conversation: its messages (older pages on scrolling up) and a search of
 * them; while a key is typed the found messages show instead.
 */
public class ChatHistoryMsgActivity extends BaseIMCompatActivity implements NameCache.NameChangeListener {

    private static final String KEY_CONVERSATION_ID = "conversation_id";
    private static final int PAGE = 50;

    private IConversation conversation;
    private final List<ISDPMessage> messages = new ArrayList<ISDPMessage>();
    private MessageHistoryAdapter historyAdapter;
    private ChatHistoryMsgSearchAdapter searchAdapter;
    private RecyclerView historyList;
    private ListView searchList;
    private String currentKey;

    public static void start(Context context, String conversationId) {
        Intent intent = new Intent(context, ChatHistoryMsgActivity.class).putExtra(KEY_CONVERSATION_ID, conversationId);
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.im_chat_history_msg);
        conversation = _IMManager.instance.getConversation(getIntent().getStringExtra(KEY_CONVERSATION_ID));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText key = new EditText(this);
        key.setSingleLine(true);
        key.setHint(R.string.im_chat_search);
        historyList = new RecyclerView(this);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        // Stacking from the end puts the rows at the bottom, so the list opens on its last
        // messages.
        layout.setStackFromEnd(true);
        historyList.setLayoutManager(layout);
        historyAdapter = new MessageHistoryAdapter(this, messages);
        historyList.setAdapter(historyAdapter);
        searchList = new ListView(this);
        searchAdapter = new ChatHistoryMsgSearchAdapter(this);
        searchList.setAdapter(searchAdapter);
        searchList.setVisibility(View.GONE);
        root.addView(key);
        root.addView(historyList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(searchList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });
        // Checked after the views are built, so when there is no conversation for the id the
        // screen closes before anything is loaded or registered with NameCache.
        if (conversation == null) {
            finish();
            return;
        }
        messages.addAll(conversation.getLocalMessages(Long.MAX_VALUE, PAGE));
        historyAdapter.notifyDataSetChanged();
        NameCache.instance.addNameChangedListener(this);
    }

    /** A sender's name came after the rows showed the uid: they show the name. */
    @Override
    public void onNameChanged(String id, String name) {
        // Posted to the main thread, because the adapter and its views may only be changed there,
        // whatever thread NameCache calls from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                historyAdapter.refresh();
            }
        });
    }

    /** Shows the messages holding the key (the whole history when it is empty). */
    public void search(final String key) {
        currentKey = key;
        // An empty key shows the history at once. Because currentKey is now empty, any search
        // still running is also discarded when it finishes.
        if (TextUtils.isEmpty(key)) {
            searchAdapter.clearData(true);
            searchList.setVisibility(View.GONE);
            historyList.setVisibility(View.VISIBLE);
            return;
        }
        new RequestCommand<List<ISDPMessage>>() {
            @Override
            public List<ISDPMessage> execute() {
                return conversation.searchMessages(key);
            }
        }.post(new CommandCallback<List<ISDPMessage>>() {
            @Override
            public void onSuccess(List<ISDPMessage> result) {
                // Results for an older key are dropped. Typing "ab" then "abc" starts two
                // searches; if the one for "ab" finishes last, currentKey is already "abc", so it
                // cannot overwrite the newer list.
                if (!key.equals(currentKey)) {
                    return;
                }
                searchAdapter.setData(result, key, true);
                historyList.setVisibility(View.GONE);
                searchList.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail(Exception e) {
                searchAdapter.clearData(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        searchAdapter.onDestroy();
        NameCache.instance.removeNameChangedListener(this);
        super.onDestroy();
    }
}
