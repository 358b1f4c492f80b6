/*
 * Builds rows of equal-width tags from a BaseAdapter, each row a horizontal LinearLayout added as
 * a child of this layout, and hides rows past a visible-row limit. setAdapter binds the first
 * adapter once, registers an observer and calls setContentList. setContentList clears the children
 * and runs addNewLine, which packs items into rows by a width budget. Each finished row goes
 * through mAddView, which counts it and hides it once the count reaches showLine. Hidden rows are
 * kept in hideLines so setLinesOpenOrHide can show or hide them, and the observer rebuilds
 * everything on a data change while keeping the current fold state.
 */
package com.nd.cloudoffice.business.widget.Tag;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.utils.Utils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动换行的布局
 */
public class TagAutoLineLayout extends LinearLayout {
    /**
     * Only the first adapter given to setAdapter is kept; later calls are ignored while this is
     * non-null.
     */
    private BaseAdapter mAdapter = null;
    private DataChangeObserver mObserver;
    private LineGetListener mLineGetListener;
    private int mWidth; // 控件总宽
    private List<String> mContentList; // 动态控制的默认Content
    private TagItemClickListener mListener;
    private MOnItemClickListener mOnItemClickListener;

    public interface MOnItemClickListener {
        void onItemClicked(String content);
    }

    public void setmOnItemOnclickListener(MOnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private int mSelPos = -1;
    /**
     * lineIndex counts rows added since the last setContentList and decides in mAddView which rows
     * to hide; lineTotal is never reset here, so it counts every row added across all rebuilds.
     */
    public int lineIndex = 0;
    public int lineTotal = 0;
    private int showLine; // 显示的行数
    private List<View> hideLines = new ArrayList<>();//隐藏的
    /**
     * Fold state stored by setLinesOpenOrHide, so a rebuild from the observer picks 2 visible rows
     * when folded or lineTotal when expanded.
     */
    private boolean isHide = true;
        // 监听动作接口
    public abstract interface LineGetListener {
        void lineGet();
    }

    public TagAutoLineLayout(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public TagAutoLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 初始化自动换行布局实现
     */
    private void addNewLine(int position) {
        // Packs items from position to the end into rows: newLineViews holds the current row's
        // pending tags and itemWidth their summed width, and a row is added only when the next tag
        // would overflow or the items run out.
        LinearLayout newLine = getNewLine();
        List<TextView> newLineViews = new ArrayList<TextView>();
        int itemWidth = 0;
        for (; position < mAdapter.getCount(); position++) {
            LinearLayout.LayoutParams params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = (int) BaseHelper.dip2px(getContext(), 5.0f);
            params.topMargin = params.leftMargin;
            View view = mAdapter.getView(position, null, null);
            final TextView tv_grid = (TextView) view.findViewById(R.id.tag_btn);
            tv_grid.setLayoutParams(params);

            // 设置初始宽度
            int dWidth = (Utils.getScreenWidth(getContext()) - Utils
                    .dip2px(getContext(), 55)) / 4;
            // Every tag gets the same width, so text length never affects wrapping. For example,
            // on a 1080 px screen where 55, 25 and 5 dp come to 165, 75 and 15 px, each tag is 228
            // px, each slot 243 px and the budget 1005 px: four slots sum to 972, a fifth would
            // reach 1215, so rows hold four tags.
            tv_grid.setWidth(dWidth);
             final int position_t = position;
            // 设置点击事件
            view.setOnClickListener(new OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View arg0) {
                    if (mListener != null) {
                        mListener.itemClick(position_t);
                    }
                }
            });

            //text长度
            int textLength = (int) tv_grid.getPaint().measureText(
                    tv_grid.getText().toString());
            Utils.dip2px(getContext(), 64);

            // 单个标签占用的宽度
            int allItem = dWidth + Utils.dip2px(getContext(), 5);
            itemWidth = itemWidth + allItem;

            // 内容总长度大于组件宽度，换行;否则不换行
            if (itemWidth > mWidth) {
                // 换新一行前把原来行内保留的TextView重新add到newLine
                if (newLineViews.size() > 0) {
                    // This tag does not fit, so the pending row, if any, is closed off first and a
                    // fresh row is started.
                    for (TextView new_tv_grid : newLineViews) {
                        newLine.addView(new_tv_grid);
                    }
                    // 已add到新行的List清空
                    newLineViews.clear();
                    // 新行add到AutoLineLayout
                    mAddView(newLine);
                    newLine = getNewLine();
                }
                // A tag wider than a whole row gets a row to itself and the count restarts at 0;
                // otherwise it becomes the first pending tag of the new row and the count starts
                // at its own width.
                if (allItem > mWidth) {
                    newLine.addView(tv_grid);
                    mAddView(newLine);
                    newLine = getNewLine();
                    itemWidth = 0;
                } else {
                    newLineViews.add(tv_grid);
                    //重置保持行内的计数
                    itemWidth = allItem;
                }
            } else {
                newLineViews.add(tv_grid);
            }

        }
        // Flushes the last, partly filled row, which the overflow check never reaches.
        if (newLineViews.size() > 0) {
            for (TextView new_tv_grid : newLineViews) {
                newLine.addView(new_tv_grid);
            }
            mAddView(newLine);
        }
    }

