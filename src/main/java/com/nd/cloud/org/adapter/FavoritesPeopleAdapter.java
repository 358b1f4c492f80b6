/*
 * A BaseAdapter over the given list that draws every row through the static getPeopleView, so
 * other adapters can build the same row. Rows reuse a PeopleViewHolder stored as a view tag, and
 * each row also carries its OrgPeople under R.id.data. The check mark reads each person's own
 * select flag, so selection state lives in the OrgPeople objects, not in the adapter.
 */
package com.nd.cloud.org.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.org.R;
import com.nd.cloud.org.entity.OrgPeople;

import java.util.List;

/**
 * People to pick, one row each, checked when picked.
 */
public class FavoritesPeopleAdapter extends BaseAdapter {

    protected final Context mContext;
    protected final List<OrgPeople> mData;
    protected final boolean mMultiChoice;

    public FavoritesPeopleAdapter(Context context, List<OrgPeople> data, boolean multiChoice) {
        mContext = context;
        mData = data;
        mMultiChoice = multiChoice;
    }

    @Override
    public int getCount() {
        // A null list shows no rows, so getItem is never asked for a position.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public OrgPeople getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id names a row slot, not a person, once the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getPeopleView(mContext, getItem(position), convertView, parent, mMultiChoice);
    }

    /** A person row of a picker: avatar, name, post and a check mark when several may be picked. */
    public static View getPeopleView(Context context, OrgPeople people, View convertView, ViewGroup parent, boolean multiChoice) {
        // A recycled view without a holder tag is dropped, and a fresh row is inflated in its
        // place.
        PeopleViewHolder holder = convertView == null ? null : (PeopleViewHolder) convertView.getTag(R.id.holder);
        if (holder == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.co_org_item_people, parent, false);
            holder = new PeopleViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.job = (TextView) convertView.findViewById(R.id.tv_job);
            holder.checked = (CheckedTextView) convertView.findViewById(R.id.cb_checked);
            convertView.setTag(R.id.holder, holder);
        }
        // Set on every bind, recycled or not, so the tag always names the person now shown.
        convertView.setTag(R.id.data, people);
        holder.name.setText(people.getSPersonName());
        holder.job.setText(people.getSZwName());
        holder.checked.setVisibility(multiChoice ? View.VISIBLE : View.GONE);
        // Reflects the person's select flag as the caller left it, for example as allowed() resets
        // it in the people picker.
        holder.checked.setChecked(people.isSelect());
        ImagesLoader.getInstance(context).displayAvatar(people.getLUcPeocode(), holder.avatar);
        return convertView;
    }
}
