/*
 * Feeds a list of group notices into a list widget, one row per notice showing its text and its
 * release time. A row's layout is inflated only when the widget offers no recycled view. The two
 * text views are kept in a holder stored as the view's tag, so reused rows skip the lookups. The
 * release time arrives as an ISO 8601 string and is shown again at minute precision.
 */
package com.nd.module_im.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.module_im.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import nd.sdp.android.im.contact.group.GroupNotice;
import nd.sdp.android.im.contact.tool.ISO8601Utils;

public class BulletinAdapter extends BaseAdapter {

    private List<GroupNotice> notices = null;

    private Context context = null;


    public BulletinAdapter(Context ctx, List<GroupNotice> list) {
        notices = list;
        context = ctx;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the widget asks for no views.
        return notices != null ? notices.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return notices != null ? notices.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BulletinViewHolder holder;
        // A recycled row already carries its holder as its tag, so only a fresh row inflates the
        // layout and looks up its two text views.
        if (convertView == null) {
            holder = new BulletinViewHolder();
            convertView = View.inflate(context, R.layout.im_chat_group_bulletin_item, null);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.infoView = (TextView) convertView.findViewById(R.id.tv_info);
            convertView.setTag(holder);
        } else {
            holder = (BulletinViewHolder) convertView.getTag();
        }

        GroupNotice notice = notices.get(position);
        if (notice != null) {
            holder.contentView.setText(notice.getContent());
            Date dt = ISO8601Utils.parse(notice.getReleaseTime());
            // The parsed Date is formatted in the default locale and time zone as year-month-day
            // hours:minutes, so any seconds in the release time are dropped.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            holder.infoView.setText(sdf.format(dt));
        }

        return convertView;
    }

    private class BulletinViewHolder {
        public TextView contentView;//群公告内容
        public TextView infoView;//群公告发布时间
    }
}
