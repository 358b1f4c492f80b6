/*
 * Company search screen: a keyword from the keyboard's search action, the search button or a
 * history chip goes through search. search hides the history panel, adds the result list fragment
 * on the first search only, and posts the keyword on the event bus with this class's simple name
 * as flag. At start it requests the saved keyword history and shows it as clickable chips, or
 * shows a "no history" label when the list is empty or the request fails. Clearing asks the server
 * to delete the history and empties the chips only on success.
 */
package nd.sdp.cloudoffice.yellowpages.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import nd.sdp.cloudoffice.yellowpages.R;
import nd.sdp.cloudoffice.yellowpages.model.CompanySearchParam;
import nd.sdp.cloudoffice.yellowpages.model.HistoryKeyword;
import nd.sdp.cloudoffice.yellowpages.service.HistoryService;
import nd.sdp.cloudoffice.yellowpages.widget.FlowLayout;
import nd.sdp.common.leaf.core.base.BaseRxActivity;
import nd.sdp.common.leaf.core.base.ErrorMessage;
import nd.sdp.common.leaf.core.base.ResultResponse;
import nd.sdp.common.leaf.core.bus.EventBus;

/**
 * 搜索企业：输入关键字（或点搜索历史）后在下方列出结果；历史记录由服务端在搜索时保存，可清空
 */
public class YellowPageSearchActivity extends BaseRxActivity {

    /**
     * Count passed to the history request in loadHistory.
     */
    static final int HISTORY_SIZE = 10;
    /** 与结果列表的标志一致（本 Activity 的类名），列表只处理发给自己的搜索 */
    private final String mFlag = YellowPageSearchActivity.class.getSimpleName();

    EditText mEtSearch;
    View mHistoryView;
    FlowLayout mFlHistory;
    View mListContainer;
    /**
     * Set on the first valid search so the list fragment is added only once; later searches just
     * post a new event.
     */
    boolean mListAdded;

    public static void start(Context context) {
        context.startActivity(new Intent(context, YellowPageSearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout uses it.
        setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        setContentView(R.layout.yellowpages_activity_search);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mHistoryView = findViewById(R.id.ll_history);
        mFlHistory = (FlowLayout) findViewById(R.id.fl_history);
        mListContainer = findViewById(R.id.fl_container_list);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action; any other action returns false and
                // keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(mEtSearch.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(mEtSearch.getText().toString().trim());
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_clear_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearHistory();
            }
        });
        loadHistory();
    }

    void search(String keyword) {
        // Blank input, which includes spaces only since callers trim, shows the hint as a toast
        // and changes nothing.
        if (TextUtils.isEmpty(keyword)) {
            Toast.makeText(this, R.string.yellowpages_search_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        // Writes the keyword back so a search started from a history chip also shows it in the
        // box.
        mEtSearch.setText(keyword);
        mHistoryView.setVisibility(View.GONE);
        mListContainer.setVisibility(View.VISIBLE);
        if (!mListAdded) {
            mListAdded = true;
            // commitAllowingStateLoss does not throw if the activity state has already been saved.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container_list, YellowPageListFragment.getInstance(), YellowPageListFragment.TAG)
                    .commitAllowingStateLoss();
        }
        // Each search builds a fresh parameter object that carries only the keyword.
        CompanySearchParam param = new CompanySearchParam();
        param.setKeyword(keyword);
        EventBus.post("search_company_list", param, mFlag);
    }

    void loadHistory() {
        request(HistoryService.getKeywordList(HISTORY_SIZE), new ResultResponse<List<HistoryKeyword>>() {
            @Override
            public void onSuccess(List<HistoryKeyword> data) {
                showHistory(data);
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                // A failed load is shown the same way as an empty history.
                showHistory(null);
            }
        });
    }

    void showHistory(List<HistoryKeyword> history) {
        // Old chips are removed first so reloading or clearing never leaves duplicates.
        mFlHistory.removeAllViews();
        boolean empty = history == null || history.isEmpty();
        findViewById(R.id.tv_no_history).setVisibility(empty ? View.VISIBLE : View.GONE);
        if (empty) {
            return;
        }
        for (final HistoryKeyword keyword : history) {
            // Inflated against the history container without attaching, so it gets that
            // container's layout params, and is added below.
            View item = LayoutInflater.from(this).inflate(R.layout.yellowpages_item_filter, mFlHistory, false);
            TextView tv = (TextView) item.findViewById(android.R.id.text1);
            tv.setText(keyword.getsKeyword());
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking a chip runs a full search with its keyword, as if it had been
                    // typed.
                    search(keyword.getsKeyword());
                }
            });
            mFlHistory.addView(item);
        }
    }

    void clearHistory() {
        request(HistoryService.delHistoryKeywordList(), new ResultResponse<Void>() {
            @Override
            public void onSuccess(Void data) {
                showHistory(null);
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                // On failure the chips stay as they were and the server's message is shown.
                Toast.makeText(YellowPageSearchActivity.this, errorMessage.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
