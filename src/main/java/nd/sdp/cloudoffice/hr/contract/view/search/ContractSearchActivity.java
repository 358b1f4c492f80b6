/*
 * Runs the contract search screen. Each non-empty edit in the search bar saves the keyword to
 * history and sends one query to ContractService, and a SearchHistoryFragment fills the container
 * at start-up. A successful reply is split by getResultMap into up to three sections (contract
 * number, person id, person name), keeping each section whose total is nonzero. ResultListAdapter
 * then shows one SearchResultView row per section. Both response callbacks compare their keyword
 * with the search bar's current text, and that shared text decides whether a reply is applied.
 * Tapping an item opens ContractResultListActivity, and tapping "more" opens MoreResultActivity
 * with a numeric section code.
 */
package nd.sdp.cloudoffice.hr.contract.view.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import nd.sdp.cloudoffice.hr.contract.R;
import nd.sdp.cloudoffice.hr.contract.model.SingleSearchResult;
import nd.sdp.cloudoffice.hr.contract.model.TotalSearchResult;
import nd.sdp.cloudoffice.hr.contract.service.ContractService;
import nd.sdp.cloudoffice.hr.contract.service.UcService;
import nd.sdp.cloudoffice.hr.contract.utils.BaseUtil;
import nd.sdp.cloudoffice.hr.contract.widget.SearchBar;
import nd.sdp.cloudoffice.hr.contract.widget.SpacesItemDecoration;
import nd.sdp.common.leaf.core.base.BaseRxActivity;
import nd.sdp.common.leaf.core.base.ErrorMessage;
import nd.sdp.common.leaf.core.base.ResultResponse;
import nd.sdp.common.leaf.core.bus.EventBus;

/**
 * 合同搜索
 * 
 */
public class ContractSearchActivity extends BaseRxActivity {
    public static final String TAG = ContractSearchActivity.class
            .getSimpleName();

    /**
     * Built from the uid of the user signed in when the search screen is created, so each uid
     * keeps its own history. SearchHistoryFragment reads and removes history
     * under this same key.
     */
    public static String KEY_HISTORY_STR = "historyString" + UcService.myself().getUid();

    /**
     * Last reply applied by onSuccess; it may be null if the service returned no body.
     */
    TotalSearchResult mTotalResult;

    protected RecyclerView mResultListView;

    protected ResultListAdapter mAdapter;

    protected SearchBar mSearchBar;

    protected ViewGroup emptyView;

