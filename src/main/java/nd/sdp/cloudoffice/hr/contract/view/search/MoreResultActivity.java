/*
 * Shows the full, paged list of matches for one search section. The keyword and a section code (1
 * person name, 2 person id, 3 contract number) come from the starting intent. Pulling down reloads
 * page 1 and replaces mResult, pulling up requests the next page and appends to it, and typing a
 * new non-empty keyword restarts at page 1. The listeners and the response callbacks share
 * pageIndex, mRefreshState and mKeyword. MoreResultAdapter reads mResult directly, and each update
 * of mResult in a reply is followed by notifyDataSetChanged.
 */
package nd.sdp.cloudoffice.hr.contract.view.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import nd.sdp.cloudoffice.hr.contract.R;
import nd.sdp.cloudoffice.hr.contract.model.SingleSearchResult;
import nd.sdp.cloudoffice.hr.contract.service.ContractService;
import nd.sdp.cloudoffice.hr.contract.utils.BaseUtil;
import nd.sdp.cloudoffice.hr.contract.widget.CommonNoDataView;
import nd.sdp.cloudoffice.hr.contract.widget.SearchBar;
import nd.sdp.common.leaf.core.base.BaseRxActivity;
import nd.sdp.common.leaf.core.base.ErrorMessage;
import nd.sdp.common.leaf.core.base.ResultResponse;

public class MoreResultActivity extends BaseRxActivity implements PullToRefreshBase.OnRefreshListener2 {
    /**
     * Tells onSuccess whether a reply replaces the list (PULL_DOWN) or is appended to it
     * (PULL_UP).
     */
    private static final int PULL_DOWN = 0;
    private static final int PULL_UP = 1;
    PullToRefreshListView mListView;

    protected SearchBar mSearchBar;

    int mType;

    String mKeyword;

    private int mRefreshState;


    /**
     * Pages are counted from 1; with pageSize 20, the second pull-up after a reload asks for page
     * 3.
     */
    int pageIndex = 1;

    int pageSize = 20;

    static final String KEY_KEYWORD = "keyword";

    static final String KEY_TYPE = "keyType";


    protected MoreResultAdapter mAdapter;

    protected SingleSearchResult mResult;

    /**
     * Codes other than 1 to 3 leave the row title unset and make taps do nothing.
     */
    public static void start(Context context, String keyword, int type) {
        Intent intent = new Intent(context, MoreResultActivity.class);
        intent.putExtra(KEY_KEYWORD, keyword);
        intent.putExtra(KEY_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contract_fragment_more);

        mSearchBar = (SearchBar) this.findViewById(R.id.search_bar);
        mSearchBar
                .setSearchHint(getString(R.string.contract_hint_search_box));
        mSearchBar.setTextChangeListener(new SearchBar.TextChangeListener() {
            @Override
            public void onTextChanged(String s) {
                // Empty text is ignored, so the list keeps its last contents. mKeyword is updated
                // before the request so the reply passes the keyword check, and the page and state
                // are reset so the reply replaces the list.
                if (!TextUtils.isEmpty(s)) {
                    mKeyword = s;
                    pageIndex = 1;
                    mRefreshState = PULL_DOWN;
                    getSearchResult(s, mType);
                    BaseUtil.saveHistory(MoreResultActivity.this, s);
                }
            }
        });
        mSearchBar.setButtonClickListener(new SearchBar.ButtonClickListener() {
            @Override
            public void onDelClick() {
            }

            @Override
            public void onBackClick() {
                MoreResultActivity.this.onBackPressed();
            }
        });

        mListView = (PullToRefreshListView) this.findViewById(R.id.lv_search_result);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The no-data view appears whenever the adapter count is 0.
        mListView.setEmptyView(new CommonNoDataView(this));
        mListView.setOnRefreshListener(this);

        // Gives the adapter an object to read before the first reply.
        mResult = new SingleSearchResult();
        mAdapter = new MoreResultAdapter();
        mListView.setAdapter(mAdapter);

        mKeyword = getIntent().getStringExtra(KEY_KEYWORD);
        mType = getIntent().getIntExtra(KEY_TYPE, 0);
        // mRefreshState still has its default 0, which is PULL_DOWN, so the first reply replaces
        // mResult.
        getSearchResult(mKeyword, mType);
    }

