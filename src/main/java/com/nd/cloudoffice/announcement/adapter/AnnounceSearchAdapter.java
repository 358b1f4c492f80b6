/*
 * Binds each announcement found by the search to a row: the title with the keyword's first match
 * colored, the publisher's name, and the publish time to the minute. keyword and mData are public,
 * so the search screen can swap them and then notify the adapter. One formatter serves every row.
 */
package com.nd.cloudoffice.announcement.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.erp.common.util.TextViewUtil;
import com.nd.cloudoffice.announcement.R;
import com.nd.cloudoffice.announcement.entity.Announcement;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Announcements found by the search: title (the keyword's first occurrence in red), publisher and
 * publish time.
 */
public class AnnounceSearchAdapter extends BaseAdapter {
    public List<Announcement> mData;
    public String keyword;
    private final Context mContext;
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public AnnounceSearchAdapter(Context context, List<Announcement> data, String keyword) {
        mContext = context;
        mData = data;
        this.keyword = keyword;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.announce_search_item, parent, false);
        }
        Announcement ac = mData.get(position);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        // A null title becomes empty, so indexOf and setText never see null.
        String title = ac.getTitle() == null ? "" : ac.getTitle();
        // Only the first match is colored: title "abcab" with keyword "ab" colors characters 0 to
        // 2 only. A null keyword skips coloring, and an empty keyword matches at 0 with an empty
        // range.
        int start = keyword == null ? -1 : title.indexOf(keyword);
        if (start >= 0) {
            // The end is start plus the keyword's length, and it is exclusive.
            TextViewUtil.setTextColor(tvTitle, title, Color.parseColor("#F00000"), start, start + keyword.length());
        } else {
            // The plain branch still sets the text, so a recycled row drops an earlier row's
            // colored title.
            tvTitle.setText(title);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(ac.getPublishUserName());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(
                ac.getPublishTime() == null ? "" : format.format(ac.getPublishTime()));
        return convertView;
    }
}
