/*
 * Lays out adapter tags in horizontal rows stacked vertically, with every tag given a quarter-row
 * width so that rows hold a fixed count. setAdapter registers a DataSetObserver and calls
 * setContentList, which clears the rows, sets the row budget mWidth and has addNewLine pack the
 * tags. Each finished row goes through mAddView, which hides rows past showLine and records them
 * in hideLines so that setLinesOpenOrHide can toggle them later. A data change rebuilds every row
 * and keeps the current collapsed or expanded state.
 */
package com.nd.cloudoffice.enterprise.file.widget.Tag;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.nd.cloudoffice.enterprise.file.R;
import com.nd.cloudoffice.joblog.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签分行控件
 */
public class TagAutoLineLayout extends LinearLayout {

    /**
     * Flat tag index across all rows, which matches the adapter position; -1 selects nothing.
     */
    private int mSelPos = -1; // 被选中的pos
    private List<String> mContentList;
    private TagItemClickListener mListener;
    private int showLine; //显示行数
    /**
     * Counts rows added since the data observer last reset it, and mAddView compares it with
     * showLine.
     */
    public int lineIndex = 0;
    /**
     * Reset by setContentList, so after a build it equals the number of rows.
     */
    public int lineTotal = 0;
    private LineGetListener mLineGetListener;
    private int mWidth;
    private BaseAdapter mAdapter;
    private DataChangeObserver mObserver;
    private boolean isHide = true;
    private List<View> hideLines = new ArrayList<>();

    public TagAutoLineLayout(Context context) {
        super(context);
    }

    public TagAutoLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each tag gets the width (screen − 55dp) / 4 and is counted as that width plus 5dp of margin.
     * With a 1080px screen at density 3, a tag is 228px and counts as 243. mWidth is 1080 − 75 =
     * 1005, so four tags add up to 972 and fit. The fifth tag brings the total to 1215, which
     * flushes the first four as a row and starts the next row with the fifth at 243.
     */
    private void addNewLine(int startIndex) {
        LinearLayout linearLayout = getNewLine();
        List<TextView> views = new ArrayList<>();
        int linewidth = 0;
        for (int i = startIndex; i < mAdapter.getCount(); i++) {
            LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = (int) BaseHelper.dip2px(getContext(), 5);
            layoutParams.topMargin = (int) layoutParams.leftMargin;

            final int position = i;
            // A null convertView makes the shown adapters inflate a new view for every tag, and
            // the tag_btn TextView from it is what goes into the row.
            View view = mAdapter.getView(i, null, null);
            TextView textView = (TextView) view.findViewById(R.id.tag_btn);
            textView.setLayoutParams(layoutParams);

            int minWidth = (Utils.getScreenWidth(getContext()) - Utils.dip2px(getContext(), 55)) / 4;
            textView.setWidth(minWidth);

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.itemClick(position);
                    }
                }
            });

            //计算本条标签总长度
            int width = (int) textView.getPaint().measureText(textView.getText().toString());
            int minLength = Utils.dip2px(getContext(), 64);
            minWidth += Utils.dip2px(getContext(), 5);

            linewidth += minWidth;

            if (linewidth > mWidth) {

                // Flushes the tags collected so far as a full row before placing the tag that
                // overflowed.
                if (views.size() > 0) {
                    for (TextView textView1 : views) {
                        linearLayout.addView(textView1);
                    }
                    views.clear();
                    mAddView(linearLayout);
                    linearLayout = getNewLine();
                }

                // A tag wider than the whole budget gets a row to itself, and the running width
                // restarts at 0.
                if (minWidth > mWidth) {
                    linearLayout.addView(textView);
                    mAddView(linearLayout);
                    linearLayout = getNewLine();
                    linewidth = 0;
                } else {
                    views.add(textView);
                    linewidth = minWidth;
                }
            } else {
                views.add(textView);
            }
        }
        // Flushes the last partial row; an empty adapter adds no rows.
        if (views.size() > 0) {
            for (TextView textView1 : views) {
                linearLayout.addView(textView1);
            }
            mAddView(linearLayout);
        }
    }

    private LinearLayout getNewLine() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(HORIZONTAL);
        return linearLayout;
    }

    /**
     * Every row passes through here, so visibility and the counters stay in step. With showLine 2,
     * the third and later rows start GONE.
     */
    private synchronized void mAddView(View view) {
        if (lineIndex >= showLine) {
            view.setVisibility(GONE);
            hideLines.add(view);
        }
        addView(view);
        lineIndex++;
        lineTotal++;
    }

    protected void resetItemsStates() {
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup linearLayout = (ViewGroup) getChildAt(i);
            for (int j = 0; j < linearLayout.getChildCount(); j++) {
                linearLayout.getChildAt(j).setSelected(false);
            }
        }
    }

    /**
     * Only the first adapter is accepted, and later calls do nothing. The first build shows two
     * rows.
     */
    public void setAdapter(BaseAdapter adapter, LineGetListener getListener) {
        if (mAdapter == null) {
            this.mAdapter = adapter;
            if (mObserver == null) {
                mObserver = new DataChangeObserver();
                this.mAdapter.registerDataSetObserver(mObserver);
            }
            setContentList(getListener, 2);
        }
    }

    /**
     * An absent adapter returns before removeAllViews, leaving the current rows as they are; an
     * empty one clears them. The callback runs only after all rows are added.
     */
    public void setContentList(LineGetListener getListener, int showLine) {
        if (mAdapter == null) {
            return;
        }
        removeAllViews();
        hideLines.clear();
        lineTotal = 0;
        this.mLineGetListener = getListener;
        this.showLine = showLine;
        // Row budget: the screen width less 25dp, which addNewLine compares with each tag's width
        // plus margin.
        mWidth = Utils.getScreenWidth(getContext()) - Utils.dip2px(getContext(), 25);
        addNewLine(0);
        if (getListener != null) {
            getListener.lineGet();
        }
    }

    public interface LineGetListener {
        /**
         * 标签行布局完成后回调
         */
        void lineGet();
    }

    public void setItemClickListener(TagItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Only rows in hideLines change, so the first showLine rows stay visible either way. isHide is
     * kept so that a rebuild after a data change reuses this state.
     */
    public void setLinesOpenOrHide(boolean ishide) {
        this.isHide = ishide;
        for (View view : hideLines) {
            view.setVisibility(ishide ? GONE : VISIBLE);
        }
    }

    /**
     * Counts tags row by row from left to right, so index matches the adapter position. In the
     * four-per-row example, index 5 is the second tag of the second row. Every other tag is
     * deselected.
     */
    public void setSelPos(int index) {
        int k = 0;
        this.mSelPos = index;
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup linearLayout = (ViewGroup) getChildAt(i);
            for (int j = 0; j < linearLayout.getChildCount(); j++) {
                if (k == mSelPos) {
                    linearLayout.getChildAt(j).setSelected(true);
                } else {
                    linearLayout.getChildAt(j).setSelected(false);
                }
                k++;
            }
        }
    }

    class DataChangeObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            // lineIndex is zeroed because setContentList leaves it as is. In the collapsed state
            // the rebuild shows two rows; in the expanded state it passes the previous row count,
            // so all of those rows stay visible.
            lineIndex = 0;
            setContentList(mLineGetListener, isHide ? 2 : lineTotal);
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    }

    private MOnItemClickListener mOnItemClickListener;

    public interface MOnItemClickListener {
        void onItemClicked(String SdimName);
    }

    public void setmOnItemOnclickListener(MOnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

}
