/*
 * Adapter that shows a list of Label objects as tag views and lets any number of them be selected
 * at once. Selection lives in each Label's own selected flag. The setSelectIndex methods change
 * that flag, getView reads it to pick the blue or white style, and getSelTagStr joins the names of
 * the selected labels.
 */
package com.nd.cloudoffice.contractmanagement.widget.Label;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.cloudoffice.contractmanagement.R;

import java.util.ArrayList;
import java.util.List;

public class LabelMultiSelAdapter extends BaseAdapter{
    private Context mContext;
    private List<Label> mList;

    /**
     * The caller's list is kept by reference, so selection changes alter the caller's Label
     * objects.
     */
    public LabelMultiSelAdapter(Context mContext, List<Label> mList) {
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
     * Collects the selected labels in list order and joins their names with commas, with no
     * trailing comma. For example, labels A, B and C with A and C selected give "A,C". No
     * selection or an empty list gives an empty string.
     */
    public String getSelTagStr(){
        String tagStr = "";
        if(mList != null && mList.size()>0){
            List<Label> selList = new ArrayList<>();
            for(Label temp : mList){
                if(temp.isSelected()){
                    selList.add(temp);
                }
            }
            if(selList != null && selList.size()>0){
                for (int i = 0; i < selList.size(); i++) {
                    if(i == selList.size()-1){
                        tagStr += selList.get(i).getTagName();
                    }else{
                        tagStr += selList.get(i).getTagName()+",";
                    }
                }
            }
        }
        return tagStr;
    }

    /**
     * A recycled view is reused through the ViewHolder stored in its tag. The style is set in both
     * branches, so a reused view never keeps a previous item's look.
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

        Label item = mList.get(position);
        holder.tagBtn.setText(item.getTagName());
        if (item.isSelected()) {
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

    /**
     * A null list is ignored and the current one is kept.
     */
    public void updateList(List<Label> mList) {
        if (mList != null) {
            this.mList = mList;
            notifyDataSetChanged();
        }
    }

    /**
     * Toggles one label. An index at or past the list size changes nothing, but observers are
     * still notified.
     */
    public void setSelectIndex(int index) {
        if (mList != null && mList.size() > index) {
            Label item = mList.get(index);
            if (item.isSelected()) {
                item.setSelected(false);
            } else {
                item.setSelected(true);
            }
            mList.set(index, item);
        }
        notifyDataSetChanged();
    }

    /**
     * Sets one label to the given state instead of toggling it, with the same range handling as
     * the one-argument form.
     */
    public void setSelectIndex(int index,boolean isSel) {
        if (mList != null && mList.size() > index) {
            Label item = mList.get(index);
            item.setSelected(isSel);
            mList.set(index, item);
        }
        notifyDataSetChanged();
    }

    /**
     * Applies the array by position. Null entries count as unselected, labels past the array's end
     * keep their state, and the array must not be longer than the list.
     */
    public void setSelectIndexs(Boolean[] selects) {
        if (selects == null) {
            return;
        } else {
            int i = 0;
            for (Boolean temp : selects) {
                Boolean select = temp == null ? false: temp;
                Label item = mList.get(i);
                item.setSelected(select);
                mList.set(i, item);
                i++;
            }
        }
        notifyDataSetChanged();
    }
}
