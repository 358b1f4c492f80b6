/*
 * Runs the chat picker. Its sendExtras come either from the starting intent or, for an ACTION_SEND
 * intent from another app, from readShare. The screen stacks a key field, a list of recent
 * conversations and a result container. That container holds either a SearchTypesFragment fed
 * through the keys subject (via getSearchString), or, for a sub-type start, a single
 * SearchFragment that is searched directly. Picking a recent conversation, an overview result or a
 * result in SearchActivity opens the chat with the send extras and finishes the picker. The recent
 * list relabels itself on each NameCache name change while registered, from onCreate until
 * onDestroy.
 */
package com.nd.module_im.search_v2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.im.bean.RecentConversation;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.search_v2.action.ISystemShareType;
import com.nd.module_im.search_v2.action.SystemShareFileType;
import com.nd.module_im.search_v2.action.SystemShareImageType;
import com.nd.module_im.search_v2.fragment.SearchFragment;
import com.nd.module_im.search_v2.fragment.SearchTypesFragment;
import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.type.ISearchType;
import com.nd.module_im.search_v2.type.SearchTypeGenerator;
import com.nd.module_im.viewInterface.recentConversation.conversation.RecentConversationFactory;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Picks the chat to send something to: a message to forward, what another component forwards, or
 * a file or picture shared from another app (ACTION_SEND). The recent chats are listed; typing searches people, groups and
 * public accounts. A pick opens that chat, which sends the item.
 */
