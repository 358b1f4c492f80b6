/*
 * Implements the enterprise library search screen, which shows saved search history until the user
 * types and then pages keyword results into a load-more list. Each text change strips spaces from
 * the keyword, resets currentPage to 1 and asks the presenter for the first page. The presenter
 * answers through loadData, loadMoreData, dismissRefresh and attentionSuccess, and those callbacks
 * advance currentPage. Typed keywords go into the BizDatabaseHelper history on clear, back-icon
 * taps and back-key events, and the history is shown as tags that refill the search box. Each
 * result's edit action opens a sheet that offers sharing and a follow or unfollow toggle.
 */
package com.nd.cloudoffice.enterprise.file.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.PubFunction;
import com.erp.common.util.ToastHelper;
import com.nd.android.cloudoffice.helper.Helper;
import com.nd.android.cloudoffice.riverlilibrary.widget.LoadMoreRecyclerView;
import com.nd.android.cloudoffice.view.ActionSheetDialog;
import com.nd.cloudoffice.enterprise.file.R;
import com.nd.cloudoffice.enterprise.file.db.BizDatabaseHelper;
import com.nd.cloudoffice.enterprise.file.entity.AttentionPostModel;
import com.nd.cloudoffice.enterprise.file.entity.EnterPriseListModel;
import com.nd.cloudoffice.enterprise.file.entity.SearchPostModel;
import com.nd.cloudoffice.enterprise.file.presenter.EnterPriseFileSearchPresenter;
import com.nd.cloudoffice.joblog.utils.Utils;
import com.nd.cloudoffice.enterprise.file.view.activity.inter.IEnterPriseFileSearch;
import com.nd.cloudoffice.enterprise.file.view.adapter.EnterPriseFileSearchAdapter;
import com.nd.cloudoffice.product.widget.AutoChangeTagLayout;
import com.nd.cloudoffice.library.mvp.BaseMvpActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 企业文库搜索页
 */
public class EnterPriseFileSearchActivity extends BaseMvpActivity<EnterPriseFileSearchPresenter, IEnterPriseFileSearch> implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, LoadMoreRecyclerView.OnLoadMoreListener, IEnterPriseFileSearch {

