/*
 * Shows labels as text chips where any number can be selected at once. Selection lives in each
 * Label's isSelected flag. The selection methods change the Label objects in the held list and
 * then call notifyDataSetChanged, and getView reads the flag back to choose a blue chip with white
 * text or a white chip with dark grey text. getSelTagStr walks the same flags to build the names
 * of the picked labels. Because the list is held by reference, anyone else holding it sees the
 * changed flags.
 */
package com.nd.cloudoffice.enterprise.file.widget.label;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.cloudoffice.enterprise.file.R;

import java.util.ArrayList;
import java.util.List;

public class LabelMultiSelAdapter extends BaseAdapter {
    static class ViewHolder {
        /**
         * Holds a TextView despite the name, cached once per inflated row.
         */
        TextView tagBtn;
    }
    private Context mContext = null;
    private List<Label> mList = null;
    
    public LabelMultiSelAdapter(Context ctx, List<Label> list) {
        mContext = ctx;
        mList = list;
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
    public String getSelTagStr(){
        // Returns "" when the list is null or empty, and also when no label is selected.
        if (mList!=null&&mList.size()>0){
            List<Label> tempList=new ArrayList<Label>();
            for (Label label : mList) {
                if (label.isSelected()){
                    tempList.add(label);
                }
            }
            if (tempList!=null&&tempList.size()>0){
                String str="";
                // Names are joined with a comma between them and none after the last; for A
                // selected, B not, C selected the result is "A,C".
                for (int i=0;i<tempList.size();i++){
                    if (i==tempList.size()-1){
                        str+=tempList.get(i).getTagName();
                    }else{
                        str+=tempList.get(i).getTagName()+",";
                    }
                }
                return str;
            }
        }
        return "";
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_enterprise_tagview, null);
            holder = new ViewHolder();
            holder.tagBtn = (TextView)convertView.findViewById(R.id.tag_btn);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        Label tagText = mList.get(position);
        holder.tagBtn.setText(tagText.getTagName());
        // The style is reapplied in both branches because recycled rows keep the colours of the
        // label they showed before.
        if (tagText.isSelected()) {
            holder.tagBtn.setBackgroundResource(R.drawable.shape_enterprise_blue);
            holder.tagBtn.setTextColor(mContext.getResources().getColor(R.color.common_white));
        } else {
            holder.tagBtn.setBackgroundResource(R.drawable.shape_enterprise_white);
            holder.tagBtn.setTextColor(mContext.getResources().getColor(R.color.enetrprise_grey_dark));
        }
        
        return convertView;
    }
    /**
     * 设置选择的文本
     * @param position
     */
    public void setSelectIndex(int position) {
        // Flips the label's flag. A position at or past the list size changes nothing, but the
        // redraw below still runs.
        if (mList!=null&&mList.size()>position){
            Label label=mList.get(position);
            if (label.isSelected()){
                label.setSelected(false);
            }else{
                label.setSelected(true);
            }
            mList.set(position, label);
        }
        notifyDataSetChanged();
    }
    /**
     * 设置选择的文本
     * @param position
     */
    public void setSelectIndex(int position,boolean isSelect) {
        // Like the toggle version but forces the given value, so calling it twice with true keeps
        // the label selected.
        if (mList!=null&&mList.size()>position){
            Label label=mList.get(position);
            label.setSelected(isSelect);
            mList.set(position, label);
        }
        notifyDataSetChanged();
    }
    /**
     * 设置选择的文本
     * @param selects
     */
    public void setSelectIndexs(Boolean [] selects) {
        // A null array does nothing, not even a redraw.
        if (selects!=null){
            // 遍历选择列表设置选择信息
            int index = 0;
            // Entries map to labels by position, starting at 0; a shorter array leaves the later
            // labels as they were.
            for (Boolean select : selects) {
                // 如果选择结果有null情况下，设置为未选择
                if (select == null) {
                    select = false;
                }
                Label label=mList.get(index);
                label.setSelected(select);
                mList.set(index, label);
                index++;
            }
            notifyDataSetChanged();
        }
    }
    public void updateList(List<Label> list) {
        // A null list is ignored, keeping the current labels and their flags.
        if (list != null) {
            mList = list;
            notifyDataSetChanged();
        }
    }
}
