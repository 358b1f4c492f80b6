/*
 * Searches groups by a typed key and hands matches to SearchGroupsResultActivity. The layout is
 * one row: a key field and a search button, and both the keyboard action and the button call
 * search(). search() trims the key, ignores empty keys and taps while a search is pending, and
 * asks the SDK for the first PAGE_SIZE keyword matches. An empty or null result gives a not-found
 * toast; otherwise the result screen opens with the groups, the key and the count so far. The
 * searching flag is cleared on both success and failure.
 */
package com.nd.module_im.group.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.group.util.ErrorMessages;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;

import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupSearchType;

/** Finds groups by a key (name or number) and shows them in the result list. */
public class SearchGroupsActivity extends BaseIMCompatActivity {

    /**
     * Matches asked for per request; visible to the package.
     */
    static final int PAGE_SIZE = 20;

    private EditText keyView;
    private boolean searching;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.im_chat_search_group);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.HORIZONTAL);
        keyView = new EditText(this);
        keyView.setSingleLine(true);
        keyView.setHint(R.string.im_chat_search_group_hint);
        keyView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Any editor action, including Enter, starts a search; actionId and event are ignored.
        keyView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search();
                return true;
            }
        });
        Button go = new Button(this);
        go.setText(R.string.im_chat_search);
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        // Width 0 with weight 1 gives the key field all the width the button leaves.
        root.addView(keyView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(go);
        setContentView(root);
    }

    /** Searches the key typed; the first page goes to the result list. */
    public void search() {
        final String key = keyView.getText().toString().trim();
        // A blank key or a pending search makes the call do nothing.
        if (TextUtils.isEmpty(key) || searching) {
            return;
        }
        searching = true;
        new RequestCommand<List<Group>>() {
            @Override
            public List<Group> execute() throws Exception {
                // Offset 0 and count PAGE_SIZE: the first 20 matches.
                return _IMManager.instance.getMyGroups().searchGroup(GroupSearchType.GroupSearchByKeyword, key, 0, PAGE_SIZE);
            }
        }.post(new CommandCallback<List<Group>>() {
            @Override
            public void onSuccess(List<Group> groups) {
                searching = false;
                if (groups == null || groups.isEmpty()) {
                    Toast.makeText(SearchGroupsActivity.this, R.string.im_chat_group_not_found_by_keyword, Toast.LENGTH_SHORT).show();
                } else {
                    // groups.size() is the count so far; a full first page passes 20.
                    SearchGroupsResultActivity.start(SearchGroupsActivity.this, groups, key, groups.size());
                }
            }

            @Override
            public void onFail(Exception e) {
                searching = false;
                Toast.makeText(SearchGroupsActivity.this, ErrorMessages.getErrorMessage(e, R.string.im_chat_search_failed),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }
}
