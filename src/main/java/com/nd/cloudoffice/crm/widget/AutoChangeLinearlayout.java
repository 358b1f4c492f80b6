/*
 * Lays tag strings out as wrapped rows, each row a horizontal LinearLayout of inflated TextViews
 * filled until the next tag would overflow the usable width. setContentList clears old rows, waits
 * for a measured width, builds every row through addNewLine and then calls the line listener.
 * mAddView counts rows and hides those past showLine, so setLinesOpenOrHide can expand or collapse
 * them. Selection lives on the TextViews: a click deselects all tags and selects one, and
 * setSelPos selects by flat position across rows.
 */
package com.nd.cloudoffice.crm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.nd.cloudoffice.crm.view.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class AutoChangeLinearlayout extends LinearLayout {

    private List<String> mContentList;
    private LineGetListener mLineGetListener;
    /**
     * Usable row width in pixels, the view width minus horizontal padding; set by setContentList
     * before any row is built.
     */
    private int mWidth;
    private MOnItemClickListener mOnItemClickListener;
    /**
     * Flat index of the tag shown selected when rows are built; -1 selects none, and clicks do not
     * change it.
     */
    private int mSelPos = -1;

    /**
     * 记录添加行index
     */
    public int lineIndex = 0;
    /**
     * 需要显示的行数
     */
    private int showLine;
    /**
     * 记录隐藏的行
     */
    private List<View> hideLines = new ArrayList<View>();

    public interface LineGetListener {
        void lineGet();
    }

    public interface MOnItemClickListener {

        void onItemClicked(String content);
    }

    public AutoChangeLinearlayout(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AutoChangeLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Tags wait in itemList until their row is known to be full, and are then added to that row
     * together.
     */
    private void addNewLine(int start) {
        LinearLayout line = getNewLine();
        List<TextView> itemList = new ArrayList<TextView>();
        int lineParam = 0;
        for (int i = start; i < mContentList.size(); i++) {
            TextView tv = (TextView) View.inflate(getContext(), R.layout.item_cus_detail_tag, null);
            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = (int) BaseHelper.dip2px(getContext(), 10);
            layoutParams.topMargin = layoutParams.leftMargin;
            final int pos = i;
            tv.setOnClickListener(new OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    // Clearing every tag first keeps at most one tag selected across all rows.
                    resetItemsStates();
                    tv.setSelected(true);
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClicked(mContentList.get(pos));

                }
            });
            if (pos == mSelPos) {
                tv.setSelected(true);
            }
            tv.setLayoutParams(layoutParams);
            tv.setText(mContentList.get(i));

            // Tag width is text width plus padding plus left margin. With mWidth 300 and three
            // tags of 120, the total runs 120, 240, 360, so the third tag opens a second row with
            // lineParam reset to 120.
            int lineLength = (int) tv.getPaint().measureText(mContentList.get(i)) + tv.getPaddingLeft() + tv.getPaddingRight() + layoutParams.leftMargin;
            lineParam += lineLength;
            if (lineParam > mWidth) {
                if (itemList.size() > 0) {
                    for (TextView itemTextView : itemList) {
                        line.addView(itemTextView);

                    }
                    itemList.clear();
                    mAddView(line);
                    line = getNewLine();
                }
                // A tag wider than a whole row is placed alone on its own row, which closes at
                // once, and counting restarts from zero.
                if (lineLength > mWidth) {
                    line.addView(tv);
                    mAddView(line);
                    line = getNewLine();
                    lineParam = 0;
                } else {
                    lineParam = lineLength;
                    itemList.add(tv);
                }
            } else
                itemList.add(tv);
        }
        // Flushes the last, unfilled row; an empty list adds nothing.
        if (itemList.size() > 0) {
            for (TextView itemTextView : itemList) {
                line.addView(itemTextView);

            }
            mAddView(line);
        }

    }

    private LinearLayout getNewLine() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(HORIZONTAL);
        return linearLayout;
    }

    /**
     * With showLine 2 the third and later rows start as GONE and are remembered; with 0 every row
     * does.
     */
    private synchronized void mAddView(View line) {
        if (lineIndex >= showLine) {
            line.setVisibility(View.GONE);
            hideLines.add(line);
        }
        addView(line);
        lineIndex++;
    }

    /**
     * 重置item选中状态
     */
    protected void resetItemsStates() {
        for (int i = 0; i < this.getChildCount(); i++) {
            ViewGroup linear = (ViewGroup) getChildAt(i);
            for (int j = 0; j < linear.getChildCount(); j++) {
                linear.getChildAt(j).setSelected(false);
            }
        }
    }

    /**
     * 设置显示内容及行生成完成监听器
     *
     * @param contentList 标签内容
     */

    public void setContentList(final List<String> contentList, final LineGetListener mLineGetListener, final int showLine) {
        this.removeAllViews();
        this.lineIndex = 0;
        this.hideLines.clear();
        this.mContentList = contentList;
        this.mLineGetListener = mLineGetListener;
        this.showLine = showLine;
        // Before the first layout pass getWidth() is 0, so mWidth equals minus the horizontal
        // padding, which the check below tests.
        this.mWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // 宽度尚未确定时延迟重试
        if (mWidth == -getPaddingLeft() - getPaddingRight()) {
            postDelayed(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    // The retry rereads the stored list and row limit and clears the rows again,
                    // so it rebuilds from the same input.
                    setContentList(mContentList, mLineGetListener, showLine);
                }
            }, 100);
        } else {
            addNewLine(0);
            if (mLineGetListener != null) {
                mLineGetListener.lineGet();
            }
        }
    }

    public void setLinesOpenOrHide(boolean isOpen) {
        for (View linearLayout : hideLines) {
            linearLayout.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        }
    }

    public void setSelPos(int pos) {
        this.mSelPos = pos;
        int index = 0;
        // Counting tags across rows in order makes index match the content list position; a
        // negative or too large pos deselects every tag.
        for (int i = 0; i < this.getChildCount(); i++) {
            ViewGroup linear = (ViewGroup) getChildAt(i);
            for (int j = 0; j < linear.getChildCount(); j++) {
                if (index == pos) {
                    linear.getChildAt(j).setSelected(true);
                } else {
                    linear.getChildAt(j).setSelected(false);
                }
                index++;
            }
        }
    }

    public void setmOnItemOnclickListener(MOnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