    FrameLayout mFlFilterListContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contract_activity_contract_search);
        // Re-reads the uid on each creation, so a user who signs in after the class was first
        // loaded still gets their own key. It runs before showHistoryFragment, whose fragment
        // reads this key.
        KEY_HISTORY_STR = "historyString" + UcService.myself().getUid();
        // Paired with the unregister call in onDestroy.
        EventBus.register(this);
        initBind();
        showHistoryFragment();
    }

    private void initBind() {
        mFlFilterListContainer = (FrameLayout) findViewById(R.id.fl_search_container);
        emptyView = (ViewGroup) findViewById(R.id.empty_view);
        mResultListView = (RecyclerView) findViewById(R.id.lv_search_result);
        mResultListView.setLayoutManager(new LinearLayoutManager(this));
        mResultListView.addItemDecoration(new SpacesItemDecoration(12));
        mSearchBar = (SearchBar) findViewById(R.id.search_bar);
        mSearchBar
                .setSearchHint(getString(R.string.contract_hint_search_box));
        mSearchBar.setTextChangeListener(new SearchBar.TextChangeListener() {
            @Override
            public void onTextChanged(String s) {
                // Clearing the text hides both the list and the empty view and sends no request.
                if (TextUtils.isEmpty(s)) {
                    mResultListView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    mResultListView.setVisibility(View.VISIBLE);
                    // Every non-empty change saves history and sends a new query. A response for a
                    // keyword no longer in the search bar is dropped.
                    searchByKeyword(s);
                }
            }
        });
        mSearchBar.setButtonClickListener(new SearchBar.ButtonClickListener() {
            @Override
            public void onDelClick() {
            }

            @Override
            public void onBackClick() {
                ContractSearchActivity.this.onBackPressed();
            }
        });

        RelativeLayout llSearchMain = (RelativeLayout) this.findViewById(R.id.ll_search_main);
        // Tapping the background of the main layout dismisses the soft keyboard.
        llSearchMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseUtil.hideKeyboard(ContractSearchActivity.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard first, whether back comes from the system key or from the bar's back
        // button.
        BaseUtil.hideKeyboard(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
    }

    private void searchByKeyword(final String keyword) {
        BaseUtil.saveHistory(this,keyword);
        request(ContractService.queryContract(keyword),
                new ResultResponse<TotalSearchResult>() {

                    @Override
                    public void onError(ErrorMessage error) {
                        // Matching is by text, not by request order: after typing "ab", then
                        // "abc", then "ab" again, replies for both "ab" requests pass this check.
                        if (!TextUtils.equals(keyword, mSearchBar.getText())) {
                            return;
                        }
                        Toast.makeText(ContractSearchActivity.this,
                                error.getMsg(), Toast.LENGTH_SHORT).show();
                        // On failure the empty view is shown and the previous adapter is
                        // detached from the list.
                        mResultListView.setAdapter(null);
                        emptyView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(TotalSearchResult result) {
                        if (!TextUtils.equals(keyword, mSearchBar.getText())) {
                            return;
                        }
                        // A null body shows the empty view but leaves whatever adapter is
                        // attached.
                        mTotalResult = result;
                        if (mTotalResult != null) {
                            Map<String, SingleSearchResult> resultMap = getResultMap(result);
                            mAdapter = new ResultListAdapter(
                                    ContractSearchActivity.this,
                                    resultMap);
                            mResultListView.setAdapter(mAdapter);
                            // The map is empty when all three section totals are zero, for example
                            // for a keyword that matches nothing.
                            if (resultMap.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }

                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                });
    }

    private void showHistoryFragment() {
        // The transaction is built and committed once per onCreate.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        SearchHistoryFragment newFragment = SearchHistoryFragment.getInstance();
        newFragment.setmTagListener(new SearchHistoryFragment.TagClickListener() {
            @Override
            public void onTagClick(String historyStr) {
                // Hands the tapped history text to the search bar.
                mSearchBar.setText(historyStr);
            }
        });
        transaction.replace(R.id.fl_search_container, newFragment, SearchHistoryFragment.class.getSimpleName());
        // commitAllowingStateLoss commits even after the activity state has been saved, where
        // commit would throw, at the cost that the transaction may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Starts the screen with no extras; everything it needs comes from user input.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ContractSearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * Builds the section map keyed by field name, and those keys later choose the click routes in
     * ResultListAdapter. Each of the three getters is dereferenced directly, so the result must
     * carry all three sections. Example: totals 0, 2 and 5 for contractNum, personId and
     * personName give a map of two entries, so two rows.
     */
    Map<String, SingleSearchResult> getResultMap(TotalSearchResult result) {
        Map<String, SingleSearchResult> resultMap = new HashMap<>();
        String field = "contractNum";
        SingleSearchResult contractNum = result.getContractNum();
        if (contractNum.getTotal() != 0) {
            resultMap.put(field, contractNum);
        }
        field = "personId";
        SingleSearchResult personId = result.getPersonId();
        if (personId.getTotal() != 0) {
            resultMap.put(field, personId);
        }
        field = "personName";
        SingleSearchResult personName = result.getPersonName();
        if (personName.getTotal() != 0) {
            resultMap.put(field, personName);
        }
        return resultMap;
    }

    /**
     * Assumes every item view is a SearchResultView, which onCreateViewHolder always creates.
     */
    class ResultHolder extends RecyclerView.ViewHolder {
        SearchResultView resultView;

        public ResultHolder(View itemView) {
            super(itemView);
            resultView = (SearchResultView) itemView;
        }
    }

    /**
     * One row per map entry; the map is assigned only in the constructor and is not changed
     * afterwards.
     */
    class ResultListAdapter extends RecyclerView.Adapter {
        Context context;
        Map<String, SingleSearchResult> results;

        public ResultListAdapter(Context context,
                                 Map<String, SingleSearchResult> results) {
            super();
            this.context = context;
            this.results = results;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row view is created in code rather than inflated, so parent and viewType are
            // unused.
            return new ResultHolder(
                    new SearchResultView(ContractSearchActivity.this));
        }

        @Override
        public int getItemCount() {
            return results == null ? 0 : results.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            final ResultHolder holder = (ResultHolder) viewHolder;
            // Converts the key set to an array on every bind. A HashMap has no defined order, but
            // because this map is not modified its iteration order stays the same, so a given
            // position keeps mapping to the same section.
            final String fieldName = (String) results.keySet().toArray()[position];
            SingleSearchResult result = results.get(fieldName);
            holder.resultView.setData(result,fieldName);
            holder.resultView
                    .setListener(new SearchResultView.ItemClickListener() {

                        @Override
                        public void onResultClick(
                                SingleSearchResult.ResultItem value) {
                            // Maps the section to the id kind ContractResultListActivity expects:
                            // a contract number row opens by contractId, and both person rows open
                            // by personId. Any other key would leave type null, but getResultMap
                            // only produces these three.
                            String type = null;
                            if ("contractNum".equals(fieldName)) {
                                type = "contractId";
                            } else if ("personId".equals(fieldName)) {
                                type = "personId";
                            } else if ("personName".equals(fieldName)) {
                                type = "personId";
                            }
                            ContractResultListActivity.start(ContractSearchActivity.this, type,
                                    value.getValue());
                        }

                        @Override
                        public void onMoreClick() {
                            // Codes 1, 2 and 3 match the title and click choices in
                            // MoreResultActivity: 1 is person name, 2 is person id, 3 is contract
                            // number.
                            int type = 0;
                            if ("contractNum".equals(fieldName)) {
                                type = 3;
                            } else if ("personId".equals(fieldName)) {
                                type = 2;
                            } else if ("personName".equals(fieldName)) {
                                type = 1;
                            }
                            // Sends the bar's current text, which equals the keyword that built
                            // this adapter unless the text has changed since.
                            MoreResultActivity.start(ContractSearchActivity.this, mSearchBar.getText(), type);
                        }
                    });
        }
    }
}
