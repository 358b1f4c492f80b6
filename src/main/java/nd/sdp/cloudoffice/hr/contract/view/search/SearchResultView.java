/*
 * One section of a search result list. Each setData call rebuilds the children into a grey title
 * row, up to MAX_SHOWN clickable result rows and, when the server total exceeds that limit, a blue
 * more row. Clicks on result rows and on the more row are forwarded to the ItemClickListener given
 * to setListener, when one is set.
 */
package nd.sdp.cloudoffice.hr.contract.view.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import nd.sdp.cloudoffice.hr.contract.R;
import nd.sdp.cloudoffice.hr.contract.model.SingleSearchResult;

/**
 * 搜索结果中的一类（合同编号、工号、姓名）：标题、前几条结果与"查看更多"
 */
public class SearchResultView extends LinearLayout {

    static final int MAX_SHOWN = 3;

    public interface ItemClickListener {
        void onResultClick(SingleSearchResult.ResultItem value);

        void onMoreClick();
    }

    private ItemClickListener mListener;

    public SearchResultView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.contract_white));
        // Uses RecyclerView layout params, the type a RecyclerView parent expects of its item
        // views.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public SearchResultView setListener(ItemClickListener listener) {
        mListener = listener;
        return this;
    }

    public void setData(SingleSearchResult result, String fieldName) {
        removeAllViews();
        // Any fieldName other than contractNum or personId, including null, gets the person-name
        // title.
        int title = R.string.contract_details_person_name;
        if ("contractNum".equals(fieldName)) {
            title = R.string.contract_details_contract_num;
        } else if ("personId".equals(fieldName)) {
            title = R.string.contract_details_person_id;
        }
        addView(row(getContext().getString(title), R.color.contract_font_9));
        List<SingleSearchResult.ResultItem> items = result.getResultList();
        int shown = 0;
        if (items != null) {
            for (final SingleSearchResult.ResultItem item : items) {
                // Post-increment: rows are added while shown was 0, 1 and 2; on the fourth item
                // shown is 3 and the loop stops, so at most three result rows appear.
                if (shown++ == MAX_SHOWN) {
                    break;
                }
                TextView tv = row(item.getTxt(), R.color.contract_font_3);
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onResultClick(item);
                        }
                    }
                });
                addView(tv);
            }
        }
        // Decided by the server total rather than the list size, so the more row can appear even
        // when fewer than four items were delivered.
        if (result.getTotal() > MAX_SHOWN) {
            TextView more = row(getContext().getString(R.string.contract_search_more), R.color.contract_font_blue);
            more.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onMoreClick();
                    }
                }
            });
            addView(more);
        }
    }

    private TextView row(CharSequence text, int color) {
        TextView tv = new TextView(getContext());
        int padding = (int) getResources().getDimension(R.dimen.contract_dip13);
        // Vertical padding is half the horizontal, e.g. a 26-pixel dimension gives 13 pixels above
        // and below.
        tv.setPadding(padding, padding / 2, padding, padding / 2);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setTextColor(getResources().getColor(color));
        tv.setText(text);
        return tv;
    }
}
