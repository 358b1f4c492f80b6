/*
 * Adapter that shows TagEntity items as tag views, each displaying its sdim name, and highlights
 * the single position held in mClickTemp. setSelectIndex stores that position and triggers a
 * redraw, and getSelectIndex reads it back.
 */
package com.nd.cloudoffice.contractmanagement.widget.Tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.cloudoffice.contractmanagement.R;

import java.util.List;

public class TagBaseAdapter extends BaseAdapter{
    private Context mContext;
    private List<TagEntity> mList;
    /**
     * A value of -1 means nothing is highlighted. It is a position, so it is kept when updateList
     * swaps the list.
     */
    private int mClickTemp = -1;

    public TagBaseAdapter(Context mContext, List<TagEntity> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public TagEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled view is reused through its ViewHolder. Both style branches are set, so a reused
     * view does not keep an old highlight.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_contract_tagview, null);
            holder = new ViewHolder();
            holder.tagBtn = (TextView) convertView.findViewById(R.id.tag_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TagEntity item = mList.get(position);
        holder.tagBtn.setText(item.getSdimName());
        if(mClickTemp == position){
            holder.tagBtn.setBackgroundResource(R.drawable.shape_contract_blue);
            holder.tagBtn.setTextColor(mContext.getResources().getColor(R.color.common_white));
        }else{
            holder.tagBtn.setBackgroundResource(R.drawable.shape_contract_white);
            holder.tagBtn.setTextColor(mContext.getResources().getColor(R.color.contract_grey_dark));
        }
        return convertView;
    }

    /**
     * Sets the position without toggling, unlike LabelSingleSelAdapter. Passing -1 clears the
     * highlight, and a position with no item highlights nothing.
     */
    public void setSelectIndex(int index){
        this.mClickTemp = index;
        notifyDataSetChanged();
    }

    public int getSelectIndex(){
        return mClickTemp;
    }

    static class ViewHolder {
        TextView tagBtn;
    }

    /**
     * A null list is ignored and the current one is kept.
     */
    public void updateList(List<TagEntity> mList) {
        if (mList != null) {
            this.mList = mList;
            notifyDataSetChanged();
        }
    }
}