    void getSearchResult(String keyword, int type) {
        // Keyword and state are captured at send time so the callbacks can tell which request they
        // answer.
        final String requestKeyword = keyword;
        final int requestState = mRefreshState;
        request(ContractService.queryMoreContract(keyword, type, pageIndex, pageSize),
                new ResultResponse<SingleSearchResult>() {
                    @Override
                    public void onError(ErrorMessage error) {
                        Toast.makeText(MoreResultActivity.this,
                                error.getMsg(), Toast.LENGTH_SHORT).show();
                        // Only a failed pull-up for the keyword still shown is rolled back. For
                        // example, moving from page 2 to 3 and failing returns to 2, so the next
                        // pull-up asks for 3 again. The toast and the end of the refresh animation
                        // happen either way.
                        if (requestState == PULL_UP && TextUtils.equals(requestKeyword, mKeyword)) {
                            pageIndex--;
                        }
                        mListView.onRefreshComplete();
                    }

                    @Override
                    public void onSuccess(SingleSearchResult result) {
                        // Replies for a keyword that has since been replaced are dropped.
                        if (!TextUtils.equals(requestKeyword, mKeyword)) {
                            return;
                        }
                        if (mRefreshState == PULL_DOWN) {
                            mResult = result;
                        } else {
                            // When nothing is held yet, the page is taken as is; otherwise the
                            // total is updated and the new items are added to the end. A null
                            // reply leaves the data unchanged.
                            if (result != null && (mResult == null || mResult.getResultList() == null)) {
                                mResult = result;
                            } else if (result != null) {
                                mResult.setTotal(result.getTotal());
                                mResult.getResultList().addAll(result.getResultList());
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        mListView.onRefreshComplete();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        BaseUtil.hideKeyboard(this);
        super.onBackPressed();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // 下拉刷新
        pageIndex = 1;
        mRefreshState = PULL_DOWN;
        getSearchResult(mKeyword, mType);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The page is advanced before the request, and onError steps it back.
        pageIndex++;
        mRefreshState = PULL_UP;
        // 上拉加载更多
        getSearchResult(mKeyword, mType);
    }

    class ViewHolder {
        TextView tvTitle;
        TextView tvName;
    }

    class MoreResultAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Zero when there is no result or no list, which also brings up the empty view.
            return mResult != null && mResult.getResultList() != null ? mResult.getResultList().size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mResult != null && mResult.getResultList() != null ? mResult.getResultList().get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Rows are recycled through the view tag, so inflation and view lookups happen once
            // per row view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(MoreResultActivity.this).inflate(R.layout.contract_item_search_result_base, null);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final SingleSearchResult.ResultItem info = (SingleSearchResult.ResultItem) getItem(position);
            // Only the first row shows the title, so it acts as a header for the whole list.
            if (position == 0) {
                holder.tvTitle.setVisibility(View.VISIBLE);
            } else {
                holder.tvTitle.setVisibility(View.GONE);
            }
            if (mType == 1) {
                holder.tvTitle.setText(getString(R.string.contract_details_person_name));
            } else if (mType == 2) {
                holder.tvTitle.setText(getString(R.string.contract_details_person_id));
            } else if (mType == 3) {
                holder.tvTitle.setText(getString(R.string.contract_details_contract_num));
            }
            holder.tvName.setText(info.getTxt());
            holder.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Person name and person id rows both open by personId, and contract rows by
                    // contractId, each passing the item's value.
                    if (mType == 1) {
                        ContractResultListActivity.start(MoreResultActivity.this, "personId", info.getValue());
                    } else if (mType == 2) {
                        ContractResultListActivity.start(MoreResultActivity.this, "personId", info.getValue());
                    } else if (mType == 3) {
                        ContractResultListActivity.start(MoreResultActivity.this, "contractId", info.getValue());
                    }
                }
            });
            return convertView;
        }
    }
}
