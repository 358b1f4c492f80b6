/*
 * Search screen for public accounts: on creation it asks the presenter for the first page of
 * recommended accounts, and the keyboard's search action sends the typed key. Both kinds of result
 * come back through the view callbacks into show, which keeps the accumulated list and gives the
 * adapter a copy tagged with the list kind; follow changes made elsewhere update the matching row.
 */
package com.nd.module_im.psp.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.psp.ui.adapter.PspNetSearchAdapter;
import com.nd.module_im.psp.ui.presenter.IPspNetSearchPresenter;
import com.nd.module_im.psp.ui.presenter.impl.PspNetSearchPresenterImpl;
import com.nd.module_im.psp.ui.presenterView.IPspNetSearchView;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.bean.ResultGetPspInfoList;
import nd.sdp.android.im.contact.psp.bean.ResultGetRecommendPspList;

/** Finds public accounts on the service; before a search it lists the recommended ones. */
public class SearchPspActivity extends BaseIMCompatActivity implements IPspNetSearchView {

    /**
     * Page size of each request; every request here starts at offset 0.
     */
    private static final int PAGE = 20;
    /** PspNetSearchAdapter's list kinds. */
    private static final int LIST_RECOMMEND = 0;
    private static final int LIST_SEARCH = 1;

    private IPspNetSearchPresenter presenter;
    private PspNetSearchAdapter adapter;
    private EditText keyView;
    /**
     * Rows on screen across appended pages; the adapter always gets a fresh copy of it.
     */
    private final List<OfficialAccountDetail> shown = new ArrayList<OfficialAccountDetail>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.im_psp_search_title);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        keyView = new EditText(this);
        keyView.setSingleLine(true);
        keyView.setHint(R.string.im_psp_search_hint);
        keyView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        keyView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action starts a search and is reported as handled.
                search();
                return true;
            }
        });
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PspNetSearchAdapter(this);
        list.setAdapter(adapter);
        root.addView(keyView);
        // Zero height with weight 1 lets the list fill the space below the key field.
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        presenter = new PspNetSearchPresenterImpl(this);
        presenter.getRecommendPspList(0, PAGE, false);
    }

    /** Searches the key typed. */
    public void search() {
        String key = keyView.getText().toString().trim();
        // A blank key or a search still running sends nothing; "  news " is sent as "news", from
        // offset 0 with 20 results.
        if (!TextUtils.isEmpty(key) && !presenter.isSearching()) {
            presenter.startSearch(key, 0, PAGE, false);
        }
    }

    @Override
    protected void onDestroy() {
        presenter.release();
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        return this;
    }

    private void show(List<OfficialAccountDetail> items, boolean append, int listType) {
        // Without append the old rows go first: 20 shown plus a new page of 20 gives 40 when
        // appending, 20 otherwise; null items leave the list as cleared or kept.
        if (!append) {
            shown.clear();
        }
        if (items != null) {
            shown.addAll(items);
        }
        adapter.setPspList(new ArrayList<OfficialAccountDetail>(shown), listType);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setSearchResult(String key, ResultGetPspInfoList result, boolean append) {
        // A null result, as on a failed search, reaches show as null items.
        show(result == null ? null : result.getItems(), append, LIST_SEARCH);
    }

    @Override
    public void setRecommendPspList(ResultGetRecommendPspList result, boolean append) {
        show(result == null ? null : result.getItems(), append, LIST_RECOMMEND);
    }

    @Override
    public void onSubscribeChange(OfficialAccountDetail detail) {
        adapter.updateItemIsFollowedInfo(detail);
    }
}
