/*
 * ViewSwitcher factory that builds a fresh list from listResID on each makeView call. It adds a
 * footer whose height is set on the first pre-draw after setListViewSize has given a non-zero
 * size. It also makes the selector transparent, wires the gesture listener and blocks long
 * presses. The context menu listener is read when a view is made, so
 * setOnCreateContextMenuListener must be called before makeView to apply.
 */
package com.nd.erp.schedule.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.nd.erp.schedule.R;

import nd.erp.android.common.ListViewGestureListener;

/**
 * listView工厂
 */
public class ListViewFactory implements ViewSwitcher.ViewFactory {

    /**
     * 布局加载器
     */
    private LayoutInflater inflater;

    /**
     * 布局id
     */
    private int listResID;

    /**
     * 标题
     */
    private String menuTitle;

    /**
     * 菜单项
     */
    private String[] menuItems;

    /**
     * 监听器
     */
    private View.OnCreateContextMenuListener contextMenuListener;

    /**
     * listView 监听器
     */
    private ListViewGestureListener listener;

    public ListViewFactory(Context context, int listResID, ListViewGestureListener listener) {
        this.inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listResID = listResID;
        this.listener = listener;
    }

    /**
     * @see android.widget.ViewSwitcher.ViewFactory#makeView()
     */
    @Override
    public View makeView() {
        // The footer starts empty; onPreDraw sets its height later.
        final View footer = new View(inflater.getContext());
        final ListView view = (ListView) inflater.inflate(listResID, null);

        // listView的宽度和高度在绘制前才能确定，因此在绘制前计算footer的高度
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // Until both sizes are set, each pre-draw returns true and the check repeats on
                // the next frame.
                if (mListViewWidth != 0 && mListViewHeight != 0) {
                    // 在listview中添加footerView，其高度等于listView的高度减去一行的高度
                    view.setVerticalScrollBarEnabled(false);
                    View firstRowView =inflater.inflate(R.layout.erp_main_item_tm_eventlist, null);
                    // Measured at exactly the list width; a height spec of 0 is unspecified, so
                    // the row takes its natural height.
                    firstRowView.measure(View.MeasureSpec.makeMeasureSpec(mListViewWidth, View.MeasureSpec.EXACTLY), 0);
                    int firstRowHeight = firstRowView.getMeasuredHeight();
                    // Leaves room for one row: a 1200 px list and a 150 px row give a 1050 px
                    // footer, so the last item can scroll to the top.
                    int diffHeight = mListViewHeight-firstRowHeight;
                    footer.setMinimumHeight( diffHeight );
                    // Removed after one successful run so the footer is sized only once; returning
                    // false skips this frame so that the list redraws with the new height.
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    return false;
                }
                return true;
            }
        });

        view.addFooterView(footer);

        //去除listview选中背景
        view.setSelector(new ColorDrawable(Color.TRANSPARENT));
        //添加滑动监听
        view.setOnTouchListener(listener);

        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // Uses the listener held at this moment; a later setter call does not reach views already
        // made.
        view.setOnCreateContextMenuListener(contextMenuListener);

        view.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                //屏蔽ListView长按事件，使长按失效
                return true;
            }
        });
        return view;
    }

    //ListView总宽度
    int mListViewWidth;
    //ListView总高度
    int mListViewHeight;

    /**
     * Sizes of the whole list in pixels, where zero means not yet known. They are read at pre-draw
     * time, so they also reach views made earlier whose footer is not yet sized.
     */
    public void setListViewSize(int listViewWidth, int listViewHeight) {
        //记录ListView宽度
        this.mListViewWidth = listViewWidth;
        this.mListViewHeight = listViewHeight;
    }

    /**
     * 设置监听器
     */
    public void setOnCreateContextMenuListener(View.OnCreateContextMenuListener l) {
        this.contextMenuListener = l;
    }
}