public class SelectContactActivity extends BaseIMCompatActivity
        implements SearchTypesFragment.SearchTypesCallback, SearchFragment.SearchCallback,
        com.nd.module_im.NameCache.NameChangeListener {

    /**
     * Extras key for the bundle a pick sends; when it is absent, onCreate looks for a share
     * instead.
     */
    private static final String KEY_EXTRAS = "select_extras";
    /**
     * Set only by startSubtype; it switches the results area to one kind's SearchFragment.
     */
    private static final String KEY_SUB_TYPE = "sub_search_type";

    /**
     * Starts with an empty key, so a subscriber gets "" at once; later values are the trimmed text
     * of the field.
     */
    private final BehaviorSubject<String> keys = BehaviorSubject.create("");
    /** What a pick sends (read by the full search of one kind, SearchActivity). */
    Bundle sendExtras = new Bundle();
    /**
     * The recent conversations, in the same order as the list rows; a row's position indexes into
     * it.
     */
    private final List<IConversation> recent = new ArrayList<IConversation>();
    private ArrayAdapter<String> recentNames;

    /** Forwards the stored message to the chat the user picks. */
    public static void startForward(Activity activity, String localMsgId) {
        Bundle extras = new Bundle();
        // Only the local id travels; the chat that opens on a pick does the forwarding.
        extras.putString(ChatFragment.KEY_FORWARD_LOCAL_MSG_ID, localMsgId);
        start(activity, extras);
    }

    /** Picks the chat that the extras (those of {@link ChatFragment}'s arguments) are sent to. */
    public static void start(Context context, Bundle extras) {
        Intent intent = new Intent(context, SelectContactActivity.class).putExtra(KEY_EXTRAS, extras);
        // A non-activity context has no task to start into, so Android needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Picks among the results of one kind (the extras say what to send). */
    public static void startSubtype(Activity activity, Bundle extras, ISearchType type) {
        activity.startActivity(new Intent(activity, SelectContactActivity.class)
                .putExtra(KEY_EXTRAS, extras).putExtra(KEY_SUB_TYPE, type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.im_chat_forward);
        Bundle extras = getIntent().getBundleExtra(KEY_EXTRAS);
        // Given extras win over a share; readShare leaves sendExtras empty unless the intent is
        // ACTION_SEND with a stream path.
        if (extras != null) {
            sendExtras = extras;
        } else {
            readShare(getIntent());
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText key = new EditText(this);
        key.setSingleLine(true);
        key.setHint(R.string.im_chat_search);
        ListView recentList = new ListView(this);
        FrameLayout results = new FrameLayout(this);
        results.setId(View.generateViewId());
        root.addView(key);
        root.addView(recentList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        // The recent list and the results both get weight 1, so they split the space below the
        // field equally.
        root.addView(results, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        ISearchType subType = (ISearchType) getIntent().getSerializableExtra(KEY_SUB_TYPE);
        // The fragment gets a copy of sendExtras, so its changes to that bundle do not reach what
        // sendTo sends.
        final SearchFragment subFragment = subType == null ? null : SearchFragment.newInstance(subType, new Bundle(sendExtras));
        getSupportFragmentManager().beginTransaction()
                .replace(results.getId(), subFragment != null ? subFragment : new SearchTypesFragment()).commitNow();
        key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String k = s.toString().trim();
                // With a sub-type the keys subject is not fed; the text goes straight to that
                // fragment.
                if (subFragment != null) {
                    subFragment.search(k);
                } else {
                    keys.onNext(k);
                }
            }
        });
        recent.addAll(_IMManager.instance.getAllConversations());
        // Sorted once by the conversations' natural order; showRecentNames and the click handler
        // both index recent, so its order must stay as the rows show it.
        java.util.Collections.sort(recent);
        recentNames = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        showRecentNames();
        // Registered here and removed in onDestroy, so name changes stop reaching the list once
        // the activity is gone.
        com.nd.module_im.NameCache.instance.addNameChangedListener(this);
        recentList.setAdapter(recentNames);
        recentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position maps straight to recent, because the adapter was filled in the same
                // order.
                sendTo(recent.get(position));
            }
        });
    }

    /** The names of the recent chats, as far as they are known (a person's comes when fetched). */
    private void showRecentNames() {
        // The rows are rebuilt from scratch each time, so a changed name replaces its old row
        // rather than adding one.
        recentNames.clear();
        for (IConversation c : recent) {
            RecentConversation rc = RecentConversationFactory.create(c);
            // When no RecentConversation can be made, the chatter uri is the label. Otherwise
            // NameCache gives the name and is told whether the chatter is a group.
            recentNames.add(rc == null ? c.getChatterURI() : com.nd.module_im.NameCache.instance.getName(this, c.getChatterURI(),
                    rc instanceof com.nd.module_im.im.bean.RecentConversation_Group));
        }
    }

    @Override
    public void onNameChanged(String id, String name) {
        // The adapter is rebuilt on the UI thread, whichever thread reports the change.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showRecentNames();
            }
        });
    }

    @Override
    protected void onDestroy() {
        com.nd.module_im.NameCache.instance.removeNameChangedListener(this);
        super.onDestroy();
    }

    /** Reads a file or picture shared from another app. */
    private void readShare(Intent intent) {
        // Any action other than ACTION_SEND leaves sendExtras empty.
        if (!Intent.ACTION_SEND.equals(intent.getAction())) {
            return;
        }
        Uri stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        // With no stream, or a stream with no path, nothing is set and a pick sends nothing extra.
        if (stream == null || stream.getPath() == null) {
            return;
        }
        String type = intent.getType();
        // A missing MIME type, or any type not under image/, is sent as a file; for example
        // image/png goes as a picture and application/pdf as a file.
        boolean image = type != null && type.startsWith("image/");
        sendExtras.putString("repost_content_type", image ? ChatFragment.REPOST_CONTENT_TYPE_IMAGE
                : ChatFragment.REPOST_CONTENT_TYPE_FILE);
        // Only the uri's path is kept, not the uri itself.
        sendExtras.putString("repost_data", stream.getPath());
        sendExtras.putInt("repost_type", 1);
    }

    /** The share action of what is being sent (a picture or a file), or null for a forward. */
    public ISystemShareType getShareType() {
        // Only the type that readShare writes, or the same key in the given extras, yields a share
        // action.
        String type = sendExtras.getString("repost_content_type");
        if (ChatFragment.REPOST_CONTENT_TYPE_IMAGE.equals(type)) {
            return new SystemShareImageType();
        }
        if (ChatFragment.REPOST_CONTENT_TYPE_FILE.equals(type)) {
            return new SystemShareFileType();
        }
        return null;
    }

    /** Opens the chat with the extras, which sends the item there. */
    public void sendTo(IConversation conversation) {
        RecentConversation rc = RecentConversationFactory.create(conversation);
        // Without a RecentConversation, the chat opens as a one-to-one chat with no name.
        Intent intent = rc == null
                ? ActivityUtil.getChatIntent(this, conversation.getChatterURI(), conversation.getConversationId(), null,
                com.nd.module_im.im.fragment.ChatFragment_P2P.class)
                : rc.getChatIntent(this);
        // putExtras copies the send bundle into the intent, so the opened chat receives what to
        // send.
        intent.putExtras(sendExtras);
        startActivity(intent);
        // The picker finishes after starting the chat, so back does not return to it.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as leaving the search with back, keeps the picker open.
        if (resultCode == RESULT_OK) {
            // a pick in the full search of a kind (SearchActivity), which opened the chat
            finish();
        }
    }

    @Override
    public Observable<String> getSearchString() {
        // The same subject is returned on every call, so each subscriber first sees the latest
        // key.
        return keys;
    }

    @Override
    public void clearFocus() {
    }

    @Override
    public void onItemClick(View view, SearchResult result, Bundle arguments) {
        // A copy, so the click cannot change sendExtras.
        Bundle extras = new Bundle(sendExtras);
        // Every overview result goes through the default person search's click, which opens any of
        // the four result kinds. Extras are never null here, so the click does not hand the tap
        // back to this method. A false return, for a kind it cannot open, keeps the picker open.
        if (SearchTypeGenerator.generateDefaultPersonSearch().onClick(view, result, extras)) {
            finish();
        }
    }
}
