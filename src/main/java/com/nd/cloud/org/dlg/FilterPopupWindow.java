/*
 * Shows a popup listing the filter names from the co_org_filter string array. Each row shows an
 * optional count, and the row at the checked index is marked with a blue name and a check icon.
 * The constructor sets the names, counts and checked index before attaching the adapter, then
 * measures the content at three quarters of the screen width to size the popup.
 */
package com.nd.cloud.org.dlg;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.cloud.org.R;

public class FilterPopupWindow extends PopupWindow {


    public final static int INDEX_ALL = 0;
    public final static int INDEX_UNDO = 1;
    public final static int INDEX_DONE = 2;

    /**
     * The adapter reads these fields, so they must be set before setAdapter triggers getCount and
     * getView.
     */
    private String[] mFilterTypes;
    private int[] mFilterCount;
    private ListView mLvList;
    private Activity mActivity;
    private int mCheckIndex;
    BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mFilterTypes.length;
        }

        @Override
        public String getItem(int position) {
            return mFilterTypes[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so both branches below reset the colour and drawable to keep a
            // reused row from showing another row's check state.
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.co_org_item_filter, null);
            }
            TextView tvName = (TextView)convertView.findViewById(R.id.tv_name);
            TextView tvCount = (TextView)convertView.findViewById(R.id.tv_count);
            TextView tvChecked = (TextView) convertView.findViewById(R.id.tv_checked);
            tvName.setText(mFilterTypes[position]);
            if (mCheckIndex == position) {
                tvName.setTextColor(mActivity.getResources().getColor(R.color.co_blue));
                tvChecked.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.co_org_filter_checked, 0);
            } else {
                tvName.setTextColor(mActivity.getResources().getColor(R.color.co_org_item_title_text_color));
                tvChecked.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            // Counts are matched to rows by position. A null or short array leaves the count
            // view's text as it was.
            if (mFilterCount != null && mFilterCount.length > position) {
                tvCount.setText(String.valueOf(mFilterCount[position]));
            }
            return convertView;
        }
    };

    public FilterPopupWindow(Activity activity, int[] count, int checkIndex) {
        mActivity = activity;
        // A transparent background drawable is set so the popup has a background to draw without
        // showing one.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View rootView = LayoutInflater.from(activity).inflate(R.layout.co_org_dlg_filter, null);
        setContentView(rootView);
        // Focusable lets the popup take focus and key events while shown.
        setFocusable(true);
        mFilterTypes = activity.getResources().getStringArray(R.array.co_org_filter);
        mFilterCount = count;
        mCheckIndex = checkIndex;


        mLvList = (ListView) rootView.findViewById(R.id.lv_list);
        mLvList.setAdapter(mAdapter);
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Width is exactly three quarters of the screen, for example 810px on a 1080px-wide
        // display. A height spec of 0 is UNSPECIFIED, so the measured height wraps the content.
        rootView.measure(View.MeasureSpec.makeMeasureSpec(outMetrics.widthPixels * 3 / 4, View.MeasureSpec.EXACTLY), 0);

        setWidth(rootView.getMeasuredWidth());
        setHeight(rootView.getMeasuredHeight());
    }
}
