package com.nd.cloudoffice.selectlist.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.PubFunction;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.android.cloudoffice.helper.Helper;
import com.nd.android.cloudoffice.riverlilibrary.widget.LoadMoreRecyclerView;
import com.nd.cloudoffice.selectlist.R;
import com.nd.cloudoffice.selectlist.adapter.CrmSearchAdapter;
import com.nd.cloudoffice.selectlist.bz.SelectPostBz;
import com.nd.cloudoffice.selectlist.config.SelectConfig;
import com.nd.cloudoffice.selectlist.entity.SelectEntity;
import com.nd.cloudoffice.selectlist.entity.SelectResp;
import com.nd.cloudoffice.selectlist.utils.BizDatabaseHelper;
import com.nd.cloudoffice.selectlist.utils.Constant;
import com.nd.cloudoffice.contractmanagement.utils.Utils;
import com.nd.cloudoffice.contractmanagement.widget.AutoChangeTagLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户 商机 完善搜索页面
 */
public class CrmSearchActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, LoadMoreRecyclerView.OnLoadMoreListener {
    private LoadMoreRecyclerView mRecyclerView;
    private CrmSearchAdapter mCrmSearchAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private EditText mEtSearch;
    private ImageView mIvDelete;
    private ImageView mIvSearch;
    private LinearLayout llytEmpty;
    private TextView mTvClearHis;
    private LinearLayout llyHistory;
    private RelativeLayout rllData;
    private AutoChangeTagLayout alSearchWords;
    /**
     * Page number of the next request. It is 1-based and is reset to 1 for every new search or
     * refresh.
     */
    public int currentPage = 1;
    private String type;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.activity_crm_search);
        //初始化urls
        SelectConfig.initUrls ();

        // The type must be read before initViews, because the hint depends on it. Views must exist
        // before initComponent wires listeners to them.
        initIntentData ();
        initViews ();
        initComponent ();
        fillSearchHistory ();
    }

    private void initIntentData() {
        type = getIntent ().getStringExtra ("type");
    }

    private void initViews() {
        mEtSearch = (EditText) findViewById (R.id.et_search);
        mIvDelete = (ImageView) findViewById (R.id.iv_delete);
        mIvSearch = (ImageView) findViewById (R.id.iv_search);
        llytEmpty = (LinearLayout) findViewById (R.id.llyt_empty);
        mTvClearHis = (TextView) findViewById (R.id.clear_history);
        llyHistory = (LinearLayout) findViewById (R.id.lly_history);
        rllData = (RelativeLayout) findViewById (R.id.rll_data);
        alSearchWords = (AutoChangeTagLayout) findViewById (R.id.al_search_words);
        mRecyclerView = (LoadMoreRecyclerView) findViewById (R.id.rv_bus_data);
        LinearLayoutManager layoutManager = new LinearLayoutManager (this);
        layoutManager.setOrientation (LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager (layoutManager);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById (R.id.srl_bus_list_refresh);
        mSwipeRefreshLayout.setColorSchemeResources (R.color.select_light_blue);
        // An unknown or missing type leaves the hint null, so no hint is shown.
        String CRM_Hint = null;
        if (Constant.CRM_TYPE_CUSTOMER.equals (type)) {
            CRM_Hint = Constant.CUSTOMER_SEARCH_HINT;
        } else if (Constant.CRM_TYPE_BUSINESSOPT.equals (type)) {
            CRM_Hint = Constant.BUSINESSOPT_SEARCH_HINT;
        } else if (Constant.CRM_TYPE_CONTRACT.equals (type)) {
            CRM_Hint = Constant.CONTRACT_SEARCH_HINT;
        }
        mEtSearch.setHint (CRM_Hint);
    }

    private void initComponent() {
        // The adapter starts with no data. Results are set later by getDataList.
        mCrmSearchAdapter = new CrmSearchAdapter (this, null, type);
        mRecyclerView.setAdapter (mCrmSearchAdapter);
        mRecyclerView.setOnLoadMoreListener (this);
        mSwipeRefreshLayout.setOnRefreshListener (this);
        mEtSearch.addTextChangedListener (new TextWatcher () {

            @Override public void beforeTextChanged(CharSequence charSequence, int start, int count,
                                                    int after) {
            }

            @Override public void onTextChanged(CharSequence charSequence, int start, int before,
                                                int count) {

            }

            // Every edit starts a new search from page 1. Empty text clears the results and shows
            // the history instead.
            @Override public void afterTextChanged(Editable editable) {
                String search = editable.toString ();
                if (Utils.notEmpty (search)) {
                    // Only plain spaces are removed, e.g. "ab c" becomes "abc".
                    search = search.replaceAll (" ", "");
                    llyHistory.setVisibility (View.GONE);
                    llytEmpty.setVisibility (View.GONE);
                    rllData.setVisibility (View.VISIBLE);
                    mCrmSearchAdapter.setKeyWord (search);
                    resetParams ();
                    getDataList ();
                } else {
                    resetParams ();
                    mCrmSearchAdapter.clear ();
                    showSearchHistory ();
                }
                // This checks the text after spaces are stripped.
                mIvDelete.setVisibility (TextUtils.isEmpty (search) ? View.GONE : View.VISIBLE);
            }
        });

        mIvDelete.setOnClickListener (this);
        mTvClearHis.setOnClickListener (this);
        findViewById (R.id.iv_back).setOnClickListener (this);

        PubFunction.showKeyboard (this, mEtSearch);
    }

    private void resetParams() {
        currentPage = 1;
    }

    /**
     * Loads page currentPage and replaces the adapter's data. It re-reads the field and strips
     * spaces the same way as the text watcher.
     */
    private void getDataList() {

        String search = mEtSearch.getText ().toString ();
        if (Utils.notEmpty (search)) {
            search = search.replaceAll (" ", "");
        }
        if (!BaseHelper.hasInternet (this)) {
            ToastHelper.displayToastShort (this, "无网络");
            return;
        }

        final String keyWord = search;
        // The request runs on the thread pool. Views are touched only inside runOnUiThread.
        NDApp.threadPool.submit (new Runnable () {
            @Override public void run() {
                try {
                    Map<String, Object> params = getParams_2 ();
                    params.put ("keyWords", keyWord);
                    final SelectResp selectResp = SelectPostBz.getSelectList (params);

                    // A null response counts as an empty result, so the empty view is shown.
                    final List<SelectEntity> dataEntities = selectResp == null ? null : selectResp.getData ();

                    runOnUiThread (new Runnable () {
                        @Override public void run() {
                            // An answer for a word no longer in the field is dropped.
                            if (!keyWord.equals (mEtSearch.getText ().toString ().replaceAll (" ", ""))) {
                                return;
                            }
                            llytEmpty.setVisibility (Helper.isNotEmpty (dataEntities) ? View.GONE : View.VISIBLE);
                            mCrmSearchAdapter.mData = dataEntities;
                            mRecyclerView.notifyRefreshAllDataFinish ();
                            // Page 1 is shown, even when the result is empty, so the next
                            // load-more asks for page 2.
                            currentPage = 2;
                            mSwipeRefreshLayout.setRefreshing (false);
                            mRecyclerView.notifyRefreshAllDataFinish ();
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace ();
                }
            }
        });
    }


    /**
     * Paging parameters with a fixed page size of 10. For example, currentPage 3 asks for items 21
     * to 30.
     */
    private Map<String, Object> getParams_2() {
        Map<String, Object> param = new HashMap<String, Object> ();
        param.put ("pageIndex", currentPage);
        param.put ("pageSize", 10);
        param.put ("type", type);
        return param;
    }


    /**
     * Appends the next page. The page number advances only when the page has items, and an empty
     * page marks the end of the list.
     */
    @Override public void onRecyclerLoadMore() {
        String search = mEtSearch.getText ().toString ();
        if (Utils.notEmpty (search)) {
            search = search.replaceAll (" ", "");
        }
        final String keyWord = search;

        NDApp.threadPool.submit (new Runnable () {
            @Override public void run() {
                try {
                    Map<String, Object> params = getParams_2 ();
                    params.put ("keyWords", keyWord);
                    final SelectResp selectResp = SelectPostBz.getSelectList (params);

                    final List<SelectEntity> dataEntities = selectResp == null ? null : selectResp.getData ();

                    runOnUiThread (new Runnable () {
                        @Override public void run() {
                            if (!keyWord.equals (mEtSearch.getText ().toString ().replaceAll (" ", ""))) {
                                return;
                            }
                            if (Helper.isNotEmpty (dataEntities)) {
                                currentPage++;
                                mCrmSearchAdapter.mData.addAll (dataEntities);
                                mRecyclerView.notifyRefreshAllDataFinish ();
                            } else {
                                mRecyclerView.notifyNoMoreInfo ();
                                ToastHelper.displayToastShort (CrmSearchActivity.this, getResources ().getString (R.string.select_no_more_data));
                            }

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace ();
                }
            }
        });

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh starts again from page 1.
        currentPage = 1;
        getDataList ();
    }



    @Override public boolean dispatchKeyEvent(KeyEvent event) {
        // The current word is saved before default back handling closes the activity.
        if (event.getKeyCode () == KeyEvent.KEYCODE_BACK) {
            addSearchWord ();
        }
        return super.dispatchKeyEvent (event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy ();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId ();
        // The word is saved before the text is cleared, because addSearchWord reads the field.
        // Clearing the text then fires afterTextChanged, which shows the history.
        if (id == R.id.iv_delete) {
            addSearchWord ();
            fillSearchHistory ();
            mEtSearch.setText ("");
        } else if (id == R.id.iv_back) {
            finish ();
            // finish only schedules closing, so the field can still be read here.
            addSearchWord ();
        } else if (id == R.id.clear_history) {
            clearSearchWord ();
            fillSearchHistory ();
        }
    }

    /**
     * 返回或清空输入的时候保存当前搜索词
     */
    private void addSearchWord() {
        String search = mEtSearch.getText ().toString ();
        if (Utils.notEmpty (search)) {
            search = search.replaceAll (" ", "");
            // History is stored separately for each type.
            BizDatabaseHelper.getInstance (this).insertSearchWord (search, type);
        }
    }

    /**
     * 清楚历史搜索词
     */
    private void clearSearchWord() {
        // Only the history of the current type is cleared.
        BizDatabaseHelper.getInstance (this).clearSearchWord (type);
        llyHistory.setVisibility (View.GONE);

    }

    private void fillSearchHistory() {
        List<String> searchWordHis = BizDatabaseHelper.getInstance (this).querySearchWords (type);
        // With no history, the panel and its old tags are left as they are. clearSearchWord hides
        // the panel itself.
        if (Utils.notEmpty (searchWordHis)) {
            llyHistory.setVisibility (View.VISIBLE);
            Object[] array = searchWordHis.toArray ();
            // Old tags are removed first so repeated calls don't add duplicates.
            alSearchWords.mFlowLayout.removeAllViews ();//每次添加前清空
            if (array != null) {
                final LayoutInflater mInflater = LayoutInflater.from (this);
                for (int i = 0; i < array.length; i++) {
                    TextView tv = (TextView) mInflater.inflate (R.layout.item_crm_search_word, null, false);
                    final String text = array[i] == null ? "" : array[i].toString ();
                    String val;
                    // Labels longer than 4 characters are cut short, e.g. "abcdef" becomes
                    // "abcd...". A click still fills in the full word.
                    if (text.length () > 4) {
                        val = text.substring (0, 4) + "...";
                    } else {
                        val = text;
                    }

                    tv.setText (val);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.rightMargin = (int) BaseHelper.dip2px (this, 6);
                    lp.topMargin = (int) BaseHelper.dip2px (this, 6);
                    tv.setLayoutParams (lp);

                    tv.setOnClickListener (new View.OnClickListener () {
                        @Override public void onClick(View v) {
                            // Setting the text fires afterTextChanged, which runs the search. The
                            // cursor is placed at the end.
                            mEtSearch.setText (text);
                            mEtSearch.setSelection (text.length ());
                        }
                    });
                    alSearchWords.mFlowLayout.addView (tv);
                }
                alSearchWords.refreshViewAfterSetData ();
            }
        }
    }

    /**
     * 显示搜索历史
     */
    private void showSearchHistory() {
        // This only toggles visibility and does not rebuild the tags.
        List<String> searchWordHis = BizDatabaseHelper.getInstance (this).querySearchWords (type);
        if (Utils.notEmpty (searchWordHis)) {
            llyHistory.setVisibility (View.VISIBLE);
        } else {
            llyHistory.setVisibility (View.GONE);
        }
        rllData.setVisibility (View.GONE);
    }


}
