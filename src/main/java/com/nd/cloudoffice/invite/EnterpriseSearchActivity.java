/*
 * Searches enterprises by keyword, ten per page, and lists them in a load-more RecyclerView inside
 * a swipe-refresh layout. Pressing the search key or pulling to refresh resets to page 1, clears
 * the adapter and starts a new search. Reaching the end of the list asks for the next page, using
 * the current text in the box. Each request runs on NDApp.threadPool and posts its result to the
 * UI thread, where a generation counter drops answers from searches that have been replaced. An
 * empty first page swaps the list for a no-result message.
 */
package com.nd.cloudoffice.invite;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erp.service.app.NDApp;
import com.erp.service.view.UmengBaseSkinActivity;
import com.nd.android.cloudoffice.riverlilibrary.widget.LoadMoreRecyclerView;
import com.nd.cloudoffice.invite.adapter.EnterpriseListAdapter;
import com.nd.cloudoffice.invite.bz.BzInvite;
import com.nd.cloudoffice.invite.common.IntentHelp;
import com.nd.cloudoffice.invite.entity.EnterpriseListData;
import com.nd.cloudoffice.invite.view.RecyclerViewDivider;
import com.nd.sdp.imapp.fix.Hack;

public class EnterpriseSearchActivity extends UmengBaseSkinActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, LoadMoreRecyclerView.OnLoadMoreListener {

    private EnterpriseListAdapter mEnterpriseListAdapter;
    private EditText mEtSearch;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LoadMoreRecyclerView mLoadMoreRecyclerView;
    private RelativeLayout mRlytSearchResult;
    private TextView mTvSearchResult;
    private ImageView mIvDelete;

    /**
     * A 1-based number for the page of the next request; a new search or a refresh resets it to 1,
     * and each load-more raises it by one.
     */
    private int currentPage = 1;

    /**
     * Raised on each page-1 request, so results of an earlier search or refresh are dropped.
     */
    private int searchGeneration;

    public EnterpriseSearchActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * currentPage and the search generation are captured when the task is submitted, together
     * with the keyword.
     */
    private void searchOrgCompanys(final String keyWords) {
        // Only a page-1 request starts a new generation; load-more pages keep the current one, so
        // they are dropped once a newer search begins. Example: search A uses generation 1 and its
        // page 2 also uses 1; search B then uses 2, and late replies for any page of A are
        // ignored.
        if (currentPage == 1) {
            searchGeneration++;
        }
        // Copies are taken because currentPage can change before the pool runs the task; without
        // them, two quick load-mores could both ask for page 3.
        final int page = currentPage;
        final int generation = searchGeneration;
        NDApp.threadPool.submit(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // The page size is fixed at 10 rows.
                final EnterpriseListData enterpriseListData = BzInvite.SearchOrgCompanys(page, 10, keyWords);
                runOnUiThread(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void run() {
                        // A reply whose generation no longer matches belongs to an earlier search
                        // or refresh. It returns before touching the spinner or the adapter, so
                        // stale rows are never appended to a list that was cleared.
                        if (generation != searchGeneration) {
                            return;
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        // A non-empty page is appended; for page 1 the adapter was cleared
                        // beforehand, so the new rows start the list. The list then takes the
                        // place of the no-result panel.
                        if (enterpriseListData != null && enterpriseListData.getEnterpriseList() != null &&
                                enterpriseListData.getEnterpriseList().getmEnterprises() != null && enterpriseListData.getEnterpriseList().getmEnterprises().size() != 0) {
                            mRlytSearchResult.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                            mEnterpriseListAdapter.addEnterprises(enterpriseListData.
                                    getEnterpriseList().getmEnterprises());
                            mLoadMoreRecyclerView.notifyRefreshAllDataFinish();
                        } else {
                            // A null or empty result stops load-more. Only on page 1 does it also
                            // show the no-result text quoting the keyword; on later pages the rows
                            // already shown stay visible.
                            mLoadMoreRecyclerView.notifyNoMoreInfo();
                            if (page == 1) {
                                mRlytSearchResult.setVisibility(View.VISIBLE);
                                mTvSearchResult.setText("没有找到与\"" + keyWords + "\"相关的结果");
                                mSwipeRefreshLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        });
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.iv_delete) {
            // Clearing the text also hides the delete icon, through the TextWatcher set in
            // onCreate.
            mEtSearch.setText("");
        }else if (view.getId() == R.id.btn_createEnterprise) {
            IntentHelp.toCreateNewEnterprise(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudinvite_enterprise_search);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_list_refresh);
        mLoadMoreRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.rv_enterprise_data);
        mRlytSearchResult = (RelativeLayout) findViewById(R.id.rlyt_searchResult);
        mTvSearchResult = (TextView) findViewById(R.id.tv_searchResult);
        findViewById(R.id.iv_back).setOnClickListener(this);
        mIvDelete = (ImageView) findViewById(R.id.iv_delete);
        findViewById(R.id.btn_createEnterprise).setOnClickListener(this);
        mIvDelete.setOnClickListener(this);
        mEnterpriseListAdapter = new EnterpriseListAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mLoadMoreRecyclerView.setLayoutManager(linearLayoutManager);
        mLoadMoreRecyclerView.addItemDecoration(new RecyclerViewDivider(this,
                LinearLayoutManager.VERTICAL));
        mLoadMoreRecyclerView.setAdapter(mEnterpriseListAdapter);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mEtSearch.addTextChangedListener(new TextWatcher() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The delete icon is visible only while the box holds some text.
                if (editable.toString().length() == 0) {
                    mIvDelete.setVisibility(View.INVISIBLE);
                } else {
                    mIvDelete.setVisibility(View.VISIBLE);
                }

            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only the search action starts a query. Returning false lets the default handling
                // of the action continue.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    currentPage = 1;
                    // The adapter is cleared before the request is sent. Together with the new
                    // generation, this makes page-1 results land in an empty list.
                    mEnterpriseListAdapter.clear();
                    mEnterpriseListAdapter.setKeyWord(mEtSearch.getText().toString());
                    searchOrgCompanys(mEtSearch.getText().toString());
                }
                return false;
            }
        });
        mLoadMoreRecyclerView.setOnLoadMoreListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRecyclerLoadMore() {
        // The next page is requested with whatever is in the box now, not necessarily the keyword
        // of the rows already shown.
        currentPage++;
        searchOrgCompanys(mEtSearch.getText().toString());
    }

    @Override
    public void onRefresh() {
        // A refresh does the same reset as the search key: page 1, an empty adapter and the
        // current text as the keyword.
        currentPage=1;
        mEnterpriseListAdapter.clear();
        mEnterpriseListAdapter.setKeyWord(mEtSearch.getText().toString());
        searchOrgCompanys(mEtSearch.getText().toString());
    }
}
