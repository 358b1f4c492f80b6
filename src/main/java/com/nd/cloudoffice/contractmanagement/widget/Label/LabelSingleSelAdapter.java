/*
 * Adapter that shows Label objects as tag views with at most one selected, tracked by position in
 * mClickTemp rather than by each Label's selected flag. setSelectIndex changes that position,
 * getView highlights the view at it, and getSelTagStr returns that label's name.
 */
package com.nd.cloudoffice.contractmanagement.widget.Label;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.cloudoffice.contractmanagement.R;

import java.util.List;

public class LabelSingleSelAdapter extends BaseAdapter{
    private Context mContext;
    private List<Label> mList;
    /**
     * A value of -1 means nothing is selected. Because it is a position, it is kept across
     * updateList and then refers to whatever label sits there.
     */
    private int mClickTemp = -1;


    public LabelSingleSelAdapter(Context mContext, List<Label> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Label getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns an empty string when nothing is selected or when the stored position is at or past
     * the list size.
     */
    public String getSelTagStr(){
        String tagStr = "";
        if(mClickTemp != -1 && mList.size() > mClickTemp){
            Label temp = mList.get(mClickTemp);
            if(temp != null){
                tagStr = temp.getTagName();
                return tagStr;
            }
        }
        return tagStr;
    }

    /**
     * A recycled view is reused through its ViewHolder. Both style branches are set so an old
     * highlight never lingers.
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

        Label item = getItem(position);
        holder.tagBtn.setText(item.getTagName());
        // The highlight depends only on mClickTemp, so a Label's own selected flag has no effect
        // here.
        if (mClickTemp == position) {
            holder.tagBtn.setBackgroundResource(R.drawable.shape_contract_blue);
            holder.tagBtn.setTextColor(mContext.getResources().getColor(R.color.common_white));
        } else {
            holder.tagBtn.setBackgroundResource(R.drawable.shape_contract_white);
            holder.tagBtn.setTextColor(mContext.getResources().getColor(R.color.contract_grey_dark));
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tagBtn;
    }

    public void updateList(List<Label> mList) {
        if (mList != null) {
            this.mList = mList;
            notifyDataSetChanged();
        }
    }

    /**
     * 单选
     */
    public void setSelectIndex(int index) {
        // Choosing the selected index again clears it: selecting 2 then 2 gives -1, while
        // selecting 2 then 4 gives 4.
        if (index != mClickTemp) {
            mClickTemp = index;
        } else {
            mClickTemp = -1;
        }
        notifyDataSetChanged();
    }
}
