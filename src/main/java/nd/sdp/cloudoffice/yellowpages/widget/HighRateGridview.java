/*
 * Vertical list that rebuilds itself on each setData call: a title line, then rows of three
 * equal-width single-line keywords. A keyword click hands its item to the listener passed with the
 * data, if one was given.
 */
package nd.sdp.cloudoffice.yellowpages.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import nd.sdp.cloudoffice.yellowpages.R;
import nd.sdp.cloudoffice.yellowpages.model.HighRateSearchInfo;

/**
 * 高频搜索：标题下每行三个关键字，点击交给监听者
 */
public class HighRateGridview extends LinearLayout {

    static final int COLUMNS = 3;

    public interface GridItemClickListener {
        void onHighRateItemClick(HighRateSearchInfo highRateSearchInfo);
    }

    public HighRateGridview(Context context) {
        this(context, null);
    }

    public HighRateGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(String title, List<HighRateSearchInfo> list, final GridItemClickListener listener) {
        removeAllViews();
        // One dimension sets all spacing: full on the title and row sides, half under the title
        // and around each keyword.
        int pad = (int) getResources().getDimension(R.dimen.yellowpages_dip13);
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setPadding(pad, pad, pad, pad / 2);
        addView(titleView);
        // A null list leaves only the title; an empty list adds no rows either, since the loop
        // never runs.
        if (list == null) {
            return;
        }
        LinearLayout row = null;
        for (int i = 0; i < list.size(); i++) {
            // A new row starts at every multiple of three, e.g. 7 items give rows at indexes 0, 3
            // and 6.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setPadding(pad, 0, pad, 0);
                addView(row);
            }
            final HighRateSearchInfo info = list.get(i);
            TextView tv = new TextView(getContext());
            tv.setText(info.getKeyWord());
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine(true);
            tv.setPadding(pad / 2, pad / 2, pad / 2, pad / 2);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onHighRateItemClick(info);
                    }
                }
            });
            // Width 0 with weight 1 splits the row evenly between its cells.
            row.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // 末行补齐，保持三列等宽
        while (row != null && row.getChildCount() < COLUMNS) {
            // In the 7-item example the last row gets two empty cells, so its keyword is as wide
            // as those above; row stays null when no rows were added, which skips this.
            row.addView(new View(getContext()), new LayoutParams(0, 0, 1));
        }
    }
}