    private EnterPriseFileSearchAdapter mEnterPriseFileSearchAdapter;
    /**
     * Next page to request, starting at 1. The presenter callbacks add 1 after each loaded page,
     * and onRefresh, resetParams and the text watcher put it back to 1.
     */
    public int currentPage = 1;
    private EditText mEtSearch;
    private ImageView mIvDelete;
    /**
     * Empty-result hint, shown by loadData when the returned list is empty.
     */
    private LinearLayout llytEmpty;
    private TextView mTvClearHis;
    /**
     * Container for the history tags, visible only while the database holds at least one saved
     * word.
     */
    private LinearLayout llyHistory;
    /**
     * Results area, shown when a keyword is typed and hidden again when the box is cleared.
     */
    private RelativeLayout rllData;
    private AutoChangeTagLayout alSearchWords;
    /**
     * 支持加载更多的RecyclerView
     */
    private LoadMoreRecyclerView mRecyclerView;
    /**
     * 下拉刷新
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void loadIntent() {

    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_enetrprise_file_search);
        // Runs after setContentView, so the presenter is initialised before bindViews and
        // setListener touch the views.
        mPresenter.init(mContext);
    }

    @Override
    protected void bindViews() {
        mEtSearch = (EditText) findViewById(R.id.et_search);
        //文本删除按钮
        mIvDelete = (ImageView) findViewById(R.id.iv_delete);
        llytEmpty = (LinearLayout) findViewById(R.id.llyt_empty);


        mTvClearHis = (TextView) findViewById(R.id.clear_history);
        llyHistory = (LinearLayout) findViewById(R.id.lly_history);

        rllData = (RelativeLayout) findViewById(R.id.rll_data);

        alSearchWords = (AutoChangeTagLayout) findViewById(R.id.al_search_words);

        mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.rv_bus_data);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_bus_list_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.enetrprise_light_blue);
        // Fills the history tags once at startup, so they show before anything is typed.
        fillSearchHistory();
    }


    @Override
    protected void setListener() {
        // Starts with no data; the presenter callbacks later assign or extend mData.
        mEnterPriseFileSearchAdapter = new EnterPriseFileSearchAdapter(this, null);
        mRecyclerView.setAdapter(mEnterPriseFileSearchAdapter);
        mRecyclerView.setOnLoadMoreListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyWord = s.toString();
                // Spaces are removed from the keyword both for the search and for the highlight
                // text given to the adapter, so "a b" searches as "ab".
                if (Utils.notEmpty(keyWord)) {
                    keyWord = keyWord.replaceAll(" ", "");
                    llyHistory.setVisibility(View.GONE);
                    llytEmpty.setVisibility(View.GONE);
                    rllData.setVisibility(View.VISIBLE);
                    mEnterPriseFileSearchAdapter.setKeyWord(keyWord);
                    // Each edit starts a fresh search from page 1, so the previous paging position
                    // is dropped.
                    resetParams();
                    getDataList();
                } else {
                    resetParams();
                    // On an empty box the old results are cleared and the history view returns, so
                    // stale hits don't stay on screen.
                    mEnterPriseFileSearchAdapter.clear();
                    showSearchHistory();
                }
                // Uses the stripped keyword, so the delete icon only shows while some non-space
                // text remains.
                mIvDelete.setVisibility(TextUtils.isEmpty(keyWord) ? View.GONE : View.VISIBLE);
            }
        });

        mIvDelete.setOnClickListener(this);
        mTvClearHis.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

        mEnterPriseFileSearchAdapter.setOnEditClick(new EnterPriseFileSearchAdapter.EditOnClickListener() {

            @Override
            public void edit(EnterPriseListModel data) {
                // Every result's edit action opens the action sheet for that row's model.
                sheetDialog(data);
            }
        });
        // Opens the soft keyboard on entry so the user can type at once.
        PubFunction.showKeyboard(this, mEtSearch);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected EnterPriseFileSearchPresenter createPresenter() {
        return new EnterPriseFileSearchPresenter();
    }

    @Override
    public void onRecyclerLoadMore() {
        // Load-more reuses getDataList with the current currentPage, which the last callback
        // already moved to the next page.
        getDataList();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from page 1, and loadData then replaces the list rather than
        // adding to it.
        currentPage = 1;
        getDataList();
    }

    private void getDataList() {
        String keyWord = mEtSearch.getText().toString();
        if (Utils.notEmpty(keyWord)) {
            keyWord = keyWord.replaceAll(" ", "");
        }
        // Without a network the request is skipped and the refresh spinner and load-more state are
        // stopped, so the list doesn't stay in a loading state.
        if (!BaseHelper.hasInternet(this)) {
            ToastHelper.displayToastShort(this, getResources().getString(R.string.enetrprise_file_not_network));
            dismissRefresh();
            return;
        }
        // Passes the current page, a page size of 10 and the space-stripped keyword; the other
        // arguments are fixed constants.
        SearchPostModel searchPostModel = new SearchPostModel(1, currentPage, 10, keyWord, 1, 2);
        mPresenter.getDirAndDocList(searchPostModel);
    }

    private Map<String, Object> getParams_2() {
        // Builds a paging map with the current page, a page size of 10 and type 1.
        Map<String, Object> mParamMap = new HashMap<>();
        mParamMap.put("pageIndex", currentPage);
        mParamMap.put("pageSize", 10);
        mParamMap.put("type", 1);
        return mParamMap;
    }

    @Override
    public void loadData(int type, List<EnterPriseListModel> listData) {
        // Replaces the whole list, so this is the path for a first page or a refresh. An empty or
        // null list shows the empty hint.
        llytEmpty.setVisibility(Helper.isNotEmpty(listData) ? View.GONE : View.VISIBLE);
        mEnterPriseFileSearchAdapter.mData = listData;
        mRecyclerView.notifyRefreshAllDataFinish();
        // After page 1 loads, currentPage becomes 2, so the next load-more asks for page 2.
        currentPage += 1;
        mSwipeRefreshLayout.setRefreshing(false);
        mRecyclerView.notifyRefreshAllDataFinish();
    }

    @Override
    public void loadMoreData(int type, List<EnterPriseListModel> listData) {
        // A non-empty page is added to the end of the list and the page counter moves on. An empty
        // one marks the list as finished and shows a "no more data" toast without changing
        // currentPage.
        if (Helper.isNotEmpty(listData)) {
            currentPage += 1;
            mEnterPriseFileSearchAdapter.mData.addAll(listData);
            mRecyclerView.notifyRefreshAllDataFinish();
        } else {
            mRecyclerView.notifyNoMoreInfo();
            ToastHelper.displayToastShort(this, getResources().getString(R.string.enetrprise_opportunity_no_more_data));
        }
    }

    /**
     * 重置参数
     */
    private void resetParams() {
        currentPage = 1;
    }

