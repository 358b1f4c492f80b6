/*
 * Runs a contract search screen. Text typed in the search field starts paged keyword queries on a
 * background pool, and the results fill a list; an empty field shows saved search words as
 * tappable tags instead. The shared fields mPageIndex, hasMoreData and isLoadingMore link
 * first-page loads with next-page loads. First-page loads come from text changes, pull-to-refresh
 * and broadcasts; next-page loads come from scrolling to the list end. dealResult is where every
 * reply lands, and also the no-network case. The keyword is saved to the local store on back or
 * delete, and a receiver registered in initComponent and unregistered in onDestroy lets other
 * screens ask for a reload or an attention change.
 */
package com.nd.cloudoffice.contractmanagement.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.PubFunction;
import com.erp.common.util.ToastHelper;
import com.erp.common.widget.RefreshableView;
import com.erp.service.app.NDApp;
import com.nd.cloudoffice.contractmanagement.R;
import com.nd.cloudoffice.contractmanagement.adapter.ContractSearchListAdapter;
import com.nd.cloudoffice.contractmanagement.bz.ContractBz;
import com.nd.cloudoffice.contractmanagement.db.BizDatabaseHelper;
import com.nd.cloudoffice.contractmanagement.entity.ContractListEnt;
import com.nd.cloudoffice.contractmanagement.entity.TCommContractResp;
import com.nd.cloudoffice.contractmanagement.utils.Utils;
import com.nd.cloudoffice.contractmanagement.widget.AutoChangeTagLayout;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 合同搜索页
 */
public class ContractSearchActivity extends Activity implements View.OnClickListener {

    private EditText mEtSearch;
    private ImageView mIvDelete;
    private ImageView mIvSearch;
    private TextView mTvClearHis;
    private ListView mLvCustomer;
    private ContractSearchListAdapter mContractListAdapter;
    private LinearLayout llytEmpty;
    private LinearLayout llyHistory;
    private AutoChangeTagLayout alSearchWords;

    private RefreshableView refreshableView;
    /**
     * Page number requested next, counting from 1. Scrolling raises it before the request,
     * resetParams sets it back to 1, and a failed or offline load lowers it again but never below
     * 1.
     */
    private int mPageIndex = 1;
    /**
     * Set when a scroll-triggered load starts and cleared at the end of dealResult, so reaching
     * the list end again cannot send a second next-page request while one is pending.
     */
    private boolean isLoadingMore = false;
    /**
     * True only after a reply shows fewer rows loaded than the server's total. It stays false
     * after a reset, so scrolling loads nothing until the first page has arrived.
     */
    private boolean hasMoreData = false;
    /**
     * Makes the offline toast appear once per attempt and suppresses the "请求异常" toast in the
     * dealResult call that follows. dealResult clears it at its end, so the next offline attempt
     * shows the toast again.
     */
    private boolean hasTipNoNet = false;

