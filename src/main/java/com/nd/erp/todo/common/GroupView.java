/*
 * A pinned header for an ExpandableListView. It inflates a group title layout into itself and,
 * acting as the list's scroll listener, shows the title of the group at the top of the visible
 * rows. Titles and colors come from a GroupResGenerater, which must be set before scrolling, and
 * any scroll listener set on this view is called after its own handling. The static getGroupKey
 * and getDDateGroupKey turn dates into the same labels that DateComparator and
 * ErpComDateComparator map, or else into a formatted date.
 */
package com.nd.erp.todo.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.erp.todo.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GroupView extends LinearLayout implements AbsListView.OnScrollListener {

    /**
     * This is the default format when callers pass null. It gives eight-digit keys that sort by
     * date when compared as strings.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE);
    private View mGroup;
    private AbsListView.OnScrollListener mOnScrollListener;
    private GroupResGenerater mGroupResGenerater;

    public GroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mGroup = LayoutInflater.from(context).inflate(R.layout.erp_todo_im_list_group, this, true);
    }

    public GroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGroup = LayoutInflater.from(context).inflate(R.layout.erp_todo_im_list_group, this, true);
    }

    public GroupView(Context context) {
        super(context);
        mGroup = LayoutInflater.from(context).inflate(R.layout.erp_todo_im_list_group, this, true);
    }

    /**
     * Supplies per-group title and styling. onScroll calls getGroup and getTitleTextColor with the
     * group index at the top of the list.
     */
    public static interface GroupResGenerater {
        String getGroup(int gourpPosition);

        int getGroupBackgroundRes(int gourpPosition, String group);

        int getTitleTextColor(int gourpPosition, String group);
    }

    /**
     * 返回日期分组键：当天为“今天”，否则按格式化工具输出
     * @param date 日期
     * @param dateFormat 日期格式化工具类，如果不指定默认采用yyyyMMdd格式
     * @return 日期字符串，日期为空时返回null
     */
    public static String getDDateGroupKey(Date date, SimpleDateFormat dateFormat) {
        if (dateFormat == null) {
            dateFormat = DATE_FORMAT;
        }
        String groupTitle = null;
        Date now = new Date();
        // A null date makes sameDate false and also fails the next check, so the result is null.
        if (sameDate(date, now)) {
            groupTitle = "今天";
        } else if (date != null) {
            groupTitle = dateFormat.format(date);
        }
        return groupTitle;
    }

    public static String getGroupKey(Date date, SimpleDateFormat dateFormat) {
        if (dateFormat == null) {
            dateFormat = DATE_FORMAT;
        }
        String groupTitle;
        Date now = new Date();
        // Any time before now, even earlier today, counts as overdue. Later times today fall
        // through to the today check.
        if (date.before(now)) {
            groupTitle = "超期";
        } else if (sameDate(date, now)) {
            groupTitle = "今天";
        } else {
            // now becomes 23:59:59 today and is then moved one day ahead, so dates before that
            // limit are tomorrow. Another day ahead sets the limit for the day after. setDate
            // rolls past month ends, so day 31 plus 1 becomes the first of the next month.
            now.setHours(23);
            now.setMinutes(59);
            now.setSeconds(59);
            now.setDate(now.getDate() + 1);
            if (date.before(now)) {
                groupTitle = "明天";
            } else {
                now.setDate(now.getDate() + 1);
                if (date.before(now)) {
                    groupTitle = "后天";
                } else {
                    groupTitle = dateFormat.format(date);
                }
            }
        }
        return groupTitle;
    }

    /**
     * Compares day of month, month and year from the Date getters in the default time zone. If
     * either date is null, the result is false.
     */
    static boolean sameDate(Date date, Date date2) {
        return date != null && date2 != null && date.getDate() == date2.getDate() && date.getMonth() == date2.getMonth() && date.getYear() == date2.getYear();
    }

    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        ExpandableListView elv = (ExpandableListView) view;

        // getPackedPositionChild returns -1 when the packed position is a group row rather than a
        // child.
        int firstVisibleGroup = ExpandableListView.getPackedPositionGroup(elv.getExpandableListPosition(firstVisibleItem));
        int firstVisibleChild = ExpandableListView.getPackedPositionChild(elv.getExpandableListPosition(firstVisibleItem));
        int nextChild = ExpandableListView.getPackedPositionChild(elv.getExpandableListPosition(firstVisibleItem + 1));
        // A group index of -1, meaning the row belongs to no group, gives an empty title.
        final String visibleTitle = firstVisibleGroup > -1 ? mGroupResGenerater
            .getGroup(firstVisibleGroup).toString() : "";
        // When the top row and the next row are both group headers, the group at the top shows no
        // children below it. The pinned header is then hidden rather than duplicating the list's
        // own header row.
        if(firstVisibleChild == -1 && nextChild == -1) {
            setVisibility(View.GONE);
        } else {
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
            }
            TextView dateView = (TextView) findViewById(R.id.list_item_tv_date);

            // The text is set only when it changes, which avoids a text update on every scroll
            // callback. The color is still applied on each call.
            if (!dateView.getText().toString().equals(visibleTitle)) {
            	//refresh
                dateView.setText(visibleTitle);
            }
            dateView.setTextColor(mGroupResGenerater.getTitleTextColor(firstVisibleGroup, visibleTitle));
        }
        if( mOnScrollListener != null ) {
            // The forwarded call uses the cast ExpandableListView, which is the same object as
            // view.
            mOnScrollListener.onScroll(elv, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * Scroll state changes are only forwarded; they do not affect the header.
     */
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        if( mOnScrollListener != null ) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    public void setGroupResGenerater(GroupResGenerater groupResGenerater) {
        mGroupResGenerater = groupResGenerater;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        mOnScrollListener = l;
    }
}