    /**
     * 弹窗
     */
    private void sheetDialog(EnterPriseListModel enterPriseListModel) {
        // The second sheet item's label follows isAttention: 1 shows the unfollow text, any other
        // value shows the follow text.
        String attentionStr = enterPriseListModel.getIsAttention() == 1 ? getResources().getString(R.string.enetrprise_sheet_dialog_unattention) : getResources().getString(R.string.enetrprise_sheet_dialog_attention);
        sheetFileDialog(enterPriseListModel, attentionStr);
    }

    /**
     * 弹窗 文件
     */
    private void sheetFileDialog(final EnterPriseListModel enterPriseListModel, String attentionStr) {
        ActionSheetDialog dialog = new ActionSheetDialog(mContext).builder();
        // Builds a cancelable sheet titled with the item name, with a share item first and the
        // follow toggle second.
        dialog.setCancelable(true)
                .setCanceledOnTouchOutside(true).setTitleColor(getResources().getColor(R.color.enetrprise_text_color_66))
                .setTitle(enterPriseListModel.getName()).
                setTitleSize(16f)
                .setCancelColor(getResources().getColor(R.color.enetrprise_sheet_dialog_color))
                .addSheetItem(getResources().getString(R.string.enetrprise_sheet_dialog_share),
                        "#30A2F1", new ActionSheetDialog.OnSheetItemClickListener() {

                            @Override
                            public void onClick(int which) {
                                tealShare(enterPriseListModel);
                            }
                        })
                .addSheetItem(attentionStr, "#30A2F1",
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Passes the item's docCommType, which tealAttention maps to the
                                // file type sent to the server.
                                tealAttention(enterPriseListModel, enterPriseListModel.getDocCommType());
                            }
                        });
        dialog.show();
    }

    /**
     * 分享
     */
    private void tealShare(EnterPriseListModel enterPriseListModel) {
        // The share screen reads a parcelable list under the "file" key, so even a single item is
        // wrapped in a one-element ArrayList.
        List<EnterPriseListModel> list = new ArrayList<>();
        list.add(enterPriseListModel);
        Intent intent = new Intent(EnterPriseFileSearchActivity.this, EnterPriseFileShareActivity.class);
        intent.putParcelableArrayListExtra("file", (ArrayList<EnterPriseListModel>) list);
        startActivity(intent);
    }

    /**
     * 关注
     */
    private void tealAttention(EnterPriseListModel enterPriseListModel, int type) {
        int isAttention = enterPriseListModel.getIsAttention();
        List<AttentionPostModel> list = new ArrayList<>();
        AttentionPostModel model = new AttentionPostModel();
        model.setFileId(enterPriseListModel.getId());
        // A docCommType of 0 is sent as file type 1 and any other value as type 2.
        if (type == 0) {
            model.setFileType(1);
        } else {
            model.setFileType(2);
        }
        list.add(model);
        // Toggles follow: an item with isAttention 1 is unfollowed, otherwise it is followed.
        // Success comes back through attentionSuccess.
        if (isAttention == 1) {
            mPresenter.delAttention(list);
        } else {
            mPresenter.saveAttention(list);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_delete) {
            // Saves the current word to history before clearing the box, then redraws the tags.
            // Clearing the text then fires the watcher, which shows the history view.
            addSearchWord();
            fillSearchHistory();
            mEtSearch.setText("");
        } else if (id == R.id.iv_back) {
            finish();
            addSearchWord();
        } else if (id == R.id.clear_history) {
            // Deletes all saved words; fillSearchHistory then finds an empty list and keeps the
            // history area hidden.
            clearSearchWord();
            fillSearchHistory();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 添加一条历史搜索
     */
    private void addSearchWord() {
        // Only non-empty text is stored, with spaces removed in the same way as for the search
        // request.
        String keyWord = mEtSearch.getText().toString();
        if (Utils.notEmpty(keyWord)) {
            keyWord = keyWord.replaceAll(" ", "");
            BizDatabaseHelper.getInstance(this).insertSearchWord(keyWord);
        }
    }

    /**
     * 清空搜索历史
     */
    private void clearSearchWord() {
        BizDatabaseHelper.getInstance(this).clearSearchWord();
        llyHistory.setVisibility(View.GONE);
    }

    /**
     * 填充历史搜索标签
     */
    private void fillSearchHistory() {
        // Rebuilds every tag from the database each time, removing the old views first so repeated
        // calls don't add duplicate tags.
        List<String> list = BizDatabaseHelper.getInstance(this).querySearchWords();
        if (Utils.notEmpty(list)) {
            llyHistory.setVisibility(View.VISIBLE);
            Object[] item = list.toArray();
            alSearchWords.mFlowLayout.removeAllViews();
            if (item != null) {
                LayoutInflater inflater = LayoutInflater.from(this);
                TextView tv;
                for (int i = 0; i < item.length; i++) {
                    // Null entries become empty tags rather than throwing.
                    final String val = (item[i] == null) ? "" : item[i].toString();
                    tv = (TextView) inflater.inflate(R.layout.item_enterprise_search_word, null, false);
                    // Labels longer than 4 characters are cut to their first 4 plus "...", so
                    // "abcdefg" shows as "abcd...". The click handler still uses the full word.
                    tv.setText(val.length() > 4 ? val.substring(0, 4) + "..." : val);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.rightMargin = (int) BaseHelper.dip2px(this, 6);
                    params.topMargin = (int) BaseHelper.dip2px(this, 6);
                    tv.setLayoutParams(params);
                    tv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Putting the full word in the box fires the text watcher, which runs
                            // the search. The cursor is then moved to the end of the text.
                            mEtSearch.setText(val);
                            mEtSearch.setSelection(val.length());
                        }
                    });
                    alSearchWords.mFlowLayout.addView(tv);
                }
                alSearchWords.refreshViewAfterSetData();
            }
        } else {
            llyHistory.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Saves the typed word on any back-key event before normal back handling runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            addSearchWord();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 显示搜索历史
     */
    private void showSearchHistory() {
        // Only the visibility is updated here; the tags drawn by the last fillSearchHistory call
        // are reused.
        List<String> list = BizDatabaseHelper.getInstance(this).querySearchWords();
        llyHistory.setVisibility(Utils.notEmpty(list) ? View.VISIBLE : View.GONE);
        rllData.setVisibility(View.GONE);
    }

    @Override
    public void attentionSuccess() {
        // Reloads from page 1 after a follow change, so each row's isAttention and the sheet label
        // reflect the new state.
        onRefresh();
    }

    @Override
    public void dismissRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
        // Stops the load-more indicator as well as the pull spinner, so either kind of request can
        // end through this call.
        mRecyclerView.notifyRefreshAllDataFinish();
    }

}
