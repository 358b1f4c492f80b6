/*
 * Drives a people-search screen. onCreate binds views, wires the back, clear and search buttons to
 * one listener, and fills the history area with sample chips. Tapping a chip copies its text into
 * the search box and clicks the search icon, so chip searches and icon searches both end in
 * doSearch. doSearch shows a coloured result-count tip and hides the history.
 */
package com.nd.cloud.org.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.cloud.base.activity.AbstractFragmentActivity;
import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.base.view.FlowLayout;
import com.nd.cloud.org.R;
import com.nd.cloud.org.util.OrgUtil;

public class CoOrgPeopleSearchActivity extends AbstractFragmentActivity {

    private ImageButton mIbBack;
    private EditText mEtSearch;
    private ImageView mIvDelete;
    private ImageView mIvSearch;
    private TextView mTvCountTip;
    private ListView mLvSearch;
    private LinearLayout mLlHistoryLayout;
    private FlowLayout mFlHistory;

    /**
     * Using performClick instead of calling doSearch directly sends the chip through the same
     * mClickListener branch as a real icon tap.
     */
    private View.OnClickListener mHistoryItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView textView = (TextView) v;
            mEtSearch.setText(textView.getText().toString());
            mIvSearch.performClick();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.co_org_activity_people_search);
        // findComponent must run before initComponent and debug, since both read the view fields
        // it assigns.
        findComponent();
        initComponent();
        debug();
    }

    void findComponent() {
        mIbBack = (ImageButton)findViewById(R.id.btn_left);
        mEtSearch = (EditText)findViewById(R.id.et_search);
        mIvDelete = (ImageView)findViewById(R.id.iv_delete);
        mIvSearch = (ImageView)findViewById(R.id.iv_search);
        mTvCountTip = (TextView)findViewById(R.id.tv_tip_count);
        mLvSearch = (ListView)findViewById(R.id.lv_search);
        mLlHistoryLayout = (LinearLayout)findViewById(R.id.ll_history_layout);
        mFlHistory = (FlowLayout)findViewById(R.id.fl_history);
    }

    void initComponent() {
        mIbBack.setOnClickListener(mClickListener);
        mIvDelete.setOnClickListener(mClickListener);
        mIvSearch.setOnClickListener(mClickListener);
    }

    void debug() {
        // Fixed sample entries shown as search-history chips.
        for (String str : new String[] {"王五", "赵六", "右基田左右"} ) {
            TextView textView = new TextView(this);
            // Converts 8dp to pixels so the chip padding looks the same across screen densities.
            int padding = OrgUtil.dp2px(this, 8);
            textView.setPadding(padding, padding, padding, padding);
            textView.setBackgroundResource(R.drawable.co_org_circle_corners_grey_bg);
            textView.setText(str);
            textView.setOnClickListener(mHistoryItemClickListener);
            mFlHistory.addView(textView);
        }
    }

    void doSearch() {
        String searchStr = mEtSearch.getText().toString();
        // Empty input shows a toast with an empty message and leaves the tip and history
        // untouched.
        if (TextUtils.isEmpty(searchStr)) {
            GlobalToast.showToast(CoOrgPeopleSearchActivity.this, "", Toast.LENGTH_SHORT);
        } else {
            // The count text is a fixed value; no lookup is made on searchStr.
            String highLightText = "(1)";
            CharSequence result = getFmtText(getString(R.string.co_org_people_tip_count_fmt), highLightText);
            mTvCountTip.setText(result);
            // INVISIBLE keeps the history area's space in the layout, unlike GONE.
            mLlHistoryLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Formats fmtText with highLightText and colours the first occurrence of highLightText. If the
     * formatted string is "found (1) people", indexOf gives 6 and the span covers 6 to 9. This
     * relies on the highlight appearing in the result.
     */
    CharSequence getFmtText(String fmtText, String highLightText) {
        String str = String.format(fmtText, highLightText);
        int index = str.indexOf(highLightText);
        SpannableStringBuilder  ssb = new SpannableStringBuilder(str);
        ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.co_blue));
        // EXCLUSIVE_EXCLUSIVE stops text inserted at either edge of the span from taking the
        // colour.
        ssb.setSpan(fcs, index, highLightText.length()+index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Matches by identity against the cached views, so this listener only acts for the
            // three views set in initComponent.
            if (v == mIbBack) {
                CoOrgPeopleSearchActivity.this.finish();
            } else if (v == mIvDelete) {
                mEtSearch.setText(null);
            } else if (v == mIvSearch) {
               doSearch();
            }
        }
    };
}
