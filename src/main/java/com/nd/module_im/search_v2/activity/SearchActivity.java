/*
 * Shows one search kind in full: a single-line key field above a container that holds a
 * SearchFragment made from the serialised type and any send extras. Each edit of the field passes
 * the trimmed text to the fragment's search. onPostCreate fills the field with the starting key,
 * and that runs the first search through the same watcher. When opened from SelectContactActivity
 * it is started for a result and carries the picker's send extras. onPicked then returns
 * RESULT_OK, so the picker closes too.
 */
package com.nd.module_im.search_v2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.search_v2.fragment.SearchFragment;
import com.nd.module_im.search_v2.type.ISearchType;

/** The full search of one kind (opened by "more" in the overview), starting with a key. */
public class SearchActivity extends BaseIMCompatActivity {

    private static final String KEY_TYPE = "search_type";
    private static final String KEY_KEYWORD = "keyword";
    /**
     * Present only when the caller is the picker; both onPicked and the fragment's arguments
     * depend on it.
     */
    private static final String KEY_EXTRAS = "send_extras";

    private SearchFragment fragment;
    private EditText key;

    public static void start(Activity activity, ISearchType type, String keyword) {
        Intent intent = new Intent(activity, SearchActivity.class).putExtra(KEY_TYPE, type).putExtra(KEY_KEYWORD, keyword);
        if (activity instanceof SelectContactActivity) {
            // the picker's search: a result picked is sent what the picker sends, and closes the picker
            intent.putExtra(KEY_EXTRAS, ((SelectContactActivity) activity).sendExtras);
            // Request code 0 is never checked: the picker's onActivityResult looks only at the
            // result code.
            activity.startActivityForResult(intent, 0);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.im_chat_search);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        key = new EditText(this);
        key.setSingleLine(true);
        FrameLayout container = new FrameLayout(this);
        // The container is built in code and has no layout id, so a generated id lets the fragment
        // transaction find it.
        container.setId(View.generateViewId());
        root.addView(key);
        // Height 0 with weight 1 gives the container all the space left under the key field.
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        ISearchType type = (ISearchType) getIntent().getSerializableExtra(KEY_TYPE);
        fragment = SearchFragment.newInstance(type, getIntent().getBundleExtra(KEY_EXTRAS));
        // commitNow runs the transaction at once instead of queuing it.
        getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commitNow();
        key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change, including the text set in onPostCreate, searches again; a blank
                // field searches with an empty key.
                fragment.search(s.toString().trim());
            }
        });
    }

    /** A result was picked (its chat opened): the picker's search closes, and the picker with it. */
    public void onPicked() {
        // Without the extras the screen was not opened by the picker, and it stays open after a
        // pick.
        if (getIntent().hasExtra(KEY_EXTRAS)) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // the fragment's view, which the search fills, is made once the activity has started
        String keyword = getIntent().getStringExtra(KEY_KEYWORD);
        // A null key leaves the field empty, so no search runs until the user types.
        if (keyword != null) {
            key.setText(keyword);
        }
    }
}