    public ContractSearchActivity() {
        // Boolean.FALSE unboxes to false, so the print never runs; the block only references
        // Hack.class, and the same pattern repeats in every anonymous class below.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_search);
        findViews();
        initComponent();
        // The field starts empty, so the screen opens on the saved search words rather than on
        // results.
        fillSearchHistory();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Saves the current keyword before the default back handling runs, for any back key event
        // this activity dispatches.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            addSearchWord();
        }
        return super.dispatchKeyEvent(event);
    }

    private void findViews() {
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mIvDelete = (ImageView) findViewById(R.id.iv_delete);
        mIvSearch = (ImageView) findViewById(R.id.iv_search);
        mLvCustomer = (ListView) findViewById(R.id.lv_result);
        refreshableView = (RefreshableView) findViewById(R.id.refreshView);
        llytEmpty = (LinearLayout) findViewById(R.id.llyt_empty);
        mTvClearHis = (TextView) findViewById(R.id.clear_history);
        llyHistory = (LinearLayout) findViewById(R.id.lly_history);
        // llyData is declared further down the class, next to resetParams.
        llyData = (LinearLayout) findViewById(R.id.lly_data);
        alSearchWords= (AutoChangeTagLayout) findViewById(R.id.al_search_words);
    }

    private void initComponent() {
        initLv();

        mEtSearch.addTextChangedListener(new TextWatcher() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String keyworks = editable.toString();
                if(Utils.notEmpty(keyworks)) {
                    // Only plain spaces are removed, so "ab c" is sent and highlighted as "abc".
                    keyworks = keyworks.replaceAll(" ", "");
                    llyHistory.setVisibility(View.GONE);
                    llytEmpty.setVisibility(View.GONE);
                    llyData.setVisibility(View.VISIBLE);
                    mContractListAdapter.setKeyWord(keyworks);
                    // The page reset must come before the request, because getContractList reads
                    // mPageIndex when it is called.
                    resetParams();
                    getContractList(true);
                }else{
                    resetParams();
                    mContractListAdapter.clear();
                    showSearchHistory();
                }
                // In the search branch this tests the space-stripped keyword, not the raw text.
                mIvDelete.setVisibility(TextUtils.isEmpty(keyworks) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });

        mIvDelete.setOnClickListener(this);
        mTvClearHis.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

        mCustomerListChangeReceiver = new CustomerListChangeReceiver();
        // The action string must match the one compared in CustomerListChangeReceiver.onReceive,
        // or no broadcast is handled.
        registerReceiver(mCustomerListChangeReceiver, new IntentFilter("com.contract.contractListChangeAction"));

        PubFunction.showKeyboard(this,mEtSearch);
    }

    private void initLv() {
        mContractListAdapter = new ContractSearchListAdapter(this);
        mLvCustomer.setAdapter(mContractListAdapter);

        refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onRefresh() {
                resetParams();
                getContractList(true);
            }
        }, 0);
        mLvCustomer.setOnScrollListener(new AbsListView.OnScrollListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // Here i is the first visible position, i1 the visible count and i2 the total row
                // count, so 5 + 10 == 15 means the last row is on screen. An empty list also
                // matches (0 + 0 == 0), but hasMoreData is false then.
                if ((i + i1) == i2) {//滚动到最后一条
                    if (hasMoreData && !isLoadingMore) {
                        isLoadingMore = true;
                        // The page must be raised before getContractList, which reads mPageIndex
                        // when it is called; on failure dealResult lowers it back.
                        mPageIndex += 1;
                        getContractList(false);
                    }
                }
            }
        });
    }

    /**
     * Leaves isLoadingMore unchanged; only dealResult clears that flag.
     */
    private void resetParams() {
        hasMoreData = false;
        mPageIndex = 1;
    }

    private LinearLayout llyData;

    private void fillSearchHistory(){
        getWindowManager().getDefaultDisplay().getWidth();
        List<String> historys = BizDatabaseHelper.getInstance(this).querySearchWords();

        if(!Utils.notEmpty(historys)){
            return;
        }

        llyHistory.setVisibility(View.VISIBLE);
        Object[] historyArray = historys.toArray();
        // Drops the old tags so that rebuilding after a delete or clear does not duplicate them.
        alSearchWords.mFlowLayout.removeAllViews();
        if(historyArray != null){
            LayoutInflater inflater=LayoutInflater.from(this);

            for (int i = 0; i < historyArray.length; i++) {
                TextView tvItem = (TextView) inflater.inflate(R.layout.item_contract_search_word,null,false);

                String content = historyArray[i] == null ? "" : historyArray[i].toString();
                // 显示时截断，点击时使用完整关键字
                tvItem.setText(content.length() > 4 ? content.substring(0,4) + "..." : content);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Sets a 6dp gap to the right of and above each tag, converted to pixels for this
                // screen's density.
                lp.rightMargin = (int) BaseHelper.dip2px(this, 6);
                lp.topMargin = (int) BaseHelper.dip2px(this, 6);
                tvItem.setLayoutParams(lp);
                // The click uses the full stored word: a word like "合同管理系统" shows as "合同管理..." but
                // puts all six characters into the field. setText then fires afterTextChanged,
                // which starts a search.
                final String word = content;
                tvItem.setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View view) {
                        mEtSearch.setText(word);
                        mEtSearch.setSelection(word.length());
                    }
                });

                alSearchWords.mFlowLayout.addView(tvItem);
            }
            // Called once, after all tags have been added.
            alSearchWords.refreshViewAfterSetData();
        }
    }

    private void clearSearchWord() {
        BizDatabaseHelper.getInstance(this).clearSearchWord();
        // Only hides the panel; the following fillSearchHistory call returns early when the store
        // is empty, so the panel stays hidden.
        llyHistory.setVisibility(View.GONE);
    }
    /**
     * Only switches panels; it does not rebuild the tags, which only fillSearchHistory does.
     */
    private void showSearchHistory(){

        List<String> historys = BizDatabaseHelper.getInstance(this).querySearchWords();

        llyHistory.setVisibility(Utils.notEmpty(historys) ? View.VISIBLE : View.GONE);
        llyData.setVisibility(View.GONE);

    }

    /**
     * Stores the keyword with spaces removed, matching what was searched; an empty field stores
     * nothing.
     */
    private void addSearchWord(){
        String keyworks = mEtSearch.getText().toString();
        if(Utils.notEmpty(keyworks)){
            keyworks = keyworks.replaceAll(" ", "");
           BizDatabaseHelper.getInstance(ContractSearchActivity.this).insertSearchWord(keyworks);
        }
    }

    /**
     * 获取合同数据
     */
    private void getContractList(final boolean isRefresh) {
        String tmp = mEtSearch.getText().toString();
        if (Utils.notEmpty(tmp) ){
            tmp = tmp.replaceAll(" ", "");
        }

        // With no connection, this is handled like a failed reply: dealResult gets null, which
        // steps the page back and refreshes the empty view.
        if(!BaseHelper.hasInternet(this)){
            if(!hasTipNoNet){
                hasTipNoNet = true;
                ToastHelper.displayToastShort(this,"无网络");
            }
            dealResult(isRefresh,null);
        }else {
            // The keyword and page are captured on the UI thread, so later typing or scrolling
            // cannot change this request.
            final String keyWord = tmp;
            final int pageIndex = mPageIndex;
            NDApp.threadPool.submit(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    // mPageIndex is read when this worker is submitted, not when it runs.
                    Map<String, Object> map = new HashMap<>();
                    map.put("pageIndex", pageIndex);
                    map.put("keyWords", keyWord);
                    final TCommContractResp contractListResp = ContractBz
                            .getContractListResp(map);

                    ContractSearchActivity.this.runOnUiThread(new Runnable() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void run() {
                            // Drops the reply if the field text has changed since the request was
                            // sent, so an older search cannot overwrite the newer one.
                            String current = mEtSearch.getText().toString().replaceAll(" ", "");
                            if (!keyWord.equals(current)) {
                                return;
                            }
                            dealResult(isRefresh, contractListResp);
                        }
                    });
                }
            });
        }
    }

    /**
     * Merges a reply into the list and recomputes the paging flags, the empty view and the loading
     * flags. A null reply means offline or a failed request.
     */
    private void dealResult(boolean isRefresh,TCommContractResp<List<ContractListEnt>> contractListResp){
        if (isRefresh) {
            refreshableView.finishRefreshing();
        }
        if(contractListResp != null) {
            hasTipNoNet = false;
            List<ContractListEnt> contractList = contractListResp.getData();
            if (null != contractList) {
                // Only a refresh clears old rows, and only when data arrived.
                if (isRefresh) {
                    mContractListAdapter.clear();
                }
                mContractListAdapter.addContractList(contractList);
            }
            // For example, 20 rows shown against a total of 45 leaves hasMoreData true, so the
            // next time the list end is reached, the next page is loaded.
            hasMoreData = mContractListAdapter.getCount() < contractListResp.getTotalRecord();
            if (isRefresh) {
                // An empty first page ends paging regardless of what the server's total says.
                if (contractList == null || contractList.size() == 0) {
                    hasMoreData = false;
                }
            }

        }else{
            // Steps back over the page that failed, so the next scroll asks for it again: a failed
            // page 3 sets 2, and the next scroll requests 3 again. Page 1 stays 1.
            mPageIndex = Math.max(1,mPageIndex - 1);
            if(!hasTipNoNet)
                ToastHelper.displayToastShort(this,"请求异常");
        }

        // The empty view follows the adapter's row count, so a failed next page keeps the rows
        // already shown.
        boolean isNoData = mContractListAdapter.getCount() == 0;
        mLvCustomer.setVisibility(isNoData ? View.GONE : View.VISIBLE);
        llytEmpty.setVisibility(isNoData ? View.VISIBLE : View.GONE);

        isLoadingMore = false;
        hasTipNoNet = false;
    }

    private CustomerListChangeReceiver mCustomerListChangeReceiver;

    @Override
    protected void onDestroy() {
        unregisterReceiver(mCustomerListChangeReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_delete) {
            // Saves the word and rebuilds the tags before clearing. Clearing then fires
            // afterTextChanged, which empties the list and shows the rebuilt history.
            addSearchWord();
            fillSearchHistory();
            mEtSearch.setText("");
        } else if (id == R.id.iv_back) {
            // finish() does not return early, so the keyword is still saved after it.
            finish();
            addSearchWord();
        } else if (id == R.id.clear_history) {
            clearSearchWord();
            // Rebuilds from the now-empty store, which returns before touching the views.
            fillSearchHistory();
        }
    }

    class CustomerListChangeReceiver extends BroadcastReceiver {

        CustomerListChangeReceiver() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            int type;
            String action = intent.getAction();
            if (action.equals("com.contract.contractListChangeAction")) {
                // A missing type defaults to 10001, a full reload from page 1.
                type = intent.getIntExtra("type", 10001);
                switch (type) {
                    case 10003:
                        // Type 10003 flips the attention flag of matching rows in place, without a
                        // new request; a missing isAttention counts as true.
                        long customerId = intent.getLongExtra("customerId", 0);
                        boolean isAttention = intent.getBooleanExtra("isAttention", true);
                        mContractListAdapter.changeAttentionState(customerId, isAttention);
                        break;
                    case 10001:
                        resetParams();
                        getContractList(true);
                        break;
                    case 10002:
                        resetParams();
                        getContractList(true);
                        break;
                    default:
                        break;
                }
            }
        }

    }

}
