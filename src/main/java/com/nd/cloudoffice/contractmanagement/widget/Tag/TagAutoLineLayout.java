/*
 * Lays out the views of a BaseAdapter as rows of tags that wrap to fit the screen width, each row
 * a horizontal LinearLayout child of this layout. setAdapter registers a DataSetObserver and
 * builds the rows through setContentList. setContentList clears the old rows and calls addNewLine
 * to measure each item and pack it into rows, while mAddView counts rows and marks those from
 * showLine onward as hidden. On a data change the rows are rebuilt, and the hidden rows follow the
 * last setLinesOpenOrHide choice.
 */
package com.nd.cloudoffice.contractmanagement.widget.Tag;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.nd.cloudoffice.contractmanagement.R;
import com.nd.cloudoffice.contractmanagement.utils.TagItemClickListener;
import com.nd.cloudoffice.contractmanagement.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TagAutoLineLayout extends LinearLayout {
    private BaseAdapter mAdapter;
    private int mWidth;
    private List<String> mContentList;

    private int mSelPos = -1;

    private LineGetListener mLineGetListener;
    private int showLine;
    private boolean isHide;
    public interface LineGetListener {
        void lineGet();
    }

    public int lineIndex = 0;

    public int lineTotal = 0;

    public TagAutoLineLayout(Context context) {
        super(context);
    }

    public TagAutoLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each item's width is its text width, raised to at least 64dp, plus its left and right
     * padding and 5dp for the margin. Items gather in lineViews until the running total passes
     * mWidth; the gathered items then become a row and the overflowing item starts the next one.
     * For example, with mWidth 300 and three items of 120, totals 120 and 240 fit but 360 does
     * not, so the first two form a row and the third starts a new one at 120. An item wider than
     * mWidth gets a row of its own.
     */
    private void addNewLine(int position) {
        LinearLayout newLine = getNewLine();
        List<TextView> lineViews = new ArrayList<TextView>();
        int lineWidth = 0;
        for (int i = position; i < mAdapter.getCount(); i++) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            params.leftMargin = (int) BaseHelper.dip2px(this.getContext(), 5f);
            params.topMargin = params.leftMargin;
            View convertView = mAdapter.getView(i, null, null);
            final TextView text = (TextView) convertView.findViewById(R.id.tag_btn);
            text.setLayoutParams(params);
            final int positionNo = i;
            // The handler captures the adapter position, so a click reports that position to the
            // TagItemClickListener whichever row the item lands in.
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.itemClick(positionNo);
                    }
                }
            });
            int itemWidth = (int) text.getPaint().measureText(text.getText().toString());
            int minWidth = Utils.dip2px(getContext(),64);
            if(itemWidth < minWidth){
                itemWidth = minWidth;
            }
            itemWidth = itemWidth + text.getPaddingLeft() + text.getPaddingRight() + Utils.dip2px(getContext(), 5);
            lineWidth += itemWidth;
            if (lineWidth > mWidth) {
                // 一行显示不下, 则将已在老行的View 都添加到新的线条上
                if (lineViews.size() > 0) {
                    for (TextView lineView : lineViews) {
                        newLine.addView(lineView);
                    }
                    lineViews.clear();
                    mAddView(newLine);
                    newLine = getNewLine();
                }
                // Item本身的width 超过一行
                if (itemWidth > mWidth) {
                    newLine.addView(text);
                    mAddView(newLine);
                    newLine = getNewLine();
                    lineWidth = 0;
                } else {
                    // 保存最后行的标签
                    lineViews.add(text);
                    lineWidth = itemWidth;
                }
            } else {
                // 保存在老行
                lineViews.add(text);
            }
        }
        // Flushes the items still gathered after the loop; without this step the last row would be
        // dropped.
        if (lineViews.size() > 0) {
            for (TextView lineView : lineViews) {
                newLine.addView(lineView);
            }
            mAddView(newLine);
        }
    }

    /**
     * Holds the rows built at or past showLine. It is cleared on each rebuild and toggled by
     * setLinesOpenOrHide.
     */
    private List<View> hideLines = new ArrayList<>();

    private LinearLayout getNewLine() {
        LinearLayout line = new LinearLayout(getContext());
        line.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        line.setOrientation(LinearLayout.HORIZONTAL);
        return line;
    }

    /**
     * lineIndex counts rows across calls and is reset only in onChanged. With showLine 2, the
     * third and later rows added are set GONE and kept in hideLines.
     */
    private synchronized void  mAddView(View child) {
        if(lineIndex >= showLine){
            child.setVisibility(GONE);
            hideLines.add(child);
        }
        addView(child);
        lineIndex += 1;
        lineTotal += 1;
    }

    /**
     * Assumes every child is a row ViewGroup, as addNewLine builds them, and clears the selected
     * state on each item.
     */
    protected void resetItemsStates() {
        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
            ViewGroup lineView = (ViewGroup) getChildAt(i);
            for (int j = 0, childCount2 = lineView.getChildCount(); j < childCount2; j++) {
                View itemView = lineView.getChildAt(j);
                itemView.setSelected(false);
            }
        }
    }

    /**
     * Only the first adapter is taken and later calls are ignored, so the observer is registered
     * once. The initial build shows two rows.
     */
    public void setAdapter(BaseAdapter adapter,LineGetListener listener) {
        if (mAdapter == null) {
            this.mAdapter = adapter;
            if (mObserver == null) {
                mObserver = new DataChangeObserver();
                mAdapter.registerDataSetObserver(mObserver);
            }
            this.setContentList(listener,2);
        }
    }

    /**
     * Returns without clearing old rows when the adapter is empty. The usable width is recomputed
     * each time as the screen width minus 25dp. The listener runs after the rows are added, so it
     * sees the finished rows.
     */
    public void setContentList(LineGetListener listener,int showLine) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        } else {
            this.removeAllViews();
            hideLines.clear();
            this.mLineGetListener = listener;
            this.showLine = showLine;
            mWidth = Utils.getScreenWidth(getContext()) - Utils.dip2px(getContext(),25);
            addNewLine(0);
            if (listener != null) {
                listener.lineGet();
            }
        }
    }

    class DataChangeObserver extends DataSetObserver {
        public DataChangeObserver() {
        }

        @Override
        public void onChanged() {
            // Resets the row counter so the showLine check starts over. Rows past the first two
            // are tracked as hideable; when expanded they are shown again.
            lineIndex = 0;
            setContentList(mLineGetListener,2);
            if (!isHide) {
                setLinesOpenOrHide(false);
            }
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    }

    private DataChangeObserver mObserver;

    private MOnItemClickListener mOnItemClickListener;

    public void setmOnItemOnclickListener(MOnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * 标签被点击的回调接口
     */
    public interface MOnItemClickListener {
        public void onItemClicked(String tag);
    }

    private TagItemClickListener mListener;

    /**
     * 设置标签的点击监听
     */
    public void setItemClickListener(TagItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * 设置标签选中
     */
    public void setSelPos(int pos) {
        // Counts items across rows in order. Since addNewLine adds them in adapter order, the
        // running index equals the adapter position. Only the matching item is marked selected and
        // the rest are cleared; a position outside the range clears all.
        mSelPos = pos;
        int index = 0;
        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
            ViewGroup lineView = (ViewGroup) getChildAt(i);
            for (int j = 0, childCount2 = lineView.getChildCount(); j < childCount2; j++) {
                if (index == pos) {
                    lineView.getChildAt(j).setSelected(true);
                } else {
                    lineView.getChildAt(j).setSelected(false);
                }
                index += 1;
            }
        }
    }

    /**
     * true sets the remembered rows GONE and false shows them. The flag is kept so onChanged can
     * reapply the shown state after a rebuild.
     */
    public void setLinesOpenOrHide(boolean isHide){
        this.isHide = isHide;
        for(View temp: hideLines){
            temp.setVisibility(isHide?GONE:VISIBLE);
        }
    }
}
