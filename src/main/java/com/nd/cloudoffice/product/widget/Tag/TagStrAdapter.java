package com.nd.cloudoffice.product.widget.Tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.cloudoffice.product.R;

import java.util.List;

/**
 * Adapter for a single-choice row of string tags. The selected index starts at 0, so the first tag
 * shows as selected until another one is tapped.
 */
public class TagStrAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mList;
    /**
     * Index of the selected tag. It is not range-checked, so an index past the end of the list
     * highlights no tag.
     */
    private int mClickTemp = 0;

    public TagStrAdapter(Context mContext, List<String> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override public int getCount() {
        return mList.size();
    }

    @Override public String getItem(int position) {
        return mList.get (position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    public int getSelectIndex() {
        return mClickTemp;
    }

    @Override public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        //convertView为null的时候初始化convertView。
        if (convertView == null) {
            convertView = LayoutInflater.from (mContext).inflate (R.layout.item_contract_tagview, null);
            holder = new ViewHolder ();
            holder.tagBtn = (TextView) convertView.findViewById (R.id.tag_btn);
            convertView.setTag (holder);
        } else {
            holder = (ViewHolder) convertView.getTag ();
        }
        String text = mList.get (position);
        holder.tagBtn.setText (text);

        // Both branches set background and text color because a recycled view may still carry the
        // other item's style.
        if (mClickTemp == position) {
            holder.tagBtn.setBackgroundResource (R.drawable.shape_product_blue);
            holder.tagBtn.setTextColor (mContext.getResources ().getColor (R.color.common_white));
        } else {
            holder.tagBtn.setBackgroundResource (R.drawable.shape_product_white);
            holder.tagBtn.setTextColor (mContext.getResources ().getColor (R.color.product_grey_dark));
        }

        // A new listener is set on every bind so it captures this row's position rather than the
        // recycled view's old one.
        holder.tagBtn.setOnClickListener (new View.OnClickListener () {
            @Override public void onClick(View view) {
                setSelectIndex (position);
            }
        });

        return convertView;
    }

    public void setSelectIndex(int i) {
        mClickTemp = i;
        notifyDataSetChanged ();
    }

    static class ViewHolder {
        TextView tagBtn;
    }

    /**
     * A null list is ignored and the current items stay. The selected index is kept as it was.
     */
    public void updateList(List<String> list) {
        if (list != null) {
            mList = list;
            notifyDataSetChanged ();
        }
    }

}
