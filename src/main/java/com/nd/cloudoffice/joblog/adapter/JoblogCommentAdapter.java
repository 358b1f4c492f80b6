/*
 * Adapter of comments that fills each row's name, content and formatted time. mData is public so
 * the owning screen can swap the list, and getItemId uses the comment id instead of the position.
 */
package com.nd.cloudoffice.joblog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.cloudoffice.joblog.R;
import com.nd.cloudoffice.joblog.entity.RepComment;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/** A log's comments: who, what and when. The screen replaces mData when the comments reload. */
public class JoblogCommentAdapter extends BaseAdapter {

    private final Context mContext;
    public List<RepComment> mData;
    private final TextView mCount;

    public JoblogCommentAdapter(Context context, List<RepComment> data, TextView count) {
        mContext = context;
        mData = data;
        mCount = count;
    }

    @Override
    public int getCount() {
        // A null mData means no rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public RepComment getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the comment's own id, not its position.
        return getItem(position).getCmtId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // All rows share one layout, so any convertView is simply refilled.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.joblog_item_comment, parent, false);
        // Times are formatted as year-month-day hour:minute in the CHINA locale, and a null date
        // shows an empty time. A new formatter is built for each row.
        RepComment comment = getItem(position);
        ((TextView) view.findViewById(R.id.comment_name)).setText(comment.getSPersonName());
        ((TextView) view.findViewById(R.id.comment_content)).setText(comment.getSContent());
        ((TextView) view.findViewById(R.id.comment_time)).setText(
                comment.getDDate() == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(comment.getDDate()));
        return view;
    }
}