    /**
     * new一个横向的行布局
     */
    private LinearLayout getNewLine() {
        LinearLayout newLine = new LinearLayout(getContext());
        newLine.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        newLine.setOrientation(LinearLayout.HORIZONTAL);
        return newLine;
    }

    /**
     * 添加一行，超出显示行数的行隐藏
     */
    private synchronized void mAddView(View view) {
        // With showLine 2, rows 0 and 1 stay visible and every later row is set GONE but still
        // added, so expanding only toggles visibility.
        if (lineIndex >= this.showLine) {

            view.setVisibility(View.GONE);
            hideLines.add(view);
        }
        addView(view);
        lineIndex++;
        lineTotal++;
    }

    protected void resetItemsStates() {
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup parent = (ViewGroup) getChildAt(i);
            for (int j = 0; j < parent.getChildCount(); j++) {
                View child = parent.getChildAt(j);
                child.setSelected(false);
            }
        }
    }

    /**
     * 设置adapter
     */
    public void setAdapter(BaseAdapter adapter, LineGetListener lineListener) {
        if (this.mAdapter == null) {
            this.mAdapter = adapter;
            if (this.mObserver == null) {
                this.mObserver = new DataChangeObserver();
                this.mAdapter.registerDataSetObserver(mObserver);
            }
            this.setContentList(lineListener, 2);
        }
    }

    /**
     * 初始化动态内容
     */
    public void setContentList(LineGetListener lineListener, int showLine) {
        // Returns without touching existing rows when there is no adapter or it is empty, so the
        // previous tags stay on screen.
        if (null == mAdapter) {
            return;
        }
        if (mAdapter.getCount() == 0) {
            return;
        }
        // Full rebuild: children, the visible-row counter and the hidden-row list are reset before
        // rows are packed again, while lineTotal keeps counting.
        this.removeAllViews();
        lineIndex = 0;
        hideLines.clear();
        this.mLineGetListener = lineListener;
        this.showLine = showLine;

        mWidth = Utils.getScreenWidth(getContext())
                - Utils.dip2px(getContext(), 25);

        addNewLine(0);
        if (lineListener != null) {
            lineListener.lineGet();
        }
    }

    // --点击监听 ------------
    /**
     * 点击事件监听接口
     */
    public void setItemClickListener(TagItemClickListener listener) {
        mListener = listener;
    }

    // --折叠-展开 ------------
    /**
     * line open or hide
     */
    public void setLinesOpenOrHide(boolean isHide) {
        this.isHide = isHide;

        for (View view : hideLines) {
            view.setVisibility(isHide ? View.GONE : View.VISIBLE);
        }
    }

    public void setSelPos(int pos) {
        mSelPos = pos;
        int count = 0;
        // Walks tags row by row in the order they were added, so the running count equals the
        // adapter position; the tag whose count matches pos is selected and all others are
        // cleared, and pos -1 clears all.
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup parent = (ViewGroup) getChildAt(i);
            for (int j = 0; j < parent.getChildCount(); j++) {
                if (count == pos) {
                    View child = parent.getChildAt(j);
                    child.setSelected(true);
                } else {
                    View child = parent.getChildAt(j);
                    child.setSelected(false);
                }
                count++;
            }
        }
    }

    // 内部观察者
    class DataChangeObserver extends DataSetObserver {
        DataChangeObserver() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onChanged() {
            // Rebuilds with two visible rows when folded, or with lineTotal as the limit when
            // expanded, so the open state carries over a data change.
            lineIndex = 0;
            setContentList(mLineGetListener, isHide ? 2 : lineTotal);

        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    }
}
